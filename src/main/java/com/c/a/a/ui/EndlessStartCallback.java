/*
 * Completes an endless-mode start after the server request succeeds, using the profile and wave
 * captured when the request was sent. On failure it does nothing, and the dialog stays open.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;
import com.c.a.a.system.MessageEvent;

class EndlessStartCallback implements ConnectListener {
	final EndlessDialog owner;
	private final GameProfile _invoke_profile;
	private final int _invoke_level;

	EndlessStartCallback(EndlessDialog owner, GameProfile profile, int level) {
		this.owner = owner;
		this._invoke_profile = profile;
		this._invoke_level = level;
	}

	@Override
	public void onSuccess(ActivityRecord aRecord) {
		// Endless time is checked again at reply time. With none left, a HUD message is shown and
		// the dialog stays open.
		if (_invoke_profile.player.getEndlessModelTime() > 0) {
			_invoke_profile.player.reduceEndlessModelTime();
			// The chosen wave is carried in the message's timestamp field, and the system is added
			// before the dialog hides.
			MessageEvent msg = MessageEvent.of(48);
			msg.timestamp = _invoke_level;
			owner.dialogManager.getGameApp().getGameState().addSystem(msg);
			owner.hide();
		} else {
			owner.dialogManager.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_disallow_endless_mode"));
		}
	}

	@Override
	public void onFailure(ActivityRecord aRecord) {
	}
}
