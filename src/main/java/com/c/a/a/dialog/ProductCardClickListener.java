/*
 * Decides what a ProductCard purchase button does, based on the card's StoreItem. Category 5 items
 * spend diamonds and add double spirit time directly. The two spirit items named by identifier go
 * through the reward dispatch when the game config allows it. Every branch does nothing while the
 * matching countdown is still non-zero, so this button never buys a bonus that is already running.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class ProductCardClickListener extends ClickListener {
    final ProductCard card;

    ProductCardClickListener(ProductCard productCard) {
        this.card = productCard;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        // Category 5 items are paid with diamonds instead of an in-app purchase.
        if (this.card.config.category == 5) {
            // A non-zero countdown means double spirit is still active, and the click is ignored.
            if (profile.player.getDoubleSpirit() == 0) {
                // When spendDiamonds returns true, 3600 is added to the double spirit countdown
                // and the refresh events are posted before returning. A false result falls through
                // to the shortage prompt.
                if (profile.player.spendDiamonds(this.card.config.value.get(), 7)) {
                    profile.player.addDoubleSpirit(3600);
                    this.card.owner.screen.getGameApp().getHud().showText(BattleHelper.getFormattedText("tip_get_double_spirit_time", new Object[]{Integer.valueOf(this.card.config.parami1)}), Color.YELLOW);
                    ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
                    ServiceLocator.injector().getInstance(EventBus.class).post(1016, null);
                    ServiceLocator.injector().getInstance(EventBus.class).post(1007, null);
                    return;
                }
                this.card.owner.screen.showDiamondShortage();
            }
        } else if ("gem_spirit_x4".equals(this.card.config.identify)) {
            if (profile.player.getSpiritx4() != 0) {
                return;
            }
            // With gemSpiritBonus off, the player only sees a restriction tip and no reward is
            // dispatched.
            if (GameState.config.gemSpiritBonus) {
                BattleHelper.dispatchRewardEvent(this.card.config);
            } else {
                BattleHelper.showTip(BattleHelper.getLocalizedText("tip_game_state_restrict"));
            }
        } else if ("gem_spirit_x8".equals(this.card.config.identify) && profile.player.getSpiritx8() == 0) {
            if (GameState.config.gemSpiritBonus) {
                BattleHelper.dispatchRewardEvent(this.card.config);
            } else {
                BattleHelper.showTip(BattleHelper.getLocalizedText("tip_game_state_restrict"));
            }
        }
    }
}
