/*
 * Plugin callback that adds waiting for a token's approval, answered through tCallback.
 */
package com.valvabex.pluginboard.portals;

import com.valvabex.hybridframe2.Callback;

@SuppressWarnings("all")
public interface CKPluginCallback extends Portals.PAFPluginCallback {
	public void waitForApproval(String token, Callback<String> tCallback);
}
