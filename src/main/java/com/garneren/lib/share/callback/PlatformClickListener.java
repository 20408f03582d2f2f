/*
 * Adds a hook, called by the share dialog, that reports which platform was chosen.
 */
package com.garneren.lib.share.callback;

public interface PlatformClickListener extends ShareListener{
    void onPlatformClick(int platform);
}
