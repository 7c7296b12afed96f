/*
 * A chart marker that shows the open, high, low and close of the highlighted candle, its change
 * against a base value, its volume, and either turnover or amplitude. The constructor inflates the
 * marker layout, caches its text views, and applies the theme's fixed colors and border.
 * setChartView must be called before the chart asks for content, because refreshContent reads the
 * adapter's base value, decimal digits and category info through that reference. setAmounts and
 * setType feed the turnover path and choose between turnover and amplitude. Each price is colored
 * by comparing it with the base value.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.ChartDataHelper;
import com.nortevio.stock.chart.util.DensityUtil;
import com.nortevio.stock.chart.util.NumberUtil;
import com.nortevio.stock.chart.util.NumberUtil2;
import com.nortevio.stock.chart.util.QuoteFormatter;
import com.nortevio.stock.chart.view.ChartView;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class KlineMarkView extends MarkerView {

    TextView highValue;
    TextView lowValue;
    TextView openValue;
    TextView closeValue;
    TextView updropValue;
    TextView updropPercentValue;
    TextView changedValue;
    TextView changedPercentValue;
    /**
     * Only setType changes this label's text; refreshContent fills the value beside it.
     */
    TextView changedPercentLabel;

    private ChartView chartView;
    private List<Amount> amounts;
    /**
     * Defaults to the individual path, so turnover is shown unless setType switches to INDEX.
     */
    private QuotationType quotationType = QuotationType.INDIVIDUAL;


    public KlineMarkView(Context context) {
        this(context, null);
    }

    public KlineMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_stock_kline_mark_view, this);
        findViews();
        applyColors();
    }

    private void findViews() {
        highValue = (TextView) findViewById(R.id.tv_high_value);
        lowValue = (TextView) findViewById(R.id.tv_low_value);
        openValue = (TextView) findViewById(R.id.tv_open_value);
        closeValue = (TextView) findViewById(R.id.tv_close_value);
        updropValue = (TextView) findViewById(R.id.tv_updrop_value);
        updropPercentValue = (TextView) findViewById(R.id.tv_updrop_percent_value);
        changedValue = (TextView) findViewById(R.id.tv_changed_value);
        changedPercentValue = (TextView) findViewById(R.id.tv_changed_percent_value);
        changedPercentLabel = (TextView) findViewById(R.id.tv_changed_percent_label);
    }

    /**
     * Label colors and the volume and turnover text colors are set once here. refreshContent never
     * recolors those two value views, so they keep the flat color.
     */
    private void applyColors() {
        final ChartTheme.BarStyle which = ChartTheme.defaultTheme.klineMarker;

        ((TextView) findViewById(R.id.tv_high_label)).setTextColor(which.labelColor);
        ((TextView) findViewById(R.id.tv_low_label)).setTextColor(which.labelColor);
        ((TextView) findViewById(R.id.tv_open_label)).setTextColor(which.labelColor);
        ((TextView) findViewById(R.id.tv_close_label)).setTextColor(which.labelColor);
        ((TextView) findViewById(R.id.tv_updrop_label)).setTextColor(which.labelColor);
        ((TextView) findViewById(R.id.tv_updrop_percent_label)).setTextColor(which.labelColor);
        ((TextView) findViewById(R.id.tv_changed_value)).setTextColor(which.flatColor);
        ((TextView) findViewById(R.id.tv_changed_percent_value)).setTextColor(which.flatColor);

        // 设置背景
        View shape = findViewById(R.id.ll_marker_content);
        // The shape draws the background around ll_marker_content with a 1dp border in the theme's
        // border color over its background color.
        Shape background = new MarkerBackgroundShape(shape, which.backgroundColor, which.borderColor, DensityUtil.dpToPx(getResources(), 1f));
        setBackgroundDrawable(new ShapeDrawable(background));
    }

    public void setChartView(ChartView chart) {
        this.chartView = chart;
        // Also registers this marker on the chart, so one call wires both directions.
        chart.setMarkerView(this);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // A cleared entry or highlight hides the marker instead of leaving stale values on screen.
        if (e == null || highlight == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        // Entries must carry QuoteData and the adapter must be a CandleChartAdapter, or these
        // casts throw ClassCastException.
        QuoteData data = (QuoteData) e.getData();
        float baseValue = ((CandleChartAdapter) chartView.getAdapter()).getBaseValue(data, e.getX());

        final ChartTheme.BarStyle which = ChartTheme.defaultTheme.klineMarker;

        int upColor = which.riseColor;
        int downColor = which.flatColor;
        int normalColor = which.fallColor;

        // Each price takes the flat color when NumberUtil2.isEqual matches the base, the rise
        // color when above it, and the fall color otherwise; e.g. with a base of 10.00, a high of
        // 10.50 gets the rise color and a low of 9.80 the fall color.
        int highColor = NumberUtil2.isEqual(data.high, baseValue) ? downColor : ((data.high > baseValue) ? upColor : normalColor);
        int lowColor = NumberUtil2.isEqual(data.low, baseValue) ? downColor : ((data.low > baseValue) ? upColor : normalColor);
        int openColor = NumberUtil2.isEqual(data.open, baseValue) ? downColor : ((data.open > baseValue) ? upColor : normalColor);
        int closeColor = NumberUtil2.isEqual(data.close, baseValue) ? downColor : ((data.close > baseValue) ? upColor : normalColor);

        int scale = chartView.getAdapter().getDecimalDigits();
        highValue.setText(NumberUtil.format(data.high, scale));
        highValue.setTextColor(highColor);

        lowValue.setText(NumberUtil.format(data.low, scale));
        lowValue.setTextColor(lowColor);

        openValue.setText(NumberUtil.format(data.open, scale));
        openValue.setTextColor(openColor);

        closeValue.setText(NumberUtil.format(data.close, scale));
        closeValue.setTextColor(closeColor);

        float updropPercent = QuoteFormatter.safeRatio(data.close, baseValue);
        String updropPercentString = QuoteFormatter.formatChangeRate(data.close, baseValue);

        // A positive change uses the rise color, exactly zero the flat color, and anything else,
        // including NaN, the fall color. The same color is applied to both change fields.
        int updropColor = updropPercent > 0
                ? upColor
                : (updropPercent == 0.0f ? downColor : normalColor);

        updropValue.setText(QuoteFormatter.formatSigned(updropPercent, true, scale));
        updropValue.setTextColor(updropColor);
        updropPercentValue.setText(updropPercentString);
        updropPercentValue.setTextColor(updropColor);

        // Volume is formatted with 2 decimals in the category's volume unit.
        changedValue.setText(QuoteFormatter.formatAmount(data.volume, 2, chartView.getAdapter().getCategoryInfo().getVolumnUnit()));

        if (quotationType == QuotationType.INDEX) {
            changedPercentValue.setText(QuoteFormatter.formatAmplitude(data, baseValue));
        } else {
            // For category type 0, turnover is derived from volume times 100 against the flow
            // figure resolved from amounts for this candle. The last argument flags a zero-volume
            // candle whose status is false.
            if (chartView.getAdapter().getCategoryInfo().type == 0) {
                changedPercentValue.setText(QuoteFormatter.formatRatio(
                        data.volume * 100.0,
                        ChartDataHelper.resolveFlowMoney(amounts, data),
                        data.volume == 0 && !data.status));
            } else {
                // 重新计算换手率
                double shareOut = chartView.getAdapter().getCategoryInfo().shareOut;
                // Zero or negative outstanding shares would divide by zero or give a negative
                // rate, so "--" is shown instead.
                if (shareOut <= 0.0) {
                    changedPercentValue.setText("--");
                } else {
                    // Example: a volume of 5000 and shareOut of 1000000 give 0.5, which is
                    // formatted with 2 decimals; any "+" sign is dropped before "%" is appended.
                    changedPercentValue.setText(QuoteFormatter.formatSigned(data.volume / shareOut * 100.0, true, 2).replace("+", "") + "%");
                }
            }
        }
    }

    @Override
    public boolean isFixedAtTop() {
        return true;
    }

    public void setAmounts(List<Amount> amounts) {
        this.amounts = amounts;
    }

    /**
     * Types other than INDIVIDUAL and INDEX leave the label text as it was.
     */
    public void setType(QuotationType type) {
        this.quotationType = type;
        if (quotationType == QuotationType.INDIVIDUAL) {
            changedPercentLabel.setText("换手");
        } else if (quotationType == QuotationType.INDEX) {
            changedPercentLabel.setText("振幅");
        }
    }

}
