/*
 * Flies an orb from (startX, startY) to the orb counter label in duration seconds, reading the
 * label's position every frame so a moving label is still reached. Progress is eased with pow2Out
 * and raised by an arc that is zero at both ends. On arrival the orb is deleted, message 34 is
 * dispatched with owner as sender and the label as target, a recycle sound plays and an
 * fx_recycle_orb effect is applied to the label. If the label is null or inactive, the orb is
 * deleted with no message.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.game.data.Tower;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/**
 * Arcing orb recycling effect.
 */
public class OrbRecycle extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    /** Starting position */
    public float startX;
    public float startY;
    /** Movement duration in seconds */
    public float duration;
    /** Tower sent as the sender of the collect message */
    public Tower owner;
    private float elapsed;

    public OrbRecycle() {
        type = TYPE_ID;
    }

    @Override
    public void apply(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        elapsed += deltaTime;

        com.artemis.Entity target = GameState.orbCounterLabel;
        if (target == null || !target.isActive()) {
            entity.deleteFromWorld();
            return;
        }

        Position targetPosition = ResourceRegistry.positionMapper.get(target);
        Position pos = ResourceRegistry.positionMapper.get(entity);
        float targetX = targetPosition.x;
        float targetY = targetPosition.y;

        float t = elapsed / duration;
        float conversion = Interpolation.pow2Out.apply(t);

        if (t < 1f) {
            pos.x = startX + ((targetX - startX) * conversion);
            // The arc peaks 200 units above the straight path when the eased value is 0.5, which
            // pow2Out reaches at about t = 0.29, so the orb rises early and then drops onto the
            // label.
            pos.y = startY + ((targetY - startY) * conversion) + (MathUtils.sin(MathUtils.PI * conversion) * 200f);
        } else {
            entity.deleteFromWorld();

            MessageEvent evt = MessageEvent.of(34);
            evt.sender = owner;
            evt.target = target;
            engine.getSystem(EventDispatchSystem.class).dispatch(evt);

            com.framework.core.service.ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_recycle_orb.mp3");
            BattleHelper.applyStatusEffect(engine, target,
                    ActionFactory.create(0.7f, "fx_recycle_orb", 151, 151, 0f, 0f, false));
        }
    }

    @Override
    protected void begin(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        elapsed = 0;
    }
}
