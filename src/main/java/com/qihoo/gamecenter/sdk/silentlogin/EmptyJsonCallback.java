package com.qihoo.gamecenter.sdk.silentlogin;

import com.qihoo.gamecenter.sdk.login.plugin.account.JsonCallback;

import org.json.JSONObject;

/**
 * Passed to AccountLoginTask only to fill the slot. Results reach SilentLoginCallback instead.
 */
final class EmptyJsonCallback extends JsonCallback {

	@Override
	public void onJsonResult(JSONObject json) {
		// The silent login flow does not use this result.
	}
	
}
