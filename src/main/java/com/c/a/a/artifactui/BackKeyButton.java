/*
 * A scaled button whose key handling opens the game menu on menu, back or escape. It also opens
 * the menu on down-arrow, but only once the battle has started with no units left. Every other key
 * goes to the base button's handling.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameController;
import com.c.a.a.battle.BattleState;
import com.privodex.game.widget.ScaleButton;

class BackKeyButton extends ScaleButton {

    final BattleHud screen;

    BackKeyButton(BattleHud screen, Drawable body) {
        super(body);
        this.screen = screen;
    }

    @Override
    public boolean handleInput(InputEvent event, int keycode) {
        switch (keycode) {
            case Input.Keys.DPAD_DOWN:
                // Down opens the menu only when started is true and unitIds is empty. In every
                // other case it returns false without reaching super.handleInput.
                BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
                if (battleState.started) {
                    if (battleState.unitIds.size == 0) {
                        ServiceLocator.injector().getInstance(GameController.class).screen.getUi().getMenu().open();
                        return true;
                    }
                }
                return false;
            case Input.Keys.MENU:
            case Input.Keys.BACK:
            case Input.Keys.ESCAPE:
                ServiceLocator.injector().getInstance(GameController.class).screen.getUi().getMenu().open();
                return true;
        }
        return super.handleInput(event, keycode);
    }

}
