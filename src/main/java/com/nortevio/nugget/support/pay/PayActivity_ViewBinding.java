/*
 * Wires the views of PayActivity's layout into that activity's fields and routes their clicks and
 * check changes to its handler methods. The constructor looks up each id in the source view, casts
 * it, assigns it to the target and attaches listeners. The five views that carry listeners are
 * also kept here so unbind can detach them. unbind clears every bound field and listener and may
 * run only once per binding, after which the activity must not use those fields.
 */
package com.nortevio.nugget.support.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

public class PayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats a null value here as a second call.
     */
    private PayActivity target;
    /**
     * Views with listeners are held separately so unbind can remove the listeners after the
     * target's fields have been nulled.
     */
    private View viewAdviser;
    private View viewWechat;
    private View viewPay;
    private View viewAlipay;
    private View viewProductDetail;

    /**
     * source is the root view searched for each id. Every required lookup throws, naming the field
     * or method from its description string, if the id is missing or the view has the wrong type,
     * so the layout must contain every id below.
     */
    public PayActivity_ViewBinding(final PayActivity target, View source) {
        this.target = target;
        target.progressContent = (ProgressContent) Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.nameView = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'nameView'", TextView.class);
        target.moneyView = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'moneyView'", TextView.class);
        target.expiredTimeView = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_expired_time, "field 'expiredTimeView'", TextView.class);
        target.phoneView = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneView'", TextView.class);
        target.protocolView = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'protocolView'", TextView.class);
        // One view backs both a field and a click handler, so it is found once untyped, then cast
        // for the field and kept for listener removal.
        View view = Utils.findRequiredView(source, R.id.tv_adviser, "field 'adviserView' and method 'onAdviserClick'");
        target.adviserView = (TextView) Utils.castView(view, R.id.tv_adviser, "field 'adviserView'", TextView.class);
        this.viewAdviser = view;
        // ButterKnife's debouncing listener drops clicks that arrive before the previous click's
        // frame has ended, so a double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            target.onAdviserClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'payView' and method 'onPay'");
        target.payView = (TextView) Utils.castView(view, R.id.tv_pay, "field 'payView'", TextView.class);
        this.viewPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPay(v);
            }
        });
        // Both radio buttons forward to the same handler, which receives unchecks as well as
        // checks. Android also fires this listener when the checked state is set in code, so the
        // handler must tell the calls apart by buttonView and isChecked.
        view = Utils.findRequiredView(source, R.id.rb_wechat, "field 'wechatButton' and method 'onRadioButonClick'");
        target.wechatButton = (RadioButton) Utils.castView(view, R.id.rb_wechat, "field 'wechatButton'", RadioButton.class);
        this.viewWechat = view;
        ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            target.onRadioButonClick(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_alipay, "field 'alipayButton' and method 'onRadioButonClick'");
        target.alipayButton = (RadioButton) Utils.castView(view, R.id.rb_alipay, "field 'alipayButton'", RadioButton.class);
        this.viewAlipay = view;
        ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            target.onRadioButonClick(buttonView, isChecked);
            }
        });
        target.protocolCheckBox = (CheckBox) Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'protocolCheckBox'", CheckBox.class);
        target.protocolContainerView = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_protocol_container, "field 'protocolContainerView'", RelativeLayout.class);
        target.wechatContainerView = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_wechat_container, "field 'wechatContainerView'", RelativeLayout.class);
        target.alipayContainerView = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_alipay_container, "field 'alipayContainerView'", RelativeLayout.class);
        target.lineView = Utils.findRequiredView(source, R.id.line_pay, "field 'lineView'");
        // This container has no field in the activity and is looked up only to attach the
        // product-detail click handler.
        view = Utils.findRequiredView(source, R.id.rl_product_detail, "method 'onProductDetail'");
        this.viewProductDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            target.onProductDetail(v);
            }
        });
    }

    @Override
    public void unbind() {
        PayActivity target = this.target;
        // A second unbind call fails here instead of dereferencing the already-cleared views
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.progressContent = null;
        target.nameView = null;
        target.moneyView = null;
        target.expiredTimeView = null;
        target.phoneView = null;
        target.protocolView = null;
        target.adviserView = null;
        target.payView = null;
        target.wechatButton = null;
        target.alipayButton = null;
        target.protocolCheckBox = null;
        target.protocolContainerView = null;
        target.wechatContainerView = null;
        target.alipayContainerView = null;
        target.lineView = null;
        // Listeners are detached before the references are dropped, so the views stop holding
        // anonymous classes that capture the activity.
        this.viewAdviser.setOnClickListener(null);
        this.viewAdviser = null;
        this.viewPay.setOnClickListener(null);
        this.viewPay = null;
        ((CompoundButton) this.viewWechat).setOnCheckedChangeListener(null);
        this.viewWechat = null;
        ((CompoundButton) this.viewAlipay).setOnCheckedChangeListener(null);
        this.viewAlipay = null;
        this.viewProductDetail.setOnClickListener(null);
        this.viewProductDetail = null;
    }
}
