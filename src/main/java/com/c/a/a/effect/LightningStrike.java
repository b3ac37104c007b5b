/*
 * Chains a lightning hit from a moving effect's current point to the nearest living entity in its
 * target list, then moves the effect onto that entity. targetNearestEnemy picks the target and
 * hands it to strikeLightning. strikeLightning applies a status effect, plays sound and a hit
 * effect, queues a message event, adds experience and spawns a trail entity. Motion's x and y are
 * the shared state: they are read as the source and overwritten with the target position, so a
 * repeated call starts from the last entity hit.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.WhiteFlash;
import com.c.a.a.buff.ActionFactory;
import com.game.defense.core.component.TargetComponent;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.motion.Motion;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;

public class LightningStrike {

    /**
     * Squared distances from Vector2.dst2 are compared, which keeps the ordering without a square
     * root; for example, from (0,0) entities at (3,4) and (6,0) score 25 and 36, so the first
     * wins. The strict < keeps the earlier entry on a tie. If no living target exists, nothing is
     * struck and motion is left unchanged.
     */
    public static void targetNearestEnemy(Engine engine, Motion motion) {
        Entity target = null;
        float dist = Float.MAX_VALUE;
        float sourceX = motion.x;
        float sourceY = motion.y;
        Position targetPos;

        ImmutableBag<Entity> targets = motion.targets;
        int count = targets.size();
        for (int i = 0; i < count; i++) {
            Entity c = targets.get(i);
            // The first pass skips living entities that already carry the WhiteFlash status type,
            // so those are chosen only when nothing else is available.
            if (ResourceRegistry.actorMapper.get(c).isAlive() && !BattleHelper.hasStatusType(c, WhiteFlash.typeId)) {
                targetPos = ResourceRegistry.positions.get(c);
                float newDist = Vector2.dst2(sourceX, sourceY, targetPos.x, targetPos.y);
                if (newDist < dist) {
                    target = c;
                    dist = newDist;
                }
            }
        }

        // The fallback runs only if the first pass accepted no one, so dist is still
        // Float.MAX_VALUE and every living target is a candidate again.
        if (target == null) {
            count = targets.size();
            for (int i = 0; i < count; i++) {
                Entity c = targets.get(i);
                if (ResourceRegistry.actorMapper.get(c).isAlive()) {
                    targetPos = ResourceRegistry.positions.get(c);
                    float newDist = Vector2.dst2(sourceX, sourceY, targetPos.x, targetPos.y);
                    if (newDist < dist) {
                        target = c;
                        dist = newDist;
                    }
                }
            }
        }

        if (target != null) {
            targetPos = ResourceRegistry.positions.get(target);
            strikeLightning(engine, motion, target);
            motion.x = targetPos.x;
            motion.y = targetPos.y;
        }
    }

    /**
     * The source coordinates are captured before motion is overwritten, so the trail runs from the
     * old point to the selected entity.
     */
    private static void strikeLightning(Engine engine, Motion motion, Entity selected) {
        TrailBuilder trailComp = new TrailBuilder();
        Position targetPos = ResourceRegistry.positions.get(selected);
        float sourceX = motion.x;
        float sourceY = motion.y;
        float targetX = targetPos.x;
        float targetY = targetPos.y;
        // In mode 1 the effect is moved to the target before the status, sound, event and
        // experience steps; in other modes it moves only at the end.
        if (motion.mode == 1) {
            motion.x = targetX;
            motion.y = targetY;
        }

        BattleHelper.applyStatusEffect(engine, selected, ActionFactory.create5(1f));
        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("hit_lightning.mp3");

        EntityFactory.createEffectByName(engine, targetX, targetY, "hit_ell2");
        // Builds event type 4 with the motion's source, the struck entity, the motion timestamp
        // and 1, and enqueues it on the dispatch system instead of handling it here.
        MessageEvent evt = MessageEvent.of(4);
        evt.set(motion.source, selected, motion.timestamp, 1);
        engine.getSystem(EventDispatchSystem.class).enqueue(evt);
        BattleHelper.addExperience(motion.timestamp);
        motion.x = targetX;
        motion.y = targetY;
        // The trail uses lifetime 0.1, fade 0.5 and interval 0.11 in the builder's own units, with
        // a texture fetched from the shared asset loader.
        trailComp.setStart(sourceX, sourceY)
                .setEnd(targetX, targetY)
                .setTexture(ServiceLocator.getInjector().getInstance(AssetLoader.class)
                        .get("textures/light_test.png", Texture.class))
                .setLifetime(0.1f)
                .setFadeDuration(0.5f)
                .setInterval(0.11f);
        // The trail builder is attached through a TargetComponent on a fresh entity; addToWorld
        // registers the entity so world systems can pick it up.
        Entity e2 = engine.createEntity();
        TargetComponent j = engine.createComponent(TargetComponent.class);
        j.target = trailComp;
        e2.addComponent(j);

        e2.addToWorld();
    }
}
