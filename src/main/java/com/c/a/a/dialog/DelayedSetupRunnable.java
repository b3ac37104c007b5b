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
        // costs 2000 gems; on success the flag is set and the gem is shown again so the panel
        // picks up the new flag. On failure nothing happens.
        if (this.player.player.spendDiamonds(2000, 12)) {
            this.player.player.clearGem = true;
            this.owner.panel.showGem(this.owner.panel.gem, false);
        }
    }
}
