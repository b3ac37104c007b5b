/*
 * Runs the same 0.8 s sprite bursts and final-second fade as BurstSpawner, with every sprite
 * tinted red. Instead of playing skill actions, it adds pulse to each listed entity's measure
 * component every interval seconds and then applies a talent upgrade to that entity. The camera
 * entity is deleted once lifetime passes; begin zeroes all three clocks and reset deletes the
 * spawned sprites.
 */
package com.c.a.a.battle2;

import static com.badlogic.gdx.math.MathUtils.random;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Offset;
import com.privodex.game.system.LayerSortSystem;
import com.privodex.game.effect.TypeIds;

public class DropBurstSpawner extends SceneAction {
    public static final int typeId = TypeIds.next();

    //参数
    public ImmutableBag<Entity> entities;
    public float lifetime; //duration
    public float interval;
    /**
     * Amount added per tick; it is cast to long, so 2.9 adds 2.
     */
    public float pulse; // pulse

    private float spawnTimer;

    private float elapsed;
    /**
     * Seconds since the last pulse; it is set back to zero rather than reduced, so leftover time
     * is dropped and ticks fall slightly later than exact multiples of interval.
     */
    private float sinceSpawn;
    /**
     * Every sprite spawnDrops creates, reached by the final fade and deleted on reset.
     */
    private Array<Entity> spawned = new Array<>();

    public DropBurstSpawner() {
        type = typeId;
    }

    /**
     * Same two four-sprite waves as BurstSpawner.spawnDrops, except each sprite's color is set to
     * red before its fadeTime.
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
            dropSprite.setColor(Color.RED);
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
            dropSprite.setColor(Color.RED);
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
        sinceSpawn += deltaTime;
        spawnTimer += deltaTime;

        if (spawnTimer >= 0.8f) {
            // No new sprites in the last second of lifetime; when the timer is reduced it keeps
            // the overshoot, so 0.85 becomes 0.05.
            if (elapsed + 1 < lifetime) {
                spawnTimer -= 0.8f;
                spawnDrops(engine);
            }
        }

        // Unlike spawning, pulses do not stop in the final second; with interval 1 and pulse 5,
        // each entity gains 5 about once per second.
        if (sinceSpawn > interval) {
            sinceSpawn = 0f;

            int count = entities.size();

            for (int i = 0; i < count; i++) {
                Entity entity = entities.get(i);

                ResourceRegistry.measureMapper.get(entity).addValue((long) pulse);

                BattleHelper.applyTalentUpgrade(entity);
            }
        }
        // In the last second, live spawned sprites lose 0.7 × deltaTime of fadeTime per call,
        // floored at zero.
        if (elapsed + 1 > lifetime) {
            for (int i = 0; i < spawned.size; i++) {
                Entity entity = spawned.get(i);
                if (entity != null && entity.isActive()) {
                    ComponentSprite pulseSprite = ResourceRegistry.spriteMapper.get(entity);
                    pulseSprite.fadeTime = Math.max(0f, pulseSprite.fadeTime - deltaTime * 0.7f);
                }
            }
        }

        if (elapsed > lifetime) {
            camera.deleteFromWorld();
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem system, Entity camera, float deltaTime) {
        elapsed = 0f;
        sinceSpawn = 0f;
        spawnTimer = 0;
    }

    @Override
    public void reset() {
        super.reset();
        clearSpawned();
    }
}
