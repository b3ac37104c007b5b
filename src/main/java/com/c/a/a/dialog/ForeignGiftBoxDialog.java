/*
 * Builds a bundle offer dialog with three reward rows in a framed panel, separated by tinted
 * lines, and a buy button underneath. Each row's price text depends on the current language id.
 * The buy button's text comes from the store item "giftbox2": its modifyPrice if that is set,
 * otherwise a currency prefix plus its value. If the item is missing, the button keeps "$5".
 * refreshPrice applies modifyPrice again after construction, and the shared click listener reacts
 * to the button.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;

/**
 * Dialog for the second gift box. It shows three reward rows and one buy button, whose clicks are
 * handled in ForeignGiftBoxClickListener.
 */
public class ForeignGiftBoxDialog extends BaseDialog {
    /**
     * ForeignGiftBoxClickListener compares the clicked actor against this field, so it must keep
     * pointing at the button that carries the listener.
     */
    TextButtonWidget confirmButton2;
    /**
     * The dialog manager that supplies the skin. The click listener also uses it to reach the HUD.
     */
    DialogManager screen;

    /**
     * Field initializers run after super(...) and before the rest of the constructor body. The
     * listener therefore exists by the time buildUi attaches it.
     */
    ClickListener clickListener = new ForeignGiftBoxClickListener(this);

    public ForeignGiftBoxDialog(DialogManager screen) {
        super(screen.getSkin());
        this.screen = screen;

        buildUi();
    }

    private void buildUi() {
        AssetLoader res = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Table rootTable = new Table();

        GameProfile player = ServiceLocator.getInjector().getInstance(GameProfile.class);

        rootTable.pad(5);

        // main panel
        Table mainPanel = new Table();
        mainPanel.defaults().space(8);
        mainPanel.pad(8, 30, 8, 30);
        // newDrawable makes a separate copy of the skin drawable for this frame.
        mainPanel.setBackground(UiUtils.wrapDrawable(skin.newDrawable("frame_bg1")));

        Color separatorColor = Color.valueOf("947929");

        // languages 2 and 4 show prices in yuan
        final int lang;
        // lang only selects the price string passed to each RewardRow below. It does not affect
        // the buy button's text.
        if (BattleHelper.getLanguageId() == 2 || BattleHelper.getLanguageId() == 4) {
            lang = 1;
        } else {
            lang = 0;
        }

        // Each row receives its icon, localized title, localized description and a formatted price
        // string. The title and description keys follow one naming pattern per reward.
        mainPanel.add(new RewardRow(this, skin.getDrawable("longyu"),
                BattleHelper.getLocalizedText("tip_giftbox2_longyu_title"),
                BattleHelper.getLocalizedText("tip_giftbox2_longyu_desc"),
                BattleHelper.getFormattedText("tip_wealth_money", lang == 0 ? " USD $5" : " ￥30"))).expandX().fillX();

        mainPanel.row();
        Image line = new Image(skin.getDrawable("line_white"));
        mainPanel.add(line).expandX().fillX().pad(4);
        line.setColor(separatorColor);

        mainPanel.row();
        mainPanel.add(new RewardRow(this, skin.getDrawable("diamond_pink"),
                BattleHelper.getLocalizedText("tip_giftbox2_pinkdiamond_title"),
                BattleHelper.getLocalizedText("tip_giftbox2_pinkdiamond_desc"),
                BattleHelper.getFormattedText("tip_wealth_money", lang == 0 ? " USD $5" : " ￥30"))).expandX().fillX();

        mainPanel.row();
        line = new Image(skin.getDrawable("line_white"));
        mainPanel.add(line).expandX().fillX().pad(4);
        line.setColor(separatorColor);

        mainPanel.row();
        mainPanel.add(new RewardRow(this, skin.getDrawable("ic_skill_point"),
                BattleHelper.getLocalizedText("tip_giftbox2_skill_point_title"),
                BattleHelper.getLocalizedText("tip_giftbox2_skill_point_desc"),
                BattleHelper.getFormattedText("tip_wealth_money", lang == 0 ? " USD $2" : " ￥30"))).expandX().fillX();

        rootTable.add(mainPanel).expand().fill();
        rootTable.row();

        TextButtonStyle style = new TextButtonStyle();
        style.up = UiUtils.wrapDrawable(skin.newDrawable("btn_lv_up"));
        style.font = res.getMediumFont();

        StoreItem giftbox2 = player.stores.findItem("giftbox2");

        confirmButton2 = new TextButtonWidget("$5", style);
        rootTable.add(confirmButton2).size(260, 60).center().padTop(15);
        confirmButton2.addListener(clickListener);
        // Three cases decide the text. With no store item, the button keeps "$5". With an item
        // that has no modifyPrice, the text is built from the value. With a modifyPrice set, that
        // string is shown as it is.
        if (giftbox2 == null || giftbox2.modifyPrice == null) {
            if (giftbox2 != null) {
                // The currency prefix comes from the DebugFlags channel and market flags, not the
                // language id. Example: with both flags false and a value of 5, the button reads
                // "USD$ 5".
                confirmButton2.setText(new StringBuilder(DebugFlags.chinaChannel || DebugFlags.chinaMarket ? "￥ " : "USD$ ").append(giftbox2.value.get()).toString());
            }
        } else {
            confirmButton2.setText(giftbox2.modifyPrice);
        }

        setMessage(BattleHelper.getLocalizedText("text_super_value_bundle"));
        setContent(rootTable, 80, 40, 0, 40);
        clearButtons();

        setPreferredSize(750, 450);
    }

    /**
     * Returns without changing anything unless the store item and its modifyPrice both exist. The
     * value-based text set in buildUi is never rebuilt here.
     */
    public void refreshPrice() {
        GameProfile resources = ServiceLocator.getInjector().getInstance(GameProfile.class);
        StoreItem giftbox2 = resources.stores.findItem("giftbox2");
        if (giftbox2 == null || giftbox2.modifyPrice == null) return;
        confirmButton2.setText(giftbox2.modifyPrice);
    }
}
