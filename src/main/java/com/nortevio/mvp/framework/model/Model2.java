package com.nortevio.mvp.framework.model;

/**
 * Marker type for the models the app's presenters take; BaseModel implements it.
 */
public interface Model2 extends Model {

}
