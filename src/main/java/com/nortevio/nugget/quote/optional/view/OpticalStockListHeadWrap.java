/*
 * Header bar for a quote list whose price-change column shows a sort icon and reports taps to a
 * QuoteCallback. Construction inflates the layout into this view, binds the column's TextView and
 * draws the default icon. A tap passes the current sortState to the callback without changing it.
 * The icon changes only when the owner calls setCurrentTitleBarRaiseAndDownState, so the owner
 * must call it after handling a tap for the icon to follow.
 */
package com.nortevio.nugget.quote.optional.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.PriceState;
import com.nortevio.nugget.quote.optional.callback.QuoteCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 行情列表头
 */

@NBSInstrumented
public class OpticalStockListHeadWrap extends FrameLayout implements View.OnClickListener {

    private QuoteCallback tabClickListener;
    /**
     * Which sort icon is shown; it starts at Normal so it matches the default icon that initView
     * draws.
     */
    PriceState sortState = PriceState.Normal;
    @BindView(R.id.tv_head_quoted_price_change)
    TextView tvHeadQuotedPriceChange;



    public OpticalStockListHeadWrap(Context context) {
        this(context, null);
    }

    public OpticalStockListHeadWrap(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, so every construction path
        // ends in initView.
        this(context, attrs, -1);
    }

    public OpticalStockListHeadWrap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void bindClickListeners() {
        tvHeadQuotedPriceChange.setOnClickListener(this);
    }

    private void initView(Context context) {
        // Attaching to this with true makes this FrameLayout the parent of the inflated header,
        // and ButterKnife then finds the TextView inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.op_s_list_head, this, true);
        ButterKnife.bind(this, rootView);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_sort_default);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its own minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvHeadQuotedPriceChange.setCompoundDrawables(null, null, drawable, null);
        bindClickListeners();
    }

    private void updateSortIcon() {
        // Maps each state to an icon: Normal shows ic_sort_default, DownHigh shows
        // ic_sort_ascending and HighDown shows ic_sort_descending, each bounded the same way as in
        // initView.
        switch (sortState) {
            case Normal:
                Drawable defalutDrawable = getResources().getDrawable(R.mipmap.ic_sort_default);
                defalutDrawable.setBounds(0, 0, defalutDrawable.getMinimumWidth(), defalutDrawable.getMinimumHeight());
                tvHeadQuotedPriceChange.setCompoundDrawables(null, null, defalutDrawable, null);
                break;
            case DownHigh:
                Drawable drawableT = getResources().getDrawable(R.mipmap.ic_sort_ascending);
                drawableT.setBounds(0, 0, drawableT.getMinimumWidth(), drawableT.getMinimumHeight());
                tvHeadQuotedPriceChange.setCompoundDrawables(null, null, drawableT, null);
                break;
            case HighDown:
                Drawable drawableb = getResources().getDrawable(R.mipmap.ic_sort_descending);
                drawableb.setBounds(0, 0, drawableb.getMinimumWidth(), drawableb.getMinimumHeight());
                tvHeadQuotedPriceChange.setCompoundDrawables(null, null, drawableb, null);
                break;
        }
    }

    private void notifyTabClick() {
        if (tabClickListener != null) {
            // Sends the unchanged state; deciding the next state is left to the receiver.
            tabClickListener.onQuoteSelected(sortState);
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the price-change column has this view as its listener, so this is the only id
        // handled; the trace enter and exit calls wrap every click.
        switch (v.getId()) {
            case R.id.tv_head_quoted_price_change:
                notifyTabClick();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Stores the new state and redraws the icon at once.
     */
    public void setCurrentTitleBarRaiseAndDownState(PriceState currentTitleBarRaiseAndDownState) {
        this.sortState = currentTitleBarRaiseAndDownState;
        updateSortIcon();
    }

    /**
     * May be null or never set, in which case taps are ignored.
     */
    public void setTabClickListener(QuoteCallback tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
}
