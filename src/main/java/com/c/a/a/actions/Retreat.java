/*
 * Progress is kept in phase and elapsed, which begin sets up and apply advances. Each stage change
 * zeroes elapsed, so every stage times itself and any time left over from the previous frame is
 * dropped. begin also records the start x and clears what would compete with the sequence: it
 * removes SlideTo and WaterBoundEffect actions, sets the actor's dead flag to false, releases any
 * StopAtBlocker hold and calls setDelays on an active FreezeSkill. The return leg keeps the move
 * animation through the final pause.
 */
package com.c.a.a.actions;

import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.buff.FreezeSkill;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Retreat sequence: move to right edge (x=1120), pause 0.1s, return to left side
 * (x=180), pause 0.5s, finish.
 */
public class Retreat extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    /**
     * Both walks take 1.5 seconds whatever the distance, so speed varies: starting at x 400, the
     * outward walk covers 720 units at 480 units per second.
     */
    private static final float MOVE_DURATION = 1.5f;
    private static final float PAUSE_MID = 0.1f;
    private static final float PAUSE_END = 0.5f;
    private static final float EDGE_RIGHT = 1120;
    private static final float EDGE_LEFT = 180;

    /** 1=move right, 2=pause mid, 3=return left, 4=pause end */
    private int phase;
    private float elapsed;
    private float startX;

    public Retreat() {
        type = TYPE_ID;
    }

    @Override
    public void apply(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        elapsed += deltaTime;

        switch (phase) {
        case 1: {
            // Phase 1: Move to right edge
            float process = elapsed / MOVE_DURATION;
            Position pos = ResourceRegistry.positionMapper.get(entity);
            if (process < 1f) {
                // Movement is linear in time, with no easing.
                pos.x = startX + (EDGE_RIGHT - startX) * process;
            } else {
                pos.x = EDGE_RIGHT;
                phase = 2;
                elapsed = 0;
                AnimationComponent ac = ResourceRegistry.dropGroup.get(entity);
                ac.setAnimation(0, "idle", true);
            }
            break;
        }
        case 2:
            // Phase 2: Brief pause at right edge
            if (elapsed < PAUSE_MID) {
                // While pausing, apply returns without touching position or animation.
                return;
            }
            elapsed = 0;
            phase = 3;

            AnimationComponent ac = ResourceRegistry.dropGroup.get(entity);
            ac.setAnimation(0, "move", true);
            // The return leg starts from the entity's actual x rather than from EDGE_RIGHT.
            startX = ResourceRegistry.positionMapper.get(entity).x;
            break;
        case 3: {
            // Phase 3: Return to left edge
            float process = elapsed / MOVE_DURATION;
            Position pos = ResourceRegistry.positionMapper.get(entity);
            if (process < 1f) {
                pos.x = startX + (EDGE_LEFT - startX) * process;
            } else {
                pos.x = EDGE_LEFT;
                phase = 4;
                elapsed = 0;
            }
            break;
        }
        case 4:
            // Phase 4: Brief pause at left edge, then finish
            if (elapsed >= PAUSE_END) {
                finish(engine, sortSystem, entity, deltaTime);
            }
            break;
        }
    }

    @Override
    protected void begin(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        elapsed = 0;
        startX = ResourceRegistry.positionMapper.get(entity).x;
        phase = 1;

        // Play move animation (runs toward right edge)
        float rightDistance = EDGE_RIGHT - startX;
        float moveSpeed = 200f;
        AnimationComponent ac = ResourceRegistry.dropGroup.get(entity);
        // Animation speed is the distance divided by 200, but at least 1: from x 400 it is 3.6,
        // and from x 1000 the ratio 0.6 is raised to 1. A start right of 1120 also gives 1, and
        // phase 1 then walks left to 1120.
        ac.setAnimationWithSpeed(0, "move", true, Math.max(1f, rightDistance / moveSpeed));

        // Clear other movement actions
        ResourceRegistry.actionMapper.get(entity).removeType(SlideTo.TYPE_ID);
        ResourceRegistry.actionMapper.get(entity).removeType(WaterBoundEffect.typeId);
        ActorComponent aComp = ResourceRegistry.bulletGroup.get(entity);
        aComp.dead = false;

        // Clear StopAtBlocker holding if present
        StopAtBlocker blocker =
                (StopAtBlocker) BattleHelper.getStatusByType(entity, StopAtBlocker.TYPE_ID);
        if (blocker != null) {
            // With holding false, StopAtBlocker.apply no longer returns early.
            blocker.setHolding(false);
        }

        FreezeSkill freeze =
                (FreezeSkill) BattleHelper.getStatusEffect(entity, FreezeSkill.TYPE_ID);
        if (freeze != null) {
            freeze.setDelays();
        }
    }
}
