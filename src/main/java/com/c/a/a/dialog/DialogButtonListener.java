/*
 * A single click listener serves both buttons of SaveRestoreDialog. Restore asks for confirmation
 * and then runs RestoreSaveRunnable. Restart asks for confirmation and then runs
 * HideDialogRunnable.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.effect.BattleHelper;

class DialogButtonListener extends ClickListener {
	final SaveRestoreDialog dialog;

	@Override
  public void clicked (InputEvent event, float x, float y) {
		// The listener actor is the button the listener is attached to, so clicks on the button's
		// inner label still match.
		Actor listenerActor = event.getListenerActor();

		if (listenerActor == this.dialog.restoreButton) {
			this.dialog.dialogManager.showSimpleConfirm(
				BattleHelper.getLocalizedText("tip_confirm_restore_save_file"), new RestoreSaveRunnable(this));
		} else if (listenerActor == this.dialog.restartButton) {
			this.dialog.dialogManager.showSimpleConfirm(BattleHelper.getLocalizedText("tip_confirm_startover"),
					new HideDialogRunnable(this));
		}
	}

	DialogButtonListener(SaveRestoreDialog dialog) {
		this.dialog = dialog;
	}
}
