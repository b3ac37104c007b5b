/*
 * Shows three spirit bonus offers as ProductCards side by side: the diamond-priced category 5
 * item, the "gem_spirit_x4" item and the "gem_spirit_x8" item, with a tip line underneath. Once
 * built, act calls refreshPrices every half second or so. Each refresh turns a card's button into
 * a countdown while its bonus runs and rewrites the two paid cards' prices from the store.
 * ProductCardClickListener reaches the HUD and the diamond shortage prompt through the public
 * screen field.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.framework.core.service.ServiceLocator;

public class SpiritBonusDialog extends BaseDialog {
    private ProductCard gemCard;
    /**
     * Seconds of frame time since the last refresh; it is reset to zero at each refresh.
     */
    private float refreshTimer;
    public DialogManager screen;
    private ProductCard spiritX4Card;
    private ProductCard spiritX8Card;

    public SpiritBonusDialog(DialogManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        Table content = new Table();
        StoreItem storeItem = profile.stores.findByCategory(5);
        content.defaults().space(15.0f);
        // The diamond card's price line shows the item's value after an "x"; for example, a value
        // of 50 gives "x 50".
        content.add(this.gemCard = new ProductCard(this, BattleHelper.getLocalizedText(storeItem.name), this.skin.getDrawable(storeItem.icon), this.skin.getDrawable("diamond"), "x " + storeItem.value.get(), null, storeItem));
        StoreItem item = profile.stores.findItem("gem_spirit_x4");
        // This "$ "-prefixed text is only the initial price; the first refreshPrices call replaces
        // it with modifyPrice or a "USD$ "-prefixed value.
        content.add(this.spiritX4Card = new ProductCard(this, BattleHelper.getLocalizedText(item.name), this.skin.getDrawable(item.icon), null, ((DebugFlags.chinaRelease || DebugFlags.chinaStore) ? "\uffe5 " : "$ ") + item.value.get(), Color.valueOf("3bc5ff"), item));
        item = profile.stores.findItem("gem_spirit_x8");
        content.add(this.spiritX8Card = new ProductCard(this, BattleHelper.getLocalizedText(item.name), this.skin.getDrawable(item.icon), null, ((DebugFlags.chinaRelease || DebugFlags.chinaStore) ? "\uffe5 " : "$ ") + item.value.get(), Color.valueOf("f83d3d"), item));
        content.row();
        Label tipLabel = new Label(BattleHelper.getLocalizedText("tip_gem_spirit_bonus1"), loader.getMediumLabelStyle());
        content.add(tipLabel).colspan(3).expandX().left().padTop(30.0f);
        tipLabel.setFontScale(0.7f);
        tipLabel.setColor(Color.valueOf("7b6552"));
        setContent(content, 90.0f, 45.0f, 10.0f, 45.0f);
        clearButtons();
        setMessage(BattleHelper.getLocalizedText("tip_gem_spirit_card"));
    }

    /**
     * Each countdown goes to setTimeLeft, so a card shows the remaining time while its value is
     * positive and the purchase caption at zero. The prices follow the same rule as the gift box
     * button: modifyPrice when set, otherwise a prefix plus the item value.
     */
    public void refreshPrices() {
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        int gemCountdown = profile.player.getDoubleSpirit();
        int x4Countdown = profile.player.getSpiritx4();
        int x8Countdown = profile.player.getSpiritx8();
        this.gemCard.setTimeLeft(gemCountdown);
        this.spiritX4Card.setTimeLeft(x4Countdown);
        this.spiritX8Card.setTimeLeft(x8Countdown);
        StoreItem storeItem = profile.stores.findItem("gem_spirit_x4");
        if (storeItem == null || storeItem.modifyPrice == null) {
            this.spiritX4Card.priceLabel.setText(new StringBuilder(String.valueOf((DebugFlags.chinaRelease || DebugFlags.chinaStore) ? "\uffe5 " : "USD$ ")).append(storeItem.value.get()).toString());
        } else {
            this.spiritX4Card.priceLabel.setText(storeItem.modifyPrice);
        }
        StoreItem item = profile.stores.findItem("gem_spirit_x8");
        if (item == null || item.modifyPrice == null) {
            this.spiritX8Card.priceLabel.setText(new StringBuilder(String.valueOf((DebugFlags.chinaRelease || DebugFlags.chinaStore) ? "\uffe5 " : "USD$ ")).append(item.value.get()).toString());
            return;
        }
        this.spiritX8Card.priceLabel.setText(item.modifyPrice);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.refreshTimer += delta;
        // The timer resets to zero rather than subtracting 0.5, so leftover time is dropped. For
        // example, with 0.3-second frames the total reaches 0.6 on the second frame, a refresh
        // runs, and the extra 0.1 is lost.
        if (this.refreshTimer > 0.5f) {
            this.refreshTimer = 0.0f;
            refreshPrices();
        }
    }
}
