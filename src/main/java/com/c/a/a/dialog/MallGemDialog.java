/*
 * A price-and-tips dialog for a gem store item: the layout is built once with an icon and three
 * wrapped tip labels, and setItem later binds a StoreItem, swapping the icon and writing the price
 * onto the confirm button. When the dialog reports a result, the reward for the bound item is
 * dispatched, unless the player's gem forge is full, in which case a HUD message is shown instead.
 * setItem must run before the dialog is shown, because refreshPrice and result both read item
 * without a null check.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;

public class MallGemDialog extends BaseDialog {
    StoreItem item;
    Image iconImage;
    DialogManager gameScreen;

    public MallGemDialog(DialogManager gameScreen) {
        super(gameScreen.getSkin());
        this.gameScreen = gameScreen;
        buildLayout();
    }

    /**
     * Runs once from the constructor, so the icon, labels, title and button layout are fixed for
     * the dialog's lifetime; only the icon drawable and the confirm text change later.
     */
    private void buildLayout() {
        AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
        Table contentTable = new Table();
        contentTable.defaults().space(10);
        // iconImage is kept as a field so setItem can replace its drawable; this default drawable
        // shows only until the first setItem call.
        contentTable.add(iconImage = new Image(Drawables.getDrawable("ic_double_gem_spirit"), Scaling.fit));
        contentTable.row();

        Color color = Color.valueOf("474745");
        Label label = new Label(BattleHelper.getLocalizedText("tip_mall_gem1"), assets.getMediumLabelStyle());
        // The fixed width of 640 is what lets setWrap(true) break long tip text into lines; the
        // same width, colour, 0.7 scale and top-left alignment are applied to all three labels.
        contentTable.add(label).left().width(640);
        label.setColor(color);
        label.setFontScale(0.7f);
        label.setAlignment(Align.topLeft);
        label.setWrap(true);
        contentTable.row();

        label = new Label(BattleHelper.getLocalizedText("tip_mall_gem2"), assets.getMediumLabelStyle());
        contentTable.add(label).left().width(640);
        label.setColor(color);
        label.setFontScale(0.7f);
        label.setAlignment(Align.topLeft);
        label.setWrap(true);
        contentTable.row();

        label = new Label(BattleHelper.getLocalizedText("tip_mall_gem3"), assets.getMediumLabelStyle());
        contentTable.add(label).left().width(640);
        label.setColor(color);
        label.setFontScale(0.7f);
        label.setAlignment(Align.topLeft);
        label.setWrap(true);
        contentTable.row();

        // The four numbers are passed to BaseDialog's setContent as the content's padding.
        setContent(contentTable, 90, 60, 20, 60);
        removeButtons(false, true);
        setMessage(BattleHelper.getLocalizedText("text_my_tips"));
    }

    /**
     * Builds the confirm button text from the bound item, so item must already be set. A non-null
     * modifyPrice is shown exactly as stored. Otherwise the text is a currency prefix followed by
     * item.value.get(): one prefix when either the China or Japan flag in DebugFlags is set, and
     * "USD$ " in every other case.
     */
    public void refreshPrice() {
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        if (item.modifyPrice != null) {
            confirmButton.setText(item.modifyPrice);
        } else {
            confirmButton.setText(new StringBuilder((DebugFlags.isChina || DebugFlags.isJapan) ? "\uffe5 " : "USD$ ").append(item.value.get()).toString());
        }
    }

    /**
     * Stores the item, then updates the icon and the price in that order; refreshPrice reads
     * this.item, so the assignment has to come first.
     */
    public void setItem(StoreItem item) {
        this.item = item;
        iconImage.setDrawable(Drawables.getDrawable(item.icon));
        refreshPrice();
    }

    /**
     * Called by the scene2d Dialog when a button is pressed. The gem forge is checked first, so no
     * reward event is sent while the forge is full; the player only sees the localized "bag full"
     * tip.
     */
    @Override
    protected void result(Object object) {
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        if (profile.player.gemForge.isFull()) {
            gameScreen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_gem_bag_full"));
        } else {
            BattleHelper.dispatchRewardEvent(item);
        }
    }
}
