/*
 * Displays a five-level order book: five sell levels and five buy levels, each with a name label,
 * a price and a volume. The constructor inflates the layout and binds all thirty text views. It
 * then applies the theme's label color to the names and volumes, and its label text size to every
 * view. updateOrder later posts one pass that writes each level's price, price color and volume
 * from a FiveOrder, coloring prices against its preClose. A zero price or volume counts as an
 * empty level and is shown as "--".
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.FiveOrder;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.NumberUtil;
import com.nortevio.stock.chart.util.QuoteFormatter;

public class FiveOrderView extends LinearLayout {
    /**
     * Name labels for each level. They are colored and sized once in the constructor and never
     * rewritten by updateOrder.
     */
    private TextView sell5Name;
    private TextView sell4Name;
    private TextView sell3Name;
    private TextView sell2Name;
    private TextView sell1Name;

    /**
     * Price views. Only these get per-update colors, because applyNameColors leaves them out.
     */
    private TextView sell5Value;
    private TextView sell4Value;
    private TextView sell3Value;
    private TextView sell2Value;
    private TextView sell1Value;

    /**
     * Volume views, filled with the raw volume divided by 100.
     */
    private TextView sell5Number;
    private TextView sell4Number;
    private TextView sell3Number;
    private TextView sell2Number;
    private TextView sell1Number;

    /**
     * The buy side mirrors the sell side, with a name, a price and a volume for each of five
     * levels.
     */
    private TextView buy5Name;
    private TextView buy4Name;
    private TextView buy3Name;
    private TextView buy2Name;
    private TextView buy1Name;

    private TextView buy5Value;
    private TextView buy4Value;
    private TextView buy3Value;
    private TextView buy2Value;
    private TextView buy1Value;

    private TextView buy5Number;
    private TextView buy4Number;
    private TextView buy3Number;
    private TextView buy2Number;
    private TextView buy1Number;

    /**
     * The one- and two-argument constructors chain to the three-argument one, so setup runs in one
     * place.
     */
    public FiveOrderView(Context context) {
        this(context, null);
    }

    public FiveOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated with this view as parent before bindViews can find the
        // children. Binding must come before the theme passes that use the fields.
        LayoutInflater.from(context).inflate(R.layout.widget_stock_five_order, this, true);
        bindViews();

        // Name colors come before text size. The two passes set different properties, so their
        // order does not change the result.
        applyNameColors();
        applyTextSize();
    }

    /**
     * A zero price means an empty level, so it takes the neutral label color instead of an up or
     * down color. Any other price goes to colorOfChange against the previous close.
     */
    private int priceColor(float price, float preClose) {
        if (price == 0) {
            return ChartTheme.defaultTheme.timeAxisStyle.labelColor;
        }
        return QuoteFormatter.colorOfChange(price, preClose);
    }

    private String formatPrice(float price) {
        // A zero price is shown as "--" instead of being formatted. Any other price is formatted
        // with two decimal digits.
        if (price == 0){
            return "--";
        }
        return NumberUtil.format(price, 2);
    }

    private String formatVolume(long volume) {
        // The zero test is on the raw volume, before the division by 100.
        if (volume == 0) {
            return "--";
        }
        // Integer division truncates: 12,345 becomes 123, and 1 to 99 becomes 0, which is
        // formatted rather than shown as "--".
        return QuoteFormatter.formatVolumeLots(volume / 100, 1, false);
    }

        /**
         * Every id must exist in the inflated layout. A missing one leaves its field null, and the
         * later theme or update calls on it throw.
         */
        private void bindViews() {
        sell5Name = findViewById(R.id.tv_sell5_name);
        sell4Name = findViewById(R.id.tv_sell4_name);
        sell3Name = findViewById(R.id.tv_sell3_name);
        sell2Name = findViewById(R.id.tv_sell2_name);
        sell1Name = findViewById(R.id.tv_sell1_name);

        sell5Value = findViewById(R.id.tv_sell5_value);
        sell4Value = findViewById(R.id.tv_sell4_value);
        sell3Value = findViewById(R.id.tv_sell3_value);
        sell2Value = findViewById(R.id.tv_sell2_value);
        sell1Value = findViewById(R.id.tv_sell1_value);

        sell5Number = findViewById(R.id.tv_sell5_number);
        sell4Number = findViewById(R.id.tv_sell4_number);
        sell3Number = findViewById(R.id.tv_sell3_number);
        sell2Number = findViewById(R.id.tv_sell2_number);
        sell1Number = findViewById(R.id.tv_sell1_number);

        buy5Name = findViewById(R.id.tv_buy5_name);
        buy4Name = findViewById(R.id.tv_buy4_name);
        buy3Name = findViewById(R.id.tv_buy3_name);
        buy2Name = findViewById(R.id.tv_buy2_name);
        buy1Name = findViewById(R.id.tv_buy1_name);

        buy5Value = findViewById(R.id.tv_buy5_value);
        buy4Value = findViewById(R.id.tv_buy4_value);
        buy3Value = findViewById(R.id.tv_buy3_value);
        buy2Value = findViewById(R.id.tv_buy2_value);
        buy1Value = findViewById(R.id.tv_buy1_value);

        buy5Number = findViewById(R.id.tv_buy5_number);
        buy4Number = findViewById(R.id.tv_buy4_number);
        buy3Number = findViewById(R.id.tv_buy3_number);
        buy2Number = findViewById(R.id.tv_buy2_number);
        buy1Number = findViewById(R.id.tv_buy1_number);
    }

    /**
     * Names and volumes take the fixed label color once. Price views are skipped here because
     * updateOrder colors them per price.
     */
    private void applyNameColors() {
        buy1Name.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        buy2Name.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        buy3Name.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        buy4Name.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        buy5Name.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        buy1Number.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        buy2Number.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        buy3Number.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        buy4Number.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        buy5Number.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);

        sell1Name.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        sell2Name.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        sell3Name.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        sell4Name.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        sell5Name.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        sell1Number.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        sell2Number.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        sell3Number.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        sell4Number.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
        sell5Number.setTextColor(ChartTheme.defaultTheme.timeAxisStyle.labelColor);
    }

    /**
     * Gives all thirty views, prices included, the same label text size. The one-argument
     * setTextSize reads that size as scaled pixels (sp).
     */
    private void applyTextSize(){
        buy1Name.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy2Name.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy3Name.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy4Name.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy5Name.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy1Number.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy2Number.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy3Number.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy4Number.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy5Number.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);

        sell1Name.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell2Name.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell3Name.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell4Name.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell5Name.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell1Number.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell2Number.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell3Number.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell4Number.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell5Number.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);

        sell1Value.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell2Value.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell3Value.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell4Value.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        sell5Value.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);

        buy1Value.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy2Value.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy3Value.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy4Value.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
        buy5Value.setTextSize(ChartTheme.defaultTheme.timeAxisStyle.labelTextSize);
    }

    public void updateOrder(final FiveOrder order) {
        // post queues the work to run on the UI thread, so updateOrder may be called from another
        // thread. The fields of order are read only when the runnable runs, so changes to the same
        // object before then will show.
        post(new Runnable() {
            @Override
            public void run() {
                // Each level is handled the same way: price text, then price color, then volume.
                // For example, with a preClose of 10.00, a sell price of 10.05 goes to
                // colorOfChange, while 0 shows "--" in the label color.
                sell5Value.setText(formatPrice(order.sellPrice05));
                sell4Value.setText(formatPrice(order.sellPrice04));
                sell3Value.setText(formatPrice(order.sellPrice03));
                sell2Value.setText(formatPrice(order.sellPrice02));
                sell1Value.setText(formatPrice(order.sellPrice01));

                // Every price is compared with the same preClose, so all ten price colors share
                // one reference.
                sell5Value.setTextColor(priceColor(order.sellPrice05, order.preClose));
                sell4Value.setTextColor(priceColor(order.sellPrice04, order.preClose));
                sell3Value.setTextColor(priceColor(order.sellPrice03, order.preClose));
                sell2Value.setTextColor(priceColor(order.sellPrice02, order.preClose));
                sell1Value.setTextColor(priceColor(order.sellPrice01, order.preClose));

                // Volumes keep the fixed label color, and only their text changes on each update.
                sell5Number.setText(formatVolume(order.sellVolume05));
                sell4Number.setText(formatVolume(order.sellVolume04));
                sell3Number.setText(formatVolume(order.sellVolume03));
                sell2Number.setText(formatVolume(order.sellVolume02));
                sell1Number.setText(formatVolume(order.sellVolume01));

                // Buy levels repeat the same three steps. A buy volume of 0 shows "--", while 50
                // shows a formatted 0.
                buy5Value.setText(formatPrice(order.buyPrice05));
                buy4Value.setText(formatPrice(order.buyPrice04));
                buy3Value.setText(formatPrice(order.buyPrice03));
                buy2Value.setText(formatPrice(order.buyPrice02));
                buy1Value.setText(formatPrice(order.buyPrice01));

                buy5Value.setTextColor(priceColor(order.buyPrice05, order.preClose));
                buy4Value.setTextColor(priceColor(order.buyPrice04, order.preClose));
                buy3Value.setTextColor(priceColor(order.buyPrice03, order.preClose));
                buy2Value.setTextColor(priceColor(order.buyPrice02, order.preClose));
                buy1Value.setTextColor(priceColor(order.buyPrice01, order.preClose));

                buy5Number.setText(formatVolume(order.buyVolume05));
                buy4Number.setText(formatVolume(order.buyVolume04));
                buy3Number.setText(formatVolume(order.buyVolume03));
                buy2Number.setText(formatVolume(order.buyVolume02));
                buy1Number.setText(formatVolume(order.buyVolume01));
            }
        });
    }
}
