/*
 * Model with no members of its own, used only as the model type for IndividualPresenter.
 */
package com.nortevio.nugget.quote.detail.individual;

import com.nortevio.mvp.framework.model.BaseModel;

public class IndividualModel extends BaseModel {


    public IndividualModel() {

    }
}
