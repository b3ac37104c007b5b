/*
 * Moves a pickup right by riseSpeed units per second while it bobs 40 units either side of baseY,
 * and removes it when it reaches the counter label chosen by kind or passes x 1400. Reaching the
 * label also dispatches message 34 with owner as sender and the label as target. begin zeroes the
 * bob clock, so each run starts mid-swing.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.system.MessageEvent;
import com.game.data.Tower;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class BobbingPickup extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();
    public float baseX;
    public float baseY;
    public float riseSpeed;
    /** Selects the collect target: 1, 2 or 3; any other value has none */
    public int kind;
    /** Tower sent as the sender of the collect message */
    public Tower owner;
    private float time;

    public BobbingPickup() {
        type = TYPE_ID;
    }

    @Override
    public void apply(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        time += deltaTime;

        Position pos = ResourceRegistry.positionMapper.get(entity);
        pos.x += riseSpeed * deltaTime;
        // Two full bobs per second: at time 0.125 the sine argument is PI/2, giving baseY + 40,
        // and at 0.375 it gives baseY - 40.
        pos.y = baseY + 40f * MathUtils.sin(MathUtils.PI2 * time * 2f);

        com.artemis.Entity target = null;
        // Collection is tested at a point 29 units right of the pickup's x.
        float collectX = pos.x + 29f;

        switch (kind) {
        case 1:
            target = GameState.firstCounterLabel;
            break;
        case 2:
            target = GameState.secondCounterLabel;
            break;
        case 3:
            target = GameState.thirdCounterLabel;
            break;
        }

        // Without a target the pickup leaves only through the x 1400 check below, and no message
        // is sent.
        if (target != null && collectX > ResourceRegistry.positionMapper.get(target).x) {
            entity.deleteFromWorld();
            MessageEvent evt = MessageEvent.of(34);
            evt.sender = owner;
            evt.target = target;
            engine.getSystem(EventDispatchSystem.class).dispatch(evt);
        }

        if (pos.x > 1400f) {
            entity.deleteFromWorld();
        }
    }

    @Override
    protected void begin(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        time = 0;
    }
}
