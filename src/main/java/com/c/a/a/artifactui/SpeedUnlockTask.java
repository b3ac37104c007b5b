/*
 * Confirm action that starts the one-time speed-up trial: unless the battle is paused, it marks
 * tryCooldown, checks the bar's speed button, highlights its multiplier label and sets the time
 * scale to 1.6.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.battle.BattleState;
import com.framework.core.service.ServiceLocator;

class SpeedUnlockTask implements Runnable {
    private final SpeedButtonListener listener;
    private final GameProfile gameData;
    private final GameController speedController;

    SpeedUnlockTask(SpeedButtonListener listener, GameProfile gameData, GameController speedController) {
        this.listener = listener;
        this.gameData = gameData;
        this.speedController = speedController;
    }

    @Override
    public void run() {
        BattleState battle = ServiceLocator.getInjector().getInstance(BattleState.class);
        // When paused nothing changes, so tryCooldown stays unset and the trial can still be taken
        // later.
        if (!battle.isPaused()) {
            gameData.player.tryCooldown = true;
            listener.owner.speedButton.setChecked(true);
            GameState.speedUpEnabled = true;
            listener.owner.multiplierLabel.setColor(Color.valueOf("3bd1ff"));
            speedController.setTimeScale(1.6f);
        }
    }
}
