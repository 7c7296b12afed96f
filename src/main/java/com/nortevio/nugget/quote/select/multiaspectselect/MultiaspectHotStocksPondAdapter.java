package com.nortevio.nugget.quote.select.multiaspectselect;

/**
 * The frozen name column of the bull/bear table under the name PondClickListener uses; the column
 * itself is MultiaspectStockNameAdapter.
 */
public class MultiaspectHotStocksPondAdapter extends MultiaspectStockNameAdapter {
}
