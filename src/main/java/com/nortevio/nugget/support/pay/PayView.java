/*
 * Defines what the pay presenter needs from its screen: display callbacks for goods, texts,
 * loading and outcomes, plus the selected PayType and the Activity the payment SDK runs in.
 */
package com.nortevio.nugget.support.pay;

import android.app.Activity;

import com.nortevio.httpprovider.data.Goods;
import com.nortevio.httpprovider.data.e.PayType;
import com.nortevio.mvp.framework.view.MvpView;

public interface PayView extends MvpView{
    void showGoods(Goods goods);

    void showPayUrl(String url);

    void showProtocol(String protocol);

    void showToast(String msg);

    void showLoading();

    void showLoadError();

    void hideLoading();

    void showPaySuccess();

    PayType getPayType();

    Activity getActivity();
}
