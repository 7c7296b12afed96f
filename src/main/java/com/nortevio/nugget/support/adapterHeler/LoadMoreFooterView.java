/*
 * Draws the load-more footer of the paged lists: convert reads the library's load-more status and
 * shows one of the loading, failed and ended views, or none in the default state. The loading view
 * also starts or stops a frame animation on the footer image. The layout and the three view ids
 * come from the overridden getters, which the library and the helpers here both read.
 */
package com.nortevio.nugget.support.adapterHeler;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nortevio.nugget.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class LoadMoreFooterView extends LoadMoreView {
    /**
     * Toggles the library's loading view, then drives the optional footer image: on show it sets
     * the loading drawable and starts it unless already running; on hide it stops whatever running
     * AnimationDrawable the image holds. A layout without that image view skips the animation
     * part.
     */
    private void setLoadingVisible(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadingViewId(), visible);
        View refreshFooter = holder.getView(R.id.iv_refresh_foot);
        if (refreshFooter == null)
            return;

        ImageView ivFoot = (ImageView) refreshFooter;
        if (visible) {
            ivFoot.setImageResource(R.drawable.anim_loading);
            // The cast relies on anim_loading being a frame animation; any other drawable type
            // would throw ClassCastException here.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivFoot.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            Drawable drawable = ivFoot.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                if (anim.isRunning()) {
                    anim.stop();
                }
            }
        }
    }

    private void setLoadFailVisible(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadFailViewId(), visible);
    }

    private void setLoadEndVisible(BaseViewHolder holder, boolean visible) {
        int loadEndId = getLoadEndViewId();
        // An id of 0 means there is no end view, so nothing is toggled.
        if (loadEndId != 0) {
            holder.setVisible(loadEndId, visible);
        }
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // 1: default, 2: loading, 3: load failed, 4: load end
        switch (getLoadMoreStatus()) {
            case 1:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case 2:
                setLoadingVisible(holder, true);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case 3:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, true);
                setLoadEndVisible(holder, false);
                break;
            case 4:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, true);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
