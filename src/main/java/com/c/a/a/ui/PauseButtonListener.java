/*
 * Handles clicks on the battle hud's pause button. The click sound plays first, on every click.
 * The click then does nothing further when GameState.inputBlocked is set or the event belongs to
 * another actor. If the game is paused it resumes at once; otherwise it opens the pause menu
 * instead of pausing directly.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.battle.BattleState;
import com.c.a.a.assets.MusicManager;

class PauseButtonListener extends ClickListener {
    final BattleHud hud;

    PauseButtonListener(BattleHud battleHud) {
        this.hud = battleHud;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor listenerActor = event.getListenerActor();
        BattleState battleState = ServiceLocator.get().getInstance(BattleState.class);
        ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
        // The actor check makes this listener act only for the pause button, even if it is
        // attached elsewhere.
        if (com.c.a.a.assets.GameState.inputBlocked || listenerActor != this.hud.pauseButton) {
            return;
        }
        if (this.hud.screen.getApp().getGameState().isPaused()) {
            this.hud.screen.getApp().getGameState().resume();
        } else {
            this.hud.screen.getApp().getUi().showPauseMenu();
        }
    }
}
