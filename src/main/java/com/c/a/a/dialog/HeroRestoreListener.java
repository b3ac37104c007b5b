/*
 * Click listener for HeroSaveDialog's restore button: it asks the player to confirm and passes
 * itself to RestoreSaveAction, which reaches the dialog's file name through it.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.effect.BattleHelper;

class HeroRestoreListener extends ClickListener {
    final HeroSaveDialog dialog;

    HeroRestoreListener(HeroSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor actor = event.getListenerActor();
        // Clicks from any other actor this listener is attached to are ignored.
        if(actor == dialog.restoreButton) {
            dialog.screen.showSimpleConfirm(BattleHelper.getLocalizedText("tip_confirm_restore_save_file"), new RestoreSaveAction(this));
        }
    }
}
