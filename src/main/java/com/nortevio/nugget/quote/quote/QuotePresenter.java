/*
 * Connects the market socket and EventBus to the QuoteView while the screen is shown. onShow
 * registers for events and subscribes to market data for the six index codes, and onHide
 * unregisters and drops the subscription. Each @Subscribe handler passes a holder's payload to the
 * matching QuoteView method, and quotations are filtered down to the listed indices.
 */
package com.nortevio.nugget.quote.quote;

import android.os.Bundle;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.SubscriptionFactory;
import com.nortevio.nugget.ResumablePresenter;
import com.nortevio.nugget.holder.AmplitudeRankListHolder;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.holder.TurnoverRateRankListHolder;
import com.nortevio.nugget.holder.UpDownRankListHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuotePresenter extends ResumablePresenter<BaseModel, QuoteView> {

    // 行情页顶部展示的指数
    private static final ArrayList<String> INDEX_CODES = new ArrayList<String>() {{
        this.add("sh000001");
        this.add("sz399001");
        this.add("sz399006");
        this.add("sh000300");
        this.add("sh000016");
        this.add("sh000905");
    }};

    private Subscription quoteSocket;

    public QuotePresenter(BaseModel baseModel, QuoteView view) {
        super(baseModel, view);
    }

    private void registerEventBus() {
        // EventBus rejects registering the same subscriber twice, so repeated onShow calls are
        // guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        // The socket subscription is dropped together with the event registration, so no data is
        // requested while hidden.
        if (quoteSocket != null) {
            quoteSocket.unsubscribe();
        }
    }

    @Override
    public void onResumed(Bundle bundle) {
        super.onResumed(bundle);
    }

    @Override
    public void onPaused() {
        super.onPaused();
    }

    /**
     * Registers before subscribing so events produced by the new subscription have a receiver.
     */
    @Override
    public void onShow() {
        super.onShow();
        registerEventBus();
        subscribeQuotes();
    }

    @Override
    public void onHide() {
        super.onHide();
        unregisterEventBus();
    }

    public void subscribeQuotes() {
        // Ends the previous subscription before opening a new one, so a pull-to-refresh does not
        // leave two open.
        if (quoteSocket != null) {
            quoteSocket.unsubscribe();
        }
        quoteSocket = SubscriptionFactory.forMarketRanking(INDEX_CODES.toArray(new String[0]));
    }


    @Subscribe
    public void onAmplitudeList(AmplitudeRankListHolder rankListHolder) {
        view.onAmplitudeRankList(rankListHolder.amplitudeRanks);
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder quotationHolder) {
        // Only plain quotations whose market code is one of the index codes reach the view; null
        // holders, null quotations and LongQuotation are skipped.
        if (quotationHolder != null && quotationHolder.quotation != null && !(quotationHolder.quotation instanceof LongQuotation)) {
            if (INDEX_CODES.contains(quotationHolder.quotation.getMarketCode())) {
                view.onQuotationUpdated(quotationHolder.quotation);
            }
        }
    }

    @Subscribe
    public void onTurnoverRateList(TurnoverRateRankListHolder turnoverRateRankListHolder) {
        view.onTurnoverRateList(turnoverRateRankListHolder.turnoverRateRanks);
    }

    @Subscribe
    public void onUpDownRankList(UpDownRankListHolder upDownRankListHolder) {
        // One holder type carries both rankings, and its rising flag picks the up list or the down
        // list.
        if (upDownRankListHolder.rising) {
            view.onUpRankList(upDownRankListHolder.upDownRanks);
        } else {
            view.onDownRankList(upDownRankListHolder.upDownRanks);
        }
    }
}
