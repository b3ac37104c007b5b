/*
 * One listener is shared by the detail panel's three action buttons and its trader icon, and it
 * branches on the actor it is attached to. Every action needs a current gem: when panel.gem is
 * null a click does nothing, not even the click sound. The forge button toggles the gem's place in
 * the forge, and the take-off button opens gem selection or unequips the gem. The synthesize
 * button calls into the host and then refreshes, and the trader icon opens the game's gem detail
 * view.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.GemPowerManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class GemDetailClickListener extends ClickListener {
    final GemDetailPanel panel;

    GemDetailClickListener(GemDetailPanel panel) {
        this.panel = panel;
    }

    public void clicked(InputEvent e, float x, float y)
    {
        Actor actor = e.getListenerActor();
        if (panel.gem != null) {
            ServiceLocator.get().getInstance(MusicManager.class).playClickSound();

            if (actor == panel.forgeButton) {
                GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
                // If the gem is already in the forge, it is removed and all panels refresh;
                // otherwise the host is asked to add it, and the slot-full message appears when
                // that returns false.
                if (profile.player.gemForge.isInForge(panel.gem)) {
                    profile.player.gemForge.removeFromForge(panel.gem);
                    panel.host.refreshAll();
                }
                else {
                    boolean flag = panel.host.tryAddGem(panel.gem);
                    if (!flag) {
                        panel.host.getContext().getGame().getOverlay()
                                .showMessage(BattleHelper.getLocalizedText("text_fore_slot_full"));
                    }
                }
            }
            else if (actor == panel.takeoffButton) {
                GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
                // A slot of -1 means the gem is not equipped, so the game's gem selection screen
                // opens instead of unequipping.
                if (profile.player.gemForge.slotOf(panel.gem) == -1) {
                    panel.host.getContext().getGame().openGemSelect(panel.gem);
                }
                else {
                    boolean flag = profile.player.gemForge.unequip(panel.gem);
                    if (flag) {
                        panel.host.refreshAll();
                    }
                    // Gem power is recomputed after every unequip attempt, even when unequip
                    // returned false and the panels were not refreshed.
                    GemPowerManager gemPower = ServiceLocator.get().getInstance(
                            GemPowerManager.class);
                    gemPower.refreshAll();
                }
            }
            else if (actor == panel.synthesizeButton) {
                if (panel.host.isPlaceable(panel.gem)) {
                    panel.host.isUpgradable(panel.gem);
                }
                else {
                    panel.host.isRemovable(panel.gem);
                }
                panel.host.refreshAll();
            }
            else if (actor == panel.traderIcon) {
                if (panel.gem != null) {
                    GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
                    // Only gems that the forge still holds open the detail view.
                    if (profile.player.gemForge.hasGem(panel.gem)) {
                        panel.host.getContext().getGame().showGemDetail(panel.gem);
                    }
                }
            }
        }
    }
}
