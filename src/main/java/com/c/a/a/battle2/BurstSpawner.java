/*
 * Runs a timed scene effect. Each apply call advances its clocks, and every 0.8 seconds until one
 * second before lifetime ends it spawns eight randomly placed sprites and plays a skill action on
 * each entity in entities and on the main entity if it is active. During the final second the
 * spawned sprites have their fadeTime wound down, and once lifetime is passed the camera entity
 * given to apply is deleted. begin zeroes the clocks, and reset deletes every sprite this instance
 * spawned, so one instance can be run again.
 */
package com.c.a.a.battle2;

import static com.badlogic.gdx.math.MathUtils.random;

import com.badlogic.gdx.utils.Array;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Offset;
import com.privodex.game.system.LayerSortSystem;

public class BurstSpawner extends SceneAction {
    public static final int typeId = TypeIds.next();

    //参数
    public ImmutableBag<Entity> entities;
    /**
     * Total run time in seconds; spawning stops once elapsed + 1 reaches it, and the camera entity
     * is removed once elapsed exceeds it.
     */
    public float lifetime; //duration
    /**
     * Passed unchanged to ActionFactory.createAction for every skill effect this action plays.
     */
    public float interval;

    private float elapsed;
    private float spawnTimer;
    /**
     * Every sprite spawnDrops creates, kept so that the final fade and reset can reach them.
     */
    private Array<Entity> spawned = new Array<>();

    public BurstSpawner() {
        type = typeId;
    }

    /**
     * Creates two waves of four sprites, one per horizontal band (100–300, 400–600, 700–900,
     * 1000–1200), each with a random fadeTime of 0.2 to 0.7 and a negative Y offset; the second
     * wave starts lower, gets a smaller Y offset and also a random Z offset between -600 and 600.
     */
    private void spawnDrops(Engine engine) {
        float[] drops = new float[]{
                random(100, 300),
                random(400, 600),
                random(700, 900),
                random(1000, 1200)
        };
        for (int i = 0; i < drops.length; i++) {
            Entity drop = EntityFactory.createSizedSprite(engine, drops[i], random(750, GameConfig.screenHeight + 150), "drop_green", 35, 253, 66);

            ComponentSprite dropSprite = ResourceRegistry.spriteMapper.get(drop);
            dropSprite.fadeTime = random(0.2f, 0.7f);

            Offset offset = engine.createComponent(Offset.class);
            offset.offsetY = -random(400, 600);
            drop.addComponent(offset);
            spawned.add(drop);
        }

        drops = new float[]{
                random(100, 300),
                random(400, 600),
                random(700, 900),
                random(1000, 1200)
        };

        for (int i = 0; i < drops.length; i++) {
            Entity drop = EntityFactory.createSizedSprite(engine, drops[i], random(550, GameConfig.screenHeight), "fx_block_pt_green", 48, 48, 34);

            ComponentSprite dropSprite = ResourceRegistry.spriteMapper.get(drop);
            dropSprite.fadeTime = random(0.2f, 0.7f);

            Offset offset = engine.createComponent(Offset.class);
            offset.offsetY = -random(150, 300);
            offset.offsetZ = random(-600, 600);
            drop.addComponent(offset);
            spawned.add(drop);
        }
    }

    private void clearSpawned() {
        for (int i = 0; i < spawned.size; i++) {
            spawned.get(i).deleteFromWorld();
        }
        spawned.clear();
    }

    @Override
    public void apply(Engine engine, LayerSortSystem system, Entity camera, float deltaTime) {
        elapsed += deltaTime;
        spawnTimer += deltaTime;

        ServiceLocator.instance().getInstance(EventBus.class).post(1027, null);

        if (spawnTimer >= 0.8f) {
            // In the last second nothing more spawns and spawnTimer is not reduced, so it keeps
            // growing without firing another burst.
            if (elapsed + 1 < lifetime) {
                // Subtracting rather than zeroing keeps the overshoot, so a timer of 0.85 becomes
                // 0.05 and bursts stay on a 0.8 s rhythm despite uneven frame times.
                spawnTimer -= 0.8f;
                spawnDrops(engine);

                int count = entities.size();

                for (int i = 0; i < count; i++) {
                    Entity entity = entities.get(i);

                    BattleHelper.playSkillEffect(engine, entity, ActionFactory.createAction(interval));
                }

                // The main entity gets the same action only while it is set and active.
                if (GameState.mainEntity != null && GameState.mainEntity.isActive()) {
                    BattleHelper.playSkillEffect(engine, GameState.mainEntity, ActionFactory.createAction(interval));
                }


            }
        }

        // Within the last second, each live spawned sprite loses 0.7 × deltaTime of fadeTime per
        // call, clamped at zero.
        if (elapsed + 1 > lifetime) {
            for (int i = 0; i < spawned.size; i++) {
                Entity entity = spawned.get(i);
                if (entity != null && entity.isActive()) {
                    ComponentSprite pulseSprite = ResourceRegistry.spriteMapper.get(entity);
                    pulseSprite.fadeTime = Math.max(0f, pulseSprite.fadeTime - deltaTime * 0.7f);
                }
            }
        }
        ServiceLocator.instance().getInstance(EventBus.class).post(1027, null);

        if (elapsed > lifetime) {
            camera.deleteFromWorld();
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem system, Entity camera, float deltaTime) {
        elapsed = 0f;
        spawnTimer = 0;
    }

    @Override
    public void reset() {
        super.reset();
        clearSpawned();
    }
}
