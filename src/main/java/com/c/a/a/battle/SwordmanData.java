package com.c.a.a.battle;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pools;
import com.c.a.a.assets.GameProfile;
import com.game.pet.stats.StatTracker;
import com.game.data.SwordmanSkillInfo;
import com.game.data.SwordmanSkillTable;
import com.game.data.HeroConfig;
import com.game.data.SkillGroupInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.ObfuscatedInt;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SwordmanData implements Json.Serializable {
    
    /**
     * Starts at 1, and tryPrestige sets it back to 1.
     */
    private ObfuscatedInt level = new ObfuscatedInt(1);
    public ObfuscatedInt prestige = new ObfuscatedInt();//转生
    private ObfuscatedInt skPoint = new ObfuscatedInt();
    public ObfuscatedInt skLevel = new ObfuscatedInt();
    
    public IntMap<ObfuscatedInt> eskMap = new IntMap<>();
    
    /**
     * Insertion order is kept, so write emits swords in unlock or load order and read rebuilds
     * them in that order.
     */
    public LinkedHashMap<Integer, ObfuscatedInt> swords = new LinkedHashMap<>();
    public int actAI;//AI模式
    public int actTrick;//连击模式
    public boolean bigSword;
    public boolean showSword;
    /**
     * Set only by setRest or read, independently of restCount.
     */
    private boolean resting;//转生休息
    /**
     * Only loaded and saved here.
     */
    private IntArray aiOrder = new IntArray();
    /**
     * Maps a skill group type to its index into that group's levelStates. A missing key means the
     * skill is not learned, which getPskLevel reports as -1.
     */
    private IntMap<ObfuscatedInt> pskMap = new IntMap<>();
    private ObfuscatedInt restCount = new ObfuscatedInt(0);
    
    /**
     * Stops at zero, so calling this at 0 has no effect.
     */
    public void reduceRest() {
        if (restCount.getValue() > 0) restCount.increment(-1);
    }
    
    /**
     * Replaces the count instead of adding to it, so addRest(3) with 2 left gives 3.
     */
    public void addRest(int count) {
        restCount.setValue(count);
    }
    
    public void setRest(boolean rest) {
        this.resting = rest;
    }
    
    public boolean isPskMaxed(SkillGroupInfo group) {
        ObfuscatedInt level = pskMap.get(group.type);
        // A group not yet learned is never maxed. Otherwise it is maxed once the level reaches the
        // last index, for example level 3 with four levelStates.
        return level == null ? false : level.getValue() >= group.levelStates.length - 1;
    }
    
    public int getRest() {
        return restCount.getValue();
    }
    
    public boolean hasPsk(int group) {
        return pskMap.containsKey(group);
    }
    
    /**
     * The first call learns the group at level 0. Each later call adds one while the next index
     * still exists. With three levelStates, successive calls give 0, 1 and 2, and then return
     * false.
     */
    public boolean tryIncreasePsk(SkillGroupInfo group) {
        boolean result = false;
        ObfuscatedInt level = pskMap.get(group.type);
        if (level == null) {
            pskMap.put(group.type, new ObfuscatedInt(0));
            result = true;
        } else {
            if (level.getValue() + 1 < group.levelStates.length) {
                level.increment(1);
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Succeeds only when the level is at least the bonus cap and prestige is unlocked. When
     * costSkill is set, the skill cost is paid with spendMoney(..., 5) first, and if payment fails
     * the method returns false before anything is reset. On success it clears chapter eggs, dragon
     * levels, farming and mission records and all gold. It then raises prestige, and only after
     * all these changes does it recalculate the dependent services and post events 0x406 and
     * 0x3EF.
     */
    public boolean tryPrestige(boolean costSkill) {
        
        boolean result = false;
        
        GameProfile player = ServiceLocator.get().getInstance(GameProfile.class);
        HeroStats heroStats = ServiceLocator.get().getInstance(HeroStats.class);
        
        if (getLevel() >= heroStats.getBonusCap() && player.player.prestigeUnlocked) {
        
        if (costSkill && !player.player.spendMoney(getSkillCost(), 5)) {
            return result;
        }
        
        setLevel(1);
        
        if (costSkill) {
            skLevel.setValue(0);
        }
        
        player.player.incubation.remove(13, 0f);
        
        // Drops every chapter egg whose chapter reports isNotForeign, keeping the rest.
        Iterator<IntIntMap.Entry> iter = player.player.chapterEggs.iterator();
        while (iter.hasNext()) {
            IntIntMap.Entry entry = iter.next();
            if (player.chapters.get(entry.key).isNotForeign()) {
                iter.remove();
            }
        }
        
        Iterator<IntMap.Entry<ObfuscatedInt>> it = player.player.dragonLevels.entries().iterator();
        // Computed once before the loop, so every type 2 pet gets the same treatment. When reset
        // is true, incubation is set to 0; otherwise it is set to the pet's hatchTime converted to
        // an int.
        boolean reset = player.player.isCourageWandActive() && !player.player.hasCourageWand();
        while (it.hasNext()) {
            IntMap.Entry<ObfuscatedInt> entry = it.next();
            int petId = entry.key;
            HeroConfig petInfo = player.pets.get(petId);
            if (petInfo.type == 2) {
                entry.value.setValue(0);
                if (reset) {
                    player.player.setIncubation(petInfo.monsterId, 0);
                } else {
                    int count = (int) (petInfo.hatchTime * 1f);
                    player.player.setIncubation(petInfo.monsterId, count);
                }
            }
        }
        
        // Clears levelCounter on type 2 pets that have levels. refreshPets then runs on the zeroed
        // values.
        for (HeroConfig petInfo : player.pets.getAll().values()) {
            if (petInfo.hasLevels() && petInfo.type == 2) {
                petInfo.levelCounter.setValue(0);
            }
        }
        
        player.player.flameModel.reset();
        player.refreshPets();
        
        // drop records of chapters of type 101, 102 and 103
        Iterator<IntMap.Entry<PetRecord>> st = player.player.farmingPlots.iterator();
        // Removal goes through the iterator, so entries can be dropped while iterating.
        while (st.hasNext()) {
            IntMap.Entry<PetRecord> entry = st.next();
            int type = player.chapters.get(entry.value.chapterId).type;
            if (type == 102 || type == 101 || type == 103) {
                st.remove();
            }
        }
        
        // Mission results are filtered by the same three chapter types as the farming plots above.
        Iterator<IntMap.Entry<StarProgress>> actActState = player.player.missionResults.iterator();
        while (actActState.hasNext()) {
            IntMap.Entry<StarProgress> entry = actActState.next();
            int type = player.chapters.get(entry.value.cid).type;
            if (type == 102 || type == 101 || type == 103) {
                actActState.remove();
            }
        }
        
        player.player.unlockMission(24, 1, 0);
        
        BattleState battleState = ServiceLocator.get().getInstance(BattleState.class);
        // All gold is spent (use 3) and the highest stage is granted as longzhu (source 1) before
        // the three hero slots are cleared.
        long gold = player.player.getMoney();
        player.player.spendMoney(gold, 3);
        player.player.addTraceSrc3(battleState.maxStage.getValue(), 1);
        player.player.topSlot = 0;
        player.player.middleSlot = 0;
        player.player.bottomSlot = 0;
        
        // comboCount in BattleState is set to the new prestige total, not increased by one.
        prestige.increment(1);
        battleState.comboCount = prestige.getValue();
        
        // Stat 27 records the highest stage reached and stat 28 records the new prestige count.
        ServiceLocator.get().getInstance(StatTracker.class).record(27, battleState.maxStage.getValue());
        ServiceLocator.get().getInstance(StatTracker.class).record(28, prestige.getValue());
        
        // These recalculations come after every reset so derived values see the cleared state.
        ServiceLocator.get().getInstance(HeroStateResolver.class).recalculate();
        ServiceLocator.get().getInstance(PetAbilityManager.class).refreshAll();
        ServiceLocator.get().getInstance(HeroStats.class).recompute();
        ServiceLocator.get().getInstance(EventBus.class).post(0x406, null);
        ServiceLocator.get().getInstance(EventBus.class).post(0x3EF, null);
        result = true;
        
        }
        
        return result;
    }
    
    /**
     * Returns -1 for a group that is not learned, which keeps it apart from level 0.
     */
    public int getPskLevel(int type) {
        ObfuscatedInt level = pskMap.get(type);
        return level == null ? -1 : level.getValue();
    }
    
    public boolean hasEsk() {
        return eskMap.size > 0;
    }
    
    public boolean isRest() {
        return resting;
    }
    
    /**
     * All or nothing: when fewer than count points are held, no points are taken and false is
     * returned.
     */
    public boolean spendSkPoint(int count) {
        boolean result = false;
        if (skPoint.getValue() >= count) {
            skPoint.subtract(count);
            result = true;
        }
        return result;
    }
    
    public int getPrestige() {
        return prestige.getValue();
    }
    
    public void addSkPoint(int count) {
        skPoint.increment(count);
    }
    
    /**
     * Collects sword types not yet owned and returns 0 when every type is owned. After sorting in
     * descending order, peek gives the smallest type. That type and every other unowned type of
     * the same grade form the pool, and one is picked at random. For example, with unowned types
     * 3, 5 and 7, where 3 and 7 share a grade, the result is 3 or 7. The loop stops before the
     * last index because that type is already in the pool. The finally block returns both pooled
     * arrays even on the early return.
     */
    public int pickRandomSword() {
        SwordmanSkillTable table = ServiceLocator.get().getInstance(GameProfile.class).getSwordmanSkillConfig();
        IntArray list = Pools.obtain(IntArray.class);
        IntArray rare = Pools.obtain(IntArray.class);
        list.clear();
        rare.clear();
        try {
            for (SwordmanSkillInfo info2 : table.getAll().values()) {
                if (!swords.containsKey(info2.type)) {
                    list.add(info2.type);
                }
            }
            if (list.size == 0)
                return 0;
            list.sort();
            list.reverse();
            int gradeRef = list.peek();
            rare.add(gradeRef);
            gradeRef = table.get(gradeRef).grade;
            for (int i = 0; i < list.size - 1; i += 1) {
                int mySword = list.get(i);
                if (table.get(mySword).grade == gradeRef) {
                    rare.add(mySword);
                }
            }
            return rare.random();
        } finally {
            Pools.free(list);
            Pools.free(rare);
        }
    }
    
    /**
     * The stage cap is checked against the level before count is added. Each time skLevel + 2 is
     * no more than the new level, one point is granted and skLevel moves up by 2. For example,
     * skLevel 0 and a new level of 5 give two points and leave skLevel at 4. Returns true whenever
     * the check passes, even if no point was granted.
     */
    public boolean addSkillLevels(int count) {
        
        boolean result = false;
        
        HeroStats heroStats = ServiceLocator.get().getInstance(HeroStats.class);
        if (getLevel() < heroStats.getStageCap()) {
            
            level.increment(count);
            
            int newLevel = level.getValue();
            int oldLevel = skLevel.getValue();
            
            while ((oldLevel) + 2 <= newLevel) {
                addSkPoint(1);
                skLevel.increment(2);
                oldLevel += 2;
                ServiceLocator.get().getInstance(StatTracker.class).increment(29, 1);
                // count is reused to hold the current point total for the tip text.
                count = getSkPoint();
                BattleHelper.showTip(BattleHelper.getFormattedText("tip_swordman_add_sk_point", 1, count));
            }
            
            result = true;
        }
        
        return result;
    }
    
    public int getSkPoint() {
        return skPoint.getValue();
    }
    
    /**
     * Returns false and changes nothing for a sword already owned. A new sword is stored at 0, its
     * config levelState is reset to 0 and stat 24 records the owned count.
     */
    public boolean unlockSword(int swordId) {
        
        boolean added = false;
        
        if (swords.containsKey(swordId)) {
            
        } else {
            swords.put(swordId, new ObfuscatedInt(0));
            SwordmanSkillInfo info2 = ServiceLocator.get().getInstance(GameProfile.class)
                .getSwordmanSkillConfig().get(swordId);
            info2.levelState.setValue(0);
            added = true;
            ServiceLocator.get().getInstance(StatTracker.class).record(24, swords.size());
        }
        
        return added;
    }
    
    /**
     * cost = max(100, skLevel * (12 - skLevel / 80) / 2). skLevel 40 gives 240, skLevel 160 gives
     * 160 * 10 / 2 = 800, and skLevel 10 falls back to the floor of 100. From skLevel 960 onward
     * the factor is 0 or below, so the floor applies.
     */
    public int getSkillCost() {
        
        int level = skLevel.getValue();
        int c0 = 12;
        int x = level / 80;
        int base = Math.max(100, (level * (c0 - x)) / 2);
        return base;
    }
    
    /**
     * y = max(2, x / 5) in integer division, and the result is (15 + 5y) / 100. Steps 1 to 14 give
     * 0.25, step 15 gives 0.30 and step 20 gives 0.35.
     */
    public float stepBonus(int x) {
        int y = Math.max(2, x / 5);
        int c0 = 15;
        int c1 = 5;
        return (c0 + y * c1) / 100f;
    }
    
    /**
     * Sums stepBonus over prestige steps 1 to prestige and caps the total at 15. Prestige 3 gives
     * 0.75, and 0 gives 0.
     */
    public float getTotalBonus() {
        float bonus = 0;
        int prestige = getPrestige();
        for (int i = 1; i <= prestige; i += 1) {
            bonus += stepBonus(i);
        }
        bonus = Math.min(bonus, 15);
        return bonus;
    }
    
    public void setLevel(int value) {
        this.level.setValue(value);
    }
    
    public int getLevel() {
        return level.getValue();
    }
    
    /**
     * level has no default, so JSON without it makes read fail. Each collection is cleared and
     * refilled only when its key is present; otherwise the current contents stay.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {
        level.setValue(jsonData.getInt("level"));
        prestige.setValue(jsonData.getInt("prestige", 0));
        restCount.setValue(jsonData.getInt("rest", 0));
        resting = jsonData.getBoolean("isRest", false);
        skPoint.setValue(jsonData.getInt("skPoint", 0));
        skLevel.setValue(jsonData.getInt("skLevel", 0));
        
        actAI = jsonData.getInt("actAI", 0);
        actTrick = jsonData.getInt("actTrick", 0);
        bigSword = jsonData.getBoolean("bigSword", false);
        showSword = jsonData.getBoolean("showSword", false);
        
        // Pairs are read as [key, value, ...]. For example, [4, 2, 9, 0] gives sword 4 at 2 and
        // sword 9 at 0. A trailing odd element is ignored because count is length / 2.
        JsonValue val = jsonData.get("as");//swords
        if (val != null) {
            swords.clear();
            int[] pairs = val.asIntArray();
            int count = pairs.length / 2;
            for (int i = 0; i < count; i += 1) {
                swords.put(pairs[i << 1], new ObfuscatedInt(pairs[(i << 1) + 1]));
            }
        }
        
        val = jsonData.get("ai");
        if (val != null) {
            aiOrder.clear();
            int[] pairs = val.asIntArray();
            for (int i = 0; i < pairs.length; i += 1) {
                aiOrder.add(pairs[i]);
            }
        }
        
        val = jsonData.get("psk");
        if (val != null) {
            pskMap.clear();
            int[] pairs = val.asIntArray();
            int count = pairs.length / 2;
            for (int i = 0; i < count; i += 1) {
                pskMap.put(pairs[i << 1], new ObfuscatedInt(pairs[(i << 1) + 1]));
            }
        }
        
        val = jsonData.get("esk");
        if (val != null) {
            eskMap.clear();
            int[] pairs = val.asIntArray();
            int count = pairs.length / 2;
            for (int i = 0; i < count; i += 1) {
                eskMap.put(pairs[i << 1], new ObfuscatedInt(pairs[(i << 1) + 1]));
            }
        }
    }
    
    /**
     * Empty collections are left out, and read then keeps whatever those collections already hold.
     */
    @Override
    public void write(Json json) {
        json.writeValue("level", level.getValue(), int.class);
        json.writeValue("prestige", prestige.getValue(), int.class);
        json.writeValue("rest", restCount.getValue(), int.class);
        json.writeValue("isRest", resting, boolean.class);
        json.writeValue("skPoint", skPoint.getValue(), int.class);
        json.writeValue("skLevel", skLevel.getValue(), int.class);
        
        json.writeValue("actAI", actAI, int.class);
        json.writeValue("actTrick", actTrick, int.class);
        json.writeValue("bigSword", bigSword);
        json.writeValue("showSword", showSword);
        
        if (swords.size() > 0) {
            json.writeArrayStart("as");
            for (Map.Entry<Integer, ObfuscatedInt> entry : swords.entrySet()) {
                json.writeValue(entry.getKey(), int.class);
                json.writeValue(entry.getValue().getValue(), int.class);
            }
            json.writeArrayEnd();
        }
        
        if (aiOrder.size > 0) {
            json.writeArrayStart("ai");
            for (int i = 0; i < aiOrder.size; i += 1) {
                json.writeValue(aiOrder.get(i), int.class);
            }
            json.writeArrayEnd();
        }
        
        if (pskMap.size > 0) {
            json.writeArrayStart("psk");
            for (IntMap.Entry<ObfuscatedInt> entry : pskMap.entries()) {
                json.writeValue(entry.key, int.class);
                json.writeValue(entry.value.getValue(), int.class);
            }
            json.writeArrayEnd();
        }
        
        if (eskMap.size > 0) {
            json.writeArrayStart("esk");
            for (IntMap.Entry<ObfuscatedInt> entry : eskMap.entries()) {
                json.writeValue(entry.key, int.class);
                json.writeValue(entry.value.getValue(), int.class);
            }
            json.writeArrayEnd();
        }
    }
}
