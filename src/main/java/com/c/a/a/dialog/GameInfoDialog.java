/*
 * Builds a read-only information dialog that lists the UUID, total played time, a fixed version
 * name and code, channel ID, payment settings and language in a five-column table. Most values are
 * fixed when the dialog is built. Only the time and language labels are kept as fields, so
 * refresh() can rewrite them. The time label starts empty, so refresh() has to run before the
 * dialog shows a time.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

public class GameInfoDialog extends BaseDialog {

    Label timeLabel;
    Label languageLabel;
    private DialogManager game;

    public GameInfoDialog(DialogManager game) {
        super(game.getSkin());
        this.game = game;
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        // The LabelStyle copy constructor is used so that changing the font color below does not
        // alter the shared medium style.
        LabelStyle labelStyle = new LabelStyle(assets.getMediumLabelStyle());

        Table content = new Table();

        labelStyle.fontColor = Color.valueOf("474745");
        Table infos = new Table();
        // Each row has five columns: label, value, empty spacer, label, value. The UUID and time
        // rows give their value colspan 4 so it covers the rest of the row.
        infos.defaults().space(5).expandX().right();
        infos.add(new Label("UUID:", labelStyle));
        infos.add(new Label(game.getGameApp().getGameData().initUuid, labelStyle)).left().colspan(4).padLeft(8);
        infos.row();

        infos.add(new Label("Game time:", labelStyle));
        infos.add(timeLabel = new Label("", labelStyle)).left().colspan(4).padLeft(8);
        infos.row();

        infos.add(new Label("Version name:", labelStyle));
        infos.add(new Label("4.0.5", labelStyle)).left().padLeft(8);
        infos.add();        //space
        infos.add(new Label("Version code:", labelStyle));
        infos.add(new Label(String.valueOf(403), labelStyle)).left().padLeft(8);
        infos.row();

        infos.add(new Label("Channel ID:", labelStyle));
        infos.add(new Label(String.valueOf(DebugFlags.channelId), labelStyle)).left().padLeft(8);
        infos.add();        //space
        infos.add(new Label("Pay type:", labelStyle));
        infos.add(new Label(String.valueOf(DebugFlags.payType), labelStyle)).left().padLeft(8);
        infos.row();

        infos.add(new Label("Pay SDK:", labelStyle));
        infos.add(new Label(String.valueOf(DebugFlags.paySdk), labelStyle)).left().padLeft(8);
        infos.add();        //space
        infos.add(new Label("Launguage:", labelStyle));
        infos.add(languageLabel = new Label(String.valueOf(BattleHelper.getLanguageId()), labelStyle)).left().padLeft(8);

        content.add(infos).expand().fill();
        setContent(content, 60, 40, 10, 40);
        setPreferredSize(880, 400);
        clearButtons();
        setMessage("Game Information");
    }

    public void refresh() {
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        // Game time is taken as seconds and truncated to a whole number.
        int n = (int) profile.player.gameTime;

        // Example: n = 93784 gives 1 day (86400 seconds). The remainder 7384 gives 2 hours. 93784
        // % 3600 = 184 gives 3 minutes and 4 seconds, so the label shows 1D 2H 3M 4S. n % 3600 can
        // be used directly because a day is a whole number of hours.
        int days = n / (3600 * 24);
        int hour = n % (3600 * 24) / 3600;
        int minute = n % 3600 / 60;
        int second = n % 60;

        String timeText = String.format("%dD %dH %dM %dS", days, hour, minute, second);
        timeLabel.setText(timeText);
        // The language is read again here because it can change after the dialog was built.
        languageLabel.setText(String.valueOf(BattleHelper.getLanguageId()));
    }

}
