/*
 * Shows a vertically scrolling, two-column grid of 20 orb-skill slots that are all built up front
 * and reused on each refresh. The constructor creates every slot with the panel's shared slot
 * listener. refresh reads the player's orb board and skill-slot table from the profile and puts
 * each slot into one of four index ranges: learned skill, empty learnable slot, locked slot or
 * hidden. For example, 2 skills, 3 owned slots and a highest slot of 6 give skills at 0–1, an
 * empty slot at 2, a locked slot at 3 and hidden slots at 4–19.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.OrbBoard;
import com.game.data.Skill;
import com.framework.core.service.ServiceLocator;

class OrbSkillList extends ScrollPane {
    final OrbSkillPanel owner;
    Table slotGrid;

    public OrbSkillList(OrbSkillPanel owner) {
        super(null);
        slotGrid = new Table();
        this.owner = owner;
        slotGrid.defaults().space(15);

        for (int i = 0; i < 20; i++) {
            // A row break before every even index after 0 makes 10 rows of two slots.
            if (i != 0 && i % 2 == 0) {
                slotGrid.row();
            }
            OrbSkillSlot slot = new OrbSkillSlot(owner);
            slot.addListener(owner.orbSlotListener);
            slotGrid.add(slot);
        }

        slotGrid.padBottom(20).padTop(10);
        setWidget(slotGrid);
        // Only vertical scrolling is enabled; the grid never scrolls sideways.
        setScrollingDisabled(true, false);
    }

    public void refresh() {
        GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);
        OrbBoard board = profile.player.orbState;

        IntArray skills = board.skillIds;
        board.pickUpgrade();

        Array<Cell> children = slotGrid.getCells();

        // Allows one locked slot past the owned count, capped by the highest configured slot
        // number.
        int maxSlots = Math.min(board.skillSlots.get() + 1, profile.orbSkillSlots.getHighestSlot().slot);

        for (int i = 0; i < skills.size; i++) {
            if (i < children.size) {
                Cell cell = children.get(i);
                // Each visible cell gets its full size again, because a cell hidden by an earlier
                // refresh was shrunk to 0.
                cell.size(530, 226);
                OrbSkillSlot slot = (OrbSkillSlot) cell.getActor();
                Skill skill = profile.orbSkills.get(skills.get(i));
                slot.showSkill(skill);
                slot.setVisible(true);
            }
        }

        for (int i = skills.size; i < board.skillSlots.get(); i++) {
            if (i < children.size) {
                Cell cell = children.get(i);
                cell.size(530, 226);
                OrbSkillSlot slot = (OrbSkillSlot) cell.getActor();
                slot.setVisible(true);
                slot.showEmptySlot();
            }
        }

        for (int i = board.skillSlots.get(); i < maxSlots; i++) {
            if (i < children.size) {
                Cell cell = children.get(i);
                cell.size(530, 226);
                OrbSkillSlot slot = (OrbSkillSlot) cell.getActor();
                slot.setVisible(true);
                // Slot numbers in the unlock table are one-based, so index 3 shows the requirement
                // of slot 4.
                slot.showLocked(profile.orbSkillSlots.getSlot(i + 1)); // unlock requirement of the next slot
            }
        }

        for (int i = maxSlots; i < children.size; i++) {
            Cell cell = children.get(i);
            // Setting the size to 0 collapses the cell so hidden slots leave no gaps and add no
            // scroll height; hiding the actor alone would keep the space.
            cell.size(0);
            cell.getActor().setVisible(false);
        }
    }
}
