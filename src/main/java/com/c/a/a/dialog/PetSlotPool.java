/*
 * Pool that makes SkillCards for PetSlotPickerDialog and attaches the dialog's shared click
 * listener once, when each card is created.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.utils.Pool;

class PetSlotPool extends Pool<SkillCard> {

	final PetSlotPickerDialog dialog;

	PetSlotPool (PetSlotPickerDialog dialog) {
		this.dialog = dialog;
	}

	protected SkillCard createSlot () {
		SkillCard slot = new SkillCard(dialog);
		slot.addListener(dialog.slotListener);
		return slot;
	}

	@Override
	protected SkillCard newObject () {
		return createSlot();
	}

}
