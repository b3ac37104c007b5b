package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Offset;
import com.privodex.game.core.GameConfig;
import com.privodex.game.system.LayerSortSystem;

public class FireSpawner extends SceneAction{

    public static final int typeId = TypeIds.next();

    @SuppressWarnings("WeakerAccess")
    public FireSpawner() {
        type = typeId;
    }

    public float interval;
    public float spacing;
    private float timer;
    public float startX;
    public float limitX;
    public long damage;

    /**
     * Columns spawned so far. It sets each column's x as startX minus spacing times count.
     */
    private int count;

    private void spawnFire(Engine engine, float fx, int line) {
        float fy = GameConfig.baseY + BattleHelper.getDistanceByLine(line);
        float zy = BattleHelper.getDistanceByLine(line);

        Entity fire = EntityFactory.createSizedSprite(engine, fx, fy, "fx_vestige_park_fire", 178, 235, 18);
        Offset o = engine.createComponent(Offset.class);
        o.offsetY = -1300f;
        fire.addComponent(o);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // fy is baseY plus zy, so v is always -GameConfig.baseY and every line gets the same time.
        float v = zy - fy;

        // Example: baseY 260 gives 260 / 1300 = 0.2 seconds.
        float time = Math.abs(v / 1300f);

        ea.add(PoolFactory.createMotion(time, 58, damage, (Object) null));
        fire.addComponent(ea);

        ResourceRegistry.groupManager.add(fire, "gp_spell");
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        timer += delta;
        if (timer > interval) {
            // Reset to zero rather than reduced by interval, so time past the interval is dropped.
            timer = 0f;

            // Example: startX 800 and spacing 100 give columns at 800, 700, 600 and so on.
            float fx = startX - spacing * count;

            spawnFire(engine, fx, 1);
            spawnFire(engine, fx, 2);
            spawnFire(engine, fx, 3);

            count++;

            // The check runs after spawning, so the column below limitX still appears. With limitX
            // 550, columns at 800, 700, 600 and 500 are spawned before deletion.
            if (fx < limitX) {
                self.deleteFromWorld();
            }
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        timer = 0f;
        count = 0;
    }


}
