/*
 * Shows a list of stock quotations and opens the detail screen when a row is tapped. Each row
 * gives the name and code, the change percent or a delisted notice, the net inflow amount and
 * proportion, and a selection date. setNewData fills both the list and a map keyed by market code.
 * updateQuotation copies each live update into the matching list object found through that map, so
 * the list sees the change without its items being replaced. Redraws from updates are coalesced:
 * at most one full refresh is posted per 100 ms, and clearQuotations cancels a pending one.
 */
package com.nortevio.nugget.quote.select.unauthorizedMultiaspect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.detail.QotationDetailActivity;
import com.nortevio.stock.chart.util.NumberUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MultiaspectStockAdapter extends BaseQuickAdapter<Quotation, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
  /**
   * Created with no Looper argument, so the refresh runs on the thread that constructed the
   * adapter, and that thread must have a Looper.
   */
  private Handler handler = new Handler();
  private Activity activity;
  /**
   * True from the moment a refresh is posted until it runs. While it is true, further
   * scheduleNotify calls do nothing.
   */
  private boolean notifyPending;
  private Runnable notifyRunnable = new Runnable() {
    @Override
    public void run() {
      notifyDataChanged();
      notifyPending = false;
    }
  };
  /**
   * Holds the same objects as the adapter's list, so changing an entry changes what the next bind
   * shows. A later item with the same market code replaces the earlier one.
   */
  private Map<String, Quotation> quotations = new HashMap<>();


  public MultiaspectStockAdapter(Activity activity) {
    super(R.layout.item_unauthorized_multiaspect_stock);
    this.activity = activity;
    setOnItemClickListener(this);
  }

  @Override
  protected BaseViewHolder createBaseViewHolder(View view) {
    // Returning MyViewHolder here is what makes the cast in convert valid.
    return new MyViewHolder(view);
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, Quotation quotation) {
    bindHolder((MyViewHolder) baseViewHolder, quotation);
  }

  @Override
  public void setNewData(List<Quotation> data) {
    super.setNewData(data);
    // The map is not cleared here, so entries from an earlier list stay in it until
    // clearQuotations is called.
    putQuotations(data);
  }

  private void putQuotations(List<Quotation> quotationList) {
    for (Quotation quotation : quotationList) {
      quotations.put(quotation.getMarketCode(), quotation);
    }
  }

  private void notifyDataChanged() {
    notifyDataSetChanged();
  }

  public void clearQuotations() {
    quotations.clear();
    // The posted refresh is cancelled and the flag reset together to keep them in step. Resetting
    // only the flag would let a second refresh be posted while the first is still queued.
    handler.removeCallbacks(notifyRunnable);
    notifyPending = false;
  }

  public void updateQuotation(Quotation quotation) {
    // Only seven quote fields are copied; jzb, je and date from the initial list are kept. A
    // refresh is scheduled even when no row matches the code.
    Quotation item = quotations.get(quotation.getMarketCode());
    if (item != null && quotation != null) {
      item.name = quotation.name;
      item.code = quotation.code;
      item.market = quotation.market;
      item.now = quotation.now;
      item.state = quotation.state;
      item.upDownPercent = quotation.upDownPercent;
      item.upDown = quotation.upDown;
    }
    scheduleNotify();
  }

  protected void bindHolder(MyViewHolder holder, Quotation item) {
    holder.bindQuotation(item);
  }

  public void scheduleNotify() {
    if (!notifyPending) {
      notifyPending = true;
      // Example: ten updates within 100 ms post one refresh; an eleventh update, arriving after
      // that refresh ran, posts the next one.
      handler.postDelayed(notifyRunnable, 100);
    }
  }

  static public class MyViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_stock_name)
    TextView stockName;
    @BindView(R.id.tv_up_percent)
    TextView upPercent;
    @BindView(R.id.tv_desc)
    TextView desc;
    @BindView(R.id.tv_net_inflow)
    TextView netInflow;
    @BindView(R.id.tv_net_proportion)
    TextView netProportion;
    /**
     * Colour applied to the amount part of the inflow and proportion texts.
     */
    private int grayColor = Color.parseColor("#333333");

    DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
    DateTimeFormatter shortDateFormatter = DateTimeFormat.forPattern("MM-dd");

    /**
     * 净流入
     */
    @BindDimen(R.dimen.net_flow_text_size)
    int netFlowTextSize;


    public MyViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Takes the raw amount as a decimal string and scales it. Magnitudes of at least 100,000,000
     * are divided by 100,000,000, given two decimals and the suffix 亿; all others are divided by
     * 10,000, given no decimals and the suffix 万. Example: "250000000" is 25000 after the first
     * division, so it becomes format(2.5, 2) + 亿, while "35000000" is 3500, so it becomes
     * format(3500, 0) + 万. A non-numeric string throws NumberFormatException.
     */
    private String formatAmount(String strValue) {
      if (Double.valueOf(strValue) / 10000 >= 10000 || Double.valueOf(strValue) / 10000 <= -10000) {
        return NumberUtil.format(Double.valueOf(strValue) / 100000000, 2) + "亿";
      } else {
        return NumberUtil.format(Double.valueOf(strValue) / 10000, 0) + "万";
      }
    }

    public void bindQuotation(Quotation quotation) {
      // When the quotation has no name, nothing is written to the row. toQuotations in the
      // presenter sets no name, so a name appears only once updateQuotation has copied one in.
      if (!TextUtils.isEmpty(quotation.name)) {
        Context ctx = itemView.getContext();
        stockName.setText(quotation.name + " " + quotation.code);

        // A null state is treated like NORMAL. Any other state shows the delisted text in the gray
        // list colour.
        if (quotation.state == Quotation.STATE.NORMAL || quotation.state == null) {
          upPercent.setText(QuotationFormatter.formatUpDownPercent(quotation));
          upPercent.setTextColor(QuotationFormatter.colorForQuotation(NuggetApplication.getInstance(), quotation));
        } else {
          upPercent.setText(ctx.getResources().getString(R.string.text_optional_stock_delist));
          upPercent.setTextColor(ctx.getResources().getColor(R.color.op_s_list_item_gray_text_color));
        }

        if (!TextUtils.isEmpty(quotation.je)) {
          String inflowAmount = formatAmount(quotation.je);
          String inflowText = ctx.getString(R.string.inflow, inflowAmount);
          // The span runs from where the amount starts in the localized sentence to the sentence's
          // end. Only the amount and any text after it get the colour and the net-flow size.
          int startIndex = inflowText.indexOf(inflowAmount);
          SpannableString spannable = new SpannableString(inflowText);
          spannable.setSpan(new ForegroundColorSpan(grayColor), startIndex, inflowText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          spannable.setSpan(new AbsoluteSizeSpan(netFlowTextSize), startIndex, inflowText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          netInflow.setText(spannable);
        }

        if (!TextUtils.isEmpty(quotation.jzb)) {
          // jzb is a fraction, so "0.1234" becomes 12.34 and is formatted with two decimals. Any
          // plus sign is removed, so positive values show unsigned while negative ones keep their
          // minus.
          String proportionValue = QuotationFormatter.formatSigned(Double.valueOf(quotation.jzb) * 100, false, 2).replace("+", "");
          String netProportionTxt = ctx.getString(R.string.inflow_proportion, proportionValue);
          int start = netProportionTxt.indexOf(proportionValue);
          SpannableString spannable = new SpannableString(netProportionTxt);
          spannable.setSpan(new ForegroundColorSpan(grayColor), start, netProportionTxt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          spannable.setSpan(new AbsoluteSizeSpan(netFlowTextSize), start, netProportionTxt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          netProportion.setText(spannable);
        }

        if (!TextUtils.isEmpty(quotation.date)) {
          // The date must match yyyy-MM-dd; only the month and day are shown.
          DateTime dateTime = dateFormatter.parseDateTime(quotation.date);
          String shortDate = dateTime.toString(shortDateFormatter);
          desc.setText(ctx.getString(R.string.home_hot_nugget_be_selected, shortDate));
        }
      }
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
    // The item is checked for null before the intent is built from it.
    Quotation item = getItem(i);
    if (item != null) {
      activity.startActivity(QotationDetailActivity.buildIntent(activity, item));
    }
  }
}
