/*
 * Shows a limited preview of the hot-stock list to users who lack access to it. Views are bound
 * and the promo image is loaded in onViewCreated, and the fragment registers on EventBus there and
 * unregisters in onDestroyView. A HotNuggetDetailPresenter backed by HotNuggetModel reports back
 * through the HotNuggetView callbacks, and only the first three quotations are shown, in a
 * horizontal strip. OnlineConfig.isOpenAppPermission decides three things: whether the button asks
 * the user to log in or opens WeChat, how the button and hint are labelled, and whether a
 * successful-login event replaces this screen with HotNuggetDetailActivity.
 */
package com.nortevio.nugget.quote.select.hotnugget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.LoadingPresenter;
import com.nortevio.nugget.R;
import com.nortevio.nugget.holder.FlagHolderI;
import com.nortevio.nugget.me.login.LoginFragment;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.nugget.quote.select.hotnugget.adapter.HotNotAccessibleAdapter;
import com.nortevio.nugget.support.cache.AdviserWechatRepository;
import com.nortevio.nugget.support.glide.FitWidthTransformation;
import com.nortevio.nugget.support.widget.RedCheckBox;
import com.nortevio.nugget.util.OnlineConfig;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 热股淘金(沒有權限)
 */
public class HotNotAccessibleFragment extends LazyFragment implements HotNuggetView, RedCheckBox.RedCheckBoxClickListener, ProgressContent.ProgressItemClickListener {
    /**
     * Switches the page between its progress, content, error and empty states; it stays null until
     * initViews runs, so it also tells whether the views are ready.
     */
    private ProgressContent progressContent;
    private RecyclerView recyclerView;
    private ImageView infoImage;
    private TextView addWechatView;
    private TextView hintView;

    /**
     * Created in initViews together with progressContent, so it is non-null exactly when
     * progressContent is.
     */
    private HotNotAccessibleAdapter adapter;

    /**
     * Needs the inflated root, so it is only called from onViewCreated; every view field is null
     * before that.
     */
    private void initViews(View view) {
        progressContent = (ProgressContent) view.findViewById(R.id.progress_content);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);

        infoImage = (ImageView)view.findViewById(R.id.iv_info);

        addWechatView = (TextView)view.findViewById(R.id.tv_add_wechat);
        addWechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the config flag on, the button shows the login text (see onLoad) and opens
                // LoginFragment as a child fragment. With it off, the button opens WeChat with a
                // copy-title string and records an analytics click.
                if(OnlineConfig.isOpenAppPermission(getActivity())){
                    LoginFragment.show(getChildFragmentManager());
                }else{
                    // Casts the host to BaseActivity, so this fragment must be hosted by a
                    // BaseActivity subclass or the tap throws ClassCastException.
                    AdviserWechatRepository.openWechat((BaseActivity)getActivity(), null
                            , getActivity().getResources().getString(R.string.copy_wechat_title_xg_filter));
                    //神策点击事件
                    new SensorsEventBuilder("NativeAppClick")
                            .setTitle("热股淘金无权限页面")
                            .setElementContent("点击前往微信的按钮")
                            .track3();
                }
            }
        });

        adapter = new HotNotAccessibleAdapter(getContext());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which holds at most three
                // quotations, and the tapped quotation opens the detail screen.
                getActivity().startActivity(QotationDetailActivity.buildIntent(getActivity(), (Quotation) adapter.getData().get(position)));
            }
        });
        // A horizontal, non-reversed layout, so the three preview items sit side by side.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        hintView = (TextView)view.findViewById(R.id.button_hint);
    }

    public static HotNotAccessibleFragment newInstance() {
        return new HotNotAccessibleFragment();
    }

    /**
     * There are no checkboxes on this screen, so the callback is left empty.
     */
    @Override public void onCheckBoxClick(RedCheckBox check) {
    }

    @Override
    public void showQuotations(List<Quotation> quotation) {
        // Results that arrive before initViews are dropped rather than touching null views.
        if(progressContent != null){
            // subList returns a view of at most the first three items: 5 items give indices 0 to
            // 2, 2 items give both, and an empty list gives an empty list.
            adapter.setQuotations(quotation.subList(0, Math.min(3, quotation.size())));
            progressContent.showContent();
        }
    }

    @Override
    public LoadingPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * When the config flag is on, the button and hint are switched to their login texts; otherwise
     * the layout's default WeChat texts stay.
     */
    @Override protected void onLoad() {
        super.onLoad();

        if(OnlineConfig.isOpenAppPermission(getContext())){
            addWechatView.setText(R.string.select_stock_login);
            hintView.setText(R.string.select_stock_login_hint);
        }
    }

    /**
     * The presenter is handed this fragment as its view, and it feeds showLoading, showQuotations,
     * showEmpty and showError.
     */
    public HotNuggetDetailPresenter newPresenter(){ return new HotNuggetDetailPresenter(new HotNuggetModel(), this); }

    @Override public void showLoading() { progressContent.showProgress(); }

    /**
     * Retry asks the presenter to re-check visibility and load again; the cast relies on
     * createPresenter returning a HotNuggetDetailPresenter.
     */
    @Override public void onRetry() { ((HotNuggetDetailPresenter)presenter).isEffectivelyVisible(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return inflater.inflate(R.layout.fragment_hot_not_accessible, container, false); }

    /**
     * Pairs with the register call in onViewCreated, so login events no longer reach this fragment
     * once its view is gone.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only while attached to an activity, when the event's value is true and the config flag
     * is on. It opens the full detail screen and then finishes the current activity, so Back does
     * not return to this preview.
     */
    @Subscribe
    public void onLoginSuccess(FlagHolderI flagHolderI){
        Activity activity = getActivity();
        if(activity != null && flagHolderI.value){
            if(OnlineConfig.isOpenAppPermission(activity)){
                activity.startActivity(HotNuggetDetailActivity.buildIntent(getActivity()));
                activity.finish();
            }
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The image URL comes from online config; it is loaded after initViews so that infoImage
        // is already bound.
        String url = OnlineConfig.getHotStockNoPermissionImage(getActivity());
        GlideUtil.with(this)
                .load(url)
                .transform(new FitWidthTransformation())
                .into(infoImage);
        // Registers only after the views exist, so onLoginSuccess never runs before the view setup
        // above.
        EventBus.getDefault().register(this);
    }

    @Override public void showError() { progressContent.showError(); }

    @Override public void showEmpty() { progressContent.showEmpty(); }
}
