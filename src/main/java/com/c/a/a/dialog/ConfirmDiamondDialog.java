/*
 * Builds a confirmation popup that asks the player to spend diamonds. A wrapped message sits on
 * top, and below it is a row with a localized prompt, an ExpBar, a diamond icon and a price label.
 * TextProvider and AssetLoader are fetched from the ServiceLocator in the constructor, so both
 * must be registered before the dialog is created. showWithPrice fills in the message and price,
 * stores the callback and shows the dialog, and result runs that callback only when the dialog
 * reports "ok".
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.widget.ExpBar;
import com.privodex.game.core.TextProvider;

import java.text.NumberFormat;
import java.util.Locale;

public class ConfirmDiamondDialog extends BaseDialog {

    Label messageLabel;
    Runnable callback;
    Label priceLabel;

    public ConfirmDiamondDialog(Skin skin) {
        super(skin);
        TextProvider textProvider = com.framework.core.service.ServiceLocator.get().getInstance(TextProvider.class);
        AssetLoader assetLoader = com.framework.core.service.ServiceLocator.get().getInstance(AssetLoader.class);
        Table table = new Table();
        LabelStyle style = new LabelStyle();
        style.font = assetLoader.getFont();
        style.fontColor = Color.WHITE;

        Label label = new Label(textProvider.getText("tip_spend_diamond"), style);
        label.setColor(Color.valueOf("474745"));
        HorizontalGroup dg = new HorizontalGroup();
        dg.addActor(label);
        dg.addActor(new ExpBar(20, 0));
        dg.addActor(new Image(skin.getDrawable("diamond")));
        // Placeholder price; showWithPrice overwrites it before each show.
        dg.addActor(priceLabel = new Label(" x 10", style));
        priceLabel.setColor(Color.valueOf("474745"));
        // The 50 px side padding plus fill lets the wrapped message span the dialog width.
        table.add(messageLabel = new Label("", style)).center().expand().pad(20, 50, 0, 50).fill();
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        messageLabel.setColor(Color.valueOf("474745"));
        table.row();

        table.add(dg).center().expand();

        confirmButton.setText(textProvider.getText("text_confirm"));
        removeButtons(false, true);
        setContent(table, 80, 40, 0, 40);
        setPreferredSize(800, 350);
    }

    public void showWithPrice(String info, int price, Stage stage, Runnable callback) {
        this.callback = callback;
        messageLabel.setText(info);
        // The US locale keeps the grouping separator a comma whatever the device locale, so 1500
        // becomes " x 1,500".
        priceLabel.setText(" x " + NumberFormat.getInstance(Locale.US).format(price));
        show(stage);
    }

    @Override
    protected void result(Object object) {
        // The callback is never cleared, so a later "ok" without a new showWithPrice call runs the
        // same callback again.
        if (callback != null) {
            if (object == "ok") {
                callback.run();
            }
        }
    }
}
