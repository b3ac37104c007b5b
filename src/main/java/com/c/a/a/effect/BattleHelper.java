package com.c.a.a.effect;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.CalendarListener;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.system.MessageEvent;
import com.ecs.Engine;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.RenderLayer;
import com.privodex.game.core.TextProvider;
import com.privodex.game.data.SpriteDef;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Measure;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.StatusSet;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

import java.net.URI;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shared battle and game helpers: lanes and targets, status effects, damage, knock-back,
 * floating texts, battle totals, localized and formatted text, tips and the save-server requests.
 */
public final class BattleHelper {
    /** The save server's base address; the "game.server.url" system property overrides it. */
    public static final String SAVE_SERVER_URL = "http://www.game-server.example:8080/app/game/";
    /** The time server's address; the "game.time.url" system property overrides it (getTimeUrl). */
    public static final String TIME_SERVER_URL = "http://time-server.example:8080/app/getCurrTime";

    /** Event that shows a tip line (MainGame shows it on the HUD). */
    private static final int EVENT_TIP = 1031;
    private static final int EVENT_WAIT_SHOW = 10054;
    private static final int EVENT_WAIT_HIDE = 10055;

    /** Lane lines 1 (top) to 3 (bottom): the y a unit of that lane stands on. */
    private static final float[] LANE_Y = {140.0F, 230.0F, 140.0F, 50.0F};

    /** Time of the last server clock reading, in milliseconds. */
    public static long lastCheckTime;
    /** Shared layout for measuring label text. */
    public static final GlyphLayout textLayout = new GlyphLayout();

    private static long roundStart;
    private static long lastInput;

    private BattleHelper() {
    }

    // ---------------------------------------------------------------- lanes and targets

    private static boolean alive(Entity e) {
        return e != null && e.isActive();
    }

    private static int lane(int line) {
        return line >= 1 && line <= 3 ? line : 2;
    }

    /** The y of lane line 1 to 3; any other value gives the middle line. */
    public static float getDistanceByLine(int line) {
        return LANE_Y[lane(line)];
    }

    public static float laneY(int lane) {
        return getDistanceByLine(lane);
    }

    public static float getLanePosition(int lane) {
        return getDistanceByLine(lane);
    }

    /** The lane the oxhead takes: the given lane 1 to 3, or a random one for any other value. */
    public static int laneOf(int lane) {
        return lane >= 1 && lane <= 3 ? lane : MathUtils.random(1, 3);
    }

    /** A random lane 1 to 3. */
    public static int rollSkillTier() {
        return MathUtils.random(1, 3);
    }

    /** A random lane other than the given one. */
    public static int getTargetModeByFightline(int line) {
        int other = MathUtils.random(1, 2);
        return other >= lane(line) ? other + 1 : other;
    }

    /** The render layer of a defender on lane 1 to 3. */
    public static RenderLayer getFightlineSlot(int line) {
        switch (line) {
            case 1:
                return RenderLayer.FIGHTLINE_TOP_DEFENDER;
            case 3:
                return RenderLayer.FIGHTLINE_BOTTOM_DEFENDER;
            default:
                return RenderLayer.FIGHTLINE_MIDDLE_DEFENDER;
        }
    }

    /** The monsters on lane 1 to 3; any other value gives all monsters. */
    public static ImmutableBag<Entity> getLineTargets(int line) {
        switch (line) {
            case 1:
                return ResourceRegistry.topLayer;
            case 2:
                return ResourceRegistry.middleLayer;
            case 3:
                return ResourceRegistry.bottomLayer;
            default:
                return ResourceRegistry.alienLayer;
        }
    }

    public static ImmutableBag<Entity> getLineTargetsByIndex(int line) {
        return getLineTargets(line);
    }

    public static ImmutableBag<Entity> getTargetGroup(int line) {
        return getLineTargets(line);
    }

    public static ImmutableBag<Entity> getTargetListByType(int line) {
        return getLineTargets(line);
    }

    public static ImmutableBag<Entity> getEntitiesByType(int line) {
        return getLineTargets(line);
    }

    public static ImmutableBag<Entity> laneTarget(int lane) {
        return getLineTargets(lane);
    }

    /** Target kinds: 2 the monsters, any other kind the defenders. */
    public static ImmutableBag<Entity> getTargets(int kind) {
        return kind == 2 ? ResourceRegistry.alienLayer : ResourceRegistry.defenderLayer;
    }

    /** The last live entry of the list, or null. */
    public static Entity getLastTarget(ImmutableBag<Entity> targets) {
        for (int i = targets.size() - 1; i >= 0; i--) {
            if (alive(targets.get(i))) {
                return targets.get(i);
            }
        }
        return null;
    }

    /** The live entity with the smallest x, skipping {@code except}; null when none. */
    public static Entity findLeftmostTarget(ImmutableBag<Entity> targets, Entity except) {
        return findEdgeTarget(targets, except, 1);
    }

    /** The live entity with the largest x; null when none. */
    public static Entity getRightmostEdgeTarget(ImmutableBag<Entity> targets) {
        return findEdgeTarget(targets, null, -1);
    }

    /** The live entity, other than {@code except}, with the smallest x times {@code side}; null when none. */
    private static Entity findEdgeTarget(ImmutableBag<Entity> targets, Entity except, float side) {
        Entity best = null;
        float bestX = Float.MAX_VALUE;
        for (int i = 0, n = targets.size(); i < n; i++) {
            Entity e = targets.get(i);
            if (e != except && alive(e)) {
                float x = side * ResourceRegistry.positions.get(e).x;
                if (x < bestX) {
                    bestX = x;
                    best = e;
                }
            }
        }
        return best;
    }

    /** Monsters walk in from the right, so the frontmost one is the leftmost. */
    public static Entity getFrontmostTarget(ImmutableBag<Entity> targets) {
        return findLeftmostTarget(targets, null);
    }

    public static Entity findTargetIn(ImmutableBag<Entity> targets) {
        return findLeftmostTarget(targets, null);
    }

    /** The frontmost monster of the lane. */
    public static Entity findTargetInLane(int lane) {
        return findLeftmostTarget(getLineTargets(lane), null);
    }

    public static Entity findTargetByIndex(int lane) {
        return findTargetInLane(lane);
    }

    /**
     * The {@code preferred} entity while it is alive and in the group, else the group's frontmost
     * live entity.
     */
    public static Entity resolveLayer(ImmutableBag<Entity> group, Entity preferred) {
        if (alive(preferred) && group.contains(preferred)) {
            return preferred;
        }
        return findLeftmostTarget(group, null);
    }

    /** The target that the hero fighting on lane 1 to 3 attacks. */
    public static Entity getCurrentHeroTarget(int lane) {
        Entity target;
        switch (lane) {
            case 1:
                target = GameState.fontL;
                break;
            case 2:
                target = GameState.fontM;
                break;
            case 3:
                target = GameState.fontN;
                break;
            default:
                target = null;
        }
        return alive(target) ? target : findTargetInLane(lane);
    }

    /** The live entity of the list nearest to (x, y); null when none. */
    public static Entity findNearestAliveTarget(ImmutableBag<Entity> targets, float x, float y) {
        Entity best = null;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0, n = targets.size(); i < n; i++) {
            Entity e = targets.get(i);
            if (alive(e)) {
                Position p = ResourceRegistry.positions.get(e);
                float d = Vector2.dst2(x, y, p.x, p.y);
                if (d < bestDist) {
                    bestDist = d;
                    best = e;
                }
            }
        }
        return best;
    }

    /**
     * The opponent that the entity fights on {@code lane}: a monster's is the lane's defender, else
     * the hero; anyone else's is the lane's monster nearest to it.
     */
    public static Entity findTargetFor(Entity entity, int lane) {
        if (ResourceRegistry.alienLayer.contains(entity)) {
            Entity defender = findPet(lane);
            return defender != null ? defender : alive(GameState.fontE) ? GameState.fontE : null;
        }
        Position p = ResourceRegistry.positions.get(entity);
        return findNearestAliveTarget(getLineTargets(lane), p.x, p.y);
    }

    /**
     * The opponent of a monster that covers all lanes (a boss, actor state 3): the frontmost dragon
     * of any lane, else the hero.
     */
    public static Entity findUpperTarget(Entity entity) {
        Entity dragon = getRightmostEdgeTarget(ResourceRegistry.defenderLayer);
        return dragon != null ? dragon : alive(GameState.fontE) ? GameState.fontE : null;
    }

    /** The nearest monster on the lane below the entity's, or on its own lane at the bottom. */
    public static Entity findLowerTarget(Entity entity) {
        int lane = ResourceRegistry.bulletGroup.get(entity).hitCount;
        return findTargetFor(entity, Math.min(3, lane + 1));
    }

    /** The nearest monster on the entity's own lane. */
    public static Entity getNearestBehindTarget(Entity entity) {
        return findTargetFor(entity, ResourceRegistry.bulletGroup.get(entity).hitCount);
    }

    /** What stops a unit advancing on lane 1 to 3 (StopAtBlocker): the lane's frontmost monster. */
    public static Entity getSpecialTarget(int lane) {
        return findTargetInLane(lane);
    }

    /** The defender standing on lane 1 to 3, or null. */
    public static Entity findPet(int lane) {
        ImmutableBag<Entity> defenders = ResourceRegistry.defenderLayer;
        for (int i = 0, n = defenders.size(); i < n; i++) {
            Entity e = defenders.get(i);
            if (alive(e) && e != GameState.fontE && ResourceRegistry.bulletGroup.get(e).hitCount == lane) {
                return e;
            }
        }
        return null;
    }

    public static Entity getAlienTargetByIndex(int slot) {
        return findPet(slot);
    }

    public static Entity getRunningTargetByLine(int slot) {
        return findPet(slot);
    }

    /**
     * The dragon standing on lane {@code lane} (GameState.FIRST_SLOT to THIRD_SLOT) leaves the field,
     * so that refreshSlot places it again with the stats of now.
     */
    public static void resetSlot(int lane) {
        Entity e = findPet(lane);
        if (e != null) {
            ResourceRegistry.groupManager.remove(e, "gp_defender");
            e.deleteFromWorld();
        }
    }

    /** The lane's dragon of the running battle takes its lane again when none stands there, as when a level starts. */
    public static void refreshSlot(int lane) {
        int id = ServiceLocator.get().getInstance(BattleState.class).getSlot(lane);
        com.game.data.HeroConfig dragon = id == 0 ? null : profile().pets.get(id);
        if (dragon != null && findPet(lane) == null) {
            int level = Math.max(1, dragon.levelCounter.getValue());
            Engine engine = ServiceLocator.get().getInstance(com.c.a.a.assets.GameController.class).container;
            EntityFactory.createDefender(engine, 300.0F - lane * 40.0F, dragon, level, lane);
        }
    }

    /** After a hero artifact (type 1) changes: the hero's stats follow the new artifact bonuses. */
    public static void refreshArtifactEffects() {
        refreshCurrentTargetHp();
    }

    /** The name of the currency the swordsman's skills are bought with (longyu, as its icon is named). */
    public static String getCurrencyName() {
        return getText("longyu");
    }

    /** The defender on the field whose level data belongs to {@code hero}, or null. */
    public static Entity findTargetByMonster(com.game.data.HeroConfig hero) {
        ImmutableBag<Entity> defenders = ResourceRegistry.defenderLayer;
        for (int i = 0, n = defenders.size(); i < n; i++) {
            Entity e = defenders.get(i);
            if (alive(e)) {
                ActorComponent ac = ResourceRegistry.bulletGroup.get(e);
                if (ac.monsterAction != null && hero.levels.contains(ac.monsterAction, true)) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The nearest live entity ahead of {@code entity} (larger x) on the same lane, or null. */
    public static Entity findEntityAhead(Entity entity, int lane) {
        float x = ResourceRegistry.positions.get(entity).x;
        ImmutableBag<Entity> group = getLineTargets(lane);
        Entity best = null;
        float bestX = Float.MAX_VALUE;
        for (int i = 0, n = group.size(); i < n; i++) {
            Entity e = group.get(i);
            if (e != entity && alive(e)) {
                float ex = ResourceRegistry.positions.get(e).x;
                if (ex > x && ex < bestX) {
                    bestX = ex;
                    best = e;
                }
            }
        }
        return best;
    }

    /** The distance from the entity to the nearest other monster behind it, on its lane. */
    public static float getGapToNearestEnemy(Entity entity) {
        Entity ahead = findEntityAhead(entity, ResourceRegistry.bulletGroup.get(entity).hitCount);
        if (ahead == null) {
            return Float.MAX_VALUE;
        }
        return ResourceRegistry.positions.get(ahead).x - ResourceRegistry.positions.get(entity).x;
    }

    /** The x to cast at: the {@code rank}-th frontmost live entity of the group, or {@code fallback}. */
    public static float pickLineY(ImmutableBag<Entity> group, float rank, float fallback) {
        float[] xs = new float[group.size()];
        int n = 0;
        for (int i = 0; i < group.size(); i++) {
            if (alive(group.get(i))) {
                xs[n++] = ResourceRegistry.positions.get(group.get(i)).x;
            }
        }
        if (n == 0) {
            return fallback;
        }
        java.util.Arrays.sort(xs, 0, n);
        return xs[MathUtils.clamp((int) rank, 0, n - 1)];
    }

    /** A random live monster, or null. */
    public static Entity pickRandomAliveTarget() {
        return pickRandom(ResourceRegistry.alienLayer);
    }

    /** A random live entry of the list, or null. */
    public static Entity pickRandom(ImmutableBag<Entity> targets) {
        int n = targets.size();
        if (n == 0) {
            return null;
        }
        int start = MathUtils.random(n - 1);
        for (int i = 0; i < n; i++) {
            Entity e = targets.get((start + i) % n);
            if (alive(e)) {
                return e;
            }
        }
        return null;
    }

    /** The live entity whose box (animation size around its position) holds (x, y). */
    public static Entity findEntityAt(ImmutableBag<Entity> entities, float x, float y) {
        for (int i = entities.size() - 1; i >= 0; i--) {
            Entity e = entities.get(i);
            if (alive(e)) {
                Position p = ResourceRegistry.positions.get(e);
                AnimationComponent ac = ResourceRegistry.dropGroup.getSafe(e);
                float w = ac != null ? ac.width : 80.0F;
                float h = ac != null ? ac.height : 80.0F;
                if (Math.abs(x - p.x) <= w / 2.0F && Math.abs(y - p.y) <= h / 2.0F) {
                    return e;
                }
            }
        }
        return null;
    }

    /** A random point inside the rectangle. */
    public static Vector2 randomPointIn(Rectangle area) {
        return new Vector2(area.x + MathUtils.random(area.width), area.y + MathUtils.random(area.height));
    }

    // ---------------------------------------------------------------- status effects and actions

    /**
     * Runs a status effect on its entity through the entity's action list: setup and update
     * (its start) when added, test every frame until it returns true, then finish.
     */
    static final class StatusAction extends SceneAction {
        Effect effect;

        StatusAction wrap(Effect effect) {
            this.effect = effect;
            this.type = effect.getType();
            return this;
        }

        @Override
        protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
        }

        @Override
        public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
            if (effect.tick(engine, entity, dt)) {
                finish(engine, system, entity, dt);
            }
        }

        @Override
        public void onFinish(Engine engine, LayerSortSystem system, Entity entity, float dt) {
            effect.finish(engine, entity, dt);
        }

        @Override
        public void reset() {
            super.reset();
            if (effect != null) {
                effect.recycle();
                effect = null;
            }
        }
    }

    /**
     * Puts a status effect on the entity. An effect of the same type already running is set up
     * again (its timer restarts) and the new one goes back to its pool.
     */
    public static void applyStatusEffect(Engine engine, Entity entity, Effect effect) {
        EntityAttribute attributes = ResourceRegistry.attributes.getSafe(entity);
        if (attributes == null) {
            effect.recycle();
            return;
        }
        Effect running = getStatusEffect(entity, effect.getType());
        if (running != null) {
            running.setup(engine, entity, effect);
            effect.recycle();
            return;
        }
        // a new effect applies itself (update); setup merges a repeated one into the running one
        StatusAction action = PoolFactory.obtain(StatusAction.class).wrap(effect);
        effect.update(engine, entity, 0.0F);
        effect.setActive(true);
        attributes.add(action);
    }

    public static void addBuff(Engine engine, Entity entity, Effect effect) {
        applyStatusEffect(engine, entity, effect);
    }

    public static void playAttackEffect(Engine engine, Entity entity, Effect effect) {
        applyStatusEffect(engine, entity, effect);
    }

    public static void playSkillEffect(Engine engine, Entity entity, Effect effect) {
        applyStatusEffect(engine, entity, effect);
    }

    /** Adds a scene action to the entity's action list. */
    public static void attachAction(Engine engine, Entity entity, SceneAction action) {
        ResourceRegistry.attributes.get(entity).add(action);
    }

    /** The running status effect of that type on the entity, or null. */
    public static Effect getStatusEffect(Entity entity, int type) {
        SceneAction action = findAction(entity, type);
        return action instanceof StatusAction ? ((StatusAction) action).effect : null;
    }

    /** The entity's action of that type, or null. */
    public static SceneAction findAction(Entity entity, int type) {
        if (!alive(entity)) {
            return null;
        }
        EntityAttribute attributes = ResourceRegistry.attributes.getSafe(entity);
        return attributes == null ? null : attributes.getAction(type);
    }

    /** The entity's action or running status effect of that type, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T getStatusByType(Entity entity, int type) {
        SceneAction action = findAction(entity, type);
        if (action instanceof StatusAction) {
            return (T) ((StatusAction) action).effect;
        }
        return (T) action;
    }

    public static Object getComponent(Entity entity, int type) {
        return getStatusByType(entity, type);
    }

    public static Object findTargetByMonster(Entity entity, int type) {
        return getStatusByType(entity, type);
    }

    public static boolean hasStatusType(Entity entity, int type) {
        return findAction(entity, type) != null;
    }

    /** Removes the entity's action or status effect of that type; a status effect finishes first. */
    public static void takeStatusEffect(Entity entity, int type) {
        EntityAttribute attributes = ResourceRegistry.attributes.getSafe(entity);
        if (attributes != null) {
            SceneAction action = attributes.getAction(type);
            if (action instanceof StatusAction) {
                ((StatusAction) action).effect.finish(engineOf(entity), entity, 0.0F);
            }
            attributes.removeType(type);
        }
    }

    /** Runs {@code task} after {@code delay} seconds of game time. */
    public static void spawnDelayedAction(Engine engine, float delay, final Runnable task) {
        final Entity e = engine.createEntity();
        EntityAttribute attributes = engine.createComponent(EntityAttribute.class);
        attributes.add(PoolFactory.createDelayedCallbackAction(delay, new Runnable() {
            @Override
            public void run() {
                task.run();
                e.deleteFromWorld();
            }
        }));
        e.addComponent(attributes);
        e.addToWorld();
    }

    // ---------------------------------------------------------------- damage, healing, knock-back

    /** Sends a damage hit of {@code amount} from {@code source} to {@code target}. */
    private static void hit(Engine engine, Entity source, Entity target, long amount, int kind) {
        MessageEvent event = MessageEvent.of(4);
        event.set(source, target, amount, kind);
        engine.getSystem(EventDispatchSystem.class).enqueue(event);
    }

    /** Hits every live entity of the list within {@code radius} of (x, y). */
    public static void damageNearbyTargets(Engine engine, float x, float y, float radius, long damage,
            ImmutableBag<Entity> targets, int kind) {
        float r2 = radius * radius;
        for (int i = 0, n = targets.size(); i < n; i++) {
            Entity e = targets.get(i);
            if (alive(e)) {
                Position p = ResourceRegistry.positions.get(e);
                if (Vector2.dst2(x, y, p.x, p.y) <= r2) {
                    hit(engine, null, e, damage, kind);
                }
            }
        }
    }

    /**
     * Damage against the focused enemy of the focused lane is multiplied by the battle's focus
     * multiplier; any other target takes it as it is.
     */
    public static long applyHeroMultiplier(Entity target, long damage, int lane, BattleState state) {
        if (state.focusLane == lane && target != null && target == GameState.focusEnemy) {
            return (long) (damage * state.focusMultiplier);
        }
        return damage;
    }

    /** A value randomized by up to ten percent either way. */
    public static long randomizeAround(float value) {
        return (long) (value * MathUtils.random(0.9F, 1.1F));
    }

    public static long randomizeAround(long value) {
        return randomizeAround((float) value);
    }

    /** A reward multiplier of 1 to 3. */
    public static int rollCritMultiplier() {
        return MathUtils.random(1, 3);
    }

    /** Restores up to {@code amount} health to the entity, never past its maximum. */
    public static void healTarget(Engine engine, Entity entity, long amount) {
        Measure hp = ResourceRegistry.health.getSafe(entity);
        if (hp == null || amount <= 0) {
            return;
        }
        float before = hp.value;
        hp.value = Math.min(hp.max, hp.value + amount);
        long healed = (long) (hp.value - before);
        if (healed > 0) {
            Position p = ResourceRegistry.positions.get(entity);
            spawnHealText(engine, p.x, p.y + 40.0F, healed, Color.GREEN);
        }
    }

    /**
     * A shield on the target takes the damage first; returns what is left of it. The angle only
     * places the shield's flash.
     */
    public static float absorbDamage(Engine engine, Entity target, int angle, long damage) {
        ActorComponent ac = ResourceRegistry.bulletGroup.getSafe(target);
        if (ac == null || ac.shield <= 0) {
            return damage;
        }
        float absorbed = Math.min(ac.shield, damage);
        ac.shield -= absorbed;
        Position p = ResourceRegistry.positions.get(target);
        spawnFloatingText(engine, p.x + MathUtils.cosDeg(angle) * 30.0F, p.y + MathUtils.sinDeg(angle) * 30.0F,
                font(), "-" + formatLargeNumber((long) absorbed), Color.CYAN);
        return damage - absorbed;
    }

    /** Pushes the entity along x at {@code speed} units a second for {@code duration} seconds. */
    public static void applyShakeMotion(Engine engine, Entity entity, float speed, float duration) {
        if (!alive(entity) || ResourceRegistry.attributes.getSafe(entity) == null) {
            return;
        }
        ResourceRegistry.attributes.get(entity).add(PoolFactory.createKnockbackAction(0, speed * duration, duration));
    }

    public static void knockBack(Engine engine, Entity entity, float speed, float duration) {
        applyShakeMotion(engine, entity, speed, duration);
    }

    public static void knockback(Engine engine, Entity entity, float speed, float duration) {
        applyShakeMotion(engine, entity, speed, duration);
    }

    /** A short shake in place. */
    public static void applyShakeAction(Entity entity, float duration) {
        if (alive(entity) && ResourceRegistry.attributes.getSafe(entity) != null) {
            ResourceRegistry.attributes.get(entity).add(PoolFactory.createKnockbackAction(0, 0.0F, duration));
        }
    }

    public static void applyMoveEffect(Engine engine, Entity entity, Effect effect) {
        applyStatusEffect(engine, entity, effect);
    }

    /** Stuns the entity for {@code duration} seconds, its stars at (offsetX, offsetY). */
    public static void applyMoveEffect(Engine engine, Entity entity, float duration, float offsetX, float offsetY) {
        if (alive(entity)) {
            applyStatusEffect(engine, entity, com.c.a.a.buff.ActionFactory.create(duration, offsetX, offsetY));
        }
    }

    // ---------------------------------------------------------------- buff sprites

    private static Engine engineOf(Entity entity) {
        return (Engine) entity.getWorld();
    }

    /** Whether the entity already wears the decoration {@code def}. */
    public static boolean hasBuff(Entity entity, SpriteDef def) {
        StatusSet set = ResourceRegistry.statusGroup.getSafe(entity);
        return set != null && set.contains(def);
    }

    /** The entity's decoration {@code def}, added at (offsetX, offsetY) if it has none yet. */
    public static Entity getOrAddBuffSprite(Engine engine, Entity entity, SpriteDef def, float offsetX, float offsetY,
            int width, int height) {
        StatusSet set = ResourceRegistry.statusGroup.get(entity);
        if (set.contains(def)) {
            return set.get(def);
        }
        Entity sprite = EntityFactory.createDecoration(engine, def, entity, offsetX, offsetY, width, height);
        set.add(def, sprite);
        return sprite;
    }

    /** The decoration {@code def} centred on the entity at the given size. */
    public static Entity getOrAddBuffSpriteAt(Engine engine, Entity entity, SpriteDef def, int width, int height) {
        return getOrAddBuffSprite(engine, entity, def, 0.0F, 0.0F, width, height);
    }

    /** Puts the decoration {@code def} above the entity unless it already wears it. */
    public static void addBuffToTarget(Entity entity, SpriteDef def) {
        if (alive(entity) && def != null) {
            AnimationComponent ac = ResourceRegistry.dropGroup.getSafe(entity);
            float y = ac != null ? ac.height / 2.0F + 10.0F : 0.0F;
            getOrAddBuffSprite(engineOf(entity), entity, def, 0.0F, y, -1, -1);
        }
    }

    /** Names an item on the field with a label just above it. */
    public static Entity attachLabel(Engine engine, Entity entity, String text, Color color) {
        Position p = ResourceRegistry.positions.get(entity);
        Entity label = EntityFactory.createFloatingText(engine, p.x, p.y + 30.0F, 0.0F, text, assets().getSmallFont(), color);
        // Drops carry no attachments (EntityFactory gives them none): the label then stands alone.
        if (label != null && ResourceRegistry.attachments.getSafe(entity) != null) {
            ResourceRegistry.attachments.get(entity).attach(label);
        }
        return label;
    }

    // ---------------------------------------------------------------- battle side effects

    /** A spell hit staggers the enemy for its stagger time unless it is staggered already. */
    public static void tryStartAura(Engine engine, Entity enemy) {
        ActorComponent ac = ResourceRegistry.bulletGroup.getSafe(enemy);
        if (alive(enemy) && ac != null && ac.staggerTime > 0 && !hasStatusType(enemy, com.c.a.a.buff.WhiteFlash.typeId)) {
            applyStatusEffect(engine, enemy, com.c.a.a.buff.ActionFactory.create5(ac.staggerTime));
        }
    }

    public static void applyBuff(Engine engine, Entity entity, Effect effect) {
        applyStatusEffect(engine, entity, effect);
    }

    /**
     * Gives every defender a shield of {@code shield} for {@code duration} seconds, drawn as a
     * {@code width} x {@code height} grid of {@code count} cells.
     */
    public static void setChargeParams(Engine engine, Entity entity, float shield, float width, float height,
            float count, float duration) {
        ActorComponent ac = ResourceRegistry.bulletGroup.getSafe(entity);
        if (!alive(entity) || ac == null) {
            return;
        }
        ac.shield = Math.max(ac.shield, shield);
        applyStatusEffect(engine, entity, com.c.a.a.buff.ActionFactory.create(duration, "fx_shield", width, height));
    }

    /**
     * A spell that hits a reflecting enemy comes back: the defender of its lane (or the hero)
     * takes its damage, half of it for an upgraded spell.
     */
    public static void spawnReflexEffect(Engine engine, com.game.data.BulletData spell, Entity enemy, float x, float y,
            int lane, long damage, boolean upgraded) {
        Position p = ResourceRegistry.positions.get(enemy);
        EntityFactory.createEffectByName(engine, p.x, p.y, "fx_reflex");
        spawnFloatingText(engine, p.x, p.y + 40.0F, font(), getText("text_reflex"), Color.ORANGE);
        Entity victim = findPet(lane);
        if (victim == null) {
            victim = GameState.fontE;
        }
        if (alive(victim)) {
            hit(engine, enemy, victim, upgraded ? damage / 2 : damage, 2);
        }
    }

    /** Drains the gauge of every monster near the entity into its own. */
    public static void absorbNearbyGauge(Engine engine, Entity entity) {
        Measure own = ResourceRegistry.measureMapper.getSafe(entity);
        Position p = ResourceRegistry.positions.get(entity);
        ImmutableBag<Entity> monsters = ResourceRegistry.alienLayer;
        for (int i = 0, n = monsters.size(); i < n; i++) {
            Entity e = monsters.get(i);
            Measure gauge = ResourceRegistry.measureMapper.getSafe(e);
            if (e != entity && alive(e) && gauge != null) {
                Position q = ResourceRegistry.positions.get(e);
                if (Vector2.dst2(p.x, p.y, q.x, q.y) <= 200.0F * 200.0F) {
                    if (own != null) {
                        own.value = Math.min(own.max, own.value + gauge.value);
                    }
                    gauge.value = 0;
                }
            }
        }
    }

    /** A magic box with a buff drawn from the battle's bubble pool flies in. */
    public static void spawnMagicBox(Engine engine, Entity target) {
        com.game.data.BuffInfo buff = battle().getTarget();
        if (buff != null) {
            EntityFactory.createMagicBox(engine, buff);
        }
    }

    /** A tapped magic box bursts and its buff takes effect. */
    public static void handleBubbleTap(Engine engine, Entity bubble) {
        com.c.a.a.actions.BezierFlight flight = (com.c.a.a.actions.BezierFlight) findAction(bubble,
                com.c.a.a.actions.BezierFlight.typeId);
        if (flight != null && flight.linkedSprite != null) {
            Position at = ResourceRegistry.positions.get(bubble);
            battle().spawnX = at.x;
            battle().spawnY = at.y;
            StatusEffectHelper.applyEffect(engine, flight.linkedSprite);
        }
        playSound("sfx_bubble_burst.mp3");
        bubble.deleteFromWorld();
    }

    /** Keeps the talent-upgraded entity's pulse in step with its gauge. */
    public static void applyTalentUpgrade(Entity entity) {
        Measure gauge = ResourceRegistry.measureMapper.getSafe(entity);
        if (gauge != null && gauge.value > gauge.max) {
            gauge.value = gauge.max;
        }
    }

    /** The hero's stats again after a change: the hero target's health is brought to its new maximum. */
    public static void refreshCurrentTargetHp() {
        ServiceLocator.get().getInstance(com.c.a.a.battle.HeroStats.class).recompute();
    }

    public static void recalcHeroStats(Entity entity) {
        refreshCurrentTargetHp();
    }

    /** Ends an orb launch: the orbs go back to the board. */
    public static void endLaunch() {
        GameState.flagC = false;
    }

    /** The ox buff's special target goes away. */
    public static void releaseSpecialTarget() {
        if (alive(GameState.weakPoint)) {
            GameState.weakPoint.deleteFromWorld();
        }
        GameState.weakPoint = null;
    }

    /** The ox buff's special target, made at (x, y) when there is none. */
    public static Entity getOrCreateWeakTarget(Engine engine, float x, float y) {
        if (!alive(GameState.weakPoint)) {
            GameState.weakPoint = EntityFactory.createSizedSprite(engine, x, y, "weak_point", 64, 64, 34);
        }
        return GameState.weakPoint;
    }

    /** A rock hit lengthens the skill's wait: {@code count} hits over {@code delay}. */
    public static void scheduleDelay(int count, long delay) {
        battle().attackTimer += delay / 1000.0F;
    }

    public static void configureEngine() {
        // as the pause menu's exit: the battle is left and the chapters' screen comes up
        ServiceLocator.get().getInstance(com.c.a.a.assets.GameController.class).systemRegistry.dispatch(MessageEvent.of(20));
        ServiceLocator.get().getInstance(EventBus.class).post(1024, null);
    }

    public static void prepareBattle() {
        GameState.inputBlocked = false;
        markRoundStart();
    }

    /** Whether no battle is running, so a new one may start. */
    public static boolean isReady() {
        return !battle().started;
    }

    /** A battle is locked while the device clock cannot be trusted (no server time yet). */
    public static boolean isBattleLocked() {
        return lastCheckTime == 0;
    }

    /**
     * Starts a chapter at a stage: its wave table and music are loaded, then the battle starts
     * as the dialogs start it (event 3 with the chapter id and stage).
     */
    public static void startChapterWithCheck(com.game.data.ChapterInfo chapter, int stage) {
        if (chapter == null || battle().started) {
            return;
        }
        AssetLoader assets = assets();
        com.c.a.a.loader.DataLoaderParameters params = new com.c.a.a.loader.DataLoaderParameters();
        params.dataKey = chapter.id;
        assets.load(String.format(Locale.ROOT, "data/chapter_wave%d.json", chapter.id), com.game.data.ChapterWaveTable.class, params);
        if (chapter.bgm != null) {
            assets.load(chapter.bgm, com.badlogic.gdx.audio.Music.class);
        }
        assets.finishLoading();
        if (chapter.bgm != null) {
            ServiceLocator.get().getInstance(MusicManager.class).playMusic(assets.get(chapter.bgm, com.badlogic.gdx.audio.Music.class));
        }
        // The save is marked synced, then the battle starts (message 3) on the battle screen (1008).
        new ServerSyncTask(chapter, stage).run();
        // As MusicStartTask follows a start: the chapter's scene (whose transition refreshes the
        // battle HUD) and the dragon slots.
        EventBus bus = ServiceLocator.get().getInstance(EventBus.class);
        bus.post(1043, chapter.sceneId);
        bus.post(1027, chapter.sceneId);
    }

    // ---------------------------------------------------------------- player and economy

    private static com.c.a.a.assets.GameProfile profile() {
        return ServiceLocator.get().getInstance(com.c.a.a.assets.GameProfile.class);
    }

    public static String getHeroName() {
        String name = profile().player.heroName;
        return name == null || name.isEmpty() ? getLocalizedText("text_hero_name") : name;
    }

    public static String getPlayerName() {
        return getHeroName();
    }

    public static void setUserName(String name) {
        profile().player.heroName = name;
    }

    /** 1 desktop, 2 iOS, 3 Android, 0 any other. */
    public static int getPlatform() {
        switch (Gdx.app.getType()) {
            case Desktop:
                return 1;
            case iOS:
                return 2;
            case Android:
                return 3;
            default:
                return 0;
        }
    }

    /** The money ledgers agree with the balances; a mismatch shows a tip. */
    public static boolean checkCurrencyConsistency() {
        if (profile().player.isStateConsistent()) {
            return true;
        }
        showTip(getLocalizedText("tip_currency_value_inconsist"));
        return false;
    }

    /** Reports changed data files; the game treats them as invalid. */
    public static void sendDeviceInfoAndCrash(String message) {
        Gdx.app.error("Game", message);
        showTip(getLocalizedText("tip_game_data_invalidate"));
    }

    /**
     * Raises the hero {@code levels} levels, paying each level's price, less the artifacts'
     * discount, in the coins the stages pay; the price is the one HeroPanel shows.
     */
    public static boolean levelUpHero(int levels) {
        com.c.a.a.battle.SaveData player = profile().player;
        com.c.a.a.battle.HeroStats stats = ServiceLocator.get().getInstance(com.c.a.a.battle.HeroStats.class);
        float decrease = ServiceLocator.get().getInstance(com.c.a.a.battle.ArtifactStats.class).heroLevelupMoneyDecrease;
        int level = player.getHeroLevel();
        float cost = 0;
        for (int i = 0; i < levels; i++) {
            if (stats.getStage(level + i + 1) == null) {
                return false;
            }
            cost += stats.getStage(level + i).levelupMoney * (1 - decrease);
        }
        if (!player.spendMoney((long) cost, 5)) {
            return false;
        }
        player.addHeroLevel(levels);
        if (!player.inForeignLand) {
            levelFieldHero(player.getHeroLevel());
        }
        stats.recompute();
        ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
        return true;
    }

    /** Raises the swordsman of the foreign land {@code levels} levels, paid in the foreign land's silver coins. */
    public static boolean levelUpPremiumHero(int levels) {
        com.c.a.a.battle.SaveData player = profile().player;
        com.c.a.a.battle.HeroStats stats = ServiceLocator.get().getInstance(com.c.a.a.battle.HeroStats.class);
        int level = player.swordman.getLevel();
        long cost = 0;
        for (int i = 0; i < levels; i++) {
            if (stats.getReward(level + i + 1) == null) {
                return false;
            }
            cost += stats.getReward(level + i).levelupExp;
        }
        if (!player.spendCoin(cost, 5)) {
            return false;
        }
        player.swordman.setLevel(level + levels);
        // in the foreign land the hero stands at the swordsman's level (EntityFactory.createHeroClone)
        if (player.inForeignLand) {
            levelFieldHero(level + levels);
        }
        stats.recompute();
        ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
        return true;
    }

    /**
     * The hero on the field strikes with level {@code level}'s data, and its health (the level's
     * hp times the bonuses createHero gave it) grows as the level's hp does.
     */
    public static void levelFieldHero(int level) {
        if (alive(GameState.fontE)) {
            com.game.defense.core.component.ActorState hero = ResourceRegistry.pageGroup.get(GameState.fontE);
            com.game.data.PetLevel next = profile().heroConfig.get(level);
            com.privodex.game.component.Health health = ResourceRegistry.healthMapper.get(GameState.fontE);
            float growth = (float) next.hp / hero.levelData.hp;
            health.max *= growth;
            health.current *= growth;
            hero.levelData = next;
        }
    }

    public static boolean unlockHeroSkill(int levels) {
        return levelUpPremiumHero(levels);
    }

    /** Raises an artifact one level and applies the artifacts' bonuses again. */
    public static void applyUpgrade(com.game.data.HeroInfo artifact) {
        artifact.level++;
        upgradeArtifact(artifact.id);
    }

    public static void applyUpgrade(com.game.data.SwordmanSkillInfo artifact) {
        upgradeArtifact(artifact.type);
    }

    private static void upgradeArtifact(int id) {
        com.privodex.game.security.ObfuscatedInt level = profile().player.artifacts.get(id);
        if (level == null) {
            profile().player.artifacts.put(id, new com.privodex.game.security.ObfuscatedInt(1));
        } else {
            level.increment(1);
        }
        ServiceLocator.get().getInstance(com.c.a.a.battle.ArtifactStats.class).applyArtifacts();
    }

    public static int getEpicArtifactMaxLevel(int id) {
        com.game.data.ArtifactInfo info = profile().epicArtifacts.get(id);
        return info == null ? 0 : info.maxLevel;
    }

    /** The icon of the epic artifact; an id the table lacks (the main dialog's empty cards, 0) gets icon_epic_<id>. */
    public static String getEpicArtifactKey(int id) {
        com.game.data.ArtifactInfo info = profile().epicArtifacts.get(id);
        return info == null ? "icon_epic_" + id : info.icon;
    }

    /** The level cost of one level of {@code unit}: its next level's price; -1 at the top level. */
    public static long calcOfflineIncome(com.game.data.HeroConfig unit) {
        com.game.data.HeroLevel next = unit.getNextLevel();
        if (next == null) {
            return -1;
        }
        float decrease = ServiceLocator.get().getInstance(com.c.a.a.battle.ArtifactStats.class).petLevelupMoneyDecrease;
        return (long) (next.lockUntil * (1.0F - decrease));
    }

    public static long calcTradeValue(com.game.data.HeroConfig unit, com.game.data.HeroConfig trade) {
        return calcOfflineIncome(unit);
    }

    /** The price of the next ten levels of {@code unit}; 0 when fewer than ten are left. */
    public static long calcUpgradeCost(com.game.data.HeroConfig unit, com.game.data.HeroConfig trade) {
        return ServiceLocator.get().getInstance(com.c.a.a.battle.HeroStats.class)
                .sumDamageWindow(unit.monsterId, unit.levelCounter.getValue() + 1);
    }

    /** Farming: the chapter's farming rate times the dragon's damage over {@code minutes}. */
    public static long calcStageReward(com.game.data.ChapterInfo chapter, com.game.data.HeroConfig dragon, int minutes) {
        long perMinute = Math.min(chapter.farmingMaxDps, chapter.farmingDps + dragon.getIncomePerTick());
        return perMinute * minutes;
    }

    /**
     * The coins a shop coin pack gives, and the full offline reward (OfflineRewardsDialog, after
     * 960 minutes away): a polynomial in the player's level of its land, rounded; at level 10 it
     * is 100000 + 100000 + 1000 + 50 + 10 + 0.1 + 0.013, giving 201060. Known before any battle.
     */
    public static long calcMaxOfflineReward() {
        com.c.a.a.battle.SaveData player = profile().player;
        int playerLevel = player.getLevel(player.inForeignLand);
        return Math.round((double)(100000 + 10000 * playerLevel) + 10.0D * Math.pow((double)playerLevel, 2.0D) + (double)5.0E-4F * Math.pow((double)playerLevel, 5.0D) + (double)1.0E-5F * Math.pow((double)playerLevel, 6.0D) + (double)1.0E-8F * Math.pow((double)playerLevel, 7.0D) + (double)1.3E-10F * Math.pow((double)playerLevel, 8.0D));
    }

    /** The silver a pink-diamond pack gives: one hour of the battle's income. */
    public static long calcEndgameReward() {
        return battle().getIncome() * 3600;
    }

    /** The forge progress a purchase adds. */
    public static long calcStageRewardTotal() {
        return Math.max(1, battle().getBaseIncome() * 60);
    }

    /** Coins for a picked-up coin: ten seconds of income. */
    public static long calcPointReward() {
        return Math.max(1, battle().getIncome() * 10);
    }

    public static long calcPowerRating() {
        return Math.max(1, battle().getBaseIncome() * 10);
    }

    public static long calcPassiveDamage() {
        return Math.max(1, battle().getBonusIncome() * 10);
    }

    /** Diamonds for an incubation cost: one per 100 coins, at least one. */
    public static int calcWaveCount(int cost) {
        return Math.max(1, (cost + 99) / 100);
    }

    /** Total experience needed for {@code level}: 100 per level squared; -1 past level 200. */
    public static int getExpRequired(int level) {
        if (level > 200) {
            return -1;
        }
        return (level - 1) * (level - 1) * 100;
    }

    public static int getLevelByExp(int exp) {
        int level = 1;
        while (level < 200 && getExpRequired(level + 1) <= exp) {
            level++;
        }
        return level;
    }

    /** Collects the farms that are done; false when none was. */
    public static boolean collectOfflineRevenue(long time) {
        return profile().player.advanceChapters(getDayOfYear(time));
    }

    public static boolean autoUnlockStages(long time, boolean paid) {
        return collectOfflineRevenue(time);
    }

    /** The six days' rewards are not all claimed yet (DayRewardPage removes the box after the sixth). */
    public static boolean hasUnclaimedReward() {
        return profile().player.dayRewardCount < 6;
    }

    /** The swipe-rate badge for a combo of {@code count}: none below 10. */
    public static String getSwipeRateImage(int count) {
        if (count >= 100) {
            return "swipe_rate_s";
        } else if (count >= 50) {
            return "swipe_rate_a";
        } else if (count >= 20) {
            return "swipe_rate_b";
        } else if (count >= 10) {
            return "swipe_rate_c";
        }
        return null;
    }

    public static String getChapterTitle(com.game.data.ChapterInfo chapter) {
        return chapter.id % 100 + ". " + getLocalizedText(chapter.name);
    }

    public static String buildGemTip(com.c.a.a.battle.GemInfo gem) {
        com.game.data.ItemInfo info = profile().gemNames.get(gem.nameId);
        return info == null ? "" : getLocalizedText(info.name);
    }

    public static String buildSkillTip(com.game.data.CharacterStats skill) {
        return getFormattedText("tip_skill_stats", skill.hp, skill.dmg, skill.criDmg, skill.criChance, skill.agility);
    }

    // ---------------------------------------------------------------- purchases

    /** Buys {@code item}: the player picks how to pay, then the platform takes the payment. */
    public static void dispatchRewardEvent(com.game.data.StoreItem item) {
        ServiceLocator.get().getInstance(com.c.a.a.assets.GameController.class).screen.getUi().showPayMethod(item);
    }

    public static void startPurchase(com.game.data.StoreItem item) {
        dispatchRewardEvent(item);
    }

    /** After a verified purchase: the grant, the tip and the refresh run on the game loop. */
    public static void postToGameLoop(final com.game.data.StoreItem item) {
        ServiceLocator.get().getInstance(EventBus.class).post(1071, new PurchaseRewardTask(item));
        ServiceLocator.get().getInstance(EventBus.class).post(1071, new Runnable() {
            @Override
            public void run() {
                showTip(getFormattedText("tip_get_something", getLocalizedText(item.name)));
                ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
            }
        });
    }

    /** A copy of a store transaction, kept until the game can handle it. */
    public static com.badlogic.gdx.pay.Transaction copyTransaction(com.badlogic.gdx.pay.Transaction t) {
        com.badlogic.gdx.pay.Transaction copy = new com.badlogic.gdx.pay.Transaction();
        copy.setIdentifier(t.getIdentifier());
        copy.setStoreName(t.getStoreName());
        copy.setOrderId(t.getOrderId());
        copy.setRequestId(t.getRequestId());
        copy.setUserId(t.getUserId());
        copy.setPurchaseTime(t.getPurchaseTime());
        copy.setPurchaseText(t.getPurchaseText());
        copy.setPurchaseCost(t.getPurchaseCost());
        copy.setPurchaseCostCurrency(t.getPurchaseCostCurrency());
        copy.setReversalTime(t.getReversalTime());
        copy.setReversalText(t.getReversalText());
        copy.setTransactionData(t.getTransactionData());
        copy.setTransactionDataSignature(t.getTransactionDataSignature());
        return copy;
    }

    // ---------------------------------------------------------------- widgets

    /** Plays the click sound on every click of the actor. */
    public static void addClickListener(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        actor.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
            }
        });
    }

    public static void registerWidget(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        addClickListener(actor);
    }

    /** A horizontal bar 0..100 drawn from two skin drawables. */
    public static com.badlogic.gdx.scenes.scene2d.ui.ProgressBar createProgressBar(String background, String knobBefore) {
        com.badlogic.gdx.scenes.scene2d.ui.Skin skin = assets().getSkin();
        com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle style =
                new com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle();
        style.background = skin.getDrawable(background);
        style.knobBefore = skin.getDrawable(knobBefore);
        return new com.badlogic.gdx.scenes.scene2d.ui.ProgressBar(0.0F, 100.0F, 1.0F, false, style);
    }

    // ---------------------------------------------------------------- skeleton looks

    /** Shows or hides a slot's attachment. */
    private static void showSlot(com.esotericsoftware.spine.Skeleton skeleton, String slotName, boolean visible) {
        if (skeleton == null) {
            return;
        }
        com.esotericsoftware.spine.Slot slot = skeleton.findSlot(slotName);
        if (slot == null) {
            return;
        }
        String attachment = slot.getData().getAttachmentName();
        slot.setAttachment(visible && attachment != null ? skeleton.getAttachment(slotName, attachment) : null);
    }

    private static void useSkin(com.esotericsoftware.spine.Skeleton skeleton, String name) {
        if (skeleton != null && skeleton.getData().findSkin(name) != null) {
            skeleton.setSkin(name);
            skeleton.setSlotsToSetupPose();
        }
    }

    private static com.esotericsoftware.spine.Skeleton skeletonOf(com.c.a.a.assets.AnimationStateHolder state) {
        Entity e = state == null ? null : state.getEntity();
        AnimationComponent ac = e == null ? null : ResourceRegistry.dropGroup.getSafe(e);
        return ac == null ? null : ac.skeletonData;
    }

    /** The hero's sword and wand (or head piece) shown or hidden. */
    public static void setCharacterPose(com.esotericsoftware.spine.Skeleton skeleton, boolean sword, boolean wand) {
        showSlot(skeleton, "sword", sword);
        showSlot(skeleton, "wand", wand);
    }

    public static void refreshCharacterPose(com.esotericsoftware.spine.Skeleton skeleton) {
        if (skeleton != null) {
            skeleton.setToSetupPose();
        }
    }

    public static void refreshCharacterPose(com.badlogic.gdx.scenes.scene2d.utils.Layout actor) {
        actor.invalidateHierarchy();
    }

    public static void setupHeroSkeleton(com.esotericsoftware.spine.Skeleton skeleton) {
        updateSwordVisibility(skeleton);
    }

    /** The sword shows while the courage wand is not shown instead. */
    public static void updateSwordVisibility(com.esotericsoftware.spine.Skeleton skeleton) {
        boolean wand = profile().player.isCourageWandShown();
        showSlot(skeleton, "sword", !wand);
        showSlot(skeleton, "wand", wand);
    }

    /** Shows or hides the shield of a unit's view: a skeleton's shield slot, or an actor. */
    public static void setSlotVisibility(Object view, boolean visible) {
        if (view instanceof com.esotericsoftware.spine.Skeleton) {
            showSlot((com.esotericsoftware.spine.Skeleton) view, "shield", visible);
        } else if (view instanceof com.badlogic.gdx.scenes.scene2d.Actor) {
            ((com.badlogic.gdx.scenes.scene2d.Actor) view).setVisible(visible);
        }
    }

    public static void setHeadVisibility(com.esotericsoftware.spine.Skeleton skeleton, boolean visible) {
        showSlot(skeleton, "head", visible);
    }

    /** Above level 120 a dragon wears its high-level skin. */
    public static void setExclusiveVisibility(com.esotericsoftware.spine.Skeleton skeleton, boolean highLevel) {
        useSkin(skeleton, highLevel ? "high" : "default");
    }

    public static void updateSkin(com.esotericsoftware.spine.Skeleton skeleton, boolean highLevel) {
        setExclusiveVisibility(skeleton, highLevel);
    }

    public static void showHighLevelSkin(com.c.a.a.assets.AnimationStateHolder state, boolean highLevel) {
        setExclusiveVisibility(skeletonOf(state), highLevel);
    }

    public static void resetSkin(com.c.a.a.assets.AnimationStateHolder state) {
        useSkin(skeletonOf(state), "default");
    }

    public static void setCustomSkin(com.c.a.a.assets.AnimationStateHolder state, boolean custom) {
        useSkin(skeletonOf(state), custom ? "custom" : "default");
    }

    public static void applyEquipmentSkins(com.c.a.a.assets.AnimationStateHolder state, boolean weapon, boolean armor) {
        com.esotericsoftware.spine.Skeleton skeleton = skeletonOf(state);
        showSlot(skeleton, "weapon_skin", weapon);
        showSlot(skeleton, "armor_skin", armor);
    }

    /** The hero's outfit and equipment skins on a portrait skeleton. */
    public static void playSkillEffect(com.esotericsoftware.spine.Skeleton skeleton, int outfit, int equipment) {
        showSlot(skeleton, "weapon_skin", equipment > 0);
        showSlot(skeleton, "armor_skin", outfit > 0);
    }

    /** A sprite tinted by the hero's appearance; a higher level glows brighter. */
    public static void applyAppearance(com.esotericsoftware.spine.Skeleton sprite, int appearance, int level) {
        Color c = sprite.getColor();
        float glow = Math.min(1.0F, 0.5F + level / 400.0F);
        c.set(glow, glow, appearance > 0 ? 1.0F : glow, c.a);
    }

    // ---------------------------------------------------------------- floating texts

    private static AssetLoader assets() {
        return ServiceLocator.get().getInstance(AssetLoader.class);
    }

    private static BitmapFont font() {
        return assets().getBattleFont();
    }

    public static void spawnFloatingText(Engine engine, float x, float y, BitmapFont font, String text, Color color) {
        EntityFactory.createLabel(engine, font, x, y, text, color, 1.0F);
    }

    public static void spawnMissText(Engine engine, float x, float y) {
        spawnFloatingText(engine, x, y, font(), getText("text_miss"), Color.WHITE);
    }

    public static void spawnHealText(Engine engine, float x, float y, long amount, Color color) {
        spawnFloatingText(engine, x, y, font(), "+" + formatLargeNumber(amount), color);
    }

    public static void spawnBingoEffect(Engine engine, float x, float y) {
        spawnFloatingText(engine, x, y, assets().getGoldenFont(), getText("text_bingo"), Color.YELLOW);
    }

    /** Life steal: the hero gets {@code amount} health back, shown where the hit landed. */
    public static void spawnHealSprites(Engine engine, float x, float y, long amount) {
        spawnHealText(engine, x, y, amount, Color.GREEN);
        if (alive(GameState.fontE)) {
            healTarget(engine, GameState.fontE, amount);
        }
    }

    // ---------------------------------------------------------------- animation

    /**
     * Plays an animation on track 0. When {@code restart} is false an animation already playing
     * under that name is left running.
     */
    public static void playAnimationLooped(Entity entity, String name, boolean loop, boolean restart, float speed) {
        AnimationComponent ac = ResourceRegistry.dropGroup.getSafe(entity);
        if (ac == null || (!restart && name.equals(ac.animationName) && ac.loop == loop)) {
            return;
        }
        if (ac.setAnimationWithSpeed(0, name, loop, speed)) {
            ac.animationName = name;
            ac.loop = restart;
        }
    }

    public static void playAnimation(Entity entity, String name, int track, boolean loop) {
        playAnimationScaled(entity, name, track, loop, 1.0F);
    }

    public static void playAnimationScaled(Entity entity, String name, int track, boolean loop, float speed) {
        AnimationComponent ac = ResourceRegistry.dropGroup.getSafe(entity);
        if (ac != null && ac.setAnimationWithSpeed(track, name, loop, speed)) {
            ac.animationName = name;
            ac.loop = loop;
        }
    }

    /** The hero's hurt animation. */
    public static void playPainAnim() {
        if (alive(GameState.fontE)) {
            playAnimationLooped(GameState.fontE, "hurt", false, true, 1.0F);
        }
    }

    public static void onHeroHit() {
        playPainAnim();
    }

    /** A scale that fits a {@code srcW} x {@code srcH} resource into {@code w} x {@code h}. */
    public static float fitScale(float w, float h, float srcW, float srcH) {
        if (srcW <= 0 || srcH <= 0) {
            return 1.0F;
        }
        return Math.min(w / srcW, h / srcH);
    }

    /** The size of an overlay for a {@code w} x {@code h} body: at least 48, kept square-ish. */
    public static Vector2 calcFitSize(float w, float h) {
        float size = Math.max(48.0F, Math.max(w, h) * 0.8F);
        return new Vector2(size, size);
    }

    // ---------------------------------------------------------------- battle totals

    private static BattleState battle() {
        return ServiceLocator.get().getInstance(BattleState.class);
    }

    /** Adds dealt damage to the battle's totals. */
    public static void addExperience(long damage) {
        BattleState state = battle();
        state.totalDamage += damage;
        state.waveDamage += damage;
    }

    public static void recordDamage(long damage) {
        addExperience(damage);
    }

    /**
     * Credits dealt damage to the slot of lane 1 to 3 (BattleState.refreshTargets makes the slot
     * with the most damage the active one); any other lane goes to the hero's counter.
     */
    public static void addCurrencyByType(int lane, long amount) {
        BattleState state = battle();
        switch (lane) {
            case 1:
                state.addTimeB(amount);
                break;
            case 2:
                state.addTimeC(amount);
                break;
            case 3:
                state.addTimeD(amount);
                break;
            default:
                state.addTimeA(amount);
                break;
        }
    }

    /** Damage dealt by a spell of the given kind counts toward the battle's totals. */
    public static void addCurrencyToGroup(int kind, long amount) {
        addExperience(amount);
    }

    /** Credits damage to the lane of the unit that dealt it. */
    public static void addCurrencyToTarget(Entity attacker, long amount) {
        ActorComponent ac = ResourceRegistry.bulletGroup.getSafe(attacker);
        addCurrencyByType(ac == null ? 0 : ac.hitCount, amount);
    }

    // ---------------------------------------------------------------- text

    private static TextProvider text() {
        return ServiceLocator.get().getInstance(TextProvider.class);
    }

    public static String getLocalizedText(String key) {
        return key == null ? "" : text().getText(key);
    }

    public static String getLocalizedText(long value) {
        return formatLargeNumber(value);
    }

    public static String getText(String key) {
        return getLocalizedText(key);
    }

    public static String getString(String key) {
        return getLocalizedText(key);
    }

    public static String localize(String key) {
        return getLocalizedText(key);
    }

    public static String getFormattedText(String key, Object... args) {
        return text().getText(key, args);
    }

    public static String format(String key, Object... args) {
        return getFormattedText(key, args);
    }

    public static String formatText(String key, Object... args) {
        return getFormattedText(key, args);
    }

    public static String formatLocalized(String key, Object... args) {
        return getFormattedText(key, args);
    }

    public static String localizeFormat(String key, Object... args) {
        return getFormattedText(key, args);
    }

    private static final String[] UNITS = {"", "K", "M", "B", "T"};

    /** 999 stays as is; 12,345 becomes "12.3K", 1,200,000 "1.2M"; past T the units go aa, ab... */
    public static String formatLargeNumber(long value) {
        if (Math.abs(value) < 10000) {
            return Long.toString(value);
        }
        double v = value;
        int unit = 0;
        while (Math.abs(v) >= 1000 && unit < 30) {
            v /= 1000;
            unit++;
        }
        String suffix = unit < UNITS.length ? UNITS[unit]
                : "" + (char) ('a' + (unit - UNITS.length) / 26) + (char) ('a' + (unit - UNITS.length) % 26);
        String number = Math.abs(v) >= 100 ? Long.toString((long) v) : String.format(Locale.ROOT, "%.1f", v);
        if (number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return number + suffix;
    }

    public static String formatLargeNumber(float value) {
        return formatLargeNumber((long) value);
    }

    public static String formatShortNumber(long value) {
        return formatLargeNumber(value);
    }

    public static String formatNumber(long value) {
        return formatLargeNumber(value);
    }

    public static String formatNumberWithComma(long value) {
        return NumberFormat.getIntegerInstance(Locale.US).format(value);
    }

    /** An amount of cents as money, two decimals. */
    public static String formatMoney(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    /** The language in use: 1 English, 2 simplified Chinese, 3 Japanese, 4 traditional Chinese. */
    public static int getLanguageId() {
        if (GameState.languageOverride != 0) {
            return GameState.languageOverride;
        }
        String set = text().getResourceSet();
        if (set == null) {
            Locale l = Locale.getDefault();
            set = "res_" + l.getLanguage() + "_" + l.getCountry();
        }
        if (set.contains("zh_CN")) {
            return 2;
        } else if (set.contains("ja")) {
            return 3;
        } else if (set.contains("zh")) {
            return 4;
        }
        return 1;
    }

    /** The sale region: 2 for mainland China, 1 elsewhere. */
    public static int getRegion() {
        return getLanguageId() == 2 ? 2 : 1;
    }

    // ---------------------------------------------------------------- tips and messages

    public static void showTip(String text) {
        ServiceLocator.get().getInstance(EventBus.class).post(EVENT_TIP, text);
    }

    public static void showNetworkError(String message) {
        showTip(getFormattedText("tip_network_exception", message));
    }

    public static void showInternetTimeError() {
        showTip(getLocalizedText("tip_cannot_get_internet_time"));
    }

    public static void showCoinTip(long coins) {
        showTip(getFormattedText("tip_get_coin", formatLargeNumber(coins)));
    }

    public static void showSilverCoinTip(long coins) {
        showTip(getFormattedText("tip_get_silver_coin", formatLargeNumber(coins)));
    }

    public static void log(String message) {
        Gdx.app.log("Game", message);
    }

    public static void log(Throwable error) {
        Gdx.app.error("Game", String.valueOf(error.getMessage()), error);
    }

    public static void playSound(String name) {
        ServiceLocator.get().getInstance(MusicManager.class).playSound(name);
    }

    // ---------------------------------------------------------------- server

    /** The save server's address for {@code action}. */
    public static String buildSaveUrl(String action) {
        return System.getProperty("game.server.url", SAVE_SERVER_URL) + action;
    }

    /**
     * The time server's address: the "game.time.url" setting, else beside a save server that
     * "game.server.url" names (its getCurrTime), else the code's own.
     */
    public static String getTimeUrl() {
        String server = System.getProperty("game.server.url");
        return System.getProperty("game.time.url", server == null ? TIME_SERVER_URL : URI.create(server).resolve("../getCurrTime").toString());
    }

    public static String getApiUrl(String action) {
        return buildSaveUrl(action);
    }

    /** A POST request to {@code url} with a JSON body, 10 s time-out. */
    public static Net.HttpRequest createPostRequest(String url) {
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
        request.setUrl(url);
        request.setHeader("Content-Type", "application/json; charset=utf-8");
        request.setTimeOut(10000);
        return request;
    }

    /**
     * Reads the time server's clock and hands it to {@code callback}. With {@code showWait} the
     * wait panel shows until the answer arrives, and a failure is reported.
     */
    public static void requestServerTime(CalendarListener callback, boolean showWait) {
        if (showWait) {
            ServiceLocator.get().getInstance(EventBus.class).post(EVENT_WAIT_SHOW, null);
        }
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        request.setUrl(getTimeUrl());
        request.setTimeOut(8000);
        Gdx.net.sendHttpRequest(request, new TimeSyncListener(showWait, callback));
    }

    /** The server's time answer ("yyyy-MM-dd HH:mm:ss" or milliseconds) as a calendar, else {@code fallback}. */
    public static Calendar parseTimestamp(String text, Calendar fallback) {
        if (text == null) {
            return fallback;
        }
        String s = text.trim();
        Calendar c = Calendar.getInstance();
        try {
            c.setTimeInMillis(Long.parseLong(s));
            return c;
        } catch (NumberFormatException notMillis) {
            try {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(s));
                return c;
            } catch (java.text.ParseException e) {
                return fallback;
            }
        }
    }

    /** The day of the year of a time in milliseconds. */
    public static int getDayOfYear(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    /** Yesterday's week of the year by the last server clock reading (or the device clock). */
    public static int getYesterdayWeekOfYear() {
        Calendar c = Calendar.getInstance();
        if (lastCheckTime > 0) {
            c.setTimeInMillis(lastCheckTime);
        }
        c.add(Calendar.DAY_OF_YEAR, -1);
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /** Whether the server clock has moved to another day since the last battle round began. */
    public static boolean isDateChanged() {
        return roundStart == 0 || lastCheckTime == 0 || getDayOfYear(lastCheckTime) != getDayOfYear(roundStart);
    }

    public static void markRoundStart() {
        roundStart = lastCheckTime > 0 ? lastCheckTime : System.currentTimeMillis();
    }

    /** Notes the time of the player's last touch on the battle field. */
    public static void onInput() {
        lastInput = System.currentTimeMillis();
    }
}
