/*
 * One gem: its id, name id, the id of the attribute that earns boosted experience, a score and a
 * list of attributes with distinct ids. applyGain splits forge experience across the attributes
 * and, if any levels up, recomputes statSum and posts event 1045 with the gem id. score and
 * statSum are not serialized, so they are zero after read until GemForge refreshes them.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleSimulator;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.data.ForgeLevel;
import com.game.data.ItemInfo;
import com.game.data.SpiritAttachTable;

public class GemInfo implements Json.Serializable {

    public int gemId;
    public int nameId;
    public int extraAttrId;
    public long score;

    /**
     * Package-visible so GemPowerState can read the list directly.
     */
    Array<GemAttribute> attrs = new Array<>();
    public int statSum;

    public void clearAttrs() {
        attrs.clear();
    }

    /**
     * Each attribute at index i gains bonus times exp times the config factor for i, truncated;
     * the extra attribute's gain is multiplied by its config extra plus one. For exp 100, factor
     * 1, bonus 2 and extra 0.5 that gives 2 * (1.5 * 100) = 300.
     */
    public void applyGain(long exp) {
        GameProfile gameData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        SpiritAttachTable spiritData = gameData.gemConfig;
        ItemInfo info = gameData.gemNames.get(nameId);

        boolean levelup = false;
        for (int i=0; i<attrs.size; i++) {
            GemAttribute attr = attrs.get(i);
            // The bonus index is clamped to the last entry: with two bonuses, index 3 uses
            // bonusAttr[1].
            int id = Math.min(i, info.bonusAttr.length-1);
            float bonus = info.bonusAttr[id];
            long gain;
            if (attr.attrId==extraAttrId) {
                ForgeLevel forge = gameData.gemAttributes.get(extraAttrId);
                float scaled = exp * spiritData.spiritScoreFactors[i];
                gain = (long)(bonus*((forge.extra +1f)*scaled));
            } else {
                gain =(long)(bonus*(exp * spiritData.spiritScoreFactors[i]));
            }
            // addExp runs for every attribute, because it sits on the right of the compound
            // assignment, so each attribute gains even after an earlier one has levelled up.
            levelup|=attr.addExp(gain);
        }

        if (levelup) {
            recalcStat();
            ServiceLocator.getInjector().getInstance(EventBus.class).post(1045, gemId);
        }
    }

    public boolean hasAttr(int id) {
        for (int i=0; i<attrs.size; i++) {
            if (attrs.get(i).attrId == id)	return true;
        }
        return false;
    }

    /**
     * Rejects null and duplicate attribute ids by returning false; on success it refreshes
     * statSum.
     */
    public boolean addAttr(GemAttribute attr) {
        if (attr!=null) {
            for (int i=0; i<attrs.size; i++) {
                if (attrs.get(i).attrId== attr.attrId) {
                    return false;
                }
            }
            attrs.add(attr);
            recalcStat();
            return true;
        }
        return false;
    }

    public GemAttribute getAttrById(int id) {
        for (int i=0; i<attrs.size; i++) {
            GemAttribute a = attrs.get(i);
            if (a.attrId == id) return a;
        }
        return null;
    }

    public void recalcStat() {
        BattleSimulator sim = ServiceLocator.getInjector().getInstance(BattleSimulator.class);
        int sum=0;
        for (int i = 0; i<attrs.size; i++) {
            sum +=sim.getUnitLevelValue(attrs.get(i));
        }
        statSum = sum;
    }

    public boolean removeAttr(GemAttribute attr) {
        // Matches by identity, not by attribute id.
        return attrs.removeValue(attr, true);
    }

    public Array<GemAttribute> getAttrs() {
        return attrs;
    }

    public GemAttribute getAttrAt(int i) {
        return attrs.get(i);
    }

    public int indexOfAttr(int attrId) {
        for (int i=0; i<attrs.size; i++) {
            if (attrs.get(i).attrId == attrId) return i;
        }
        return -1;
    }

    /**
     * Loaded attributes are appended to the current list.
     */
    @Override
    public void read(Json json, JsonValue data) {
        gemId = data.getInt("id");
        nameId = data.getInt("nid");
        extraAttrId = data.getInt("eid");

        JsonValue subNodes = data.get("attr");
        for (int i=0; i<subNodes.size; i++) {
            GemAttribute attr = json.readValue(GemAttribute.class, subNodes.get(i));
            attrs.add(attr);
        }
    }

    @Override
    public String toString() {
        return "GemInfo [id=" + gemId + ", nameId=" + nameId + ", extraAttrId=" + extraAttrId + ", score=" + score
                + "]";
    }

    @Override
    public void write(Json json) {
        json.writeValue("id", gemId);
        json.writeValue("nid", nameId);
        json.writeValue("eid", extraAttrId);

        json.writeArrayStart("attr");
        for (int i=0; i<attrs.size; i++) {
            json.writeValue(attrs.get(i));
        }
        json.writeArrayEnd();
    }
}
