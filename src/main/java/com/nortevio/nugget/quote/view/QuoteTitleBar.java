/*
 * Shows one stock quote in a title bar whose layout depends on the activity's requested
 * orientation, and reports search and left-icon taps to one QuoteTitleBarListener. setQuotation
 * caches the last non-null quotation and its info, then pushes name, code, date, time, price,
 * volume and market status into the child views. When a configuration change finds a requested
 * orientation different from the one last recorded, the bar clears its children, inflates again,
 * looks its views up anew and replays the cached quotation, so the new layout shows the same data.
 * Each setter skips blank input and missing views, leaving the earlier text in place.
 */
package com.nortevio.nugget.quote.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.logutil.Logger;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.util.MiscUtils;
import com.nortevio.nugget.support.widget.TitleBar;
import com.google.common.base.Strings;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class QuoteTitleBar extends TitleBar {
    private TextView stockNameView;
    private ImageView searchView;
    private TextView timeView;
    private TextView dataView;
    private TextView currentPriceView;
    private TextView volumeView;
    private TextView stockNameIdView;
    private QuoteTitleBarListener listener;
    private TextView securitiesMarginTradingView;
    private TextView stockConnectView;
    private TextView marketStatusView;
    /**
     * Sentinel outside the orientation constants. The first getTitleBarLayout call runs before
     * field initializers, so it relies on layoutChosen to always pick a layout.
     */
    private int lastOrientation = -1000;
    /**
     * Set by the first getTitleBarLayout call; together with lastOrientation it decides whether a
     * layout id or 0 is returned.
     */
    private boolean layoutChosen;
    /**
     * Last quotation given to setQuotation, replayed after the layout is rebuilt on an orientation
     * change.
     */
    private Quotation quotation;
    private QuotationInfo quotationInfo;

    public QuoteTitleBar(Context context) {
        this(context, null);
    }

    public QuoteTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Runs after every inflation, so any id absent from the current layout leaves its field null;
     * the setters check for that.
     */
    private void initViews() {
        stockNameView = (TextView)findViewById(R.id.tv_stock_name);
        dataView = (TextView)findViewById(R.id.tv_data);
        timeView = (TextView)findViewById(R.id.tv_time);
        currentPriceView = (TextView)findViewById(R.id.tv_current_price);
        volumeView = (TextView)findViewById(R.id.tv_chengjiaoliang);
        stockNameIdView = (TextView) findViewById(R.id.tv_stock_name_id);
        securitiesMarginTradingView = (TextView) findViewById(R.id.tv_securities_margin_trading);
        stockConnectView = (TextView) findViewById(R.id.tv_stock_connect);
        marketStatusView = (TextView) findViewById(R.id.tv_market_status);

        searchView = (ImageView) findViewById(R.id.iv_search);
        bindSearchClick();

        // The left icon tap is forwarded only when a listener has been set.
        setLeftIconAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onLeftIconClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void bindSearchClick() {
        if (searchView != null) {
            // Search taps go through SearchClickListener, which calls back into handleSearchClick.
            searchView.setOnClickListener(new SearchClickListener(this));
        }
    }

    final void handleSearchClick(View v) {
        if (listener != null) {
            listener.onSearchClick();
        }
    }

    public void setQuotation(Quotation quotation, QuotationInfo quotationInfo) {
        // A null quotation is ignored and the cached one is kept; quotationInfo may be null and is
        // passed on as given. The price colour and the volume text are both produced by
        // QuotationFormatter from the quotation's own fields.
        if (quotation == null) {
            return;
        }
        this.quotation = quotation;
        this.quotationInfo = quotationInfo;
        setStockNameAndCode(quotation.name, quotation.code);
        setStockName(quotation.name);
        setData(quotation.date);
        setTime(quotation.time);
        setCurrentPrice(quotation.now, QuotationFormatter.colorForQuotation(NuggetApplication.getInstance(), quotation));
        setVolume(QuotationFormatter.formatHandCount(quotation.volumn, 2, quotation.market, QuotationFormatter.marketTypeOf(quotation.getMarketCode())));

        String statusDescription = MiscUtils.getStatusDescription(quotation, quotationInfo);
        setMarketStatus(statusDescription);
    }
    public void setCurrentPrice(float currentPrice, int color) {
        // A price of zero or below counts as no price, so the view keeps its earlier value and
        // colour.
        if (currentPrice <= 0) {
            return;
        }
        if (currentPriceView != null) {
            currentPriceView.setText(String.valueOf(currentPrice));
            currentPriceView.setTextColor(color);
        }

    }

    public void setData(String data) {
        if (Strings.isNullOrEmpty(data)) {
            return;
        }
        if (dataView != null) {
            dataView.setText(data);
        }

    }
    public void setStockNameAndCode(String stockName, String stockId) {
        if (Strings.isNullOrEmpty(stockName) || Strings.isNullOrEmpty(stockId)) {
            return;
        }
        if (stockNameIdView != null) {
            // Example: name "ABC" and code "600000" give "ABC(600000)"; if either is blank nothing
            // changes.
            stockNameIdView.setText(stockName + "(" + stockId + ")");
        }
    }

    public void setMarketStatus(String marketStatus) {
        if (Strings.isNullOrEmpty(marketStatus)) {
            return;
        }
        if (marketStatusView != null) {
            marketStatusView.setText(marketStatus);
        }
    }
    @Override
    protected int getTitleBarLayout() {
        // The context must be an Activity or this cast fails. Only SCREEN_ORIENTATION_PORTRAIT
        // gets the portrait layout; any other requested orientation, unspecified included, gets
        // the landscape one. Once a layout has been chosen for the current orientation, later
        // calls return 0.
        Activity activity = (Activity) getContext();
        int requestedOrientation = activity.getRequestedOrientation();
        if (!layoutChosen || lastOrientation != requestedOrientation) {
            layoutChosen = true;
            lastOrientation = requestedOrientation;
            return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT? R.layout.quote_title_bar : R.layout.quote_title_bar_land;
        }
        return 0;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Activity activity = (Activity) getContext();
        int requestedOrientation = activity.getRequestedOrientation();
        Logger.info("QuoteTitleBar", "----onConfigurationChanged: "+requestedOrientation);
        if (lastOrientation != requestedOrientation) {
            // removeAllViews comes first so the new inflation does not stack on the old children;
            // initViews then rebinds fields and click handlers to the new views, and setQuotation
            // refills them from the cache.
            removeAllViews();
            inflateLayout(getContext());
            initViews();
            setQuotation(quotation, quotationInfo);
        }
    }

    public void setQuoteTitleBarListener(QuoteTitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; ignored when the layout has no
     * such view.
     */
    public void setSecuritiesMarginTradingShow(int visibility) {
        if (securitiesMarginTradingView != null) {
            securitiesMarginTradingView.setVisibility(visibility);
        }
    }

    public void setStockConnectShow(int visibility) {
        if (stockConnectView != null) {
            stockConnectView.setVisibility(visibility);
        }
    }
    public void setStockName(String stockName) {
        if (Strings.isNullOrEmpty(stockName)) {
            return;
        }
        if (stockNameView != null) {
            stockNameView.setText(stockName);
        }
    }

    public void setTime(String time) {
        if (Strings.isNullOrEmpty(time)){
            return;
        }
        if (timeView != null) {
            timeView.setText(time);

        }
    }

    public void setVolume(String volume) {
        // Unlike the other setters, an empty string is applied here and clears the volume text;
        // only null is skipped.
        if (volume == null) {
            return;
        }
        if (volumeView != null) {
            volumeView.setText(volume);
        }
    }

    /**
     * Setting a new listener replaces the old one; neither callback runs while none is set.
     */
    public interface QuoteTitleBarListener {
        void onSearchClick();

        void onLeftIconClick();
    }
}
