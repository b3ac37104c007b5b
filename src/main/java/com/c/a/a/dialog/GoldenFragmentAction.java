/*
 * Runs after the player accepts the golden-fragment offer from RestoreMenuListener. The cost and
 * fragment count are fixed when that listener handles the click.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class GoldenFragmentAction implements Runnable {
    final RestoreMenuListener owner;
    private final GameProfile gameData;
    private final int cost;
    private final int fragments;

    GoldenFragmentAction(RestoreMenuListener owner, GameProfile gameData, int cost, int fragments) {
        this.owner = owner;
        this.gameData = gameData;
        this.cost = cost;
        this.fragments = fragments;
    }

    public void run() {
        // spendDiamonds reports whether the charge went through. Only then are the fragments added
        // and events 1016 and 1007 posted with no payload; otherwise the diamond shortage prompt
        // opens.
        if(gameData.player.spendDiamonds(cost, 16)) {
            gameData.player.addFragment(fragments);
            ServiceLocator.current().getInstance(EventBus.class).post(1016, null);
            ServiceLocator.current().getInstance(EventBus.class).post(1007, null);
        } else {
            owner.dialog.screen.showDiamondNotEnough();
        }
    }
}
