/*
 * Turns the player's epic artifact levels and prestige state into a flat set of public bonus
 * fields. resolve zeroes everything and derives wandBps and heroDmgPercent from the wand table. It
 * pushes wandBps into BattleState.spawnRate, then applies the passive, talent and revive tables.
 * The per-artifact skill level effects come last. When prestige is unlocked, each group is gated
 * by a prestige threshold from DragonConfig.itemCounts. Callers must run resolve before reading
 * the fields, because every field keeps its last value until then.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Array;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameProfile;
import com.game.data.ArtifactInfo;
import com.game.data.ArtifactTable;
import com.game.data.HeroSkillInfo;
import com.game.data.PetLevelInfo;
import com.game.data.SkillLevelInfo;
import com.game.data.TriggerSkillInfo;

import javax.inject.Singleton;

/**
 * 全局性的大幅度提升
 */
@Singleton
public class EpicArtifactStateResolver {
    /**
     * Covers each epic artifact with a level above 0. With prestige unlocked, the artifact counts
     * only if the prestige level reaches DragonConfig.itemCounts for its id, where a missing key
     * means 0 and always passes. With prestige locked, every leveled artifact counts. Example:
     * level 2 with threshold 5 and prestige 3 is skipped; with prestige 5 it applies.
     */
    private void applySkillLevels(GameProfile profile) {

        ArtifactTable artifactTable = profile.epicArtifacts;

        int level = profile.player.swordman.getPrestige();

        for (ArtifactInfo info : artifactTable.getAll().values()) {

            // This level is used as a 1-based index into the artifact's parameter arrays, so 0
            // must be excluded before it is used.
            int l = info.levelSlots.get();

            if (l > 0) {
                if (profile.player.prestigeUnlocked) {
                    if (l > 0 && level >= DragonConfig.itemCounts.get(info.id, 0)) {
                        applySkillLevelEffect(info, l);
                    } else {
                        continue;
                    }
                } else {
                    applySkillLevelEffect(info, l);
                }
            }

        }
    }

    /**
     * For each talent row whose level is at most extend, this looks up the row's skillId in the
     * hero skill table and switches on that skill's type. Fields are overwritten, not maximized,
     * so among qualifying rows of one type the last in table order wins. Types not listed, such as
     * 10, 11 and 16, change nothing.
     */
    private void applyTalentEffects(GameProfile profile, int extend) {

        Array<HeroSkillInfo> ss = profile.artifactHeroSkills.getAll();

        for (int i = 0; i < ss.size; i++) {
            HeroSkillInfo hs = ss.get(i);

            if (hs.level <= extend) {
                switch (profile.heroSkills.get(hs.skillId).type) {
                    case 5:
                        skillCureAdded = hs.paramI1;
                        break;
                    case 6:
                        skillSlowDurationAdded = hs.paramF1;
                        skillSlowSpeedAdded = hs.paramI1;
                        break;
                    case 7:
                        skillShieldDurationAdded = hs.paramI1;
                        skillShieldResistAdded = hs.paramF1;
                        // Integer parameters stored as whole percentages are divided by 100f into
                        // fractions, e.g. paramI2 40 gives 0.4.
                        skillShieldHpAdded = hs.paramI2 / 100f;
                        break;
                    case 8:
                        skillReduceDmgDurationAdded = hs.paramI1;
                        skillReduceDmgAdded = hs.paramF1;
                        break;
                    case 9:
                        skillCloneChanceAdded = hs.paramI1 / 100f;
                        skillCloneDmgAdded = hs.paramF1;
                        break;
                    case 12:
                        goldenBubbleDurationAdded = hs.paramI1;
                        goldenBubbleResistAdded = hs.paramI2 / 100f;
                        break;
                    case 13:
                        chainLightingUnitAdded = hs.paramI1;
                        chainLightningDmgAdded = hs.paramI2 / 100f;
                        break;
                    case 14:
                        damageDeepAdded = hs.paramI1 / 100f;
                        damageDeepDuration = hs.paramF1;
                        break;
                    case 15:
                        fireworldDmgAdded = hs.paramI1 / 100f;
                        break;
                    case 17:
                        // Unlike the other duration fields, this one is also scaled by 100f, e.g.
                        // paramI1 250 gives 2.5.
                        fireworldDuration = hs.paramI1 / 100f;
                        break;
                    case 18:
                        fireworldSpeedAdded = hs.paramF1;
                        fireworldChanceAdded = hs.paramI1 / 100f;
                        break;
                    case 19:
                        heroReviveChanceAdded = hs.paramI1 / 100f;
                        heroReviveDurationAdded = hs.paramF1;
                        break;
                    case 20:
                        dragonReviveChanceAdded = hs.paramI1 / 100f;
                        break;

                }
            }
        }
    }


    /**
     * Indexes the parameter arrays with l - 1, so level 1 reads the first element. Each array
     * needs at least l elements. Only artifact ids 7, 8 and 11 have effects here.
     */
    private void applySkillLevelEffect(ArtifactInfo info, int l) {
        switch (info.id) {
            case 7:
                chainLightingLevelAdded = info.parami1[l - 1];
                chainLightingChanceAdded = info.paramf1[l - 1];
                break;
            case 8:
                skillCloneDurationAdded = info.paramf1[l - 1];
                skillCloneResistAdded = info.paramf2[l - 1];
                break;
            case 11:
                chainLightingDurationAdded = info.paramf1[l - 1];
                break;

        }


    }

    /**
     * Unlike the other tables, values combine by maximum across qualifying rows. That relies on
     * reset having zeroed them first. Example: two type-2 rows with paramI1 20 and 35 give
     * heroReviveDmgAddPercent 0.35. Any qualifying type-1 row sets the hero revive count to
     * exactly 1.
     */
    private void applyReviveEffects(GameProfile profile, int extendLevel) {
        // 多条满足条件时取较高数值
        Array<SkillLevelInfo> a = profile.artifactSouls.getAll();

        for (int i = 0; i < a.size; i++) {
            SkillLevelInfo info = a.get(i);

            if (info.level <= extendLevel) {

                if (info.type == 1) {
                    heroReviveCount = 1;
                    dragonReviveCount = Math.max(dragonReviveCount, info.paramI1);
                } else if (info.type == 2) {
                    heroReviveDmgAddPercent = Math.max(heroReviveDmgAddPercent, info.paramI1 / 100f);
                    heroReviveBuffDuration = Math.max(heroReviveBuffDuration, info.paramF1);
                    reviveBuffMaxValue = Math.max(reviveBuffMaxValue, info.paramF2);
                }
            }
        }
    }

    /**
     * Rows qualify when their level is at most extendLevel. The petId picks the fields, and later
     * qualifying rows overwrite earlier ones for the same pet. petIds outside 1 to 11 are ignored.
     */
    private void applyPassiveEffects(GameProfile profile, int extendLevel) {
        Array<PetLevelInfo> a = profile.artifactContracts.getAll();

        for (int i = 0; i < a.size; i++) {
            PetLevelInfo info = a.get(i);
            if (info.level <= extendLevel) {
                switch (info.petId) {
                    case 1:
                        billyDurationAdded = info.paramI1;
                        billyBurningPercentAdded = info.paramF1;
                        break;
                    case 2:
                        thunderDurationAdded = info.paramF1;
                        break;
                    case 3:
                        watsonDurationAdded = info.paramI1;
                        watsonSpeedAdded = info.paramF1;
                        break;
                    case 4:
                        tigrexDmgAdded = info.paramF1;
                        break;
                    case 5:
                        linseyCureAdded = info.paramF1;
                        break;
                    case 6:
                        rockExplodeDmgAdded = info.paramF1;
                        break;
                    case 7:
                        fenlyCriDmgAdded = info.paramI1;
                        break;
                    case 8:
                        // The resist is given as a whole percentage and converted to a fraction.
                        // The shield hp value is used as stored.
                        iceResistAdded = info.paramI1 / 100f;
                        iceShieldHpAdded = info.paramF1;
                        break;
                    case 9:
                        barlongExtractAdded = info.paramI1 / 100f;
                        break;
                    case 10:
                        goldenCoin1Added = info.paramI1;
                        goldenCoin2Added = info.paramI2;
                        break;

                    case 11:
                        pet11Added = info.paramI1;
                        break;
                }
            }
        }
    }

    /**
     * wandBps holds the smallest per-row value from the wand table, with 0 meaning no row
     * qualified. heroDmgPercent is the sum of damageAdded over qualifying rows.
     */
    public float wandBps;
    public float heroDmgPercent;

    public float billyDurationAdded;
    public float billyBurningPercentAdded;
    public float watsonDurationAdded;
    public float watsonSpeedAdded;
    public float thunderDurationAdded;
    public float rockExplodeDmgAdded;
    public float linseyCureAdded;
    public int fenlyCriDmgAdded;
    public float iceResistAdded;
    public float iceShieldHpAdded;
    public float barlongExtractAdded;
    public float tigrexDmgAdded;
    public int goldenCoin1Added;
    public int goldenCoin2Added;
    public int pet11Added;

    public int skillSlowSpeedAdded;
    public float skillSlowDurationAdded;
    public int skillCureAdded;
    public int skillShieldDurationAdded;
    public float skillShieldResistAdded;
    public float skillShieldHpAdded;
    public int skillReduceDmgDurationAdded;
    public float skillReduceDmgAdded;
    public float skillCloneChanceAdded;
    public float skillCloneDmgAdded;
    public float skillCloneDurationAdded;
    public float skillCloneResistAdded;
    public float goldenBubbleDurationAdded;
    public float goldenBubbleResistAdded;
    public float damageDeepAdded;
    public float damageDeepDuration;
    public int chainLightingUnitAdded;
    public float chainLightingChanceAdded;
    public float chainLightingDurationAdded;
    public int chainLightingLevelAdded;
    public float chainLightningDmgAdded;
    public float fireworldDmgAdded;
    public float fireworldDuration;
    public float fireworldSpeedAdded;
    public float fireworldChanceAdded;
    public float heroReviveDurationAdded;
    public float heroReviveChanceAdded;
    public float dragonReviveChanceAdded;

    /**
     * These five revive values are combined by maximum in applyReviveEffects, not by overwrite.
     */
    public int heroReviveCount;
    public int dragonReviveCount;
    public float heroReviveDmgAddPercent;
    public float heroReviveBuffDuration;
    public float reviveBuffMaxValue;

    public void resolve() {
        reset();

        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        boolean extendEnabled = profile.player.prestigeUnlocked;
        int extendLevel = profile.player.swordman.getPrestige();

        // Only wand rows whose level is at most this artifact 1 level are used.
        int thresCrystal = profile.player.getEpicArtifactLevel(1);

        Array<TriggerSkillInfo> a = profile.artifactWands.getAll();
        for (int i = 0; i < a.size; i++) {
            TriggerSkillInfo info = a.get(i);
            if (info.level <= thresCrystal) {
                // With prestige unlocked, bulletsPerShot is halved before inverting. Example:
                // bulletsPerShot 4 gives 1/4 = 0.25 normally and 1/(4/2) = 0.5 with prestige.
                float b = 1f / (info.bulletsPerShot / (extendEnabled ? 2 : 1));
                // The zero check lets the first qualifying row set the value. After that only a
                // smaller value replaces it.
                if (wandBps == 0 || wandBps > b) {
                    wandBps = b;
                }
                heroDmgPercent += info.damageAdded;
            }
        }

        // spawnRate is overwritten on every resolve, and becomes 0 when no wand row qualifies.
        ServiceLocator.get().getInstance(BattleState.class).spawnRate = wandBps;


        // The group always applies when prestige is locked. Otherwise the prestige level must
        // reach the threshold under key 2. The levels passed in are epic artifact levels 3, 4 and
        // 5, and the keys checked are 2, 4 and 5.
        if (!extendEnabled || extendLevel >= DragonConfig.itemCounts.get(2, 0)) {
            applyPassiveEffects(profile, profile.player.getEpicArtifactLevel(3));
        }

        if (!extendEnabled || extendLevel >= DragonConfig.itemCounts.get(4, 0)) {
            applyTalentEffects(profile, profile.player.getEpicArtifactLevel(4));
        }

        if (!extendEnabled || extendLevel >= DragonConfig.itemCounts.get(5, 0)) {
            applyReviveEffects(profile, profile.player.getEpicArtifactLevel(5));
        }

        // Runs last and applies its own per-artifact prestige gating instead of the group
        // thresholds above.
        applySkillLevels(profile);
    }

    /**
     * Every field that an apply step writes is zeroed here. Without this, overwrite-style fields
     * would keep values from rows that no longer qualify, and the max-based revive fields could
     * never drop.
     */
    private void reset() {
        wandBps = 0;
        heroDmgPercent = 0;

        billyDurationAdded = 0;
        billyBurningPercentAdded = 0;

        watsonDurationAdded = 0;
        watsonSpeedAdded = 0;
        thunderDurationAdded = 0;
        rockExplodeDmgAdded = 0;
        linseyCureAdded = 0;
        fenlyCriDmgAdded = 0;
        iceResistAdded = 0;
        iceShieldHpAdded = 0;
        barlongExtractAdded = 0;
        tigrexDmgAdded = 0;
        goldenCoin1Added = 0;
        goldenCoin2Added = 0;
        pet11Added = 0;

        skillSlowSpeedAdded = 0;
        skillSlowDurationAdded = 0;
        skillCureAdded = 0;
        skillShieldDurationAdded = 0;
        skillShieldResistAdded = 0;
        skillShieldHpAdded = 0;
        skillReduceDmgDurationAdded = 0;
        skillReduceDmgAdded = 0;
        skillCloneChanceAdded = 0;
        skillCloneDmgAdded = 0;

        goldenBubbleDurationAdded = 0;
        goldenBubbleResistAdded = 0;
        damageDeepAdded = 0;
        damageDeepDuration = 0;
        chainLightingUnitAdded = 0;
        chainLightningDmgAdded = 0;
        fireworldDmgAdded = 0;
        fireworldDuration = 0;
        fireworldSpeedAdded = 0;
        fireworldChanceAdded = 0;
        heroReviveDurationAdded = 0;
        heroReviveChanceAdded = 0;
        dragonReviveChanceAdded = 0;

        heroReviveCount = 0;
        dragonReviveCount = 0;
        heroReviveDmgAddPercent = 0;
        heroReviveBuffDuration = 0;
        reviveBuffMaxValue = 0;

        skillCloneDurationAdded = 0;
        skillCloneResistAdded = 0;

        chainLightingChanceAdded = 0;
        chainLightingLevelAdded = 0;
        chainLightingDurationAdded = 0;
    }

    @Override
    public String toString() {
        return "EpicArtifactStateResolver [wandBps=" + wandBps + ", heroDmgPercent=" + heroDmgPercent + ", billyDurationAdded=" + billyDurationAdded
                + ", billyBurningPercentAdded=" + billyBurningPercentAdded + ", watsonDurationAdded=" + watsonDurationAdded + ", watsonSpeedAdded=" + watsonSpeedAdded
                + ", thunderDurationAdded=" + thunderDurationAdded + ", rockExplodeDmgAdded=" + rockExplodeDmgAdded + ", linseyCureAdded=" + linseyCureAdded
                + ", fenlyCriDmgAdded=" + fenlyCriDmgAdded + ", iceResistAdded=" + iceResistAdded + ", iceShieldHpAdded=" + iceShieldHpAdded
                + ", barlongExtractAdded=" + barlongExtractAdded + ", tigrexDmgAdded=" + tigrexDmgAdded + ", goldenCoin1Added=" + goldenCoin1Added + ", goldenCoin2Added="
                + goldenCoin2Added + ", skillSlowSpeedAdded=" + skillSlowSpeedAdded + ", skillSlowDurationAdded=" + skillSlowDurationAdded + ", skillCureAdded="
                + skillCureAdded + ", skillShieldDurationAdded=" + skillShieldDurationAdded + ", skillShieldResistAdded=" + skillShieldResistAdded
                + ", skillShieldHpAdded=" + skillShieldHpAdded + ", skillReduceDmgDurationAdeed=" + skillReduceDmgDurationAdded + ", skillReduceDmgAdded="
                + skillReduceDmgAdded + ", skillCloneChanceAdded=" + skillCloneChanceAdded + ", skillCloneDmgAdded=" + skillCloneDmgAdded
                + ", goldenBubbleDurationAdded=" + goldenBubbleDurationAdded + ", goldenBubbleResistAdded=" + goldenBubbleResistAdded + ", damageDeepAdded=" + damageDeepAdded
                + ", chainLightingUnitAdded=" + chainLightingUnitAdded + ", chainLightningDmgAdded=" + chainLightningDmgAdded + ", fireworldDmgAdded=" + fireworldDmgAdded
                + ", heroReviveCount=" + heroReviveCount + ", dragonReviveCount=" + dragonReviveCount + ", heroReviveDmgAddPercent=" + heroReviveDmgAddPercent
                + ", heroReviveBuffDuration=" + heroReviveBuffDuration +  "]";
    }
}
