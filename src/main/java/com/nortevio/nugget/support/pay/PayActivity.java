/*
 * Runs the purchase screen, driven by the PayView callbacks: showGoods, showPayUrl and
 * showProtocol fill in the goods, product link and protocol text, and the loading callbacks switch
 * progressContent between progress, error and content. The activity keeps the loaded goods and the
 * chosen pay type, and exposes them through getPayType and getActivity. A tap on pay passes
 * onPay's checks before presenter.createOrder runs, and a Ping++ result comes back through
 * onActivityResult to presenter.onPayResult. Which payment rows appear is decided once in onCreate
 * from OnlineConfig.
 */
package com.nortevio.nugget.support.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.httpprovider.data.Goods;
import com.nortevio.httpprovider.data.e.PayType;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;
import com.nortevio.nugget.dialog.ProtocolDialog;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.support.cache.AdviserWechatRepository;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.util.OnlineConfig;
import com.nortevio.nugget.util.ToastUtil;
import com.nortevio.nugget.widget.ProgressContent;
import com.pingplusplus.android.Pingpp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Buys product "B" (opened by a page's Buy action): shows the goods, lets the user pick WeChat or
 * Alipay and accept the protocol (a tap on it shows it), then PayPresenter orders and pays through
 * Ping++, whose answer comes back in onActivityResult.
 */
public class PayActivity extends BaseActivity<PayPresenter> implements PayView {
    ProgressContent progressContent;
    TextView nameView;
    TextView moneyView;
    TextView expiredTimeView;
    TextView phoneView;
    TextView protocolView;
    TextView adviserView;
    TextView payView;
    RadioButton wechatButton;
    RadioButton alipayButton;
    CheckBox protocolCheckBox;
    RelativeLayout protocolContainerView;
    RelativeLayout wechatContainerView;
    RelativeLayout alipayContainerView;
    View lineView;

    /** The presenter of BaseActivity, typed and reachable from GoodsRetryListener (another package's protected field is not). */
    PayPresenter presenter;
    private Unbinder unbinder;
    /**
     * WeChat is the default until onCreate or a radio tap changes it, so getPayType never returns
     * null.
     */
    private PayType payType = PayType.WECHAT;
    private String payUrl;
    /**
     * Stays null until showGoods runs, and onPay does nothing while it is null.
     */
    private Goods goods;
    private String protocol;

    @Override
    protected PayPresenter createPresenter() {
        // The same instance is handed to BaseActivity and kept in the typed field, so both refer
        // to one presenter.
        return presenter = new PayPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        unbinder = ButterKnife.bind(this);
        // The retry listener must be set before any load error can be shown, or the error view's
        // retry would do nothing.
        progressContent.setProgressItemClickListener(new GoodsRetryListener(this));
        boolean wechatEnabled = OnlineConfig.isWechatEnabled(this);
        boolean alipayEnabled = OnlineConfig.isAlipayEnabled(this);
        wechatContainerView.setVisibility(wechatEnabled ? View.VISIBLE : View.GONE);
        alipayContainerView.setVisibility(alipayEnabled ? View.VISIBLE : View.GONE);
        // The divider only makes sense between two rows, so it shows only when both methods are
        // enabled.
        lineView.setVisibility(wechatEnabled && alipayEnabled ? View.VISIBLE : View.GONE);
        protocolView.setOnClickListener(v -> {
            ProtocolDialog dialog = new ProtocolDialog(this);
            dialog.setTitle(nameView.getText().toString());
            // The dialog gets whatever protocol text showProtocol last stored, which is null if it
            // has not arrived yet.
            dialog.setContent(protocol);
            dialog.show();
        });
        // WeChat is checked whenever it is enabled, and also when neither method is enabled;
        // Alipay is checked only when WeChat is off and Alipay is on.
        if (wechatEnabled || !alipayEnabled) {
            wechatButton.setChecked(true);
        } else {
            alipayButton.setChecked(true);
        }
    }

    void onAdviserClick(View view) {
        AdviserWechatRepository.openWechat(this, "");
    }

    /**
     * The checks run in order (goods loaded, protocol accepted, user logged in), and each failure
     * stops the flow before an order is created.
     */
    void onPay(View view) {
        if (goods == null) {
            return;
        }
        if (!protocolCheckBox.isChecked()) {
            showToast(getString(R.string.pay_protocol_unchecked));
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            showLogin();
            return;
        }
        presenter.createOrder();
    }

    void onRadioButonClick(CompoundButton buttonView, boolean isChecked) {
        // Only the button that becomes checked acts, so the unchecking done below does not loop
        // back and change payType again.
        if (!isChecked) {
            return;
        }
        if (buttonView == wechatButton) {
            payType = PayType.WECHAT;
            alipayButton.setChecked(false);
        } else {
            payType = PayType.ALIPAY;
            wechatButton.setChecked(false);
        }
    }

    void onProductDetail(View view) {
        // Nothing opens until showPayUrl has supplied a non-empty link.
        if (!TextUtils.isEmpty(payUrl)) {
            startActivity(WebViewIntents.urlIntent(this, payUrl, nameView.getText().toString()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a Ping++ payment result that came back with RESULT_OK and an intent is passed on;
        // the presenter reads the outcome from its extras.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK && data != null) {
            presenter.onPayResult(data.getExtras());
        }
    }

    @Override
    public void showGoods(Goods goods) {
        this.goods = goods;
        nameView.setText(goods.name);
        // The price is divided by 100 and shown with two decimals, so a price of 1990 shows as
        // ¥19.90.
        moneyView.setText(String.format(Locale.CHINA, "¥%.2f", goods.price / 100f));
        Calendar expiry = Calendar.getInstance();
        // The expiry date is today plus the goods' duration in days; a duration of 30 shown on 2
        // March gives 1 April.
        expiry.add(Calendar.DAY_OF_YEAR, goods.duration);
        expiredTimeView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(expiry.getTime()));
        phoneView.setText(UserManager.getInstance().getUser().phone);
    }

    @Override
    public void showPayUrl(String url) {
        this.payUrl = url;
    }

    @Override
    public void showProtocol(String protocol) {
        this.protocol = protocol;
        protocolView.setText(protocol);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void showLoadError() {
        progressContent.showError();
    }

    @Override
    public void hideLoading() {
        progressContent.showContent();
    }

    @Override
    public void showPaySuccess() {
        showToast(getString(R.string.pay_success));
        // Setting RESULT_OK before finish lets the screen that opened this one see that the
        // purchase went through.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public PayType getPayType() {
        return payType;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Views are unbound before the base teardown, and the null check covers an activity
        // destroyed before onCreate bound them.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Retry on the progress view reloads goods through the activity's presenter.
     */
    static class GoodsRetryListener implements ProgressContent.ProgressItemClickListener {
        final PayActivity activity;

        GoodsRetryListener(PayActivity payActivity) {
            this.activity = payActivity;
        }

        @Override
        public void onRetry() {
            this.activity.presenter.loadGoods();
        }
    }
}
