/*
 * Shows details for the skill picked in the skill tree: icon, name, level, a note for one specific
 * skill, a description, the next level effect, and a learn or level-up button with its skill point
 * price. setSkill stores the selection and calls refresh, and a null selection shows an
 * introduction instead. refresh reads the learned level from the swordman's eskMap, where a
 * missing entry means not learned and a stored value n is shown as level n+1. It also checks the
 * skill's slot index against the battle state's limits before revealing the skill.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.artifactui.PriceButton;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.game.data.TalentInfo;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;

class SkillDetailPanel extends Table {
	TalentInfo selectedSkill;
	final SkillTreePanel owner;
	/**
	 * Listener attached to pointButton; it reads selectedSkill and pointButton from this panel.
	 */
	ClickListener clickListener = new SkillLearnListener(this);
	
	Image icon;
	Label nameLabel;
	Label levelLabel;
	Label artifactLabel;
	Label descLabel;
	Label effectLabel;
	PriceButton pointButton;
	
	public SkillDetailPanel(SkillTreePanel p){
		owner = p;
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		setBackground(UiUtils.toBackground(owner.skin.newDrawable("bg_dark")));
		defaults().space(10);
		add(icon =  new Image(owner.skin.getDrawable("buff_hero_dmg"))).pad(0, 20, 0, 20);
		Table mid = new Table();
		mid.defaults().space(4);
		mid.add(nameLabel = new Label("", assets.getMediumLabelStyle())).padRight(10);
		nameLabel.setColor(Color.valueOf("ffbb34"));
		mid.add(levelLabel = new Label("", assets.getMediumLabelStyle())).padRight(20);
		levelLabel.setFontScale(0.7f);
		levelLabel.setColor(Color.valueOf("ffbb34"));
		mid.add(artifactLabel = new Label("",  assets.getMediumLabelStyle())).expandX().align(Align.left);
		artifactLabel.setFontScale(0.6f);
		artifactLabel.setColor(Color.valueOf("a2a2a2"));
		mid.row();
		mid.add(descLabel = new Label("", assets.getMediumLabelStyle())).expandX().fillX().height(60).colspan(3).padRight(20).padTop(5);
		mid.row();
		descLabel.setWrap(true);
		descLabel.setFontScale(0.6f);
		descLabel.setAlignment(Align.top | Align.left);
		mid.add(effectLabel = new Label("下一级 -> 提高自身60点移动速度", assets.getMediumLabelStyle())).colspan(3).expandX().left();
		effectLabel.setFontScale(0.6f);
		effectLabel.setColor(Color.valueOf("d73c89"));
		
		add(mid).expand().fill();
		add(pointButton = new PriceButton()).size(160, 100).pad(0, 20, 0, 30);
		pointButton.setCoinIcon(owner.skin.getDrawable("ic_skill_point"));
		pointButton.setTitle(BattleHelper.getLocalizedText("text_levelup"));
		pointButton.addListener(clickListener);
	}
	
	public void refresh(){
		TalentInfo skill = selectedSkill;
		// With no selection, the panel shows the tree's introduction and hides the level, the
		// effect and the button.
		if(skill == null){
			icon.setDrawable(owner.skin.getDrawable("icon_skill_tree"));
			nameLabel.setText(BattleHelper.getLocalizedText("tip_extend_skill_name"));
			levelLabel.setVisible(false);
			descLabel.setText(BattleHelper.getLocalizedText("tip_skill_tree_introduce"));
			pointButton.setVisible(false);
			effectLabel.setVisible(false);
		} else {
			GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
			ObfuscatedInt level = profile.player.swordman.eskMap.get(skill.id);
			BattleState state = ServiceLocator.getInjector().getInstance(BattleState.class);
			// An unlearned skill counts as level 0 for the description; a stored 2 is shown as Lv
			// 3 through currentLevel + 1.
			int currentLevel = level == null ? 0 : level.getValue();
			nameLabel.setText(BattleHelper.getLocalizedText(skill.name));
			icon.setDrawable(owner.skin.getDrawable(skill.icon));
			levelLabel.setText(BattleHelper.getFormattedText("tip_lv", currentLevel+1));
			// Only the skill with id 3 shows the extra note that names the spurt attack skill.
			if(skill.id == 3){
				artifactLabel.setVisible(true);
				artifactLabel.setText(BattleHelper.getFormattedText("tip_learn_artifact_skill_first", BattleHelper.getLocalizedText("swordman_skill_spurt_attack_name")));
			} else 
				artifactLabel.setVisible(false);
			// Type 1 skills use maxSlotOne and all others use maxSlotTwo. A skill is revealed when
			// its index is at most that limit plus one, so a maxSlotOne of 2 reveals type 1
			// indices up to 3.
			int maxSlot = skill.type == 1 ? state.maxSlotOne : state.maxSlotTwo;
			maxSlot+=1;
			if(skill.index <= maxSlot){
				descLabel.setText(DescriptionText.swordmanExtendSkillDesc(skill, currentLevel));
				// Stored levels run from 0 to maxLevel - 1, so with maxLevel 5 a stored 4 is maxed
				// and the button is hidden.
				if(level != null && level.getValue() >= skill.maxLevel - 1){
					levelLabel.setVisible(true);
					pointButton.setVisible(false);
					effectLabel.setVisible(false);
				} else {
					pointButton.setVisible(true);
					if(level != null){
						levelLabel.setVisible(true);
						effectLabel.setVisible(true);
						// The same button switches between learn and level-up titles, so the title
						// is set again in each branch that shows it.
						pointButton.setTitle(BattleHelper.getLocalizedText("text_levelup"));
						effectLabel.setText(BattleHelper.getFormattedText("tip_next_level_effect", DescriptionText.swordmanExtendSkillNextDesc(skill, currentLevel+1)));
						// The price is the cost of the next stored level. Since currentLevel is at
						// most maxLevel - 2 here, levelupCosts needs maxLevel entries.
						pointButton.setPrice("x "+skill.levelupCosts[currentLevel+1].getValue());
					} else {
						pointButton.setTitle(BattleHelper.getLocalizedText("text_learn"));
						levelLabel.setVisible(false);
						effectLabel.setVisible(false);
						// Learning costs levelupCosts[0], the same entry that SkillLearnListener
						// spends.
						pointButton.setPrice("x "+skill.levelupCosts[0].getValue());
					}
				}
			} else {
				// A skill past the slot limit shows placeholder text and no button.
				descLabel.setText(BattleHelper.getLocalizedText("tip_unknown_question"));
				pointButton.setVisible(false);
				effectLabel.setVisible(false);
				levelLabel.setVisible(false);
			}
		}
	}
	
	/**
	 * Passing null returns the panel to the introduction view.
	 */
	public void setSkill(TalentInfo info){
		selectedSkill = info;
		refresh();
	}
}
