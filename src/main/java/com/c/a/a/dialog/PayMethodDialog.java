/*
 * Lets the player pick how to pay for a StoreItem, showing an item icon, a price line and up to
 * three PayButtons. All buttons share one PurchaseClickListener, which reads this dialog's item
 * and button fields to route the choice, so setItem must run before the dialog is shown. The
 * invite button is laid out only when GameState.config.invitePay is set.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.game.data.HeroConfig;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

public class PayMethodDialog extends BaseDialog {

    StoreItem item;
    private Image icon;
    private Label purchaseLabel;

    /**
     * Package-visible so PurchaseClickListener can compare the clicked actor against each button.
     */
    PayButton alipayButton;
    PayButton weixinButton;
    PayButton inviteButton;

    /**
     * One listener instance is shared by all three buttons; it tells them apart by the listener
     * actor.
     */
    ClickListener payListener = new PurchaseClickListener(this);
    DialogManager owner;

    public PayMethodDialog( DialogManager owner) {
        super( owner.getSkin() );

        this.owner = owner;
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader assets = ServiceLocator.instance().getInstance( AssetLoader.class );
        Table content = new Table();
        content.defaults().space(10);
        content.add( icon = new Image( skin.getDrawable( "egg_billy"), Scaling.fit )).size(148).expand().center().padTop( 20 );
        content.row();
        // The initial text uses placeholder arguments; setItem rewrites it.
        content.add( purchaseLabel = new Label(BattleHelper.getFormattedText("tip_spend_money_purchase", 1, 1), assets.getMediumLabelStyle()) ).pad(10,0,10,0);
        purchaseLabel.setColor(Color.valueOf("474745"));
        content.row();

        TextButton.TextButtonStyle greenButton = new TextButton.TextButtonStyle( UiUtils.toBackground( skin.newDrawable("btn_lv_up") ), null, null, assets.getMediumFont());
        TextButton.TextButtonStyle blueButton = new TextButton.TextButtonStyle( UiUtils.toBackground( skin.newDrawable("btn_bg_green") ), null, null, assets.getMediumFont());
        TextButton.TextButtonStyle yellowButton = new TextButton.TextButtonStyle( UiUtils.toBackground( skin.newDrawable("btn_bg_yellow") ), null, null, assets.getMediumFont());

        alipayButton = new PayButton(this, BattleHelper.getLocalizedText("text_payby_alipay"), greenButton, skin.getDrawable("ic_alipay"));
        weixinButton = new PayButton(this, BattleHelper.getLocalizedText("text_payby_weixin"), blueButton, skin.getDrawable("ic_weixin"));
        inviteButton = new PayButton(this, BattleHelper.getLocalizedText("text_invite_pay_wx"), yellowButton, skin.getDrawable("ic_weixin"));

        alipayButton.addListener( payListener );
        weixinButton.addListener( payListener );
        inviteButton.addListener( payListener );

        content.add( alipayButton).height( 45 ).width(400).padBottom( 10 );
        content.row();
        content.add( weixinButton).height( 45 ).width(400).padBottom( 10 );
        content.row();
        // When this is false, inviteButton still exists with its listener but gets no cell.
        if (GameState.config.invitePay) {
            content.add( inviteButton ).height( 45 ).width( 400 );
        }
        setMessage( BattleHelper.getLocalizedText("text_my_tips"));
        setPreferredSize( 500, 500 );
        clearButtons();
        setContent( content, 60, 40, 10, 40);
    }

    public void setItem(StoreItem item) {
        this.item = item;
        // The currency prefix depends only on the platform: iOS gets USD$, others get ￥. A value
        // of 6 on Android reads ￥ 6.
        String currency = Gdx.app.getType() == Application.ApplicationType.iOS ? "USD$ " : "￥ " ;
        // Categories not listed here keep the icon and text from the previously set item.
        switch (item.category) {
            case 10:
            case 4:
            case 6:
                icon.setDrawable( skin.getDrawable(item.icon) );
                purchaseLabel.setText( BattleHelper.getFormattedText("tip_spend_money_purchase", currency+item.value.get(), BattleHelper.getLocalizedText(item.name)) );
                break;
            case 3: {
                ServiceLocator locator = ServiceLocator.instance();
                GameProfile data = locator.getInstance( GameProfile.class );
                // Category 3 sells a hero: parami1 is its key in data.pets, and the hero's egg
                // image and name are used instead of the item's.
                HeroConfig hero = data.pets.get( item.parami1 );
                icon.setDrawable( skin.getDrawable(hero.egg) );
                purchaseLabel.setText( BattleHelper.getFormattedText("tip_spend_money_purchase", currency+item.value.get(), BattleHelper.getLocalizedText(hero.name)) );
                break;
            }
            case 2:
            case 8: {
                icon.setDrawable( skin.getDrawable(item.icon) );
                purchaseLabel.setText( BattleHelper.getFormattedText("tip_spend_money_purchase", currency+item.value.get(), BattleHelper.getLocalizedText(item.name)) );
                break;
            }
        }
    }

    @Override
    protected void result(Object object) {

    }
}
