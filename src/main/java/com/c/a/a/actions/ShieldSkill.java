/*
 * Shows a seal shield sprite that grows in over half a second, pulses, and fades out over the last
 * second of duration. While it lasts, each apply lowers speedOffset and defenseOffset for every
 * entity in targetGroup and raises defenseOffset for each defender. This action owns the shield
 * entity: begin deletes any earlier shield and creates a new one, and reset deletes it. apply
 * deletes its own entity once the shield is inactive or duration has passed.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.system.LayerSortSystem;

/** Seal shield — while active, lowers the stats of one target group and raises those of the defenders */
public class ShieldSkill extends SceneAction {
    public static final int skillId = TypeIds.next();

    public float spawnX, spawnY;
    public float duration;
    public int targetGroup;
    public float attackPenalty;
    public float defenseBonus;
    public float drainRate;

    /**
     * Created in begin; releaseShield deletes it and sets the field back to null.
     */
    private Entity shield;
    private float fadeTimer;
    private float pulseTime;

    public ShieldSkill() {
        type = skillId;
    }

    private void releaseShield() {
        if (shield != null) {
            shield.deleteFromWorld();
            shield = null;
        }
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        fadeTimer += deltaTime;
        pulseTime += deltaTime;

        // If the shield was removed elsewhere, the action ends on the next frame without changing
        // any stats.
        if (shield == null || !shield.isActive()) {
            self.deleteFromWorld();
            return;
        }

        ComponentSprite spriteComp = ResourceRegistry.spriteMapper.get(shield);
        if (fadeTimer < 0.5f) {
            float scaleTime = fadeTimer / 0.5f;
            // pow2Out eases the scale from 1 to 10 over the first 0.5 s. At fadeTimer 0.25 the
            // eased value is 0.75, so the scale is 7.75.
            float scale = Interpolation.pow2Out.apply(scaleTime) * 9 + 1;
            spriteComp.scaleY = scale;
            spriteComp.scaleX = spriteComp.scaleY;
        } else {
            spriteComp.scaleY = 10;
            spriteComp.scaleX = 10;
        }

        // Affect targets
        ImmutableBag<Entity> targets = BattleHelper.getTargetListByType(targetGroup);
        if (targets != null) {
            for (int i = 0, size = targets.size(); i < size; i++) {
                Entity e = targets.get(i);
                ActorComponent data = ResourceRegistry.bulletGroup.get(e);
                // attackPenalty is subtracted once per frame and is not scaled by deltaTime, while
                // the defense drain is a per-second rate.
                data.speedOffset -= attackPenalty;
                data.defenseOffset -= drainRate * deltaTime;
            }
        }

        // Boost defenders
        ImmutableBag<Entity> defenders = ResourceRegistry.defenderLayer;
        for (int i = 0, size = defenders.size(); i < size; i++) {
            Entity defender = defenders.get(i);
            ActorComponent actor = ResourceRegistry.bulletGroup.get(defender);
            // Every defender gains defenseBonus per second on defenseOffset while the shield lasts.
            actor.defenseOffset += defenseBonus * deltaTime;
        }

        // Fading
        if (fadeTimer + 1 > duration) {
            // In the last second, alpha falls linearly from 1 to 0: with duration 5 and fadeTimer
            // 4.5, alpha is 0.5.
            float fadeOpacity = Math.max(0, duration - fadeTimer);
            ComponentSprite spriteComp2 = ResourceRegistry.spriteMapper.get(shield);
            spriteComp2.alpha = fadeOpacity;
        } else {
            float pulseProgress = pulseTime / 1;
            ComponentSprite spriteComp3 = ResourceRegistry.spriteMapper.get(shield);
            // Before that, alpha pulses as cos(π·t)·0.24 + 0.56, moving between 0.32 and 0.8 with
            // one full cycle every 2 s.
            spriteComp3.alpha = MathUtils.cos(pulseProgress * MathUtils.PI) * 0.8f * 0.3f + 0.56f;
        }
        // Only this action's entity is deleted here; the shield sprite is released through
        // releaseShield in reset or the next begin.
        if (fadeTimer > duration) {
            self.deleteFromWorld();
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        releaseShield();

        fadeTimer = 0;
        pulseTime = 0;

        shield = EntityFactory.createSizedSprite(engine, spawnX, spawnY, "fx_seal_shield", 80, 36, 34);
        ComponentSprite spriteComp = ResourceRegistry.spriteMapper.get(shield);
        spriteComp.alpha = 0.8f;
        // The sprite starts at alpha 0.8 with its own x set to 0 before the first apply.
        spriteComp.x = 0;

        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_two_punch_lightning.mp3");
    }

    @Override
    public void reset() {
        super.reset();
        releaseShield();
    }
}
