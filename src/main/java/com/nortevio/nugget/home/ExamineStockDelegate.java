/*
 * Fills a home-screen block with today's examination count, the history count and one featured
 * stock result. loadData starts three separate requests and keeps the Subscription of each.
 * Reloading one cancels its previous request, and pauseAndStop cancels all three. Results come
 * back on the main thread and set the bound TextViews. The featured stock is kept in star, so
 * tapping the result area opens that stock's examination page. onCreateView must bind the views
 * before any result arrives.
 */
package com.nortevio.nugget.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.SinaResult;
import com.nortevio.httpprovider.data.Star;
import com.nortevio.mvp.framework.delegate.ViewDelegate;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExamineStockDelegate extends ViewDelegate {
    private Activity activity;

    public ExamineStockDelegate(Activity activity) {
        this.activity = activity;
    }

    @BindView(R.id.tv_today_examine)
    TextView todayExamine;

    @BindView(R.id.tv_history_examine)
    TextView historyExamine;

    @BindView(R.id.tv_zg_name)
    TextView zgNameView;

    @BindView(R.id.tv_evaluate)
    TextView evaluate;

    @BindView(R.id.label_market)
    TextView marketLabel;

    @BindView(R.id.tv_market)
    TextView market;

    @BindView(R.id.tv_hs300)
    TextView hs300;

    /**
     * Stays null until the first successful featured-stock load; until then onZgMoreClick does
     * nothing.
     */
    private Star star;

    /**
     * Each field holds the latest request of one kind; it is null before that request first
     * starts.
     */
    private Subscription starSubscription;
    private Subscription todayExamineSubscription;
    private Subscription historyExamineSubscription;

    private void showStar(Star result) {
        star = result;
        // The stock name is formatted into the home_zg_quote_name string resource.
        zgNameView.setText(getContext().getString(R.string.home_zg_quote_name, result.stock));
        evaluate.setText(result.result);
        marketLabel.setText(result.market);

        String marginText;
        int marketColor;
        String margin = result.margin;
        // The sign comes from a leading "-" in the string, and margin must not be null. "2.5"
        // becomes "+2.5%" in the raise color; "-1.2" becomes "-1.2%" in the down color.
        if (!margin.startsWith("-")) {
            marketColor = R.color.op_s_list_item_raise_color;
            marginText = "+" + margin + "%";
        } else {
            marketColor = R.color.op_s_list_item_down_color;
            marginText = margin + "%";
        }
        market.setTextColor(getContext().getResources().getColor(marketColor));
        market.setText(marginText);

        int hs300Color;
        String hs300Text = result.hs300;
        // Same sign rule as margin, but no "%" is added: "0.8" shows "+0.8", and "-0.3" is shown
        // unchanged.
        if (!hs300Text.startsWith("-")) {
            hs300Color = R.color.op_s_list_item_raise_color;
            hs300Text = "+" + hs300Text;
        } else {
            hs300Color = R.color.op_s_list_item_down_color;
        }
        hs300.setText(hs300Text);
        hs300.setTextColor(getContext().getResources().getColor(hs300Color));
    }

    private void showHistoryExamine(String count) {
        // A null or empty count keeps whatever text was there before.
        if (!TextUtils.isEmpty(count)) {
            String text =  getContext().getResources().getString(R.string.history_examine, count);
            historyExamine.setText(text);
        }
    }

    private void cancelSubscription(Subscription subscription) {
        // Skips requests that were never started and ones already unsubscribed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.in_home_examine_layout, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void onDestroy() {
        // Requests are not cancelled here; only pauseAndStop cancels them.
        super.onDestroy();
    }

    /**
     * Reloads all three requests with no further checks.
     */
    public void resumeIfVisible() {
        loadData();
    }

    private void showTodayExamine(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            String text = getContext().getResources().getString(R.string.today_examine, amount);
            SpannableString spannableString = new SpannableString(text);

            // Colors only the count inside the formatted text. For example, if the text is "today
            // 12 times" and amount is "12", index is 6 and endIndex is 8. The label color covers
            // 0–6, the count color 6–8, and the label color again 8 to the end.
            int index = text.indexOf(amount);
            int len = amount.length();
            int endIndex = index + len;

            int labelColor = getContext().getResources().getColor(R.color.label_today_examine);
            int countColor = getContext().getResources().getColor(R.color.today_examine_count);

            // The three spans cover the whole text, before, on and after the count.
            spannableString.setSpan(new ForegroundColorSpan(labelColor), 0, index,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(countColor), index, endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(labelColor), endIndex, text.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            todayExamine.setText(spannableString);
        }
    }

    private void cancelAll() {
        cancelSubscription(starSubscription);
        cancelSubscription(todayExamineSubscription);
        cancelSubscription(historyExamineSubscription);
    }

    @OnClick(R.id.tv_zg_action)
    public void onZgActionClick(View view) {
        // An empty code opens the examination page with no stock chosen.
        activity.startActivity(WebViewIntents.aiExamineIntent(activity, ""));
        new SensorsEventBuilder("NativeAppClick").setTitle("首页").setElementContent("大数据诊股-我要诊股").track();
    }

    @OnClick(R.id.star_examine_result)
    public void onZgMoreClick(View view) {
        if (star != null) {
            activity.startActivity(WebViewIntents.aiExamineIntent(activity, star.marketCode));

            new SensorsEventBuilder("NativeAppClick").setTitle("首页").setElementContent("大数据诊股-查看详情").putProperty("name", star.marketCode).track();
        }
    }

    public void pauseAndStop() {
        // Cancelling stops late results from updating the views after the block is paused.
        cancelAll();
    }

    public void loadData() {
        loadStar();
        loadTodayExamine();
        loadHistoryExamine();
    }

    private void loadHistoryExamine() {
        cancelSubscription(historyExamineSubscription);
        // Only observeOn is set here, so the request runs on whatever scheduler the API observable
        // uses; loadStar also adds subscribeOn(io).
        historyExamineSubscription = ApiClient.getTouziApi().getHistoryExamineCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    public void onResult(SinaResult<String> result) {
                        // A failed result is ignored and the previous text stays.
                        if (result.isSuccess()) {
                            showHistoryExamine(result.result.data);
                        }
                    }

                    // each emitted item is handed on to onResult
                    @Override
                    public void onNext(Object o) {
                        // The cast is unchecked; an item of another type throws
                        // ClassCastException.
                        onResult((SinaResult<String>) o);
                    }
                });
    }

    private void loadTodayExamine() {
        cancelSubscription(todayExamineSubscription);
        todayExamineSubscription = ApiClient.getTouziApi().getTodayExamineCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    public void onResult(SinaResult<String> result) {
                        if (result.isSuccess()) {
                            showTodayExamine(result.result.data);
                        }
                    }

                    // each emitted item is handed on to onResult
                    @Override
                    public void onNext(Object o) {
                        onResult((SinaResult<String>) o);
                    }
                });
    }

    private void loadStar() {
        cancelSubscription(starSubscription);
        starSubscription = ApiClient.getTouziApi().getStarStocks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber() {
                    public void onResult(SinaResult<List<Star>> result) {
                        if (result.isSuccess()) {
                            // Only the first entry of the list is shown, so a successful result
                            // needs at least one star.
                            showStar(result.result.data.get(0));
                        }
                    }

                    // each emitted item is handed on to onResult
                    @Override
                    public void onNext(Object o) {
                        onResult((SinaResult<List<Star>>) o);
                    }
                });
    }
}
