/*
 * Dialog listing the pets that can be sent farming for one chapter. setFilter stores the chapter
 * and rebuilds the list. refreshList picks pets matching the current land, sorts them by feed cost
 * and lays them out as pooled PetRowView rows in a vertically scrolling table. Each row gets the
 * chapter's farmingDps as its unlock threshold.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.game.data.ChapterInfo;
import com.game.data.HeroConfig;

public class PetListDialog extends BaseDialog {

	public PetListDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;

		initUi();
	}

	private void initUi() {
		Table content = new Table();
		petTable = new Table();
		petTable.defaults().expandX().fillX().pad(0, 0, 10, 0);

		// Four pooled rows fill the table before the first refresh; refreshList returns them to
		// the pool.
		for (int i = 0; i < 4; i++) {
			petTable.add(cardPool.obtain());
			petTable.row();
		}
		// An empty expanding cell after the rows pushes them to the top when they are shorter than
		// the scroll area.
		petTable.add().expandY();
		ScrollPane scrollPane = new ScrollPane(petTable);
		scrollPane.setScrollingDisabled(true, false);
		content.add(scrollPane).size(650, 490);

		setContent(content, 80, 30, 10, 30);
		clearButtons();

		setPreferredSize(740, 600);
		setMessage(BattleHelper.getLocalizedText("title_choose_pet"));
	}

	public void refreshList() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		Array<HeroConfig> availablePets = new Array<HeroConfig>();

		for (HeroConfig config : profile.pets.getAll().values()) {
			// Pets of type 2 are listed in the foreign land and pets of type 1 elsewhere.
			if ((profile.player.inForeignLand && config.type == 2)
					|| (!profile.player.inForeignLand && config.type == 1)) {
				// A pet must have levels and must not already occupy a farming plot.
				if (config.hasLevels() && !profile.player.hasFarmingPlot(config.monsterId)) {
					availablePets.add(config);
				}
			}
		}

		int selectedPet = profile.player.flameModel.currentId;
		// In the foreign land, the currently selected pet is added when it is set (non-zero) and
		// not on a plot, without the type and level checks above.
		if (profile.player.inForeignLand && selectedPet != 0
				&& !profile.player.hasFarmingPlot(selectedPet)) {
			availablePets.add(profile.pets.get(selectedPet));
		}
		// Sorted by feed cost from highest to lowest.
		availablePets.sort(new PetValueComparator(this));

		// free previous cards
		final Array<Cell> cells = petTable.getCells();
		// Rows go back to the pool before petTable.clear() drops the cells, so the next loop can
		// reuse them instead of allocating new ones.
		for (int i = 0; i < cells.size; i++) {
			Cell cell = cells.get(i);
			Actor actor = cell.getActor();
			if (actor != null && actor instanceof PetRowView) {
				cardPool.free((PetRowView) actor);
			}
		}

		petTable.clear();
		for (int i = 0; i < availablePets.size; i++) {
			PetRowView view = cardPool.obtain();
			// filterMode is dereferenced here, so setFilter must have run before any call to
			// refreshList.
			view.setPet(availablePets.get(i), filterMode.farmingDps);
			petTable.add(view);
			petTable.row();
		}
		petTable.add().expandY();
	}

	Pool<PetRowView> cardPool = new PetCardPool(this);
	ClickListener cardClickListener = new PetCardClickListener(this);
	DialogManager screen;
	Table petTable;

	/**
	 * Setting the chapter triggers a full rebuild, because the revenue and locked state of each
	 * row depend on it.
	 */
	public void setFilter(ChapterInfo info) {
		this.filterMode = info;
		refreshList();
	}

	ChapterInfo filterMode;
}
