/*
 * Runnable that scales a skill's base values by pet-badge and critical-talent bonuses. It combines
 * them into a duration, buff and frequency, then applies the same charge parameters to every
 * entity in the defender layer.
 */
package com.c.a.a.effect;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.dialog.PetSkill;
import com.game.data.AttackSkillInfo;
import com.game.data.HeroConfig;
import com.c.a.a.battle.GemPowerState;

class EffectRenderTask implements Runnable {
    private final GameProfile world;
    private final HeroConfig target;
    private final AttackSkillInfo stats;
    private final boolean critical;
    private final GemPowerState buffs;
    private final boolean hasBonus;
    private final com.ecs.Engine stage;

    EffectRenderTask(GameProfile world, HeroConfig heroConfig, AttackSkillInfo skillInfo,
                     boolean fLag, GemPowerState gemState, boolean withBonus, com.ecs.Engine engine) {
        this.world = world;
        this.target = heroConfig;
        this.stats = skillInfo;
        this.critical = fLag;
        this.buffs = gemState;
        this.hasBonus = withBonus;
        this.stage = engine;
    }

    public void run() {
        PetSkill ps = world.badges.get(4);
        float buff2 = world.epicArtifacts.get(9).getValue(target.monsterId);

        // Worked example: paramI1 10, critical with talentDuration 0.2, and bonus with param1 3
        // give 10 * 1.2 + 3 = 15, so the badge bonus is added after the critical scaling and is
        // not multiplied.
        float duration = stats.paramI1 * (1.0f + (critical ? buffs.talentDuration : 0f)) + (hasBonus? ps.param1 : 0);
        int hit = stats.paramI2;
        float buff1 = stats.paramF1 + (hasBonus? ps.paramFloat1 : 0) + (critical ? buffs.talentBuff : 0);
        // The artifact value buff2 sits inside the multiplier and applies whether or not the cast
        // is critical: paramF2 2, talentFrequency 0.5 and buff2 0.1 give 2 * 1.6 = 3.2.
        float frequency = stats.paramF2 * (1.0f + (critical ? buffs.talentFrequency : 0f) + buff2);

        com.artemis.utils.ImmutableBag<com.artemis.Entity> items = ResourceRegistry.defenderLayer;
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            com.artemis.Entity e2 = items.get(i);
            // Every defender gets identical values, with the fixed 0.5f last argument.
            BattleHelper.setChargeParams(stage, e2, duration, buff1, frequency, hit, 0.5f);
        }
    }
}
