/*
 * Moves an entity from a start point to a target point over phaseDuration seconds with an
 * accelerating ease. On arrival it deals damage and knockback to every entity of targetGroup
 * within hitRadius of the target point and posts event 1021. It then waits 0.5 s in phase 3 and
 * deletes the entity. begin places the entity at the start point and sets phase 2; phases 0 and 1
 * match no case.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/** Sword strike — two phases: travel → recover.
 *  Damages all enemies in hit radius at the end of travel. */
public class SwordSkill extends SceneAction {
    public static final int skillId = TypeIds.next();

    public float startX, startY;
    public float targetX, targetY;
    public float hitRadius;
    public float phaseDuration;
    public long damage;
    public float knockback;
    public int targetGroup;

    private int phase;
    /**
     * Seconds spent in the current phase. Dividing it by phaseDuration gives progress: with
     * phaseDuration 0.8, phaseTime 0.4 gives 0.5.
     */
    private float phaseTime;

    public SwordSkill() {
        type = skillId;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        phaseTime += deltaTime;
        float progress = phaseTime / phaseDuration;

        Position pos = ResourceRegistry.positionMapper.get(self);

        switch (phase) {
            case 2: // Travel to target
                if (progress < 1) {
                    // pow3In gives 0.125 at progress 0.5, so by half time the sword has covered
                    // only an eighth of the distance and it speeds up towards the end.
                    float ease = Interpolation.pow3In.apply(progress);
                    pos.x = startX + (targetX - startX) * ease;
                    pos.y = startY + (targetY - startY) * ease;
                } else {
                    phase = 3;
                    phaseTime = 0;
                    // phaseDuration is overwritten with 0.5 here and begin does not restore it, so
                    // a reused instance keeps 0.5 unless the caller sets it again.
                    phaseDuration = 0.5f;
                    // Snaps to the exact target, because the last eased frame stops short of it.
                    pos.x = targetX;
                    pos.y = targetY;

                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_sword_attack4.mp3");
                    // Deal damage to targets in radius
                    ImmutableBag<Entity> enemies = BattleHelper.getTargetListByType(targetGroup);
                    if (enemies != null) {
                        // Comparing squared distances avoids a square root. With hitRadius 100, an
                        // enemy 99 units away is hit and one exactly 100 away is not.
                        float radiusSq = hitRadius * hitRadius;
                        EventDispatchSystem eventSystem = engine.getSystem(EventDispatchSystem.class);

                        for (int i = 0, size = enemies.size(); i < size; i++) {
                            Entity e = enemies.get(i);
                            Position ePos = ResourceRegistry.positionMapper.get(e);
                            if (Vector2.dst2(ePos.x, ePos.y, targetX, targetY) < radiusSq) {
                                MessageEvent event = MessageEvent.of(4);
                                event.set(self, e, damage, 2);
                                eventSystem.enqueue(event);

                                // Knockback
                                float h = ResourceRegistry.dropGroup.get(e).height;
                                // knockback is passed as the push amount, with half the target's
                                // height from dropGroup as the last argument.
                                BattleHelper.applyMoveEffect(engine, e, knockback, 0, h * 0.5f);
                            }
                        }
                    }

                    ServiceLocator.getInjector().getInstance(EventBus.class).post(1021, 1f);
                }
                break;

            case 3: // After strike - cooldown
                // phaseDuration is now 0.5, so the entity is deleted 0.5 s after the strike.
                if (progress >= 1f) {
                    self.deleteFromWorld();
                }
                break;
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        Position pos = ResourceRegistry.positionMapper.get(self);
        pos.x = startX;
        pos.y = startY;

        phaseTime = 0;
        phase = 2;
    }
}
