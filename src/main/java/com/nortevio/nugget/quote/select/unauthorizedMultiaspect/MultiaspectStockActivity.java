/*
 * Shows a sample of the bull/bear stock list to a user without the permission, together with a
 * promo image taken from online config and a button for copying the adviser's WeChat. The
 * presenter loads the stocks and calls back showQuotations or a loading, error or empty state. The
 * stocks that are shown get subscribed for live quotes, and quote updates arrive on EventBus while
 * the screen is registered.
 */
package com.nortevio.nugget.quote.select.unauthorizedMultiaspect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;
import com.nortevio.nugget.holder.QuotationHolder;
import com.nortevio.nugget.support.cache.AdviserWechatRepository;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.util.OnlineConfig;
import com.nortevio.nugget.widget.ProgressContent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 多空选股 for a user without the permission: a free sample of the list (at most three stocks),
 * the promo image and the button that copies the adviser's WeChat.
 */
public class MultiaspectStockActivity extends BaseActivity<MultiaspectStockPresenter> implements MultiaspectStockView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.progress_widget)
    ProgressContent progressContent;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_copy_wechat)
    TextView copyWechatButton;
    @BindView(R.id.iv_ad)
    ImageView adImage;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    private MultiaspectStockAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, MultiaspectStockActivity.class);
    }

    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    @Override
    protected MultiaspectStockPresenter createPresenter() {
        return new MultiaspectStockPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiaspect_stock);
        ButterKnife.bind(this);
        // A vertical linear list. showQuotations replaces the adapter's whole data set rather than
        // adding to it.
        adapter = new MultiaspectStockAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        copyWechatButton.setText(R.string.copy_wechat_title_xg_filter);
        // Glide, bound to this activity, loads the promo image from the address that online config
        // returns.
        GlideUtil.with(this).load(OnlineConfig.getBullAndBearNoPermissionImage(this)).into(adImage);
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onRetry() {
                // Retry repeats the same full load, since this list has no paging.
                presenter.loadStocks();
            }
        });
        // Registration here pairs with the unregister in onDestroy, so quote events reach the
        // adapter only while the screen exists.
        EventBus.getDefault().register(this);
    }

    void onClickCopyWechat() {
        // The button's title string is passed again as the last argument, and the second argument
        // is null.
        AdviserWechatRepository.openWechat(this, null, getResources().getString(R.string.copy_wechat_title_xg_filter));
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder holder) {
        // Events that carry no quotation are skipped.
        if (holder.quotation != null) {
            adapter.updateQuotation(holder.quotation);
        }
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void showQuotations(List<Quotation> quotations) {
        // The rows are replaced first, then quotes are subscribed for exactly those stocks, and
        // finally the content state replaces the progress view.
        adapter.setNewData(quotations);
        presenter.subscribeQuotes(quotations);
        progressContent.showContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
