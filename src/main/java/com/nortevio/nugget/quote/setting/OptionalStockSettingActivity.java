/*
 * Edits the watch-list in a list with drag support. Rows are dragged to reorder, the pin toggle
 * goes to the presenter, checked rows are removed, and "complete" hands the whole list as it
 * stands to the presenter and then closes the screen. The presenter fills the list through
 * showQuotations. After each change, updateSelectionTexts keeps the select-all/cancel label and
 * the delete label in step with the number of checked rows.
 */
package com.nortevio.nugget.quote.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.R;
import com.nortevio.nugget.quote.optional.OptionalStockModel;
import com.nortevio.nugget.quote.setting.adapter.ItemDragAdapter;
import com.nortevio.nugget.quote.setting.view.OptionalStockSettingTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the watch-list: drag a row by its handle to reorder, the pin to put it on top, check rows
 * and delete them; "complete" saves the list as it stands and closes.
 */
public class OptionalStockSettingActivity extends BaseActivity<OptionalStockSettingPresenter> implements OptionalStockSettingView {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tv_select_or_cancel)
    TextView leftTextContainer;
    @BindView(R.id.tv_delete)
    TextView rightTextContainer;
    @BindView(R.id.title_bar)
    OptionalStockSettingTitleBar titleBar;

    private Unbinder unbinder;
    private ItemDragAdapter adapter;
    /**
     * Start position of the drag in progress. It is set when a drag starts and read when the drag
     * ends.
     */
    private int dragFrom;

    @Override
    protected OptionalStockSettingPresenter createPresenter() {
        return new OptionalStockSettingPresenter(this, new OptionalStockModel(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optional_stock_setting);
        unbinder = ButterKnife.bind(this);

        adapter = new ItemDragAdapter();
        // The adapter starts empty; rows come only from showQuotations.
        adapter.clearAll();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // ItemTouchHelper drives the drag through the adapter's callback, and enableDragItem
        // connects the adapter's rows to that helper.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(itemTouchHelper);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                dragFrom = pos;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // The move is applied once, at the end of the drag, from the recorded start to the
                // drop position, and the intermediate positions are ignored. For example, a row
                // dragged from 4 and dropped at 1 is moved from 4 to 1.
                adapter.moveItem(dragFrom, pos);
            }
        });
        adapter.setSelectionListener(new ItemDragAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                updateSelectionTexts();
            }
        });
        adapter.setStickListener(new ItemDragAdapter.OnStickToggleListener() {
            @Override
            public void onStickToggled(Quotation item, int position) {
                // The presenter receives both the item and its position and handles the pin
                // toggle.
                presenter.toggleTop(item, position);
            }
        });
        recyclerView.setAdapter(adapter);

        leftTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything counts as checked only when the list is non-empty and every row is
                // checked. In that case all rows are unchecked; otherwise all are checked. On an
                // empty list this always takes the check-all branch, which checks nothing.
                boolean allChecked = !adapter.getData().isEmpty()
                        && adapter.getCheckedQuotations().size() == adapter.getData().size();
                adapter.checkAll(!allChecked);
                updateSelectionTexts();
            }
        });
        rightTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked rows are copied first, so the later checkAll(false) and the removal
                // cannot change the list handed to the presenter.
                List<Quotation> checked = new ArrayList<>(adapter.getCheckedQuotations());
                if (!checked.isEmpty()) {
                    presenter.removeQuotations(checked);
                    adapter.checkAll(false);
                    updateSelectionTexts();
                }
            }
        });
        titleBar.setCompleteClickListener(new OptionalStockSettingTitleBar.CompleteClickListener() {
            @Override
            public void onCompleteClick() {
                // The full current list, in its current order, is copied and handed to the
                // presenter before the screen finishes.
                presenter.deleteQuotations(new ArrayList<Quotation>(adapter.getData()));
                finish();
            }
        });
        // Sets the labels once for the initial empty state.
        updateSelectionTexts();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    public void showQuotations(List<Quotation> quotations) {
        adapter.setQuotations(quotations);
        // New data can drop rows that were checked, so the labels are recomputed.
        updateSelectionTexts();
    }

    private void updateSelectionTexts() {
        int checked = adapter.getCheckedQuotations().size();
        // For example, 3 checked out of 3 rows shows "cancel" and a delete count of 3. With 0
        // checked, the label shows select-all and delete is disabled.
        boolean allChecked = checked > 0 && checked == adapter.getData().size();
        leftTextContainer.setText(allChecked ? R.string.home_setting_cancel : R.string.home_setting_select_all);
        rightTextContainer.setText(getString(R.string.home_setting_delete, checked));
        rightTextContainer.setEnabled(checked > 0);
    }
}
