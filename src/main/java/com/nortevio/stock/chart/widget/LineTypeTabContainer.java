/*
 * Row of LineTypeTab views inflated from a layout. It keeps one selectedTab and reports switches
 * to a LineTypeChangedListener. A click on a plain tab selects it directly, while a click on the
 * group tab opens a LineTypePopup whose choice comes back through onLineTypeSelected and rewrites
 * the group tab's type and label. Both paths go through updateSelection, which sets the selected
 * state on every tab, updates the group tab's label, then resyncs selectedTab from the type and
 * index. The constructor inflates the layout, finds the tabs and selects the daily tab.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.listener.LineTypeChangedListener;
import com.nortevio.stock.chart.model.LineType;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LineTypeTabContainer extends LinearLayout implements View.OnClickListener, LineTypePopup.LineTypeSelectListener {

    private LineTypeTab avgTab;
    private LineTypeTab avg5dTab;
    private LineTypeTab dailyTab;
    private LineTypeTab weeklyTab;
    private LineTypeTab monthlyTab;
    private LineTypeTab minute5Tab;
    protected LineTypeTab selectedTab;
    /**
     * Starts as the DEFAULT constant rather than null, but setOnLineTypeChangeListener accepts
     * null, hence the checks before each call.
     */
    protected LineTypeChangedListener changeListener = LineTypeChangedListener.DEFAULT;
    /**
     * Created on the first group-tab click and reused afterwards.
     */
    private LineTypePopup popup;

    private LineTypeTab dkTab;
    private LineTypeTab kpTab;

    public LineTypeTabContainer(Context context) {
        this(context, null);
    }

    public LineTypeTabContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTypeTabContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.widget_stock_line_type_tab_container, this);
        findViews();
        selectDefault();
    }

    private void showMinutePopup(View clickedView) {
        if (popup == null) {
            // The tab's width is read at click time, after layout; the popup raises anything under
            // 67dp to that floor.
            popup = new LineTypePopup(getContext(), minute5Tab.getWidth());
            popup.setListener(this);
        }
        // Synced on every show because the tab's width can change between shows.
        popup.adjustWidth(minute5Tab.getWidth());
        popup.showAsDropDown(clickedView);
        // Runs after showing and marks the item whose tag matches the current type. It adds a
        // highlight without clearing earlier ones.
        popup.highlightType(selectedTab.getLineType());
    }

    /**
     * Chooses the tab for a type and index. For k1d, MA gives the daily tab, DK the dk tab and any
     * other index the kp tab, and index must be non-null there. Every minute type maps to the one
     * minute tab, whose type string is overwritten so that getLineType reports that minute type.
     * Types not listed leave selectedTab unchanged.
     */
    private void updateSelectedTab(LineType type, String index) {
        switch (type) {
            case avg:
                selectedTab = avgTab;
                break;
            case avg5d:
                selectedTab = avg5dTab;
                break;
            case k1d:
                if (index.equals("MA")) {
                    selectedTab = dailyTab;
                } else if (index.equals("DK")) {
                    selectedTab = dkTab;
                } else{
                    selectedTab = kpTab;
                }
                break;
            case k1w:
                selectedTab = weeklyTab;
                break;
            case k1M:
                selectedTab = monthlyTab;
                break;
            case k5m:
            case k15m:
            case k30m:
            case k60m:
                selectedTab = minute5Tab;
                selectedTab.setLineType(type.value);
                break;
            default:
                break;
        }
    }

    /**
     * Every id must exist in the inflated layout as a LineTypeTab, or the casts and listener
     * registrations fail.
     */
    private void findViews() {
        avgTab = (LineTypeTab) findViewById(R.id.tv_AVG);
        avg5dTab = (LineTypeTab) findViewById(R.id.tv_AVG2);
        dailyTab = (LineTypeTab) findViewById(R.id.tv_1d);
        kpTab = (LineTypeTab) findViewById(R.id.tv_kp);
        dkTab = (LineTypeTab) findViewById(R.id.tv_dk);
        weeklyTab = (LineTypeTab) findViewById(R.id.tv_1w);
        monthlyTab = (LineTypeTab) findViewById(R.id.tv_1M);
        minute5Tab = (LineTypeTab) findViewById(R.id.tv_5m);


        avgTab.setOnClickListener(this);
        avg5dTab.setOnClickListener(this);
        dailyTab.setOnClickListener(this);
        kpTab.setOnClickListener(this);
        dkTab.setOnClickListener(this);
        weeklyTab.setOnClickListener(this);
        monthlyTab.setOnClickListener(this);
        minute5Tab.setOnClickListener(this);
    }

    protected void selectDefault() {
        selectedTab = dailyTab;
        updateSelection(selectedTab.getLineType(), selectedTab.getCurrentIndex());
    }

    /**
     * A tab is selected when both its type and its index equal the arguments; the minute tab also
     * matches any of the four minute types. For example, updateSelection(k15m, "MA") selects the
     * minute tab if its index is MA, relabels it with the k15m label, and makes it selectedTab
     * with k15m's value stored.
     */
    public void updateSelection(LineType data, String index) {
        avgTab.setSelected(avgTab.getLineType() == data && avgTab.getCurrentIndex().equals(index));
        avg5dTab.setSelected(avg5dTab.getLineType() == data && avg5dTab.getCurrentIndex().equals(index));
        dailyTab.setSelected(dailyTab.getLineType() == data && dailyTab.getCurrentIndex().equals(index));
        kpTab.setSelected(kpTab.getLineType() == data && kpTab.getCurrentIndex().equals(index));
        dkTab.setSelected(dkTab.getLineType() == data && dkTab.getCurrentIndex().equals(index));
        weeklyTab.setSelected(weeklyTab.getLineType() == data && weeklyTab.getCurrentIndex().equals(index));
        monthlyTab.setSelected(monthlyTab.getLineType() == data && monthlyTab.getCurrentIndex().equals(index));
        minute5Tab.setSelected((minute5Tab.getLineType() == data || LineType.k5m == data || LineType.k15m == data
                || LineType.k30m == data || LineType.k60m == data)
                && minute5Tab.getCurrentIndex().equals(index));
        // Must follow the setSelected calls, since setContentText only acts on a selected group
        // tab.
        minute5Tab.setContentText(data);
        updateSelectedTab(data, index);
    }

    @Override
    public void onLineTypeSelected(String text, LineType type) {
        // Picking the type that is already selected does nothing and fires no listener.
        if (type == selectedTab.getLineType()) {
            return;
        }
        // Read before selectedTab is replaced, so the listener gets the type that was selected
        // before this change.
        LineType preType = selectedTab.getLineType();
        selectedTab = minute5Tab;
        selectedTab.setLineType(type.value);
        selectedTab.setLineTypeText(text);
        updateSelection(selectedTab.getLineType(), selectedTab.getCurrentIndex());
        if (this.changeListener != null) {
            changeListener.onLineTypeChanged(selectedTab.getLineType(), preType, selectedTab.getCurrentIndex());
        }
    }

    public void dismissPopup() {
        if (popup != null) {
            // Only clears the popup's item colors; whether the popup is showing is not changed
            // here.
            popup.resetTextColors();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v instanceof LineTypeTab) {
            // Group tabs are not selected by the click itself; they only open the popup.
            if (((LineTypeTab) v).isGroup()) {
                showMinutePopup(v);
            } else {
                // Kept so the listener receives the previously selected type. Clicking the already
                // selected tab still fires the listener, with equal new and previous types.
                LineTypeTab preTab = this.selectedTab;
                selectedTab = (LineTypeTab) v;
                updateSelection(selectedTab.getLineType(), selectedTab.getCurrentIndex());
                if (this.changeListener != null) {
                    changeListener.onLineTypeChanged(selectedTab.getLineType(), preTab.getLineType(), selectedTab.getCurrentIndex());
                }
                // Clears the popup's highlights so the next show starts from highlightType alone.
                dismissPopup();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void set5AVGVisiable(boolean visiable) {
        if (avg5dTab != null) {
            // GONE also removes the tab from the layout. Selection is not changed, so a hidden tab
            // can remain selectedTab.
            avg5dTab.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    public void set5mVisiable(boolean visiable) {
        if (minute5Tab != null) {
            minute5Tab.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    public void setDKVisiable(boolean visiable){
        if(dkTab!=null){
            dkTab.setVisibility(visiable?View.VISIBLE:View.GONE);
        }
    }

    public void setKPVisiable(boolean visiable){
        if(kpTab!=null){
            kpTab.setVisibility(visiable?View.VISIBLE:View.GONE);
        }
    }

    public void setOnLineTypeChangeListener(LineTypeChangedListener listener) {
        this.changeListener = listener;
    }
}
