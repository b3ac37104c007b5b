/*
 * Modal grid of pooled pet cards for choosing which pet fills a party slot or the flame slot.
 * refresh stores the slot, sets pickMode to 1 and rebuilds the cards from the profile. Those two
 * fields decide both which pets are listed and what PetSlotClickListener writes when a card is
 * tapped. result clears the selected slot instead.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.game.data.HeroConfig;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.privodex.game.security.UiUtils;

public class PetSlotPickerDialog extends BaseDialog {

	DialogManager screen;
	ActorGrid grid;
	ScrollPane scroll;
	/**
	 * -1 selects the flame pet and 1, 2 and 3 select the top, middle and bottom slots. Any other
	 * value makes clicks and result write no slot field.
	 */
	int slotIndex;

	// 1: assigns the pet to slotIndex, 2: sets the extra pet
	int pickMode;	

	/**
	 * The pool reads slotListener whenever it makes a card. This works because field initializers
	 * finish before buildUi runs in the constructor.
	 */
	Pool<SkillCard> slotPool = new PetSlotPool(this);
	ClickListener slotListener = new PetSlotClickListener(this);

	public PetSlotPickerDialog (DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;

		buildUi();
	}

	private void buildUi () {
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		assets.getSkin();

		Table content = new Table();
		grid = new ActorGrid(7, 2, true);
		grid.setSpacing(20, 10);
		
		// These four pooled cards are placeholders; refresh returns them to the pool before
		// filling the grid.
		for (int i = 0; i < 4; ++i) {
			grid.addActor(slotPool.obtain());
		}
			
		scroll = new ScrollPane(grid);
		// Horizontal scrolling is turned off, so the grid scrolls only vertically.
		scroll.setScrollingDisabled(true, false);
		
		content.add(scroll).size(700, 500);

		setContent(content, 80f, 40f, 10, 40f);
		removeButtons(false, true);

		setPreferredSize(760, 600);

		setMessage(BattleHelper.getLocalizedText("title_choose_pet"));
		confirmButton.setText(BattleHelper.getLocalizedText("text_remove"));

	}
	
	public void scrollToTop () {
		scroll.setScrollY(0);
	}

	public void refresh (int slotIndex) {
		this.slotIndex = slotIndex;
		this.pickMode = 1;

		GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);

		// Every child is freed to the pool before grid.clear, so cards are reused across
		// refreshes.
		SnapshotArray<Actor> actors = grid.getChildren();
		for (int i = 0; i < actors.size; ++i) {
			slotPool.free((SkillCard)actors.get(i));
		}
		grid.clear();

		for (HeroConfig petInfo : profile.pets.getAll().values()) {
			// For a party slot, a pet is listed only if the player has a level for it, it has
			// levels, and it is neither farming nor already in the party. In foreign land it must
			// also have type 2. For the flame slot, only pets keyed in flameModel.dragons are
			// listed.
			if (slotIndex != -1){
				if (profile.player.getDragonLevel(petInfo.monsterId) == 0) {
					continue;
				}
				if (profile.player.inForeignLand && petInfo.type != 2 && slotIndex != -1){
					continue;
				}
				if (profile.player.hasFarmingPlot(petInfo.monsterId)) {
					continue;
				}
				if (!petInfo.hasLevels()) {
					continue;
				}
				if (profile.player.isDragonInParty(petInfo.monsterId)) {
					continue;
				}
			} else {
				if (!profile.player.flameModel.dragons.containsKey(petInfo.monsterId)) {
					continue;
				}
			}
			SkillCard card = slotPool.obtain();
			card.bind(petInfo);
			grid.addActor(card);
		}
		// In foreign land the current flame pet is appended as well, without the type check. This
		// happens only if it is set, has a flame level above 0, is not in the party and is not
		// farming.
		if (profile.player.inForeignLand && profile.player.flameModel.currentId != 0 
				&& !profile.player.isDragonInParty(profile.player.flameModel.currentId) && slotIndex != -1
				&& profile.player.flameModel.getDragonLevel(profile.player.flameModel.currentId) > 0
				&& !profile.player.hasFarmingPlot(profile.player.flameModel.currentId)
				) {
			SkillCard card = slotPool.obtain();
			card.bind(profile.pets.get(profile.player.flameModel.currentId));
			grid.addActor(card);
		}
	}

	public Rectangle getFirstBounds () {
		// Returns null when the grid has no cards.
		return grid.getChildren().size > 0 ? UiUtils.getStageBounds(grid.getChildren().get(0)) : null;
	}

	public Actor getFirstActor () {
		return grid.getChildren().size > 0 ? grid.getChildren().get(0) : null;
	}
	
	@Override
	protected void result (Object object) {
		GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		boolean doubleSlotAllowed = profile.player.inForeignLand;

		switch (slotIndex) {
		case -1:
			profile.player.flameModel.currentId = 0;
			break;
		case 1:
			if (doubleSlotAllowed) {
				profile.player.topSlot2 = 0;
			} else {
				profile.player.topSlot = 0;
			}
			break;

		case 2:
			if (doubleSlotAllowed) {
				profile.player.middleSlot2 = 0;	
			} else {
				profile.player.middleSlot = 0;
			}
			break;

		case 3:
			if (doubleSlotAllowed) {
				profile.player.bottomSlot2 = 0;	
			} else {
				profile.player.bottomSlot = 0;
			}
			break;

		default:
			break;
		}
		screen.stageSelectDialog.refreshAll();
		if(screen.dragonInfoDialog != null)
		{
			screen.dragonInfoDialog.refresh();
		}
				
		ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
	}
	
}
