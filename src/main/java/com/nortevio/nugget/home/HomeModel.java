/*
 * Adds no fields or methods to BaseModel; an empty model type.
 */
package com.nortevio.nugget.home;

import com.nortevio.mvp.framework.model.BaseModel;

public class HomeModel extends BaseModel {

}
