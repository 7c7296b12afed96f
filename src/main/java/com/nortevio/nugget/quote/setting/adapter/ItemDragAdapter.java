/*
 * Drives the editable optional-stock list, where each row shows a quotation with a checkbox, a pin
 * button and a drag handle. bindItem runs the base adapter's binding and restyles pinned rows. It
 * then attaches the three click listener classes, which call back into onCheckBoxClick,
 * onCheckboxContainerClick and onStickClick. moveItem keeps pinned rows ahead of unpinned ones
 * after a drag. Both lists are static, so every adapter instance shares the same rows and the same
 * selection until clearAll empties them.
 */
package com.nortevio.nugget.quote.setting.adapter;

import android.os.Build;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ItemDragAdapter extends BaseItemDraggableAdapter implements View.OnTouchListener {

  /**
   * This list is handed to the base adapter in the constructor. It is refilled in place by
   * setQuotations and emptied by clearAll, never reassigned, so the object given to the base class
   * is the one that changes.
   */
  private static List<Quotation> allQuotations = new ArrayList<>();
  /**
   * Selected quotations, kept in step with each item's checked flag by the two click handlers and
   * checkAll.
   */
  private static List<Quotation> checkedQuotations = new ArrayList<>();
  OnSelectionChangedListener selectionListener;
  OnStickToggleListener stickListener;

  public ItemDragAdapter() {
    super(R.layout.item_optional_setting, allQuotations);
  }

  /**
   * Applies the row background, pin icon and drag-handle visibility together. Both calls in
   * bindItem pass View.VISIBLE, so the handle shows on every row.
   */
  private void applyItemStyle(OptionalStockSettingViewHolder holder, int backgroundRes, int stickRes, int dragVisibility) {
    holder.rootContainer.setBackgroundDrawable(holder.rootContainer.getResources().getDrawable(backgroundRes));
    holder.stick.setImageResource(stickRes);
    holder.drag.setVisibility(dragVisibility);
  }

  /**
   * Always makes the iv_drag handle the view that starts a drag, whatever helper is passed.
   */
  @Override
  public void enableDragItem(ItemTouchHelper itemTouchHelper) {
    enableDragItem(itemTouchHelper, R.id.iv_drag, true);
  }

  /**
   * Re-applies iv_drag as the toggle view after the base class changes its long-press setting.
   */
  @Override
  public void setToggleDragOnLongPress(boolean longPressDragEnabled) {
    super.setToggleDragOnLongPress(longPressDragEnabled);
    setToggleViewId(R.id.iv_drag);
  }

  /**
   * Hides the divider only under the last row: with 5 quotations, only position 4 gets INVISIBLE.
   * INVISIBLE rather than GONE keeps each row the same height.
   */
  private void updateCutLine(OptionalStockSettingViewHolder holder, int position) {
    holder.cutLine.setVisibility(position == allQuotations.size() - 1 ? View.INVISIBLE : View.VISIBLE);
  }

  /**
   * Both onBindViewHolder overloads cast to OptionalStockSettingViewHolder, so every row holder
   * must be that class or binding throws ClassCastException.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    bindItem((OptionalStockSettingViewHolder) holder, i);
  }

  /**
   * Listeners are rebuilt on every bind because rows are recycled. Each new listener captures the
   * current item, and the stick listener also captures this position, which onStickToggled
   * receives unchanged.
   */
  public void bindItem(OptionalStockSettingViewHolder holder, final int position) {
    super.onBindViewHolder(holder, position);
    final Quotation item = (Quotation) getItem(position);
    holder.itemView.setOnLongClickListener(null);
    bindCheckBox(holder, item);
    bindCheckboxContainer(holder, item);
    holder.stick.setOnTouchListener(this);
    holder.stick.setOnClickListener(new StickClickListener(this, item, position));

    // A null item falls through to the normal style.
    if (item != null && item.isTop) {
      // top item
      applyItemStyle(holder, R.drawable.bg_stock_list_top_item, R.mipmap.ic_optional_stock_setting_stick_focus, View.VISIBLE);
    } else {
      // normal item
      applyItemStyle(holder, R.drawable.bg_previous_item, R.mipmap.ic_optional_stock_setting_stick_normal, View.VISIBLE);
    }
    updateCutLine(holder, position);
  }

  /**
   * Reached through convert. Restoring the checkbox from item.checked stops a recycled row from
   * showing the previous quotation's selection.
   */
  protected void bindQuotation(OptionalStockSettingViewHolder holder, Quotation item) {
    holder.checkBox.setChecked(item.checked);
    holder.stockId.setText(item.code);
    holder.stockName.setText(item.name);
  }

  /**
   * The checkbox has already toggled itself when its click listener runs, so its new state decides
   * whether item joins or leaves checkedQuotations. The listener is notified after the list
   * changes.
   */
  final void onCheckBoxClick(OptionalStockSettingViewHolder holder, Quotation item, View view) {
    if (holder.checkBox.isChecked()) {
      item.checked = true;
      checkedQuotations.add(item);
    } else {
      item.checked = false;
      checkedQuotations.remove(item);
    }
    if (selectionListener != null) {
      selectionListener.onSelectionChanged();
    }
  }

  /**
   * Lifts the row with translationZ 10 while it is dragged and drops it back to 0 afterwards, only
   * on API 21 or later where translationZ exists. The handle icon changes on every version.
   */
  public void setDragState(OptionalStockSettingViewHolder holder, boolean dragging) {
    if (dragging) {
      // indicate that the item is being dragged.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        holder.rootContainer.setTranslationZ(10f);
      }
      holder.drag.setImageResource(R.mipmap.ic_optional_stock_setting_drag_start);
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        holder.rootContainer.setTranslationZ(0f);
      }
      holder.drag.setImageResource(R.mipmap.ic_optional_stock_setting_drag_end);
    }
  }

  /**
   * Shows the pressed pin icon from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. Returning false
   * leaves the event unconsumed, so the StickClickListener on the same view still gets the click.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: // 按下的时候
        if (v.getId() == R.id.iv_stick) {
          ((ImageView) v).setImageResource(R.mipmap.ic_optional_stock_setting_stick_press);
        }
        break;
      case MotionEvent.ACTION_CANCEL: //手指离开控件，滑动到其他控件
      case MotionEvent.ACTION_UP: //手指离开屏幕
        if (v.getId() == R.id.iv_stick) {
          ((ImageView) v).setImageResource(R.mipmap.ic_optional_stock_setting_stick_normal);
        }
        break;
      case MotionEvent.ACTION_MOVE: //手指在屏幕上移动
        break;
    }
    return false;
  }

  /**
   * Repairs a drop that crosses the pinned/unpinned boundary, judged by the item now at
   * toPosition. For [U,P,P,U2] dropped at 0, lastTopPosition is 2; removing index 0 shifts the
   * pinned rows down, so inserting at 2 gives [P,P,U,U2]. The boundary is computed before the
   * removal, which is why inserting at lastTopPosition lands just behind the pinned rows.
   */
  public void moveItem(int fromPosition, int toPosition) {
    int lastTopPosition = findLastTopIndex();
    Quotation toQuotation = (Quotation) getData().get(toPosition);
    if (!toQuotation.isTop) {
      // 非置顶项不能停在置顶项之前
      if (toPosition < lastTopPosition) {
        getData().remove(toPosition);
        getData().add(lastTopPosition, toQuotation);
        notifyDataSetChanged();
      }
    } else {
      // For [P,U1,U2,P3] with toPosition 3, lastTopPosition is 0. Removing index 3 leaves indices
      // up to 0 unchanged, so inserting at 1 gives [P,P3,U1,U2].
      if (toPosition > lastTopPosition) {
        // 置顶项移回置顶分区末尾
        getData().remove(toPosition);
        getData().add(lastTopPosition + 1, toQuotation);
        notifyDataSetChanged();
      } else if (toPosition - 1 >= 0) {
        Quotation prevQuotation = (Quotation) getData().get(toPosition - 1);
        if (!prevQuotation.isTop) {
          // 前一项非置顶时上移一位
          getData().remove(toPosition);
          getData().add(toPosition - 1, toQuotation);
          notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Scans from the top and stops at the second unpinned row, so pinned rows after that point are
   * never seen: [P,U,U,P] returns 0. The result is -1 when no pinned row appears before the stop,
   * and a pinned drop then goes to index 0.
   */
  private int findLastTopIndex() {
    int lastTopPosition = -1;
    int count = 0;
    for (int i = 0, len = getData().size(); i < len; i++) {
      if (((Quotation) getData().get(i)).isTop) {
        lastTopPosition = i;
      } else {
        count++;
      }
      // 遇到两条非置顶项后停止查找
      if (count >= 2) {
        break;
      }
    }
    return lastTopPosition;
  }

  /**
   * Returns the shared static list itself rather than a copy, so callers see later changes, and
   * any changes they make alter the adapter's selection.
   */
  public List<Quotation> getCheckedQuotations() {
    return checkedQuotations;
  }

  private void bindCheckboxContainer(final OptionalStockSettingViewHolder holder, final Quotation item) {
    holder.checkboxContainer.setOnClickListener(new CheckBoxContainerClickListener(this, holder, item));
  }

  /**
   * The click lands outside the checkbox, so the checkbox is flipped here before its state is
   * read. After that the flow matches onCheckBoxClick.
   */
  final void onCheckboxContainerClick(OptionalStockSettingViewHolder holder, Quotation item, View view) {
    holder.checkBox.setChecked(!holder.checkBox.isChecked());
    if (holder.checkBox.isChecked()) {
      item.checked = true;
      checkedQuotations.add(item);
    } else {
      item.checked = false;
      checkedQuotations.remove(item);
    }
    if (selectionListener != null) {
      selectionListener.onSelectionChanged();
    }
  }

  private void bindCheckBox(OptionalStockSettingViewHolder holder, Quotation item) {
    holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, holder, item));
  }

  public void setSelectionListener(OnSelectionChangedListener selectionListener) {
    this.selectionListener = selectionListener;
  }

  public void setStickListener(OnStickToggleListener stickListener) {
    this.stickListener = stickListener;
  }

  /**
   * checkedQuotations is not touched here, so an earlier selection stays until checkAll or
   * clearAll resets it.
   */
  public void setQuotations(List<Quotation> quotations) {
    allQuotations.clear();
    allQuotations.addAll(quotations);
    notifyDataSetChanged();
  }

  /**
   * The selection is cleared first, so checkAll(true) leaves no duplicates: with 3 rows and 1
   * already checked, the list ends with exactly 3 entries. checkAll(false) leaves it empty. Rows
   * show the new flags when bindQuotation runs again.
   */
  public void checkAll(boolean check) {
    checkedQuotations.clear();
    for (Quotation quotation : allQuotations) {
      quotation.checked = check;
    }
    if(check) {
      checkedQuotations.addAll(allQuotations);
    }
    notifyDataSetChanged();
  }

  /**
   * Empties both shared lists but, unlike setQuotations and checkAll, sends no change
   * notification.
   */
  public void clearAll(){
    allQuotations.clear();
    checkedQuotations.clear();
  }

  /**
   * stickListener is used without a null check, so setStickListener must run before any pin click.
   */
  final void onStickClick(Quotation item, int position, View view) {
    stickListener.onStickToggled(item, position);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindQuotation((OptionalStockSettingViewHolder) helper, (Quotation) item);
  }

  @Override
  public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
    bindItem((OptionalStockSettingViewHolder) baseViewHolder, i);
  }

  /**
   * Fired after each click-driven selection change. checkAll does not fire it.
   */
  public interface OnSelectionChangedListener {
    void onSelectionChanged();
  }

  public interface OnStickToggleListener {
    void onStickToggled(Quotation item, int position);
  }

  /**
   * Row holder whose fields ButterKnife.bind fills in the constructor. The adapter reads all eight
   * fields on every bind.
   */
  public static class OptionalStockSettingViewHolder extends BaseViewHolder {

    @BindView(R.id.check_box)
    public CheckBox checkBox;
    @BindView(R.id.tv_stock_name)
    public TextView stockName;
    @BindView(R.id.tv_stock_id)
    public TextView stockId;
    @BindView(R.id.iv_stick)
    public ImageView stick;
    @BindView(R.id.iv_drag)
    public ImageView drag;
    @BindView(R.id.rl_container)
    public PercentRelativeLayout rootContainer;
    @BindView(R.id.fl_checkbox_container)
    public FrameLayout checkboxContainer;
    @BindView(R.id.v_bottom_cut_line)
    public View cutLine;

    public OptionalStockSettingViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
