package com.nortevio.nugget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;

/**
 * One tile of the quant pool: name, code, price, change and the yield since the pool's open price.
 * QuantificatFragment finds a tile by stockCode (the code without its market).
 */
public class QuantificatRectangleLayout extends LinearLayout {
    public String stockCode = "";
    private final TextView nameView;
    private final TextView codeView;
    private final TextView priceView;
    private final TextView percentView;
    private final TextView yieldView;

    public QuantificatRectangleLayout(Context context) {
        this(context, null);
    }

    public QuantificatRectangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        nameView = addText();
        codeView = addText();
        priceView = addText();
        percentView = addText();
        yieldView = addText();
    }

    private TextView addText() {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setStockCode(String code) {
        stockCode = code == null ? "" : code;
        codeView.setText(stockCode);
    }

    /** The latest price, or the last close while there is no trade yet. */
    public void setPrice(float now, float close) {
        float price = now != 0f ? now : close;
        priceView.setText(QuotationFormatter.formatOrDash(price, false, 2));
        priceView.setTextColor(QuotationFormatter.colorForDiff(getContext(), price, close));
    }

    public void setPercent(Quotation quotation) {
        percentView.setText(QuotationFormatter.formatUpDownPercent(quotation));
        percentView.setTextColor(QuotationFormatter.colorForQuotation(getContext(), quotation));
    }

    /** Yield of price over the pool's open price, in percent. */
    public void setYield(double price, Double open) {
        if (open == null || open == 0) {
            yieldView.setText("--");
            return;
        }
        double yield = (price - open) / open * 100;
        yieldView.setText(QuotationFormatter.formatSigned(yield, true, 2));
        yieldView.setTextColor(QuotationFormatter.colorForChange(getContext(), (float) yield));
    }
}
