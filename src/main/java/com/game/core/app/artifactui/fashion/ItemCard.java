/*
 * Builds one store card for a dress: a thumbnail, the localized name in the dress color, a
 * currency icon and price, an action button, and a description block across all three columns. The
 * price text and icon are picked once from currencyType. refresh later sets the button text and
 * its up background to purchase, put on or take off, depending on whether the player owns and
 * wears the dress. setHighlighted swaps the card background, and isHit lets ItemClickListener tell
 * a press on the button from a press elsewhere on the card.
 */
package com.game.core.app.artifactui.fashion;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameProfile;
import com.game.data.GemInfo;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class ItemCard extends Table {

    public ItemCard(GemInfo info) {
        this.item = info;
        build();
    }

    private void build() {
        AssetLoader loader = ServiceLocator.current().getInstance(AssetLoader.class);

        Skin skin = loader.getSkin();
        normalBg = UiUtils.wrapDrawable(skin.newDrawable("dress_store_itembg"));
        highlightBg = UiUtils.wrapDrawable(skin.newDrawable("dress_store_itembg2"));
        this.setBackground(normalBg);
        this.pad(10, 15, 10, 15);

        this.defaults().space(6);
        // Column 1 of 3 holds the thumbnail; the price table and the button fill columns 2 and 3,
        // which is why the later rows use colspan(3).
        this.add(icon = new Image(skin.getDrawable(item.thumb), Scaling.fit)).size(74);

        // Default price text for every currency type except 1, which overwrites it below.
        String purchasePrice = "x " + BattleHelper.formatLargeNumber(item.currencyValue);
        String iconName;
        switch (item.currencyType) {
            case 1:
                iconName = "ic_money";
                // Type 1 starts from one of two fixed strings chosen by the build flags, then uses
                // the store's modifyPrice for this item's identify when one is set.
                purchasePrice = DebugFlags.cnBuild || DebugFlags.globalBuild ?
                        "￥ 12" : "USD$ 2";
                // Any exception from the profile or store lookup is printed and the fixed string
                // is kept, so the card still builds.
                try {
                    GameProfile profile = ServiceLocator.current().getInstance(GameProfile.class);
                    StoreItem storeItem = profile.stores.findItem(item.identify);
                    if (storeItem != null && storeItem.modifyPrice != null) {
                        purchasePrice = storeItem.modifyPrice;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                iconName = "diamond";
                break;
            case 100:
                iconName = "fragment_golden";
                break;
            case 101:
                iconName = "fragment_park";
                break;
            case 102:
                iconName = "fragment_silver";
                break;
            case 104:
                iconName = "coin_dress";
                break;
            // Any currency type not listed above uses the same icon as type 3.
            default:
                iconName = "diamond";
                break;
        }

        Table price = new Table();
        price.defaults().space(5);

        // colspan(2) lets the name stretch over the icon and price columns of the row below it.
        price.add(nameLabel = new Label(BattleHelper.getLocalizedText(item.name), loader.getMediumLabelStyle())).left().expandX().colspan(2);
        this.nameLabel.setColor(item.color);
        price.row();

        price.add(currencyIcon = new Image(skin.getDrawable(iconName), Scaling.fit)).size(25);
        price.add(priceLabel = new Label(purchasePrice, loader.getMediumLabelStyle())).expandX().left().padLeft(4);
        priceLabel.setFontScale(0.7f);

        this.add(price).expand().fill();

        // refresh puts one of these three backgrounds on the button's style; until refresh runs,
        // the button shows normalBg.
        purchaseBg = UiUtils.wrapDrawable(skin.newDrawable("btn_lv_up"));
        putOnBg = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_yellow"));
        takeOffBg = UiUtils.wrapDrawable(skin.getDrawable("btn_bg_green"));
        // Each card gets its own style, so when refresh changes style.up it changes only this
        // card's button.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = normalBg;
        style.font = loader.getMediumFont();
        this.add(buyButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_purchase"), style)).size(120, 70).pad(5);

        this.row();
        Image lineImage = new Image(skin.newDrawable("line_dress"));
        // A separator line across all three columns.
        this.add(lineImage).expandX().fillX().height(3).colspan(3);

        this.row();
        descLabel = new Label(BattleHelper.getLocalizedText(item.attrName), loader.getMediumLabelStyle());
        this.add(descLabel).expandX().left().padLeft(3).colspan(3);
        descLabel.setColor(Color.valueOf("ffbb34"));
        descLabel.setFontScale(0.75f);

        this.row();
        // The text wraps and is aligned top-left inside a cell fixed at 100 high.
        detailLabel = new Label(DescriptionText.dressAttrDesc(item), loader.getMediumLabelStyle());
        this.add(detailLabel).expandX().fillX().padLeft(6).colspan(3).height(100);
        detailLabel.setFontScale(0.65f);
        detailLabel.setAlignment(Align.topLeft);
        detailLabel.setWrap(true);

        UiUtils.addPressScaleListener(this);

        // 启用拾取
        this.buyButton.setTouchable(Touchable.enabled);
    }

    public void refresh() {
        GameProfile profile = ServiceLocator.current().getInstance(GameProfile.class);
        // Three states: not owned shows purchase; owned and worn (dressId equals item.id) shows
        // take off; owned but not worn shows put on. Example: owned ids {3, 5} and dressId 5 give
        // take off on card 5, put on on card 3 and purchase on every other card.
        if( !profile.player.dresses.contains(item.id) ) {
            this.buyButton.setText(BattleHelper.getLocalizedText("text_purchase"));
            this.buyButton.getStyle().up = purchaseBg;
        }
        else {
            if(profile.player.dressId == item.id ) {
                this.buyButton.setText(BattleHelper.getLocalizedText("text_takeoff"));
                this.buyButton.getStyle().up = takeOffBg;
            }
            else {
                this.buyButton.setText(BattleHelper.getLocalizedText("text_puton"));
                this.buyButton.getStyle().up = putOnBg;
            }
        }
    }

    public void setHighlighted(boolean highlighted) {
        // Changes the background only when the state actually changes.
        if( this.highlighted != highlighted ) {
            this.highlighted = highlighted;
            this.setBackground(this.highlighted ? highlightBg : normalBg);
        }
    }

    /**
     * Takes the stage coordinates that ItemClickListener passes and tests them against the button
     * bounds from UiUtils.getActorBounds; a hidden button never counts as hit.
     */
    public boolean isHit(float x, float y) {
        if( !this.buyButton.isVisible() ) {
            return false;
        }
        Rectangle bounds = UiUtils.getActorBounds(buyButton);
        return bounds.contains(x, y);
    }

    Drawable normalBg;
    Drawable highlightBg;
    Drawable putOnBg;
    Drawable purchaseBg;
    Drawable takeOffBg;
    boolean highlighted;

    Image icon;
    Label nameLabel;

    Label priceLabel;
    Image currencyIcon;
    TextButtonWidget buyButton;
    Label descLabel;
    Label detailLabel;
    /**
     * The dress this card shows; ItemGrid.highlightItem and ItemClickListener read it.
     */
    GemInfo item;
}
