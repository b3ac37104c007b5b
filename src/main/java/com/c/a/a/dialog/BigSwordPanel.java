/*
 * Sells the big sword for pink diamonds. build lays out an icon, two wrapped description labels
 * and a diamond price row that sits inside the confirm button. setTarget chooses the store item
 * whose amount is the price. refresh then switches the button between an OK label once the sword
 * is owned and the price row otherwise. act repeats refresh every half second so the panel follows
 * ownership changes, and result makes the purchase. target must be set through setTarget before
 * refresh runs, because the unowned branch reads it.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.game.battle.BattleState;

public class BigSwordPanel extends BaseDialog {
	HorizontalGroup rewardRow;
	Label countLabel;
	DialogManager owner;
	StoreItem target;
	/**
	 * Seconds since the last periodic refresh; act resets it to 0 once it passes 0.5.
	 */
	float elapsed;

	public BigSwordPanel(DialogManager owner) {
		super(owner.getSkin());
		this.owner = owner;

		build();
	}

	private void build() {
		AssetLoader assetLoader = ServiceLocator.current().getInstance(AssetLoader.class);

		Table content = new Table();
		content.defaults().space(5);
		content.add(new Image(skin.getDrawable("ic_big_sword"), Scaling.fit));
		content.row();

		Color color = Color.valueOf("474745");
		
		Label desc = new Label(BattleHelper.getLocalizedText("tip_big_sword_desc1"), assetLoader.getMediumLabelStyle());
		content.add(desc).left().width(600);
		desc.setColor(color);
		desc.setFontScale(0.7f);
		desc.setAlignment(Align.topLeft);
		desc.setWrap(true);

		content.row();
		desc = new Label(BattleHelper.getLocalizedText("tip_big_sword_desc2"), assetLoader.getMediumLabelStyle());
		content.add(desc).left().width(600);
		desc.setColor(color);
		desc.setFontScale(0.7f);
		desc.setAlignment(Align.topLeft);
		desc.setWrap(true);

		content.row();

		rewardRow = new HorizontalGroup();
		rewardRow.addActor(new Image(skin.getDrawable("diamond_pink")));
		// The leading space keeps a gap after the diamond icon; refresh writes the amount back in
		// the same space-prefixed form.
		rewardRow.addActor(countLabel = new Label(" 200", assetLoader.getMediumLabelStyle()));
		rewardRow.space(5);
		// pack sizes the group to its children, so layout can centre it using getWidth and
		// getHeight.
		rewardRow.pack();

		// The row is a child of the confirm button, so its position in layout is in the button's
		// coordinates.
		confirmButton.addActor(rewardRow);

		setContent(content, 90, 60, 20, 60);
		removeButtons(false, true);
		setMessage(BattleHelper.getLocalizedText("text_big_sword"));
	}

	public void refresh() {
		GameProfile gp = ServiceLocator.current().getInstance(GameProfile.class);
		if (gp.player.swordman.bigSword) {
			confirmButton.setText(BattleHelper.getLocalizedText("text_ok"));
			rewardRow.setVisible(false);
		} else {
			// Blank text leaves only the price row visible on the button; target must already be
			// set here, since its amount is read.
			confirmButton.setText("");
			rewardRow.setVisible(true);
			this.countLabel.setText(" " + target.value.getAmount());
		}
	}

	public void setTarget(StoreItem item) {
		this.target = item;
		// A null item falls back to entry 12 of the profile's stores, so refresh always has a
		// target to read.
		if (this.target == null) {
			GameProfile gp = ServiceLocator.current().getInstance(GameProfile.class);
			this.target = gp.stores.get(12);
		}

		refresh();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		elapsed += delta;
		// At 60 fps delta is about 0.0167, so refresh runs about every 30 frames rather than every
		// frame.
		if (elapsed > 0.5f) {
			elapsed = 0;
			refresh();
		}
	}

	@Override
	public void layout() {
		super.layout();

		final float width = confirmButton.getWidth();
		final float height = confirmButton.getHeight();
		// Centres the row in the button: a 190x60 button and a 100x40 row give position (45, 10).
		rewardRow.setPosition((width - rewardRow.getWidth()) / 2, (height - rewardRow.getHeight()) / 2);
	}

	/**
	 * Does nothing once the sword is owned. bigSword and showSword are set before BattleState.setup,
	 * so setup sees the new state. A failed spend shows the pink-diamond tip and changes nothing.
	 */
	@Override
	protected void result(Object o) {
		GameProfile gp = ServiceLocator.current().getInstance(GameProfile.class);
		if (!gp.player.swordman.bigSword) {
			// 10: pink diamond currency
			if (gp.player.spendPinkDiamond(target.value.getAmount(), 10)) {
				gp.player.swordman.bigSword = true;
				gp.player.swordman.showSword = true;
				ServiceLocator.current().getInstance(BattleState.class).setup();
				// 播放音效
				ServiceLocator.current().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
				// Both events go out only after a successful spend, after setup and the sound,
				// each with a null payload.
				ServiceLocator.current().getInstance(EventBus.class).post(1016, null);
				ServiceLocator.current().getInstance(EventBus.class).post(1007, null);
			} else {
				owner.showPinkDiamondTip();
			}
		}
	}

}
