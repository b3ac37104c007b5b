/*
 * Non-dismissable waiting notice: it centers a fixed message in a 600x300 dialog, hides the close
 * button and turns off cancelable, so show never registers the ESCAPE/BACK listener.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.DragonConfig;
import com.framework.core.service.ServiceLocator;

public class WaitingDialog extends BaseDialog {

    DialogManager gameApp;

    public WaitingDialog(DialogManager gameApp) {
        super(gameApp.getSkin());

        this.gameApp = gameApp;

        buildUi();
    }

    private void buildUi() {
        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);

        Table table = new Table();

        Label messageLabel = new Label("Waiting for server script", assets.getMediumLabelStyle());
        table.add(messageLabel).center().expand();

        messageLabel.setColor(DragonConfig.shadowColor);


        setContent(table, 100, 40, 10, 40);

        setPreferredSize(600, 300);

        // The close button already exists from BaseDialog's constructor, so this call only hides
        // it.
        setCloseButtonVisible(false);
        setCancelable(false);
    }
}
