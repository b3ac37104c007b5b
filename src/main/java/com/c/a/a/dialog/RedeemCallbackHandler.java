/*
 * Server reply handler for the redeem request. On success it asks for confirmation and passes a
 * RedeemSuccessAction to run on accept; on failure nothing is shown.
 */
package com.c.a.a.dialog;

import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;

class RedeemCallbackHandler implements ConnectListener {

   final DialogClickListener listener;
   
   RedeemCallbackHandler(DialogClickListener listener){
      this.listener = listener;
   }
   
   @Override
   public void onSuccess(ActivityRecord rec) {
      listener.dialog.screen.showSimpleConfirm(BattleHelper.getLocalizedText("tip_prompt_redeem_courage_wand"), new RedeemSuccessAction(this));

   }

   @Override
   public void onFailure(ActivityRecord rec) {

   }

}
