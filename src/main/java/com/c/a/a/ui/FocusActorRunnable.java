/*
 * Runs half a second after MenuClickListener opens stage select in mode 2. If that mode still
 * holds, it shows a bubble at the stage bounds of the dialog's dragon card, but only when the card
 * exists.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.dialog.MainDialog;
import com.privodex.game.security.UiUtils;

class FocusActorRunnable implements Runnable {
	final MenuClickListener owner;
	private final MainDialog _invoke_actor;
	private final DialogManager _invoke_screen;

	FocusActorRunnable(MenuClickListener owner, MainDialog actor, DialogManager screen) {
		this.owner = owner;
		this._invoke_actor = actor;
		this._invoke_screen = screen;
	}

	@Override
	public void run() {
		if (ModeFlags.isMode(2)) {
			if (_invoke_actor.dragonCard != null) {
				_invoke_screen.getGameApp().getHud().showBubbleAt(UiUtils.getStageBounds((Actor) _invoke_actor.dragonCard), true);
			}
			// The card is stored in GameState.stageActor only while the trackFocusActor debug flag
			// is set; a null card is stored too.
			if (DebugFlags.trackFocusActor) {
				GameState.stageActor = _invoke_actor.dragonCard;
			}
		}
	}
}
