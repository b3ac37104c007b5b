/*
 * Builds one purchasable card for SpiritBonusDialog: a 200-unit square panel with a title, product
 * icon and price, with a purchase button under it. The card keeps its StoreItem so
 * ProductCardClickListener can decide what the button does. The dialog rewrites priceLabel and the
 * button caption while the card is shown. The price appears beside a small currency icon when one
 * is given, and alone otherwise.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.AssetLoader;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

class ProductCard extends Table {
    final SpiritBonusDialog owner;
    /**
     * The listener is built before config is assigned, but it reads config only when clicked, by
     * which time the constructor has set it.
     */
    ClickListener clickListener = new ProductCardClickListener(this);
    StoreItem config;
    Label priceLabel;
    TextButtonWidget buyButton;

    public ProductCard(SpiritBonusDialog dialog, String title, Drawable icon, Drawable priceIcon, String price, Color titleColor, StoreItem config) {
        this.owner = dialog;
        this.config = config;
        AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Table bkg = new Table();
        bkg.setBackground(UiUtils.wrapDrawable(dialog.skin.newDrawable("wares_bg")));
        Label label = new Label(title, loader.getMediumLabelStyle());
        bkg.add(label).center().padTop(9.0f);
        label.setFontScale(0.8f);
        bkg.row();
        // A null titleColor keeps the label style's own color.
        if (titleColor != null) {
            label.setColor(titleColor);
        }
        bkg.add(new Image(icon, Scaling.fit)).pad(18.0f).size(100.0f);
        bkg.row();
        // Both branches assign priceLabel, so SpiritBonusDialog can set its text on every card.
        if (priceIcon != null) {
            Table innerPanel = new Table();
            innerPanel.add(new Image(priceIcon, Scaling.fit)).size(20.0f).center();
            innerPanel.add(this.priceLabel = new Label(price, loader.getMediumLabelStyle())).padLeft(10.0f);
            this.priceLabel.setFontScale(0.8f);
            bkg.add(innerPanel).center().padBottom(7.0f);
        } else {
            bkg.add(this.priceLabel = new Label(price, loader.getMediumLabelStyle())).center().padBottom(6.0f);
            this.priceLabel.setFontScale(0.8f);
        }
        TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.font = loader.getMediumFont();
        buttonStyle.up = UiUtils.wrapDrawable(dialog.skin.newDrawable("btn_lv_up"));
        this.buyButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_purchase"), buttonStyle);
        this.buyButton.getLabel().setFontScale(0.8f);
        add(bkg).size(200.0f, 200.0f);
        row();
        add(this.buyButton).size(180.0f, 50.0f).padTop(15.0f).center();
        this.buyButton.addListener(this.clickListener);
    }

    /**
     * A value of zero or less restores the plain purchase caption. A positive count is shown as
     * minutes and seconds; for example, 125 seconds gives 125 / 60 = 2 and 125 % 60 = 5, so
     * "02:05".
     */
    public void setTimeLeft(int seconds) {
        if (seconds > 0) {
            this.buyButton.setText(BattleHelper.getFormattedText("tip_time_left", new Object[]{String.format("%02d:%02d", new Object[]{Integer.valueOf(seconds / 60), Integer.valueOf(seconds % 60)})}));
            return;
        }
        this.buyButton.setText(BattleHelper.getLocalizedText("text_purchase"));
    }
}
