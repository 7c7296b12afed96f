/*
 * Feeds a grid with one square ImageView per emoji code, plus one extra cell at the end that shows
 * a delete icon. Each code becomes a drawable id through EmotionUtils.getEmojiResource, using the
 * source type given at construction.
 */
package com.nortevio.ytxemotionkeyboard.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortevio.ytxemotionkeyboard.R;
import com.nortevio.ytxemotionkeyboard.utils.EmotionUtils;

import java.util.List;

/**
 *
 * 表情，图标map{}标准格式的适配器
 *
 */
public class EmotionGridAdapter extends BaseAdapter {
	
    private List<String> emojiCodes;
    private int itemSize;
    /**
     * Passed unchanged to EmotionUtils.getEmojiResource, where only type 1 looks the code up in
     * its table.
     */
    private int sourceType;  //图片资源来源

    public EmotionGridAdapter(List<String> emojiCodes, int itemSize, int sourceType) {
        this.emojiCodes = emojiCodes;
        this.itemSize = itemSize;
        this.sourceType = sourceType;
    }

    public String getEmojiCode(int position) {
        return emojiCodes.get(position);
    }

    @Override
    public int getCount() {
        // One more than the number of codes, because the last position is the delete cell; for
        // example, 20 codes give 21 cells, with the delete icon at position 20.
        return emojiCodes.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getEmojiCode(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        // An eighth of the cell on each side; for example, an itemSize of 96 gives 12 px of
        // padding and leaves 72 px for the image.
        imageView.setPadding(itemSize / 8, itemSize / 8, itemSize / 8, itemSize / 8);
        imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        if (position == getCount() - 1) {
            imageView.setImageResource(R.drawable.compose_emotion_delete);
        } else {
            String emojiCode = emojiCodes.get(position);
            imageView.setImageResource(EmotionUtils.getEmojiResource(sourceType, emojiCode));
        }
        return imageView;
    }
}
