/*
 * Shows a waiting dialog while the payment for one store item is in progress, with a note label, a
 * spinning loading icon and an OK button that starts hidden. setPendingItem must be called before
 * showing, because onShowFinished starts the payment for pendingItem unless the pay manager
 * already holds a pending item. While the dialog is open, act polls the pay manager for the
 * result, and QrPaymentTapListener lets the user ask again through the OK button. A close request
 * reaches shouldKeepOpen, which asks for confirmation, and the confirmation's QrPaymentCloseTask
 * hides the dialog. hide then clears the manager's pending item and posts event 10055.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.WeChatPayManager;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.ActionButton;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class QrPaymentDialog extends BaseDialog {
    private Image loadingIcon;
    private Label noteLabel;
    /**
     * Seconds since the last setPendingItem or closePayment; this decides between automatic
     * polling and showing the OK button.
     */
    float elapsedSeconds;
    int pendingIndex;
    DialogManager game;
    StoreItem pendingItem;
    ClickListener okListener;
    /**
     * Seconds since the last poll check. It is reset to zero at each check, so any time past 2
     * seconds is dropped.
     */
    float pollTimer;
    ActionButton okButton;
    /**
     * Counts OK taps since setPendingItem; QrPaymentTapListener queries only for the first 20.
     */
    int tapCount;

    public QrPaymentDialog(DialogManager game) {
        super(game.getSkin());
        // The listener must exist before buildUi, which registers it on the OK button.
        this.okListener = new QrPaymentTapListener(this);
        this.game = game;
        buildUi();
    }

    private void buildUi() {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Table layout = new Table();
        layout.defaults().space(10.0f);
        layout.add(this.noteLabel = new Label(BattleHelper.getFormattedText("tip_qr_code_note", Integer.valueOf(1), Integer.valueOf(1)), assets.getMediumLabelStyle())).pad(10.0f, 0.0f, 10.0f, 0.0f);
        this.noteLabel.setColor(Color.valueOf("474745"));
        layout.row();
        layout.add(this.loadingIcon = new Image(Drawables.getDrawable("pic_loading"), Scaling.fit)).size(90.0f).center().pad(20.0f, 10.0f, 0.0f, 10.0f);
        layout.row();
        // The origin sits at half the 90-unit cell size, so the icon spins about its center at one
        // full turn per second.
        this.loadingIcon.setOrigin(45.0f, 45.0f);
        this.loadingIcon.addAction(Actions.forever(Actions.rotateBy(-360.0f, 1.0f)));
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = UiUtils.toButtonDrawable(Drawables.newDrawable("btn_bg_purple"));
        buttonStyle.font = assets.getMediumFont();
        this.okButton = new TextButtonWidget(BattleHelper.getLocalizedText("tip_payment_ok"), buttonStyle);
        layout.add(this.okButton).size(200.0f, 60.0f).center().padTop(20.0f);
        this.okButton.addListener(this.okListener);
        setCancelable(false);
        clearButtons();
        setContent(layout, 100.0f, 40.0f, 20.0f, 40.0f);
        setMessage(BattleHelper.getLocalizedText("text_system_info"));
    }

    public void closePayment() {
        this.elapsedSeconds = 0.0f;
        this.pollTimer = 0.0f;
        hide();
    }

    public void setPendingItem(StoreItem item, int index) {
        this.loadingIcon.setVisible(true);
        // The OK button stays hidden until act finds that 30 seconds have passed.
        this.okButton.setVisible(false);
        this.elapsedSeconds = 0.0f;
        this.pollTimer = 0.0f;
        this.tapCount = 0;
        this.pendingItem = item;
        this.pendingIndex = index;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.elapsedSeconds += delta;
        this.pollTimer += delta;
        // Poll the payment result every 2 seconds; after 30 seconds let the user confirm manually.
        if (this.pollTimer > 2.0f) {
            this.pollTimer = 0.0f;
            // At 60 frames a second a check fires about every 2.02 seconds, so about 14 automatic
            // queries run before elapsedSeconds reaches 30; later checks only reveal the OK
            // button.
            if (this.elapsedSeconds < 30.0f) {
                ServiceLocator.get().getInstance(WeChatPayManager.class).queryPayResult(false);
            } else if (!this.okButton.isVisible()) {
                this.okButton.setVisible(true);
            }
        }
    }

    @Override
    protected boolean shouldKeepOpen() {
        // Returning true keeps the dialog open for now; the dialog closes through
        // QrPaymentCloseTask when the prompt is accepted.
        this.game.showSimpleConfirm(BattleHelper.getLocalizedText("tip_confirm_close_qr_pay"), new QrPaymentCloseTask(this));
        return true;
    }

    @Override
    protected void onShowFinished() {
        WeChatPayManager paymentManager = ServiceLocator.get().getInstance(WeChatPayManager.class);
        this.game.getGameApp().getHud().closeAll();
        // A payment the manager already holds is not replaced; instead the user is told which item
        // is being bought.
        if (paymentManager.getPendingItem() == null) {
            if (!paymentManager.startDirectPayment(this.pendingItem, this.pendingIndex)) {
                BattleHelper.showTip("Cannot start payment... item=" + BattleHelper.getLocalizedText(this.pendingItem.name));
            }
        } else {
            BattleHelper.showTip(BattleHelper.getFormattedText("tip_current_purchasing_item", BattleHelper.getLocalizedText(paymentManager.getPendingItem().name)));
        }
        super.onShowFinished();
    }

    @Override
    public void hide(Action action) {
        // Clearing the manager's pending item lets the next showing start a new payment in
        // onShowFinished.
        ServiceLocator.get().getInstance(WeChatPayManager.class).clearPendingItem();
        ServiceLocator.get().getInstance(EventBus.class).post(10055, null);
        super.hide(action);
    }
}
