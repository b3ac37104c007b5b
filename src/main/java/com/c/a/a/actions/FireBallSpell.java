/*
 * Rains fireballs while the spell lives. Every interval seconds apply spawns one fireball above
 * the top of the screen and aims it at a random point across the battlefield. Each fireball is a
 * rotated sprite with a constant velocity set through ComponentOffset. It also carries a motion
 * skill whose lifetime equals its travel time and which gets the spell's seed. begin zeroes the
 * timers and plays the launch sound. The spell deletes itself once elapsed exceeds lifetime.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Vector2;
import com.framework.core.service.ServiceLocator;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentEntityAttribute;
import com.privodex.game.motion.ComponentOffset;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.LayerSortSystem;

public class FireBallSpell extends SceneAction {
    public static int typeId = TypeIds.next();

    public float interval;
    public float lifetime;
    public long seed;

    private float spawnTimer;
    private float elapsed;

    public FireBallSpell() {
        this.type = typeId;
    }

    private void spawnFireBall(final Engine engine) {
        float sx = RandomUtil.randomInt(GameConfig.screenWidth);
        // The spawn point is anywhere across the screen width and between 0 and 100 units above
        // the top edge.
        float sy = RandomUtil.randomIntInRange(GameConfig.screenHeight, GameConfig.screenHeight + 100);
        float dx = RandomUtil.randomFloat(80, 1220);
        float dy = RandomUtil.randomFloat(BattleHelper.getDistanceByLine(3), BattleHelper.getDistanceByLine(1) + 100);
        float speed = RandomUtil.randomIntInRange(700, 1500);

        Entity thisEntity = EntityFactory.createSizedSprite(engine, sx,sy , "fire_ball", 120, 180, 34);
        ComponentSprite sprite = ResourceRegistry.spriteMapper.get(thisEntity);

        // Direction
        Vector2 vDst = new Vector2(dx, dy);
        vDst.sub(sx, sy);
        vDst.nor();
        // The sprite is turned to face along its flight direction; the extra 90 degrees is added
        // to the direction angle.
        sprite.rotation = vDst.angle() + 90;

        ComponentOffset move = engine.createComponent(ComponentOffset.class);
        // The normalised direction is scaled by speed, so the offset holds velocity in units per
        // second.
        move.offsetX = vDst.x * speed;
        move.offsetY = vDst.y * speed;
        thisEntity.addComponent(move);

        ComponentEntityAttribute skillData = engine.createComponent(ComponentEntityAttribute.class);
        // The lifetime is the travel time to the aim point. Example: a distance of 1000 at speed
        // 800 gives 1.25 s.
        skillData.setSkill(PoolFactory.createMotion(Vector2.dst(sx, sy, dx, dy) / speed, 43, seed, null));
        thisEntity.addComponent(skillData);

        // Effect
        ResourceRegistry.effectManager.add(thisEntity, "gp_spell");
    }

    @Override
    public void apply(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        elapsed += deltaTime;
        spawnTimer += deltaTime;

        if (spawnTimer > interval) {
            // Subtracting interval keeps the leftover time, so the spawn rate holds steady. At
            // most one fireball spawns per frame even after a long frame.
            spawnTimer -= interval;
            spawnFireBall(engine);
        }

        if (elapsed > lifetime) {
            thisEntity.deleteFromWorld();
        }
    }

    @Override
    protected void begin(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        elapsed = 0.0f;
        spawnTimer = 0.0f;

        MusicManager sound = ServiceLocator.instance().getInstance(MusicManager.class);
        sound.playSound("sfx_launch_fire_world.mp3");
    }
}
