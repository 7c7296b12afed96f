/*
 * Abstract, lazily loaded fragment that shows a paged news list for one quotation. onViewCreated
 * reads the quotation from the arguments, lets the subclass set its paging state through
 * registerWithParent, then builds the list. Every load goes through the subclass's
 * unregisterFromParent: the first load when the tab is shown with an empty list, a retry tap, and
 * scrolling near the end. The loading flag and lastDate are shared with the subclass, and onHide
 * cancels requests and resets the footer.
 */
package com.nortevio.nugget.quote.detail.individual;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.httpprovider.data.OptionalNews;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.adapter.NewSmartChooseAdapter;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.widget.ProgressContent;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;

import java.util.List;

import rx.Subscription;

public abstract class NewsSmartChooseFragment extends LazyFragment implements NewSmartChooseAdapter.OnNewsClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    /**
     * Created in setupRecyclerView; it stays null until the view exists, so onLoad checks for
     * null.
     */
    NewSmartChooseAdapter adapter;
    protected Quotation quotation;

    /**
     * Set by the subclass; "announcements" changes the label passed to the web view.
     */
    protected String newsType;
    protected int currentPage;
    protected Subscription newsSubscription;
    protected Subscription loadMoreSubscription;
    /**
     * Paging cursor owned by the subclass; null or empty means the next load is the first page.
     */
    protected String lastDate;
    /**
     * True while a later-page request runs; the scroll listener ignores scrolling while it is set.
     */
    protected boolean loading = false;

    @Override
    public void onNewsItemClick(OptionalNews news) {
        // TextUtils.equals is null-safe, so an unset newsType falls back to the second label.
        getActivity().startActivity(WebViewIntents.newsIntent(getActivity(), news, TextUtils.equals("announcements", newsType) ? "公告" : "新闻"));
        // Records an analytics click event that carries the tapped title.
        new SensorsEventBuilder("NativeAppClick")
                .setTitle("个股详情页")
                .setElementContent("新闻智选-标题名称")
                .putProperty("newsTitle", news.title)
                .track();
    }

    protected void appendNews(List<OptionalNews> newsList) {
        // showContent runs after every append, which replaces the full-screen progress after the
        // first page arrives.
        adapter.addNews(newsList);
        showContent();
    }


    protected void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Loads only when the list is still empty, so showing the tab again does not refetch pages
        // that are already loaded.
        if (adapter != null && adapter.getItemCount() == 0) {
            unregisterFromParent();
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Cancels both requests; resetting loading and the footer lets the next visit start a
        // scroll load again.
        unsubscribeQuietly(newsSubscription);
        unsubscribeQuietly(loadMoreSubscription);
        if (loading) {
            loading = false;
            hideFootLoading();
        }
    }

    protected abstract void registerWithParent();

    abstract void unregisterFromParent();



    /**
     * Must run after the ButterKnife bind in onCreateView, since it uses the bound recyclerView.
     */
    protected void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewSmartChooseAdapter();
        adapter.setOnNewsClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (loading) {
                    return;
                }
                if (adapter == null || adapter.getItemCount() <= 0) {
                    return;
                }
                // load the next page once scrolling stops near the end of the list
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // Loads when at most two items remain past the last fully visible one: with 20
                    // items, position 18 gives 2 and loads, and 17 gives 3 and does not; the
                    // NO_POSITION value of -1 gives 21, so nothing loads.
                    if (adapter.getItemCount() - lastVisibleItemPosition <= 2) {
                        unregisterFromParent();
                    }
                }
            }
        });
    }


    protected void showEmpty() {
        progressContent.showEmpty();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_smart_choose, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the arguments set by a newInstance factory; missing arguments make
        // getArguments return null here.
        quotation = getArguments().getParcelable("quotation_data");
        // Paging state is reset before the list exists, so the first load sees a null cursor.
        registerWithParent();
        setupRecyclerView();
        // A tap on the progress view retries with the current cursor, which is the first page
        // after an initial failure.
        progressContent.setProgressItemClickListener(this::unregisterFromParent);
    }

    protected void showLoading() {
        progressContent.showProgress();
    }

    protected void showError() {
        progressContent.showError();
    }


    protected void showContent() {
        progressContent.showContent();
    }

    protected void showFootLoading() {
        startFootAnimation();

    }

    protected void hideFootLoading() {
        stopFootAnimation();
    }

    protected void startFootAnimation() {
        if (getFootImageView() != null) {
            getFootImageView().setVisibility(View.VISIBLE);
            getFootImageView().setImageResource(R.drawable.anim_loading);
            // The cast expects anim_loading to be an AnimationDrawable.
            AnimationDrawable animationDrawable = (AnimationDrawable) getFootImageView().getDrawable();
            // Checking isRunning avoids restarting an animation that is already playing.
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    protected void stopFootAnimation() {
        if (getFootImageView() != null) {
            Drawable drawable = getFootImageView().getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable && ((AnimationDrawable) drawable).isRunning()) {
                ((AnimationDrawable) drawable).stop();
            }
            // INVISIBLE, unlike GONE, keeps the footer row's space in the layout.
            getFootImageView().setVisibility(View.INVISIBLE);
        }
    }

    protected ImageView getFootImageView() {
        // The footer is looked up among the recycler's current children, so it is null when that
        // row is not laid out and the footer calls do nothing.
        View view = recyclerView.findViewById(R.id.iv_refresh_foot);
        return view != null ? (ImageView) view : null;
    }


}
