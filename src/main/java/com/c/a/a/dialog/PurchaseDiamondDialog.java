/*
 * Offers a diamond product. The constructor picks a category 2 store item and shows its price,
 * localized name and icon. setMessage2 rewrites the text with a platform currency prefix, and
 * result() dispatches the reward event for that same item.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameProfile;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

public class PurchaseDiamondDialog extends BaseDialog {
	Label descLabel;
	/**
	 * The item is chosen once in the constructor, and the text, the icon and result() all read it.
	 */
	StoreItem product;

	DialogManager screen;

	public PurchaseDiamondDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;
		buildLayout27();
	}

	private void buildLayout27() {
		AssetLoader assets = ServiceLocator.getInjector().getInstance(
				AssetLoader.class);

		Table content = new Table();

		GameProfile gameData = ServiceLocator.getInjector().getInstance(
				GameProfile.class);

		// prefer a category 2 item above 40, otherwise one above 10
		Array<StoreItem> items = gameData.stores.getAll();
		// Each pass takes the first match in store order, not the largest. Amounts 30 and 60 give
		// 60 from the first pass; amounts 30 and 8 give 30 from the second.
		for (int ix = 0, iSize = items.size; ix < iSize; ix++) {
			StoreItem item = items.get(ix);
			if (item.category == 2) {
				if (item.value.getAmount() > 40) {
					product = item;
					break;
				}
			}
		}

		// This pass runs only when no category 2 item cleared the 40 threshold.
		if (product == null) {
			for (int ix = 0, iSize = items.size; ix < iSize; ix++) {
				StoreItem item = items.get(ix);
				if (item.category == 2) {
					if (item.value.getAmount() > 10) {
						product = item;
						break;
					}
				}
			}
		}

		// The price argument is modifyPrice when set; otherwise it is the raw amount boxed as an
		// Integer, with no currency prefix.
		content.add(
				descLabel = new Label(BattleHelper.getFormattedText("tip_purchase_diamond",
						product.modifyPrice != null ? product.modifyPrice : Integer.valueOf(product.value.getAmount()),
						BattleHelper.getLocalizedText(product.name)), assets.getMediumLabelStyle()))
				.size(500, 60);
		descLabel.setWrap(true);
		descLabel.setAlignment(Align.center);
		descLabel.setColor(DragonConfig.shadowColor);

		content.row();
		content.add(new Image(Drawables.getDrawable(product.icon)))
				.padTop(60);

		removeButtons(false, true);

		setContent(content, 80, 80, 10, 80);

		setPreferredSize(700, 500);
	}

	public void setMessage2(String message) {
		// The prefix depends on the running platform: iOS gets a dollar prefix, and every other
		// application type gets the yen sign.
		String prefix = Gdx.app.getType() == ApplicationType.iOS ? "USD$ " : "￥ ";
		// The prefix is added only to the raw amount; a non-null modifyPrice is passed without it.
		descLabel.setText(BattleHelper.getFormattedText(message,
				product.modifyPrice == null ? prefix + product.value.getAmount() : product.modifyPrice, BattleHelper.getLocalizedText(product.name)));
	}

	/**
	 * Whatever object the button reports, the selected product is dispatched.
	 */
	@Override
	protected void result(Object object) {
		BattleHelper.dispatchRewardEvent(product);
	}
}
