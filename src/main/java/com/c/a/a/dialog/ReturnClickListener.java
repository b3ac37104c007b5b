/*
 * Handles the return button on the stage clear dialog: it may show an ad, then leaves battle mode,
 * hides the dialog, plays the click sound and sends a controller event and a bus event.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.BattleState;

class ReturnClickListener extends ClickListener {
    final StageClearDialog dialog;

    ReturnClickListener(StageClearDialog stageClearDialog) {
        this.dialog = stageClearDialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Acts only when the actor carrying this listener is the return button, so attaching it
        // elsewhere has no effect.
        if (event.getListenerActor() == this.dialog.returnButton) {
            BattleState battleState = ServiceLocator.get().getInstance(BattleState.class);
            GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
            // An ad needs a completed battle, the player's canWatchAd to hold, and either a
            // chapter id above 1 or a combo above 0; a completed chapter 1 run with comboCount 0
            // shows none.
            if ((battleState.missionData.id > 1 || battleState.comboCount > 0) && battleState.completed && profile.player.canWatchAd()) {
                this.dialog.screen.getGameApp().getAdManager().show();
            }
            // The battle flag is cleared before the dialog hides and the events go out, so their
            // handlers see the player out of battle.
            GameState.inBattle = false;
            this.dialog.hide();
            ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
            ServiceLocator.get().getInstance(GameController.class).systemRegistry.dispatch(MessageEvent.of(20));
            ServiceLocator.get().getInstance(EventBus.class).post(1024, (Object) null);
        }
    }
}
