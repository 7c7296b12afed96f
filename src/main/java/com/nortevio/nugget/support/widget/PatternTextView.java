/*
 * setContentText scans the given text with four regular expressions and lays spans over it:
 * clickable spans for stock symbols and web addresses, colour-only spans for @names and bracketed
 * emoji names. The stock symbols found are also kept in text order, for handleClick to use. The
 * noCheck switches are read only inside setContentText, so they must be set before the text; the
 * listeners are read when a link is tapped.
 */
package com.nortevio.nugget.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text that turns what it recognises into links: stock symbols (market + code, "sh600036") open
 * the stock through the stock listener; web addresses and @names unless switched off.
 */
public class PatternTextView extends TextView {

    public interface OnStockClickListener {
        void onStockClick(String stockCode);
    }

    public interface OnHttpClickListener {
        void onHttpClick(String url);
    }

    /**
     * A market prefix in any case followed by exactly six digits, standing as a whole word:
     * "SZ000001" matches, "sh6000361" does not.
     */
    private static final Pattern STOCK = Pattern.compile("(?i)\\b(sh|sz)\\d{6}\\b");
    private static final Pattern HTTP = Pattern.compile("https?://[\\w./?%&=#:~+-]+");
    private static final Pattern ATTENTION = Pattern.compile("@[^\\s@:：]+");
    /**
     * One to eight characters between square brackets, with no spaces or brackets inside, such as
     * "[smile]".
     */
    private static final Pattern EMOJI = Pattern.compile("\\[[^\\[\\]\\s]{1,8}\\]");

    private boolean noCheckAttention;
    private boolean noCheckEmoji;
    private boolean noCheckHttp;
    private String contentText = "";
    private OnStockClickListener stockClickListener;
    private OnHttpClickListener httpClickListener;
    /**
     * The symbols of the current text in the order they appear, lower-cased; cleared and refilled
     * on each setContentText.
     */
    private final List<String> stocks = new ArrayList<>();

    public PatternTextView(Context context) {
        this(context, null);
    }

    public PatternTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod is what lets taps on the ClickableSpan and URLSpan ranges reach their
        // onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnClickListener(new PatternTextClickListener(this));
    }

    public void setNoCheckAttention(boolean noCheckAttention) {
        this.noCheckAttention = noCheckAttention;
    }

    public void setNoCheckEmoji(boolean noCheckEmoji) {
        this.noCheckEmoji = noCheckEmoji;
    }

    public void setNoCheckHttp(boolean noCheckHttp) {
        this.noCheckHttp = noCheckHttp;
    }

    public void setStockClickListener(OnStockClickListener stockClickListener) {
        this.stockClickListener = stockClickListener;
    }

    /** Web addresses in the text go to this listener when set, instead of the browser. */
    public void setHttpClickListener(OnHttpClickListener httpClickListener) {
        this.httpClickListener = httpClickListener;
    }

    /** The text as it was given, without the link marks. */
    public CharSequence getContentText() {
        return contentText;
    }

    public void setContentText(String text) {
        // Null becomes an empty string, so getContentText never returns null.
        contentText = text == null ? "" : text;
        stocks.clear();
        SpannableStringBuilder builder = new SpannableStringBuilder(contentText);
        Matcher stock = STOCK.matcher(contentText);
        while (stock.find()) {
            // Lower-cased so "SH600036" and "sh600036" reach the listener in the same form.
            final String code = stock.group().toLowerCase();
            stocks.add(code);
            // Stock spans are set whatever the switches say; the noCheck flags only cover the
            // other three kinds.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openStock(code);
                }
            }, stock.start(), stock.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!noCheckHttp) {
            Matcher http = HTTP.matcher(contentText);
            while (http.find()) {
                builder.setSpan(new URLSpan(http.group()) {
                    @Override
                    public void onClick(View widget) {
                        // The listener is read at tap time, so one set after the text still takes
                        // effect; without one, URLSpan's default handling opens the address.
                        if (httpClickListener != null) {
                            httpClickListener.onHttpClick(getURL());
                        } else {
                            super.onClick(widget);
                        }
                    }
                }, http.start(), http.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!noCheckAttention) {
            Matcher attention = ATTENTION.matcher(contentText);
            while (attention.find()) {
                // Colour only: @names get no click handling of their own.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3d7fd6")), attention.start(), attention.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!noCheckEmoji) {
            Matcher emoji = EMOJI.matcher(contentText);
            while (emoji.find()) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f5a623")), emoji.start(), emoji.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The view shows the spanned copy, while contentText keeps the plain string.
        setText(builder);
    }

    private void openStock(String code) {
        if (stockClickListener != null) {
            stockClickListener.onStockClick(code);
        }
    }

    /** A tap on the text outside its links opens the first stock it names, if any. */
    void handleClick(View view) {
        if (!stocks.isEmpty()) {
            // The first entry is the earliest symbol in the text, since matches were added in the
            // order find returned them.
            openStock(stocks.get(0));
        }
    }
}
