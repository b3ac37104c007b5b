/*
 * Builds a shop tile for one StoreItem: a name on top, a 100-pixel icon, and a price below. An
 * "owned" label and a tip bubble are free children that layout() centres after the table pass.
 * setProduct stores the item and calls updateView, which sets the name, icon, price text and the
 * price-versus-owned visibility according to the item's category. Categories 2 and 8 then call
 * updateBonusIcon, which creates a bonus badge on first use and shows or swaps it. All widgets are
 * built once in the constructor, and updateView only edits them.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.effect.BattleHelper;
import com.game.data.HeroConfig;
import com.game.data.StoreItem;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.StringUtils;
import com.privodex.game.security.UiUtils;

public class WareCard extends Table implements HitTarget {
    Image iconImage;
    /**
     * Created only when the constructor receives a price icon; it stays null otherwise.
     */
    Image currencyIcon;
    Label priceLabel;
    Label nameLabel;
    Label ownedLabel;
    Label tipLabel;
    /**
     * Stays null until updateBonusIcon first runs for a product, which creates it at the fixed
     * position 65,120.
     */
    Image bonusIcon;
    /**
     * Set by setProduct; updateView reads it without a null check, so a card must have a product
     * before it is refreshed.
     */
    StoreItem product;

    /**
     * priceIcon picks the price layout: when given, the price sits in a nested row beside a
     * 20-pixel currency image; when null, the price label is added alone. The "10 x diamonds" and
     * "250" texts show until a product is set.
     */
    public WareCard(Drawable itemIcon, Drawable priceIcon) {
        AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        setBackground(UiUtils.toBackground(skin.newDrawable("wares_bg")));

        add(nameLabel = new Label("10 x diamonds", assetLoader.getMediumLabelStyle())).center().padTop(9);
        nameLabel.setFontScale(0.8f);
        row();

        add(iconImage = new Image(itemIcon, Scaling.fit)).expand().fill().pad(18f).size(100);
        row();

        // The owned label is packed to its text size so that layout() can centre it; it starts
        // hidden, and updateView shows it for items the player already has.
        ownedLabel = new Label(BattleHelper.getLocalizedText("text_owned"), assetLoader.getMediumLabelStyle());
        ownedLabel.setColor(Color.YELLOW);
        ownedLabel.setFontScale(0.8f);
        ownedLabel.pack();
        ownedLabel.setVisible(false);
        addActor(ownedLabel);

        if(priceIcon != null) {
            Table priceRow = new Table();
            priceRow.add(currencyIcon = new Image(priceIcon, Scaling.fit)).size(20).center();
            priceRow.add(priceLabel = new Label("250", assetLoader.getMediumLabelStyle())).padLeft(10f);
            priceLabel.setFontScale(0.8f);
            add(priceRow).center().padBottom(5f);
        }
        else {
            add(priceLabel = new Label("250", assetLoader.getMediumLabelStyle())).center().padBottom(4f);
            priceLabel.setFontScale(0.8f);
        }

        // The tip style starts from the medium label style and then swaps in the font, the
        // lingkuangbg background (15 top, 3 bottom padding) and a dark text color.
        LabelStyle labelStyle = new LabelStyle(assetLoader.getMediumLabelStyle());
        labelStyle.font = assetLoader.getMediumFont();
        labelStyle.background = skin.newDrawable("lingkuangbg");
        labelStyle.background.setTopHeight(15);
        labelStyle.background.setBottomHeight(3);
        labelStyle.fontColor = Color.valueOf("242713");

        // The tip has a fixed 140x40 size and starts hidden; the only code that shows it is
        // category 1 when the player is not in the foreign land.
        tipLabel = new Label("", labelStyle);
        tipLabel.setAlignment(Align.center);
        tipLabel.setFontScale(.7f);
        tipLabel.setSize(140, 40);
        tipLabel.setVisible(false);
        addActor(tipLabel);
        
        UiUtils.registerHitTarget(this);
    }

    @Override
    public void layout() {
        // super.layout() must run first, so that nameLabel.getY() holds the name's placed position
        // before the tip is anchored under it.
        super.layout();
        float width = getWidth();
        // Example: on a 200-wide card, an owned label 60 wide sits at x = 70, 5 pixels above the
        // bottom edge.
        ownedLabel.setPosition((width - ownedLabel.getWidth()) / 2, 5);
        // The tip's top edge meets the name label's bottom edge, and the tip is centred: at width
        // 200 it starts at x = 30.
        tipLabel.setPosition((width - tipLabel.getWidth()) / 2, nameLabel.getY() - tipLabel.getHeight());
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.boundsOf((Actor) this);
    }

    /**
     * Refreshes at once, so passing null makes updateView throw when it reads the category.
     */
    public void setProduct(StoreItem product) {
        this.product = product;
        updateView();
    }

    public StoreItem getProduct() {
        return product;
    }

    /**
     * Each case sets only the widgets it needs, and other widgets keep the state left by any
     * earlier product. Tip visibility is changed only by category 1, and name color only by
     * categories 3 and 4. Categories without a case, such as 9 or 10, leave the card unchanged.
     */
    public void updateView() {
        GameProfile userProfile = ServiceLocator.get().getInstance(GameProfile.class);
        switch(product.category) {
            // Category 1 shows the plain value as the price. The foreign-land flag picks the icon,
            // the currency drawable and which BattleHelper reward total supplies the name; only
            // the domestic branch shows the tip.
            case 1: {
                AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
                priceLabel.setText("" + product.value.get());
                if(userProfile.player.inForeignLand) {
                    iconImage.setDrawable(assetLoader.getSkin().getDrawable("mall_money2"));
                    nameLabel.setText(BattleHelper.getLocalizedText(BattleHelper.calcEndgameReward()));
                    tipLabel.setVisible(false);
                    // currencyIcon is used here without a check, so a category 1 card must be
                    // built with a price icon.
                    currencyIcon.setDrawable(assetLoader.getSkin().getDrawable("diamond_pink"));
                }
                else {
                    iconImage.setDrawable(assetLoader.getSkin().getDrawable("mall_money"));
                    nameLabel.setText(BattleHelper.getLocalizedText(BattleHelper.calcMaxOfflineReward()));
                    tipLabel.setText(BattleHelper.getFormattedText("tip_diamond_spirit", BattleHelper.getLocalizedText(BattleHelper.calcStageRewardTotal())));
                    tipLabel.setVisible(true);
                    currencyIcon.setDrawable(assetLoader.getSkin().getDrawable("diamond"));
                }
                break;
            }
            case 2: {
                Skin skin;
                AssetLoader assetLoader;
                // Only diamonds_600 gets a new icon, chosen by disableAd; other category 2 items
                // keep the icon the card already had.
                if("diamonds_600".equals(product.identify)) {
                    assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
                    skin = assetLoader.getSkin();
                    iconImage.setDrawable(skin.getDrawable(userProfile.player.disableAd ? "mall_diamond2" : "mall_diamond12"));
                }
                nameLabel.setText(BattleHelper.getLocalizedText(product.name));
                // modifyPrice overrides the price text. Otherwise the price is a currency prefix
                // plus the value: "￥ " for either domestic build flag, "USD$ " for any other
                // build, so a value of 5 gives "USD$ 5" outside domestic builds.
                if(product.modifyPrice != null)
                    priceLabel.setText(product.modifyPrice);
                else
                    priceLabel.setText((DebugFlags.domesticBuild || DebugFlags.domesticTestBuild ? "￥ " : "USD$ ")
                            + product.value.get());
                updateBonusIcon();
                break;
            }
            case 3: {
                nameLabel.setText(BattleHelper.getLocalizedText(product.name));
                // parami1 holds the pet id looked up in the profile's pets. The rarity color index
                // is starLevel - 1, so a 1-star pet uses rarityColors[0]. The pet must be present,
                // with a star level inside the array.
                int petId = product.parami1;
                HeroConfig candidate = userProfile.pets.get(petId);
                nameLabel.setColor(DragonConfig.rarityColors[candidate.starLevel - 1]);
                if(userProfile.player.hasDragon(petId)) {
                    if(currencyIcon != null)
                        currencyIcon.setVisible(false);
                    priceLabel.setVisible(false);
                    ownedLabel.setVisible(true);
                }
                else {
                    if(currencyIcon != null)
                        currencyIcon.setVisible(true);
                    priceLabel.setVisible(true);
                    ownedLabel.setVisible(false);
                    // Pet 10 is priced as currency text with the prefix; every other pet shows its
                    // value as a formatted number cast to long. Either text is then replaced when
                    // modifyPrice is set.
                    if(petId == 10)
                        priceLabel.setText("" + (DebugFlags.domesticBuild || DebugFlags.domesticTestBuild ? "￥ " : "USD$ ") + product.value.get());
                    else
                        priceLabel.setText(BattleHelper.formatNumber((long) product.value.get()));

                    if(product.modifyPrice != null)
                        priceLabel.setText(product.modifyPrice);
                }
                break;
            }
            case 4: {
                if(product.modifyName != null)
                    nameLabel.setText(product.modifyName);
                else
                    nameLabel.setText(BattleHelper.getLocalizedText(product.name));
                // Three named items switch between price and owned by their own player flags. Any
                // other category 4 item only has its price set.
                if("dragon_nana".equals(product.identify)) {
                    if(userProfile.player.nanaOwned) {
                        priceLabel.setVisible(false);
                        ownedLabel.setVisible(true);
                    }
                    else {
                        priceLabel.setVisible(true);
                        ownedLabel.setVisible(false);
                        if(product.modifyPrice != null)
                            priceLabel.setText(product.modifyPrice);
                        else
                            priceLabel.setText((DebugFlags.domesticBuild || DebugFlags.domesticTestBuild ? "￥ " : "USD$ ") + product.value.get());
                    }
                    // Both dragon items use the fixed rarity color at index 3, whether or not they
                    // are owned.
                    nameLabel.setColor(DragonConfig.rarityColors[3]);
                }
                else if("remove_ad".equals(product.identify)) {
                    if(userProfile.player.disableAd) {
                        priceLabel.setVisible(false);
                        ownedLabel.setVisible(true);
                    }
                    else {
                        priceLabel.setVisible(true);
                        ownedLabel.setVisible(false);
                        if(product.modifyPrice != null)
                            priceLabel.setText(product.modifyPrice);
                        else
                            priceLabel.setText((DebugFlags.domesticBuild || DebugFlags.domesticTestBuild ? "￥ " : "USD$ ") + product.value.get());
                    }
                }
                else if("dragon_color".equals(product.identify)) {
                    // Any colorDragonLevel above zero counts as owned.
                    if(userProfile.player.colorDragonLevel.get() > 0) {
                        priceLabel.setVisible(false);
                        ownedLabel.setVisible(true);
                    }
                    else {
                        priceLabel.setVisible(true);
                        ownedLabel.setVisible(false);
                        if(product.modifyPrice != null)
                            priceLabel.setText(product.modifyPrice);
                        else
                            priceLabel.setText((DebugFlags.domesticBuild || DebugFlags.domesticTestBuild ? "￥ " : "USD$ ") + product.value.get());
                    }
                    nameLabel.setColor(DragonConfig.rarityColors[3]);
                }
                else if(!StringUtils.isBlank(product.modifyPrice))
                    priceLabel.setText(product.modifyPrice);
                else
                    priceLabel.setText((DebugFlags.domesticBuild || DebugFlags.domesticTestBuild ? "￥ " : "USD$ ") + product.value.get());
                break;
            }
            // Categories 7 and 5 share one path: a plain numeric price with the currency icon
            // forced visible, so such cards need a price icon.
            case 7:
            case 5: {
                nameLabel.setText(BattleHelper.getLocalizedText(product.name));
                priceLabel.setText("" + product.value.get());
                currencyIcon.setVisible(true);
                break;
            }
            // Category 6 always shows the price and hides the owned label, with no ownership
            // check; its break sits after the braces but ends the case the same way.
            case 6: {
                if(product.modifyName != null)
                    nameLabel.setText(product.modifyName);
                else
                    nameLabel.setText(BattleHelper.getLocalizedText(product.name));
                if(product.modifyPrice != null)
                    priceLabel.setText(product.modifyPrice);
                else
                    priceLabel.setText((DebugFlags.domesticBuild || DebugFlags.domesticTestBuild ? "￥ " : "USD$ ") + product.value.get());
                priceLabel.setVisible(true);
                ownedLabel.setVisible(false);
            }
            break;

            // The domestic identify is found by removing every "foreign_" from the item's
            // identify, so foreign_diamonds_600 maps to diamonds_600; without a match or an
            // override, the item's own prefixed price is shown.
            case 8: {
                // foreign items show the price of their domestic counterpart when one is set
                StoreItem storeItem = userProfile.stores.findItem(product.identify.replaceAll("foreign_",
                        ""));
                nameLabel.setText(BattleHelper.getLocalizedText(product.name));
                if(storeItem != null && storeItem.modifyPrice != null)
                    priceLabel.setText(storeItem.modifyPrice);
                else
                    priceLabel.setText((DebugFlags.domesticBuild || DebugFlags.domesticTestBuild ? "￥ " : "USD$ ")
                            + product.value.get());
                // updateBonusIcon runs after the price is set, so for week-promote items it can
                // replace that price text.
                updateBonusIcon();
                break;
            }
            // A server time of 0 counts as unknown and shows the item as owned. Otherwise the item
            // can be bought only when dailyPurchaseDay differs from the server's day of year. For
            // example, a stored day of 45 with a server time on day 46 shows the price.
            case 11: {
                priceLabel.setText("" + product.value.get());
                nameLabel.setText(BattleHelper.getLocalizedText(product.name));
                long coolDown = GameState.serverTime;
                if(coolDown != 0 && userProfile.player.dailyPurchaseDay != BattleHelper.getDayOfYear(coolDown)) {
                    currencyIcon.setVisible(true);
                    priceLabel.setVisible(true);
                    ownedLabel.setVisible(false);
                }
                else {
                    currencyIcon.setVisible(false);
                    priceLabel.setVisible(false);
                    ownedLabel.setVisible(true);
                }
                break;
            }
            case 12: {
                priceLabel.setText("" + product.value.get());
                nameLabel.setText(BattleHelper.getLocalizedText(product.name));
                // The daily offer's claimed flag alone decides between showing the price and the
                // owned label.
                if(userProfile.player.dailyOffer.claimed) {
                    currencyIcon.setVisible(false);
                    priceLabel.setVisible(false);
                    ownedLabel.setVisible(true);
                }
                else {
                    currencyIcon.setVisible(true);
                    priceLabel.setVisible(true);
                    ownedLabel.setVisible(false);
                }
                break;
            }
        }
    }

    @Override
    public boolean handleInput(InputEvent event, int keyCode) {
        return false;
    }

    /**
     * Does nothing when no product is set. On first use it creates the badge from the localized
     * img_week_promote key, packs it, places it at 65,120 and keeps it for later calls.
     */
    private void updateBonusIcon() {
        GameProfile userProfile = ServiceLocator.get().getInstance(GameProfile.class);

        if(product != null) {
            AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
            Skin skin = assetLoader.getSkin();
            if(bonusIcon == null) {
                bonusIcon = new Image(skin.getDrawable(BattleHelper.getLocalizedText("img_week_promote")));
                bonusIcon.pack();
                bonusIcon.setPosition(65, 120);
                addActor(bonusIcon);
            }

            // Both week-promote identifies change only the badge drawable and, unless the date has
            // changed, the price text; the badge's visibility is left as it was. The promote image
            // is used either at home with doubleReward set or abroad once pack 2 is bought.
            if("week_promote".equals(product.identify) || "foreign_week_promote".equals(product.identify)) {
                boolean weekPromoteActive = !userProfile.player.inForeignLand && userProfile.player.doubleReward
                        || userProfile.player.inForeignLand && userProfile.player.hasPurchasedPack(2);
                bonusIcon.setDrawable(skin.getDrawable(weekPromoteActive ?
                        BattleHelper.getLocalizedText("img_week_promote") : BattleHelper.getLocalizedText("img_diamond_bonus")));
                if(!BattleHelper.isDateChanged()) {
                    priceLabel.setText(BattleHelper.getLocalizedText("text_purchased"));
                }
            }
            else {
                // For other items at home, the badge shows whenever doubleReward is off. Abroad,
                // only foreign_diamonds_600 and foreign_diamonds_4000 can show it, each while its
                // own pack (1 or 4) is unbought; every other foreign item hides it.
                boolean diamondBonus = false;
                if(!userProfile.player.inForeignLand) {
                    if(!userProfile.player.doubleReward) {
                        diamondBonus = true;
                    }
                }
                else {
                    if("foreign_diamonds_600".equals(product.identify)) {
                        if(!userProfile.player.hasPurchasedPack(1)) {
                            diamondBonus = true;
                        }
                    }
                    else if("foreign_diamonds_4000".equals(product.identify)) {
                        if(!userProfile.player.hasPurchasedPack(4)) {
                            diamondBonus = true;
                        }
                    }
                }
                if(diamondBonus) {
                    bonusIcon.setVisible(true);
                    bonusIcon.setDrawable(skin.getDrawable(BattleHelper.getLocalizedText("img_diamond_bonus")));
                }
                else {
                    bonusIcon.setVisible(false);
                }
            }
        }
    }

}
