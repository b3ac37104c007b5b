/*
 * Singleton holding one GemPowerState per wearer: the hero at key 0, the swordman at 3000 and pet
 * slots 1 to 13. equipGem rebuilds the state of whichever wearer holds a given gem and queues a
 * system message for wearers other than the hero; refreshAll rebuilds every state from GemForge's
 * equip fields. The profile is fetched once, when the manager is built.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;

import javax.inject.Singleton;

@Singleton
public class GemPowerManager {

    GemPowerState heroPower;
    GemPowerState swordmanPower;
    IntMap<GemPowerState> powerBySlot = new IntMap<>();

    GameProfile gameData = ServiceLocator.getInjector().getInstance(GameProfile.class);

    public GemPowerManager() {
        initPowers();
    }

    private void initPowers() {
        powerBySlot.put(0, heroPower = new GemPowerState(0));
        powerBySlot.put(3000, swordmanPower = new GemPowerState(3000));
        powerBySlot.put(1,new GemPowerState(1));
        powerBySlot.put(3,new GemPowerState(3));
        powerBySlot.put(2,new GemPowerState(2));
        powerBySlot.put(6,new GemPowerState(6));
        powerBySlot.put(5,new GemPowerState(5));
        powerBySlot.put(7,new GemPowerState(7));
        powerBySlot.put(8,new GemPowerState(8));
        powerBySlot.put(9,new GemPowerState(9));
        powerBySlot.put(4,new GemPowerState(4));
        powerBySlot.put(10,new GemPowerState(10));
        powerBySlot.put(11,new GemPowerState(11));
        powerBySlot.put(12,new GemPowerState(12));
        powerBySlot.put(13,new GemPowerState(13));
    }

    public GemPowerState getHeroPower() {
        return heroPower;
    }

    public GemPowerState getPower(int slot) {
        return powerBySlot.get(slot);
    }

    public GemPowerState getSwordmanPower() {
        return swordmanPower;
    }

    /**
     * The argument is looked up as a gem id, and GemForge.apply passes gem.gemId. Returns with no
     * change when the gem is missing or not worn. Slots other than the hero queue MessageEvent 65
     * with the slot key carried in timestamp.
     */
    public void equipGem(int slot) {
        GemForge forge = gameData.player.gemForge;
        GemInfo gem = forge.getGem(slot);
        int index = gem == null ? -1 : forge.slotOf(gem);
        if (slot==-1 || index==-1) return;
        powerBySlot.get(index).apply(gem);

        if (index!=0) {
            MessageEvent ev = MessageEvent.of(65);
            ev.timestamp = index;
            ServiceLocator.getInjector().getInstance(GameController.class).addSystem(ev);
        }
    }

    public GemPowerState getPowerOfSlot(int slot) {
        return powerBySlot.get(slot);
    }

    /**
     * Every state is reset first, so wearers with no gem end at zero; pets are applied next, then
     * the hero and the swordman.
     */
    public void refreshAll() {
        GemForge forge = gameData.player.gemForge;
        for (GemPowerState s: powerBySlot.values()) {
            s.reset();
        }

        for (IntIntMap.Entry p:forge.petEquiped.entries()) {
            int slot = p.key;
            int id = p.value;
            GemInfo gem = forge.getGem(id);
            if (gem!=null) powerBySlot.get(slot).apply(gem);
        }

        GemInfo h = forge.getHeroGem();
        if (h!=null) heroPower.apply((h));

        GemInfo ss = forge.getSwordmanGem();
        if (ss!=null) swordmanPower.apply(ss);

    }

}
