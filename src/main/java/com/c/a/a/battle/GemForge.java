/*
 * Keeps the player's gem bag keyed by gem id, the forge slots whose gems receive distributed
 * experience, and which gem the hero, the swordman and each pet slot wear. New gems come from
 * addGem or createGemWithAttrs, which roll or take attributes, assign the next id from lastGemId,
 * score and store the gem, then bump stat 19 and post event 1007. distributeExp passes experience
 * into forge gems through GemInfo.applyGain, and GemPowerManager reads the equip fields to rebuild
 * bonuses. read and write persist all of it, restoring lastGemId as the highest loaded id.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pools;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameProfile;
import com.game.pet.stats.StatTracker;
import com.c.a.a.effect.BattleSimulator;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.data.ForgeLevel;
import com.game.data.ItemInfo;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.security.UiUtils;
import com.privodex.game.security.WeightedPool;

import javax.inject.Singleton;

@Singleton
public class GemForge implements Json.Serializable {

    /**
     * Hard cap checked by addGem and createGemWithAttrs; isFull already reports full at 24.
     */
    static final int MAX_GEMS = 36;

    /**
     * Number of forge slots in use, counted from index 0. Loops that fill or test slots stop here,
     * while removeFromForge, isInForge, distributeExp and clearSlots scan the whole forgeSlots
     * array.
     */
    public int maxForge = 1;

    /**
     * Gem ids worn by the hero and the swordman, 0 meaning none; no created gem gets id 0 because
     * ids start at 2.
     */
    public int heroEquiped;
    public int swordmanEquiped;

    private IntMap<GemInfo> gems = new IntMap<>();

    /**
     * Gem ids held in forge slots, 0 for an empty slot.
     */
    public int[] forgeSlots = new int[3];

    /**
     * Maps a pet slot key to the id of the gem it wears.
     */
    public IntIntMap petEquiped = new IntIntMap();

    /**
     * Weighted attribute pool, refilled from config at each non-special addGem call.
     */
    private WeightedPool picker = new WeightedPool();
    /**
     * Pre-incremented on each creation, so the first gem of a fresh forge gets id 2; it only
     * grows, so a removed gem's id is not handed out again.
     */
    int lastGemId = 1;

    /**
     * Frees slots whose gem has left the bag, so addToForge and hasEmptySlot can reuse them; only
     * the first maxForge slots are checked.
     */
    private void clearStaleForge() {
        for (int i=0; i<maxForge; i++) {
            int gemId = forgeSlots[i];
            if (gemId!=0 && !gems.containsKey(gemId)) forgeSlots[i] = 0;
        }
    }

    /**
     * Returns 0 for the hero, 3000 for the swordman, the pet slot key for a pet, or -1 when the
     * gem is not worn; these match the GemPowerManager keys.
     */
    public int slotOf(GemInfo gem) {
        int slot = -1;
        if (gem.gemId == heroEquiped) {
            slot = 0;
        } else if (gem.gemId == swordmanEquiped) {
            slot = 3000;
        } else {
            for (IntIntMap.Entry entry: petEquiped.entries()) {
                if (entry.value==gem.gemId) {
                    slot = entry.key;
                    break;
                }
            }
        }
        return slot;
    }

    /**
     * Forge slot i gives its gem exp times the configured rate for i, truncated, so 1000 at a rate
     * of 0.5 grants 500. Empty slots hold 0, which finds no gem and is skipped. Returns the total
     * granted.
     */
    public long distributeExp(long exp) {
        GameProfile gameData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        long total = 0;
        for (int i=0; i<forgeSlots.length; i++) {
            int gemId = forgeSlots[i];
            GemInfo gem = gems.get(gemId);
            if (gem!=null) {
                float mul = gameData.gameConfig.getForgeRate(i);
                long gain = (long)(exp * mul);
                total+=gain;
                gem.applyGain(gain);
            }
        }
        return total;
    }

    /**
     * Score is the base score of the gem's name plus a tenth of each attribute's exp (integer
     * division), scaled by the extra attribute's scoreScale when one is set. Base 100 with exps
     * 250 and 40 gives 129; a scale of 1.5 gives 193.5, truncated to 193 by the compound
     * assignment.
     */
    public long calcPower(GameProfile gameData, GemInfo gem) {
        ItemInfo info = gameData.gemNames.get(gem.nameId);
        long power = info.baseScore;
        Array<GemAttribute> attrs = gem.getAttrs();
        for (int i=0; i<attrs.size; i++) {
            GemAttribute attr = attrs.get(i);

            power +=attr.exp/10;
        }

        // if has extra attr effect, we'll have  bonus multiply
        if (gem.extraAttrId!=0) {
            ForgeLevel forge = gameData.gemAttributes.get(gem.extraAttrId);
            power*= forge.scoreScale;
        }
        return power;
    }

    public GemInfo getGem(int gemId) {
        return gems.get(gemId);
    }

    /**
     * Returns null and changes nothing once the bag holds MAX_GEMS gems.
     */
    public GemInfo addGem(int nameId, int extraAttrId) {
        if (gems.size>=MAX_GEMS) return null;// too much
        GameProfile gameData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        ItemInfo info = gameData.gemNames.get(nameId);

        GemInfo gem = new GemInfo();

        BattleSimulator g = ServiceLocator.getInjector().getInstance(BattleSimulator.class);


        // Name 306 rolls each chance against a shuffled copy of the dragon order ids, so each
        // index that hits gets a different dragon attribute; indexes past that list and ids
        // missing from config are skipped.
        if (nameId==306) {
            IntArray dragonArr = new IntArray();
            dragonArr.addAll(DragonConfig.orderIds);
            UiUtils.shuffle(dragonArr);

            for (int i=0; i<info.attrProbability.length; i++) {
                boolean hasEffect = RandomUtil.randomBooleanWithChance(info.attrProbability[i]);
                if (hasEffect) {
                    if (i<dragonArr.size) {
                        int attrId = dragonArr.get(i);
                        ForgeLevel forge = gameData.gemAttributes.get(attrId);
                        if (forge!=null) gem.addAttr(g.createUnit(forge));
                    }
                }
            }
        } else if (nameId == 107) {
            ForgeLevel f = gameData.gemAttributes.get(33);
            extraAttrId = f.id;
            if (f!=null) gem.addAttr(g.createUnit(f));
            ForgeLevel f2 = gameData.gemAttributes.get(1);
            if (f2!=null) gem.addAttr(g.createUnit(f2));

        } else {
            // the first attribute takes the extra effect when one is set, the rest are picked from the pool
            picker.copyFrom(gameData.gemAttributes.getWeights());
            for (int i=0; i<info.attrProbability.length; i++) {

                boolean hasEffect = MathUtils.randomBoolean(info.attrProbability[i]);

                if (hasEffect) {
					ForgeLevel forge;
					if (i==0 && extraAttrId!=0) {
						forge = gameData.gemAttributes.get(extraAttrId);
					} else {
						// Picks follow the config weights; the chosen id, including an extra
						// attribute taken at index 0, is removed from the pool below so later
						// rolls cannot repeat it.
						forge = gameData.gemAttributes.get(picker.pickItem());
					}
                    gem.addAttr(g.createUnit(forge));
					//remove element from remain
					picker.removeItem(forge.id);

                }
            }

        }

        gem.gemId = ++lastGemId;

        gem.nameId = nameId;
        gem.extraAttrId = extraAttrId;
        // The stored score comes from BattleSimulator.getTeamPower here, while refreshAllScores
        // uses calcPower.
        gem.score = g.getTeamPower(gem);

        gems.put(gem.gemId, gem);

        // Both creation paths bump stat 19 by one and post event 1007 with no payload.
        ServiceLocator.getInjector().getInstance(StatTracker.class).increment(19, 1L);
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
        return gem;
    }

    /**
     * Builds a gem from given attribute ids instead of rolling them. attrs must be non-empty,
     * since attrs[0] becomes the extra attribute, and a repeated id is dropped by addAttr.
     */
    public GemInfo createGemWithAttrs(int nameId, int[] attrs) {
        if (gems.size>=MAX_GEMS) return null;// too much
        GameProfile gameData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        GemInfo gem = new GemInfo();

        BattleSimulator g = ServiceLocator.getInjector().getInstance(BattleSimulator.class);

        for (int i=0; i<attrs.length; i++) {
            ForgeLevel f = gameData.gemAttributes.get(attrs[i]);
            gem.addAttr(g.createUnit(f));
        }

        gem.gemId = ++lastGemId;
        gem.nameId = nameId;
        gem.extraAttrId = attrs[0];
        gem.score = g.getTeamPower(gem);

        gems.put(gem.gemId, gem);

        ServiceLocator.getInjector().getInstance(StatTracker.class).increment(19, 1L);
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
        return gem;
    }



    /** Puts a finished gem (the mall gem, made through addGem and then raised) in the bag under its id. */
    public void add(GemInfo gem) {
        gems.put(gem.gemId, gem);
    }

    /** Re-applies the bonuses of a gem whose attributes changed to the slot that wears it, if any. */
    public void apply(GemInfo gem) {
        ServiceLocator.getInjector().getInstance(GemPowerManager.class).equipGem(gem.gemId);
    }

    /**
     * Recomputes each gem's statSum, which read does not restore.
     */
    public void refreshAllStats() {
        for (GemInfo g: gems.values()) {
            g.recalcStat();
        }
    }

    public void refreshAllScores(GameProfile gameData) {
        for (GemInfo g : gems.values()) {
            g.score = calcPower(gameData, g);
        }
    }

    public IntMap<GemInfo> getGems() {
        return gems;
    }

    /**
     * A slot with no entry reads as 0 and yields null.
     */
    public GemInfo getPetGem(int slot) {
        int gemId = petEquiped.get(slot, 0);
        if (gemId==0) return null;
        return gems.get(gemId);
    }

    /**
     * Checks the hero, then the swordman, then the pets, clears only the first place the gem is
     * found and returns whether it was worn; a null gem returns false.
     */
    public boolean unequip(GemInfo gem) {
        boolean has = false;
        if (gem==null) {
            has = false;
        } else if (gem.gemId==heroEquiped) {
            heroEquiped = 0;
            has =true;
        } else if (gem.gemId == swordmanEquiped) {
            swordmanEquiped =0;
            has = true;
        } else {
            for (IntIntMap.Entry entry: petEquiped.entries()) {
                if (entry.value==gem.gemId) {
                    petEquiped.remove(entry.key, 0);
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    public void clearPets() {
        petEquiped.clear();
    }

    /**
     * Clears the first slot holding the gem, scanning every slot and not only the first maxForge.
     */
    public boolean removeFromForge(GemInfo gem) {
        if (gem!=null) {
            for (int i=0; i<forgeSlots.length; i++) {
                if (gem.gemId==forgeSlots[i]) {
                    forgeSlots[i] = 0;
                    return true;
                }
            }
        }
        return false;
    }

    public int getGemCount() {
        return gems.size;
    }

    /**
     * Stale slots are cleared first so that a slot whose gem was deleted counts as free; the gem
     * goes into the lowest free slot below maxForge.
     */
    public boolean addToForge(GemInfo gem) {
        if (gem!=null) {
            clearStaleForge();
            for (int i=0; i<maxForge; i++) {
                if (forgeSlots[i]==0) {
                    forgeSlots[i] = gem.gemId;
                    return true;
                }
            }
        }
        return false;
    }

    public GemInfo getHeroGem() {
        return gems.get(heroEquiped);
    }

    /**
     * Takes the gem out of the forge, the hero slot and its pet slot before dropping it from the
     * bag; returns whether the bag held it.
     */
    public boolean removeGem(GemInfo gem) {
        if (gem!=null) {
            removeFromForge(gem);
            if (heroEquiped==gem.gemId) heroEquiped = 0;
            for (IntIntMap.Entry p: petEquiped.entries()) {
                if (p.value==gem.gemId) {
                    petEquiped.remove(p.key,0);
                    break;
                }
            }

            return gems.remove(gem.gemId)!=null;
        }
        return false;
    }

    public GemInfo getSwordmanGem() {
        return gems.get(swordmanEquiped);
    }

    public boolean hasGem(GemInfo gem) {
        if (gem==null) return false;
        return gems.containsKey(gem.gemId);
    }

    /**
     * Only the first maxForge slots count.
     */
    public boolean isForgeEmpty() {
        for (int i=0; i<maxForge; i++) {
            if (forgeSlots[i]!=0) return false;
        }
        return true;
    }

    public boolean isInForge(GemInfo gem) {
        if (gem!=null) {
            for (int i=0; i<forgeSlots.length; i++) {
                if (forgeSlots[i]==gem.gemId) return true;
            }
        }
        return false;
    }

    /**
     * Threshold is 36 - 12 = 24, below the hard cap used at creation.
     */
    public boolean isFull() {
        return gems.size>=MAX_GEMS -12;
    }

    /**
     * True while one of the first maxForge slots is free, after stale entries are cleared, so
     * addToForge would succeed.
     */
    public boolean hasEmptySlot() {
        clearStaleForge();
        for (int i=0; i<maxForge; i++) {
            if (forgeSlots[i]==0) return true;
        }
        return false;
    }

    /** Empties every forge slot; the gems stay in the bag. */
    public void clearSlots() {
        for (int i=0; i<forgeSlots.length; i++) {
            forgeSlots[i] = 0;
        }
    }

    /**
     * Called when an added gem filled the bag: the gem goes into a free forge slot, where it feeds
     * the forge instead of crowding the bag. It stays in the bag when no slot is free.
     */
    public void handleOverflow(GemInfo gem) {
        addToForge(gem);
    }

    /**
     * Acts only when every active slot is empty: it copies the gem ids in map key order into a
     * pooled list and fills slots 0 to maxForge - 1 from its front, then returns the list to the
     * pool.
     */
    public void autoForge() {
        if (isForgeEmpty() && gems.size>0) {
            IntArray list = Pools.obtain(IntArray.class);
            list.clear();
            IntMap.Keys keys = gems.keys();
            while (keys.hasNext) {
                list.add(keys.next());
            }
            for (int i=0; i<maxForge && list.size>0; i++) {
                forgeSlots[i] = list.removeIndex(0);
            }
            Pools.free(list);
        }
    }

    @Override
    public void read(Json json, JsonValue data) {


        // maxForge defaults to 1 and swordmanEquiped to 0 when absent; heroEquiped has no default
        // and must be present.
        maxForge = data.getInt("maxForge", 1);
        heroEquiped = data.getInt("heroEquiped");
        swordmanEquiped = data.getInt("swordmanEquiped", 0);

        // A longer saved list grows the array to fit; a shorter one overwrites only its first
        // entries and leaves the rest as they were.
        int[] forging = data.get("forgeing").asIntArray();
        if (forging.length>forgeSlots.length) {
            forgeSlots = new int[forging.length];
        }
        for (int i = 0, n = forging.length; i < n; i++) {
            forgeSlots[i] = forging[i];
        }

        JsonValue gemNodes = data.get("gems");
        for (int i=0; i<gemNodes.size; i++) {
            GemInfo n = json.readValue(GemInfo.class, gemNodes.get(i));
            gems.put(n.gemId ,n);
            // lastGemId becomes the highest loaded id so new gems cannot collide with saved ones.
            lastGemId =Math.max(lastGemId, n.gemId);
        }

        JsonValue petNode = data.get("pet_equiped");
        // Pet assignments are optional in the saved data.
        if (petNode!=null) UiUtils.readIntIntMap(petEquiped, petNode);
    }

    @Override
    public void write(Json json) {
        // Keys must match those in read; every forge slot is written, including slots past
        // maxForge.
        json.writeValue("maxForge", maxForge);
        json.writeValue("heroEquiped", heroEquiped);
        json.writeValue("swordmanEquiped", swordmanEquiped);

        json.writeArrayStart("forgeing");
        for (int i=0; i<forgeSlots.length; i++) {
            json.writeValue(forgeSlots[i]);
        }
        json.writeArrayEnd();

        json.writeArrayStart("gems");
        for (GemInfo g: gems.values()) {
            json.writeValue(g);
        }
        json.writeArrayEnd();

        UiUtils.writeIntIntMap(petEquiped,  json, "pet_equiped");
    }
}
