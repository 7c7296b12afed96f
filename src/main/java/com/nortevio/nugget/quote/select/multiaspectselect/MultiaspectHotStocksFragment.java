/*
 * Model type with no members of its own, used as the hot-stocks presenter's model.
 */
package com.nortevio.nugget.quote.select.multiaspectselect;

import com.nortevio.mvp.framework.model.BaseModel;

public class MultiaspectHotStocksFragment extends BaseModel {
}
