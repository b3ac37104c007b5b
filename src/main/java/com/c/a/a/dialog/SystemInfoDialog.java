/*
 * A dialog that shows a wrapped, centred message, with its close button hidden and cancelling
 * turned off. setInfo replaces the text at any time. Any result asks the application to exit and
 * then saves the profile.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.effect.BattleHelper;

public class SystemInfoDialog extends BaseDialog {
    private DialogManager game;
    private Label infoLabel;

    public SystemInfoDialog(DialogManager core) {
        super(core.getSkin());
        this.game = core;
        this.build();
    }

    private void build() {
        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Table content = new Table();
        this.infoLabel = new Label("", assets.getMediumLabelStyle());
        this.infoLabel.setColor(DragonConfig.shadowColor);
        this.infoLabel.setAlignment(1);
        this.infoLabel.setWrap(true);
        // The fixed 600 by 200 cell, combined with wrapping, keeps long info text inside the
        // dialog's width.
        content.add(this.infoLabel).size(600.0F, 200.0F);
        this.setContent(content, 90.0F, 40.0F, 10.0F, 40.0F);
        this.setCloseButtonVisible(false);
        this.setCancelable(false);
        this.setMessage(BattleHelper.getLocalizedText("text_system_info"));
        this.removeButtons(false, true);
    }

    public void setInfo(String info) {
        this.infoLabel.setText(info);
    }

    @Override
    protected void result(Object object) {
        // The base handling runs first. Then, in the same call, exit is requested and the profile
        // is saved.
        super.result(object);
        Gdx.app.exit();
        this.game.getGameApp().getGameData().saveProfile();
    }
}
