/*
 * Shows the full hot-stock list with three filter checkboxes. ButterKnife binds the annotated
 * fields in onViewCreated, and initViews then wires a vertical list, the adapter callbacks, the
 * retry listener and the checkboxes. Each checkbox toggle goes to the presenter's setSelectFlag,
 * and the presenter delivers results through the HotNuggetView methods. Tapping a stock records an
 * analytics event and opens its detail screen, and the filter-intro label opens a web page. The
 * binder is released in onDestroy, after which every bound field is null.
 */
package com.nortevio.nugget.quote.select.hotnugget;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.quote.select.hotnugget.adapter.HotNuggetAdapter;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.support.widget.RedCheckBox;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;

import java.util.List;

/**
 * 热股淘金
 */
public class HotNuggetFragment extends LazyFragment implements HotNuggetAdapter.HotNuggetListener, HotNuggetView, RedCheckBox.RedCheckBoxClickListener, ProgressContent.ProgressItemClickListener {
    /**
     * Set in onViewCreated and released in onDestroy; unbinding twice throws
     * IllegalStateException.
     */
    private Unbinder unbinder;
    /**
     * This and the other bound fields are assigned by the binder and are null before onViewCreated
     * and after onDestroy.
     */
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.rc)
    RecyclerView recyclerView;
    @BindView(R.id.cb_whfl)
    RedCheckBox whfl;
    @BindView(R.id.cb_zjlr)
    RedCheckBox zjlr;
    @BindView(R.id.cb_dtqs)
    RedCheckBox dtqs;
    @BindView(R.id.ll_cb_container)
    LinearLayout checkboxContainer;
    @BindView(R.id.tv_filter_intro)
    TextView tvFilter;
    private HotNuggetAdapter adapter;

    public static HotNuggetFragment newInstance() {
        return new HotNuggetFragment();
    }

    /**
     * Runs after binding, because it uses the bound recyclerView, progressContent and checkboxes.
     */
    private void initViews() {
        adapter = new HotNuggetAdapter();
        adapter.attachScrollListener(recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // Registers this fragment, which implements ProgressItemClickListener, as the listener for
        // ProgressContent's clicks.
        progressContent.setProgressItemClickListener(this);
        whfl.setRedCheckBoxClickListener(this);
        zjlr.setRedCheckBoxClickListener(this);
        dtqs.setRedCheckBoxClickListener(this);
    }

    /**
     * The stock's market code is sent as the symbol property before the detail screen opens.
     */
    @Override public void onItemClick(Quotation quotation) {
        new SensorsEventBuilder("NativeAppClick")
                            .setTitle("热股淘金页面")
                .setElementContent("热股淘金个股").putProperty("symbol", quotation.getMarketCode()).track3();
        getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), quotation));
    }

  @Override public void onCheckBoxClick(RedCheckBox check) {
    // Maps the checkbox id to a filter index: cb_whfl gives 0, cb_zjlr gives 1, and any other id,
    // cb_dtqs included, gives 2. The index is passed to the presenter with the new checked state.
    int type = check.getId() == R.id.cb_whfl ? 0 : check.getId() == R.id.cb_zjlr ? 1 : 2;
    ((HotNuggetDetailPresenter)presenter).setSelectFlag(type, check.isChecked());
  }

    @Override
    public void showQuotations(List<Quotation> quotation) {
        // Results are ignored until the views are bound; unlike the preview screen, the whole list
        // is shown.
        if(progressContent != null){
            adapter.setQuotations(quotation);
            progressContent.showContent();
        }
    }

    @Override
    public void onAddOptional(Quotation quotation) {
      // Only a page-level click event is recorded; the quotation itself is not used here.
      new SensorsEventBuilder("NativeAppClick")
                        .setTitle("热股淘金页面").track3();
    }

    @Override
    public LoadingPresenter createPresenter() {
        return newPresenter();
    }

    public HotNuggetDetailPresenter newPresenter(){ return new HotNuggetDetailPresenter(new HotNuggetModel(), this); }

    @Override public void showLoading() { progressContent.showProgress(); }

    @Override public void onRetry() { ((HotNuggetDetailPresenter)presenter).isEffectivelyVisible(); }

    /**
     * Wired through the binder's debouncing click listener rather than a listener set by hand.
     */
    @OnClick(R.id.tv_filter_intro)
    public void onClickFilterIntro(View view){
        startActivity(WebViewIntents.hotStockIntent(getContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return inflater.inflate(R.layout.fragment_hot_nugget, container, false); }

    /**
     * Clears the bound fields and the filter-intro click listener.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override public void onResume() {
        super.onResume();
        // isVisible is true only when the fragment is added, shown and has an attached view. The
        // list is then made non-focusable so it cannot take focus.
        if(isVisible()){
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
        }
    }

   @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        initViews();
    }

  @Override public void showError() { progressContent.showError(); }

  @Override public void showEmpty() { progressContent.showEmpty(); }

    /**
     * This can be called before any view exists; the isVisible guard ensures recyclerView is bound
     * before the list is scrolled back to the top.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisible()){
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }
}
