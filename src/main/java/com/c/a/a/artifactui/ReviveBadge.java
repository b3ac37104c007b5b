/*
 * A LevelUpBadge owned by a HeroSlot. Once the battle has started, its menu, back, escape and down
 * keys open the game menu through the slot's screen chain.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.battle.BattleState;

class ReviveBadge extends LevelUpBadge {
    final HeroSlot slot;

    ReviveBadge(HeroSlot slot, BattleHud screen) {
        super(screen);
        this.slot = slot;
    }

    @Override
    public boolean handleInput(InputEvent event, int keycode) {
        switch (keycode) {
            case Input.Keys.MENU:
            case Input.Keys.BACK:
            case Input.Keys.DPAD_DOWN:
            case Input.Keys.ESCAPE:
                BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
                // Before the start, super.handleInput still opens the menu for menu, back and
                // escape, but returns false for down.
                if (battleState.started) {
                    slot.screen.screen.getScreen().getApp().getUi().getMenu().open();
                    return true;
                }
                // before the battle starts the key goes to the default handling
        }
        return super.handleInput(event, keycode);
    }
}
