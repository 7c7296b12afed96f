/*
 * Screen of entry blocks for several stock-picking features, showing a holdings profit figure, a
 * quantitative yield and an update time supplied by ProfitPresenter. onViewCreated binds the views
 * and creates the presenter with this fragment as both listeners. The lazy onLoad starts the
 * presenter and onHide stops it, so figures update only while the page is shown. Each click
 * handler logs an analytics event and opens a page chosen by the online permission switch and the
 * user's login or permission state.
 */
package com.nortevio.nugget.quote.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.quote.dig.DigHotActivity;
import com.nortevio.nugget.quote.select.hotnugget.HotNuggetDetailActivity;
import com.nortevio.nugget.quote.select.hotnugget.HotNuggetNotAccessActivity;
import com.nortevio.nugget.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity;
import com.nortevio.nugget.quote.select.quantificat.QuantificatActivity;
import com.nortevio.nugget.quote.select.unauthorizedMultiaspect.MultiaspectStockActivity;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.util.DateUtil;
import com.nortevio.nugget.util.OnlineConfig;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;

public class SelectStockFragment extends LazyFragment implements ProfitPresenter.ProfitListener,ProfitPresenter.TimeListener{
    private Unbinder unbinder;
    @BindView(R.id.tv_data_hot_stock)
    TextView hotStockText;
    @BindView(R.id.tv_data_quantificat)
    TextView quantificatText;
    @BindView(R.id.tv_tip_dig_time)
    TextView tvDigTime;
    private ProfitPresenter presenter;

    @Override
    public void onHotProfitChanged(double profitChange) {
        // Formats with two decimals and a sign, then strips "+" so gains show bare and losses keep
        // their minus; the colour comes from the sign of the change. The null check covers
        // callbacks that arrive after the views are unbound.
        String profitStr = QuotationFormatter.formatSigned(profitChange, false, 2);
        int color = QuotationFormatter.colorForChange(NuggetApplication.getInstance(), (float) profitChange);
        if (hotStockText != null) {
            hotStockText.setText(profitStr.replace("+",""));
            hotStockText.setTextColor(color);
        }

    }

    @Override
    public void onUpdateTimeChanged(String updatetime) {
        // Converts the ISO timestamp from the presenter to local time after the 更新至 prefix.
        tvDigTime.setText("更新至"+ DateUtil.isoToLocalDateTime(updatetime));
    }

    @Override
    protected boolean isLazyEnabled() {
        return true;
    }

    @Override
    public void onQuantificatProfitChanged(double profitChange) {
        // Same formatting as the hot figure: no "+" is shown and the colour follows the sign.
        String profitStr = QuotationFormatter.formatSigned(profitChange, false, 2);
        int color = QuotationFormatter.colorForChange(NuggetApplication.getInstance(), (float) profitChange);

        if (quantificatText != null) {
            quantificatText.setText(profitStr.replace("+",""));
            quantificatText.setTextColor(color);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_stock;
    }

    @Override
    protected SensorsEventBuilder buildSensorsEvent() {
        return super.buildSensorsEvent().setTitle("选股");
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Relies on onViewCreated having created the presenter before the first lazy load.
        presenter.start();
    }


    @Override
    protected void onHide() {
        super.onHide();
        // Stopping on hide ends the quote subscription and event registration while the page is
        // not visible.
        presenter.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, so presenter callbacks that arrive later find null views.
        unbinder.unbind();
    }

    @OnClick(R.id.block_hot_stock)
    public void onRgtjClick(View view) {
        new SensorsEventBuilder("NativeAppClick").setTitle("选股").setElementContent("热股淘金").track3();
        // When the online switch is on, login alone decides between the detail page and the
        // no-access page; when it is off, hasPermission(1) decides.
        if (OnlineConfig.isOpenAppPermission(getActivity())) {
            if (UserManager.getInstance().isLoggedIn()) {
                getActivity().startActivity(HotNuggetDetailActivity.newIntent(getActivity()));
            } else {
                getActivity().startActivity(HotNuggetNotAccessActivity.newIntent(getActivity()));
            }
        } else {
            if (UserManager.getInstance().hasPermission(1)) {
                getActivity().startActivity(HotNuggetDetailActivity.newIntent(getActivity()));
            } else {
                getActivity().startActivity(HotNuggetNotAccessActivity.newIntent(getActivity()));
            }
        }
    }

    @OnClick(R.id.block_concept_stock)
    public void onGlxgClick(View view) {
        getActivity().startActivity(WebViewIntents.hotSelectIntent(getActivity()));
        new SensorsEventBuilder("NativeAppClick").setTitle("选股").setElementContent("概念选股").track3();
    }

    @OnClick(R.id.block_multi_stock)
    public void onDkxgClick(View view) {
        new SensorsEventBuilder("NativeAppClick").setTitle("选股").setElementContent("多空选股点击").track3();
        // Same rule as onRgtjClick, with hasPermission(2) in the switch-off case.
        if (OnlineConfig.isOpenAppPermission(getActivity())) {
            if (UserManager.getInstance().isLoggedIn()) {
                getActivity().startActivity(MultiaspectHotStocksDetailActivity.newIntent(getActivity()));
            } else {
                getActivity().startActivity(MultiaspectStockActivity.newIntent(getActivity()));
            }
        } else {
            if (UserManager.getInstance().hasPermission(2)) {
                startActivity(MultiaspectHotStocksDetailActivity.newIntent(getContext()));
            } else {
                startActivity(MultiaspectStockActivity.newIntent(getContext()));
            }
        }
    }

    @OnClick(R.id.block_quantificat)
    public void onLhwyClick(View view) {
        new SensorsEventBuilder("NativeAppClick").setTitle("选股").setElementContent("量化选股").track3();
        // Opens the quantitative page without any login or permission check.
        getActivity().startActivity(new Intent(getActivity(), QuantificatActivity.class));
    }

    @OnClick(R.id.block_dig)
    public void onDigClick(View view) {
        new SensorsEventBuilder("NativeAppClick").setTitle("选股").setElementContent("热点挖掘").track3();
        getActivity().startActivity(DigHotActivity.newIntent(getActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The presenter is created and given both listeners here, before onLoad can call start.
        this.presenter = new ProfitPresenter();
        presenter.setProfitListener(this);
        presenter.setTimeListener(this);
    }

}
