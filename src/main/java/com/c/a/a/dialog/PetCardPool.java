/*
 * Pools PetRowView rows for PetListDialog. Each new row gets the dialog's shared card click
 * listener once, at creation, so a reused row still has it.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.utils.Pool;

class PetCardPool extends Pool<PetRowView> {
	final PetListDialog list;

	PetCardPool(PetListDialog petListDialog) {
		list = petListDialog;
	}

	@Override
	protected PetRowView newObject() {
		return createCard();
	}

	protected PetRowView createCard() {
		PetRowView card = new PetRowView(list);
		card.addListener(list.cardClickListener);
		return card;
	}
}
