/*
 * Shows today's hot-stock profit and a suggested position level. onViewCreated creates a
 * ProfitPresenter with this fragment as its listener, binds the two text views and requests
 * today's position. The request runs on the io scheduler and delivers its result on the main
 * thread. The presenter is started in onLoad and stopped in onHide, and its hot-profit callback
 * formats and colours the value. A pending request is cancelled before a new one starts and when
 * the fragment is destroyed.
 */
package com.nortevio.nugget.quote.select.hotnugget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.httpprovider.data.TodayPosition;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.select.ProfitPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 热股淘金交易信号.
 */
public class HotTopFragment extends LazyFragment implements ProfitPresenter.ProfitListener {
    private ProfitPresenter profitPresenter;
    private TextView profitView;
    private TextView suggestView;
    private Subscription subscription;

    /**
     * Position 1 gives the all-in suggestion, 0 the half suggestion and -1 the no-position
     * suggestion. Any other value leaves suggest null, and setText(null) clears the text.
     */
    private void showPositionSuggest(int position){
        String suggest = null;
        switch (position){
            case 1:
                suggest = getResources().getString(R.string.text_index_position_suggest_all);
                break;
            case 0:
                suggest = getResources().getString(R.string.text_index_position_suggest_half);
                break;
            case -1:
                suggest = getResources().getString(R.string.text_index_position_suggest_no);
                break;
        }
        suggestView.setText(suggest);
    }

    private void initViews(View view){
        profitPresenter = new ProfitPresenter();
        profitPresenter.setProfitListener(this);

        profitView = (TextView)view.findViewById(R.id.tv_today_profit);
        suggestView = (TextView)view.findViewById(R.id.tv_today_suggest);
    }

    public static HotTopFragment newInstance(){
        return new HotTopFragment();
    }

    private void loadTodayPosition(){
        // Cancels any request still running, so an older response cannot overwrite a newer one.
        if(subscription != null){
            subscription.unsubscribe();
        }

        subscription = ApiClient.getTouziApi().getTodayPosition()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new NuggetSubscriber<SinaResult<TodayPosition>>() {
                @Override
                public void onNext(SinaResult<TodayPosition> result) {
                    // An unsuccessful result leaves the suggestion text unchanged.
                    if(result.isSuccess()){
                        showPositionSuggest(result.result.data.position);
                    }
                }
            });
    }

    @Override
    public void onHotProfitChanged(double value) {
        // Formats with a sign and two decimals; the '+' is stripped below, while a '-' stays, and
        // the colour follows the value's sign.
        String profit = QuotationFormatter.formatSigned(value, false, 2);
        int color = QuotationFormatter.colorForChange(NuggetApplication.getInstance(), (float)value);

        // The presenter is created before profitView is assigned in initViews, so this guard skips
        // updates while the view is not bound.
        if(profitView != null){
            profitView.setText(profit.replace("+", ""));
            profitView.setTextColor(color);
        }
    }

    @Override
    public void onQuantificatProfitChanged(double value) {
        //do nothing
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Pairs with stop in onHide, so profit updates run only while the fragment is loaded and
        // shown.
        profitPresenter.start();
    }

    @Override
    public void onHide() {
        super.onHide();
        profitPresenter.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_top, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a pending position request so its callback cannot touch the views after
        // destruction.
        if(subscription != null){
            subscription.unsubscribe();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // Runs after initViews so that suggestView is bound; the position is fetched once each
        // time the view is created.
        loadTodayPosition();
    }
}
