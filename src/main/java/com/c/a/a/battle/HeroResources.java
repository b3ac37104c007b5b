package com.c.a.a.battle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.assets.GameProfile;
import com.privodex.game.security.ObfuscatedInt;
import com.framework.core.service.ServiceLocator;

/**
 * Holds energy for two tracks: land1/energy1 in the normal land, land2/energy2 in the foreign
 * land. The land values index the lands arrays.
 */
public class HeroResources implements Json.Serializable {

    public ObfuscatedInt land1 = new ObfuscatedInt();
    public ObfuscatedInt energy1 = new ObfuscatedInt();
    public ObfuscatedInt land2 = new ObfuscatedInt();
    public ObfuscatedInt energy2 = new ObfuscatedInt();

    public void applyDecay() {
        GameProfile playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        if (!playerData.player.inForeignLand) {
            int ener = energy1.getValue();
            int land = playerData.landEnergy.normalLand.capacity[land1.getValue()].get();
            // Decay is capacity times 0.0002, truncated: capacity 10000 gives 2, and any capacity
            // below 5000 gives 0, so nothing decays.
            int decay = (int) (land * 0.0002f);
            // Energy at or below zero is left as is. If energy is still above capacity after the
            // cut, it is set to capacity plus decay: with capacity 10000, energy 10005 drops to
            // 10003 and is stored as 10002.
            if (ener > 0) {
                ener -= decay;
                if (ener < 0) {
                    energy1.setValue(0);
                } else if (ener > land) {
                    energy1.setValue(land + decay);
                } else {
                    energy1.setValue(ener);
                }
            }
        } else {
            // Same steps as above, applied to the foreign-land pair.
            int ener = energy2.getValue();
            int land = playerData.landEnergy.foreignLand.capacity[land2.getValue()].get();
            int decay = (int) (land * 0.0002f);
            if (ener > 0) {
                ener -= decay;
                if (ener < 0) {
                    energy2.setValue(0);
                } else if (ener > land) {
                    energy2.setValue(land + decay);
                } else {
                    energy2.setValue(ener);
                }
            }
        }
    }

    public void addEnergy1(int value) {
        energy1.increment(value);
    }

    public void addEnergy2(int value) {
        energy2.increment(value);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        land1.setValue(jsonData.getInt("land1"));
        land2.setValue(jsonData.getInt("land2"));
        energy1.setValue(jsonData.getInt("energy1"));
        energy2.setValue(jsonData.getInt("energy2"));
    }

    @Override
    public void write(Json json) {
        json.writeValue("land1", land1.getValue(), int.class);
        json.writeValue("land2", land2.getValue(), int.class);
        json.writeValue("energy1", energy1.getValue(), int.class);
        json.writeValue("energy2", energy2.getValue(), int.class);
    }

}
