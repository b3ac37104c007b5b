/*
 * Lays out the upgrade tab in three rows. The hero card spans both columns in the first row. The
 * two skill cards sit side by side in the second, sharing one PanelClickListener. A
 * LevelUpButtonHolder spans both columns in the third. The owner MainDialog is reached through
 * getOwner by the listeners that open other screens.
 */
package com.ralterix.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.dialog.MainDialog;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

public class UpgradePanel extends Table {
	MainDialog owner;
	HeroUpgradePanel heroPanel;
	LevelUpButtonHolder levelUpButtonHolder;
	
	SkillCard firstSkillCard;
	SkillCard secondSkillCard;
	
	ClickListener cardListener = new PanelClickListener(this);
	public UpgradePanel(MainDialog owner) {
		this.owner = owner;
		buildUi();
	}
	
	private void buildUi() {
		AssetLoader al = ServiceLocator.instance().getInstance(AssetLoader.class);
		Skin skin = al.getSkin();
		
		Table panel = this;
		
		// These defaults apply to every cell added afterwards, so all three rows get the 4 px
		// spacing and stretch horizontally.
		panel.defaults().space(4).expandX().fillX();
		// The hero card is built here, and its constructor already expects this UpgradePanel as
		// its owner.
		panel.add(heroPanel = new HeroUpgradePanel(this)).height(220).pad(2, 0, 5, 0).colspan(2);
		
		panel.row();
		panel.add(firstSkillCard = new SkillCard(this, skin.getDrawable("ic_twopunch"), UiUtils.wrap(skin.newDrawable("bg_twopunch")), 
				BattleHelper.getLocalizedText("tip_twopunch_name"), BattleHelper.getLocalizedText("tip_twopunch_desc"))).size(563, 120);
		panel.add(secondSkillCard = new SkillCard(this, skin.getDrawable("ic_extend_skill"), UiUtils.wrap(skin.newDrawable("bg_extend_skill")), 
				BattleHelper.getLocalizedText("tip_extend_skill_name"), BattleHelper.getLocalizedText("tip_extend_skill_desc"))).size(563, 120);
		
		panel.row();
		firstSkillCard.addListener(cardListener);
		secondSkillCard.addListener(cardListener);
		
		panel.add(levelUpButtonHolder = new LevelUpButtonHolder(this)).padTop(5).colspan(2);
	}
	
	/**
	 * Refreshes the hero card first and then the holder below it.
	 */
	public void refresh() {
		heroPanel.refresh();
		levelUpButtonHolder.refresh();
	}
	
	public MainDialog getOwner() {
		return owner;
	}
}
