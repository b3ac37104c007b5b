/*
 * Runs when the user accepts the empty-forge-slot prompt. It first clears the captured profile's
 * gem forge slots, then calls confirmStart on the endless dialog.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.GameProfile;

class ClearSlotRunnable implements Runnable {
	final ChapterClickListener owner;
	private final GameProfile _invoke_profile;

	ClearSlotRunnable(ChapterClickListener owner, GameProfile profile) {
		this.owner = owner;
		this._invoke_profile = profile;
	}

	@Override
	public void run() {
		_invoke_profile.player.gemForge.clearSlots();
		owner.owner.confirmStart();
	}
}
