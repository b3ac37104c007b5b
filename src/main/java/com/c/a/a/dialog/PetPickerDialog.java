/*
 * Dialog for choosing the current pet. It builds a scrolling six-row, two-column grid of twelve
 * PetCardView cards that share one PetClickListener. refreshPets fills the cards, in store order,
 * with pets sold as category-3 store items, skipping type-2 pets, and hides the cards that are not
 * needed. All buttons are cleared, and result does nothing.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.game.data.HeroConfig;
import com.game.data.StoreItem;

public class PetPickerDialog extends BaseDialog {

	public PetPickerDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;

		initUi();
	}

	private void initUi() {
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);

		Table content = new Table();

		petGrid = new ActorGrid(6, 2, true);
		petGrid.setSpacing(20, 10);

		// There are twelve cards, so at most twelve store pets can be shown; any beyond the
		// twelfth are not displayed.
		for (int i = 0; i < 12; i++) {
			PetCardView card = new PetCardView(this);
			card.addListener(petClickListener);
			petGrid.addActor(card);
		}

		scrollPane = new ScrollPane(petGrid);
		// Scrolling is vertical only.
		scrollPane.setScrollingDisabled(true, false);
		content.add(scrollPane).size(700, 500);

		setContent(content, 80, 40, 10, 40);
		clearButtons();

		setPreferredSize(760, 600);
		setMessage(BattleHelper.getLocalizedText("title_choose_pet"));

		confirmButton.setText(BattleHelper.getLocalizedText("text_remove"));
	}

	/**
	 * Moves the scroll back to the top so a reopened dialog starts at the first card.
	 */
	public void resetScroll() {
		scrollPane.setScrollY(0);
	}

	@Override
	protected void result(Object object) {

	}

	public void refreshPets(int absPosition) {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		final SnapshotArray<Actor> computed = petGrid.getChildren();

		int j = 0;
		Array<StoreItem> items = profile.stores.getAll();
		for (int i = 0; i < items.size; i++) {
			StoreItem item = items.get(i);
			// A category-3 store item names its pet through parami1, and that id must exist in
			// profile.pets.
			if (item.category == 3) {
				HeroConfig pet = profile.pets.get(item.parami1);
				if (pet.type != 2 && j < computed.size) {
					PetCardView view = (PetCardView) computed.get(j);
					view.setPet(pet);
					view.setVisible(true);
					j++;
				}
			}
		}
		// Leftover cards are hidden, so the grid always keeps its twelve actors.
		for (; j < computed.size; j++) {
			computed.get(j).setVisible(false);
		}

	}

	ClickListener petClickListener = new PetClickListener(this);
	ActorGrid petGrid;
	ScrollPane scrollPane;
	DialogManager screen;
}
