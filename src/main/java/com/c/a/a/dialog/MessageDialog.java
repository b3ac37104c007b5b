/*
 * Shows a system message in a popup with one wrapped, centered label, no close button and no
 * cancel. showMessage sets the text and callback and then shows the dialog. result runs the
 * callback on "ok" and clears it afterwards, and hide resumes the GameController.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameController;
import com.c.a.a.effect.BattleHelper;

public class MessageDialog extends BaseDialog {
    com.c.a.a.assets.DialogManager game;
    Label messageLabel;
    Runnable callback;

    public MessageDialog(com.c.a.a.assets.DialogManager game) {
        super(game.getSkin());
        this.game = game;
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader assetLoader = com.framework.core.service.ServiceLocator.get().getInstance(AssetLoader.class);
        Table table = new Table();
        // The cell is fixed at 460x150, so longer text wraps inside it.
        table.add(messageLabel = new Label("", assetLoader.getLabelStyle())).size(460, 150).center();
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        messageLabel.setColor(DragonConfig.shadowColor);
        setContent(table, 40, 20, 0, 20);
        setPreferredSize(600, 400);
        removeButtons(false, true);
        setMessage(BattleHelper.getLocalizedText("text_system_info"));
        setCloseButtonVisible(false);
        setCancelable(false);
    }

    public void showMessage(String info, Stage stage, Runnable callback) {
        messageLabel.setText(info);
        this.callback = callback;
        show(stage);
    }

    @Override
    public void hide() {
        super.hide();
        // Every hide resumes the controller, whatever closed the dialog.
        com.framework.core.service.ServiceLocator.get().getInstance(GameController.class).resume();
    }

    @Override
    protected void result(Object object) {
        if (callback != null) {
            if (object == "ok") {
                callback.run();
            }
        }

        // The callback is cleared even when it was not run, so each callback fires at most once
        // per showMessage.
        callback = null;
    }
}
