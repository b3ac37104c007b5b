/*
 * Modal grid for choosing where the filter's gem is equipped. setFilter stores the gem, scrolls to
 * the top and calls refresh, which rebuilds the pooled DragonInfoCards from the profile.
 * SkillClickListener writes the choice when a card is tapped.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.effect.BattleHelper;
import com.game.data.HeroConfig;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;

public class SkillPickerDialog extends BaseDialog {

	DialogManager screen;
	ActorGrid grid;
	ScrollPane scroll;
	GemInfo filter;

	/**
	 * The pool reads slotListener when creating cards. Field initializers run before buildUi, so
	 * slotListener is already set by then.
	 */
	Pool<DragonInfoCard> slotPool = new SkillCardPool(this);
	ClickListener slotListener = new SkillClickListener(this);

	public SkillPickerDialog (DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;

		buildUi();
	}

	private void buildUi () {
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		assets.getSkin();

		Table content = new Table();
		grid = new ActorGrid(8, 2, true);
		grid.setSpacing(20, 10);

		// Four placeholder cards that the first refresh hands back to the pool.
		for (int i = 0; i < 4; ++i) {
			grid.addActor(slotPool.obtain());
		}

		scroll = new ScrollPane(grid);
		scroll.setScrollingDisabled(true, false);

		content.add(scroll).size(700, 500);

		setContent(content, 80f, 40f, 10, 40f);
		removeButtons(false, true);

		setPreferredSize(760, 600);

		setMessage(BattleHelper.getLocalizedText("title_choose_pet"));
		confirmButton.setText(BattleHelper.getLocalizedText("text_remove"));
	}

	public void refresh () {
		GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);

		SnapshotArray<Actor> actors = grid.getChildren();
		for (int i = 0; i < actors.size; ++i) {
			slotPool.free((DragonInfoCard)actors.get(i));
		}
		grid.clear();
		
		IntMap<HeroConfig> dataSet = profile.pets.getAll();

		// The grid always starts with the active-dragon card. A locked-dragon card follows only
		// when unlock state 16 is held, then one card for each pet that has levels.
		DragonInfoCard card = slotPool.obtain();
		card.showActiveDragon();
		grid.addActor(card);
		
		if (profile.player.hasUnlockState(16)) {
			card = slotPool.obtain();
			card.showLockedDragon();
			grid.addActor(card);
		}

		for (HeroConfig petInfo : dataSet.values()) {
			if (!petInfo.hasLevels()) {
				continue;
			}
			card = slotPool.obtain();
			card.showDragon(petInfo);
			grid.addActor(card);
		}
	}
	
	public void setFilter(GemInfo filter) {
		this.filter = filter;
		scroll.setScrollY(0);
		refresh();
	}

	/**
	 * Takes no action on a dialog result.
	 */
	@Override
	protected void result (Object object) {
	}

}
