/*
 * Runs a summon circle through three stages kept in stage: a 0.4 s fade-in, a 2 s hold in which
 * the spin rate keeps rising, and a 0.4 s fade-out that deletes the entity. At the end of the
 * hold, if the battle has started, it calls StageSpawnSystem.addTime for mission id 100 and
 * CombatEventSystem.setSpeedBoost for any other mission. begin replaces any previous sprite and
 * resets the stage and timers; reset deletes the sprite.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle2.CombatEventSystem;
import com.c.a.a.battle2.StageSpawnSystem;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.system.LayerSortSystem;

/** Summon circle — fades in, spins up and triggers the stage effect, then fades out */
public class SummonSkill extends SceneAction {
    public static final int skillId = TypeIds.next();

    public float spawnX, spawnY;
    Entity sprite;
    float spin;
    float stageTime;
    int stage;

    public SummonSkill() {
        type = skillId;
    }

    private void releaseSprite() {
        if (sprite != null) { sprite.deleteFromWorld(); sprite = null; }
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        stageTime += deltaTime;
        float progress;
        // Relies on begin having run, since the sprite is created there.
        ComponentSprite sprite1 = ResourceRegistry.spriteMapper.get(sprite);
        // Rotation grows by spin·deltaTime in every stage, so the circle keeps turning through the
        // fade-out at the rate reached in the hold.
        sprite1.rotation += (spin * deltaTime);
        switch (stage) {
            case 0: // Fade in
                progress = stageTime / 0.4f;
                if (progress < 1) {
                    sprite1.alpha = progress;
                } else {
                    // stageTime is zeroed only on the frame the stage changes, so each stage
                    // measures its own time from zero.
                    stageTime = 0;
                    sprite1.alpha = 1;
                    stage = 1;
                }
                break;
            case 1: // Hold and spin
                // The spin rate rises by 720 per second, so it is about 1440 when the 2 s hold
                // ends.
                spin += 720 * deltaTime;
                if (stageTime >= 2) {
                    stageTime = 0;
                    stage = 2;
                    BattleState gameStat = ServiceLocator.getInjector().getInstance(BattleState.class);
                    // If the battle has not started, the circle still moves on to fading out but
                    // triggers no effect.
                    if (gameStat.started) {
                        if (gameStat.missionData.id == 100) {
                            engine.getSystem(StageSpawnSystem.class).addTime();
                        } else {
                            CombatEventSystem warSystem = engine.getSystem(CombatEventSystem.class);
                            warSystem.setSpeedBoost();
                        }
                    }
                }
                break;
            case 2: // Fade out
                progress = stageTime / 0.4f;
                if (progress < 1) {
                    sprite1.alpha = 1 - progress;
                } else {
                    sprite1.alpha = 0;
                    // Only self is deleted here; the sprite is released by releaseSprite in reset
                    // or begin.
                    self.deleteFromWorld();
                }
                break;
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        stageTime = 0;
        spin = 0;
        releaseSprite();

        sprite = EntityFactory.createSizedSprite(engine, spawnX, spawnY, "sprite_summon", 227, 223, 34);
        ComponentSprite component = ResourceRegistry.spriteMapper.get(sprite);
        component.alpha = 0;
        stage = 0;

        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_twine_space.mp3");
    }

    @Override
    public void reset() {
        super.reset();
        releaseSprite();
    }
}
