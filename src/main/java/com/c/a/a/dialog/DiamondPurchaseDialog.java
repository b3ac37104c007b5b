/*
 * Shows a purchase prompt for one store product. The constructor picks the product from the
 * profile's store list and builds a tip label from its price and name, with its icon below.
 * setPriceTip later rewrites that tip, so it relies on buildLayout having set tipLabel and
 * product. result passes the same product to BattleHelper.dispatchRewardEvent.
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

public class DiamondPurchaseDialog extends BaseDialog {

	DialogManager screen;

	Label tipLabel;

	/**
	 * Set once in buildLayout and read again by setPriceTip and result.
	 */
	StoreItem product;

	public DiamondPurchaseDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;

		buildLayout();
	}

	private void buildLayout(){
		AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
		Table content = new Table();

		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		// Makes two passes over the store list. The first takes the first category-8 item whose
		// value exceeds 40. Only if none does, the second takes the first category-8 item above
		// 10. With values 20 and 50, the first pass picks 50; with 20 and 30, the second pass
		// picks 20.
		foundProduct:{
			Array<StoreItem> products = profile.stores.getAll();
			for(int i=0,count=products.size; i<count; i++){
				StoreItem product = products.get(i);
				if(product.category==8 && product.value.get()>40){
					this.product = product;
					break foundProduct;
				}
			}
			for(int i=0,count=products.size; i<count; i++){
				StoreItem product = products.get(i);
				if(product.category==8 && product.value.get()>10){
					this.product = product;
					break foundProduct;
				}
			}
		}

		/// 文字提示部分
		tipLabel = new Label(BattleHelper.format("tip_purchase_pink_diamond",
			(product.modifyPrice!=null? product.modifyPrice : product.value.get()),
			BattleHelper.getText(product.name)
		), assetLoader.getLabelStyle());
		content.add(tipLabel).size(500, 60);
		tipLabel.setWrap(true);
		tipLabel.setAlignment(Align.center);
		tipLabel.setColor(DragonConfig.shadowColor);

		content.row();

		// 商品图标
		Image diamond = new Image(Drawables.getDrawable(product.icon));
		content.add(diamond).padTop(60);

		/// 无关按钮移除掉
		removeButtons(false, true);
		setContent(content, 80, 80, 10, 80);

		// 设计尺寸
		setPreferredSize(700, 500);
	}

	/**
	 * price fills the format-key position that buildLayout fills with tip_purchase_pink_diamond. A
	 * set modifyPrice is shown as is. Otherwise the value gets a prefix chosen by platform, so a
	 * value of 60 reads "USD$ 60" on iOS and "￥ 60" elsewhere.
	 */
	public void setPriceTip(String price){
		String currency = "";
		if(Gdx.app.getType()==ApplicationType.iOS){
			currency = "USD$ ";
		}else{
			currency = "￥ ";
		}
		tipLabel.setText(BattleHelper.format(price,
			(product.modifyPrice!=null? product.modifyPrice : currency +product.value.get()),
			BattleHelper.getText(product.name)
		));
	}

	/**
	 * The chosen product is dispatched whatever result object arrives.
	 */
	@Override protected void result(Object obj){
		BattleHelper.dispatchRewardEvent(product);
	}

}
