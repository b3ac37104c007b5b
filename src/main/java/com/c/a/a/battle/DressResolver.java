/*
 * Recomputes six bonus values from the dresses the player owns. resolve zeroes them, then walks
 * every GemInfo in the profile's dress table. For each dress whose id is in the player's dress
 * list, it copies attrValue into the field chosen by attrType. Other code reads the public fields,
 * which hold stale values until resolve runs again.
 */
package com.c.a.a.battle;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.game.data.GemInfo;
import javax.inject.Singleton;

@Singleton
public class DressResolver {
    public float goddessChanceAdded;
    public float synthesizeChanceAdded;
    public float coinBombRateAdded;
    public float heroCriChanceAdded;
    public float prestigeLongzhu;
    public float chanceAddedType3;

    public DressResolver() {

    }

    /**
     * Without this, a bonus from a dress no longer owned would survive into the next resolve.
     */
    private void resetAll() {
        goddessChanceAdded = 0;
        synthesizeChanceAdded = 0;
        coinBombRateAdded = 0;
        heroCriChanceAdded = 0;
        prestigeLongzhu = 0;
        chanceAddedType3 = 0;
    }

    /**
     * Values are assigned, not summed. If two owned dresses share an attrType, the one iterated
     * last wins. An attrType outside 1 to 6 contributes nothing. Example: owned dresses with type
     * 4 values 0.1 and 0.3 leave coinBombRateAdded at whichever of them the table iterates last.
     */
    public void resolve() {
        resetAll();

        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);

        for (GemInfo dress : profile.dresses.getAll().values()) {
            if (profile.player.dresses.contains(dress.id)) {
                switch (dress.attrType) {
                    case 1:
                        goddessChanceAdded = dress.attrValue;
                        break;
                    case 2:
                        synthesizeChanceAdded = dress.attrValue;
                        break;
                    case 3:
                        chanceAddedType3 = dress.attrValue;
                        break;
                    case 4:
                        coinBombRateAdded = dress.attrValue;
                        break;
                    case 5:
                        heroCriChanceAdded = dress.attrValue;
                        break;
                    case 6:
                        prestigeLongzhu = dress.attrValue;
                        break;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "DressResolver [goddessChanceAdded=" + goddessChanceAdded + ", synthesizeChanceAdded=" + synthesizeChanceAdded + ", coinBombRateAdded=" + coinBombRateAdded
                + ", heroCriChanceAdded=" + heroCriChanceAdded + ", prestigeLongzhu=" + prestigeLongzhu + "]";
    }
}
