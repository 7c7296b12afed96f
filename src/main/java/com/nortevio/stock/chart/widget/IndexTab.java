/*
 * A tab label whose text color and background follow its selected state, refreshed from
 * dispatchDraw on every draw. XML attributes supply an index type, which the container uses as
 * this tab's key, and a setting flag. Two ShapeDrawables are built lazily, one for the normal look
 * and one for the selected look, the first time each state is drawn, and are then reused. Both
 * read ChartTheme.defaultTheme while painting, so theme color changes show on the next redraw
 * without rebuilding them. The selected look adds a centered bottom indicator to the fill and
 * divider.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DensityUtil;

public class IndexTab extends TextView {

    private String indexType;
    private boolean enableSetting = true;
    /**
     * Fixed at 18dp in init and not settable from XML. The selected background centers an
     * indicator of this width, or fills the full width when the tab is narrower.
     */
    private float indicatorWidth;

    private Drawable normalBackground;
    private Drawable selectedBackground;

    public IndexTab(Context context) {
        super(context);
        init(null, 0);
    }

    public IndexTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public IndexTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Swaps the background to match isSelected(). Each of the two drawables is created at most
     * once per tab.
     */
    private void updateBackground() {
        if (this.isSelected()) {
            if (selectedBackground == null) {
                // 设置 tab 背景 选中态
                selectedBackground = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        // 设置背景
                        paint.setColor(ChartTheme.defaultTheme.indexTab.selectedBackgroundColor);
                        // Inside the anonymous Shape, unqualified getWidth() resolves to
                        // Shape.getWidth(), the size the ShapeDrawable gives its shape from its
                        // bounds. Heights come from the tab itself through IndexTab.this.
                        canvas.drawRect(0, 0, getWidth(), IndexTab.this.getBottom(), paint);
                        // 画 底部分割线
                        paint.setColor(ChartTheme.defaultTheme.indexTab.dividerColor);
                        float dividerHeight = DensityUtil.dpToPx(IndexTab.this.getResources(), ChartTheme.defaultTheme.indexTab.dividerHeight);
                        // Only half the themed divider height is painted, from height minus
                        // dividerHeight/2 down to the bottom edge; e.g. a 2px divider yields a 1px
                        // strip.
                        canvas.drawRect(0, IndexTab.this.getHeight() - dividerHeight / 2.f, getWidth(), IndexTab.this.getHeight(), paint);
                        // 画 下 indicator
                        paint.setColor(ChartTheme.defaultTheme.indexTab.indicatorColor);
                        float indicatorHeight = DensityUtil.dpToPx(IndexTab.this.getResources(),  ChartTheme.defaultTheme.indexTab.indicatorHeight);
                        float indicatorTop = IndexTab.this.getHeight() - indicatorHeight;
                        // Example: a width of 120px and an 18dp indicator at density 3 (54px) give
                        // left = (120 - 54) / 2 = 33, so the bar spans 33 to 87.
                        if (indicatorWidth < getWidth()) {
                            float indicatorLeft = (getWidth() - indicatorWidth) / 2;
                            canvas.drawRect(indicatorLeft, indicatorTop, getWidth() - indicatorLeft, IndexTab.this.getHeight(), paint);
                        } else {
                            canvas.drawRect(0, indicatorTop, getWidth(), IndexTab.this.getHeight(), paint);
                        }

                    }
                });
            }
            setBackgroundDrawable(selectedBackground);
        } else {
            if (normalBackground == null) {
                normalBackground = new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        // 设置背景
                        paint.setColor(ChartTheme.defaultTheme.indexTab.normalBackgroundColor);
                        canvas.drawRect(0, 0, getWidth(), IndexTab.this.getBottom(), paint);
                        // 画 底部分割线
                        paint.setColor(ChartTheme.defaultTheme.indexTab.dividerColor);
                        float dividerHeight = DensityUtil.dpToPx(IndexTab.this.getResources(), ChartTheme.defaultTheme.indexTab.dividerHeight);
                        canvas.drawRect(0, IndexTab.this.getHeight() - dividerHeight / 2.f, getWidth(), IndexTab.this.getHeight(), paint);
                    }
                });
            }

            setBackgroundDrawable(normalBackground);
        }

    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        readAttributes(attrs, defStyle);

        // Set after the attributes are read, so this width does not depend on any XML value.
        this.indicatorWidth = DensityUtil.dpToPx(getResources(), 18f);

    }

    private void updateTextColor() {
        if (this.isSelected()) {
            setTextColor(ChartTheme.defaultTheme.indexTab.selectedTextColor);
        } else {
            setTextColor(ChartTheme.defaultTheme.indexTab.normalTextColor);
        }
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        // indexType stays null when the attribute is absent, and null then becomes this tab's key
        // in the container's map. enableSetting defaults to true.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.IndexTab, defStyle, 0);
        try {
            indexType = a.getString(R.styleable.IndexTab_indexType);
            enableSetting = a.getBoolean(R.styleable.IndexTab_enableSetting, true);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 按选中状态更新文字颜色和背景
        updateTextColor();
        updateBackground();
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public String getIndexType() {
        return indexType;
    }

    public void setEnableSetting(boolean enableSetting) {
        this.enableSetting = enableSetting;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
