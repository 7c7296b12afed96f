/*
 * Empty model that only satisfies the presenter's model type parameter.
 */
package com.nortevio.nugget.quote.detail.finance.detail.debt;

import com.nortevio.mvp.framework.model.BaseModel;

public class DebtDetailModel extends BaseModel {
}
