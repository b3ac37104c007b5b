/*
 * Strikes a whole target group over and over. Every interval seconds it plays a sound, draws a 3
 * by 5 grid of lightning sprites, queues a damage message for each entity in the group and posts
 * event 1021. It deletes the entity once elapsed exceeds duration.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/** Lightning — strikes every target of a group at a fixed interval until the duration ends */
public class LightningSkill extends SceneAction {
    public static final int skillId = TypeIds.next();

    public long damage;
    public float duration;
    public int targetGroup;
    public float range;
    public float interval;

    private float elapsed;
    private float strikeTimer;

    public LightningSkill() {
        type = skillId;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        elapsed += deltaTime;
        strikeTimer += deltaTime;

        if (strikeTimer >= interval) {
            // Subtracting interval instead of zeroing keeps the leftover time, so strikes stay on
            // the interval grid. A frame longer than interval still fires only one strike.
            strikeTimer -= interval;

            ImmutableBag<Entity> enemies = BattleHelper.getTargetListByType(targetGroup);
            // If targetGroup gives no list, nothing is drawn or damaged, but the timers still
            // advance.
            if (enemies != null) {
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("hit_lightning.mp3");

                for (int y = 0; y < 3; y++) {
                    // Sprites are placed at x 280, 480, 680, 880, 1080 and at y 25, 110, 195.
                    float x = 280;
                    float py = y * 85 + 25;
                    for (int col = 0; col < 5; col++) {
                        EntityFactory.createInterpolatedSprite(engine, x, py, "fx_lightning1", 432, 520, 18, 0.4f, 0.1f, null);
                        x += 200;
                    }
                }

                EventDispatchSystem eventSystem = engine.getSystem(EventDispatchSystem.class);
                // Every entity in the group is hit whatever its position; range is not read here.
                for (int i = 0, size = enemies.size(); i < size; i++) {
                    Entity e = enemies.get(i);
                    MessageEvent event = MessageEvent.of(4);
                    event.set(self, e, damage, 1);
                    eventSystem.enqueue(event);
                }

                ServiceLocator.getInjector().getInstance(EventBus.class).post(1021, 0.4f);
            }
        }

        if (elapsed > duration) {
            self.deleteFromWorld();
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        elapsed = 0;
        // Starting at interval makes the first strike land on the first apply call. With interval
        // 1 and duration 3, strikes fall at about 0, 1, 2 and 3 s.
        strikeTimer = interval;
    }
}
