package com.nortevio.nugget.support.pay;

import com.nortevio.nugget.widget.ProgressContent;

/**
 * Retry on the progress view reloads goods through the activity's presenter.
 */
class PayActivity$1 implements ProgressContent.ProgressItemClickListener {
    final PayActivity activity;

    PayActivity$1(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public void onRetry() {
        ((PayPresenter) this.activity.presenter).loadGoods();
    }
}
