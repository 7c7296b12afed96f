/*
 * Adds nothing to BaseModel; serves as the presenter's model type.
 */
package com.nortevio.nugget.quote.detail.finance.detail.profit;

import com.nortevio.mvp.framework.model.BaseModel;

public class ProfitDetailModel extends BaseModel {
}
