/*
 * Shows one artifact as a card: an icon, a value label, a level label and five stars across the
 * top row, an UpgradeTip spanning the row below, and a level-up PriceButton placed by coordinates
 * over the card. The constructor builds every widget with initial content. setArtifact then fills
 * them from a HeroInfo, prices the level-up in the artifact's currency, grays the button when the
 * player cannot afford it, and writes current and next-level stat previews by artifact type. Both
 * buttons carry the HeroInfo as their user object, and outside handlers attach through
 * addButtonListener and addActionListener.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.framework.core.ui.ActorGrid;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.HeroInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.TextProvider;
import com.privodex.game.security.UiUtils;

public class ArtifactCard2 extends Table {

	Image icon;
	/**
	 * Last HeroInfo passed to setArtifact; the preview switch reads its stats through this field.
	 */
	HeroInfo artifact;

	Label valueLabel;
	Label levelLabel;
	ActorGrid starRow;
	PriceButton levelUpButton;
	UpgradeTip actionButton;
	/**
	 * Kept so setArtifact can set the same background again after updating the content.
	 */
	Drawable bgDrawable;


	public ArtifactCard2() {
		super();

		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();

		// Skin.newDrawable returns a new drawable instance, so changes to this card's background
		// do not reach the skin's shared one.
		bgDrawable = UiUtils.prepareDrawable(skin.newDrawable("artifact_bg"));
		setBackground(bgDrawable);

		// The icon fills the first column at a fixed 100 by 100; the pad order is top, left,
		// bottom, right.
		add(icon = new Image(skin.getDrawable("ic_artifact1"))).size(100).pad(8, 15, 5, 10);


		Table infoTable = new Table();
		infoTable.left();
		infoTable.defaults().space(6);
		// "44444" and "Lv.1" are initial texts that setArtifact overwrites.
		infoTable.add(valueLabel = new Label("44444", assets.getMediumLabelStyle())).left();
		valueLabel.setColor(Color.valueOf("ffcb21"));
		valueLabel.setFontScale(0.8f);
		infoTable.row();
		infoTable.add(levelLabel = new Label("Lv.1", assets.getMediumLabelStyle())).left();
		levelLabel.setColor(Color.valueOf("ffcb21"));
		levelLabel.setFontScale(0.8f);
		infoTable.row();
		starRow = new ActorGrid(1, 5);
		starRow.setSpacing(4, 0);
		// Exactly five stars; setArtifact shows the first data.level of them and hides the rest.
		for (int i = 0; i < 5; i++) {
			starRow.addActor(new Image(skin.getDrawable("ic_star_small"), Scaling.fit));
		}
		infoTable.add(starRow);
		// expandX gives the info column all width left after the icon, and bottom() keeps the
		// labels and stars low beside it.
		add(infoTable).expandX().fillX().bottom().padLeft(2).padBottom(10);
		row();
		actionButton = new UpgradeTip(this);
		// colspan(2) stretches the tip across both columns of the first row; expand().fill() lets
		// it take the card's remaining height.
		add(actionButton).expand().fill().colspan(2).pad(5, 20, 10, 10);

		levelUpButton = new PriceButton();
		levelUpButton.setCoinIcon(assets.getSkin().getDrawable("longzu"));
		levelUpButton.setTitle(BattleHelper.getLocalizedText("text_lv") + "+1");
		levelUpButton.setSize(95, 75);
		levelUpButton.setPosition(245, 170);
		levelUpButton.setTitleColor(Color.WHITE);
		levelUpButton.setPrice("100");
		levelUpButton.setTitleScale(0.8f);

		// Added with addActor instead of add, so Table layout ignores the button; its size and its
		// position (245, 170), measured from the card's bottom-left corner, stay as set above.
		addActor(levelUpButton);
	}

	/**
	 * Handlers receive presses on the level-up button; the pressed actor's user object is the
	 * HeroInfo from the latest setArtifact call.
	 */
	public void addButtonListener(EventListener l) {
		levelUpButton.addListener(l);
	}

	/**
	 * Fills the card from data, which must not be null because its fields are read at once; call
	 * it again to show another artifact on the same card. An unknown type leaves the previous
	 * previews in place.
	 */
	public void setArtifact(HeroInfo data) {
		Skin skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();

		artifact = data;
		// Stored on both buttons so their listeners can read from the actor which artifact was
		// pressed.
		levelUpButton.setUserObject(data);
		actionButton.setUserObject(data);

		// At the last level the button is hidden and no price or affordability check runs.
		if (data.hasNextLevel()) {
			// Undiscounted price; for currency 3 it is replaced below by the discounted value.
			levelUpButton.setPrice(BattleHelper.formatLargeNumber((long) data.getLevelupExp()));
			levelUpButton.setVisible(true);
			// Currency codes with no match here keep the coin icon the button already had, at
			// first the longzu drawable set in the constructor.
			if (data.levelupCurrency == 3) {
				levelUpButton.setCoinIcon(skin.getDrawable("diamond"));
			} else if (data.levelupCurrency == 4) {
				levelUpButton.setCoinIcon(skin.getDrawable("longzu"));
			} else if (data.levelupCurrency == 7) {
				levelUpButton.setCoinIcon(skin.getDrawable("fragment_golden"));
			}

			GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);

			// Any currency other than 3, 4 or 7 leaves the button's background as it was.
			if (data.levelupCurrency == 3) {
				// Integer division on a long drops fractions: a cost of 1000 becomes 500 with the
				// discount and 333 with the further one.
				long cost = data.getLevelupExp();
				// discounted price; a month card lowers it further
				if (profile.player.hasUpgradeDiscount()) {
					if (profile.player.hasSuperDiscount())
						cost /= 3;
					else
						cost /= 2;
				}

				levelUpButton.setPrice(BattleHelper.formatLargeNumber(cost));
				// The check uses the discounted cost, compared with the diamond balance.
				if (cost > profile.player.getDiamond()) {
					levelUpButton.setGrayBackground();
				} else {
					levelUpButton.setNormalBackground();
				}
			} else if (data.levelupCurrency == 4) {

				// Currencies 4 and 7 have no discount; the raw cost is compared with the longzhu
				// and fragment balances.
				if (data.getLevelupExp() > profile.player.getLongzhu()) {
					levelUpButton.setGrayBackground();
				} else {
					levelUpButton.setNormalBackground();
				}

			} else if (data.levelupCurrency == 7) {

				if (data.getLevelupExp() > profile.player.getFragment()) {
					levelUpButton.setGrayBackground();
				} else {
					levelUpButton.setNormalBackground();
				}
			}

		} else {
			levelUpButton.setVisible(false);
		}

		// Skin.getDrawable throws if the skin has no drawable named data.icon.
		icon.setDrawable(skin.getDrawable(data.icon));
		valueLabel.setText(BattleHelper.formatLargeNumber(data.getParamF1()));
		levelLabel.setText(BattleHelper.getFormattedText("tip_lv", data.level));
		actionButton.setTitle(BattleHelper.getLocalizedText(data.desc));

		int currentLevel = data.level;
		// nextLevel is only used inside hasNextLevel branches, where it is level + 1; the else
		// branches pass a literal 0.
		int nextLevel = data.hasNextLevel() ? data.level + 1 : 0;

		TextProvider textProvider = ServiceLocator.getInjector().getInstance(TextProvider.class);

		SnapshotArray<Actor> stars = starRow.getChildren();
		// Example: level 3 shows stars 0 to 2 and hides 3 and 4; level 0 hides all five, and any
		// level above 5 shows all five.
		for (int i = 0; i < stars.size; i++) stars.get(i).setVisible(i < data.level);

		// Each type picks the text keys for up to four stat lines and passes null for unused
		// lines. setPreview gets the current values and setNextPreview the next level's, or 0 and
		// all nulls at the last level.
		switch (data.type) {
			case 1:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_hp_add", artifact.getParamF1()),
						textProvider.getText("tip_dmg_add", artifact.getParamF2()),
						textProvider.getText("tip_cri_dmg", artifact.getParamF3()),
						textProvider.getText("tip_cri_chance", artifact.getParamF4())
				);

				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
							textProvider.getText("tip_hp_add", artifact.getNextParamF1()),
						textProvider.getText("tip_dmg_add", artifact.getNextParamF2()),
						textProvider.getText("tip_cri_dmg", artifact.getNextParamF3()),
						textProvider.getText("tip_cri_chance", artifact.getNextParamF4())
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}

				break;
			case 2:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_dmg_reduce", artifact.getParamF1()),
				null, null, null);

				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
						textProvider.getText("tip_dmg_reduce", artifact.getNextParamF1()),
						null, null, null
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}

				break;
			case 3:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_bomb_prob", artifact.getParamF1()),
				null, null, null);

				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
						textProvider.getText("tip_bomb_prob", artifact.getNextParamF1()),
						null, null, null
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}

				break;
			case 4:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_time_reduce", artifact.getParamF1()),
				null, null, null);

				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
						textProvider.getText("tip_time_reduce", artifact.getNextParamF1()),
						null, null, null
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}

				break;
			case 5:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_money_wealth", artifact.getParamF1()),
				null, null, null);

				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
						textProvider.getText("tip_money_wealth", artifact.getNextParamF1()),
						null, null, null
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}

			break;
			case 6:
				// Same four lines and keys as type 1.
				actionButton.setPreview(currentLevel, textProvider.getText("tip_hp_add", artifact.getParamF1()),
				textProvider.getText("tip_dmg_add", artifact.getParamF2()),
				textProvider.getText("tip_cri_dmg", artifact.getParamF3()),
				textProvider.getText("tip_cri_chance", artifact.getParamF4())
				);

				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
					textProvider.getText("tip_hp_add", artifact.getNextParamF1()),
				textProvider.getText("tip_dmg_add", artifact.getNextParamF2()),
				textProvider.getText("tip_cri_dmg", artifact.getNextParamF3()),
				textProvider.getText("tip_cri_chance", artifact.getNextParamF4())
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}
			break;
			case 7:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_hp_reduce", artifact.getParamF1()),
				null, null, null);

				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
					textProvider.getText("tip_hp_reduce", artifact.getNextParamF1()),
						null, null, null
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}
			break;
			case 8:
			// Types 8 and 9 share one layout and text key.
			case 9:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_money_reduce", artifact.getParamF1()),
				null, null, null);

				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
					textProvider.getText("tip_money_reduce", artifact.getNextParamF1()),
						null, null, null
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}
			break;

			case 10:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_sp_revive", artifact.getParamF1()),
				textProvider.getText("tip_sp_add", artifact.getParamF2()),
				null, null
				);

				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
					textProvider.getText("tip_sp_revive", artifact.getNextParamF1()),
					textProvider.getText("tip_sp_add", artifact.getNextParamF2()),
						null, null
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}
			break;
			case 11:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_hp_reduce", artifact.getParamF1()),
				textProvider.getText("tip_dmg_reduce", artifact.getParamF2()),
				null, null);

				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
					textProvider.getText("tip_hp_reduce", artifact.getNextParamF1()),
					textProvider.getText("tip_dmg_reduce", artifact.getNextParamF2()),
						null, null
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}
			break;
			case 12:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_money_add", artifact.getParamF1()),
				null, null, null);
				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
					textProvider.getText("tip_money_add", artifact.getNextParamF1()),
						null, null, null
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}
			break;
			case 13:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_bonus_add", artifact.getParamF1()),
				null, null, null);
				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
					textProvider.getText("tip_bonus_add", artifact.getNextParamF1()),
						null, null, null
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}
			break;
			case 14:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_count", artifact.getParamF1()),
				null, null, null);
				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
					textProvider.getText("tip_count", artifact.getNextParamF1()),
						null, null, null
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}
			break;
			case 15:
				actionButton.setPreview(currentLevel, textProvider.getText("tip_chant_duration_reduce", artifact.getParamF1()),
				textProvider.getText("tip_orb_cast_reduce", artifact.getParamF2()),
				null, null);
				if (artifact.hasNextLevel()) {
					actionButton.setNextPreview(nextLevel,
					textProvider.getText("tip_chant_duration_reduce", artifact.getNextParamF1()),
					textProvider.getText("tip_orb_cast_reduce", artifact.getNextParamF2()),
						null, null
					);
				} else {
					actionButton.setNextPreview(0, null, null, null, null);
				}
			break;

			default:
				break;
		}

		setBackground(bgDrawable);

	}

	/**
	 * Handlers receive clicks on the UpgradeTip, whose user object is also the current HeroInfo.
	 */
	public void addActionListener(EventListener l) {
		actionButton.addListener(l);
	}
}
