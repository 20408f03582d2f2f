/*
 * Empty marker type that bounds the view parameter of BasePresenter.
 */
package com.garneren.lib.certification.view;

public interface BaseView {
}
