/*
 * Drives timed battle buffs described by BuffInfo. applyEffect runs when a buff starts: types 3
 * and 4 drop gems at the battle spawn point, and types 5 to 9 store a value in BattleState and
 * decorate defenders or the main entity. updateEffects reads the keys of BattleState.buffTimers on
 * each call and runs the tick for buff ids 5 to 9. Several ticks scale by engine.delta and post
 * event 1027 after changing values. removeEffect takes the decoration back off the same kind of
 * entities that applyEffect decorated.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntFloatMap;
import com.badlogic.gdx.utils.IntFloatMap.Keys;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.TaskProgress;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.game.data.BuffInfo;
import com.game.data.SpriteInfo;
import com.privodex.game.data.SpriteDef;
import com.privodex.game.motion.Measure;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.StatusSet;
import com.privodex.game.security.RandomUtil;

/**
 * buff效果的更新、產生與結束
 */
public class StatusEffectHelper {

    /**
     * 更新buff
     */
    public static void updateEffects(Engine engine) {
        // Each key of buffTimers is a buff id that selects both the BuffInfo in magicBubbles and
        // the tick to run. The timer values are not read here. Ids outside 5 to 9 are ignored, and
        // each tick runs once per call.
        final BattleState bs = ServiceLocator.injector().getInstance(BattleState.class);
        final GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        final IntFloatMap timers = bs.buffTimers;

        Keys iter = timers.keys();
        while (iter.hasNext) {
            int buff = iter.next();
            BuffInfo info = profile.magicBubbles.get(buff);
            switch (buff) {
                case 5:
                    triggerSDDD(engine, info);
                    break;
                case 6:
                    triggerYSCQ(engine, info);
                    break;
                case 7:
                    triggerZDJL(engine, info);
                    break;

                case 8:
                    triggerZZDJ(engine, info);
                    break;
                case 9:
                    triggerSGDL(engine, bs, info);
                    break;
            }
        }
    }

    /**
     * 產生buff
     */
    public static void applyEffect(Engine engine, BuffInfo info)
    {
        // Gems spawn at bs.spawnX and bs.spawnY. Case 3 drops a random count between param1 and
        // param2 with flag true. Case 4 drops exactly param1 gems with flag false. In both cases
        // the item id depends on player.inForeignLand.
        final BattleState bs = ServiceLocator.injector().getInstance(BattleState.class);
        float x = bs.spawnX;
        float y = bs.spawnY;
        int i, drops;

        switch (info.type) {
            case 3:
                drops = RandomUtil.randomIntInRange(info.param1, info.param2);
                GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                SpriteInfo mat = profile.items.get(profile.player.inForeignLand ? 1007 : 1001);
                for (i = 0; i < drops; ++i) {
                    EntityFactory.createGemDrop(engine, x, y, mat, true);
                }
                break;
            case 4:
                profile = ServiceLocator.injector().getInstance(GameProfile.class);
                mat = profile.items.get(profile.player.inForeignLand ? 1009 : 1002);
                for (i = 0; i < info.param1; ++i) {
                    EntityFactory.createGemDrop(engine, x, y, mat, false);
                }
                break;
            case 5: {
                profile = ServiceLocator.injector().getInstance(GameProfile.class);
                // Case 5 stores param1 under key 5, whereas cases 6 to 9 store param2 under their
                // type.
                bs.setValue(5, info.param1);
                SpriteDef decor = profile.decorators.get(info.buff);

                ImmutableBag<Entity> defenders = ResourceRegistry.defenderLayer;
                Entity be;
                int size = defenders.size();
                for (int i2 = 0; i2 < size; i2++) {
                    be = defenders.get(i2);
                    StatusSet mods = ResourceRegistry.statusGroup.get(be);
                    // The contains check means a defender that already carries this decoration is
                    // not given a second one. The decoration sits half the unit's drop height plus
                    // 10 above it.
                    if (!mods.contains(decor)) {
                        Entity de = EntityFactory.createDecoration(engine,
                                decor, be, 0, ResourceRegistry.dropGroup
                                .get(be).height / 2f + 10, -1, -1);
                        mods.add(decor, de);
                    }
                }
                break;
            }
            case 6: {
                bs.setValue(info.type, info.param2);

                ImmutableBag<Entity> defenders = ResourceRegistry.defenderLayer;
                profile = ServiceLocator.injector().getInstance(GameProfile.class);
                StatusSet mods;
                Position pe;
                Entity be;
                Entity de;

                SpriteDef decor = profile.decorators.get(info.buff);
                int size = defenders.size();
                for (int i2 = 0; i2 < size; i2++) {
                    be = defenders.get(i2);

                    pe = ResourceRegistry.positionGroup.get(be);
                    // Case 6 also plays fx_heal on every defender, decorated or not, and plays one
                    // healing sound after the loop.
                    EntityFactory.createEffectByName(engine, pe.x, pe.y, "fx_heal");

                    mods = ResourceRegistry.statusGroup.get(be);
                    if (!mods.contains(decor)) {
                        de = EntityFactory.createDecoration(engine, decor, be,
                                0, ResourceRegistry.dropGroup
                                .get(be).height / 2f + 10, -1, -1);
                        mods.add(decor, de);
                    }
                }
                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_healing.mp3");
                break;
            }

            case 7:
                // Cases 7 and 8 return before storing their value when there is no main entity.
                // They place the decoration half the height plus 50 above the main entity.
                if (null == GameState.mainEntity)
                    return;
                bs.setValue(info.type, info.param2);
                profile = ServiceLocator.injector().getInstance(GameProfile.class);
                Position pe = null;
                Entity de;
                StatusSet mods;
                SpriteDef decor = profile.decorators.get(info.buff);

                mods = ResourceRegistry.statusGroup.get(GameState.mainEntity);
                if (!mods.contains(decor)) {
                    float dy = ResourceRegistry.dropGroup
                            .get(GameState.mainEntity).height / 2f + 50;
                    de = EntityFactory.createDecoration(engine, decor,
                            GameState.mainEntity, 0, dy, -1, -1);
                    mods.add(decor, de);
                }
                break;

            case 8:
                if (null == GameState.mainEntity)
                    return;
                bs.setValue(info.type, info.param2);
                pe = ResourceRegistry.positionGroup.get(GameState.mainEntity);
                EntityFactory.createEffectByName(engine, pe.x, pe.y, "fx_heal");

                decor = ServiceLocator.injector().getInstance(GameProfile.class).decorators
                        .get(info.buff);
                mods = ResourceRegistry.statusGroup.get(GameState.mainEntity);
                if (!mods.contains(decor)) {
                    float dy = ResourceRegistry.dropGroup
                            .get(GameState.mainEntity).height / 2f + 50;
                    de = EntityFactory.createDecoration(engine, decor,
                            GameState.mainEntity, 0, dy, -1, -1);
                    mods.add(decor, de);
                }
                ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_healing.mp3");
                break;

            case 9:
                // Case 9 stores and decorates like case 5, but stores param2 and plays no effect
                // or sound.
                bs.setValue(info.type, info.param2);
                ImmutableBag<Entity> defenders = ResourceRegistry.defenderLayer;
                profile = ServiceLocator.injector().getInstance(GameProfile.class);
                decor = profile.decorators.get(info.buff);
                int size = defenders.size();
                Entity be;
                for (int i2 = 0; i2 < size; i2++) {
                    be = defenders.get(i2);
                    mods = ResourceRegistry.statusGroup.get(be);
                    if (!mods.contains(decor)) {
                        de = EntityFactory.createDecoration(engine,
                                decor, be, 0, ResourceRegistry.dropGroup
                                .get(be).height / 2f + 10, -1, -1);
                        mods.add(decor, de);
                    }
                }
                break;

        }
    }

    /**
     * 結束一個buff
     */
    public static void removeEffect(Engine engine, BuffInfo info) {
        // Types 5, 6 and 9 remove the decoration from every current defender. Types 7 and 8 remove
        // it from the main entity only when one exists. Other types change nothing.
        switch (info.type) {
            case 5:
            case 6:
            case 9:
                GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                SpriteDef modifierInfo = profile.decorators.get(info.buff);
                ImmutableBag<Entity> defenders = ResourceRegistry.defenderLayer;
                Entity be;
                int size = defenders.size();
                for (int i = 0; i < size; i++) {
                    be = defenders.get(i);
                    StatusSet mods = ResourceRegistry.statusGroup.get(be);
                    mods.remove(modifierInfo);
                }
                break;

            case 7:
            case 8:
                profile = ServiceLocator.injector().getInstance(GameProfile.class);
                modifierInfo = profile.decorators.get(info.buff);

                if (GameState.mainEntity != null) {
                    StatusSet mods = ResourceRegistry.statusGroup.get(GameState.mainEntity);
                    mods.remove(modifierInfo);
                }
                break;

        }
    }

    /**
     * 依經過時間增加防守方單位的數值
     */
    private static void triggerYSCQ(Engine engine, BuffInfo info) {
        ImmutableBag<Entity> defenders = ResourceRegistry.defenderLayer;
        Entity be;
        Measure m;

        // rate = param1 / (param2 * 100). Example: param1 20, param2 10 gives 0.02, about 2% of
        // value per second, compounding frame by frame. So value rises roughly param1 percent over
        // param2 seconds. param2 must be nonzero.
        float rate = info.param1 / (info.param2 * 100f);
        int size = defenders.size();
        for (int i2 = 0; i2 < size; i2++) {
            be = defenders.get(i2);
            m = ResourceRegistry.measureGroup.get(be);
            m.addValue(m.value * rate * engine.delta);
        }
        // The event is posted once per tick, even when there are no defenders.
        ServiceLocator.injector().getInstance(EventBus.class).post(1027, null);
    }

    /**
     * 依最大生命值比例增加主實體的回復加成
     */
    private static void triggerZDJL(Engine engine, BuffInfo info) {
        // Adds maxHp times param1 percent on every call, without scaling by delta, so the bonus
        // keeps growing while the buff lasts. With maxHp 2000 and param1 5, each call adds 100.
        if (GameState.mainEntity != null) {
            ActorState cc = ResourceRegistry.pageGroup.get(GameState.mainEntity);
            cc.healBonus += (ServiceLocator.injector().getInstance(com.c.a.a.battle.HeroStats.class).maxHp * info.param1) / 100f;
        }
    }

    /**
     * 依經過時間增加主實體的數值
     */
    private static void triggerZZDJ(Engine engine, BuffInfo info) {
        if (null == GameState.mainEntity)
            return;
        Measure m = ResourceRegistry.measureGroup.get(GameState.mainEntity);
        // Uses the same per-second rate as triggerYSCQ but only on the main entity's measure. With
        // param1 10 and param2 5 the value grows 2 percent per second.
        m.addValue(m.value * info.param1 / (info.param2 * 100f) * engine.delta);
        ServiceLocator.injector().getInstance(EventBus.class).post(1027, null);
    }

    /**
     * 推進所有進度，類型3000除外
     */
    private static void triggerSGDL(Engine engine, BattleState bs, BuffInfo info) {
        Array<TaskProgress> pg = bs.progressList;
        // avg is delta divided by param2, so each task gains target times delta over param2 and
        // covers its whole target in param2 seconds. For example, target 300 with param2 60 gains
        // 5 per second. Tasks of type 3000 are skipped, and progress is not capped here.
        final float avg = 1f / info.param2 * engine.delta;
        TaskProgress task;
        for (int i1 = 0; i1 < pg.size; ++i1) {
            task = pg.get(i1);
            if (task.typeId != 3000)
                task.progress += task.target * avg;
        }
        ServiceLocator.injector().getInstance(EventBus.class).post(1027, null);

    }

    /**
     * 依buff參數累加防守方單位的偏移值
     */
    private static void triggerSDDD(Engine engine, BuffInfo info) {
        ImmutableBag<Entity> defenders = ResourceRegistry.defenderLayer;
        Entity be;

        float damageFactor = info.paramf1;
        float defensePerSecond = info.paramf2;
        int speedStep = info.param2;

        final int size = defenders.size();
        for (int i2 = 0; i2 < size; i2++) {
            be = defenders.get(i2);
            ActorComponent c = ResourceRegistry.bulletGroup.get(be);
            // damageOffset gains damageFactor times the base damage on every call.
            c.damageOffset += c.randomSource.get() * damageFactor;
            // defenseOffset grows by defensePerSecond.
            c.defenseOffset += engine.delta * defensePerSecond;
            // speedOffset grows by param2 on every call, independent of delta.
            c.speedOffset += speedStep;
        }
    }

}
