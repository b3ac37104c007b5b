/*
 * Builds one skill row: an icon with a mask, the skill's name and grade, the owned fragment count,
 * a wrapped description and a diamond-priced button. The constructor only lays out the widgets
 * with placeholder text. setMode stores a display state and calls refresh, which reads the profile
 * to fill in the count, description, grade and price. It also toggles the mask, lock and button.
 * The lock icon is a free child positioned by layout, not a table cell.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;

import java.text.NumberFormat;
import java.util.Locale;

class SkillGroupCard extends Table {

	Stack stack;
	
	Image skillIcon;
	
	Image maskIcon;
	
	Image lockIcon;
	
	Label nameLabel;
	
	Label levelLabel;
	
	Label countLabel;
	
	Label descLabel;
	
	com.game.data.SkillGroupInfo skillData;
	
	com.c.a.a.artifactui.PriceButton upgradeButton;
	
	/**
	 * Display state read by refresh: 0 learned, 1 learnable, 2 locked; any other value updates
	 * only the fragment count.
	 */
	int mode;
	
	public SkillGroupCard(com.game.data.SkillGroupInfo data) {
		skillData = data;
		com.c.a.a.assets.AssetLoader assets = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.AssetLoader.class);
		Skin skin = assets.getSkin();
		// The fragment's sprite is shown beside the count, so data.fragmentId must be a key in the
		// profile's items map or s is null below.
		com.game.data.SpriteInfo s = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameProfile.class).items.get(data.fragmentId);
		
		setBackground(com.privodex.game.security.UiUtils.wrap(skin.newDrawable("s_skill_bg")));
		pad(10, 20, 10, 20);
		stack = new Stack();
		skillIcon = new Image(skin.getDrawable(data.icon), Scaling.fit);
		stack.add(skillIcon);
		maskIcon = new Image(skin.getDrawable("mask_s_skill"), Scaling.fit);
		stack.add(maskIcon);
		
		// Not placed in a cell; it is added as a plain child at the end of the constructor and
		// centred over the stack in layout().
		lockIcon = new Image(skin.getDrawable("icon_lock"), Scaling.fit);
		lockIcon.pack();
		
		add(stack).pad(4, 0, 4, 14);
		
		Table rightTable = new Table();
		rightTable.defaults().space(5);

		rightTable.add(nameLabel = new Label(com.c.a.a.effect.BattleHelper.getLocalizedText(data.name), assets.getMediumLabelStyle()));
		nameLabel.setFontScale(0.8f);
		nameLabel.setColor(new Color(0xEFB341FF));
		
		rightTable.add(levelLabel = new Label("初级", assets.getMediumLabelStyle())).padLeft(5).expandX().left();
		levelLabel.setFontScale(0.8f);
		levelLabel.setColor(new Color(0x40f1f7ff));
		
		rightTable.add().expandX();
		rightTable.add(new Image(skin.getDrawable(s.spriteName), Scaling.fit)).size(25);
		// Placeholder text; the real count is written only when setMode runs refresh.
		rightTable.add(countLabel = new Label("x 10", assets.getMediumLabelStyle())).padLeft(4);
		countLabel.setFontScale(0.7f);
		
		rightTable.row();
		// colspan(5) makes the description span the five cells of the first row: name, grade,
		// spacer, sprite and count.
		rightTable.add(descLabel = new Label(com.c.a.a.effect.DescriptionText.twoPunchSkillDesc(data, 0), assets.getMediumLabelStyle())).colspan(5).expandX().fillX().height(60);
		descLabel.setWrap(true);
		descLabel.setAlignment(com.badlogic.gdx.utils.Align.topLeft);
		descLabel.setFontScale(0.65f);
		
		add(rightTable).expandX().fillX().width(500);
		
		add(upgradeButton = new com.c.a.a.artifactui.PriceButton()).size(140, 80).center().padLeft(20).padRight(10);
		upgradeButton.setCoinIcon(skin.getDrawable("diamond_pink"));
		
		// Added last so it is drawn above the table cells, including the masked icon.
		addActor(lockIcon);
	}

	private void refresh() {
		com.c.a.a.assets.GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameProfile.class);
		// Each owned fragment lowers the price by 10.
		int count = profile.player.getItemCount(skillData.fragmentId);
		countLabel.setText(String.format("x %d", count));
		
		switch (mode) {
		// learned: show current level and level-up price
		case 0: {
			int oldLevel = profile.player.swordman.getPskLevel(skillData.type);
			// Price for the next step is the current level's state minus ten per fragment, floored
			// at zero: a state of 500 with 20 fragments gives 300, and with 60 fragments gives 0.
			int cost = Math.max(0, skillData.levelStates[oldLevel].get() - count * 10);
		
			descLabel.setText(com.c.a.a.effect.DescriptionText.twoPunchSkillDesc(skillData, Math.max(0, oldLevel)));
			
			// The button is shown only below the last level: with 5 level states, levels 0 to 3
			// show a price and level 4 hides it.
			if (oldLevel < skillData.levelStates.length - 1) {
				upgradeButton.setVisible(true);
				upgradeButton.setTitle(com.c.a.a.effect.BattleHelper.getLocalizedText("text_levelup"));
				upgradeButton.setPrice(com.c.a.a.effect.BattleHelper.formatNumberWithComma(cost));
			} else {
				upgradeButton.setVisible(false);
			}
			
			maskIcon.setVisible(false);
			lockIcon.setVisible(false);
			levelLabel.setVisible(true);
			levelLabel.setText(com.c.a.a.effect.DescriptionText.gradeName(oldLevel));
		} break;
		// learnable: show learn price
		case 1: {
			// Learning uses the level-0 state with the same ten-per-fragment discount.
			int cost = Math.max(0, skillData.levelStates[0].get() - count * 10);
			
			descLabel.setText(com.c.a.a.effect.DescriptionText.twoPunchSkillDesc(skillData, 0));
			
			upgradeButton.setVisible(true);
			upgradeButton.setTitle(com.c.a.a.effect.BattleHelper.getLocalizedText("text_learn"));
			maskIcon.setVisible(true);
			lockIcon.setVisible(false);
			levelLabel.setVisible(false);
			upgradeButton.setPrice(NumberFormat.getInstance(Locale.US).format(cost));
		} break;
		// locked
		case 2: {
			descLabel.setText(com.c.a.a.effect.BattleHelper.getLocalizedText("tip_unknown_question"));
			upgradeButton.setVisible(false);
			maskIcon.setVisible(true);
			lockIcon.setVisible(true);
			levelLabel.setVisible(false);
		} break;
		}
		
	}

	/**
	 * Must be called at least once after construction, because that is the only path that runs
	 * refresh.
	 */
	public void setMode(int m) {
		mode = m;
		refresh();
	}

	@Override
	public void layout() {
		super.layout();
		float x = this.stack.getX();
		float y = this.stack.getY();
		float w = this.stack.getWidth();
		float h = this.stack.getHeight();
		
		// Runs after super.layout() so the stack's final cell bounds are known; the lock is
		// centred on them, e.g. a 60-wide stack at x 20 with a 30-wide lock puts it at x 35.
		lockIcon.setPosition(x + (w - lockIcon.getWidth()) / 2, y + (h - lockIcon.getHeight()) / 2);
	}
}
