package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorState;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Jump movement between lanes.
 * Moves the entity to the y position of {@link #lane} with a cubic-out easing over {@link #duration}.
 * Sets {@link ActorState#jumping} while airborne.
 */
public class LaneJumpAction extends SceneAction
{
    /** Unique type ID */
    public static final int typeId = TypeIds.next();

    /** Destination lane index */
    public int lane;

    /** Total animation duration in seconds */
    public float duration;

    /** Elapsed time since animation began */
    private float elapsed;

    /** Interpolation target value */
    private float targetY;

    /** Interpolation start value */
    private float startY;

    /** Last y value written to the position */
    private float currentY;

    public LaneJumpAction()
    {
        type = typeId;
    }

    /**
     * Sets the destination lane. If the lane changes, the remaining animation
     * time is skipped so the next update snaps the entity to the new lane.
     *
     * @param laneIndex destination lane (column) index
     */
    public void setLane(int laneIndex)
    {
        if (lane != laneIndex)
        {
            // Forcing elapsed to the full duration makes the next apply() see t >= 1, snap to the
            // new lane's y and finish, instead of easing from the old start toward a new target.
            elapsed = duration;
            lane = laneIndex;
            // Same formula as in begin(); keep the two in sync or a lane change lands at a
            // different height than a fresh jump.
            targetY = BattleHelper.getDistanceByLine(laneIndex) + 66.0f;
        }
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSort, Entity entity, float deltaTime)
    {
        elapsed += deltaTime;
        // A zero duration yields an infinite or NaN t, which fails the t < 1 test and finishes at
        // once.
        float t = elapsed / duration;
        float easedProgress = Interpolation.pow3Out.apply(t);

        Position position = ResourceRegistry.positions.get(entity);
        if (t < 1.0f)
        {
            float interpolatedY = startY + easedProgress * (targetY - startY);
            position.y = interpolatedY;
            currentY = interpolatedY;
        }
        else
        {
            position.y = targetY;
            currentY = targetY;

            // Lane and jumping flag change only on landing, so while airborne the state still
            // reports the old lane.
            ActorState actorState = ResourceRegistry.pageGroup.get(entity);
            actorState.lane = lane;
            actorState.jumping = false;
            finish(engine, layerSort, entity, deltaTime);
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSort, Entity entity, float deltaTime)
    {
        elapsed = 0.0f;
        // Starting from the current y lets a jump begin from wherever the entity is.
        startY = ResourceRegistry.positions.get(entity).y;
        targetY = BattleHelper.getDistanceByLine(lane) + 66.0f;
        BattleHelper.playAnimationLooped(entity, "jump", false, true, 1.5f);
        ResourceRegistry.pageGroup.get(entity).jumping = true;
    }
}
