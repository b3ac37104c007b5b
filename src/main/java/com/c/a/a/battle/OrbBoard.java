/*
 * Tracks a player's orb board: the orb triangles learned, the skills learned and in use, and how
 * many skill slots are open, and saves it all through libGDX Json. Skill grades are not stored
 * here. They are computed from the levelBag of each orb in the GameProfile and written into the
 * shared Skill records, so they must be refreshed after a skill is learned or an orb's level
 * changes. Slot counts start at 2 and grow through addSkillSlot or pickUpgrade, up to the highest
 * SlotUnlock.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.assets.GameProfile;
import com.game.data.Skill;
import com.game.data.SlotUnlock;
import com.privodex.game.security.ObfuscatedInt;
import com.framework.core.service.ServiceLocator;

public class OrbBoard implements Json.Serializable {
    public Array<OrbTriangle> orbTriangles = new Array<>();
    public IntArray usingSkills = new IntArray();
    public IntArray skillIds = new IntArray();

    /**
     * Both start at 2, as after reset.
     */
    public ObfuscatedInt usingSlots = new ObfuscatedInt(2);
    public ObfuscatedInt skillSlots = new ObfuscatedInt(2);

    /**
     * A scratch triangle reused by canLearn; a copy is stored, never this instance.
     */
    private OrbTriangle pendingOrb = new OrbTriangle();

    public int countLearned(int orb) {
        int result = 0;
        for (int i = 0; i < orbTriangles.size; i++) {
            OrbTriangle triangle = orbTriangles.get(i);
            if (triangle.containsIndex(orb)) result++;
        }
        return result;
    }

    public boolean isFull() {
        return skillIds.size >= skillSlots.getValue();
    }

    public boolean canLearn(int a, int b, int c) {
        // It is refused when the learned skills fill the slots. A true result also stores the
        // triangle, so a repeat with the same indices in any order, such as (3,1,2) after (1,2,3),
        // returns false.
        if (isFull()) return false;
        pendingOrb.setIndices(a, b, c);
        for (int i = 0, n = orbTriangles.size; i < n; i++) {
            if (orbTriangles.get(i).sameAs(pendingOrb)) return false;
        }
        orbTriangles.add(new OrbTriangle(pendingOrb));
        return true;
    }

    public boolean isComplete() {
        // Twenty learned skills count as complete, whatever the slot count.
        return skillIds.size >= 20;
    }

    public boolean learn(int id) {
        // Duplicates are refused; the new skill's grade is computed right away.
        if (skillIds.contains(id)) return false;
        skillIds.add(id);
        updateSkillGrade(id);
        return true;
    }

    public void updateSkillsForItem(int index) {
        GameProfile playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        for (int i = 0; i < skillIds.size; i++) {
            int id = skillIds.get(i);
            Skill record = playerData.orbSkills.get(id);
            // Only skills that use this orb index are regraded; ids without a record are skipped.
            if (record != null && record.hasOrb(index)) {
                updateSkillGrade(id);
            }
        }
    }

    public boolean canUpgradeSlots() {
        GameProfile playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        int max = playerData.orbSkillSlots.getHighestSlot().slot;
        // True once the open slots reach or pass the highest slot, that is, when no more can be
        // opened.
        return skillSlots.getValue() >= max;
    }

    public void reset() {
        orbTriangles.clear();
        usingSkills.clear();
        skillIds.clear();
        usingSlots.setValue(2);
        skillSlots.setValue(2);
    }

    /**
     * Writes the grade into the shared Skill record. Every id in orbs must exist in
     * playerData.orbs.
     */
    public void updateSkillGrade(int ik) {
        if (!skillIds.contains(ik)) return;
        GameProfile playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        Skill forSkill = playerData.orbSkills.get(ik);
        if (forSkill == null) return;
        // hits sums the current level of each orb the skill uses.
        int hits = 0;
        for (int i = 0; i < forSkill.orbs.length; i++) {
            int skill = forSkill.orbs[i];
            hits += playerData.orbs.get(skill).levelBag.getValue();
        }

        int level = 0;

        // The level is one more than the last threshold met, then capped at the last index: with
        // scores {0, 5, 12}, hits 7 gives 2, and hits 12 gives 3, capped to 2.
        for (int g = 0; g < forSkill.levelScores.length; g++) {
            if (hits >= forSkill.levelScores[g]) {
                level = g + 1;
            }
        }
        forSkill.level = Math.min(level, forSkill.levelScores.length - 1);
    }

    public boolean addSkillSlot() {
        GameProfile playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        // Opens one slot at a time, and only while below the highest slot.
        if (skillSlots.getValue() < playerData.orbSkillSlots.getHighestSlot().slot) {
            skillSlots.increment(1);
            return true;
        }
        return false;
    }

    public SlotUnlock pickUpgrade() {
        int level = skillSlots.getValue();
        GameProfile playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        Array<SlotUnlock> slots = playerData.orbSkillSlots.getAll();
        int altar = playerData.player.getHeroLevel();
        int myLv = playerData.player.swordman.getLevel();
        SlotUnlock am = null;
        int max = 0;
        for (int i = 0; i < slots.size; i++) {
            SlotUnlock loopSlot = slots.get(i);
            // Only entries with a higher slot than the best qualifying one so far are checked.
            // Type 1 always qualifies, type 2 needs the swordman level to reach parami, type 3
            // needs the hero level to reach it, and other types never qualify.
            if (loopSlot.slot <= max) continue;
            switch (loopSlot.type) {
                case 1:
                    max = loopSlot.slot;
                    am = loopSlot;
                    break;
                case 2:
                    if (myLv >= loopSlot.parami) {
                        max = loopSlot.slot;
                        am = loopSlot;
                    }
                    break;
                case 3:
                    if (altar >= loopSlot.parami) {
                        max = loopSlot.slot;
                        am = loopSlot;
                    }
                    break;
            }
        }
        // The best qualifying slot may skip several counts at once; when it is not above the
        // current count, nothing changes and null is returned.
        if (max > level) {
            skillSlots.setValue(max);
        } else {
            am = null;
        }

        return am;
    }

    /**
     * Same grading as updateSkillGrade for every learned skill, without the per-id check against
     * skillIds.
     */
    public void updateAllSkillGrades() {
        GameProfile playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        for (int u = 0; u < skillIds.size; u++) {
            int ik = skillIds.get(u);
            Skill forSkill = playerData.orbSkills.get(ik);
            if (forSkill == null) continue;
            int hits = 0;
            for (int i = 0; i < forSkill.orbs.length; i++) {
                int skill = forSkill.orbs[i];
                hits += playerData.orbs.get(skill).levelBag.getValue();
            }

            int level = 0;

            for (int g = 0; g < forSkill.levelScores.length; g++) {
                if (hits >= forSkill.levelScores[g]) {
                    level = g + 1;
                }
            }
            forSkill.level = Math.min(level, forSkill.levelScores.length - 1);
        }

    }

    /** Skills not yet owned whose orbs are all unlocked. */
    public Array<Skill> getLearnable() {
        GameProfile playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        IntMap<Skill> targets = playerData.orbSkills.getAll();
        Array<Skill> unlockedOnes = new Array<Skill>();
        for (Skill skill : targets.values()) {
            if (skillIds.contains(skill.id)) continue;
            // A skill with an empty orbs array counts as learnable.
            boolean unlock = true;
            for (int i = 0; i < skill.orbs.length; i++) {
                if (!playerData.player.hasOrb(skill.orbs[i])) {
                    unlock = false;
                    break;
                }
            }
            if (unlock) {
                unlockedOnes.add(skill);
            }
        }
        return unlockedOnes;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        JsonValue tmp = jsonData.get("orbTris");

        if (tmp != null) {
            int[] tris = tmp.asIntArray();
            // Triangles are stored as flat triples, and a trailing one or two values are dropped;
            // setIndices sorts each triple. Triangles are appended to those already held.
            int count = tris.length / 3;
            for (int i = 0; i < count; i++) {
                orbTriangles.add(new OrbTriangle().setIndices(tris[i * 3 + 0], tris[i * 3 + 1], tris[i * 3 + 2]));
            }
        }

        // A missing key leaves the current list as it is, which matches write, since write omits
        // empty lists.
        tmp = jsonData.get("orbUsingSk");
        if (tmp != null) {
            usingSkills.clear();
            usingSkills.addAll(tmp.asIntArray());
        }
        tmp = jsonData.get("orbSk");
        if (tmp != null) {
            skillIds.clear();
            skillIds.addAll(tmp.asIntArray());
        }

        // Slots never load below 2; a zero or missing usingSlots falls back to the number of using
        // skills.
        skillSlots.setValue(Math.max(2, jsonData.getInt("orbSkillSlots", 2)));
        usingSlots.setValue(jsonData.getInt("orbUsingSkillSlots", 0));
        if (usingSlots.getValue() == 0) usingSlots.setValue(usingSkills.size);
    }

    @Override
    public void write(Json json) {
        // orbTris is always written, even when empty, as three ints per triangle in sorted order.
        json.writeArrayStart("orbTris");
        for (int i = 0; i < orbTriangles.size; i++) {
            OrbTriangle triangle = orbTriangles.get(i);
            json.writeValue(triangle.indices[0], int.class);
            json.writeValue(triangle.indices[1], int.class);
            json.writeValue(triangle.indices[2], int.class);
        }
        json.writeArrayEnd();

        if (usingSkills.size > 0) {
            json.writeArrayStart("orbUsingSk");
            for (int i = 0; i < usingSkills.size; i++) {
                json.writeValue(usingSkills.get(i), int.class);
            }
            json.writeArrayEnd();
        }

        if (skillIds.size > 0) {
            json.writeArrayStart("orbSk");
            for (int i = 0; i < skillIds.size; i++) {
                json.writeValue(skillIds.get(i), int.class);
            }
            json.writeArrayEnd();
        }
        json.writeValue("orbSkillSlots", skillSlots.getValue(), int.class);
        json.writeValue("orbUsingSkillSlots", usingSlots.getValue(), int.class);

    }
}
