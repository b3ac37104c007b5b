/*
 * Handles the server reply to the start-travel request by reading the server time and deciding
 * whether a free travel is left for that day. It then either opens the travel popup and hides the
 * dialog, or offers a paid travel. The day is taken in GMT+8 from the reply's timestamp. The
 * stored day and remaining count live on the shared GameProfile player, which
 * TravelTimeDialog.refresh reads for its counter.
 */
package com.c.a.a.dialog;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

class DailyTravelTimeCallback implements ConnectListener {
   final StartTravelClickListener listener;

   DailyTravelTimeCallback(StartTravelClickListener listener) {
      this.listener = listener;
   }

   @Override
   public void onFailure(ActivityRecord actionParams) {
   }

   @Override
   public void onSuccess(ActivityRecord actionParams) {
      long time = actionParams.time;
      Calendar calendar = new GregorianCalendar();
      TimeZone timezone = TimeZone.getTimeZone("GMT+8");
      calendar.setTimeZone(timezone);
      calendar.setTimeInMillis(time);
      GameProfile profileData = ServiceLocator.get().getInstance(GameProfile.class);
      // Field 6 is Calendar.DAY_OF_YEAR, so the check compares day numbers within a year in GMT+8.
      int dayOfYear = calendar.get(6);
      // The first travel on a new server day resets the daily count and uses one of it.
      if (dayOfYear != profileData.player.travelDate) {
         profileData.player.travelDate = dayOfYear;
         profileData.player.setTravelCount(GameState.config.travelCount - 1);
         this.listener.dialog.screen.getGameApp().getHud().showPopup(this.listener.dialog.selected);
         this.listener.dialog.hide();
      } else {
         int remain = profileData.player.getTravelCount();
         if (remain > 0) {
            profileData.player.setTravelCount(remain - 1);
            this.listener.dialog.screen.getGameApp().getHud().showPopup(this.listener.dialog.selected);
            this.listener.dialog.hide();
         } else {
            // No free travel is left, so the confirm offers one for 100 pink diamonds, the same
            // amount PinkDiamondPurchaseRunnable spends when the player accepts.
            this.listener.dialog.screen.showSimpleConfirm(BattleHelper.getFormattedText("tip_travel_time_by_pink_diamond", new Object[]{100}), new PinkDiamondPurchaseRunnable(this, profileData));
         }
      }
   }
}
