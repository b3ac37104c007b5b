/*
 * Tap handler for the ending text area. While the choice menu is showing, it asks for confirmation
 * before leaving; otherwise it swaps in the menu, but only once the text label reports it is done.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.effect.BattleHelper;

class EndingTapListener extends ClickListener {
    final EndingScene owner;

    EndingTapListener(EndingScene p_outer) {
        owner = p_outer;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (owner.choiceMenu != null && owner.choiceMenu.isVisible()) {
            owner.host.getApp().getUi().showConfirm(BattleHelper.getLocalizedText("tip_exit_ending_scene_prompt"), new ExitConfirmAction(this));
        } else if (owner.endingText.isDone()) {
            owner.showChoice();
        }
    }
}
