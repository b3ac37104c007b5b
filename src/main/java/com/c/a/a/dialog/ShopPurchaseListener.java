/*
 * Dispatches a click on a store card by the StoreItem's category. Categories 2 and 8 pass the item
 * to dispatchRewardEvent after a capacity check. Category 1 exchanges diamonds or pink diamonds
 * for coins, either locally or through a ServerSyncService request whose callback finishes the
 * purchase, and category 11 starts the daily exchange. The other handled categories open screens
 * or call handlers on the owner's game. The runnables and callbacks in this package hold the
 * listener as owner and reach the MainDialog through it.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.artifactui.WareCard;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ActionParams;
import com.game.data.HeroConfig;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ServerSyncService;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class ShopPurchaseListener extends ClickListener {
    final MainDialog owner;

    ShopPurchaseListener(MainDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener must be attached to a WareCard, since the listener actor is cast directly.
        WareCard card = (WareCard)event.getListenerActor();
        StoreItem item = card.getProduct();
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
        // The click sound plays for every category, before any check.
        musicManager.playClickSound();
        ActionParams params;
        // Categories 2 and 8 fall through to the final else branch; every other category is tested
        // here.
        if (item.category != 2 && item.category != 8) {
            if (item.category == 1) {
                // In the foreign land the exchange uses pink diamonds and calcEndgameReward;
                // elsewhere it uses diamonds and calcMaxOfflineReward.
                if (profile.player.inForeignLand) {
                    // Affordability is only pre-checked here; the real spend happens below or in
                    // ShopPurchaseCallback after the server replies.
                    if ((long)profile.player.getPinkDiamond() >= item.value.getAmount()) {
                        final long silverReward = BattleHelper.calcEndgameReward();
                        // With GameState.config.loaded the purchase goes through a request (action
                        // 21) carrying getStatInt(1, 0) and the reward; otherwise the pink
                        // diamonds are spent locally at once.
                        if (GameState.config.loaded) {
                            params = new ActionParams(21);
                            params.paramInt1 = profile.player.getStatInt(1, 0);
                            // The request carries the reward as a float, while the callback keeps
                            // the exact long value to credit.
                            params.paramFloat1 = silverReward;
                            ServiceLocator.get().getInstance(ServerSyncService.class).send(params, true, new ShopPurchaseCallback(this, profile, item, silverReward));
                        } else if (profile.player.spendPinkDiamond(item.value.getAmount(), 2)) {
                            profile.player.addCoins(silverReward, 2);
                            BattleHelper.showSilverCoinTip(silverReward);
                            ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_purchase_coin.mp3");
                            ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
                            ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
                        }
                    } else {
                        this.owner.game.showNoPinkDiamondTip();
                    }
                } else if (profile.player.getDiamond() >= 100L) {
                    // With zero gems or an empty forge, the player is asked first, and the
                    // purchase runs from the runnables passed to the dialog rather than here.
                    if (profile.player.gemForge.getGemCount() == 0) {
                        this.owner.game.showConfirmDialog(BattleHelper.getLocalizedText("tip_no_gems"), new ShopGemTipRunnable(this, profile), new GemPurchaseRunnable(this, profile, item));
                    } else if (profile.player.gemForge.isForgeEmpty()) {
                        this.owner.game.showConfirmDialog(BattleHelper.getLocalizedText("tip_no_gem_forge"), new ForgeGemRefillRunnable(this, profile, item), new ForgeGemPurchaseRunnable(this, profile, item));
                    } else {
                        final long coinReward = BattleHelper.calcMaxOfflineReward();
                        // Same split as the pink diamond path: a request with GemPurchaseCallback
                        // when the config is loaded, otherwise a local spend.
                        if (GameState.config.loaded) {
                            params = new ActionParams(21);
                            params.paramInt1 = profile.player.getStatInt(1, 0);
                            params.paramFloat1 = coinReward;
                            ServiceLocator.get().getInstance(ServerSyncService.class).send(params, true, new GemPurchaseCallback(this, profile, item, coinReward));
                        } else if (profile.player.spendDiamonds(item.value.getAmount(), 2)) {
                            profile.player.addTraceSrc1(coinReward, 2);
                            profile.player.gainForgeExp(BattleHelper.calcStageRewardTotal());
                            BattleHelper.showCoinTip(coinReward);
                            ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_purchase_coin.mp3");
                            ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
                            ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
                        }
                    }
                } else {
                    this.owner.game.showNoDiamondTip();
                }
            } else if (item.category == 11) {
                // 250 is the amount DiamondRewardCallback spends; the real spend and the
                // once-per-day check happen only there, after the server replies.
                if (profile.player.getDiamond() < 250) {
                    this.owner.game.showNoDiamondTip();
                } else {
                    // Action 19 carries only getStatInt(1, 0); no item data is sent.
                    params = new ActionParams(19);
                    params.paramInt1 = profile.player.getStatInt(1, 0);
                    ServiceLocator.get().getInstance(ServerSyncService.class).send(params, true, new DiamondRewardCallback(this, profile));
                }
            } else if (item.category == 3) {
                int petId = item.parami1;
                // parami1 holds the pet id here, while for categories 2 and 8 it holds the amount
                // checked against capacity.
                HeroConfig pet = profile.pets.get(petId);
                this.owner.game.showPetDetail(pet);
            } else if (item.category == 4) {
                // Order matters: an owned remove_ad item stops here, an unowned one reaches
                // dispatchRewardEvent, and so does any identify that matches nothing.
                if ("remove_ad".equals(item.identify) && profile.player.disableAd) {
                    // ad removal already owned, nothing to do
                } else if ("dragon_nana".equals(item.identify)) {
                    this.owner.game.showDragonNana();
                } else if ("remove_ad".equals(item.identify) && !profile.player.disableAd) {
                    BattleHelper.dispatchRewardEvent(item);
                } else if ("dragon_color".equals(item.identify)) {
                    this.owner.game.showDragonColor();
                } else {
                    BattleHelper.dispatchRewardEvent(item);
                }
            } else if (item.category == 5) {
                this.owner.game.handleCategory5();
            } else if (item.category == 6) {
                this.owner.game.handleCategory6(item);
            } else if (item.category == 7) {
                this.owner.game.handleCategory7(item);
            } else if (item.category == 12) {
                this.owner.game.handleCategory12();
            }
        } else {
            // Weekly promotion items go through only when isDateChanged returns true; otherwise
            // the click does nothing more.
            if (("week_promote".equals(item.identify) || "foreign_week_promote".equals(item.identify)) && !BattleHelper.isDateChanged()) {
                return;
            }

            // purchased holds whether the player can take parami1 more diamonds (category 2) or
            // pink diamonds (category 8); the reward is dispatched only in that case.
            boolean purchased;
            if (item.category == 2) {
                purchased = profile.player.canAddDiamonds(item.parami1);
            } else {
                purchased = profile.player.canAddPinkDiamonds(item.parami1);
            }

            if (purchased) {
                BattleHelper.dispatchRewardEvent(item);
            }
        }

    }
}
