/*
 * A horizontally scrolling tab bar that inflates a required layout, indexes its IndexTab children
 * by index type, and tracks at most one tab as selectedTab. Clicks move the selection and report
 * the old and new types to an IndexChangedListener, while setCurrentTabIndex moves it without
 * notifying. Selection is expressed only through setSelected, which each tab turns into its own
 * colors and background when it draws. The container paints its own fill and bottom divider from
 * the theme.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.listener.IndexChangedListener;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class IndexTabContainer extends HorizontalScrollView {

    /**
     * Keyed by each tab's index type, which may be null when a tab has no indexType attribute.
     */
    protected Map<String, IndexTab> tabs = new HashMap<>();
    protected IndexTab selectedTab;
    /**
     * Starts as the DEFAULT instance. The setter may replace it with null, which the click handler
     * checks for.
     */
    protected IndexChangedListener listener = IndexChangedListener.DEFAULT;

    public IndexTabContainer(Context context) {
        this(context, null);
    }

    public IndexTabContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexTabContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.IndexTabContainer, defStyle, 0);

        int layoutRes = a.getResourceId(R.styleable.IndexTabContainer_indexLayout, -1);
        String indexType = a.getString(R.styleable.IndexTabContainer_selectedIndex);
        a.recycle();

        // -1 is the fallback passed to getResourceId, so reaching here means the XML gave no
        // indexLayout.
        if (layoutRes == -1) {
            throw new IllegalArgumentException("IndexTabContainer must set indexLayout property");
        }

        LayoutInflater.from(context).inflate(layoutRes, this, true);
        bindTabs();
        // The XML selectedIndex overrides the first-tab default from bindTabs only when it names a
        // bound tab. An empty or unknown type keeps the default.
        if (!TextUtils.isEmpty(indexType) && tabs.get(indexType) != null) {
            selectedTab = tabs.get(indexType);
        }

        if (selectedTab != null) {
            selectedTab.setSelected(true);
        }

        setBackgroundDrawable(new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);

                // 设置背景
                paint.setColor(ChartTheme.defaultTheme.indexTab.normalBackgroundColor);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                // 画 底部分割线
                paint.setColor(ChartTheme.defaultTheme.indexTab.dividerColor);
                float dividerHeight = DensityUtil.dpToPx(IndexTabContainer.this.getResources(), ChartTheme.defaultTheme.indexTab.dividerHeight);
                // getWidth and getHeight here are the Shape's own size, taken from the drawable
                // bounds. The divider's right edge uses the container's getRight().
                canvas.drawRect(0, getHeight() - dividerHeight / 2.f, IndexTabContainer.this.getRight(), getHeight(), paint);
            }
        }));
    }

    /**
     * Treats the first child, the inflated layout, as the tab row and scans only its direct
     * children, so IndexTab views nested deeper are not bound. Tabs that share an index type
     * overwrite each other in the map, and the last one wins.
     */
    protected void bindTabs() {
        if (getChildCount() <= 0) {
            return;
        }
        ViewGroup indexLayout = (ViewGroup) getChildAt(0);
        final int count = indexLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = indexLayout.getChildAt(i);
            if (child instanceof IndexTab) {
                IndexTab tab = (IndexTab) child;
                tabs.put(tab.getIndexType(), tab);

                // The default selection is set only when the first child is itself an IndexTab.
                // Otherwise selectedTab stays null until the XML or a click sets it.
                if (i == 0) {
                    selectedTab = tab;
                }

                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the already selected tab only restores its selected flag and
                        // never notifies the listener.
                        if (selectedTab == v) {
                            if (!selectedTab.isSelected()) {
                                selectedTab.setSelected(true);
                            }
                        } else {
                            IndexTab oldTab = selectedTab;
                            selectedTab = (IndexTab) v;
                            selectedTab.setSelected(true);
                            if (oldTab != null) {
                                oldTab.setSelected(false);
                            }
                            if (listener != null) {
                                // When nothing was selected before, "EMPTY" is reported as the
                                // previous type, matching getCurrentIndexType.
                                listener.onIndexChanged(IndexTabContainer.this, oldTab != null ? oldTab.getIndexType() : "EMPTY", selectedTab.getIndexType());
                            }
                        }
                    }
                });
            }
        }
    }

    public String getCurrentIndexType() {
        return selectedTab != null ? selectedTab.getIndexType() : "EMPTY";
    }

    /**
     * Changes the selection without calling the listener. Null, empty or unknown types leave it
     * unchanged. Deselecting before selecting keeps the target selected even when it is already
     * the current tab.
     */
    public void setCurrentTabIndex(String tabIndex) {
        if (tabIndex == null || tabIndex.isEmpty()) {
            return;
        }

        IndexTab originTab = selectedTab;
        IndexTab targetTab = tabs.get(tabIndex);

        if (targetTab != null) {
            selectedTab = targetTab;
            if (originTab != null) {
                originTab.setSelected(false);
            }
            selectedTab.setSelected(true);
        }
    }

    public void setOnIndexChangedListener(IndexChangedListener listener) {
        this.listener = listener;
    }
}
