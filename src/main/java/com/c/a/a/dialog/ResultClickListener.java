/*
 * Handles clicks for the result dialog's restart, next and home buttons and its loading overlay,
 * telling them apart by comparing the event's listener actor with the owner's fields. Each click
 * plays the click sound first. Disabled buttons do nothing beyond that sound. Restart dispatches a
 * system message and hides the dialog, next defers to the owner's tryClose, and an overlay click
 * requests the reward again unless a request is already loading.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.BattleState;
import com.c.a.a.system.MessageEvent;

class ResultClickListener extends ClickListener {
    final StageResultDialog owner;

    ResultClickListener(StageResultDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // getListenerActor returns the actor this listener is attached to, not the deepest actor
        // hit, so a click on a button's label still matches the button.
        Actor target = event.getListenerActor();
        ServiceLocator.injector().getInstance(MusicManager.class).playClickSound();
        if (target == owner.restartButton) {
            if (!owner.restartButton.isDisabled()) {
                MessageEvent msgEvent = MessageEvent.of(19);
                ServiceLocator.injector().getInstance(GameController.class).systemRegistry.dispatch(msgEvent);
                owner.hide();
            }
        } else if (target == owner.homeButton) {
            if (!owner.homeButton.isDisabled()) {
                BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
                GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                GameState.playing = false;
                // An ad is shown only after a completed battle, outside test builds, when the
                // player's own check allows it, and when the mission id is above 1 or at least one
                // combo was scored.
                if ((battleState.missionData.id > 1 || battleState.comboCount > 0) && !DebugFlags.isTest
                    && battleState.completed && profile.player.canWatchAd()) {
                    owner.gameScreen.getGameApp().getAdManager().show();
                }
                // The dialog is hidden before the follow-up message is queued; enqueue is used
                // here, while the restart branch uses dispatch.
                owner.hide();
                MessageEvent msgEvent2 = MessageEvent.of(20);
                ServiceLocator.injector().getInstance(GameController.class).systemRegistry.enqueue(msgEvent2);
                ServiceLocator.injector().getInstance(EventBus.class).dispatch(1024, null);
            }
        } else if (target == owner.nextButton) {
            if (!owner.nextButton.isDisabled()) {
                owner.tryClose();
            }
        } else if (target == owner.resultOverlay && !owner.loading) {
            owner.requestReward();
        }
    }
}
