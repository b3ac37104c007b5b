/*
 * Shows a modal notice that the game data has expired. The notice is one localized message,
 * centered and wrapped in a 600 by 200 cell, under a system-info title. Any answer exits the
 * application and then clears the stored profile.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

public class DataExpireDialog extends BaseDialog {
    private Label messageLabel;
    private DialogManager game;

    public DataExpireDialog(DialogManager game) {
        super(game.getSkin());
        this.game = game;
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Table content = new Table();
        content.add(messageLabel = new Label(BattleHelper.getLocalizedText("tip_game_data_expire"), assets.getMediumLabelStyle())).size(600, 200);
        messageLabel.setColor(DragonConfig.shadowColor);
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);

        setContent(content, 90, 40, 10, 40);
        // With the close button hidden and cancelling turned off, the user has to answer the
        // dialog rather than dismiss it.
        setCloseButtonVisible(false);
        setCancelable(false);
        setMessage(BattleHelper.getLocalizedText("text_system_info"));
        removeButtons(false, true);
    }

    @Override
    protected void result(Object object) {
        // In libGDX, exit() schedules the shutdown rather than stopping at once, so clearProfile
        // on the next line still runs.
        super.result(object);
        Gdx.app.exit();
        game.getGameApp().getGameData().clearProfile();
    }
}
