/*
 * Builds a paged emoji picker. The emoji names from EmotionUtils are split into pages of 20, and
 * each page is shown as a seven-column GridView sized from the screen width. The pages go into a
 * ViewPager, and a dot indicator follows page changes. Taps are reported to an
 * OnEmojiSelectedListener, with the grid's last cell reported as a delete action. If the static
 * EmotionInputController.getShowOnStart() flag is on when a page is built, long-pressing a cell
 * shows a preview popup that closes when the finger lifts. The map type read from the arguments
 * goes to every grid adapter and with every reported emoji.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nortevio.ytxemotionkeyboard.R;
import com.nortevio.ytxemotionkeyboard.adapter.EmotionGridAdapter;
import com.nortevio.ytxemotionkeyboard.adapter.EmotionPagerAdapter;
import com.nortevio.ytxemotionkeyboard.model.EmojiActionType;
import com.nortevio.ytxemotionkeyboard.utils.DisplayUtils;
import com.nortevio.ytxemotionkeyboard.utils.EmotionUtils;
import com.nortevio.ytxemotionkeyboard.widget.EmojiIndicatorView;
import com.nortevio.ytxemotionkeyboard.widget.EmojiPreviewPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持多排表情
 */
public class EmotiomComplateFragment extends EmojiBaseFragment {
    private ViewPager viewPager;
    /**
     * Set through setEmojiSelectListener and read only when a tap happens, so a listener set after
     * the pages are built still receives taps. While it is null, taps are ignored.
     */
    OnEmojiSelectedListener emojiSelectListener;
    private EmotionPagerAdapter pagerAdapter;
    private EmojiIndicatorView indicatorView;
    private EmojiPreviewPopup previewPopup;
    /**
     * Read from the "EMOTION_MAP_TYPE" argument in findViews before any grid is built, because
     * each adapter receives it at construction.
     */
    private int emotionMapType;

    /**
     * horizontalSpacing receives the screen width and is used only as the grid's layout width.
     * paddingLeft sets all four paddings and the column gap, and doubled it sets the row gap,
     * which matches the height initPages computes.
     */
    private GridView createGridView(List<String> data, int horizontalSpacing, int paddingLeft, int itemWidth, int viewpagerHeight) {
        GridView gridView = new GridView(getContext());
        gridView.setSelector(android.R.color.transparent);
        gridView.setNumColumns(7);
        gridView.setPadding(paddingLeft, paddingLeft, paddingLeft, paddingLeft);
        gridView.setHorizontalSpacing(paddingLeft);
        gridView.setVerticalSpacing(paddingLeft * 2);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(horizontalSpacing, viewpagerHeight));
        final EmotionGridAdapter adapter = new EmotionGridAdapter(data, itemWidth, emotionMapType);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("EmotiomComplateFragment", "onItemClick");
                if (emojiSelectListener != null) {
                    // 最后一项是删除键
                    if (position == adapter.getCount() - 1) {
                        // The delete action carries map type 0 and an empty code; the receiver in
                        // EmotionTextInputFragment checks only the action type for it.
                        emojiSelectListener.onEmojiSelected(EmojiActionType.DELATE, 0, "");
                    } else {
                        emojiSelectListener.onEmojiSelected(EmojiActionType.EMOJI, emotionMapType, adapter.getEmojiCode(position));
                    }
                }
            }
        });

        // The preview listeners are attached only if the static flag is already true when this
        // page is built; changing the flag later does not affect grids that already exist.
        if (EmotionInputController.getShowOnStart()) {
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Log.d("EmotiomComplateFragment", "onItemLongClick-->" + "view.getLeft():" + view.getLeft() + " view.getTop(): " + view.getTop());

                    int xOff = 0;
                    int yOff = 0;
                    // The last cell gets no preview. Other cells place the popup 15 dp to the
                    // right of and 92 dp above the pressed cell's drop-down position.
                    if (position != adapter.getCount() - 1) {
                        xOff = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, getContext().getResources().getDisplayMetrics());
                        yOff = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92f, getContext().getResources().getDisplayMetrics());
                        showPreviewAt(view, xOff, yOff);
                    }
                    // Returning false leaves the long press unconsumed, so the grid's own gesture
                    // handling continues.
                    return false;
                }
            });
            gridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Dismissing on UP or CANCEL keeps the preview visible only while the finger
                    // stays down. Returning false lets the grid still receive the touch for clicks
                    // and scrolling.
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL ||
                            motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        dismissPreview();
                    }
                    return false;
                }
            });
        }

        return gridView;
    }

    /**
     * 显示预览
     */
    private void showPreviewAt(View view, int xOff, int yOff) {
        if (previewPopup != null) {
            previewPopup.showAsDropDown(view, xOff, yOff);
        }
    }

    /**
     * 创建预览弹窗
     */
    private void createPreviewPopup() {
        previewPopup = new EmojiPreviewPopup(getActivity());
    }

    private void dismissPreview() {
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        }
    }

    private void initPages() {
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getContext().getResources().getDisplayMetrics());
        // Seven items and eight equal gaps (two edge paddings plus six column spacings) fill the
        // screen width. For example, a width of 1080 px with 12 dp = 36 px gives (1080 - 288) / 7
        // = 113 px per item.
        int itemWidth = (screenWidth - padding * 8) / 7;
        // The height fits three rows plus top and bottom padding and two row gaps of twice the
        // padding: 113 * 3 + 36 * 6 = 555 px.
        int viewpagerHeight = itemWidth * 3 + padding * 6;
        List<GridView> pages = new ArrayList<>();
        List<String> itemDatas = new ArrayList<>();
        ArrayList<String> emojis = EmotionUtils.getEmojiNames();
        for (int i = 0; i < emojis.size(); i++) {
            itemDatas.add(emojis.get(i));
            // A full page of 20 names is handed to its grid, and a fresh list is started for the
            // next page instead of clearing the old one. For example, 45 names give pages of 20,
            // 20 and 5.
            if (itemDatas.size() == 20) {
                GridView gridView = createGridView(itemDatas, screenWidth, padding, itemWidth, viewpagerHeight);
                pages.add(gridView);
                itemDatas = new ArrayList<>();
            }
        }

        //最后补上一页
        if (itemDatas.size() > 0) {
            GridView gridView = createGridView(itemDatas, screenWidth, padding, itemWidth, viewpagerHeight);
            pages.add(gridView);
        }

        // An empty emoji list yields zero pages and an indicator count of 0.
        indicatorView.setIndicatorCount(pages.size());
        pagerAdapter = new EmotionPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, viewpagerHeight);
        viewPager.setLayoutParams(params);
    }

    protected void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the previously selected page so the indicator can move away from it. It starts
            // at 0 to match the pager's first page.
            int oldPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.moveIndicator(oldPosition, position);
                oldPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initView(View view) {
        // findViews builds the pages first, so the map type and views are set before the popup and
        // page listener. The popup field is read only when a long press happens, so creating it
        // after the grids still works.
        findViews(view);
        createPreviewPopup();
        addPageListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complate_emotion, container, false);
    }

    public void setEmojiSelectListener(OnEmojiSelectedListener emojiSelectListener) {
        this.emojiSelectListener = emojiSelectListener;
    }

    /**
     * 重置表情Tab页到第一页
     */
    public void resetToFirstPage() {
        if (viewPager != null) {
            // If this changes the page, onPageSelected fires and the indicator moves back as well.
            viewPager.setCurrentItem(0);
        }
    }

    protected void findViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_complate_emotion_layout);
        indicatorView = (EmojiIndicatorView) view.findViewById(R.id.ll_point_group);
        // A missing key makes getInt return 0.
        emotionMapType = arguments.getInt("EMOTION_MAP_TYPE");
        // initPages uses viewPager, indicatorView and emotionMapType, so it must run after they
        // are assigned here.
        initPages();
    }

    public interface OnEmojiSelectedListener {
        void onEmojiSelected(EmojiActionType actionType, int emotionMapType, String emojiResId);
    }
}
