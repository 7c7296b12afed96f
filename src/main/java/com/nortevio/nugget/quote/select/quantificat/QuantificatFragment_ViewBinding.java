/*
 * Connects QuantificatFragment's view fields to views found by id in the inflated layout, and
 * routes taps on tv_jump_wc to onPermissionImgClick. The constructor does every lookup at once;
 * unbind reverses it by clearing the fields and the click listener, and it works only once.
 */
package com.nortevio.nugget.quote.select.quantificat;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;
import com.nortevio.nugget.widget.ProgressContent;

public class QuantificatFragment_ViewBinding implements Unbinder {
    private QuantificatFragment target;

    private View jumpWcView;

    public QuantificatFragment_ViewBinding(final QuantificatFragment target, View source) {
        this.target = target;

        // Each required lookup throws when the id is absent or the view has another type, and the
        // string argument names the field in that error's message.
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.chargeContainer = Utils.findRequiredViewAsType(source, R.id.ll_charge_container, "field 'chargeContainer'", LinearLayout.class);
        target.vipNoDataContainer = Utils.findRequiredViewAsType(source, R.id.ll_vip_no_data_container, "field 'vipNoDataContainer'", LinearLayout.class);
        target.hotStockYield = Utils.findRequiredViewAsType(source, R.id.tv_hot_stock_yield, "field 'hotStockYield'", TextView.class);
        target.hsYield = Utils.findRequiredViewAsType(source, R.id.tv_hs_yield, "", TextView.class);
        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.gl_container, "field 'gridLayout'", GridLayout.class);
        target.formUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'formUpdateTime'", TextView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.sc, "field 'nestedScrollView'", NestedScrollView.class);
        target.permissionContainer = Utils.findRequiredViewAsType(source, R.id.container_permission, "field 'permissionContainer'", ConstraintLayout.class);
        // tv_jump_wc is looked up once and used twice: it is cast into tvJumpWC and kept in
        // jumpWcView so unbind can remove its listener.
        View view = Utils.findRequiredView(source, R.id.tv_jump_wc, "field 'tvJumpWC' and method 'onPermissionImgClick'");
        target.tvJumpWC = Utils.castView(view, R.id.tv_jump_wc, "field 'tvJumpWC'", TextView.class);
        jumpWcView = view;
        // The debouncing listener ignores further clicks until the main thread runs its next
        // posted task, so a fast double tap calls onPermissionImgClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPermissionImgClick();
            }
        });
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "", TextView.class);
    }

    @Override
    public void unbind() {
        QuantificatFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.chargeContainer = null;
        target.vipNoDataContainer = null;
        target.hotStockYield = null;
        target.hsYield = null;
        target.gridLayout = null;
        target.formUpdateTime = null;
        target.nestedScrollView = null;
        target.permissionContainer = null;
        target.tvJumpWC = null;
        target.tvTip = null;

        // Removing the listener drops the reference it holds to the fragment.
        jumpWcView.setOnClickListener(null);
        jumpWcView = null;
    }
}
