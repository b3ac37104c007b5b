/*
 * Turns a press and drag across the forge panel into a selection of up to three orb slots, draws
 * link lines between them, and tries to learn a skill on release. It reads and writes the panel's
 * hoveredSlot and selectedSlots directly, and every press starts from an empty selection.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class OrbTouchListener extends InputListener {
	final OrbForgePanel owner;

    OrbTouchListener(OrbForgePanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        owner.hoveredSlot = null;
        owner.selectedSlots.clear();
        for (int i = 0; i < owner.slots.size; i++) {
            SlotEntry slot = owner.slots.get(i);
            if (slot.bounds.contains(x, y)) {
                owner.hoveredSlot = slot;
                if (!owner.selectedSlots.contains(slot, true)) {
                    owner.selectedSlots.add(slot);
                    owner.refreshSlotScales();
                }
                owner.setHoverGlow(true);
                break;
            }
        }
        // Returning true keeps drag and release events coming even when the press missed every
        // orb.
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        // A press that missed all orbs leaves hoveredSlot null, so the drag builds no selection.
        if (owner.hoveredSlot == null) {
            return;
        }
        for (int i = 0; i < owner.slots.size; i++) {
            SlotEntry slot = owner.slots.get(i);
            if (slot.bounds.contains(x, y)) {
                owner.hoveredSlot = slot;
                if (!owner.selectedSlots.contains(slot, true)) {
                    // Keeps only the latest three: with A, B, C selected, reaching D drops A and
                    // leaves B, C, D.
                    while (owner.selectedSlots.size >= 3) {
                        owner.selectedSlots.removeIndex(0);
                    }
                    owner.selectedSlots.add(slot);
                    owner.refreshSlotScales();
                }
                break;
            }
        }
        owner.hideHoverLines();
        // Two orbs get one line; three get all three sides of the triangle.
        if (owner.selectedSlots.size == 2) {
            owner.linkSlots(owner.hoverLine1, owner.selectedSlots.get(0), owner.selectedSlots.get(1));
        } else if (owner.selectedSlots.size == 3) {
            owner.linkSlots(owner.hoverLine1, owner.selectedSlots.get(0), owner.selectedSlots.get(1));
            owner.linkSlots(owner.hoverLine2, owner.selectedSlots.get(1), owner.selectedSlots.get(2));
            owner.linkSlots(owner.hoverLine3, owner.selectedSlots.get(0), owner.selectedSlots.get(2));
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The result is ignored; selection and lines are cleared whether or not a skill was
        // learned.
        owner.tryLearnSelected();
        owner.hoveredSlot = null;
        owner.selectedSlots.clear();
        owner.refreshSlotScales();
        owner.hideHoverLines();
    }
}
