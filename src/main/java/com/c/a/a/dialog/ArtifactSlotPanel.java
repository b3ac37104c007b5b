/*
 * Shows one skill in the dragon dialog with an icon, name, level, wrapped description, an
 * experience progress bar and an unlock price button. The constructor builds the layout once.
 * setSkill stores a Hero and switches the panel between two looks. When the skill is unlocked, the
 * text is white and the level and progress come from the player's forge experience. When it is
 * locked, the text is gray, a lock icon covers the avatar and the price button shows. refresh
 * re-runs setSkill on the stored skill, and layout places the lock icon after the table has
 * positioned the avatar.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.PriceButton;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.Hero;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;

import java.text.NumberFormat;
import java.util.Locale;

class ArtifactSlotPanel extends Table {

	Label descLabel;

	Label levelLabel;

	/**
	 * Created on the first locked setSkill and added as a free actor outside the table cells, so
	 * layout has to position it by hand.
	 */
	Image lockIcon;

	/**
	 * Last Hero passed to setSkill. refresh, the unlock listener and its confirm tasks all read
	 * it, so setSkill must run before either of them.
	 */
	Hero skill;

	final DragonInfoDialog owner;

	ProgressBar progressBar;

	Label progressLabel;

	Label nameLabel;

	Image icon;

	PriceButton unlockButton;

	public ArtifactSlotPanel(DragonInfoDialog owner) {
		this.owner = owner;
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		this.setBackground(UiUtils.createBackground(skin.newDrawable("skill_info_bg")));
		this.icon = new Image(skin.getDrawable("avatar_dragon_red"));
		this.add(this.icon).pad(10.0F, 25.0F, 10.0F, 0.0F);
		Table textTable = new Table();
		TextButtonStyle buttonStyle = new TextButtonStyle();
		buttonStyle.up = UiUtils.createBackground(skin.newDrawable("btn_lv_up"));
		buttonStyle.font = assets.getMediumFont();
		textTable.add(this.nameLabel = new Label(BattleHelper.getLocalizedText("text_copy_target"), assets.getMediumLabelStyle())).left();
		// Placeholder level text until setSkill writes the real level for an unlocked skill.
		textTable.add(this.levelLabel = new Label(BattleHelper.getFormattedText("tip_lv", new Object[]{Integer.valueOf(10)}), assets.getMediumLabelStyle())).padLeft(3.0F).expandX().left().bottom();
		this.levelLabel.setFontScale(0.7F);
		textTable.row();
		textTable.add(this.descLabel = new Label("", assets.getMediumLabelStyle())).width(400.0F).padTop(8.0F).colspan(2);
		this.descLabel.setFontScale(0.7F);
		textTable.row();
		this.descLabel.setWrap(true);
		// In libGDX, 10 is Align.top | Align.left, so wrapped description text starts at the
		// top-left of its 400-wide cell.
		this.descLabel.setAlignment(10);
		// The bar and its count label are stacked so the text draws over the bar. setSkill
		// overwrites both starting values.
		textTable.stack(this.progressBar = BattleHelper.createProgressBar("spbar_bg", "spbar_fg"), this.progressLabel = new Label("100/100", new LabelStyle(assets.getSysSmallFont(), Color.WHITE))).colspan(2).expandX().width(380.0F).left().padTop(6.0F);
		this.progressLabel.setAlignment(1);
		this.progressLabel.setFontScale(0.8F);
		this.progressBar.setValue(50.0F);
		// Sets a minimum height on the style's background and filled drawables so the bar is at
		// least 10 pixels tall.
		this.progressBar.getStyle().background.setMinHeight(10.0F);
		this.progressBar.getStyle().knobBefore.setMinHeight(10.0F);
		this.add(textTable).top().padTop(5.0F).expand().fill().left().width(380.0F).padLeft(40.0F);
		this.add(this.unlockButton = new PriceButton()).size(150.0F, 90.0F).padRight(40.0F).padLeft(20.0F);
		this.unlockButton.setCoinIcon(skin.getDrawable("fragment_golden"));
		this.unlockButton.setTitle(BattleHelper.getLocalizedText("text_unlock"));
		this.unlockButton.setPurpleBackground();
		// The listener reads this panel's skill at click time, so it acts on whatever setSkill
		// last stored.
		this.unlockButton.addListener(new ArtifactUnlockListener(this));
	}

	public void refresh() {
		this.setSkill(this.skill);
	}

	public void setSkill(Hero skill) {
		Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		this.skill = skill;
		// skill.icon must name a drawable in the skin, because Skin.getDrawable throws when the
		// name is not found.
		this.icon.setDrawable(skin.getDrawable(skill.icon));
		this.nameLabel.setText(BattleHelper.getLocalizedText(skill.name));
		this.descLabel.setText(BattleHelper.getLocalizedText(skill.desc));
		if(profile.player.hasUnlockState(skill.id)) {
			if(this.lockIcon != null) {
				this.lockIcon.setVisible(false);
			}

			this.unlockButton.setVisible(false);
			this.nameLabel.setColor(Color.WHITE);
			this.descLabel.setColor(Color.WHITE);
			this.levelLabel.setColor(Color.WHITE);
			// The level comes from the player's forge experience, not from any field of the skill.
			int exp = profile.player.getForgeExp();
			int level = BattleHelper.getLevelByExp(exp);
			int nextLevelExp = BattleHelper.getExpRequired(level + 1);
			this.levelLabel.setText(BattleHelper.getFormattedText("tip_lv", new Object[]{Integer.valueOf(level)}));
			this.progressLabel.setVisible(true);
			this.progressBar.setVisible(true);
			// -1 means there is no next level
			if(nextLevelExp == -1) {
				// At the top level the label shows a fixed text and the bar is set to 100.
				this.progressLabel.setText(String.format("max!", new Object[0]));
				this.progressBar.setValue(100.0F);
			} else {
				// Progress is measured inside the current level. With exp 250,
				// getExpRequired(level) 200 and nextLevelExp 300, levelProgress is 50 and
				// levelRange is 100, so the label reads 50/100 and the bar is set to 50.
				int levelExp = BattleHelper.getExpRequired(level);
				int levelRange = nextLevelExp - levelExp;
				int levelProgress = exp - levelExp;
				this.progressLabel.setText(String.format("%d/%d", new Object[]{Integer.valueOf(levelProgress), Integer.valueOf(levelRange)}));
				this.progressBar.setValue(levelProgress * 100.0F / levelRange);
			}
		} else {
			// Locked branch: level data only applies once unlocked, so the progress widgets are
			// hidden and the text is grayed.
			this.nameLabel.setColor(Color.GRAY);
			this.descLabel.setColor(Color.GRAY);
			this.levelLabel.setColor(Color.GRAY);
			this.progressLabel.setVisible(false);
			this.progressBar.setVisible(false);
			// Built once and reused, so later calls only switch its visibility.
			if(this.lockIcon == null) {
				this.lockIcon = new Image(skin.getDrawable("icon_lock"));
				this.lockIcon.pack();
				this.addActor(this.lockIcon);
			}

			this.lockIcon.setVisible(true);
			this.unlockButton.setVisible(true);
			this.unlockButton.setCoinIcon(skin.getDrawable(skill.unlockFragment > 0?"fragment_golden":"diamond"));
			// Uses US number grouping, so a price of 12000 reads as x 12,000.
			this.unlockButton.setPrice("x " + NumberFormat.getInstance(Locale.US).format((long)skill.unlockFragment));
		}

	}

	/**
	 * Runs the table layout first so the avatar's position and size are final, then centers the
	 * lock over it. For example, a 100-wide avatar at x 25 and a 40-wide lock put the lock at x
	 * 55.
	 */
	@Override
	public void layout() {
		super.layout();
		if(this.lockIcon != null && this.lockIcon.isVisible()) {
			this.lockIcon.setPosition(this.icon.getX() + (this.icon.getWidth() - this.lockIcon.getWidth()) / 2.0F, this.icon.getY() + (this.icon.getHeight() - this.lockIcon.getHeight()) / 2.0F);
		}

	}
}
