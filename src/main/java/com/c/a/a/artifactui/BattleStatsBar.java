/*
 * Builds a two-row stats bar on a shared background. The top row shows hit-point and attack icons
 * with value labels, then a level-up marker and bonus labels for the same two stats. The bottom
 * row is a fixed strip of twelve skill icons. The constructor creates every widget once, and
 * refreshSkills later re-skins, selects and shows or hides those same icons for a given hero,
 * using ability ids from PetAbilityManager and skill data from GameProfile.passiveSkills.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.PetAbilityManager;
import com.game.data.CharacterStats;
import com.game.data.HeroConfig;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.privodex.game.security.UiUtils;

class BattleStatsBar extends Table {
	final SkillInfoPanel owner;
	Label hpLabel;
	Label attackLabel;
	Label hpBonusLabel;
	Label attackBonusLabel;
	ActorGrid skillRow;

	public BattleStatsBar(SkillInfoPanel owner) {
		this.owner = owner;
		
        AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
        this.setBackground(UiUtils.wrapDrawable(skin.newDrawable("hpdmg_bg")));
        
		// Empty 50-pixel spacer cell. The top row has ten cells, which the second row matches with
		// a 20-pixel spacer plus the skill strip spanning nine columns.
		add().width(50);
		add(new Image(skin.getDrawable("hp"), Scaling.fit)).size(30);
		// The label texts here are only initial values shown until something else sets them.
		add(hpLabel = new Label("1980", assets.getMediumLabelStyle())).padLeft(5);
		hpLabel.setFontScale(0.6f);

		add(new Image(skin.getDrawable("sword_icon"), Scaling.fit)).size(30).padLeft(20);
		add(attackLabel = new Label("250", assets.getMediumLabelStyle())).padLeft(5);
		attackLabel.setFontScale(0.6f);
		
		add(new Image(skin.getDrawable("icon_lvadd1"))).padLeft(50);
		add(new Image(skin.getDrawable("hp"), Scaling.fit)).size(30).padLeft(40);
		add(hpBonusLabel = new Label("+250", assets.getMediumLabelStyle())).padLeft(5);
		hpBonusLabel.setFontScale(0.6f);
		
		add(new Image(skin.getDrawable("sword_icon"), Scaling.fit)).size(30).padLeft(20);
		// expandX on the last top-row cell takes up the spare width, so the cells before it stay
		// packed to the left.
		add(attackBonusLabel = new Label("+250", assets.getMediumLabelStyle())).padLeft(5).expandX().left().padRight(10);
		attackBonusLabel.setFontScale(0.6f);
		
		row();		
		
		// The grid has one row of twelve slots, so at most twelve skills can be shown and any
		// further ids are never displayed.
		skillRow = new ActorGrid(1, 12);
		skillRow.setSpacing(10, 0);
		for(int i = 0; i<12;i++) {
			// Each slot starts with a generic icon and in the unselected, dimmed state until
			// refreshSkills assigns a real skill.
			SkillIcon icon = new SkillIcon(owner, skin.getDrawable("sk_icon1"));
			icon.setSelected(false);
			skillRow.addActor(icon);
		}
		
		add().width(20);
		add(skillRow).size(380, 32).left().colspan(9).padTop(5).expandX();
	}

	public void refreshSkills(HeroConfig hero) {
        PetAbilityManager petAbilityMgr = ServiceLocator.injector().getInstance(PetAbilityManager.class);
        IntArray skills = petAbilityMgr.getAllAbilityIds(hero.monsterId);
        IntArray configedOuts = petAbilityMgr.getActiveAbilityIds(hero.monsterId);
		GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		
		// The loop walks the icon slots, not the skill list: slot i shows skills[i] when that
		// index exists and is hidden otherwise, so with 5 skills slots 0–4 are shown and slots
		// 5–11 are hidden.
		SnapshotArray<Actor> icons = skillRow.getChildren();
		for(int i=0;i<icons.size;i++) {
			SkillIcon icon = (SkillIcon)icons.get(i);
			if(i < skills.size) {
				CharacterStats skill = profile.passiveSkills.get(skills.get(i));
				icon.setDrawable(skin.getDrawable(skill.icon));
				// An icon is highlighted only when its skill id also appears in the active ability
				// list for that monster.
				icon.setSelected(configedOuts.contains(skill.id));
				icon.setVisible(true);
			} else {
				icon.setVisible(false);
			}
		}
	}
}
