/*
 * Avatar for the skill info panel. The up key asks ActorRemover to remove the target actor given
 * at construction. If there is no target, or removal fails, the key goes to PlayerAvatar.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.c.a.a.effect.ActorRemover;

class SkillInfoAvatar extends PlayerAvatar {

    private final Actor target;
    final SkillInfoPanel panel;

    SkillInfoAvatar(SkillInfoPanel panel, SkillInfoPanel infoPanel, SkillInfoPanel skillInfoPanel, Actor target) {
        // The first and third arguments go to PlayerAvatar and the second becomes panel.
        // SkillInfoPanel passes itself for all three.
        super(panel, skillInfoPanel);
        this.panel = infoPanel;
        this.target = target;
    }

    @Override
    public boolean handleInput(InputEvent event, int keyCode) {
        // key code 19 (up)
        if (target != null && keyCode == 19) {
            if (ActorRemover.tryRemove(target)) return true;
        }
        return super.handleInput(event, keyCode);
    }
}
