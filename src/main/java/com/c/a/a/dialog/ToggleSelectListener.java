/*
 * Keeps the player's naLinkIds list in step with a skill row's toggle. A toggle that is checked at
 * click time removes the skill id; an unchecked one adds the id if absent. Each click on a row
 * with a skill plays the click sound, and event 1007 is posted after a removal or an actual add.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ToggleSelectListener extends ClickListener {

    final SkillRowPanel owner;

    ToggleSelectListener(SkillRowPanel skillRowPanel) {
        this.owner = skillRowPanel;
    }

    public void clicked(InputEvent event, float x, float y) {
        // Rows without a skill ignore clicks entirely and play no sound.
        if (this.owner.skill != null) {
            boolean isChecked = this.owner.toggle.isChecked();
            com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.MusicManager.class).playClickSound();
            com.c.a.a.assets.GameProfile gameProfile = com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.GameProfile.class);
            if (isChecked) {
                // Event 1007 is posted here even if the id was not in the list.
                gameProfile.player.naLinkIds.removeValue(this.owner.skill.id);
                com.framework.core.service.ServiceLocator.getInjector().getInstance(com.framework.core.service.EventBus.class).post(1007, null);
            } else if (!gameProfile.player.naLinkIds.contains(this.owner.skill.id)) {
                gameProfile.player.naLinkIds.add(this.owner.skill.id);
                com.framework.core.service.ServiceLocator.getInjector().getInstance(com.framework.core.service.EventBus.class).post(1007, null);
            }
        }
    }
}
