/*
 * Listener whose one method receives an unread count as an int.
 */
package com.garneren.lib.router.message;

public interface MessageCountListener {

    void onCountChanged(int unReadNum);
}
