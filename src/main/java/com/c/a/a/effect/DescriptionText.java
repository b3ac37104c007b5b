/*
 * Most public methods pick a text key and pass the record's numeric fields, in a fixed order, as
 * format arguments to BattleHelper.getFormattedText through text. Fields that hold one value per
 * level are read with the clamped at helpers, and fractional fields mostly go through percent
 * first. The name lookups (artifactName, gradeName, categoryName) use
 * BattleHelper.getLocalizedText with no arguments. getDescription, petContractSkillDesc and
 * orbSkillDesc only forward to another method. The class keeps no state of its own; artifactName
 * reads the GameProfile held by the ServiceLocator.
 */
package com.c.a.a.effect;

import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;
import com.game.data.ArtifactInfo;
import com.game.data.SwordmanSkillInfo;
import com.game.data.AttackSkillInfo;
import com.game.data.BuffInfo;
import com.game.data.TriggerInfo;
import com.game.data.GemInfo;
import com.game.data.HeroConfig;
import com.game.data.HeroSkillInfo;
import com.game.data.LandInfo;
import com.game.data.PetLevelInfo;
import com.game.data.ShopItem;
import com.game.data.Skill;
import com.game.data.SkillGroupInfo;
import com.game.data.SkillInfo;
import com.game.data.SkillLevelInfo;
import com.game.data.TalentInfo;
import com.game.data.Tower;

/**
 * The description lines of skills, artifacts, orbs, buffs and rewards, built from their data
 * through the localized texts: a record's own description key gets its parameters as {0}, {1}...;
 * records without one use a key named after their kind and type ("desc_buff_3").
 */
public final class DescriptionText {
    private DescriptionText() {
    }

    /**
     * The order of args is the order of the placeholders, so {0} is always the first value passed
     * by the callers below.
     */
    private static String text(String key, Object... args) {
        return BattleHelper.getFormattedText(key, args);
    }

    /** The entry of {@code values} for a 1-based level, clamped to the array; 0 for none. */
    private static int at(int[] values, int level) {
        // Level 0 or below reads the first entry and levels past the end read the last: with three
        // entries, level 5 reads index 2 and level 0 reads index 0.
        return values == null || values.length == 0 ? 0 : values[Math.max(0, Math.min(level - 1, values.length - 1))];
    }

    private static float at(float[] values, int level) {
        return values == null || values.length == 0 ? 0 : values[Math.max(0, Math.min(level - 1, values.length - 1))];
    }

    /** A fraction as a whole percent: 0.25 gives 25. */
    private static int percent(float fraction) {
        // Math.round rounds halves up, so 0.125 shows as 13, not 12.
        return Math.round(fraction * 100.0F);
    }

    public static String artifactName(int artifactId) {
        // An id missing from epicArtifacts gives an empty name instead of a lookup on a null
        // record.
        ArtifactInfo info = ServiceLocator.get().getInstance(GameProfile.class).epicArtifacts.get(artifactId);
        return info == null ? "" : BattleHelper.getLocalizedText(info.artName);
    }

    public static String gradeName(int grade) {
        return BattleHelper.getLocalizedText("text_grade_" + grade);
    }

    public static String categoryName(HeroConfig hero) {
        return BattleHelper.getLocalizedText("text_pet_category_" + hero.type);
    }

    public static String triggerDesc(TriggerInfo buff) {
        // A null trigger gives an empty line; the other methods here read their record's fields
        // without checking it for null.
        return buff == null ? "" : text("desc_trigger_" + buff.type, buff.paramI1, buff.paramI2, buff.paramF1, buff.paramString);
    }

    public static String adRewardDesc(BuffInfo reward) {
        return text("desc_buff_" + reward.type, reward.param1, reward.param2, percent(reward.paramf1), reward.paramf2);
    }

    public static String battleBuffDesc(LandInfo land) {
        // Only the level-1 entries of the land's arrays are shown, whatever the land's level.
        return text("desc_land_" + land.id, at(land.paramI1, 1), percent(at(land.paramF1, 1)), land.normalLand, land.foreignLand);
    }

    public static String bossRageSkillDesc(AttackSkillInfo skill) {
        return text("desc_attack_skill_" + skill.type, skill.damage, skill.paramI1, skill.paramI2, skill.paramF1, skill.paramF2);
    }

    public static String getDescription(AttackSkillInfo skill) {
        return bossRageSkillDesc(skill);
    }

    public static String build(HeroConfig hero) {
        return text("desc_contract_" + hero.monsterId, BattleHelper.getLocalizedText(hero.contractName));
    }

    public static String petContractSkillDesc(HeroConfig hero) {
        return build(hero);
    }

    public static String describe(ShopItem item) {
        return text("desc_shop_item_" + item.type, item.param1, percent(item.paramf1), item.paramf2, item.chance);
    }

    public static String dressAttrDesc(GemInfo item) {
        // An attrType of 0 shows the value as it is; any other type shows it as a percent with its
        // sign, so 0.15 becomes "15%".
        return text("dress_attr_desc", BattleHelper.getLocalizedText(item.attrName),
                item.attrType == 0 ? (Object) item.attrValue : percent(item.attrValue) + "%");
    }

    public static String epicContractDesc(PetLevelInfo info) {
        return text(info.skillDesc, info.paramI1, info.paramI2, percent(info.paramF1));
    }

    /** An orb skill at its current level: its description with that level's parameters. */
    public static String getDetail(Skill skill) {
        // The first three arguments come from the skill's own level, clamped by at; only the first
        // float parameter is turned into a percent.
        return text(skill.desc, at(skill.parami1s, skill.level), at(skill.parami2s, skill.level),
                percent(at(skill.paramf1s, skill.level)), at(skill.paramf2s, skill.level));
    }

    /** One line: the orb skill's name and its cool-down. */
    public static String getSummary(Skill skill) {
        return text("tip_orb_skill_summary", BattleHelper.getLocalizedText(skill.name), skill.cd);
    }

    public static String orbSkillDesc(Skill skill) {
        return getDetail(skill);
    }

    public static String orbCastDesc(Skill skill) {
        return text("tip_orb_cast_" + skill.castType, skill.chantDuration, skill.cd);
    }

    public static String orbDesc(Tower orb, int level) {
        return text("desc_orb_" + orb.id, at(orb.parami1s, level), at(orb.parami2s, level));
    }

    public static String orbAttachDesc(Tower orb) {
        // The attach text follows the orb's current level, held in its levelBag, while orbDesc
        // takes the level from its caller.
        int level = orb.levelBag.getValue();
        return text("desc_orb_attach_" + orb.id, at(orb.attachParami1s, level), percent(at(orb.attachParamF1s, level)));
    }

    public static String orbUnlockDesc(Tower orb) {
        return text("tip_orb_unlock_" + orb.unlockType, orb.unlockParam);
    }

    public static String plainDesc(SkillInfo skill) {
        return text(skill.skillDesc, skill.damage, skill.speed, skill.cd);
    }

    public static String simpleEffectDesc(SkillLevelInfo skill) {
        return text(skill.skillDesc, skill.paramI1, percent(skill.paramF1), skill.paramF2);
    }

    public static String skillEffectDesc(HeroSkillInfo skill) {
        return text(skill.skillDesc, skill.paramI1, skill.paramI2, percent(skill.paramF1));
    }

    public static String swordmanExtendSkillDesc(TalentInfo talent, int level) {
        return text("desc_talent_" + talent.type, at(talent.paramI1, level), at(talent.paramI2, level),
                percent(at(talent.paramF1, level)), at(talent.paramF2, level));
    }

    public static String swordmanExtendSkillNextDesc(TalentInfo talent, int level) {
        // A level above maxLevel shows the localized max text instead of a description, so callers
        // can pass the current level plus one.
        return level > talent.maxLevel ? BattleHelper.getLocalizedText("text_max") : swordmanExtendSkillDesc(talent, level);
    }

    public static String swordmanSkillDesc(SwordmanSkillInfo artifact, int level) {
        return text("desc_artifact_" + artifact.type, level, artifact.cd, artifact.cdOffset, artifact.grade);
    }

    /** A dragon's talent skill; an evolved badge gives the advanced description. */
    public static String talentDesc(AttackSkillInfo skill, Object badge, boolean evolved) {
        // An evolved skill reads the key with the "_advance" suffix; both keys get the same
        // arguments.
        return text("desc_talent_skill_" + skill.type + (evolved ? "_advance" : ""), skill.damage, skill.paramI1,
                skill.paramI2, percent(skill.paramF1), skill.paramF2);
    }

    /** A dragon's talent skill at a talent level: the level scales its fixed damage. */
    public static String talentDesc(AttackSkillInfo skill, Object badge, int level) {
        // Levels below 1 count as 1, so damage 50 shows as 50 at level 0 and as 150 at level 3.
        return text("desc_talent_skill_" + skill.type, skill.damage * Math.max(1, level), skill.paramI1,
                skill.paramI2, percent(skill.paramF1), skill.paramF2);
    }

    public static String twoPunchSkillDesc(SkillGroupInfo group, int level) {
        // Unlike at, the level is used as a 0-based index: with energy {10, 20, 30}, level 1 reads
        // 20 and level 5 reads 30.
        int energy = group.energy == null || group.energy.length == 0 ? 0
                : group.energy[Math.max(0, Math.min(level, group.energy.length - 1))];
        return text("desc_two_punch_" + group.type, level, energy);
    }
}
