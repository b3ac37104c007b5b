/*
 * Handles clicks on the slot group's avatar and on its gem cells. An avatar click selects the hero
 * gem. A click on a locked cell offers the next slot at its configured cost and runs
 * UnlockSlotTask on confirmation. A click on an unlocked cell selects its gem, highlights that
 * cell and refreshes the slots.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class SlotClickListener extends ClickListener {
    final  GemSlotGroup group;

    SlotClickListener(GemSlotGroup gemSlotGroup_) {
        group = gemSlotGroup_;
    }

    @Override
        public void clicked(InputEvent input, float x, float y) {
            // getListenerActor returns the actor the listener is attached to (the avatar or a
            // cell), not the child that was hit, such as the icon image. This makes the identity
            // check and the cast below work.
            Actor target = input.getListenerActor();

            GameProfile gameProfile = ServiceLocator.get().getInstance(GameProfile.class);

            if (target == group.avatarView) {
                GemInfo data = gameProfile.player.gemForge.getHeroGem();
                group.owner.selectGem(data, 2);
                group.owner.updateStats(data);
            } else {
                // Any listener actor other than the avatar is treated as a GemCell, since the
                // listener is attached only to the avatar and the cells.
                GemCell view = (GemCell) input.getListenerActor();
                if (view.locked) {
                    // unlock gem slot
                    if (gameProfile.player.gemForge.maxForge < gameProfile.gameConfig.gemSlotCosts.length) {
                        int gold = gameProfile.gameConfig.gemSlotCosts[gameProfile.player.gemForge.maxForge];
                        // prompt player to buy
                        group.owner.getContext().getGame().showConfirm(BattleHelper.getFormattedText("tip_unlock_gem_slot",
                                new Object[]{Integer.valueOf(gold)}),
                                new UnlockSlotTask(this, gameProfile, gold));
                    }
                } else {
                    GemInfo data = view.getGem();
                    group.owner.selectGem(data, 2);

                    // An empty unlocked cell still passes null to selectGem, but the highlight
                    // step is skipped. refreshSlots afterwards leaves the backgrounds of filled
                    // cells untouched, so the highlight survives.
                    if (null != data) {
                        view.setSelected(true);
                        group.highlightSelected(data);
                        group.owner.updateStats(data);
                        group.refreshSlots();

                    }
                }
            }
        }
    }
