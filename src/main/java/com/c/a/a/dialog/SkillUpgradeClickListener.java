/*
 * Upgrades a combo skill when a click on a skill card lands inside that card's upgrade button. The
 * level cost is covered first by fragments, each worth 10 points, and any rest by pink diamonds.
 * After a paid upgrade it posts event 1016, plays the upgrade sound and calls
 * SkillListDialog.refreshSkills so the cards show the new state.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.game.data.SkillGroupInfo;
import com.privodex.game.security.UiUtils;

class SkillUpgradeClickListener extends ClickListener {
   final SkillListDialog dialog;

   SkillUpgradeClickListener(SkillListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      SkillGroupCard skillCard = (SkillGroupCard)event.getListenerActor();
      // The listener sits on the whole card, so clicks elsewhere on it do nothing.
      if (UiUtils.getStageBounds((Actor)skillCard.upgradeButton).contains(event.getStageX(), event.getStageY())) {
         SkillGroupInfo skillGroupInfo = skillCard.skillData;
         GameProfile profileData = ServiceLocator.get().getInstance(GameProfile.class);
         int fragments = profileData.player.getItemCount(skillGroupInfo.fragmentId);
         // A negative level is read as level 0 for the cost lookup.
         int lv = Math.max(0, profileData.player.swordman.getPskLevel(skillGroupInfo.type));
         // Example: with a cost of 100 and 4 fragments, this gives 60 diamonds and 4 fragments;
         // with 15 fragments it gives 0 diamonds and 10 fragments.
         int diamondCost = Math.max(0, skillGroupInfo.levelStates[lv].get() - fragments * 10);
         int fragmentCost = (skillGroupInfo.levelStates[lv].get() - diamondCost) / 10;
         MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
         musicManager.playClickSound();
         boolean complete = profileData.player.swordman.isPskMaxed(skillGroupInfo);
         // A maxed skill skips the spend through short-circuiting, and fragments are taken only
         // after the diamond spend succeeds; a maxed skill and a failed spend both end in the
         // diamond tip.
         if (!complete && profileData.player.spendPinkDiamond(diamondCost, 3)) {
            profileData.player.consumeItem(skillGroupInfo.fragmentId, fragmentCost);
            profileData.player.swordman.tryIncreasePsk(skillGroupInfo);
            EventBus eventBus = ServiceLocator.get().getInstance(EventBus.class);
            eventBus.post(1016, null);
            musicManager.playSound("sfx_upgrade_two_punch_skill.mp3");
            this.dialog.refreshSkills();
         } else {
            this.dialog.screen.showPinkDiamondTip();
         }

      }
   }
}
