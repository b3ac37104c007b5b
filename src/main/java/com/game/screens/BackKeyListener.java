package com.game.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.effect.BattleHelper;

class BackKeyListener extends InputAdapter {
    final KeyInputScreen owner;

    BackKeyListener(KeyInputScreen keyInputScreen) {
        this.owner = keyInputScreen;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Back (4) or Escape on the root view asks to leave the game
        if ((keycode == 4 || keycode == Keys.ESCAPE) && owner.root.atRoot) {
            // Confirmation is shown unless exit confirmation is enabled and the platform opens its own exit panel.
            if (!DebugFlags.isExitConfirmEnabled || !owner.game.getAppContext().requestExit()) {
                owner.game.getUi().showConfirm(BattleHelper.getLocalizedText("tip_exit_game"), new ExitGameTask(this));
            }
        }
        // Always returns false, so the key still reaches other input processors.
        return false;
    }
}
