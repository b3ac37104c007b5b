/*
 * Shared base for the game's modal dialogs, built on the scene2d Dialog. The constructor builds a
 * nine-patch frame, confirm and cancel buttons and a close button; subclasses then fill the
 * content table through setContent, setMessage and setPreferredSize. show plays a
 * fade-and-elastic-scale entrance, centers the dialog, registers the ESCAPE/BACK key listener when
 * cancelable, and reports the dialog as shown. Removal from the stage, detected in setParent,
 * posts an event and reports the dialog closed. Each frame, drawBackground dims the whole screen
 * with a black sprite on a separate batch before drawing the frame and message, and shouldKeepOpen
 * can veto closing by key or close button.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.Marker;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.widget.BaseButton;

public class BaseDialog extends Dialog implements Marker {

    protected Skin skin;
    protected Label messageLabel;

    /**
     * Last actor passed to setContent; each call replaces it.
     */
    protected Actor content;

    /**
     * This dialog's own copy of the skin's dialog_bg patch; setPreferredSize writes its minimum
     * size, which sets the floor for the dialog's size.
     */
    protected NinePatchDrawable backgroundDrawable;

    protected TextButton confirmButton;
    protected TextButton cancelButton;

    /**
     * Read only when show runs, so changing it after show does not add or remove the key listener.
     */
    protected boolean cancelable;

    /**
     * Read only when the close button is first created, which happens during construction.
     */
    protected String closeDrawableName = "btn_close";

    protected Button closeButton;

    private Sprite bgSprite;

    /**
     * Fraction of the dialog's own alpha that is applied to the black full-screen dim sprite.
     */
    protected float dimAlpha = 0.6f;

    protected float prefWidth = 400;
    protected float prefHeight = 300;

    private SpriteBatch spriteBatch;
    /**
     * Starts false, so the first setCloseButtonVisible(true) call is not skipped by the
     * unchanged-state check.
     */
    protected boolean closeButtonShown;

    /**
     * initFrame runs inside this constructor, so a subclass override executes before that
     * subclass's own field initializers have run.
     */
    public BaseDialog(Skin skin) {
        super("", skin);
        cancelable = true;

        this.skin = skin;

        initFrame();
    }


    /**
     * Runs from the constructor, so skin is already set but subclass fields are not yet
     * initialized.
     */
    protected void initFrame() {
        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);

        // Black texture stretched to the configured screen size, drawn at the origin as the dim
        // layer.
        bgSprite = new Sprite(assets.getBlackTexture());
        bgSprite.setSize(GameConfig.screenWidth, GameConfig.screenHeight);

        spriteBatch = assets.batch;

        // Wrapping in a new NinePatchDrawable keeps later min-size changes on this dialog's
        // instance.
        backgroundDrawable = new NinePatchDrawable((NinePatchDrawable) skin.newDrawable("dialog_bg"));
        UiUtils.toNinePatch(backgroundDrawable);

        setBackground(backgroundDrawable);

        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle(skin.newDrawable("btn_lv_up"), null,
                null,
                assets.getMediumFont());

        btnStyle.disabled = skin.newDrawable("btn_bg_gray");

        TextButton.TextButtonStyle cancelStyle = new TextButton.TextButtonStyle(skin.newDrawable("btn_bg_green"), null, null, assets.getMediumFont());
        cancelStyle.disabled = skin.newDrawable("btn_bg_gray");


        confirmButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_confirm"), btnStyle);
        // Dialog.button passes the given object to result() when clicked: ok for confirm, no for
        // cancel.
        button(confirmButton, "ok");

        cancelButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_no"), cancelStyle);
        button(cancelButton, "no");

        getButtonTable().padBottom(20);

        UiUtils.setPadding(confirmButton, 30, 10, 30, 10);
        UiUtils.setPadding(cancelButton, 30, 10, 30, 10);

        // Both buttons get the same padding and a fixed 190 width, so they line up in the button
        // row.
        UiUtils.setFixedWidth(confirmButton, 190);
        UiUtils.setFixedWidth(cancelButton, 190);

        setCloseButtonVisible(true);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void clearButtons() {
        getButtonTable().reset();
    }

    public TextButton getConfirmButton() {
        return confirmButton;
    }

    /**
     * Sets both the getPrefWidth/getPrefHeight floors and the background's minimum, so 650x500
     * keeps the dialog at least that large even with small content.
     */
    public void setPreferredSize(float width, float height) {

        prefWidth = width;
        prefHeight = height;

        backgroundDrawable.setMinWidth(prefWidth);
        backgroundDrawable.setMinHeight(prefHeight);
    }

    public void setContent(Actor actor, float top, float left, float bottom, float right) {

        content = actor;

        // Reset first so the content table holds only this actor; the padding arguments go top,
        // left, bottom, right.
        getContentTable().reset();

        getContentTable().add(actor).expand().fill().pad(top, left, bottom, right);
    }

    public void removeButtons(boolean confirm, boolean cancel) {
        if (confirm)
            getButtonTable().removeActor(confirmButton);

        if (cancel)
            getButtonTable().removeActor(cancelButton);
    }

    public void setMessage(String message) {

        // The label is created lazily and never added as a child; drawBackground draws it and
        // layout places it, so invalidateHierarchy is needed to reposition it after the text
        // changes.
        if (messageLabel == null) {
            AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);

            messageLabel = new Label(message, assets.getMediumLabelStyle());
        }

        if (messageLabel != null) {
            messageLabel.setText(message);

            invalidateHierarchy();
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }


    public void setCloseButtonVisible(boolean visible) {

        if (closeButtonShown == visible)
            return;

        closeButtonShown = visible;

        if (visible) {
            // Created once; later calls only toggle its visibility.
            if (closeButton == null) {
                AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
                // Looks up closeDrawableName in the AssetLoader skin, not in the skin passed to
                // the constructor.
                Skin skin = assets.getSkin();

                closeButton = new BaseButton(skin.getDrawable(closeDrawableName));
                closeButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {

                        ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();

                        if (!shouldKeepOpen())
                            hide();
                    }
                });

                closeButton.pack();

                // Added directly to the dialog rather than to a table cell, so layout must
                // position it by hand.
                addActor(closeButton);
            } else {
                closeButton.setVisible(true);
            }
        } else {
            if (closeButton != null)
                closeButton.setVisible(false);
        }
    }

    /**
     * Subclass hook that vetoes closing by the close button or ESCAPE/BACK; buttons registered
     * through Dialog.button still close the dialog.
     */
    protected boolean shouldKeepOpen() {
        return false;
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        // The stage batch has to end before another batch begins; it is restarted afterward so the
        // frame and message draw through it as usual.
        batch.end();

        // Dims the whole screen behind the dialog
        spriteBatch.begin();
        spriteBatch.setProjectionMatrix(batch.getProjectionMatrix());

        // The dim follows the entrance fade: at dialog alpha 0.5 and dimAlpha 0.6, the black layer
        // draws at 0.3.
        bgSprite.setAlpha(getColor().a * dimAlpha);

        bgSprite.draw(spriteBatch);
        spriteBatch.end();

        batch.begin();

        super.drawBackground(batch, parentAlpha, x, y);

        if (messageLabel != null) {

            messageLabel.draw(batch, batch.getColor().a);
        }
    }


    /**
     * Called from showAction once the entrance animation ends. It acts only when
     * DebugFlags.enabled is set: it passes this dialog and GameState.stageActor to the screen
     * manager's fadeOut over 0.1 seconds, then clears that static.
     */
    protected void onShowFinished() {

        if (DebugFlags.enabled) {

            GameController gameApp = ServiceLocator.getInjector().getInstance(GameController.class);

            if (gameApp != null && gameApp.screen != null) {

                gameApp.screen.getScreenManager().fadeOut(this, GameState.stageActor, 0.1f);

                GameState.stageActor = null;

            }
        }
    }

    @Override
    public float getPrefHeight() {
        // The content height is raised to the floor: with a floor of 300, content needing 420
        // gives 420 and content needing 200 gives 300.
        float height = super.getPrefHeight();

        return Math.max(this.prefHeight, height);
    }


    @Override
    public float getPrefWidth() {

        float width = super.getPrefWidth();

        return Math.max(this.prefWidth, width);
    }

    @Override
    public void hide() {

        // Removed whether or not the dialog is still cancelable, since show may have added it.
        if (getStage() != null)
            getStage().removeListener(keyListener);

        super.hide();
    }

    @Override
    public void layout() {
        // The table layout runs first, so getWidth and getHeight are final before the two
        // hand-placed actors are positioned.
        super.layout();

        float width = getWidth();
        float height = getHeight();

        if (messageLabel != null) {

            messageLabel.pack();
            // Centers the message horizontally, with its top 22 px below the dialog's top edge.
            messageLabel.setPosition((width - messageLabel.getWidth()) * .5f,
                    height - messageLabel.getHeight() - 22);
        }


        if (closeButton != null) {

            // Integer halves make this width - 82 and height - 81, so a 650x500 dialog places the
            // close button at (568, 419).
            closeButton.setPosition(width - (120) + (76 / 2), height - (110) + (58 / 2));
        }
    }


    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);

        // A null parent means the dialog has left the stage, whether through hide or direct
        // removal; event 1033 is posted and the UI is told the dialog is no longer shown.
        if (parent == null) {

            ServiceLocator.getInjector().getInstance(EventBus.class).post(1033, null);
            trackShown(false);
        }
    }

    // Tells the game's dialog manager which dialog is open (its currentDialog and popup).
    private void trackShown(boolean shown) {
        GameController controller = ServiceLocator.getInjector().getInstance(GameController.class);
        if (controller.screen != null && controller.screen.getUi() != null) {
            controller.screen.getUi().onDialogShown(this, shown);
        }
    }

    @Override
    public Dialog show(Stage stage) {

        // Only cancelable dialogs get the key listener, so setCancelable must be called before
        // show.
        if (cancelable)
            stage.addListener(keyListener);

        // The dialog starts invisible at 20% scale, then over 0.8 s fades in while scaling to full
        // size with an elastic overshoot, and finally runs showAction.
        show(stage,
                Actions.sequence(Actions.alpha(0), Actions.scaleTo(0.2f, 0.2f),
                        Actions.parallel(Actions.fadeIn(0.8f, Interpolation.fade),
                                Actions.scaleTo(1.0f, 1.0f, 0.8f, Interpolation.elasticOut)),
                        Actions.run(showAction)));


        // Re-centers with rounding after Dialog.show has packed and added the dialog: a 650-wide
        // dialog on a 1280-wide stage sits at x 315.
        this.setPosition(Math.round((stage.getWidth() - getWidth()) / 2),
                Math.round((stage.getHeight() - getHeight()) / 2));

        // Putting the origin at the center makes the scale animation grow from the middle instead
        // of the bottom-left corner.
        setOrigin(getWidth() / 2, getHeight() / 2);
        trackShown(true);

        return this;
    }


    //Runs once the show animation has finished
    private Runnable showAction = new Runnable() {
        @Override
        public void run() {
            onShowFinished();
        }
    };


    // Closes the dialog on ESCAPE or BACK unless a scene is busy or transitioning
    protected InputListener keyListener = new InputListener() {
        @Override
        public boolean keyUp(InputEvent event, int keycode) {

            if ((keycode == Keys.ESCAPE || keycode == Keys.BACK)
                    ) {

                GameController gameApp = ServiceLocator.getInjector().getInstance(GameController.class);

                // While the screen manager is busy or transitioning, the key is passed on
                // unhandled and the dialog stays open.
                if ((gameApp.screen != null && gameApp.screen.getScreenManager() != null && gameApp.screen.getScreenManager().isBusy())) {
                    return super.keyUp(event, keycode);
                } else if ((gameApp.screen != null && gameApp.screen.getScreenManager() != null && gameApp.screen.getScreenManager().isTransitioning())) {
                    return super.keyUp(event, keycode);
                } else {

                    if (!shouldKeepOpen())
                        hide();
                }

                // The key is reported as handled even when shouldKeepOpen kept the dialog open.
                return true;
            }

            return super.keyUp(event, keycode);
        }
    };
}
