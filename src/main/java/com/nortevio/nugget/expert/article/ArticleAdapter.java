/*
 * Renders one expert's articles as list rows with a cover image, title, month-day date and read
 * count, and opens the tapped article's link in a web view with share data. It also logs a click
 * event for each tap. getLastCreatedAt gives the paging cursor that ArticlePresenter passes to
 * ArticleModel to fetch the next page.
 */
package com.nortevio.nugget.expert.article;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.httpprovider.data.Article;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.adapterHeler.BaseRefreshAdapter;
import com.nortevio.nugget.support.webview.WebViewIntents;
import com.nortevio.nugget.support.webview.data.Share;
import com.nortevio.sensorsdata.SensorsAnalytics.SensorsEventBuilder;
import com.nortevio.support.core.utils.DateUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ArticleAdapter extends BaseRefreshAdapter implements BaseQuickAdapter.OnItemClickListener {
    private Activity activity;

    public ArticleAdapter(Activity activity) {
        super(R.layout.item_article);
        // The adapter is its own click listener, so taps on any row arrive in onItemClick below.
        this.setOnItemClickListener(this);
        this.activity = activity;
    }

    private void renderArticle(BaseViewHolder helper, Article article) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(article.title);

        ImageView ivCover = helper.getView(R.id.iv_cover);
        Resources res = ivCover.getContext().getResources();
        // The cover is decoded at the size set in dimension resources and center-cropped to fill
        // it; the placeholder is shown while loading and if loading fails.
        int width = res.getDimensionPixelSize(R.dimen.article_cover_width);
        int height = res.getDimensionPixelSize(R.dimen.article_cover_height);
        GlideUtil.with(ivCover.getContext()).load(article.cover)
                .override(width, height).centerCrop().placeholder(R.mipmap.image_place_holder)
                .error(R.mipmap.image_place_holder).into(ivCover);

        TextView tvTime = helper.getView(R.id.tv_time);
        // Only month and day are shown, for example "03-15".
        tvTime.setText(DateUtils2.formatDate(article.createdAt, "MM-dd"));

        TextView tvReadCount = helper.getView(R.id.tv_read_count);
        // readSum is formatted into the article_read_time string resource.
        tvReadCount.setText(res.getString(R.string.article_read_time, article.readSum));
    }

    /**
     * Returns the createdAt of the last loaded row as the cursor for the next page, or 0 while a
     * first page is being loaded or the list is empty. ArticleModel turns 0 into no start time, so
     * a refresh asks for the newest articles; if the last row has createdAt 1000, the next request
     * passes 1000.
     */
    public long getLastCreatedAt() {
        long createdAt = 0;
        if (!getFirstPage() && hasItems()) {
            List<Article> dataList = getData();
            createdAt = dataList.get(dataList.size() - 1).createdAt;
        }
        return createdAt;
    }

    /**
     * Protected hook, so a subclass can change how a row is drawn while convert keeps doing the
     * cast.
     */
    protected void convertArticle(BaseViewHolder helper, Article item) {
        renderArticle(helper, item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be an Article; any other type throws ClassCastException here.
        convertArticle(helper, (Article) item);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Article article = (Article) getItem(position);
        String url = article.link;
        // A null or empty description falls back to the app_name_string resource, so the share
        // digest is not left empty.
        String digest = TextUtils.isEmpty(article.description) ?
                mContext.getResources().getString(R.string.app_name_string) : article.description;
        Share share = new Share(article.title, digest, url);
        // The link is used both as the page to load and as the share URL, with a fixed page title
        // string.
        Intent intent = WebViewIntents.urlWithShareIntent(activity, url, "详情", share);
        activity.startActivity(intent);
        // The event is recorded after the page is launched, with the article title as the
        // newsTitle property.
        new SensorsEventBuilder("NativeAppClick").setTitle("名家专区")
                .setElementContent("点击名家文章列表").putProperty("newsTitle", article.title).track();
    }
}
