package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.game.data.SpriteInfo;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.LayerSortSystem;

/**
 * Throws the entity with a random velocity and lets it bounce on the floor
 * a few times ({@link #bounces}). The floor is at Y=40 and X is clamped to
 * [20..1260]. One second after it settles, the entity is marked active and
 * gets the action created from {@link #spriteInfo}.
 */
public class BounceAction extends SceneAction {
    public static final int typeId = TypeIds.next();

    /** Sprite data used to create the follow-up action */
    public SpriteInfo spriteInfo;

    /** When true, the entity is thrown higher and farther */
    public boolean farSpawn;

    private float timer;
    private int bounces = 3;

    public BounceAction() {
        type = typeId;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSort, Entity entity, float deltaTime) {
        Position position = ResourceRegistry.positions.get(entity);
        Offset offset = ResourceRegistry.offsets.get(entity);

        // Gravity of 1500 per second squared acts only while offsetY is non-zero, so a zeroed
        // offsetY keeps the entity at rest.
        if (offset.offsetY != 0.0f)
            offset.offsetY += -1500.0f * deltaTime;

        if (position.x < 20.0f)
            position.x = 20.0f;

        if (position.x > 1260.0f)
            position.x = 1260.0f;

        // Floor at y 40; horizontal offset is cleared on the first landing, so later bounces are
        // straight up.
        if (position.y <= 40.0f) {
            position.y = 40.0f;
            offset.offsetX = 0.0f;

            int bounceCount = bounces;

            if (bounceCount > 0) {
                bounceCount--;
                bounces = bounceCount;
                // With bounces at 3, landings set offsetY to 360, then 180, then 0, giving two
                // rebounds before it settles.
                offset.offsetY = bounceCount * 180;
            }
            else if (bounceCount == 0) {
                offset.offsetY = 0.0f;
                timer = timer + deltaTime;
                // Counts only frames spent at rest on the floor after the last bounce.
                if (timer > 1.0f) {
                    ResourceRegistry.bubbleGroup.get(entity).active = true;
                    ResourceRegistry.states.get(entity).add(PoolFactory.create(spriteInfo));
                    bounces = -1;
                }
            }
        }
    }

    /**
     * Sets initial random offset velocity based on {@link #farSpawn} and
     * resets the bounce counter and timer.
     */
    @Override
    protected void begin(Engine engine, LayerSortSystem layerSort, Entity entity, float deltaTime) {
        Offset offset = ResourceRegistry.offsets.get(entity);

        // farSpawn throws up with 500..1100 and sideways with 50..450 either way; otherwise
        // 500..800 and 30..80.
        if (farSpawn) {
            offset.offsetY = RandomUtil.randomIntInRange(500, 1100);

            int positionX = RandomUtil.randomIntInRange(50, 450);
            offset.offsetX = (RandomUtil.randomBoolean() ? 1 : -1) * positionX;
        }
        else {
            offset.offsetY = RandomUtil.randomIntInRange(500, 800);

            int positionX = RandomUtil.randomIntInRange(30, 80);
            offset.offsetX = (RandomUtil.randomBoolean() ? 1 : -1) * positionX;
        }

        // Counter and timer are reset here because apply() consumes them.
        bounces = 3;
        timer = 0.0f;
    }
}
