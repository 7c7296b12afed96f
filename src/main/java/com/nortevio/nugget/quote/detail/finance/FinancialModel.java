/*
 * Empty model; the presenter fetches its data through ApiClient itself.
 */
package com.nortevio.nugget.quote.detail.finance;

import com.nortevio.mvp.framework.model.BaseModel;

public class FinancialModel extends BaseModel {
}
