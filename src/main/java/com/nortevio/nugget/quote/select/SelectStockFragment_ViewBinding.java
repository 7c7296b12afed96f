/*
 * Connects SelectStockFragment's annotated fields and click handlers to its layout. The
 * constructor looks up each required view by id, fills the three TextView fields and routes the
 * five blocks' clicks to the matching fragment methods through debouncing listeners. unbind undoes
 * this once, setting the fragment's fields to null and detaching the listeners.
 */
package com.nortevio.nugget.quote.select;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.nugget.R;

public class SelectStockFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private SelectStockFragment target;

  /**
   * The clickable block views are kept only so unbind can remove their listeners.
   */
  private View blockHotStock;

  private View blockConceptStock;

  private View blockMultiStock;

  private View blockQuantificat;

  private View blockDig;

  public SelectStockFragment_ViewBinding(final SelectStockFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field or method when the id is missing from the
    // layout.
    target.hotStockText = Utils.findRequiredViewAsType(source, R.id.tv_data_hot_stock, "field 'hotStockText'", TextView.class);
    target.quantificatText = Utils.findRequiredViewAsType(source, R.id.tv_data_quantificat, "field 'quantificatText'", TextView.class);
    target.tvDigTime = Utils.findRequiredViewAsType(source, R.id.tv_tip_dig_time, "field 'tvDigTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.block_hot_stock, "method 'onRgtjClick'");
    blockHotStock = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRgtjClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.block_concept_stock, "method 'onGlxgClick'");
    blockConceptStock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGlxgClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.block_multi_stock, "method 'onDkxgClick'");
    blockMultiStock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDkxgClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.block_quantificat, "method 'onLhwyClick'");
    blockQuantificat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLhwyClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.block_dig, "method 'onDigClick'");
    blockDig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectStockFragment target = this.target;
    // A second unbind call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotStockText = null;
    target.quantificatText = null;
    target.tvDigTime = null;

    blockHotStock.setOnClickListener(null);
    blockHotStock = null;
    blockConceptStock.setOnClickListener(null);
    blockConceptStock = null;
    blockMultiStock.setOnClickListener(null);
    blockMultiStock = null;
    blockQuantificat.setOnClickListener(null);
    blockQuantificat = null;
    blockDig.setOnClickListener(null);
    blockDig = null;
  }
}
