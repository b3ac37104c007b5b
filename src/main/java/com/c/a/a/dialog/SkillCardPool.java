/*
 * Pool of DragonInfoCards for SkillPickerDialog that adds the dialog's shared click listener once,
 * when each new card is created.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.utils.Pool;

class SkillCardPool extends Pool<DragonInfoCard> {

	final SkillPickerDialog dialog;

	SkillCardPool (SkillPickerDialog dialog) {
		this.dialog = dialog;
	}

	protected DragonInfoCard createSlot () {
		DragonInfoCard card = new DragonInfoCard(dialog);
		card.addListener(dialog.slotListener);
		return card;
	}

	@Override
	protected DragonInfoCard newObject () {
		return createSlot();
	}

}
