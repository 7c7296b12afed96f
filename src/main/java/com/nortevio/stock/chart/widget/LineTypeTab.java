/*
 * Tab view for one chart line type. It is built from attributes for its type string, label, group
 * flag, new flag and indicator index, and it inflates a title, a down arrow and a badge. Selection
 * uses the View selected state: setSelected repaints the title color and, for a group tab,
 * restores the group label when the tab is deselected. A StateListDrawable, rebuilt on each size
 * change, swaps between a plain background with a bottom line and a selected background with a
 * centered indicator bar. While a group tab is selected, setContentText can switch its label to
 * the chosen sub-type.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DensityUtil;
import com.nortevio.stock.chart.model.LineType;

import java.util.HashMap;
import java.util.Map;

public class LineTypeTab extends RelativeLayout {

    /**
     * Raw type string, parsed on each getLineType call; setLineType can replace it at run time.
     */
    private String lineType;

    /**
     * Label from the lineTypeText attribute, shown again whenever a group tab is deselected.
     */
    private String groupText;
    /**
     * Label currently shown. It starts equal to groupText and changes through setLineTypeText.
     */
    private String currentText;
    private boolean isGroup;
    private boolean isNew;
    /**
     * Width in pixels of the selected indicator bar, set from 18dp in init.
     */
    private float indicatorWidth;
    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    /**
     * readAttributes overwrites this even when the attribute is absent, so getCurrentIndex
     * supplies the MA fallback.
     */
    private String index = "MA";

    private TextView titleView;
    private ImageView downArrowView;
    private TextView newTagView;

    /**
     * Display label for each line type, used by setContentText; a type missing here gets a fixed
     * fallback label there. Each constructor fills the map before calling init.
     */
    Map<LineType, String> typeLabels = new HashMap<>();

    public LineTypeTab(Context context) {
        super(context);
        typeLabels.put(LineType.avg, "分时");
        typeLabels.put(LineType.avg5d, "五日");
        typeLabels.put(LineType.k1d, "日k");
        typeLabels.put(LineType.k1w, "周k");
        typeLabels.put(LineType.k1M, "月k");
        typeLabels.put(LineType.k5m, "5分");
        typeLabels.put(LineType.k15m, "15分");
        typeLabels.put(LineType.k30m, "30分");
        typeLabels.put(LineType.k60m, "60分");
        init(null, 0);
    }

    public LineTypeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeLabels.put(LineType.avg, "分时");
        typeLabels.put(LineType.avg5d, "五日");
        typeLabels.put(LineType.k1d, "日k");
        typeLabels.put(LineType.k1w, "周k");
        typeLabels.put(LineType.k1M, "月k");
        typeLabels.put(LineType.k5m, "5分");
        typeLabels.put(LineType.k15m, "15分");
        typeLabels.put(LineType.k30m, "30分");
        typeLabels.put(LineType.k60m, "60分");
        init(attrs, 0);
    }

    public LineTypeTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        typeLabels.put(LineType.avg, "分时");
        typeLabels.put(LineType.avg5d, "五日");
        typeLabels.put(LineType.k1d, "日k");
        typeLabels.put(LineType.k1w, "周k");
        typeLabels.put(LineType.k1M, "月k");
        typeLabels.put(LineType.k5m, "5分");
        typeLabels.put(LineType.k15m, "15分");
        typeLabels.put(LineType.k30m, "30分");
        typeLabels.put(LineType.k60m, "60分");
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Set before the views exist, so drawing already has the pixel width; for example, 18dp is
        // 54px at density 3.
        indicatorWidth = DensityUtil.dpToPx(getResources(), 18);
        // Load attributes
        readAttributes(attrs, defStyle);
        // Inflate view.
        initViews();
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.LineTypeTab, defStyle, 0);
        try {
            // A missing string attribute leaves the field null. The TypedArray must be recycled
            // after use, hence the finally block.
            lineType = array.getString(R.styleable.LineTypeTab_lineType);
            groupText = array.getString(R.styleable.LineTypeTab_lineTypeText);
            currentText = groupText;
            isGroup = array.getBoolean(R.styleable.LineTypeTab_isGroup, false);
            isNew = array.getBoolean(R.styleable.LineTypeTab_isNew, false);
            index = array.getString(R.styleable.LineTypeTab_index);
        } finally {
            array.recycle();
        }
    }

    private void initViews() {
        // Must run after readAttributes, since the title text and the visibility of the arrow and
        // badge come from the values read there.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_line_type, this);
        titleView = (TextView) findViewById(R.id.tv_text);
        downArrowView = (ImageView) findViewById(R.id.iv_down);
        newTagView = (TextView) findViewById(R.id.tv_new);
        titleView.setText(currentText);
        // The arrow and badge are only ever made visible here, never hidden, so their hidden state
        // comes from the inflated layout.
        if (isGroup) {
            downArrowView.setVisibility(View.VISIBLE);
        }
        if (isNew){
            newTagView.setVisibility(View.VISIBLE);
        }
    }

    private void updateBackground() {
        StateListDrawable backgroundDrawable = new StateListDrawable();
        // The selected entry is added first because a StateListDrawable uses the first matching
        // entry, and the empty state array matches every state. In the reverse order the selected
        // background would never show.
        backgroundDrawable.addState(new int[]{android.R.attr.state_selected}, getSelectedDrawable());
        backgroundDrawable.addState(new int[]{}, getDrawable());
        setBackgroundDrawable(backgroundDrawable);
    }

    private void updateTextColor() {
        if (isSelected()) {
            setTextColor(ChartTheme.BarStyle.ChartColors.selectedTextColor);
        } else {
            setTextColor(ChartTheme.BarStyle.ChartColors.unselectedTextColor);
        }
    }

    private void updateGroupText() {
        // Only a deselected group tab reverts to its group label. While selected, it keeps
        // whatever setContentText or setLineTypeText set.
        if (isGroup) {
            if (!isSelected() && titleView != null && groupText != null) {
                titleView.setText(groupText);
            }
        }
    }

    /**
     * Built once and cached. The theme colors are read inside draw, so theme changes apply on the
     * next redraw.
     */
    private Drawable getDrawable() {
        if (normalDrawable == null) {
            normalDrawable = new ShapeDrawable(new Shape() {
                @Override
                public void draw(Canvas canvas, Paint paint) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(true);
                    paint.setColor(ChartTheme.BarStyle.ChartColors.backgroundColor);
                    canvas.drawRect(0, 0, getWidth(), getBottom(), paint);
                    paint.setColor(ChartTheme.BarStyle.ChartColors.strokeColor);
                    // The bottom line strip is half of borderHeight dp converted to pixels; for
                    // example, borderHeight 1 at density 3 gives a 1.5px strip along the bottom
                    // edge.
                    canvas.drawRect(0, getHeight() - DensityUtil.dpToPx(getResources(), ChartTheme.BarStyle.ChartDimens.borderHeight) / 2f, getWidth(), getHeight(), paint);
                }
            });
        }
        return normalDrawable;
    }

    private Drawable getSelectedDrawable() {
        if (selectedDrawable == null) {
            // Orientation and the theme colors and sizes are copied into the shape once, when the
            // drawable is first needed, so later changes do not reach the cached drawable.
            boolean portrait = isPortrait();
            SelectedBackgroundShape shape = new SelectedBackgroundShape();
            shape.setFillColor(ChartTheme.BarStyle.ChartColors.fillColor);
            shape.setStrokeColor(ChartTheme.BarStyle.ChartColors.strokeColor);
            // Stroke width is converted to pixels here, while barHeight is passed in dp and
            // converted at draw time.
            shape.setStrokeWidth(DensityUtil.dpToPx(getResources(), ChartTheme.BarStyle.ChartColors.strokeWidth));
            shape.setBarColor(ChartTheme.BarStyle.ChartColors.barColor);
            shape.setBarHeight(ChartTheme.BarStyle.ChartColors.barHeight);
            shape.setPortrait(portrait);
            selectedDrawable = new ShapeDrawable(shape);
        }
        return selectedDrawable;
    }

    /**
     * Requires titleView to be inflated, which init does in every constructor.
     */
    private void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public boolean isGroup() {
        return this.isGroup;
    }

    protected boolean isPortrait() {
        Configuration configuration = getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public String getCurrentIndex() {
        // A null or empty index falls back to MA, so callers comparing indices always get a
        // non-null string.
        return TextUtils.isEmpty(index) ? "MA" : index;
    }

    public LineType getLineType() {
        // Parsed anew on each call, so a change made by setLineType is seen immediately.
        return LineType.fromValue(lineType);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The background is rebuilt on each size change. The two drawables are cached, so only the
        // StateListDrawable wrapper is new.
        updateBackground();
    }

    public void setContentText(LineType type) {
        // Does nothing unless the tab is a group and is currently selected, so the selected state
        // must be set before this is called.
        if (isGroup && isSelected()) {
            String contentText = typeLabels.get(type);
            if (contentText == null) {
                contentText = "分钟";
            }
            setLineTypeText(contentText);
        }
    }

    public void setLineType(String lt) {
        lineType = lt;
    }

    public void setLineTypeText(String text) {
        currentText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The superclass call comes first so that isSelected already reports the new state when
        // the color and group label are updated.
        super.setSelected(selected);
        updateTextColor();
        updateGroupText();
    }

    /**
     * Selected background: a full fill, a bottom line strokeWidth/2 pixels high, and an indicator
     * bar barHeight dp high at the bottom. Every value must be set through the setters before
     * drawing, since unset fields are zero.
     */
    class SelectedBackgroundShape extends Shape {

        int fillColor;
        int strokeColor;
        float strokeWidth;
        boolean portrait;

        int barColor;
        float barHeight;

        public void setBarHeight(float barHeight) {
            this.barHeight = barHeight;
        }

        public void setBarColor(int barColor) {
            this.barColor = barColor;
        }

        public void setPortrait(boolean portrait) {
            this.portrait = portrait;
        }

        public void setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
        }

        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(fillColor);

            // 画big_bg
            canvas.drawRect(0, 0, getWidth(), getBottom(), paint);

            // 画底部横线
            paint.setColor(strokeColor);
            canvas.drawRect(0, getHeight() - strokeWidth / 2f, getWidth(), getHeight(), paint);

            // 画指示条，比 indicatorWidth 宽时居中
            paint.setColor(barColor);
            final float indicatorTop = getHeight() - DensityUtil.dpToPx(getResources(), barHeight);
            // For example, a 120px tab with a 54px indicator gets a margin of 33, so the bar spans
            // 33 to 87. A tab no wider than the indicator gets a full-width bar.
            if (indicatorWidth < getWidth()) {
                final float margin = (getWidth() - indicatorWidth)/2;
                canvas.drawRect(margin, indicatorTop, getWidth() - margin, getHeight(), paint);
            }else {
                canvas.drawRect(0, indicatorTop, getWidth(), getHeight(), paint);
            }
        }
    }
}
