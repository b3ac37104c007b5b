package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;

class DelayedSetupRunnable implements Runnable {
    private final GameProfile player;
    final PanelClickListener owner;

    DelayedSetupRunnable(PanelClickListener panelClickListener, GameProfile gameProfile) {
        this.owner = panelClickListener;
        this.player = gameProfile;
    }

    public void run() {
        // costs 2000 gems; on success the flag is set and the current tab is reselected so it
        // picks up the new flag. On failure nothing happens.
        if (this.player.player.spendGems(2000, 12)) {
            this.player.player.featureUnlocked = true;
            this.owner.panel.selectTab(this.owner.panel.selectedTab, false);
        }
    }
}
