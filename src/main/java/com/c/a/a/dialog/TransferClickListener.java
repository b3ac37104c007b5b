/*
 * Shared click handler for the transfer dialog's three buttons. It plays the click sound on every
 * click, then dispatches on which button received the event. The get-code button either shows a
 * stored code at once or asks for confirmation before ConfirmTransferTask requests a new one. The
 * OK button queries the status of the current code, and the cancel button asks for confirmation
 * before CancelTransferTask cancels the code. Clicks on a disabled get-code or OK button are
 * ignored, while the cancel button has no such check.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.StringUtils;

class TransferClickListener extends ClickListener {
    final TransferCodeDialog dialog;

    TransferClickListener(TransferCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor listenerActor = event.getListenerActor();
        ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
        if (listenerActor == dialog.getCodeButton) {
            if (!dialog.getCodeButton.isDisabled()) {
                GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
                // A non-blank stored code means one was already issued, so it is displayed without
                // contacting the server.
                if (!StringUtils.isBlank(profile.transferCode)) {
                    dialog.showTransferCode(profile.transferCode);
                } else {
                    dialog.screen.showSimpleConfirm(BattleHelper.getLocalizedText("tip_confirm_transfer_data"), new ConfirmTransferTask(this));
                }
            }
        } else if (listenerActor == dialog.okButton) {
            if (!dialog.okButton.isDisabled()) {
                dialog.queryTransferCode();
            }
        } else if (listenerActor == dialog.cancelButton2) {
            dialog.screen.showSimpleConfirm(BattleHelper.getLocalizedText("tip_confirm_cancel_transfer"), new CancelTransferTask(this));
        }
    }

}
