/*
 * Shows a marker for the highlighted point of a time-series price chart, with its time, price,
 * change, change percent and volume. The constructor inflates the layout, binds the text views,
 * and applies theme colors and a bordered background. setChartView must then link the marker to an
 * AvgChartView. On each refresh that has an entry, that chart's adapter supplies the previous
 * close, the decimal digits and the volume unit. The chart passes the highlighted Entry to
 * refreshContent, and that entry's data must be a QuoteData.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DensityUtil;
import com.nortevio.stock.chart.util.NumberUtil;
import com.nortevio.stock.chart.util.QuoteFormatter;
import com.nortevio.stock.chart.view.AvgChartView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;

import org.joda.time.DateTime;

public class AvgMarkView extends MarkerView {
    /**
     * Set only by setChartView. refreshContent uses it without a null check, so setChartView must
     * run before the first highlighted entry arrives.
     */
    private AvgChartView chartView;
    TextView timeView;
    TextView priceValueView;
    TextView upDropValueView;
    TextView upDropPercentView;
    TextView changedValueView;

    public AvgMarkView(Context context) {
        this(context, null);
    }

    public AvgMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvgMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before bindViews and applyTheme, because both look up children of
        // the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.widget_stock_avg_mark_view, this);
        bindViews();
        applyTheme();
    }

    private void bindViews() {
        timeView = findViewById(R.id.tv_time);
        priceValueView = findViewById(R.id.tv_price_value);
        upDropValueView = findViewById(R.id.tv_updrop_value);
        upDropPercentView = findViewById(R.id.tv_updrop_percent_value);
        changedValueView = findViewById(R.id.tv_changed_value);
    }

    private void applyTheme() {
        ChartTheme.BarStyle barStyle = ChartTheme.defaultTheme.barStyle;
        ((TextView) findViewById(R.id.tv_time)).setTextColor(barStyle.textColor);
        ((TextView) findViewById(R.id.tv_price_label)).setTextColor(barStyle.borderColor);
        ((TextView) findViewById(R.id.tv_updrop_label)).setTextColor(barStyle.borderColor);

        View contentView = findViewById(R.id.ll_marker_content);
        // The shape gets the content view, the theme's up and down colors, and a width of 1 dp
        // converted to pixels for this screen.
        MarkerBackgroundShape shape = new MarkerBackgroundShape(contentView, barStyle.upColor, barStyle.downColor,
                DensityUtil.dpToPx(getResources(), 1.0F));
        setBackgroundDrawable(new ShapeDrawable(shape));
    }

    public void setChartView(AvgChartView chartView) {
        // Registers this marker on the chart, so the link runs both ways: the chart shows this
        // view, and this view reads the chart's adapter.
        this.chartView = chartView;
        chartView.setMarkerView(this);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A null entry or highlight hides the marker instead of leaving stale text visible.
        if (e == null || highlight == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Entries fed to the chart must carry QuoteData, or this cast throws.
        QuoteData quoteData = (QuoteData) e.getData();
        float preClosePrice = chartView.getAdapter().getPreClose();
        float price = quoteData.close;
        DateTime dateTime = quoteData.tradeDate;

        ChartTheme.BarStyle barStyle = ChartTheme.defaultTheme.barStyle;
        // A price equal to the previous close counts as up. With a preClose of 10.00, a price of
        // 10.00 picks maColor and 9.99 picks maColor3.
        int safePriceColor = price >= preClosePrice ? barStyle.maColor : barStyle.maColor3;
        int additionalColor = barStyle.maColor2;

        // The Joda pattern HH:mm gives 24-hour time, such as 14:05.
        timeView.setText(dateTime.toString("HH:mm"));
        timeView.setTextColor(additionalColor);

        priceValueView.setText(NumberUtil.format(price, chartView.getAdapter().getDecimalDigits()));
        priceValueView.setTextColor(safePriceColor);

        // Takes the safeRatio of price and previous close and formats it signed with the adapter's
        // decimal digits. The percent view below always uses two digits.
        float updown = QuoteFormatter.safeRatio(price, preClosePrice);
        String updownStr = QuoteFormatter.formatSigned(updown, true, chartView.getAdapter().getDecimalDigits());
        upDropValueView.setText(updownStr);
        upDropValueView.setTextColor(safePriceColor);

        upDropPercentView.setText(QuoteFormatter.formatCloseChange(quoteData, preClosePrice, 2));
        upDropPercentView.setTextColor(safePriceColor);

        changedValueView.setText(QuoteFormatter.formatAmount(
                quoteData.volume,
                2,
                chartView.getAdapter().getCategoryInfo().getVolumnUnit()));
        changedValueView.setTextColor(additionalColor);
    }

    @Override
    public boolean isFixedAtTop() {
        return true;
    }
}
