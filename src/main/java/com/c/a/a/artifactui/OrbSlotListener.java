/*
 * Handles taps on OrbSkillSlot entries in the skill list. An entry carrying a Skill is equipped by
 * appending its id to usingSkills, when there is room. An entry with no skill but with SlotUnlock
 * data offers a diamond purchase, and confirming it runs UnlockSlotTask.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.game.data.Skill;
import com.game.data.SlotUnlock;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;

class OrbSlotListener extends ClickListener {
    final OrbSkillPanel panel;

    OrbSlotListener(OrbSkillPanel panel) {
        this.panel = panel;
    }

    // Index of the first skill slot that is unlocked and not locked, or -1.
    private int findEmptySlot() {
        for (int i = 0; i < this.panel.skillSlots.size; ++i) {
            SkillOrbSlot slot = this.panel.skillSlots.get(i);
            if (slot.isUnlocked() && !slot.isLocked()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        OrbSkillSlot slot = (OrbSkillSlot) event.getListenerActor();
        GameProfile state = ServiceLocator.get()
                .getInstance(GameProfile.class);
        if (slot.getUserObject() != null) {
            Skill skill = (Skill) slot.getUserObject();
            // All three checks must pass: fewer equipped skills than the skillSlots count, the
            // skill not already equipped, and a panel slot that findEmptySlot accepts.
            if (state.player.orbState.usingSkills.size < state.player.orbState.skillSlots
                    .get() && !state.player.orbState.usingSkills.contains(skill.id) && findEmptySlot() != -1) {
                // refreshSlots fills panel slots by position, so an appended skill appears in the
                // next slot.
                state.player.orbState.usingSkills.add(skill.id);
                this.panel.refreshSlots();
            }
        } else {
            SlotUnlock slotUnlockInfo = slot.getSlotUnlock();
            // An entry with neither a skill nor unlock data ignores the tap.
            if (slotUnlockInfo != null) {
                this.panel.mainDialog.getGame().confirmDiamondPurchase(
                        BattleHelper.getLocalizedText("tip_unlock_orb_slot_diamond"),
                        slotUnlockInfo.diamondUnlock, new UnlockSlotTask(this, state, slotUnlockInfo));
            }
        }
    }
}
