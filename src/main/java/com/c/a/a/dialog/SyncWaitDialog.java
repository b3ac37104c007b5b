/*
 * Non-cancelable dialog that shows a rotating spinner while game data syncs, and polls for
 * completion. act advances two timers: every half second it calls checkDataSync, which hides the
 * dialog and shows the flight view once GameState.config.loaded is true, and after more than ten
 * seconds of waiting it shows the retry button. Pressing retry through SyncRetryListener restarts
 * the wait, hides the button and the flight overlay, and posts event 2003 on the EventBus.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

/**
 * 启动同步数据的提示框
 */
public class SyncWaitDialog extends BaseDialog {
    /**
     * Seconds since the last completion check; it is reset to 0 at each check, so checks run about
     * every 0.5 s.
     */
    private float checkTimer;
    private DialogManager screen;
    private Image spinner;
    /**
     * Seconds since the dialog started waiting or since the last retry; once above 10 the retry
     * button is shown.
     */
    private float waitTime;
    ClickListener retryListener = new SyncRetryListener(this);
    /**
     * Visible when built; onRetry hides it and act shows it again once waitTime passes 10.
     */
    TextButtonWidget retryButton;

    public SyncWaitDialog(DialogManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        buildUi();
    }

    private void buildUi() {
        final AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);

        Table root = new Table();
        root.defaults().space(10);

        Label label = new Label(BattleHelper.getLocalizedText("tip_game_data_sync_doing"), assets.getMediumLabelStyle());
        root.add(label);
        label.setColor(DragonConfig.shadowColor);

        root.row();

        spinner = new Image(skin.getDrawable("pic_loading"),
                Scaling.fit);
        root.add(spinner).size(90).center().pad(10);

        root.row();

        // The origin sits at the center of the 90x90 cell, so the rotation spins the image in
        // place; the action turns it by -360 degrees every second, forever.
        spinner.setOrigin(45, 45);
        spinner.addAction(Actions.forever(Actions.rotateBy(-360, 1)));

        TextButtonStyle style = new TextButtonStyle();
        Drawable up = skin.newDrawable("btn_bg_purple");
        style.up = UiUtils.toButtonBackground(up);
        style.font = assets.getMediumFont();

        retryButton = new TextButtonWidget(
                BattleHelper.getLocalizedText("text_retry"), style);
        root.add(retryButton).size(200, 60).center().padTop(20);
        retryButton.addListener(retryListener);

        setContent(root, 100, 40, 20, 40);

        setPreferredSize(700, 300);
        clearButtons();
        // The player cannot dismiss this dialog; checkDataSync closes it by calling hide().
        setCancelable(false);
        setCloseButtonVisible(false);
        setMessage(BattleHelper.getLocalizedText("text_system_info"));
    }

    /**
     * Returns true only when the player data has loaded. In that case it hides this dialog,
     * resets the wait timer and shows the app loading overlay in its place.
     */
    private boolean checkDataSync() {
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        if (com.c.a.a.assets.GameState.config.loaded) {
            hide();
            // Resetting waitTime here means that a later showing of the same dialog starts the
            // ten-second retry countdown afresh.
            waitTime = 0;
            screen.getGameApp().getHud().showFlightView();
            return true;
        }
        return false;
    }

    /**
     * Resets waitTime so the ten-second countdown restarts, hides the retry button and the flight
     * overlay, then posts event 2003 on the EventBus with a null payload.
     */
    public void onRetry(boolean mustCheckData) {
        waitTime = 0;
        retryButton.setVisible(false);
        screen.getGameApp().getHud().hideFlight();
        ServiceLocator.getInjector().getInstance(EventBus.class).post(2003, null);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        checkTimer += delta;
        waitTime += delta;
        // Example: with frames of about 0.0167 s (60 fps), waitTime crosses 10 after roughly 600
        // frames; the button is then set visible on every later frame as well.
        if (waitTime > 10) {
            retryButton.setVisible(true);
        }
        // Example: frames of 0.2 s give 0.2, 0.4 and 0.6; the check runs at 0.6 and the timer
        // restarts from 0, dropping the 0.1 excess.
        if (checkTimer > 0.5F) {
            checkTimer = 0;
            // The boolean result is not needed here, because on success the method hides the
            // dialog itself.
            checkDataSync();
        }
    }

}
