/*
 * Applies the in-game result of a completed store purchase when run. The StoreItem's category
 * selects diamond crediting for categories 2 and 8. Otherwise its identify string selects one
 * reward, such as an egg, gift box, ad removal, gem, dress or spirit boost. Every path reads the
 * shared GameProfile and the current screen's event bus, HUD and dialog manager through the
 * service locator. The method always ends by posting events 1007, 2003 and 1062, including when no
 * identifier matches.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.HudManager;
import com.c.a.a.assets.MusicManager;
import com.game.pet.stats.StatTracker;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.dialog.EggPurchaseDialog;
import com.c.a.a.dialog.GiftBoxDialog;
import com.game.client.main.MainGame;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.data.StoreItem;
import com.privodex.game.data.AnimationDef;

/**
 * 购买奖励
 */
class PurchaseRewardTask implements Runnable {
    /**
     * The purchased item; its category, identify string and parami1 amount decide which branch
     * runs and how much is granted.
     */
    private final StoreItem reward;

    PurchaseRewardTask(StoreItem reward) {
        this.reward = reward;
    }

    @Override
    public void run() {
        String ident = reward.identify;
        GameProfile profile = ServiceLocator.getInjector().getInstance(
                GameProfile.class);

        GameController controller = ServiceLocator.getInjector().getInstance(
                GameController.class);
        MainGame screen = controller.screen;
        EventBus sm = screen.getScreenManager();
        HudManager hud = screen.getHud();
        DialogManager dialogs = screen.getUi();

        // Category checks come before the identifier checks, so a category 2 or 8 item never
        // reaches the named branches below. Here the amount is doubled while doubleReward is
        // false: with parami1 = 60 the first purchase gives 120. The flag is then set to true, so
        // later purchases give 60.
        if(reward.category == 2){
            int diamonds;
            if(profile.player.doubleReward){
                diamonds = reward.parami1;
            } else {
                diamonds = reward.parami1 * 2;
            }
            profile.player.addDiamonds(diamonds, 3);
            AnimationDef def = profile.spriteRes.get("diamond_light");
            hud.showAnimation(ServiceLocator.getInjector().getInstance(AnimationCache.class).createAnimation(def), diamonds);
            if("week_promote".equals(ident)){
                profile.player.updateDiscountWeek();
            }
            // Any category 2 purchase also turns off ads and sets doubleReward, then notifies
            // listeners with event 1016.
            profile.player.disableAd = true;
            profile.player.doubleReward = true;
            sm.post(1016, null);

            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
        } else if(reward.category == 8){
            // Each pack's purchased flag is read before it is marked, so the first buy of the 600
            // or 4000 pack is doubled (parami1 600 gives 1200) and later buys are not. Other
            // category 8 identifiers leave consumed false and are therefore always doubled.
            boolean consumed = false;
            if("foreign_diamonds_600".equals(reward.identify)){
                consumed = profile.player.hasPurchasedPack(1);
                profile.player.markPackPurchased(1);
            } else if("foreign_diamonds_4000".equals(reward.identify)){
                consumed = profile.player.hasPurchasedPack(4);
                profile.player.markPackPurchased(4);
            }

            int diamonds = consumed ? reward.parami1 : reward.parami1 * 2;
            profile.player.addPinkDiamondSrc(diamonds, 2);
            AnimationDef def = profile.spriteRes.get("diamondp_light");
            hud.showAnimation(ServiceLocator.getInjector().getInstance(AnimationCache.class).createAnimation(def), diamonds);

            if("week_promote".equals(ident) || "foreign_week_promote".equals(ident)){
                profile.player.updateDiscountWeek();
            }
            // The foreign weekly promotion also marks pack 2 as purchased, in addition to updating
            // the discount week above.
            if("foreign_week_promote".equals(ident)){
                profile.player.markPackPurchased(2);
            }
            profile.player.disableAd = true;
            profile.player.doubleReward = true;
            sm.post(1016, null);

            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");

        } else if ("dragon_golden".equals(ident)) {
            // The egg dialog is created lazily and cached on the dialog manager, so later
            // purchases reuse the same instance; it shows pet 10 before processing the purchase.
            if(dialogs.eggPurchaseDialog == null) {
                dialogs.eggPurchaseDialog = new EggPurchaseDialog(dialogs);
            }
            dialogs.eggPurchaseDialog.showEgg(profile.pets.get(10));
            dialogs.eggPurchaseDialog.purchaseEgg(reward);
        } else if ("giftbox2".equals(ident)) {
            // The gift box dialog is likewise created once and reused, and only its grantRewards
            // is called; no dialog is explicitly shown here.
            if(dialogs.welcomeDialog == null) {
                dialogs.welcomeDialog = new GiftBoxDialog(dialogs);
            }
            dialogs.welcomeDialog.grantRewards();
        } else if("dragon_nana".equals(ident)) {
            // Sets both the bought and owned flags, then posts event 1007, which is posted again
            // at the end of run.
            profile.player.nanaEggBought = true;
            profile.player.nanaOwned = true;
            sm.post(1007, null);
            hud.showText(BattleHelper.getFormattedText(
                    "tip_purchase_egg_success",
                    BattleHelper.getLocalizedText("pet_name_nana") ),
                    Color.WHITE);
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
        } else if("remove_ad".equals(ident)) {
            profile.player.disableAd = true;
            sm.post(1007, null);
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
        } else if("mall_gem".equals(ident)) {
            BattleSimulator simulator = ServiceLocator.getInjector().getInstance(BattleSimulator.class);
            profile.player.mallGemCount++;
            // Creates gem 999, replaces its attributes with units built from gem attributes 1 and
            // 2, and applies a random gain. MathUtils.random(int, int) includes both ends, so the
            // gain lies from 500000 to 1000000.
            GemInfo newGem = profile.player.gemForge.addGem(999, 0);
            newGem.clearAttrs();
            newGem.addAttr(simulator.createUnit(profile.gemAttributes.get(1)));
            newGem.addAttr(simulator.createUnit(profile.gemAttributes.get(2)));
            newGem.applyGain((long) MathUtils.random(500000, 1000000));
            profile.player.gemForge.add(newGem);
            hud.showText(BattleHelper.getFormattedText(
                "tip_get_something",
                BattleHelper.getLocalizedText(profile.gemNames.get(999).name) ),
                Color.YELLOW);
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
        } else if ("dragon_color".equals(ident)) {
            // Math.max raises the level to at least 1 without lowering an existing one: 0 becomes
            // 1, while 3 stays 3.
            profile.player.colorDragonLevel.setValue(Math.max(1, profile.player.colorDragonLevel.getValue()));
            sm.post(1061, null);
            hud.showText(BattleHelper.getFormattedText(
                    "tip_purchase_egg_success",
                    BattleHelper.getLocalizedText("pet_name_color") ),
                    Color.WHITE);
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
        } else if("foreign_giftbox2".equals(ident)) {
            // Grants 200 coins, 600 pink diamonds and item 20, and resets foreignBoxTime to zero.
            // The two animation amounts, the count carried by event 1073 and stat counters 27 and
            // 29 all repeat these same numbers.
            profile.player.addCoins(200L, 2);
            profile.player.addPinkDiamondSrc(600, 2);
            profile.player.addOneItem(20);
            AnimationDef def2 = profile.spriteRes.get("diamondp_light");
            hud.showAnimation(ServiceLocator.getInjector().getInstance(AnimationCache.class).createAnimation(def2), 600);
            profile.player.foreignBoxTime = 0.0f;
            AnimationDef def1 = profile.spriteRes.get("longyu");
            hud.showAnimation(ServiceLocator.getInjector().getInstance(AnimationCache.class).createAnimation(def1), 200);
            sm.post(1073, Integer.valueOf(20));
            dialogs.getGameApp().getBossScreen().refresh();
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
            ServiceLocator.getInjector().getInstance(StatTracker.class).increment(27, 200L);
            ServiceLocator.getInjector().getInstance(StatTracker.class).increment(29, 20L);
        } else if("coin_dress".equals(ident)) {
            AnimationDef def = profile.spriteRes.get("coin_dress");
            hud.showAnimation(ServiceLocator.getInjector().getInstance(AnimationCache.class).createAnimation(def), 10);
            profile.player.addItem(1008, 10);
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");

            // The stage select dialog is refreshed only if it has already been built; the null
            // check avoids creating or touching a dialog that does not exist yet.
            if(hud.getGame().getUi().stageSelectDialog != null) {
                hud.getGame().getUi().stageSelectDialog.refresh();
            }
        } else if("dress_man".equals(ident)) {
            profile.player.addDress(1);

            if(controller.screen.getUi().stageSelectDialog != null) {
                controller.screen.getUi().stageSelectDialog.refresh();
            }

            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
        } else if("gem_spirit_x4".equals(ident)) {
            // Both spirit boosts pass 3600 to the player and play the egg purchase sound, with no
            // HUD message.
            profile.player.addSpiritx4(3600);
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
        } else if("gem_spirit_x8".equals(ident)) {
            profile.player.addSpiritx8(3600);
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
        }

        // These posts run after whichever branch executed, so listeners refresh even when no
        // identifier matched.
        sm.post(1007, null);
        sm.post(2003, null);
        sm.post(1062, null);
    }
}
