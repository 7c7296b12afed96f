package com.nortevio.nugget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One index tile of the market page. Its market code is the view's tag (android:tag, e.g. sh000001);
 * below whatever the layout puts in it (the index name) it shows the price, the change and the change
 * in percent.
 */
public class QuoteRectangleLayout extends LinearLayout {

    private TextView currentPriceText;
    private TextView upDownText;
    private TextView upDownPercentText;

    public QuoteRectangleLayout(Context context) {
        this(context, null);
    }

    public QuoteRectangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureTexts();
    }

    private void ensureTexts() {
        if (currentPriceText == null) {
            currentPriceText = addText();
            LinearLayout changes = new LinearLayout(getContext());
            changes.setGravity(Gravity.CENTER);
            addView(changes);
            upDownText = new TextView(getContext());
            upDownPercentText = new TextView(getContext());
            upDownPercentText.setPadding(12, 0, 0, 0);
            changes.addView(upDownText);
            changes.addView(upDownPercentText);
        }
    }

    private TextView addText() {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        addView(text);
        return text;
    }

    public String getStockCode() {
        return getTag() == null ? null : getTag().toString();
    }

    public TextView getCurrentPriceText() {
        ensureTexts();
        return currentPriceText;
    }

    public TextView getUpDownText() {
        ensureTexts();
        return upDownText;
    }

    public TextView getUpDownPercentText() {
        ensureTexts();
        return upDownPercentText;
    }
}
