// Stand-in for the ad network (outside code, not in this tree): no ad is shown. An interstitial
// is booked as watched, so the eight-minute spacing of SaveData.canWatchAd still holds; a reward
// ad is never watched here, so it grants nothing.
package com.game.client.main;

import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

import javax.inject.Singleton;

@Singleton
public class AdManager {

    /** The interstitial shown when the player goes home after a battle. */
    public void show() {
        ServiceLocator.get().getInstance(GameProfile.class).player.markAdWatched();
    }

    /** The rewarded ad: with no ad network there is no view to reward. */
    public void showRewardAd() {
    }
}
