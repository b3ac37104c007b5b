/*
 * On the up key it tries to remove the status bar's prestige button through ActorRemover and
 * consumes the input if that works; other keys, or a failed removal, fall through to
 * SkillDescriptionPanel's own handling.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.c.a.a.effect.ActorRemover;
import com.c.a.a.artifactui.SkillDescriptionPanel;

class DpadUpInputListener extends SkillDescriptionPanel {
    final MainDialog owner;

    DpadUpInputListener(MainDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public boolean handleInput(InputEvent event, int keyCode) {
        // key code 19 is the up key
        return keyCode == 19 && ActorRemover.tryRemove(this.owner.statusBar.prestigeButton) ? true : super.handleInput(event, keyCode);
    }
}
