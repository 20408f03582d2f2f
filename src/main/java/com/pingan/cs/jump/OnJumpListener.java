package com.pingan.cs.jump;

/** Hears of each page opened through {@link com.pingan.cs.util.JumpManager}. */
public interface OnJumpListener {
    void onJump(String str);
}
