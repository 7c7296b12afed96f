/*
 * Drop-down popup for picking one of three FQType options from an inflated layout of three text
 * items. The popup owns the current fqType. setFqType stores it, and showAsDropDown paints the
 * matching item in the selected color. A click overwrites fqType, repaints, reports the item's
 * visible text and the type to the listener, then dismisses. Colors come from ChartTheme, so the
 * theme values in effect at show or click time are the ones used.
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
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FQTypePopup extends PopupWindow implements View.OnClickListener {

    public interface FQTypeSelectListener {
        void onFQTypeSelected(String text, FQType fqType);
    }

    private FQTypeSelectListener listener;

    private TextView bfqView;
    private TextView qfqView;
    private TextView hfqView;

    private LinearLayout container;
    /**
     * Starts as BFQ, so a popup shown before any setFqType call highlights the BFQ item.
     */
    private FQType fqType = FQType.BFQ;

    public FQTypePopup(Context context) {
        this(context, 0);
    }

    public FQTypePopup(Context context, int width) {
        super(context);

        Resources resources = context.getResources();
        // Enforces a floor of 50dp converted to pixels. For example, width 0 from the one-argument
        // constructor becomes 100px on a density-2 screen, while 300 stays 300.
        int minDiff = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50, resources.getDisplayMetrics());
        width = width < minDiff ? minDiff : width;
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.pop_window_fq_container, null);

        setContentView(contentView);
        // Outside-touchable plus focusable lets a tap outside the window close it. The background
        // drawable is fully transparent, so only the container's own shape is visible.
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
    }

    private void initViews() {
        container = (LinearLayout) getContentView().findViewById(R.id.ll_tab_container_view);
        qfqView = (TextView) getContentView().findViewById(R.id.qfq);
        hfqView = (TextView) getContentView().findViewById(R.id.hfq);
        bfqView = (TextView) getContentView().findViewById(R.id.bfq);

        container.setBackgroundColor(ChartTheme.BarStyle.ChartColors.backgroundColor);

        qfqView.setOnClickListener(this);
        hfqView.setOnClickListener(this);
        bfqView.setOnClickListener(this);

        // Inside the anonymous Shape, getWidth and getHeight are the shape's own bounds, so the
        // fill and the 2px border track the container's size. The fill is drawn first and the
        // stroke over it, so the border stays on top.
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
    }

    /**
     * Exactly one of the three items gets the selected color, chosen by comparing fqType with each
     * constant; the other two get the unselected color.
     */
    private void updateCheckedColors() {
        int unCheckColor = ChartTheme.BarStyle.ChartColors.unselectedTextColor;
        int checkedColor = ChartTheme.BarStyle.ChartColors.selectedTextColor;
        qfqView.setTextColor(fqType == FQType.QFQ ? checkedColor : unCheckColor);
        hfqView.setTextColor(fqType == FQType.HFQ ? checkedColor : unCheckColor);
        bfqView.setTextColor(fqType == FQType.BFQ ? checkedColor : unCheckColor);
    }

    /**
     * Only stores the value; the highlight is refreshed on the next showAsDropDown, not here.
     */
    public void setFqType(FQType fqType){
        this.fqType = fqType;
    }

    public void setListener(FQTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Any clicked view other than the qfq and hfq items falls through to BFQ, so the bfq item
        // needs no explicit id check.
        if (v.getId() == R.id.qfq) {
            this.fqType = FQType.QFQ;
        } else if (v.getId() == R.id.hfq) {
            this.fqType = FQType.HFQ;
        } else {
            this.fqType = FQType.BFQ;
        }
        updateCheckedColors();
        if (listener != null) {
            // The cast holds because only the three TextView items are registered with this
            // listener.
            listener.onFQTypeSelected(((TextView) v).getText().toString(), fqType);
        }
        // The popup closes on every selection, including picking the type that was already
        // current.
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Colors are refreshed after showing so that a type stored through setFqType takes effect.
        // Other PopupWindow show methods are not overridden and skip this refresh.
        updateCheckedColors();
    }
}
