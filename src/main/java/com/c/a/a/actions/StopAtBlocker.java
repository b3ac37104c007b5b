/*
 * apply picks a direction from the actor's animationId. Ids 1 and 3 move right, with the unit from
 * getSpecialTarget(hitCount) as the blocker; ids 2, 4 and 7 to 13 move left, with ac.owner as the
 * blocker; any other id stays put. In both directions speed is hitTotal + speedOffset, floored at
 * 0, times engine.delta, and limit caps how far the unit goes. After the move, apply keeps the
 * move animation while x changes and switches to idle only once a frame starts at limit.
 * setHolding(true) stops all of this until it is cleared or reset runs.
 */
package com.c.a.a.actions;

import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;
import com.privodex.game.security.UiUtils;

/**
 * Moves a unit toward {@code limit} unless it overlaps the unit in its way, and switches
 * between the idle and move animations accordingly.
 */
public class StopAtBlocker extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    /** Movement boundary */
    public float limit;
    private boolean holding;

    public StopAtBlocker() {
        type = TYPE_ID;
    }

    private void advance(com.ecs.Engine engine, ActorComponent ac, com.artemis.Entity entity, com.artemis.Entity defer) {
        Position pos = ResourceRegistry.positionMapper.get(entity);
        if (defer != null && defer.isActive()) {
            Position deferPos = ResourceRegistry.positionMapper.get(defer);
            AnimationComponent deferAComp = ResourceRegistry.dropGroup.get(defer);
            AnimationComponent entityAComp = ResourceRegistry.dropGroup.get(entity);
            // Blocked when the centres are closer than the two half widths combined: widths 100
            // and 60 give 80, so centres 70 apart stop the move.
            if (Math.abs(pos.x - deferPos.x) < deferAComp.width / 2 + entityAComp.width / 2) {
                return;
            }
        }

        // min keeps x at or left of limit: at x 990 with speed 300 and delta 0.05 the unit would
        // reach 1005 but stops at 1000.
        pos.x = Math.min(limit,
                pos.x + Math.max(0, ac.hitTotal + ac.speedOffset) * engine.delta);
    }

    private void retreat(com.ecs.Engine engine, ActorComponent ac, com.artemis.Entity entity, com.artemis.Entity defer) {
        boolean doRemove = true;
        Position pos = ResourceRegistry.positionMapper.get(entity);
        float speed = Math.max(0, ac.hitTotal + ac.speedOffset);
        if (defer != null && defer.isActive()) {
            Position deferPos = ResourceRegistry.positionMapper.get(defer);
            AnimationComponent deferAComp = ResourceRegistry.dropGroup.get(defer);
            AnimationComponent entityAComp = ResourceRegistry.dropGroup.get(entity);
            if (Math.abs(pos.x - deferPos.x) < deferAComp.width / 2 + entityAComp.width / 2) {
                return;
            }

            // A left-moving unit also waits when the swordman-tagged entity has the same hitCount,
            // overlaps it and lies to its left, unless that entity is the blocker already checked.
            // This check runs only when the blocker is active.
            com.artemis.Entity sword = ResourceRegistry.tagManager.getEntity("tg_swordman");
            if (sword != null && sword.isActive() && sword != defer) {
                ActorComponent swordAc = ResourceRegistry.bulletGroup.get(sword);
                if (swordAc.hitCount == ac.hitCount) {
                    AnimationComponent swordAComp = ResourceRegistry.dropGroup.get(sword);
                    Position swordPos = ResourceRegistry.positionMapper.get(sword);
                    float swordLeft = swordPos.x - swordAComp.width / 2;
                    float swordRight = swordLeft + swordAComp.width;
                    float selfLeft = pos.x - entityAComp.width / 2;
                    float selfRight = selfLeft + entityAComp.width;
                    if (UiUtils.rangesOverlap(swordLeft, swordRight, selfLeft, selfRight)
                            && pos.x > swordPos.x) {
                        doRemove = false;
                    }
                }
            }
        }

        if (doRemove) {
            // max keeps x at or right of limit, mirroring advance.
            pos.x = Math.max(limit, pos.x - engine.delta * speed);
        }
    }

    public void setHolding(boolean holding) {
        this.holding = holding;
    }

    @Override
    public void apply(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        ActorComponent ac = ResourceRegistry.bulletGroup.get(entity);
        int animationId = ac.animationId;
        if (holding) {
            return;
        }

        Position pos = ResourceRegistry.positionMapper.get(entity);
        float previousX = pos.x;
        boolean moved;
        switch (animationId) {
        case 1:
        case 3:
            advance(engine, ac, entity, BattleHelper.getSpecialTarget(ac.hitCount));
            // Compared with the x from before the move, so the frame that reaches limit still
            // counts as moved and shows the move animation; idle begins on the next frame.
            if (previousX == limit) {
                // Idle at the limit
                if (ac.owner == null) {
                    AnimationComponent aComp = ResourceRegistry.dropGroup.get(entity);
                    TrackEntry current = aComp.getTrack(0);
                    if (current != null && "idle".equals(current.getAnimation().getName())) {
                        return;
                    }
                    aComp.setAnimation(0, "idle", true);
                }
                return;
            }
            moved = previousX != pos.x;
            break;

        case 2:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            retreat(engine, ac, entity, ac.owner);
            if (previousX == limit) {
                // Idle at the limit
                if (ac.hitEffect == null) {
                    return;
                }
                AnimationComponent aComp = ResourceRegistry.dropGroup.get(entity);
                TrackEntry current = aComp.getTrack(0);
                if (current != null && "idle".equals(current.getAnimation().getName())) {
                    return;
                }
                aComp.setAnimation(0, "idle", true);
                return;
            }
            moved = previousX != pos.x;
            break;

        default:
            moved = false;
            break;
        }

        // A blocked unit does not move, so it keeps whatever animation it had rather than
        // switching to idle.
        if (moved) {
            AnimationComponent aComp = ResourceRegistry.dropGroup.get(entity);
            TrackEntry current = aComp.getTrack(0);
            // Checking the current track avoids calling setAnimation every frame for an animation
            // that is already playing.
            if (current != null && ac.moveAnimation.equals(current.getAnimation().getName())) {
                return;
            }
            aComp.setAnimation(0, ac.moveAnimation, true);
        }
    }

    @Override
    protected void begin(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        // No-op
    }

    @Override
    public void reset() {
        super.reset();
        holding = false;
    }
}
