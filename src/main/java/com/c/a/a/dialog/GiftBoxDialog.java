/*
 * Presents a paid bundle offer: a bill listing two bundled items with fixed display prices, and a
 * buy button whose caption comes from the "giftbox2" store item. Clicks on that button go to
 * GiftBoxClickListener, which reads buyButton and screen from this object. grantRewards is a
 * separate public step that applies the bundle's effects to the player profile and posts refresh
 * events.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class GiftBoxDialog extends BaseDialog {
    TextButtonWidget buyButton;
    /**
     * This is created at field initialization, before the constructor body runs, so it already
     * exists when buildLayout attaches it to the button.
     */
    ClickListener buyListener = new GiftBoxClickListener(this);
    DialogManager screen;

    public GiftBoxDialog(DialogManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Table content = new Table();
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        // Hands the profile's store table to the app context before any price is read from it
        // below.
        this.screen.getGameApp().getAppContext().setStoreTable(profile.stores);
        content.pad(5.0f);
        Table bill = new Table();
        bill.defaults().space(8.0f);
        bill.pad(8.0f, 30.0f, 8.0f, 30.0f);
        bill.setBackground(UiUtils.wrapDrawable(this.skin.newDrawable("frame_bg1")));
        Color splitLineColor = Color.valueOf("947929");
        int languageId = BattleHelper.getLanguageId();
        // Language ids 2 and 4 choose the alternate currency strings for both item rows; every
        // other id gets the dollar strings.
        boolean isChinese = languageId == 2 || languageId == 4;
        bill.add(new BundleItemRow(this, this.skin.getDrawable("thumb_wand"), BattleHelper.getLocalizedText("epic_artifact_wand_name"), BattleHelper.getLocalizedText("tip_giftbox_wand"), BattleHelper.getFormattedText("tip_wealth_money", new Object[]{isChinese ? " \uffe5100" : " $15"}))).expandX().fillX();
        bill.row();
        Image splitLine = new Image(this.skin.getDrawable("line_white"));
        bill.add(splitLine).expandX().fillX().pad(4.0f);
        splitLine.setColor(splitLineColor);
        bill.row();
        bill.add(new BundleItemRow(this, this.skin.getDrawable("ic_remove_ad"), BattleHelper.getLocalizedText("text_remove_ad"), BattleHelper.getLocalizedText("text_remove_ad"), BattleHelper.getFormattedText("tip_wealth_money", new Object[]{isChinese ? " \uffe512" : " $2"}))).expandX().fillX();
        bill.row();
        content.add(bill).expand().fill();
        content.row();
        TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.up = UiUtils.wrapDrawable(this.skin.newDrawable("btn_lv_up"));
        buttonStyle.font = loader.getMediumFont();
        StoreItem giftBundle = profile.stores.findItem("giftbox2");
        // "$5" is only a fallback caption; it stays when no "giftbox2" item is found.
        this.buyButton = new TextButtonWidget("$5", buttonStyle);
        content.add(this.buyButton).size(260.0f, 60.0f).center().padTop(15.0f);
        this.buyButton.addListener(this.buyListener);
        // A null modifyPrice means the caption is built from the item's value with a
        // build-dependent prefix; for example, a value of 5 gives "USD$ 5" outside the China
        // builds. Otherwise modifyPrice is shown as is.
        if (giftBundle != null && giftBundle.modifyPrice == null) {
            this.buyButton.setText(new StringBuilder(String.valueOf((DebugFlags.chinaRelease || DebugFlags.chinaStore) ? "\uffe5 " : "USD$ ")).append(giftBundle.value.get()).toString());
        } else if (giftBundle != null) {
            this.buyButton.setText(giftBundle.modifyPrice);
        }
        setMessage(BattleHelper.getLocalizedText("text_super_value_bundle"));
        setContent(content, 80.0f, 40.0f, 0.0f, 40.0f);
        clearButtons();
        setPreferredSize(700.0f, 450.0f);
    }

    /**
     * Applies the bundle: resets the ad timer, grants the wand artifact and removes ads, then refreshes
     * the home screen.
     */
    public void grantRewards() {
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        profile.player.lastAdTime = 0L;
        // The condition reads as "not owned and upgrade succeeds". Because of short-circuiting,
        // upgradeEpicArtifact(1) runs only when artifact 1 is not owned yet, and the gain message
        // appears only when it returns true.
        if (!(profile.player.hasEpicArtifact(1) || !profile.player.upgradeEpicArtifact(1))) {
            this.screen.getGameApp().getHud().showText(BattleHelper.getFormattedText("tip_gain_epic_artifact", new Object[]{BattleHelper.getLocalizedText("epic_artifact_wand_name")}), Color.WHITE);
        }
        // Ads are disabled whether or not the artifact was granted above.
        profile.player.disableAd = true;
        ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
        ServiceLocator.injector().getInstance(EventBus.class).post(1016, null);
        ServiceLocator.injector().getInstance(EventBus.class).post(1007, null);
        this.screen.getGameApp().getBossScreen().refresh();
    }
}
