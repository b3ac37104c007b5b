/*
 * Handles the server reply to a transfer-code request by reading the integer status from the JSON
 * body and reporting the result through the HUD or a confirm. Status 0 shows the transfer under
 * way with the player's transfer code, disables the dialog's OK button and sets its cooldown to
 * 2.0. Statuses -1 and -2 each show their own tip. Status -3 calls GameProfile.clearProfile() and
 * exits the app once the player confirms.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.server.ResponseCallback;

class TransferCodeCallback implements ResponseCallback {
   final TransferCodeDialog screen;
   private final GameProfile playerData;

   TransferCodeCallback(TransferCodeDialog screen, GameProfile playerData) {
      this.screen = screen;
      this.playerData = playerData;
   }

   @Override
   public void onCancelled() {
   }

   @Override
   public void onResponse(Net.HttpResponse response, JsonValue jsonRoot) {
      int status = jsonRoot.getInt("status");
      if (status == 0) {
         this.screen.screen.getGameApp().getHud().showMessage(BattleHelper.getFormattedText("tip_transfer_data_doing", new Object[]{this.playerData.transferCode}));
         this.screen.okButton.setDisabled(true);
         this.screen.cooldown = 2.0F;
      } else if (status == -1) {
         this.screen.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_transfer_code_miss"));
      } else if (status == -2) {
         this.screen.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_transfer_code_invalid"));
      } else if (status == -3) {
         GameProfile.clearProfile();
         this.screen.screen.showConfirmTip(BattleHelper.getLocalizedText("tip_game_data_clear"), new ExitAppRunnable(this));
      } else {
         // Any other status is shown to the player as its raw number.
         this.screen.screen.getGameApp().getHud().showMessage("Unknown status=" + status);
      }
   }

   @Override
   public void onFailed(Throwable t) {
      BattleHelper.showNetworkError(t.getMessage());
   }

   @Override
   public void onUnreachable(Net.HttpResponse response) {
      EventBus eventBus = ServiceLocator.get().getInstance(EventBus.class);
      // Timeouts go through the event bus as event 1031 rather than straight to the HUD.
      eventBus.post(1031, BattleHelper.getLocalizedText("text_http_timeout"));
   }

   @Override
   public void onSuccess(Net.HttpResponse httpResponse) {
   }
}
