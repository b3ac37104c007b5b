/*
 * A titled panel with a scroll pane over a fixed pool of 14 SkillSlot rows, reused to list several
 * kinds of artifact effects. Each update method walks one data list in order and fills slot i from
 * entry i. It sets the index text and the localized description, marks the first unlockLevel
 * entries selected, and hides any slots past the list's end. The slot pool never grows, so entries
 * beyond 14 are not shown. updateLevels and updateStatusList also ask TriggerTracker whether an
 * entry's trigger has fired, and hide entries whose trigger has not.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.TriggerTracker;
import com.game.data.ArtifactInfo;
import com.game.data.HeroConfig;
import com.game.data.HeroSkillInfo;
import com.game.data.PetLevelInfo;
import com.game.data.ShopItem;
import com.game.data.SkillInfo;
import com.game.data.SkillLevelInfo;
import com.game.data.TriggerSkillInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

class ArtifactSkillPanel extends Table implements HitTarget {
	ScrollPane scroll;
	ActorGrid grid;
	final EpicArtifactCard owner;
	Drawable normalBg;
	Drawable dimBg;
	
	public ArtifactSkillPanel(EpicArtifactCard owner) {
		super();
		this.owner = owner;
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		
		normalBg = UiUtils.wrapDrawable(skin.getDrawable("jinengbg"));
		dimBg = UiUtils.wrapDrawable(skin.getDrawable("jinengbg_gray"));
		
		setBackground(normalBg);
		
		Label title = new Label(BattleHelper.getLocalizedText("tip_epic_artifact_effect"), assets.getMediumLabelStyle());
		add(title).center().padTop(6.0f);
		title.setColor(Color.valueOf("403020"));
		title.setFontScale(0.9f);
		
		
		row();
		grid = new ActorGrid(7, 2, true);
		grid.setSpacing(10f, 10f);
		
		
		grid.setPadding(10f, 0f, 0f, 0f);
		
		
		// Fixed pool of slots; the first four start highlighted
		for (int i = 0; i < 14; i++) {
			SkillSlot slot = new SkillSlot(owner);
			slot.setSelected(i < 4);
			grid.addActor(slot);
		}
		
		Table temp = new Table();
		// The grid is given a fixed 400x300 size inside a wrapper table, and that wrapper is the
		// scroll pane's content.
		temp.add(grid).size(400f, 300f);
		
		scroll = new ScrollPane(temp);
		// The first flag disables horizontal scrolling and the second leaves vertical scrolling
		// on.
		scroll.setScrollingDisabled(true, false); 
		
		add(scroll).expand().fill().pad(15f, 20f, 5f, 20f);
		
		UiUtils.registerHitTarget(this);
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds((Actor) this);
	}

	@Override
	public boolean handleInput(InputEvent event, int x) {
		return false;
	}
	
	public void updateSkillList(GameProfile data) {
		// unlockLevel counts how many leading entries are shown as unlocked: with level 3, rows 0
		// to 2 are gold and the rest gray.
		int unlockLevel = data.player.getEpicArtifactLevel(owner.artifactId);
		
		Array<PetLevelInfo> dataSource = data.artifactContracts.getAll();
		SnapshotArray<Actor> children = grid.getChildren();
		for (int i = 0; i < dataSource.size; i++) {
			PetLevelInfo skill = dataSource.get(i);
			HeroConfig pet = data.pets.get(skill.petId);
			
			// Data entries past the last slot are skipped without error.
			if (i < children.size) {
				SkillSlot slot = (SkillSlot)children.get(i);
				slot.setVisible(true);
				// The number shown comes from the entry's level field, not from its position in
				// the list.
				slot.setIndex(skill.level);				
				slot.valueLabel.setText(UiUtils.formatText(BattleHelper.getLocalizedText(pet.contractName)));				
				if (i < unlockLevel) {
					slot.setSelected(true);
				} else {
					slot.setSelected(false);
				}
			}
		}
		
		// Slots left over from a longer earlier list are hidden; for example, with 5 entries,
		// slots 5 to 13 become invisible.
		for (int i = dataSource.size; i < children.size; i++) {
			children.get(i).setVisible(false);
		}
	}
	
	public void updateLevels(GameProfile data, ArtifactInfo info, int level) {
		SnapshotArray<Actor> children = grid.getChildren();
		TriggerTracker tracker = ServiceLocator.get().getInstance(TriggerTracker.class);
		
		// A level of 0 switches to the dimmed background, and any other level restores the normal
		// one.
		if (level == 0) {
			setBackground(dimBg);
		} else {
			setBackground(normalBg);
		}
		
		// Slot i describes artifact level i+1: with level 2, the rows for levels 1 and 2 are
		// selected and higher rows are gray.
		for (int i = 0; i < info.maxLevel; i++) {			
			if (i < children.size) {				
				SkillSlot slot = (SkillSlot)children.get(i);
				// A trigger of 0 means the row is always shown, whatever the tracker holds.
				int trigger = info.getLevelTrigger(i);
				// Effects bound to a trigger that has not fired yet stay hidden
				if (trigger != 0 && !tracker.isTriggered(trigger)) {					
					slot.setVisible(false);
				} else {					
					slot.setVisible(true);
					slot.setIndex(i + 1);
					slot.valueLabel.setText(UiUtils.formatText(BattleHelper.getLocalizedText(info.getDescOf(i + 1))));					
					if (i < level) {						
						slot.setSelected(true);
					} else {
						slot.setSelected(false);
					}
				}
			}
		}
		
		// Slots beyond maxLevel are hidden so rows from an earlier, longer artifact do not linger.
		for (int i = info.maxLevel; i < children.size; i++) {				
			children.get(i).setVisible(false);				
		}
	}
	
	public void updateStatusList(GameProfile data) {
		int unlockLevel = data.player.getEpicArtifactLevel(owner.artifactId);
		
		Array<TriggerSkillInfo> dataSource = data.artifactWands.getAll();
		TriggerTracker tracker = ServiceLocator.get().getInstance(TriggerTracker.class);
		SnapshotArray<Actor> children = grid.getChildren();
		for (int i = 0; i < dataSource.size; i++) {
			TriggerSkillInfo skill = dataSource.get(i);
			
			if (i < children.size) {
				SkillSlot slot = (SkillSlot)children.get(i);
				slot.setVisible(true);
				slot.setIndex(skill.level);				
				// Unlike most other lists, this description is not passed through
				// UiUtils.formatText.
				slot.valueLabel.setText(BattleHelper.getLocalizedText(skill.skillDesc));	
				
				// An unlocked entry shows as selected even if its trigger has not fired; only a
				// locked entry with an unfired, nonzero trigger is hidden.
				if (i < unlockLevel) {
					slot.setSelected(true);
				} else if (skill.trigger == 0 || tracker.isTriggered(skill.trigger)) {					
					slot.setSelected(false);
				} else {
					slot.setVisible(false);
				}
			}
		}
		
		for (int i = dataSource.size; i < children.size; i++) {
			children.get(i).setVisible(false);
		}
	}
	
	public void updateItemList(GameProfile data) {
		int unlockLevel = data.player.getEpicArtifactLevel(owner.artifactId);
		
		Array<HeroSkillInfo> dataSource = data.artifactHeroSkills.getAll();		
		SnapshotArray<Actor> children = grid.getChildren();
		for (int i = 0; i < dataSource.size; i++) {
			HeroSkillInfo skill = dataSource.get(i);
			// The displayed name comes from the heroSkills entry looked up by the skill's id, not
			// from the artifact entry itself.
			ShopItem shopItem = data.heroSkills.get(skill.skillId);
			
			if (i < children.size) {
				SkillSlot slot = (SkillSlot)children.get(i);
				slot.setVisible(true);
				slot.setIndex(skill.level);				
				slot.valueLabel.setText(UiUtils.formatText(BattleHelper.getLocalizedText(shopItem.name)));				
				if (i < unlockLevel) {
					slot.setSelected(true);
				} else {
					slot.setSelected(false);
				}
			}
		}
		
		for (int i = dataSource.size; i < children.size; i++) {
			children.get(i).setVisible(false);
		}
	}
	
	public void updateEntries(GameProfile data) {
		int unlockLevel = data.player.getEpicArtifactLevel(owner.artifactId);
		
		// The same fill, select and hide pattern as the other lists, here driven by artifactSouls.
		Array<SkillLevelInfo> cdSources = data.artifactSouls.getAll();
		
		SnapshotArray<Actor> children = grid.getChildren();
		for (int i = 0; i < cdSources.size; i++) {
			SkillLevelInfo skill = cdSources.get(i);
			
			if (i < children.size) {
				SkillSlot slot = (SkillSlot)children.get(i);
				slot.setVisible(true);
				slot.setIndex(skill.level);				
				slot.valueLabel.setText(BattleHelper.getLocalizedText(skill.skillDesc));
				
				if (i < unlockLevel) {
					slot.setSelected(true);
				} else {
					slot.setSelected(false);
				}
			}
		}
		
		for (int i = cdSources.size; i < children.size; i++) {
			children.get(i).setVisible(false);
		}
	}
	
	public void updateRecords(GameProfile data) {
		int unlockLevel = data.player.getEpicArtifactLevel(owner.artifactId);
		
		// Driven by the flyDragons list, with text passed through formatText as in updateItemList.
		Array<SkillInfo> cdSources = data.flyDragons.getAll();
		
		SnapshotArray<Actor> children = grid.getChildren();
		for (int i = 0; i < cdSources.size; i++) {
			SkillInfo skill = cdSources.get(i);
			
			if (i < children.size) {
				SkillSlot slot = (SkillSlot)children.get(i);
				slot.setVisible(true);
				slot.setIndex(skill.level);				
				slot.valueLabel.setText(UiUtils.formatText(BattleHelper.getLocalizedText(skill.skillDesc)));
				
				if (i < unlockLevel) {
					slot.setSelected(true);
				} else {
					slot.setSelected(false);
				}
			}
		}
		
		for (int i = cdSources.size; i < children.size; i++) {
			children.get(i).setVisible(false);
		}
	}
}
