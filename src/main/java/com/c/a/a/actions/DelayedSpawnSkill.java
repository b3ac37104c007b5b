/*
 * Spawns count monsters of type 44 at random moments within duration. begin draws count random
 * times up to duration and sorts them in ascending order. Each apply spawns at most one monster,
 * once the earliest remaining time has passed. The entity deletes itself once the list is empty or
 * duration is exceeded.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.utils.FloatArray;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.game.data.MonsterPhase;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.RewardSpawner;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.LayerSortSystem;

/** Delayed Spawn — spawns monsters of type 44 at random times and random x positions during its duration */
public class DelayedSpawnSkill extends SceneAction {
    public static final int skillId = TypeIds.next();

    public float duration;
    public long seedA;
    public long seedB;
    public float spawnRange;
    public int count;

    private float elapsed;
    private FloatArray spawnTimes = new FloatArray();

    public DelayedSpawnSkill() {
        type = skillId;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        elapsed += deltaTime;

        // A count of 0 deletes the entity on the first frame. A time drawn very close to duration
        // is dropped if elapsed passes duration first.
        if (elapsed > duration || spawnTimes.size == 0) {
            self.deleteFromWorld();
            return;
        }

        float nextSpawn = spawnTimes.get(0);
        // Because the list is sorted, only the first entry needs checking. Two times that fall in
        // the same frame spawn on consecutive frames.
        if (nextSpawn > elapsed) {
            return;
        }
        spawnTimes.removeIndex(0);

        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        int level = BattleHelper.rollSkillTier();
        // seedA and seedB are passed to createFixedItem to build the monster's data.
        MonsterPhase data = ServiceLocator.getInjector().getInstance(RewardSpawner.class).createFixedItem(44, seedA, seedB);

        // The x position is random between 1020 and the screen width.
        Entity alien = EntityFactory.createMonsterInLane(engine, RandomUtil.randomFloat(1020f, GameConfig.screenWidth),
                profile.monsters.get(44), data, 0, level);
        ResourceRegistry.dropGroup.get(alien).animationName = "appear";
        // The new monster starts with the appear animation and a 0.5 s delay action queued on it.
        ResourceRegistry.actionMapper.get(alien).add(PoolFactory.createDelay(0.5f));
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        elapsed = 0;
        spawnTimes.clear();

        for (int i = 0; i < count; i++) {
            spawnTimes.add(RandomUtil.randomFloatUpTo(duration));
        }
        spawnTimes.sort();
    }
}
