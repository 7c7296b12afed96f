/*
 * Drives a purchase screen. On creation it loads the goods and two text resources in parallel.
 * createOrder then creates an order, obtains a Ping++ charge for it, binds that charge to the
 * order on the server and hands the charge JSON to the Ping++ SDK. onPayResult turns a result
 * bundle into view updates, and a cancel is checked by querying the stored charge, counting as
 * success if the charge reports paid. Each request runs on the io scheduler, delivers on the main
 * thread and is kept as a Subscription that onDestroy cancels, while goods and payParams carry
 * state between the loading, ordering and result paths.
 */
package com.nortevio.nugget.support.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortevio.domain.DomainManager;
import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.ChargeCreateParams;
import com.nortevio.httpprovider.data.ChargeQueryParams;
import com.nortevio.httpprovider.data.Goods;
import com.nortevio.httpprovider.data.OrderResult;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.e.PayType;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.BasePresenter;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.me.UserManager;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingplusplus.android.Pingpp;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class PayPresenter extends BasePresenter<BaseModel, PayView> {
    private Subscription orderSubscription;
    private Subscription payUrlSubscription;
    private Subscription protocolSubscription;
    private Subscription chargeSubscription;
    private Subscription goodsSubscription;
    /**
     * Set only by a successful loadGoods. createOrder does nothing while this is null and uses its
     * price for the order.
     */
    private Goods goods;
    /**
     * The charge map last handed to the SDK. queryCharge reads its "id", and createOrder clears it
     * before building a new charge.
     */
    private Map payParams;

    public PayPresenter(PayView view) {
        super(null, view);
    }

    private void startPingpp(Map params) {
        payParams = params;
        Activity activity = this.view.getActivity();
        Gson gson = new Gson();
        // gson is a non-null Gson, so the first branch runs and the map is serialised through the
        // NBS instrumentation wrapper. The resulting JSON string goes to the SDK together with the
        // view's activity.
        Pingpp.createPayment(activity, gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, params) : gson.toJson(params));
    }

    private void queryCharge() {

        // Without a stored charge id there is nothing to check on the server, so the cancellation
        // is reported directly.
        if (payParams == null || !payParams.containsKey("id")) {
            this.view.showToast("取消支付");
            this.view.hideLoading();
            return;
        }
        // An earlier query is cancelled so that only the latest result updates the view.
        if (chargeSubscription != null) {
            chargeSubscription.unsubscribe();
        }
        chargeSubscription = ApiClient.getPingPpApi().queryCharge(ChargeQueryParams.build((String) payParams.get("id"))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NuggetSubscriber<Map>() {
            @Override
            public void onApiError(ApiException exception) {
                super.onApiError(exception);
                view.showToast("取消支付");
                view.hideLoading();
            }

            @Override
            public void onNext(Map charge) {
                // The paid flag decides the outcome. True runs the same path as a "success"
                // result, and false reports cancellation.
                if ((Boolean) charge.get("paid")) {
                    onPaySuccess();
                    view.showPaySuccess();
                    view.hideLoading();
                } else {
                    view.showToast("取消支付");
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Shared by the SDK success result and a charge query that reports paid, so both refresh the
     * user the same way.
     */
    private void onPaySuccess() {
        UserManager.refreshUser();
    }

    public void loadPayUrl() {
        if (payUrlSubscription != null) {
            payUrlSubscription.unsubscribe();
        }
        payUrlSubscription = ApiClient.getXltgStockApi().fetchProductionTips()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<String>>() {
                    @Override
                    public void onNext(Result<String> result) {
                        // A failed result leaves the view's current text unchanged.
                        if (result.isSuccess()) {
                            view.showPayUrl(result.data);
                        }
                    }
                });
    }

    public void loadProtocol() {
        protocolSubscription = ApiClient.getXltgStockApi().fetchRiskTips()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<String>>() {
                    @Override
                    public void onNext(Result<String> result) {
                        if (result.isSuccess()) {
                            view.showProtocol(result.data);
                        }
                    }
                });
    }

    /**
     * Maps the code in pay_result to a view update. Every branch except cancel hides the loading
     * indicator here, while cancel leaves that to queryCharge.
     */
    public void onPayResult(Bundle bundle) {
        // 处理返回值
        // "success" - 支付成功
        // "fail"    - 支付失败
        // "cancel"  - 取消支付
        // "invalid" - 支付插件未安装
        // "unknown" - 未知错误
        String result = bundle.getString("pay_result");
        String errorMsg = bundle.getString("error_msg");
        String extraMsg = bundle.getString("extra_msg");

        switch (result) {
            case "success":
                onPaySuccess();
                view.showPaySuccess();
                view.hideLoading();
                break;
            case "fail":
                view.showToast("支付失败");
                view.hideLoading();
                break;
            case "cancel":
                queryCharge();
                break;
            case "invalid":
                // Which app the user is asked to install depends on the payment method currently
                // selected in the view.
                if (this.view.getPayType() == PayType.WECHAT) {
                    view.showToast("请先安装微信app");
                } else {
                    view.showToast("请先安装支付宝app");
                }
                view.hideLoading();
                break;
            case "unknown":
                view.showToast("未知错误");
                view.hideLoading();
                break;
        }
    }

    public void loadGoods() {
        // The indicator is hidden only when goods arrive; a failed result or API error shows the
        // load error instead.
        this.view.showLoading();
        // The same "B" code is passed to createOrder, so both requests must agree on it.
        goodsSubscription = ApiClient.getStocksApi().getGoods("B")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<Goods>>() {
                    @Override
                    public void onNext(Result<Goods> result) {
                        if (result.isSuccess()) {
                            goods = result.data;
                            view.showGoods(result.data);
                            view.hideLoading();
                        } else {
                            view.showLoadError();
                        }
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        super.onApiError(exception);
                        view.showLoadError();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three requests start together and finish independently; only the goods request gates
        // ordering.
        loadGoods();
        loadPayUrl();
        loadProtocol();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every request that may still be running is cancelled so that no callback reaches the
        // view after it is destroyed.
        if (goodsSubscription != null) {
            goodsSubscription.unsubscribe();
        }
        if (payUrlSubscription != null) {
            payUrlSubscription.unsubscribe();
        }
        if (protocolSubscription != null) {
            protocolSubscription.unsubscribe();
        }
        if (orderSubscription != null) {
            orderSubscription.unsubscribe();
        }
        if (chargeSubscription != null) {
            chargeSubscription.unsubscribe();
        }
    }

    public void createOrder() {
        // Without loaded goods or a logged-in user the call returns silently and shows no loading.
        if (goods == null || !UserManager.getInstance().isLoggedIn()) {
            return;
        }
        if (orderSubscription != null) {
            orderSubscription.unsubscribe();
        }
        // Cleared so a cancel arriving before the new charge exists cannot query the previous
        // charge.
        payParams = null;
        // A one-slot array lets the anonymous functions below share the order. The first flatMap
        // stores it, and the second reads its tradeId.
        final OrderResult[] orders = new OrderResult[1];
        this.view.showLoading();
        orderSubscription = ApiClient.getStocksApi()
                .createOrder(UserManager.getInstance().getUid(), "B", goods.price, this.view.getPayType().getValue())
                .flatMap(new Func1<Result<OrderResult>, Observable<Map>>() {
                    @Override
                    public Observable<Map> call(Result<OrderResult> res) {
                        if (res.isSuccess()) {
                            orders[0] = res.data;
                            // An order without a chargeId gets a new charge, created with the app
                            // id for the current environment. An order that has one reuses it by
                            // querying it, so both branches yield a charge map.
                            if (TextUtils.isEmpty(orders[0].chargeId)) {
                                HashMap<String, Object> params = new HashMap<>();
                                if (DomainManager.environment.equals("test")) {
                                    params.put("id", "app_TEST_APP_ID_PLACEHOLDER");
                                } else {
                                    params.put("id", "app_LIVE_APP_ID_PLACEHOLDER");
                                }
                                ChargeCreateParams param = ChargeCreateParams.build(orders[0].tradeId, view.getPayType(), goods, UserManager.getInstance().getUser(), params);
                                return ApiClient.getPingPpApi().createCharge(param);
                            }
                            ChargeQueryParams param = ChargeQueryParams.build(orders[0].chargeId);
                            return ApiClient.getPingPpApi().queryCharge(param);

                        } else {
                            // An unsuccessful order becomes an error, which stops the chain and
                            // reaches onApiError, showing the load error.
                            orders[0] = null;
                            return Observable.error(new ApiException(new Throwable(), res));
                        }
                    }
                })
                .flatMap(new Func1<Map, Observable<Result<Map>>>() {
                    @Override
                    public Observable<Result<Map>> call(final Map map) {
                        final String id = (String) map.get("id");
                        // time_expire must be a Double in the map, or the cast throws. longValue
                        // drops any fraction, so 1.5E9 becomes 1500000000.
                        final long time_expire = ((Double) map.get("time_expire")).longValue();
                        return ApiClient.getStocksApi()
                                .bindCharge(orders[0].tradeId, id, time_expire)
                                .map(new Func1<Result, Result<Map>>() {
                                    @Override
                                    public Result<Map> call(Result res) {
                                        // On success the bind result's data is replaced by the
                                        // charge map, so the subscriber receives the charge for
                                        // the SDK. On failure the data stays as the server sent
                                        // it.
                                        if (res.isSuccess()) {
                                            res.data = map;
                                        }
                                        return (Result<Map>) res;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<Map>>() {
                    @Override
                    public void onNext(Result<Map> result) {
                        if (result.isSuccess()) {
                            // result.data here is the charge map, which startPingpp stores in
                            // payParams for a later cancel check.
                            startPingpp(result.data);
                        } else {
                            view.showLoadError();
                        }
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        super.onApiError(exception);
                        view.showLoadError();
                    }
                });
    }
}
