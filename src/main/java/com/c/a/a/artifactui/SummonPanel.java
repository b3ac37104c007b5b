/*
 * Builds the summon bar: two mode tabs beside a horizontally scrolling grid of summon cards, with
 * a title and a cooldown overlay laid over them. act calls refresh every half second, and
 * switching mode calls it at once. refresh fills cards with store items of category 3 whose hero
 * is summonable, unslotted and not already on the field. In sacrifice mode it may add a card for
 * the selected unit, and it then hides leftover cells and updates the sacrifice tab and cooldown
 * overlay. Card clicks and tab clicks each go to one listener shared across all cards or both
 * tabs.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pools;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.CombatStats;
import com.c.a.a.battle.CombatStatsManager;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.StoreItem;
import com.c.a.a.ui.BattleHud;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ImageWidget;

public class SummonPanel extends Table {
	public SummonPanel(BattleHud screen) {
		// The mode and both listeners are set before init, which attaches the listeners to the
		// cards and tabs; libGDX's addListener rejects null.
		this.mode = 1;
		this.petListener = new SummonPetListener(this);
		this.tabListener = new SummonTabListener(this);
		this.screen = screen;
		init();
	}

	private void init() {
		AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		setBackground(UiUtils.fitDrawable(skin.newDrawable("summon_bg")));
		petGrid = new Table();
		petGrid.left().padLeft(10.0F).bottom();
		petGrid.defaults().space(15.0F);

		// 14 cells are created up front. refresh writes one cell per candidate and adds cells when
		// the candidates do not fit within these.
		for (int i = 0; i < 14; ++i) {
			SummonCard avatar = new SummonCard(this);
			avatar.addListener(this.petListener);
			petGrid.add(avatar);
		}

		petScroll = new ScrollPane(petGrid);
		modeTabs = new VerticalGroup();
		normalTab = new ImageWidget(skin.getDrawable("summon_normal_selected"));
		sacrificeTab = new ImageWidget(skin.getDrawable("summon_sacrifice_gray"));
		modeTabs.addActor(normalTab);
		modeTabs.addActor(sacrificeTab);
		normalTab.addListener(this.tabListener);
		sacrificeTab.addListener(this.tabListener);
		add(modeTabs).expandY().fillY().pad(16.0F, 3.0F, 4.0F, 0.0F);
		// The scroll area is fixed at 600x150. The title and cooldown overlay are added as free
		// actors, not cells, so layout positions them.
		add(petScroll).size(600.0F, 150.0F).pad(0.0F, 0.0F, 0.0F, 6.0F);
		titleLabel = new Label(BattleHelper.getLocalizedText("text_choose_dragon"), assets.getMediumLabelStyle());
		titleLabel.setFontScale(0.65F);
		titleLabel.pack();
		addActor(titleLabel);
		cooldownPanel = new Table();
		NinePatchDrawable maskDrawable = new NinePatchDrawable(new NinePatch(skin.getPatch("color_black")));
		maskDrawable.getPatch().getColor().a = 0.7F;
		cooldownPanel.setBackground(maskDrawable);
		cooldownLabel = new Label(
				BattleHelper.getFormattedText("tip_cd_remain", new Object[] { Integer.valueOf(30) }), assets.getMediumLabelStyle());
		cooldownLabel.setFontScale(0.8F);
		cooldownLabel.setAlignment(1);
		cooldownPanel.add(cooldownLabel).expand().fill();
		cooldownPanel.setSize(600.0F, 145.0F);
		addActor(cooldownPanel);
	}

	public void showNormalMode() {
		// Selecting the current mode again does nothing. A change swaps both tab images and
		// refreshes immediately instead of waiting for the timer.
		if (this.mode != 1) {
			this.mode = 1;
			Skin skin = ServiceLocator.injector().getInstance(AssetLoader.class).getSkin();
			normalTab.setDrawable(skin.getDrawable("summon_normal_selected"));
			sacrificeTab.setDrawable(skin.getDrawable("summon_sacrifice_gray"));
			refresh();
		}
	}

	public void setSelectedPet(int petId) {
		// The scroll resets to the start only when the selection changes, and the card list
		// follows on the next refresh.
		if (this.selectedPet != petId) {
			this.selectedPet = petId;
			petScroll.setScrollX(0.0F);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		refreshTimer += delta;
		// The timer is zeroed, not reduced by 0.5, so a long frame triggers one refresh rather
		// than several; deltas of 0.3 and 0.3 refresh on the second frame.
		if (refreshTimer > 0.5F) {
			refreshTimer = 0.0F;
			refresh();
		}
	}

	public void showSacrificeMode() {
		if (this.mode != 2) {
			this.mode = 2;
			Skin skin = ServiceLocator.injector().getInstance(AssetLoader.class).getSkin();
			normalTab.setDrawable(skin.getDrawable("summon_normal_gray"));
			sacrificeTab.setDrawable(skin.getDrawable("summon_sacrifice_selected"));
			refresh();
		}
	}

	public void refresh() {
		BattleState playState = ServiceLocator.injector().getInstance(BattleState.class);
		GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
		Array<StoreItem> pets = profile.stores.getAll();
		Array<Cell> cells = petGrid.getCells();
		int visibleCount = 0;
		HeroConfig selectedUnit = null;
		CombatStats combatStats;
		com.artemis.Entity target = BattleHelper.getAlienTargetByIndex(this.selectedPet);
		// selectedUnit stays null unless the target at the selected index exists and is active,
		// and the sacrifice extra below needs it.
		if (target != null && target.isActive()) {
			ActorComponent actorInstance = ResourceRegistry.actorMapper.get(target);
			HeroLevel hero = actorInstance.monsterAction;
			selectedUnit = profile.pets.get(hero.primaryDamage);
		}

		// Heroes already on the field can't be summoned again
		IntArray activeMonsterIds = Pools.obtain(IntArray.class);
		// A pooled array may keep old contents, so it is cleared here and returned to the pool
		// once the cards are filled.
		activeMonsterIds.clear();
		com.artemis.utils.ImmutableBag<com.artemis.Entity> activeActors = ResourceRegistry.defenderLayer;

		for (int i = 0; i < activeActors.size(); ++i) {
			com.artemis.Entity actor = activeActors.get(i);
			ActorComponent actorInstance = ResourceRegistry.actorMapper.get(actor);
			if (actor != null && actor.isActive() && actorInstance.monsterAction != null) {
				activeMonsterIds.add(actorInstance.monsterAction.primaryDamage);
			}
		}

		int index = 0;

		while (index < pets.size) {
			StoreItem storeItem = pets.get(index);
			if (storeItem.category == 3) {
				HeroConfig monster = profile.pets.get(storeItem.parami1);
				if (monster != null && monster.isSummonable()) {
					if (playState.slotOf(storeItem.parami1) == 0 && !activeMonsterIds.contains(storeItem.parami1)) {
						// cells is the grid's own cell list, so after a card is added here the new
						// cell sits at index visibleCount.
						if (visibleCount == cells.size) {
							SummonCard extraAvatar = new SummonCard(this);
							extraAvatar.addListener(this.petListener);
							petGrid.add(extraAvatar);
						}
						Cell cell = cells.get(visibleCount++);
						SummonCard avatarCard = (SummonCard) cell.getActor();
						avatarCard.updateDisplay(monster, selectedUnit, mode);
						avatarCard.setVisible(true);
						// The size is set again because cells hidden in an earlier refresh were
						// shrunk to zero.
						cell.size(110.0F, 110.0F);
					}
				}
			}
			++index;
		}

		// The sacrifice extra only uses a spare existing cell and never creates one. It also needs
		// no entity tagged tg_swordman and exactly three seen ids in the selected unit's combat
		// stats.
		if (visibleCount < cells.size && mode == 2 && selectedUnit != null) {
			com.artemis.Entity swordman = ResourceRegistry.tagManager.getEntity("tg_swordman");
			if (swordman == null) {
				combatStats = ServiceLocator.injector().getInstance(CombatStatsManager.class)
						.getStats(selectedUnit.monsterId);
				if (combatStats != null && combatStats.seenIds.size == 3) {
					Cell cell = cells.get(visibleCount++);
					SummonCard avatarCard = (SummonCard) cell.getActor();
					avatarCard.setUnit(selectedUnit);
					avatarCard.setVisible(true);
					cell.size(110.0F, 110.0F);
				}
			}
		}

		for (index = visibleCount; index < cells.size; ++index) {
			Cell cell = cells.get(index);
			cell.getActor().setVisible(false);
			// Hidden cards get size zero so they take no room in the scroll.
			cell.size(0.0F);
		}

		Pools.free(activeMonsterIds);
		int sacrificeCount = profile.player.getItemCount(7);
		// The sacrifice tab shows only while the player holds at least one of item 7.
		sacrificeTab.setVisible(sacrificeCount > 0);
		switch (mode) {
		case 1:
			if (playState.cooldown > 0.0F) {
				cooldownPanel.setVisible(true);
				cooldownLabel.setText(BattleHelper.getFormattedText("tip_cd_remain",
						new Object[] { Integer.valueOf((int) (playState.cooldown + 1.0F)) }));
			} else {
				cooldownPanel.setVisible(false);
			}
			break;
		case 2:
			if (playState.cooldown > 0.0F) {
				cooldownPanel.setVisible(true);
				cooldownLabel.setText(BattleHelper.getFormattedText("tip_cd_remain",
						new Object[] { Integer.valueOf((int) (playState.cooldown + 1.0F)) }));
			} else {
				cooldownPanel.setVisible(false);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void layout() {
		super.layout();
		float width = this.getWidth();
		float height = this.getHeight();
		// The title is centred in the width right of a 38-unit strip: with width 700 and a
		// 100-wide title, x = (700 - 100 - 38) / 2 + 38 = 319, and the title sits 20 units below
		// the top.
		titleLabel.setPosition((width - titleLabel.getWidth() - 38.0F) / 2.0F + 38.0F,
				height - titleLabel.getHeight() - 20.0F);
		cooldownPanel.setPosition(37.0F, 4.0F);
	}

	Table petGrid;
	VerticalGroup modeTabs;
	Image normalTab;
	Image sacrificeTab;
	ScrollPane petScroll;
	Table cooldownPanel;
	Label cooldownLabel;
	Label titleLabel;
	/**
	 * 1 selects normal mode and 2 selects sacrifice mode. Cards receive this value in
	 * updateDisplay, and the pet listener sends it as the message amount.
	 */
	int mode;
	/**
	 * This index is given to BattleHelper.getAlienTargetByIndex and sent as the message slot.
	 */
	int selectedPet;
	ClickListener petListener;
	ClickListener tabListener;
	BattleHud screen;
	float refreshTimer;
}
