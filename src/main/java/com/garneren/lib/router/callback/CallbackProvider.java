/*
 * Marker interface that makes a callback provider an ARouter IProvider without adding any methods.
 */
package com.garneren.lib.router.callback;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CallbackProvider extends IProvider {
}
