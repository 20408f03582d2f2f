/*
 * Defines the contract every presenter here fulfils: bind a view of type V, then release it when
 * done.
 */
package com.garneren.lib.certification.base;

import com.garneren.lib.certification.view.BaseView;

public abstract class BasePresenter<V extends BaseView> {

    public abstract void attachView(V view);

    public abstract void release();
}
