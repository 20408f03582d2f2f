/*
 * Shows a BrowserWindow as a full-screen overlay through WindowManager and removes it on the back
 * key or a click. Each openWindow call creates a new window, sets it up with the given offsets,
 * attaches it, and then loads the URL and shows it.
 */
package com.valvabex.pluginboard.bwm;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

@SuppressWarnings("all")
public class BrowserWindowOverlay {
	private Context context;
	private BrowserWindow browserWindow;
	private WindowManager windowManager;
	
	public BrowserWindowOverlay(Context context) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void openWindow(String url, int dx, int dy) {
		LayoutParams params = new LayoutParams();
		// Top-left gravity, zero x/y and MATCH_PARENT in both directions make the overlay cover
		// the whole window area. The soft keyboard is asked to stay visible.
		params.gravity = Gravity.START | Gravity.TOP;
		params.x = 0;
		params.y = 0;
		params.format = PixelFormat.RGBA_8888;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		params.softInputMode = LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
		
		browserWindow = new BrowserWindow(context);
		browserWindow.setup(context, dx, dy);
		windowManager.addView(browserWindow, params);
		browserWindow.loadUrl(url);
		browserWindow.show();
		
		browserWindow.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back removes the overlay at once and returns true to consume the event. Every
				// other key returns false, so it passes on.
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					windowManager.removeViewImmediate(v);
					return true;
				}
				return false;
			}
		});
		
		browserWindow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				windowManager.removeViewImmediate(v);
			}
		});
	}

}
