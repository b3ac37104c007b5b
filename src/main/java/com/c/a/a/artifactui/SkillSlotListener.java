/*
 * Handles taps on the panel's four skill slots. A locked slot offers the next slot for diamonds,
 * priced from skillSlotCosts by the current usingSlots count, and confirming it runs
 * UnlockSkillTask. Any other slot plays a click and shows the prestige tip if it is sealed. It
 * then either removes its skill, when the skill list is open, or switches between the skill list
 * and the forge board.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.game.data.Skill;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;

class SkillSlotListener extends ClickListener {
    final OrbSkillPanel panel;

    SkillSlotListener(OrbSkillPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SkillOrbSlot slot = (SkillOrbSlot) event.getListenerActor();
        final GameProfile state = ServiceLocator.get()
                .getInstance(GameProfile.class);
        if (slot.isLocked()) {
            int[] slotUnlocks = state.gameConfig.skillSlotCosts;
            // The index is usingSlots minus one, clamped into the cost array. With three unlocked
            // slots and four costs, the price is skillSlotCosts[2]. Zero unlocked slots still use
            // entry 0, and counts past the end use the last entry.
            int idx = MathUtils.clamp(state.player.orbState.usingSlots.get() - 1, 0,
                    slotUnlocks.length - 1);
            final int using_skill_cost = slotUnlocks[idx];
            this.panel.mainDialog.getGame().confirmDiamondPurchase(
                    BattleHelper.getLocalizedText("tip_unlock_next_skill_slot"),
                    using_skill_cost, new UnlockSkillTask(this, state, using_skill_cost));
        } else {
            ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
            System.out.println("sealed=" + slot.isSealed());
            // After the tip, a sealed slot still goes on to the removal or toggle below.
            if (slot.isSealed()) {
                int index = this.panel.skillSlots.indexOf(slot, true);
                BattleHelper.showTip(BattleHelper.getFormattedText("tip_unlock_orb_skill_at_prestige",
                        new Object[]{Integer.valueOf(state.gameConfig.skillSlotPrestiges[index])}));
            }
            Skill skillInfo = (Skill) slot.getUserObject();
            // Removal needs both a skill on the slot and the skill list open. Tapping a filled
            // slot while the forge board shows switches views instead.
            if (skillInfo != null && this.panel.skillMode) {
                state.player.orbState.usingSkills.removeValue(skillInfo.id);
                this.panel.refreshSlots();
            } else {
                // This is the same toggle as SkillToggleListener, except that no event is posted.
                this.panel.skillMode = !this.panel.skillMode;
                if (this.panel.skillMode) {
                    this.panel.skillBoard.setVisible(true);
                    this.panel.orbBoard.setVisible(false);
                    this.panel.skillBoard.refresh();
                } else {
                    this.panel.skillBoard.setVisible(false);
                    this.panel.orbBoard.setVisible(true);
                }
            }
        }
    }
}
