/*
 * Handles clicks on a hero slot panel and picks the action by where the click lands. Inside the
 * panel's hitTest area it buys a ten-level step; on the action button it hatches or levels the
 * hero; anywhere else it opens the hero's detail. Each path reads GameProfile and HeroStats from
 * the ServiceLocator. The player's inForeignLand flag picks the currency: spendCoin with the
 * "scoin" icon when set, spendMoney with the "coin" icon otherwise. After a purchase, the panel's
 * level-up offer is shown or hidden depending on whether the next cost is affordable, and the
 * owning dialog is refreshed.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.HeroStats;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.artifactui.PriceButton;
import com.c.a.a.artifactui.SkillInfoPanel;
import com.privodex.game.security.UiUtils;

class ItemSlotClickListener extends ClickListener {
    final MainDialog owner;

    ItemSlotClickListener(MainDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SkillInfoPanel panel = (SkillInfoPanel) event.getListenerActor();
        HeroConfig hero = (HeroConfig) panel.getUserObject();
        PriceButton actionButton = panel.getActionButton();
        if (panel.hitTest(event.getStageX(), event.getStageY())) {
            ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
            HeroStats heroStats = ServiceLocator.getInjector().getInstance(HeroStats.class);
            HeroLevel currentLevel = hero.getCurrentLevel();
            GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
            boolean swordmanMode = profile.player.inForeignLand;
            long cost = heroStats.sumDamageWindow(hero.monsterId, currentLevel.level);
            // A cost of zero or less means no step is offered, so the else branch below only hides
            // the offer.
            if (cost > 0L) {
                boolean paid = false;
                int boardCap = heroStats.getBoardCap(hero.monsterId);
                // The step needs the level plus ten to stay within the board cap, and the dragon
                // must be owned. For example, with a cap of 50, level 40 passes and level 41 does
                // not. When the check fails, paid stays false and nothing is spent.
                boolean canLevel = currentLevel.level + 10 <= boardCap && profile.player.hasDragon(hero.monsterId);
                if (canLevel && swordmanMode) {
                    paid = profile.player.spendCoin(cost, 2);
                } else if (canLevel) {
                    paid = profile.player.spendMoney(cost, 1);
                }

                // The same condition is checked again together with the payment result before the
                // level-up event is dispatched.
                if (paid && currentLevel.level + 10 <= boardCap && profile.player.hasDragon(hero.monsterId)) {
                    MessageEvent levelUpEvent = MessageEvent.of(15);
                    levelUpEvent.sender = hero;
                    this.owner.game.getGameApp().getGameState().systemRegistry.dispatch(levelUpEvent);
                    // The next cost is read from the hero's level counter after the event has been
                    // dispatched, not from currentLevel.
                    cost = heroStats.sumDamageWindow(hero.monsterId, hero.levelCounter.getValue());
                    if (cost > 0L) {
                        if (swordmanMode) {
                            if (profile.player.getCoins() >= cost) {
                                panel.showLevelUp(cost, this.owner.skin.getDrawable("scoin"));
                            } else {
                                panel.hideLevelUp();
                            }
                        } else if (profile.player.getMoney() >= cost) {
                            panel.showLevelUp(cost, this.owner.skin.getDrawable("coin"));
                        } else {
                            panel.hideLevelUp();
                        }
                    }

                    // The dialog refresh and the 1016 and 1007 posts happen only after a paid
                    // step.
                    this.owner.refreshAll();
                    ServiceLocator.getInjector().getInstance(EventBus.class).post(1016, null);
                    ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
                }
            } else {
                panel.hideLevelUp();
            }
        } else if (UiUtils.getBounds((Actor) actionButton).contains(event.getStageX(), event.getStageY())) {
            // An unselected action button hatches or buys a level; a selected one can only lead to
            // a shop, in the else branch below.
            if (!actionButton.isSelected()) {
                GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
                boolean swordmanMode = profile.player.inForeignLand;
                ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
                boolean paid;
                // Dragon level 0 is the unhatched case. With no incubation left the egg hatches
                // for free; otherwise the player is offered a diamond purchase that runs
                // EggPurchaseTask on confirm.
                if (profile.player.getDragonLevel(hero.monsterId) == 0) {
                    int incubateCost = (int) profile.player.getIncubation(hero.monsterId);
                    if (incubateCost == 0) {
                        profile.player.clearIncubation(hero.monsterId);
                        // In swordman mode, hatching also sets the flame model's dragon level to 1
                        // and advances the pet's level counter by one.
                        if (swordmanMode) {
                            profile.player.flameModel.setDragonLevel(hero.monsterId, 1);
                            profile.pets.get(hero.monsterId).levelCounter.add(1);
                        }

                        ServiceLocator.getInjector().getInstance(EventBus.class).post(1028, hero);
                    } else {
                        int diamondCost = BattleHelper.calcWaveCount(incubateCost);
                        this.owner.game.showTimedTip(BattleHelper.getFormattedText("tip_inbocate_egg_by_diamond", new Object[]{BattleHelper.getLocalizedText(hero.name)}), diamondCost, new EggPurchaseTask(this, profile, hero));
                    }
                } else {
                    HeroLevel currentLevel = hero.getCurrentLevel();
                    ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
                    HeroStats heroStats = ServiceLocator.getInjector().getInstance(HeroStats.class);
                    if (profile.player.inForeignLand) {
                        paid = profile.player.spendCoin(currentLevel.lockUntil, 2);
                    } else {
                        float moneyDecrease = artifactStats.petLevelupMoneyDecrease;
                        // The discount is applied in float and truncated: a lockUntil of 1000 with
                        // a decrease of 0.2 charges 800.
                        long discountedCost = (long) ((float) currentLevel.lockUntil * (1.0F - moneyDecrease));
                        paid = profile.player.spendMoney(discountedCost, 1);
                    }

                    if (paid) {
                        // The dragon upgrade and the event happen only when levelUp reports
                        // success, but the payment has already been taken either way.
                        boolean leveledUp = hero.levelUp();
                        if (leveledUp) {
                            profile.player.upgradeDragon(hero.monsterId);
                            MessageEvent levelUpEvent = MessageEvent.of(15);
                            levelUpEvent.sender = hero;
                            this.owner.game.getGameApp().getGameState().systemRegistry.dispatch(levelUpEvent);
                        }

                        // currentLevel was read before levelUp, so level + 1 is the level one step
                        // on.
                        long nextCost = heroStats.sumDamageWindow(hero.monsterId, currentLevel.level + 1);
                        if (nextCost > 0L) {
                            if (profile.player.inForeignLand) {
                                if (profile.player.getCoins() >= nextCost) {
                                    panel.showLevelUp(nextCost, this.owner.skin.getDrawable("scoin"));
                                } else {
                                    panel.hideLevelUp();
                                }
                            } else if (profile.player.getMoney() >= nextCost) {
                                panel.showLevelUp(nextCost, this.owner.skin.getDrawable("coin"));
                            } else {
                                panel.hideLevelUp();
                            }
                        }

                        this.owner.refreshAll();
                    }
                }
            } else {
                HeroLevel currentLevel = hero.getCurrentLevel();
                if (currentLevel != null) {
                    HeroStats heroStats = ServiceLocator.getInjector().getInstance(HeroStats.class);
                    GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
                    // The shop opens only when a next slot exists and DebugFlags.enabled is set.
                    // Swordman mode picks the silver coin shop.
                    if (heroStats.getSlot(currentLevel.primaryDamage, currentLevel.level + 1) != null && DebugFlags.enabled) {
                        if (profile.player.inForeignLand) {
                            ServiceLocator.getInjector().getInstance(GameController.class).screen.getGameScreen().openSilverCoinShop();
                        } else {
                            ServiceLocator.getInjector().getInstance(GameController.class).screen.getGameScreen().openCoinShop();
                        }
                    }
                }
            }
        } else if (hero.getCurrentLevel() != null) {
            this.owner.game.showDragonDetail(hero);
        }

    }
}
