/*
 * Builds a details dialog for the dragon_nana store item. The top panel holds the egg image and
 * rows for price, incubation time and category. Below it, a talent-skill panel and a
 * contract-skill panel each show an icon, a name and a wrapped description. updatePrice reads the
 * item from the GameProfile stores and sets the price label and the confirm button text, and
 * result() dispatches the item's reward event while nanaOwned is false. Most text comes from
 * localized keys set at build time; only the price texts change later.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.game.data.StoreItem;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

public class NanaEggDetailDialog extends BaseDialog {

	DialogManager screen;
	/**
	 * Starts as the placeholder "$1". updatePrice overwrites it only when the item has a
	 * modifyPrice.
	 */
	Label priceLabel;
	Label timeLabel;
	Label categoryLabel;
	Label skillNameLabel;
	Label skillDescLabel;
	Label contractSkillNameLabel;
	Label contractSkillDescLabel;
	Label eggPriceLabel;
	Image moneyIcon;
	Image eggImage;
	Image skillIcon;
	Image contractIcon;

	public NanaEggDetailDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;
		buildUi();
	}

	private void buildUi() {
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Table table = new Table();
		// layout rows of [egg info, talent skill, contract skill]

		Table infoTopTable = new Table();
		infoTopTable.pad(6);
		infoTopTable.setBackground(UiUtils.toDrawable(Drawables.newDrawable("frame_bg1")));
		Table infoTable = new Table();
		infoTable.defaults().space(6);
		eggPriceLabel = new Label(BattleHelper.getLocalizedText("tip_egg_price"), assets.getMediumLabelStyle());
		// Each caption column has a fixed width of 110, so the icons and values of all three rows
		// line up.
		infoTable.add(eggPriceLabel).width(110);
		eggPriceLabel.setFontScale(0.8f);
		infoTable.add(moneyIcon = new Image(Drawables.getDrawable("ic_money"), Scaling.fit)).size(28);
		infoTable.add(priceLabel = new Label("$1", assets.getMediumLabelStyle())).left();
		priceLabel.setFontScale(0.8f);
		priceLabel.setColor(Color.valueOf("ffbb34"));
		infoTable.row();
		Label s = new Label(BattleHelper.getLocalizedText("tip_incubation_time"), assets.getMediumLabelStyle());
		infoTable.add(s).width(110);
		s.setFontScale(0.8f);
		infoTable.add(new Image(Drawables.getDrawable("ic_time"), Scaling.fit)).size(28);
		// expandX gives spare width to the value column, so captions and icons keep their fixed
		// sizes.
		infoTable.add(timeLabel = new Label("00:00:00", assets.getMediumLabelStyle())).expandX().left();
		timeLabel.setFontScale(0.8f);
		timeLabel.setColor(Color.valueOf("5be77f"));
		infoTable.row();
		s = new Label(BattleHelper.getLocalizedText("tip_dragon_category"), assets.getMediumLabelStyle());
		infoTable.add(s).width(110);
		s.setFontScale(0.8f);
		infoTable.add(new Image(Drawables.getDrawable("ic_star_small"), Scaling.fit)).size(28);
		infoTable.add(categoryLabel = new Label(BattleHelper.getLocalizedText("text_category_epic"), assets.getMediumLabelStyle())).expandX().left();
		categoryLabel.setFontScale(0.8f);

		// The egg image is a 110 square with padding 10. It sits left of the info rows, which
		// expand and fill the rest of the panel.
		infoTopTable.add(eggImage = new Image(Drawables.getDrawable("egg_nana"), Scaling.fit)).size(110).pad(10);
		infoTopTable.add(infoTable).expand().fill();

		Table infoMidTable = new Table();
		infoMidTable.pad(10);
		infoMidTable.setBackground(UiUtils.toDrawable(Drawables.newDrawable("frame_bg2")));
		Table innerTable = new Table();
		innerTable.defaults().space(9);
		// The pleft and pright images bracket the caption and the skill name. The empty expandX
		// cell after them pushes the group to the left.
		innerTable.add(new Image(Drawables.getDrawable("pleft"))).width(12);
		s = new Label(BattleHelper.getLocalizedText("text_talent_skill"), assets.getMediumLabelStyle());
		innerTable.add(s);
		s.setFontScale(0.8f);
		s.setColor(Color.valueOf("393029"));
		innerTable.add(skillNameLabel = new Label(BattleHelper.getLocalizedText("pet_nana_contract_skill_name"), assets.getMediumLabelStyle()));
		skillNameLabel.setFontScale(0.8f);
		innerTable.add(new Image(Drawables.getDrawable("pright"))).width(12);
		innerTable.add().expandX();
		innerTable.row();
		// The description spans all five cells of the header row at a fixed 450 by 70, with 0.6
		// scale and wrapping. The height stays 70 however long the text is.
		innerTable.add(skillDescLabel = new Label(BattleHelper.getLocalizedText("tip_nana_skill_desc"), assets.getMediumLabelStyle())).size(450, 70).colspan(5).padRight(20);
		skillDescLabel.setFontScale(0.6f);
		skillDescLabel.setWrap(true);
		skillDescLabel.setAlignment(Align.topLeft);

		infoMidTable.add(skillIcon = new Image(Drawables.getDrawable("tk_icon11"), Scaling.fit)).pad(10);
		infoMidTable.add(innerTable).expandX().fillX();

		Table infoBottomTable = new Table();
		infoBottomTable.pad(10);
		infoBottomTable.setBackground(UiUtils.toDrawable(Drawables.newDrawable("frame_bg3")));
		innerTable = new Table();
		innerTable.defaults().space(9);
		innerTable.add(new Image(Drawables.getDrawable("pleft"))).width(12);
		s = new Label(BattleHelper.getLocalizedText("text_contract_skill"), assets.getMediumLabelStyle());
		innerTable.add(s);
		s.setFontScale(0.8f);
		s.setColor(Color.valueOf("393029"));
		innerTable.add(contractSkillNameLabel = new Label(BattleHelper.getLocalizedText("tip_nana_contract_skill_name"), assets.getMediumLabelStyle()));
		contractSkillNameLabel.setFontScale(0.8f);
		innerTable.add(new Image(Drawables.getDrawable("pright"))).width(12);
		innerTable.add().expandX();
		innerTable.row();
		innerTable.add(contractSkillDescLabel = new Label(BattleHelper.getLocalizedText("tip_nana_contract_skill2"), assets.getMediumLabelStyle())).size(450, 70).colspan(5).padRight(20);
		contractSkillDescLabel.setFontScale(0.6f);
		contractSkillDescLabel.setWrap(true);
		contractSkillDescLabel.setAlignment(Align.topLeft);

		// padTop(40) leaves room above the contract book for the contractIcon that is positioned
		// by hand.
		infoBottomTable.add(new Image(Drawables.getDrawable("contract_book"), Scaling.fit)).pad(10).padTop(40);
		infoBottomTable.add(innerTable).expandX().fillX();

		// Added with addActor, not as a cell, so it sits at local (26,60) over the bottom panel,
		// outside the table layout. pack sizes it to its drawable.
		contractIcon = new Image(Drawables.getDrawable("nana_contract_icon"), Scaling.fit);
		contractIcon.pack();
		contractIcon.setPosition(26, 60);
		infoBottomTable.addActor(contractIcon);

		table.defaults().space(10);
		table.add(infoTopTable).expandX().fillX();
		table.row();
		table.add(infoMidTable).expandX().fillX();
		table.row();
		table.add(infoBottomTable).expandX().fillX();

		setContent(table, 80, 40, 10, 40);
		removeButtons(false, true);
		setMessage(BattleHelper.getLocalizedText("pet_name_nana"));
	}

	/**
	 * Uses confirmButton from BaseDialog. If the item has a modifyPrice, that text is used;
	 * otherwise a currency prefix is joined with item.value.getAmount(), and debug or test mode
	 * uses a different prefix than "USD$ ". Example: an amount of 4.99 with no modifyPrice gives
	 * "USD$ 4.99". Once nanaOwned is set, the button reads OK.
	 */
	public void updatePrice() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		StoreItem item = profile.stores.findItem("dragon_nana");
		if (item.modifyPrice != null) {
			priceLabel.setText(item.modifyPrice);
		} 

		if (profile.player.nanaOwned) {
			confirmButton.setText(BattleHelper.getLocalizedText("text_ok"));
		} else {
			if (item.modifyPrice != null) {
				confirmButton.setText(item.modifyPrice);
			} else {
				confirmButton.setText((DebugFlags.enabled || DebugFlags.testMode ? "\uffe5 " : "USD$ ") + item.value.getAmount());
			}
		}
	}

	@Override
	protected void result(Object object) {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		if (!profile.player.nanaOwned) {
			StoreItem item = profile.stores.findItem("dragon_nana");
			if (item != null) {
				BattleHelper.dispatchRewardEvent(item);
			}
		}
	}

}
