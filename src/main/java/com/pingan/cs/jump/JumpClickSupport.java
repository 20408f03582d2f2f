package com.pingan.cs.jump;

import android.view.View;

import com.pingan.cs.util.JumpManager;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

/**
 * The click support of the Tangram pages: a tapped cell opens the link of its "onClick" extra
 * under its "title" through {@link JumpManager}, after telling the {@link OnJumpListener} set
 * there (if any) the cell's JSON.
 */
public class JumpClickSupport extends SimpleClickSupport {

    public JumpClickSupport() {
        setOptimizedMode(true);
    }

    @Override
    public void defaultClick(View targetView, BaseCell cell, int eventType) {
        OnJumpListener listener = JumpManager.getInstance().getOnJumpListener();
        if (listener != null && cell.extras != null) {
            listener.onJump(cell.extras.toString());
        }
        JumpManager.jump(targetView.getContext(), cell.optStringParam("title"), cell.optStringParam("onClick"));
    }
}
