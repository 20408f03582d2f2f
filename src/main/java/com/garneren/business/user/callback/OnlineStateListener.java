/*
 * Callback that is handed an OnlineState value when the state changes.
 */
package com.garneren.business.user.callback;

import com.garneren.business.user.OnlineState;

public interface OnlineStateListener {

    void onOnlineStateChanged(OnlineState state);
}
