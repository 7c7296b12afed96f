/*
 * Drop-down popup listing four minute-interval items, each identified by a string tag that
 * LineType.fromValue turns into a type. A click records the item as selectedView, repaints all
 * four colors, passes the item's text and parsed type to the listener, and dismisses. The owning
 * container also drives the colors from outside: highlightType marks the current type after
 * showing, and resetTextColors clears every highlight. Width is kept at 67dp or more, both at
 * construction and in adjustWidth.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LineTypePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Null until setListener is called; onClick checks for null before using it.
     */
    private LineTypeSelectListener listener;
    /**
     * The last item clicked in this popup. It is null until the first click, and in that case
     * updateTextColors paints every item unselected.
     */
    private TextView selectedView;

    private TextView minute5View;
    private TextView minute15View;
    private TextView minute30View;
    private TextView minute60View;
    private LinearLayout container;

    public interface LineTypeSelectListener {
        void onLineTypeSelected(String text, LineType type);
    }

    public LineTypePopup(Context context, int itemWidth) {
        super(context);

        Resources resources = context.getResources();
        // Floor of 67dp in pixels. For example, an itemWidth of 0 from a tab that has not been
        // laid out becomes 201px at density 3.
        int minWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 67, resources.getDisplayMetrics());
        itemWidth = itemWidth < minWidth ? minWidth : itemWidth;

        setWidth(itemWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.pop_window_line_type_tab_container, null);

        setContentView(contentView);
        // Outside touches dismiss the focusable popup. The transparent background drawable leaves
        // the look to the container's shape.
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
    }

    private void initViews() {
        container = (LinearLayout) getContentView().findViewById(R.id.ll_tab_container_view);
        minute5View = (TextView) getContentView().findViewById(R.id.tv_5m);
        minute15View = (TextView) getContentView().findViewById(R.id.tv_15m);
        minute30View = (TextView) getContentView().findViewById(R.id.tv_30m);
        minute60View = (TextView) getContentView().findViewById(R.id.tv_60m);

        container.setBackgroundColor(ChartTheme.BarStyle.ChartColors.backgroundColor);

        minute5View.setOnClickListener(this);
        minute15View.setOnClickListener(this);
        minute30View.setOnClickListener(this);
        minute60View.setOnClickListener(this);

        // The shape's getWidth and getHeight give its own bounds, so the fill and the 2px border
        // follow the container's size.
        container.setBackgroundDrawable(new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(Color.parseColor("#fafafa"));
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setColor(ChartTheme.BarStyle.ChartDimens.borderColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        }));
        // Runs while selectedView is still null, so all four items start in the unselected color.
        updateTextColors();
    }

    /**
     * Compares by reference, so only the view stored in selectedView is highlighted.
     */
    private void updateTextColors() {
        int unSelectedColor = ChartTheme.BarStyle.ChartColors.unselectedTextColor;
        int selectedColor = ChartTheme.BarStyle.ChartColors.selectedTextColor;
        minute5View.setTextColor(selectedView == minute5View ? selectedColor : unSelectedColor);
        minute15View.setTextColor(selectedView == minute15View ? selectedColor : unSelectedColor);
        minute30View.setTextColor(selectedView == minute30View ? selectedColor : unSelectedColor);
        minute60View.setTextColor(selectedView == minute60View ? selectedColor : unSelectedColor);
    }

    /**
     * Paints all four items unselected but leaves selectedView as it is, so a later
     * updateTextColors restores the last clicked item's highlight.
     */
    void resetTextColors() {
        if (minute5View != null && minute15View != null && minute30View != null && minute60View != null) {
            int unSelectedColor = ChartTheme.BarStyle.ChartColors.unselectedTextColor;
            minute5View.setTextColor(unSelectedColor);
            minute15View.setTextColor(unSelectedColor);
            minute30View.setTextColor(unSelectedColor);
            minute60View.setTextColor(unSelectedColor);
        }
    }

    /**
     * Does nothing when there is no content view or the width already equals expectedWidth.
     * Otherwise it applies expectedWidth with the same 67dp floor as the constructor; for example,
     * 40px at density 3 becomes 201px.
     */
    public void adjustWidth(int expectedWidth) {
        View contentView = getContentView();
        if (contentView != null) {
            Resources resources = contentView.getResources();
            int minWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 67, resources.getDisplayMetrics());
            if (getWidth() != expectedWidth) {
                int adjustWidth = expectedWidth;
                if (adjustWidth < minWidth) {
                    adjustWidth = minWidth;
                }
                setWidth(adjustWidth);
            }
        }
    }

    /**
     * Matches type.value against each item's string tag, ignoring case, and paints every match in
     * the selected color. It never repaints non-matching items, so an earlier highlight stays
     * unless resetTextColors ran first. An item whose tag is null never matches.
     */
    void highlightType(LineType type) {
        String tag = type.value;

        String minute5_tag = (String) minute5View.getTag();
        String minute15_tag = (String) minute15View.getTag();
        String minute30_tag = (String) minute30View.getTag();
        String minute60_tag = (String) minute60View.getTag();

        int selectedColor = ChartTheme.BarStyle.ChartColors.selectedTextColor;
        if (tag.equalsIgnoreCase(minute5_tag)) {
            minute5View.setTextColor(selectedColor);
        }
        if (tag.equalsIgnoreCase(minute15_tag)) {
            minute15View.setTextColor(selectedColor);
        }
        if (tag.equalsIgnoreCase(minute30_tag)) {
            minute30View.setTextColor(selectedColor);
        }
        if (tag.equalsIgnoreCase(minute60_tag)) {
            minute60View.setTextColor(selectedColor);
        }
    }

    public void setListener(LineTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Every registered view is one of the four TextViews, so the cast holds. The selection is
        // kept after the popup closes.
        selectedView = (TextView) v;
        updateTextColors();
        if (listener != null) {
            // The tag must be a String that LineType.fromValue understands, because the parsed
            // type is what the listener receives.
            listener.onLineTypeSelected(selectedView.getText().toString(),
                    LineType.fromValue((String) selectedView.getTag()));
        }
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
