/*
 * Single no-argument callback; SocialSecurityController registers these through
 * UserManager.addActionCallback.
 */
package com.garneren.business.user.callback;

public interface ActionCallback {
    void onTriggered();
}
