/*
 * Empty marker type that bounds the model parameter of the presenters.
 */
package com.nortevio.mvp.framework.model;

public interface Model {

}
