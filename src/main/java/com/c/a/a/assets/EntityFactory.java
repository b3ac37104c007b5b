/*
 * Builds the battle's entities on a com.ecs.Engine using the Artemis entity model: heroes,
 * defenders, monsters, bosses, bullets, drops, labels and visual effects. Each method creates an
 * entity and its components through engine.createComponent, fills their fields from config and
 * stat services fetched from the ServiceLocator (GameProfile, BattleState, ArtifactStats and
 * others), and attaches behaviour by adding PoolFactory actions to an EntityAttribute. Results are
 * sorted into named groups and tags on ResourceRegistry's managers, and several methods publish
 * their entity in static GameState fields that other methods here read. createSizedSprite,
 * createDecoratorAnimation and createMonsterInLane serve as building blocks that already call
 * addToWorld, so their callers attach further components to an entity that is already in the
 * world.
 */
package com.c.a.a.assets;

import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.actions.BezierFlight;
import com.c.a.a.actions.MonsterAttackState;
import com.privodex.game.effect.NoopAction;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.actions.RushAttack;
import com.c.a.a.actions.TrackingShotAction;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.buff.HpRatioBuff;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.EmptyComponent;
import com.game.defense.core.component.ActorState;
import com.game.client.main.component.HittableComponent;
import com.game.defense.core.component.MoveComponent;
import com.game.defense.core.component.RenderLayer;
import com.game.defense.core.component.SpeedComponent;
import com.game.defense.core.component.StateComponent;
import com.game.data.AnimationInfo;
import com.game.data.ArtifactInfo;
import com.game.data.EnemyData;
import com.game.data.BuffInfo;
import com.game.data.BulletData;
import com.game.data.PackageItemInfo;
import com.game.data.ForgeLevel;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.HeroLevelInfo;
import com.game.data.ItemInfo;
import com.game.data.MonsterData;
import com.game.data.MonsterPhase;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.game.data.SkillInfo;
import com.game.data.GemInfo;
import com.game.data.SpriteInfo;
import com.game.data.Tower;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.SuperOrbResolver;
import com.c.a.a.battle.PetAbilityPlus;
import com.c.a.a.battle.PetAbilityManager;
import com.c.a.a.battle.CombatStats;
import com.c.a.a.battle.CombatStatsManager;
import com.c.a.a.battle.HeroStateResolver;
import com.c.a.a.battle.GemPowerState;
import com.c.a.a.battle.GemPowerManager;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.SpellEffects;
import com.privodex.game.component.Attachment;
import com.privodex.game.motion.ComponentEffect;
import com.privodex.game.motion.CameraFollower;
import com.privodex.game.motion.ComponentRandom;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.StatusSet;
import com.privodex.game.motion.ComponentParticle;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.component.Glow;
import com.privodex.game.component.Health;
import com.privodex.game.component.HealthBar;
import com.privodex.game.motion.ComponentStack;
import com.privodex.game.component.Lifetime;
import com.privodex.game.motion.ItemEvent;
import com.privodex.game.motion.Measure;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.game.defense.core.component.RenderLayer;
import com.privodex.game.component.SpawnTimer;
import com.privodex.game.component.TextSprite;
import com.privodex.game.core.GameConfig;
import com.privodex.game.data.SpriteDef;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.security.StringUtils;

/**
 * All members are static. The only state kept between calls is the two static fields below, plus
 * what the methods write into GameState fields and ResourceRegistry groups and tags.
 */
public class EntityFactory {

    // skeleton data shared by all hero runners, loaded on first use
    public static AnimationStateData skeletonData;
    /**
     * Scratch layout that createFloatingText refills with setText on every call. Its contents are
     * overwritten each time, so no measurement taken from it stays valid past the next call.
     */
    public static final GlyphLayout glyphLayout = new GlyphLayout();

    /**
     * A 104 by 50 sprite at z-index 34, placed at (-100, -100). The heroCursor action receives
     * GameState.fontE together with the offsets 8 and -50.
     */
    public static com.artemis.Entity createHeroCursor(com.ecs.Engine engine) {
        com.artemis.Entity entity = createSizedSprite(engine, -100.0F, -100.0F, "hero_cursor", 104, 50, 34);
        // createSizedSprite has already added the entity to the world, so this attribute is
        // attached to an entity that is already live. Many methods below follow the same pattern.
        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.heroCursor(GameState.fontE, 8.0F, -50.0F));
        entity.addComponent(ea);
        return entity;
    }

    /**
     * Returns null when ResourceRegistry.alienLayer is empty, so callers must check the result.
     * Otherwise the bullet is attached to one alien chosen at random by BattleHelper.pickRandom.
     */
    public static com.artemis.Entity createNanaBullet(com.ecs.Engine engine, float x, float y) {
        com.artemis.Entity bullet;
        if (ResourceRegistry.alienLayer.size() == 0) {
            bullet = null;
        } else {
            com.artemis.Entity follower = BattleHelper.pickRandom(ResourceRegistry.alienLayer);
            bullet = createSizedSprite(engine, x, y, "bullet_nana", 64, 64, 34);

            CameraFollower cf = engine.createComponent(CameraFollower.class);
            // follow takes 1.5 as its second argument here, while createHomingMissile and
            // createCurvedMissile pass 0.1 for the same call.
            cf.follow(follower, 1.5F);
            bullet.addComponent(cf);

            bullet.addComponent(engine.createComponent(Offset.class));

            MoveComponent moveComponent = engine.createComponent(MoveComponent.class);
            moveComponent.direction = 5;
            moveComponent.duration = 0.2F;
            moveComponent.distance = 0.1F;
            bullet.addComponent(moveComponent);

            bullet.addComponent(engine.createComponent(SpeedComponent.class));

            EntityAttribute entityAttribute = engine.createComponent(EntityAttribute.class);
            // homing(5) is the same action that createHomingMissile builds from its mode argument;
            // here the value is fixed.
            entityAttribute.add(PoolFactory.homing(5));
            bullet.addComponent(entityAttribute);

            // The bullet is added only to gp_miss. Unlike most bullets in this class, it is never
            // placed in gp_bullet.
            ResourceRegistry.groupManager.add(bullet, "gp_miss");
        }
        return bullet;
    }

    /**
     * Uses the skeleton_mage "idle" animation at 89 by 101 as its visual. The duration goes only
     * to the slowField action.
     */
    public static com.artemis.Entity createSlowField(com.ecs.Engine engine, float x, float y, float duration) {
        com.artemis.Entity e = createDecoratorAnimation(engine, x, y, "skeleton_mage", "idle", 89.0F, 101.0F);
        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.slowField(duration));
        e.addComponent(ea);
        // Every call registers its newest field under the same tg_slow tag.
        ResourceRegistry.tagManager.register("tg_slow", e);
        return e;
    }

    /**
     * Shows the swordman's own skeleton jumping from (x, y) to (newX, newY). The model comes from
     * the current swordman level config, not from an argument, and the entity joins gp_spell.
     */
    public static com.artemis.Entity createSpellBurst(com.ecs.Engine engine, float x, float y,
            float newX, float newY, float height, long arriveDuration) {
        GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        // Looks up the config row for the player's swordman level, then uses its rid to fetch the
        // resource entry that supplies size and skeleton name.
        HeroLevelInfo heroLevel = profile.getSwordmanConfig().findById(profile.player.swordman.getLevel());
        ResInfo heroInfo = profile.resConfig.get(heroLevel.rid);

        com.artemis.Entity e = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = x;
        pos.y = y;
        e.addComponent(pos);

        AnimationComponent mc = engine.createComponent(AnimationComponent.class);
        mc.width = heroInfo.width;
        mc.height = heroInfo.height;
        mc.skeletonName = heroInfo.skeleton;
        mc.animationName = "move";
        mc.loop = false;
        mc.layer = RenderLayer.DECORATOR;
        // Faces left when the target lies left of the start. Equal x values keep the default
        // facing.
        mc.flipX = newX < x;
        e.addComponent(mc);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // jump receives both endpoints, a fixed 0.4, the arc height and arriveDuration, in that
        // order.
        ea.add(PoolFactory.jump(x, y, newX, newY, 0.4F, height, arriveDuration));
        e.addComponent(ea);

        e.addToWorld();
        ResourceRegistry.groupManager.add(e, "gp_spell");

        return e;
    }

    /**
     * A tinted 220 by 214 sprite whose origin is its centre (110, 107). The bulletStorm action
     * receives the velocity, the scale, the duration and the bag of target entities.
     */
    public static com.artemis.Entity createBulletStorm(com.ecs.Engine engine, float totalVelocity,
            float x, float y, long arriveDuration, float dragonScale, Color color,
            com.artemis.utils.ImmutableBag<com.artemis.Entity> parkingCars) {
        com.artemis.Entity e = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = x;
        pos.y = y;
        e.addComponent(pos);

        ComponentSprite sc = engine.createComponent(ComponentSprite.class);
        sc.name = "bullet_storm";
        sc.width = 220;
        sc.height = 214;
        sc.originX = sc.width / 2;
        sc.originY = sc.height / 2;
        sc.zIndex = 34;
        sc.renderType = RenderLayer.PARTICLES;
        sc.setTint(color);
        e.addComponent(sc);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.bulletStorm(totalVelocity, dragonScale, arriveDuration, parkingCars));
        e.addComponent(ea);

        ResourceRegistry.groupManager.add(e, "gp_bullet");

        e.addToWorld();
        return e;
    }

    /**
     * A single-play pink_small animation, 54 by 51, on the BACKGROUND layer. Its fadeOut action
     * takes the speed, the delay and the model id.
     */
    public static com.artemis.Entity createPinkSmall(com.ecs.Engine engine,
            float startX, float startY, float speed, long delay, int modelId) {
        com.artemis.Entity entity = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = startX;
        pos.y = startY;
        entity.addComponent(pos);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = 54.0F;
        ac.height = 51.0F;
        ac.skeletonName = "pink_small";
        ac.animationName = "idle";
        ac.loop = false;
        ac.layer = RenderLayer.BACKGROUND;
        entity.addComponent(ac);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.fadeOut(speed, delay, modelId));
        entity.addComponent(ea);

        // The entity is placed in both gp_miss and gp_parkas, so code that walks either group
        // finds it.
        ResourceRegistry.groupManager.add(entity, "gp_miss");
        ResourceRegistry.groupManager.add(entity, "gp_parkas");
        entity.addToWorld();

        return entity;
    }

    /**
     * Returns null for blank text, so no empty label is ever created and callers must handle null.
     * The entity joins gp_miss only after it is in the world.
     */
    public static final com.artemis.Entity createFloatingText(com.ecs.Engine engine,
            float startX, float startY, float speedX, String text, BitmapFont bitmapFont, Color color) {
        com.artemis.Entity entity;
        if (StringUtils.isBlank(text)) {
            entity = null;
        } else {
            entity = engine.createEntity();

            Position pos = engine.createComponent(Position.class);
            pos.x = startX;
            pos.y = startY;
            entity.addComponent(pos);

            glyphLayout.setText(bitmapFont, text);
            float textWidth = glyphLayout.width;

            Offset offset = engine.createComponent(Offset.class);
            // speedX is stored as Offset.offsetX with offsetY 0. createLabel does the opposite and
            // sets only offsetY, to 30.
            offset.offsetX = speedX;
            offset.offsetY = 0.0F;
            entity.addComponent(offset);

            Lifetime lifetime = engine.createComponent(Lifetime.class);
            // Lifetime is fixed at 100 seconds whatever the text, and fade is set to -1 instead of
            // a duration; createLabel ties both values to its duration argument.
            lifetime.seconds = 100.0F;
            entity.addComponent(lifetime);

            TextSprite ts = engine.createComponent(TextSprite.class);
            ts.font = bitmapFont;
            ts.color.set(color);
            ts.text = text;
            ts.fade = -1.0F;
            entity.addComponent(ts);

            entity.addToWorld();
            ResourceRegistry.groupManager.add(entity, "gp_miss");
        }
        return entity;
    }

    /**
     * Creates a non-looping BACKGROUND skeleton for a lane spell icon. Its behaviour comes from
     * the spellIcon action, which receives the effect id, spell name, lane, duration, skill flag
     * and summon id, plus the fixed values 0.3 and 200.
     */
    public static com.artemis.Entity createSpellIcon(com.ecs.Engine engine,
            float startX, float width, float height, String spriteName,
            String spellName, int lane, float duration, long effectId, boolean isSkillObject, int summonId) {
        com.artemis.Entity entity = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = startX;
        // Centres the icon half its height above the lane line. For laneY 300 and height 80, pos.y
        // is 340.
        pos.y = BattleHelper.laneY(lane) + height / 2.0F;
        entity.addComponent(pos);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.spellIcon(effectId, spellName, 0.3F, 200.0F, lane, duration, isSkillObject, summonId));
        entity.addComponent(ea);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = width;
        ac.height = height;
        ac.skeletonName = spriteName;
        ac.animationName = "idle";
        ac.loop = false;
        ac.layer = RenderLayer.BACKGROUND;
        entity.addComponent(ac);

        entity.addToWorld();
        ResourceRegistry.groupManager.add(entity, "gp_spell");

        return entity;
    }

    /**
     * Takes skeleton and size from resource entry 132, not from spellId. It flips and scales the
     * animation after createDecoratorAnimation has already put the entity in the world.
     */
    public static com.artemis.Entity createFlyingSpell(com.ecs.Engine engine, float x, float y, int spellId) {
        ResInfo spell = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class).resConfig.get(132);
        com.artemis.Entity entity = createDecoratorAnimation(engine, x, y, spell.skeleton, "move", spell.width, spell.height);

        // The AnimationComponent is read back through the mapper because createDecoratorAnimation
        // returns only the entity.
        AnimationComponent ac = ResourceRegistry.animationMapper.get(entity);
        ac.flipX = true;
        ac.scale = 1.5F;

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // flySpell gets 1060, -500, the spell id and true. spawnAttacker makes the same call with
        // -850 and false.
        ea.add(PoolFactory.flySpell(1060.0F, -500, spellId, true));
        entity.addComponent(ea);

        ResourceRegistry.groupManager.add(entity, "gp_spell");

        return entity;
    }

    /**
     * Builds a player bullet from bullets[bulletId]. Size, scale and facing always come from that
     * table entry, even when the sprite is borrowed from a dragon's bullet.
     */
    public static com.artemis.Entity createShotBullet(com.ecs.Engine engine, float x, float y, int bulletId, long totalDuration,
            com.artemis.utils.ImmutableBag<com.artemis.Entity> entities, int remainderHp, boolean isLowBullet, boolean hasPerforationLevel) {
        com.artemis.Entity e = engine.createEntity();

        GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        BulletData bulletData = profile.bullets.get(bulletId);

        Position pos = engine.createComponent(Position.class);
        pos.x = x;
        pos.y = y;
        e.addComponent(pos);

        ComponentSprite sc = engine.createComponent(ComponentSprite.class);

        int dragonId;
        // Type 15 stores the chosen dragon id in dragonId, so that shootBullet knows which
        // dragon's bullet is shown. Every other type passes 0.
        if (bulletData.type == 15) {
            // dragon bullets borrow the sprite of a random dragon
            dragonId = DragonConfig.orderIds[RandomUtil.randomInt(DragonConfig.orderIds.length - 1)];
            sc.name = profile.bullets.get(profile.pets.get(dragonId).heroBullet).spriteName;
        } else {
            dragonId = 0;
            sc.name = bulletData.spriteName;
        }

        sc.width = bulletData.width;
        sc.height = bulletData.height;
        sc.originX = sc.width / 2;
        sc.originY = sc.height / 2;
        sc.zIndex = 34;
        // Player bullets flip when the art does not point right. createEnemyBullet uses headRight
        // without negating it, so the same data faces the opposite way there.
        sc.flipX = !bulletData.headRight;
        // Both axes start at fromScale; sprite origin is the centre by integer division of the
        // table size.
        sc.scaleY = sc.scaleX = bulletData.fromScale;
        sc.renderType = RenderLayer.PARTICLES;
        e.addComponent(sc);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.shootBullet(bulletData, totalDuration, entities, remainderHp, isLowBullet, dragonId));
        e.addComponent(ea);

        e.addToWorld();

        ResourceRegistry.groupManager.add(e, "gp_bullet");
        return e;
    }

    /**
     * Picks a random skill bullet id from DragonConfig.skillIds and draws it at twice its table
     * size. For example, 40 by 30 becomes 80 by 60.
     */
    public static com.artemis.Entity createRandomBullet(com.ecs.Engine engine, float startX, float startY, long totalDuration) {
        BulletData data = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class).bullets.get(DragonConfig.skillIds.random());

        com.artemis.Entity entity = createSizedSprite(engine, startX, startY, data.spriteName, data.width * 2, data.height * 2, 34);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // scatter receives the negated result of randomIntInRange(900, 1200), plus the fixed
        // values 80, 140 and -60.
        ea.add(PoolFactory.scatter(totalDuration, -RandomUtil.randomIntInRange(900, 1200), 80.0F, 140.0F, -60.0F));
        entity.addComponent(ea);

        ResourceRegistry.groupManager.add(entity, "gp_bullet");

        return entity;
    }

    /**
     * A 60 by 60 snow_small sprite. All gameplay values (damage, knockback, speeds, targets, low
     * flag) plus the hit effect and sound names go to the bomb-shot action.
     */
    public static com.artemis.Entity createSnowBullet(com.ecs.Engine engine, float x, float y, long totalDuration,
            float damage, float knockback, float speedY, float speedX,
            com.artemis.utils.ImmutableBag<com.artemis.Entity> entities, boolean isLowBullet) {
        com.artemis.Entity e = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = x;
        pos.y = y;
        e.addComponent(pos);

        ComponentSprite sc = engine.createComponent(ComponentSprite.class);
        sc.name = "snow_small";
        sc.width = 60;
        sc.height = 60;
        sc.originX = sc.width / 2;
        sc.originY = sc.height / 2;
        sc.zIndex = 34;
        sc.renderType = RenderLayer.PARTICLES;
        e.addComponent(sc);

        Offset ofs = engine.createComponent(Offset.class);
        // The sprite is turned by a fixed 180 through Offset.rotation.
        ofs.rotation = 180.0F;
        e.addComponent(ofs);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // Argument order matters here: createBombShot takes speedX before speedY, which is the
        // reverse of this method's parameter order.
        ea.add(PoolFactory.createBombShot(speedX, speedY, totalDuration, damage, knockback,
                entities, isLowBullet, "hit_nose", "sfx_snow_ball.mp3"));
        e.addComponent(ea);

        ResourceRegistry.groupManager.add(e, "gp_bullet");
        e.addToWorld();

        return e;
    }

    /**
     * Creates an entity with a SpawnTimer as its only component; it has no Position or sprite. The
     * spawn point is therefore kept in st.x and st.y, and the timer starts with count 0 and total
     * spawnCount, using a 0.15 interval and type 1.
     */
    public static com.artemis.Entity createTimedEffect(com.ecs.Engine engine, float x, float y,
            long duration, int spawnCount, com.artemis.utils.ImmutableBag<com.artemis.Entity> targets) {
        com.artemis.Entity e = engine.createEntity();
        SpawnTimer st = engine.createComponent(SpawnTimer.class);
        st.interval = 0.15F;
        st.duration = duration;
        st.count = 0;
        st.total = spawnCount;
        st.x = x;
        st.y = y;
        st.targets = targets;
        st.type = 1;
        e.addComponent(st);

        e.addToWorld();

        return e;
    }

    /**
     * The TrackingShotAction is bound to the given artifact. The skeleton is mary_black in battle
     * mode 1 and mary_angel in every other mode.
     */
    public static com.artemis.Entity createMaryBoss(com.ecs.Engine engine,
            float startX, float startY, ArtifactInfo artifactInfo) {
        com.artemis.Entity entity = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = startX;
        pos.y = startY;
        entity.addComponent(pos);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        TrackingShotAction action = PoolFactory.obtain(TrackingShotAction.class);
        action.artifact = artifactInfo;
        ea.add(action);
        entity.addComponent(ea);

        // CameraFollower gets speed 130 and turn speed 60, but no follow target is set on it here.
        CameraFollower cfComponent = engine.createComponent(CameraFollower.class);
        cfComponent.speed = 130.0F;
        cfComponent.turnSpeed = 60.0F;
        entity.addComponent(cfComponent);

        entity.addComponent(engine.createComponent(Offset.class));

        BattleState battleState = com.framework.core.service.ServiceLocator.get().getInstance(BattleState.class);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = 215.0F;
        ac.height = 158.0F;
        ac.skeletonName = battleState.mode == 1 ? "mary_black" : "mary_angel";
        ac.animationName = "move";
        ac.flipX = true;
        ac.layer = RenderLayer.DECORATOR;
        entity.addComponent(ac);

        entity.addToWorld();
        // GameState.mary is overwritten on each call, so it points at the most recently created
        // entity.
        GameState.mary = entity;

        return entity;
    }

    /**
     * MonsterAttackState reads its stats from the given SkillInfo. The entity is published in
     * GameState.smallDragon, which replaces any earlier reference held there.
     */
    public static com.artemis.Entity createSmallDragon(com.ecs.Engine engine,
            float startX, float startY, SkillInfo skillInfo) {
        com.artemis.Entity entity = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = startX;
        pos.y = startY;
        entity.addComponent(pos);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        MonsterAttackState state = PoolFactory.obtain(MonsterAttackState.class);
        state.stats = skillInfo;
        ea.add(state);
        entity.addComponent(ea);

        CameraFollower cfComponent = engine.createComponent(CameraFollower.class);
        // Follows GameState.fontE, so the hero must already exist. The speed comes from the skill.
        cfComponent.follow(GameState.fontE, 3.0F);
        cfComponent.speed = skillInfo.speed;
        cfComponent.turnSpeed = 60.0F;
        entity.addComponent(cfComponent);

        entity.addComponent(engine.createComponent(Offset.class));

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = 64.0F;
        ac.height = 54.0F;
        ac.skeletonName = "small_dragon";
        ac.animationName = "move";
        ac.loop = true;
        ac.layer = RenderLayer.DECORATOR;
        entity.addComponent(ac);

        // The Measure copies the animation's 64 by 54 size and uses shape 2, the same value used
        // for heroes, monsters and the magic box.
        Measure ms = engine.createComponent(Measure.class);
        ms.width = ac.width;
        ms.height = ac.height;
        ms.shape = 2;
        entity.addComponent(ms);

        entity.addToWorld();

        GameState.smallDragon = entity;
        return entity;
    }

    /**
     * Shortcut for createScaledAnimationEffect at scale 1.
     */
    public static com.artemis.Entity createAnimationEffect(com.ecs.Engine engine, float startX, float startY, AnimationInfo animationInfo) {
        return createScaledAnimationEffect(engine, startX, startY, animationInfo, 1.0F);
    }

    /**
     * Plays a frame animation from AnimationInfo on the PARTICLES layer and removes it through
     * Lifetime after the configured duration.
     */
    public static com.artemis.Entity createScaledAnimationEffect(com.ecs.Engine engine, float startX, float startY,
            AnimationInfo animationInfo, float scale) {
        com.artemis.Entity entity = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = startX;
        pos.y = startY;
        entity.addComponent(pos);

        ComponentSprite cs = engine.createComponent(ComponentSprite.class);
        cs.name = animationInfo.resName;

        // A -1 in either dimension sets both to -1 and switches to the texture's own size.
        // Otherwise the origin is the centre by integer division; for example, 75 by 50 gives (37,
        // 25).
        if (animationInfo.width != -1 && animationInfo.height != -1) {
            cs.width = animationInfo.width;
            cs.height = animationInfo.height;
            cs.originX = cs.width / 2;
            cs.originY = cs.height / 2;
        } else {
            cs.width = -1;
            cs.height = -1;
            cs.useTextureSize = true;
        }

        cs.scaleY = scale;
        cs.scaleX = scale;
        // The config's align value is used as the z-index.
        cs.zIndex = animationInfo.align;
        cs.flipX = animationInfo.flipX;
        cs.additive = animationInfo.additive;
        cs.renderType = RenderLayer.PARTICLES;
        // PlayMode.NORMAL plays the frames once without looping, which matches the Lifetime
        // removal below.
        cs.playMode = PlayMode.NORMAL;
        entity.addComponent(cs);

        Lifetime lifetime = engine.createComponent(Lifetime.class);
        lifetime.seconds = animationInfo.duration;
        entity.addComponent(lifetime);

        entity.addToWorld();

        return entity;
    }

    /**
     * Creates a collectable drop from a SpriteInfo: a centred sprite, a Measure of the same size,
     * a StateComponent owning the info, and a drop action. Gems (itemType 3) and type 4 items also
     * get a name label. dropLoot repeats this body for each item it rolls.
     */
    public static com.artemis.Entity createGemDrop(com.ecs.Engine engine,
            float startX, float startY, SpriteInfo spriteInfo, boolean fromLastBoss) {
        com.artemis.Entity entity = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = startX;
        pos.y = startY;
        entity.addComponent(pos);

        ComponentSprite cs = engine.createComponent(ComponentSprite.class);
        cs.name = spriteInfo.spriteName;
        cs.width = spriteInfo.width;
        cs.height = spriteInfo.height;
        cs.zIndex = 34;
        cs.renderType = RenderLayer.PARTICLES;
        cs.originX = cs.width / 2;
        cs.originY = cs.height / 2;
        entity.addComponent(cs);

        Measure ms = engine.createComponent(Measure.class);
        ms.width = cs.width;
        ms.height = cs.height;
        entity.addComponent(ms);

        entity.addComponent(engine.createComponent(ComponentRandom.class));
        entity.addComponent(engine.createComponent(Offset.class));

        StateComponent sc = engine.createComponent(StateComponent.class);
        sc.owner = spriteInfo;
        entity.addComponent(sc);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // drop receives fromLastBoss here, whereas dropLoot always passes false.
        ea.add(PoolFactory.drop(spriteInfo, fromLastBoss));
        entity.addComponent(ea);

        // Gem path. point1 holds a fixed extra-attribute id, and 0 means one may be rolled at
        // random instead.
        if (spriteInfo.itemType == 3) {
            ItemEvent ltag = engine.createComponent(ItemEvent.class);
            entity.addComponent(ltag);

            GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);

            String itemNamePostfix = BattleHelper.localize(spriteInfo.name);

            if (spriteInfo.point1 == 0.0F) {
                // On a successful roll against gemExtraAttrChance, the label becomes the formatted
                // gem-plus-attribute name and bonusId becomes the picked attribute's id. On a
                // failed roll, bonusId is 0 and the plain name is kept.
                if (MathUtils.randomBoolean(profile.gameConfig.gemExtraAttrChance)) {
                    ForgeLevel forgeLevel = profile.gemAttributes.pickMonster();
                    itemNamePostfix = BattleHelper.format("tip_gem_extra_attr_name", itemNamePostfix,
                            BattleHelper.localize(forgeLevel.name));
                    ltag.bonusId = forgeLevel.id;
                } else {
                    ltag.bonusId = 0;
                }
            } else {
                // point1 is truncated to int for the lookup. When no attribute matches, bonusId is
                // not assigned here and the plain localized name stays as the label.
                ForgeLevel forgeLevel = profile.gemAttributes.get((int) spriteInfo.point1);
                if (forgeLevel != null) {
                    ltag.bonusId = forgeLevel.id;
                    itemNamePostfix = BattleHelper.format("tip_gem_extra_attr_name", itemNamePostfix,
                            BattleHelper.localize(forgeLevel.name));
                }
            }

            // point2, truncated to int, picks the label colour from gemNames. A missing entry
            // falls back to white, and a blank name gets no label at all.
            if (!StringUtils.isBlank(itemNamePostfix)) {
                ItemInfo itemInfo = profile.gemNames.get((int) spriteInfo.point2);
                BattleHelper.attachLabel(engine, entity, itemNamePostfix, itemInfo == null ? Color.WHITE : itemInfo.color);
            }
        } else if (spriteInfo.itemType == 4) {
            String itemNamePostfix = BattleHelper.localize(spriteInfo.name);
            if (!StringUtils.isBlank(itemNamePostfix)) {
                BattleHelper.attachLabel(engine, entity, itemNamePostfix, Color.WHITE);
            }
        }

        // The entity is added to gp_dropable after any label is attached, and only then placed in
        // the world.
        ResourceRegistry.groupManager.add(entity, "gp_dropable");
        entity.addToWorld();

        return entity;
    }

    public static com.artemis.Entity createEnemyAt(com.ecs.Engine engine, float startX, float startY, Tower tower) {
        com.artemis.Entity e = createSizedSprite(engine, startX, startY, tower.spriteName, 58, 58, 34);

        // Speed factor is 1 minus statCapBonus. For example, a bonus of 0.2 gives 0.8, and the
        // towerMove action also receives the start point.
        float speed = 1.0F - com.framework.core.service.ServiceLocator.get().getInstance(ArtifactStats.class).statCapBonus;

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.towerMove(tower, startX, startY, speed));
        e.addComponent(ea);

        return e;
    }

    public static com.artemis.Entity createEnemyInLane(com.ecs.Engine engine, float startX, float startY, Tower tower, int laneIndex) {
        com.artemis.Entity e = createSizedSprite(engine, startX, startY, tower.spriteName, 58, 58, 34);

        // Hit points start from 800 and grow with statCapBonus. For example, 0.25 gives 800 times
        // 1.25 = 1000.
        float hp = 800.0F * (com.framework.core.service.ServiceLocator.get().getInstance(ArtifactStats.class).statCapBonus + 1.0F);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.towerLane(tower, laneIndex, startX, startY, hp));
        e.addComponent(ea);

        return e;
    }

    /**
     * Same sprite setup as createShotBullet except for facing. The missile action carries the hit
     * points and the final-boss flag.
     */
    public static com.artemis.Entity createEnemyBullet(com.ecs.Engine engine, float x, float y, BulletData bulletData,
            long takeDuration, int hp, boolean isFinalBoss) {
        com.artemis.Entity e = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = x;
        pos.y = y;
        e.addComponent(pos);

        ComponentSprite sc = engine.createComponent(ComponentSprite.class);
        sc.name = bulletData.spriteName;
        sc.width = bulletData.width;
        sc.height = bulletData.height;
        sc.originX = sc.width / 2;
        sc.originY = sc.height / 2;
        sc.zIndex = 34;
        // headRight is used directly here, which is the opposite of createShotBullet.
        sc.flipX = bulletData.headRight;
        sc.scaleY = sc.scaleX = bulletData.fromScale;
        sc.renderType = RenderLayer.PARTICLES;
        e.addComponent(sc);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.missile(bulletData, takeDuration, hp, isFinalBoss));
        e.addComponent(ea);

        e.addToWorld();
        ResourceRegistry.groupManager.add(e, "gp_bullet");

        return e;
    }

    /**
     * Shortcut for createNamedEffect at scale 1.
     */
    public static com.artemis.Entity createEffectByName(com.ecs.Engine engine, float startX, float startY, String effectName) {
        return createNamedEffect(engine, startX, startY, effectName, 1.0F);
    }

    public static com.artemis.Entity createNamedEffect(com.ecs.Engine engine, float startX, float startY,
            String effectName, float scale) {
        // Looks the name up in frameAnimations. An unknown name returns null, and no entity is
        // created.
        AnimationInfo animationInfo = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class).frameAnimations.get(effectName);
        return animationInfo != null ? createScaledAnimationEffect(engine, startX, startY, animationInfo, scale) : null;
    }

    /**
     * The sprite is moved by timedMove and linked to followedEntity by setting cf.target directly,
     * not through follow().
     */
    public static com.artemis.Entity createTimedSprite(com.ecs.Engine engine, float fromX, float fromY, String spriteName,
            int width, int height, float targetX, float targetY, long delay, com.artemis.Entity followedEntity) {
        com.artemis.Entity e = createSizedSprite(engine, fromX, fromY, spriteName, width, height, 34);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // timedMove takes fromX, fromY, targetX, delay, targetY, which differs from this method's
        // parameter order, so keep it when editing.
        ea.add(PoolFactory.timedMove(fromX, fromY, targetX, delay, targetY));
        e.addComponent(ea);

        CameraFollower cf = engine.createComponent(CameraFollower.class);
        cf.target = followedEntity;
        e.addComponent(cf);

        return e;
    }

    /**
     * Builds on createInterpolatedSprite with routeDst set to duration - 0.1 and an interpolation
     * time of 0.1, then adds a direction-6 MoveComponent and a Lifetime of duration + 0.1. For
     * duration 1.0, that gives routeDst 0.9, 0.1 seconds of interpolation and a 1.1-second
     * lifetime.
     */
    public static com.artemis.Entity createFadingSprite(com.ecs.Engine engine, float startX, float startY,
            String spriteName, int width, int height, float velocity, float duration, Interpolation interpolation) {
        com.artemis.Entity entity = createInterpolatedSprite(engine, startX, startY, spriteName,
                width, height, 34, duration - 0.1F, 0.1F, interpolation);

        MoveComponent mc = engine.createComponent(MoveComponent.class);
        mc.direction = 6;
        mc.velocity = velocity;
        entity.addComponent(mc);

        Lifetime lifetime = engine.createComponent(Lifetime.class);
        lifetime.seconds = 0.1F + duration;
        entity.addComponent(lifetime);

        entity.addComponent(engine.createComponent(EmptyComponent.class));

        return entity;
    }

    /**
     * Base for most sprites here: a Position plus a PARTICLES ComponentSprite at the given
     * z-index, added to the world before returning. A -1 in width or height leaves the size unset
     * and uses the texture size. Otherwise the origin is the centre by integer division, so 58
     * gives 29 and 57 gives 28.
     */
    public static com.artemis.Entity createSizedSprite(com.ecs.Engine engine, float startX, float startY, String spriteName,
            int width, int height, int zIndex) {
        com.artemis.Entity entity = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = startX;
        pos.y = startY;
        entity.addComponent(pos);

        ComponentSprite sc = engine.createComponent(ComponentSprite.class);
        sc.name = spriteName;

        if (width != -1 && height != -1) {
            sc.width = width;
            sc.height = height;
            sc.originX = width / 2;
            sc.originY = height / 2;
        } else {
            sc.useTextureSize = true;
        }

        sc.zIndex = zIndex;
        sc.renderType = RenderLayer.PARTICLES;
        entity.addComponent(sc);

        entity.addToWorld();

        return entity;
    }

    /**
     * createSizedSprite plus a scale action from routeSrc to routeDst over duration with the given
     * interpolation.
     */
    public static com.artemis.Entity createScaledSprite(com.ecs.Engine engine, float x, float y, String spriteName,
            int width, int height, int zIndex, float routeSrc, float routeDst, float duration,
            Interpolation interpolation) {
        com.artemis.Entity e = createSizedSprite(engine, x, y, spriteName, width, height, zIndex);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.scale(routeSrc, routeDst, duration, interpolation));
        e.addComponent(ea);

        return e;
    }

    /**
     * createSizedSprite plus an interpolate action toward routeDst over duration.
     */
    public static com.artemis.Entity createInterpolatedSprite(com.ecs.Engine engine, float x, float y, String spriteName,
            int width, int height, int zIndex, float routeDst, float duration, Interpolation interpolation) {
        com.artemis.Entity e = createSizedSprite(engine, x, y, spriteName, width, height, zIndex);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.interpolate(routeDst, duration, interpolation));
        e.addComponent(ea);

        return e;
    }

    /**
     * A square sprite whose side is size, with an EmptyComponent attached.
     */
    public static com.artemis.Entity createLaserSprite(com.ecs.Engine engine, float startX, float startY, String spriteName,
            int size, int power, long arriveTime, int lane) {
        com.artemis.Entity entity = createSizedSprite(engine, startX, startY, spriteName, size, size, 34);

        entity.addComponent(engine.createComponent(EmptyComponent.class));

        // The laser aims 40 above the lane line, so laneY 300 gives toY 340. It also receives the
        // lane's target bag, a fixed 160, arriveTime and power.
        float toY = 40.0F + BattleHelper.laneY(lane);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.laser(160.0F, toY, BattleHelper.laneTarget(lane), arriveTime, power));
        entity.addComponent(ea);

        return entity;
    }

    /**
     * A non-looping skeleton animation on the DECORATOR layer, already in the world when returned.
     * Callers adjust it by reading its AnimationComponent through
     * ResourceRegistry.animationMapper.
     */
    public static com.artemis.Entity createDecoratorAnimation(com.ecs.Engine engine, float x, float y,
            String spriteName, String animation, float width, float height) {
        com.artemis.Entity decorator = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = x;
        pos.y = y;
        decorator.addComponent(pos);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = width;
        ac.height = height;
        ac.skeletonName = spriteName;
        ac.animationName = animation;
        ac.loop = false;
        ac.layer = RenderLayer.DECORATOR;
        decorator.addComponent(ac);

        decorator.addToWorld();

        return decorator;
    }

    /**
     * Runs the skeleton of pet 9's first level across a lane at half size, starting from startX.
     * speedX is stored as Offset.offsetX, and the runner action gets duration, targets, lane and
     * flag.
     */
    public static com.artemis.Entity createSpellAtLane(com.ecs.Engine engine, float startX, int lane, long duration,
            int speedX, com.artemis.utils.ImmutableBag<com.artemis.Entity> targets, boolean flag) {
        GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        HeroConfig hero = profile.pets.get(9);
        // The rangeDamage field of that level row is used here as a resource id.
        ResInfo res = profile.resConfig.get(hero.levels.get(0).rangeDamage);

        com.artemis.Entity entity = engine.createEntity();

        float laneY = BattleHelper.laneY(lane);
        // The runner stands a sixth of the full resource height above the lane line. For example,
        // height 180 and laneY 300 give y 330.
        float y = res.height / 6.0F + laneY;

        Position pos = engine.createComponent(Position.class);
        pos.x = startX;
        pos.y = y;
        entity.addComponent(pos);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = (int) (res.width * 0.5F);
        ac.height = (int) (res.height * 0.5F);
        ac.skeletonName = res.skeleton;
        ac.animationName = "move";
        ac.layer = RenderLayer.BACKGROUND;
        ac.scale = 0.5F;
        // Faces left when speedX is negative; zero and positive speeds keep the default facing.
        ac.flipX = speedX < 0;
        ac.loop = false;
        entity.addComponent(ac);

        // Skeleton data is loaded at scale 0.5 on the first call and cached in the static
        // skeletonData field. Later calls reuse it without reading pet 9's resource again.
        if (skeletonData == null) {
            skeletonData = com.framework.core.service.ServiceLocator.get().getInstance(SpineCache.class).loadSkeletonData(res.skeleton, 0.5F);
        }
        ac.skeletonData = new Skeleton(skeletonData.getSkeletonData());
        ac.skeleton.setData(skeletonData);
        ac.skeleton.setEntity(entity);
        ac.setAnimation(0, ac.animationName, true);

        Offset offset = engine.createComponent(Offset.class);
        offset.offsetX = speedX;
        offset.offsetY = 0.0F;
        entity.addComponent(offset);

        // lives long enough to cross one and a half screens
        Lifetime lifetime = engine.createComponent(Lifetime.class);
        // With a width of 1000 and speedX -250, this is 1500 / 250 = 6 seconds. A speedX of 0
        // makes the float division produce infinity.
        lifetime.seconds = GameConfig.width * 1.5F / Math.abs(speedX);
        entity.addComponent(lifetime);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.runner(duration, targets, lane, flag));
        entity.addComponent(ea);

        ResourceRegistry.groupManager.add(entity, "gp_spell");
        entity.addToWorld();

        return entity;
    }

    /**
     * Passes a null phase so createMonsterInLane resolves it from the level.
     */
    public static com.artemis.Entity createMonsterSpawn(com.ecs.Engine engine, float startX, MonsterData monster, int level, int lane) {
        return createMonsterInLane(engine, startX, monster, null, level, lane);
    }

    /**
     * Companion that createMonsterInLane spawns for monster 33. It maps the lane through
     * BattleHelper.laneOf, takes its size from the monster's resource entry, and always uses the
     * oxhead skeleton with a looping move animation.
     */
    public static com.artemis.Entity createOxhead(com.ecs.Engine engine, float startX, MonsterData monster,
            MonsterPhase monsterPhase, int lane) {
        ResInfo res = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class).resConfig.get(monster.range);
        int oxLane = BattleHelper.laneOf(lane);

        com.artemis.Entity e = engine.createEntity();

        float laneY = BattleHelper.laneY(oxLane);
        float y = res.height / 2.0F + laneY;

        Position pos = engine.createComponent(Position.class);
        pos.x = startX;
        pos.y = y;
        e.addComponent(pos);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = (int) res.width;
        ac.height = (int) res.height;
        ac.skeletonName = "oxhead";
        ac.animationName = "move";
        ac.loop = true;
        // The render layer follows the mapped lane, and any value other than 1 or 2 draws on the
        // bottom layer. Only mapped lanes 1 to 3 join a lane group in the switch below.
        if (oxLane == 1) {
            ac.layer = RenderLayer.FIGHTLINE_TOP_MONSTER;
        } else if (oxLane == 2) {
            ac.layer = RenderLayer.FIGHTLINE_MIDDLE_MONSTER;
        } else {
            ac.layer = RenderLayer.FIGHTLINE_BOTTOM_MONSTER;
        }
        ac.flipX = true;
        e.addComponent(ac);

        ComponentStack anchor = engine.createComponent(ComponentStack.class);
        anchor.offsetY = ac.height / 2.0F + 30.0F;
        e.addComponent(anchor);

        Health health = engine.createComponent(Health.class);
        // Both current and max are the phase's endTime reduced by monsterHpDecrease, so the ox
        // starts with a full bar. For example, endTime 1000 and a decrease of 0.1 give 900 of 900,
        // whereas createMonsterInLane keeps max unreduced.
        float phaseHp = monsterPhase.endTime;
        health.current = health.max =
                (1.0F - com.framework.core.service.ServiceLocator.get().getInstance(ArtifactStats.class).monsterHpDecrease) * phaseHp;
        e.addComponent(health);

        HealthBar bar = engine.createComponent(HealthBar.class);
        bar.current = bar.max = health.current;
        bar.color = Color.GREEN;
        bar.yOffset = ac.height / 2.0F + 10.0F;
        bar.width = 80;
        bar.visible = true;
        bar.style = 1;
        bar.xOffset = 4.0F;
        e.addComponent(bar);

        ActorComponent combat = engine.createComponent(ActorComponent.class);
        // hitCount carries the mapped lane and layer carries the phase number; the approach limit
        // is fixed at 180.
        combat.hitCount = oxLane;
        combat.layer = monsterPhase.phase;
        combat.isHostile = true;
        combat.hitEffect = monster.idleSfxPath;
        combat.setSkillAction(monsterPhase);
        combat.rollSharpStats();
        e.addComponent(combat);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.approach(180.0F));
        e.addComponent(ea);

        switch (oxLane) {
            case 1:
                ResourceRegistry.groupManager.add(e, "gp_top");
                break;
            case 2:
                ResourceRegistry.groupManager.add(e, "gp_middle");
                break;
            case 3:
                ResourceRegistry.groupManager.add(e, "gp_bottom");
                break;
            default:
                break;
        }
        ResourceRegistry.groupManager.add(e, "gp_alien");
        e.addToWorld();

        return e;
    }

    /**
     * Central monster factory. It resolves the phase, sizes the skeleton, places the monster by
     * lane, then adds health, a health bar, combat data and behaviour actions. It adds the entity
     * to the world before any oxhead companion is created.
     */
    public static com.artemis.Entity createMonsterInLane(com.ecs.Engine engine, float startX, MonsterData monster,
            MonsterPhase monsterPhase, int level, int lane) {
        GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        if (monsterPhase == null) {
            // A null phase is resolved from the level. createMonsterAlt instead passes phase.phase
            // as the level together with the phase itself.
            monsterPhase = monster.findPhase(level);
        }
        ResInfo res = profile.resConfig.get(monster.range);

        com.artemis.Entity e = engine.createEntity();

        // lane 0 means the monster covers all lanes as a boss
        boolean isBoss = lane == 0;

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        // An explicit monster size wins, with a scale that fits the resource into it. Otherwise a
        // lane-0 boss is drawn at twice the resource size with scale 2, and any other monster at
        // resource size with scale 1.
        if (monster.width > 0 && monster.height > 0) {
            ac.width = monster.width;
            ac.height = monster.height;
            ac.scale = BattleHelper.fitScale(monster.width, monster.height, res.width, res.height);
        } else if (isBoss) {
            ac.width = res.width * 2.0F;
            ac.height = res.height * 2.0F;
            ac.scale = 2.0F;
        } else {
            ac.width = (int) res.width;
            ac.height = (int) res.height;
            ac.scale = 1.0F;
        }
        ac.skeletonName = res.skeleton;
        ac.animationName = "move";
        ac.loop = true;

        float y;
        // Lanes 1 to 3 join a single lane group and stand half the sprite height above their lane
        // line. Any other lane value joins all three groups, is drawn on the BOSS layer, and
        // stands at a fixed y of 200.
        switch (lane) {
            case 1:
                ResourceRegistry.groupManager.add(e, "gp_top");
                ac.layer = RenderLayer.FIGHTLINE_TOP_MONSTER;
                y = BattleHelper.laneY(lane) + ac.height / 2.0F;
                break;
            case 2:
                ResourceRegistry.groupManager.add(e, "gp_middle");
                ac.layer = RenderLayer.FIGHTLINE_MIDDLE_MONSTER;
                y = BattleHelper.laneY(lane) + ac.height / 2.0F;
                break;
            case 3:
                ResourceRegistry.groupManager.add(e, "gp_bottom");
                ac.layer = RenderLayer.FIGHTLINE_BOTTOM_MONSTER;
                y = BattleHelper.laneY(lane) + ac.height / 2.0F;
                break;
            default:
                ResourceRegistry.groupManager.add(e, "gp_top");
                ResourceRegistry.groupManager.add(e, "gp_middle");
                ResourceRegistry.groupManager.add(e, "gp_bottom");
                ac.layer = RenderLayer.BOSS;
                y = 200.0F;
                break;
        }
        ac.flipX = true;
        e.addComponent(ac);

        Position pos = engine.createComponent(Position.class);
        pos.x = startX;
        pos.y = y;
        e.addComponent(pos);

        ComponentStack anchor = engine.createComponent(ComponentStack.class);
        anchor.offsetY = ac.height / 2.0F + 30.0F;
        e.addComponent(anchor);

        Measure ms = engine.createComponent(Measure.class);
        ms.shape = 2;
        ms.width = ac.width;
        ms.height = ac.height;
        e.addComponent(ms);

        Health health = engine.createComponent(Health.class);
        // max is the phase endTime, while current is reduced by monsterHpDecrease, so the bar does
        // not start full. For example, endTime 1000 and a decrease of 0.2 give 800 of 1000, and
        // the bar copies both values.
        health.max = monsterPhase.endTime;
        float phaseHp = monsterPhase.endTime;
        health.current = (1.0F - com.framework.core.service.ServiceLocator.get().getInstance(ArtifactStats.class).monsterHpDecrease) * phaseHp;
        e.addComponent(health);

        HealthBar bar = engine.createComponent(HealthBar.class);
        bar.max = health.max;
        bar.current = health.current;
        bar.color = Color.GREEN;
        bar.yOffset = ac.height / 2.0F + 10.0F;
        bar.width = 80;
        bar.visible = true;
        // Elite monsters use bar style 1 and all others style 0, unlike the oxhead, which always
        // uses 1.
        bar.style = monster.elite ? 1 : 0;
        bar.xOffset = -2.0F;
        e.addComponent(bar);

        ActorComponent combat = engine.createComponent(ActorComponent.class);
        // hitCount carries the lane and layer carries the level argument.
        combat.hitCount = lane;
        combat.layer = level;
        combat.isHostile = true;
        combat.hitEffect = monster.idleSfxPath;
        combat.addFlag(32);
        combat.setSkillAction(monsterPhase);
        combat.rollSharpStats();
        e.addComponent(combat);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // The behaviour id selects the actions. Most ids add approach with a limit of 180, 1000,
        // 1100 or 1200. Ids 9 and 13 add a second action, and ids 5, 6, 7, 8 and 11 also set
        // combat flags or ranges. Unlisted ids leave the attribute empty.
        switch (monster.behavior) {
            case 1:
                ea.add(PoolFactory.approach(1000.0F));
                break;
            case 2:
                ea.add(PoolFactory.approach(180.0F));
                break;
            case 3:
                ea.add(PoolFactory.approach(180.0F));
                break;
            case 4:
            case 12:
                ea.add(PoolFactory.approach(1100.0F));
                break;
            case 5:
                // ranged reads combat.hitDelay as it stands after setSkillAction and
                // rollSharpStats have run. The monster gets canMove false and a keepDistance of
                // 300.
                ea.add(PoolFactory.ranged(combat.hitDelay));
                combat.addFlag(1);
                combat.keepDistance = 300.0F;
                combat.sightRange = 1E06F;
                combat.canMove = false;
                break;
            case 6:
                // summon receives the combat height cast to float, then the combat width and the
                // lane.
                ea.add(PoolFactory.summon((float) combat.height, combat.width, lane));
                combat.addFlag(4);
                combat.sightRange = 1E07F;
                break;
            case 7:
                ea.add(PoolFactory.approach(180.0F));
                combat.addFlag(8);
                combat.keepDistance = 150.0F;
                break;
            case 8:
                ea.add(PoolFactory.approach(180.0F));
                combat.addFlag(2);
                break;
            case 9:
                ea.add(PoolFactory.approach(180.0F));
                // Behaviour 9 queues approach(180) first and charge(1100) second in the same
                // attribute.
                ea.add(PoolFactory.charge(1100.0F));
                break;
            case 10:
                ea.add(PoolFactory.approach(1200.0F));
                break;
            case 11:
                combat.addFlag(16);
                ea.add(PoolFactory.approach(180.0F));
                break;
            case 13:
                ea.add(PoolFactory.approach(180.0F));
                ea.add(PoolFactory.leap(230.0F));
                break;
            default:
                break;
        }
        // The attribute is attached even when no case matched.
        e.addComponent(ea);

        ResourceRegistry.groupManager.add(e, "gp_alien");
        e.addToWorld();

        // Monster 33 also spawns an oxhead at the same x with the same phase. Only this first
        // entity is returned, so callers never receive the ox.
        if (monster.id == 33) {
            createOxhead(engine, startX, monster, monsterPhase, lane);
        }

        return e;
    }

    /**
     * Places a pet defender in a lane. Its hit points combine level, upgrade, clan, talent,
     * artifact, battle, event and equipment bonuses, and the lane's GameState slot points at it
     * afterwards.
     */
    public static com.artemis.Entity createDefender(com.ecs.Engine engine, float startX, HeroConfig hero, int level, int lane) {
        GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        // level is 1-based, so level 1 reads levels[0].
        HeroLevel heroLevel = hero.levels.get(level - 1);
        ResInfo res = profile.resConfig.get(heroLevel.rangeDamage);
        PetAbilityManager upgrades = com.framework.core.service.ServiceLocator.get().getInstance(PetAbilityManager.class);
        ArtifactStats artifactStats = com.framework.core.service.ServiceLocator.get().getInstance(ArtifactStats.class);
        GemPowerManager talentStats = com.framework.core.service.ServiceLocator.get().getInstance(GemPowerManager.class);
        PetAbilityPlus upgrade = upgrades.getPlusStats(hero.monsterId);
        BattleState battleState = com.framework.core.service.ServiceLocator.get().getInstance(BattleState.class);
        CombatStats equipment = com.framework.core.service.ServiceLocator.get().getInstance(CombatStatsManager.class).getStats(hero.monsterId);
        SuperOrbResolver clanStats = com.framework.core.service.ServiceLocator.get().getInstance(SuperOrbResolver.class);
        GemPowerState talent = talentStats.getPower(hero.monsterId);

        float eventBonus;
        // An active courage wand adds a full 1.0 to the HP multiplier, which on its own doubles
        // the level's base HP.
        if (profile.player.isCourageWandActive()) {
            eventBonus = 1.0F;
        } else {
            eventBonus = 0.0F;
        }

        com.artemis.Entity e = engine.createEntity();

        float laneY = BattleHelper.laneY(lane);
        float y = res.height / 2.0F + laneY;

        Position pos = engine.createComponent(Position.class);
        pos.x = startX;
        pos.y = y;
        e.addComponent(pos);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = (int) res.width;
        ac.height = (int) res.height;
        ac.skeletonName = res.skeleton;
        ac.animationName = "move";
        // Animation looping follows hero.postAttack.
        ac.loop = hero.postAttack;
        if (lane == 1) {
            ac.layer = RenderLayer.FIGHTLINE_TOP_DEFENDER;
        } else if (lane == 2) {
            ac.layer = RenderLayer.FIGHTLINE_MIDDLE_DEFENDER;
        } else {
            ac.layer = RenderLayer.FIGHTLINE_BOTTOM_DEFENDER;
        }
        e.addComponent(ac);

        e.addComponent(engine.createComponent(HittableComponent.class));

        ComponentStack anchor = engine.createComponent(ComponentStack.class);
        anchor.offsetY = ac.height / 2.0F + 10.0F;
        e.addComponent(anchor);

        e.addComponent(engine.createComponent(StatusSet.class));

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // Pet 5 approaches with a limit of 180, and every other pet with 1000.
        ea.add(PoolFactory.approach(hero.monsterId == 5 ? 180.0F : 1000.0F));
        e.addComponent(ea);

        ActorComponent combat = engine.createComponent(ActorComponent.class);
        // setMonsterAction receives the same level row that heroLevel holds.
        combat.setMonsterAction(hero.levels.get(level - 1));
        combat.hitCount = lane;
        combat.hitEffect = "idle";
        combat.rollSwordmanStats();
        e.addComponent(combat);

        Health health = engine.createComponent(Health.class);
        float levelHp = heroLevel.hitPoints;
        float upgradeMultiplier = 1.0F + upgrade.hp;
        // All bonuses add into one multiplier of levelHp. For example, levelHp 1000, upgrade.hp
        // 0.2, talent.hp 0.1 and the rest 0 give 1.3 times 1000 = 1300. Equipment hp 300 then adds
        // 300 times 1.1 = 330, for 1630.
        float clanMultiplier = clanStats.dragonHp + upgradeMultiplier + talent.hp + eventBonus;
        float artifactMultiplier = artifactStats.petHpAdded + clanMultiplier;
        float baseHp = (battleState.hpBonus + artifactMultiplier) * levelHp;
        health.current = health.max = (equipment != null ? equipment.hp * (1.0F + talent.hp) : 0.0F) + baseHp;
        e.addComponent(health);

        // Lanes 1 to 3 overwrite fontO, fontP and fontQ respectively; any other lane stores
        // nothing.
        switch (lane) {
            case 1:
                GameState.fontO = e;
                break;
            case 2:
                GameState.fontP = e;
                break;
            case 3:
                GameState.fontQ = e;
                break;
            default:
                break;
        }

        ResourceRegistry.groupManager.add(e, "gp_defender");
        // updateSkeleton runs before the skin call, which reads ac.skeleton. Levels above 120 get
        // the high-level skin.
        com.framework.core.service.ServiceLocator.get().getInstance(SpineCache.class).updateSkeleton(engine, e);
        BattleHelper.showHighLevelSkin(ac.skeleton, level > 120);
        // Pet 12 starts with the create3(0.8, 0.5) buff, which is added before the entity enters
        // the world.
        if (hero.monsterId == 12) {
            BattleHelper.addBuff(engine, e, ActionFactory.create3(0.8F, 0.5F));
        }
        e.addToWorld();

        return e;
    }

    /**
     * Creates a timed hero clone that stands in a lane and attacks through cloneAttack. It joins
     * gp_spell and gp_clone.
     */
    public static com.artemis.Entity createHeroClone(com.ecs.Engine engine, int lane, float targetX, float targetY, float durationScale) {
        com.artemis.Entity e = engine.createEntity();
        GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        BattleState battleState = com.framework.core.service.ServiceLocator.get().getInstance(BattleState.class);

        // Mode 3 fixes the level at 180. In foreign land, the swordman's level is used as the
        // config id instead of either value.
        int heroLevel = ModeFlags.isMode(3) ? 180 : profile.player.getHeroLevel();
        int levelId = profile.player.inForeignLand ? profile.player.swordman.getLevel() : heroLevel;
        PetLevel petLevel = profile.heroConfig.get(levelId);
        int power = petLevel.bullet;

        ResInfo res;
        // Mode 0 uses the level row's own resource and bullet. Any other mode uses the dress for
        // that mode, which replaces both the skeleton and the bullet id.
        if (battleState.mode == 0) {
            res = profile.resConfig.get(petLevel.resId);
        } else {
            GemInfo skin = profile.dresses.get(battleState.mode);
            res = profile.resConfig.get(skin.resId);
            power = skin.bulletId;
        }

        // Clones stand 66 above the lane line at x 160, the same height createHero uses.
        float y = 66.0F + BattleHelper.laneY(lane);

        Position pos = engine.createComponent(Position.class);
        pos.x = 160.0F;
        pos.y = y;
        e.addComponent(pos);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = 98.0F;
        ac.height = 133.0F;
        ac.skeletonName = res.skeleton;
        ac.animationName = "idle";
        ac.layer = RenderLayer.DECORATOR;
        e.addComponent(ac);

        e.addComponent(engine.createComponent(StatusSet.class));

        // The battle's base clone duration is multiplied by durationScale and truncated to long.
        // For example, 5000 times 0.5 gives 2500.
        long duration = (long) (com.framework.core.service.ServiceLocator.get().getInstance(BattleState.class).getCloneDuration() * durationScale);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // false and the lane's target bag set this clone apart from createCloneHero, which passes
        // true and the alien layer.
        ea.add(PoolFactory.cloneAttack(targetX, targetY, duration, power, lane, false, BattleHelper.laneTarget(lane)));
        e.addComponent(ea);

        ResourceRegistry.groupManager.add(e, "gp_spell");
        ResourceRegistry.groupManager.add(e, "gp_clone");
        e.addToWorld();

        return e;
    }

    /**
     * Creates a swordman clone in a lane, starting at startX. The clone uses the current swordman
     * level's skeleton and size, and joins gp_sw_clone and gp_spell.
     */
    public static com.artemis.Entity createCloneSpell(com.ecs.Engine engine, int lane, float startX, long delay,
            float speed, float unusedScale, float range) {
        GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        HeroLevelInfo heroLevel = profile.getSwordmanConfig().findById(profile.player.swordman.getLevel());
        ResInfo res = profile.resConfig.get(heroLevel.rid);
        // This BattleState is the com.game.battle type, a separate class from the imported
        // com.c.a.a.battle.BattleState used elsewhere in this class.
        com.game.battle.BattleState swordmanStats = com.framework.core.service.ServiceLocator.get().getInstance(com.game.battle.BattleState.class);

        float y = 66.0F + BattleHelper.laneY(lane);

        com.artemis.Entity e = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = startX;
        pos.y = y;
        e.addComponent(pos);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = res.width;
        ac.height = res.height;
        ac.skeletonName = res.skeleton;
        ac.animationName = "move";
        ac.loop = false;
        ac.layer = RenderLayer.DECORATOR;
        e.addComponent(ac);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        int swordmanLevel = heroLevel.level;
        // The power argument of swordmanClone is hitLimit plus the swordman level. For example,
        // hitLimit 10 and level 5 give 15.
        ea.add(PoolFactory.swordmanClone(speed, delay, swordmanStats.hitLimit + swordmanLevel, range, lane));
        e.addComponent(ea);

        e.addToWorld();
        ResourceRegistry.groupManager.add(e, "gp_sw_clone");
        ResourceRegistry.groupManager.add(e, "gp_spell");

        return e;
    }

    /**
     * Creates the player hero at x 80 in the given lane from the hero level row levelId. It adds
     * health, a bar, hit and status components, and a placeholder action, then applies pending
     * buffs and skins.
     */
    public static com.artemis.Entity createHero(com.ecs.Engine engine, int lane, int levelId) {
        com.artemis.Entity e = engine.createEntity();
        GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        BattleState battleState = com.framework.core.service.ServiceLocator.get().getInstance(BattleState.class);
        HeroStateResolver heroStats = com.framework.core.service.ServiceLocator.get().getInstance(HeroStateResolver.class);
        ArtifactStats artifactStats = com.framework.core.service.ServiceLocator.get().getInstance(ArtifactStats.class);
        GemPowerManager talentStats = com.framework.core.service.ServiceLocator.get().getInstance(GemPowerManager.class);
        SuperOrbResolver clanStats = com.framework.core.service.ServiceLocator.get().getInstance(SuperOrbResolver.class);
        PetLevel petLevel = profile.heroConfig.get(levelId);

        float eventBonus;
        if (profile.player.isCourageWandActive()) {
            eventBonus = 1.0F;
        } else {
            eventBonus = 0.0F;
        }

        // Battle mode 0 uses the level row's resource. Any other mode uses the dress for that
        // mode.
        ResInfo res;
        if (battleState.mode == 0) {
            res = profile.resConfig.get(petLevel.resId);
        } else {
            GemInfo skin = profile.dresses.get(battleState.mode);
            res = profile.resConfig.get(skin.resId);
        }

        float y = 66.0F + BattleHelper.laneY(lane);

        Position pos = engine.createComponent(Position.class);
        pos.x = 80.0F;
        pos.y = y;
        e.addComponent(pos);

        HealthBar bar = engine.createComponent(HealthBar.class);
        // The bar starts at 1 of 1 instead of at the health values set below.
        bar.max = 1.0F;
        bar.current = 1.0F;
        bar.yOffset = 86.0F;
        bar.width = 80;
        bar.xOffset = 0.0F;
        e.addComponent(bar);

        ActorState heroComponent = engine.createComponent(ActorState.class);
        // ActorState keeps the lane and the level row. The health formulas below read hp from this
        // stored row.
        heroComponent.lane = lane;
        heroComponent.levelData = petLevel;
        e.addComponent(heroComponent);

        Measure ms = engine.createComponent(Measure.class);
        ms.width = 98.0F;
        ms.height = 133.0F;
        ms.shape = 2;
        e.addComponent(ms);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = 98.0F;
        ac.height = 133.0F;
        ac.skeletonName = res.skeleton;
        ac.animationName = "idle";
        ac.layer = RenderLayer.ACTORS_HERO;
        ac.loop = false;
        e.addComponent(ac);

        ComponentStack anchor = engine.createComponent(ComponentStack.class);
        anchor.offsetY = ac.height / 2.0F + 50.0F;
        e.addComponent(anchor);

        e.addComponent(engine.createComponent(HittableComponent.class));
        e.addComponent(engine.createComponent(StatusSet.class));

        Health health = engine.createComponent(Health.class);
        // In foreign land, artifact and talent bonuses are left out. For example, levelData.hp
        // 500, hpAdded 0.3, no wand and heroHp 0.2 give 500 times 1.5 = 750. Outside foreign land,
        // adding heroHpAdded 0.1 and a talent hp of 0.1 gives 500 times 1.7 = 850.
        if (profile.player.inForeignLand) {
            health.current = health.max = heroComponent.levelData.hp
                    * (heroStats.hpAdded + 1.0F + eventBonus + clanStats.heroHp);
        } else {
            health.current = health.max = heroComponent.levelData.hp
                    * (heroStats.hpAdded + 1.0F + artifactStats.heroHpAdded + talentStats.getHeroPower().hp
                            + eventBonus + clanStats.heroHp);
        }
        e.addComponent(health);

        e.addComponent(engine.createComponent(com.game.defense.core.component.EffectListComponent.class));
        // the charge of a skill or an orb throw (OrbLaunchSystem)
        e.addComponent(engine.createComponent(com.privodex.game.components.MoveState.class));

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // A NoopAction fills the attribute, so the hero starts with exactly one action.
        ea.add(PoolFactory.obtain(NoopAction.class));
        e.addComponent(ea);

        // createHeroCursor and createSmallDragon read GameState.fontE, so they must run after
        // createHero.
        GameState.fontE = e;
        e.addToWorld();

        // Pending buffs, the skeleton refresh and equipment skins run after addToWorld, and the
        // skin call needs the ac.skeleton that updateSkeleton prepares.
        SpellEffects.applyPendingBuffs(engine, e, profile);
        com.framework.core.service.ServiceLocator.get().getInstance(SpineCache.class).updateSkeleton(engine, e);
        BattleHelper.applyEquipmentSkins(ac.skeleton, profile.player.hasCourageWand(), profile.player.isCourageWandShown());

        return e;
    }

    /**
     * Mirror clone that enters from the right at x 1060, 66 above the lane line, flipped to face
     * left. It uses the resource id and power as given.
     */
    public static com.artemis.Entity createCloneHero(com.ecs.Engine engine, int lane, int resId, int power,
            float targetX, float targetY, long delay) {
        com.artemis.Entity e = engine.createEntity();
        ResInfo res = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class).resConfig.get(resId);

        float y = 66.0F + BattleHelper.laneY(lane);

        Position pos = engine.createComponent(Position.class);
        pos.x = 1060.0F;
        pos.y = y;
        e.addComponent(pos);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = 98.0F;
        ac.height = 133.0F;
        ac.skeletonName = res.skeleton;
        ac.animationName = "idle";
        ac.layer = RenderLayer.DECORATOR;
        ac.flipX = true;
        e.addComponent(ac);

        e.addComponent(engine.createComponent(StatusSet.class));

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // true and ResourceRegistry.alienLayer are passed where createHeroClone passes false and a
        // lane target bag.
        ea.add(PoolFactory.cloneAttack(targetX, targetY, delay, power, lane, true, ResourceRegistry.alienLayer));
        e.addComponent(ea);

        ResourceRegistry.groupManager.add(e, "gp_spell");
        ResourceRegistry.groupManager.add(e, "gp_mir_clone");
        e.addToWorld();

        return e;
    }

    /**
     * Timed text label. Offset.offsetY is 30, and both fade and Lifetime use the duration
     * argument.
     */
    public static com.artemis.Entity createLabel(com.ecs.Engine engine, BitmapFont bitmapFont, float x, float y,
            String text, Color color, float duration) {
        com.artemis.Entity entity = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = x;
        pos.y = y;
        entity.addComponent(pos);

        Lifetime lifetime = engine.createComponent(Lifetime.class);
        lifetime.seconds = duration;
        entity.addComponent(lifetime);

        Offset offset = engine.createComponent(Offset.class);
        offset.offsetY = 30.0F;
        entity.addComponent(offset);

        TextSprite ts = engine.createComponent(TextSprite.class);
        ts.text = text;
        ts.font = bitmapFont;
        ts.color.set(color);
        ts.fade = duration;
        entity.addComponent(ts);

        entity.addToWorld();

        return entity;
    }

    /**
     * Creates a buff bubble flown by BezierFlight, with a box decoration attached on top; the
     * entity joins gp_bubble and gp_miss.
     */
    public static com.artemis.Entity createMagicBox(com.ecs.Engine engine, BuffInfo buffInfo) {
        com.artemis.Entity entity = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = 0.0F;
        // Starts at x 0 on BezierFlight.baseY, and the flight action holds the buff info as
        // linkedSprite.
        pos.y = BezierFlight.baseY;
        entity.addComponent(pos);

        ComponentSprite sc = engine.createComponent(ComponentSprite.class);
        sc.height = 80;
        sc.width = 80;
        sc.zIndex = 34;
        // The bubble sprite is an 80 by 80 fx_charge5 on ACTORS_3 with no origin set, and its
        // decoration is moved to ACTORS_2 below.
        sc.renderType = RenderLayer.ACTORS_3;
        sc.name = "fx_charge5";
        entity.addComponent(sc);

        Measure ms = engine.createComponent(Measure.class);
        ms.shape = 2;
        ms.width = ms.height = sc.width;
        entity.addComponent(ms);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        BezierFlight flight = PoolFactory.obtain(BezierFlight.class);
        flight.linkedSprite = buffInfo;
        ea.add(flight);
        entity.addComponent(ea);

        StatusSet decorations = engine.createComponent(StatusSet.class);
        // Ad boxes use the magic_box2_normal decorator and all others use magic_box_normal.
        SpriteDef box = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class).decorators
                .get(buffInfo.ad ? "magic_box2_normal" : "magic_box_normal");
        // The decoration sits at zero offset on the box with the box's 80 by 80 size. It is
        // recorded in the StatusSet under its SpriteDef.
        com.artemis.Entity decoration = createDecoration(engine, box, entity, 0.0F, 0.0F, sc.width, sc.height);
        ResourceRegistry.spriteMapper.get(decoration).renderType = RenderLayer.ACTORS_2;
        decorations.add(box, decoration);
        entity.addComponent(decorations);

        ResourceRegistry.groupManager.add(entity, "gp_bubble");
        ResourceRegistry.groupManager.add(entity, "gp_miss");
        entity.addToWorld();

        return entity;
    }

    /**
     * Creates the single swordman at x 180 in the given lane, with optional damage and big-sword
     * buffs, health from level, battle and talent bonuses plus equipment, and a hidden bar. It
     * takes over the tg_swordman tag.
     */
    public static com.artemis.Entity createSwordman(com.ecs.Engine engine, HeroLevelInfo heroLevel, int lane) {
        GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        ResInfo res = profile.resConfig.get(heroLevel.rid);
        com.game.battle.BattleState swordmanStats = com.framework.core.service.ServiceLocator.get().getInstance(com.game.battle.BattleState.class);
        BattleState battleState = com.framework.core.service.ServiceLocator.get().getInstance(BattleState.class);
        GemPowerState talent = battleState.towerStats.getSwordmanPower();
        // Equipment stats are looked up under the fixed id 3000, and a null result contributes no
        // HP.
        CombatStats equipment = com.framework.core.service.ServiceLocator.get().getInstance(CombatStatsManager.class).getStats(3000);

        com.artemis.Entity e = engine.createEntity();

        float y = 66.0F + BattleHelper.laneY(lane);

        Position pos = engine.createComponent(Position.class);
        pos.x = 180.0F;
        pos.y = y;
        e.addComponent(pos);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = res.width;
        ac.height = res.height;
        ac.skeletonName = res.skeleton;
        ac.animationName = "idle";
        ac.loop = true;
        ac.layer = RenderLayer.DECORATOR;
        e.addComponent(ac);

        ComponentStack anchor = engine.createComponent(ComponentStack.class);
        anchor.offsetY = ac.height / 2.0F + 10.0F;
        e.addComponent(anchor);

        ComponentEffect buffs = engine.createComponent(ComponentEffect.class);
        // A damage buff is added only when damageUp is positive.
        if (swordmanStats.damageUp > 0.0F) {
            buffs.add(ActionFactory.create(swordmanStats.damageUp));
        }
        e.addComponent(buffs);

        e.addComponent(engine.createComponent(StatusSet.class));

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.swordman(heroLevel));
        e.addComponent(ea);

        ActorComponent combat = engine.createComponent(ActorComponent.class);
        combat.setBossAction(heroLevel);
        combat.hitCount = lane;
        combat.hitEffect = "idle";
        e.addComponent(combat);

        Measure ms = engine.createComponent(Measure.class);
        ms.shape = 2;
        ms.width = ac.width;
        ms.height = ac.height;
        // Priority 1000 makes this the only Measure in this class with a priority set.
        ms.priority = 1000;
        e.addComponent(ms);

        Health health = engine.createComponent(Health.class);
        // For example, hp 400, hpBonus 0.2, a battle hpBonus of 0.1 and a talent hp of 0.1 give
        // 400 times 1.4 = 560. Equipment hp 100 then adds 110, for 670.
        float baseHp = heroLevel.hp * (swordmanStats.hpBonus + 1.0F + battleState.hpBonus + talent.hp);
        health.current = health.max = (equipment != null ? equipment.hp * (talent.hp + 1.0F) : 0.0F) + baseHp;
        e.addComponent(health);

        HealthBar bar = engine.createComponent(HealthBar.class);
        bar.max = health.max;
        bar.current = health.current;
        bar.color = Color.GREEN;
        bar.yOffset = ac.height / 2.0F + 10.0F;
        bar.width = 80;
        // The bar is created hidden, with style 2.
        bar.visible = false;
        bar.style = 2;
        bar.xOffset = -1.0F;
        e.addComponent(bar);

        // A big sword adds an HpRatioBuff before the entity enters the world.
        if (profile.player.swordman.bigSword) {
            BattleHelper.addBuff(engine, e, ActionFactory.allocate(HpRatioBuff.class));
        }

        // The new swordman enters the world before the old one is deleted and the tag moves over,
        // so both exist for that span.
        e.addToWorld();

        // only one swordman may stand on the field
        com.artemis.Entity previous = ResourceRegistry.tagManager.getEntity("tg_swordman");
        if (previous != null) {
            previous.deleteFromWorld();
        }
        ResourceRegistry.tagManager.unregister("tg_swordman");
        ResourceRegistry.groupManager.add(e, "gp_defender");
        ResourceRegistry.tagManager.register("tg_swordman", e);

        com.framework.core.service.ServiceLocator.get().getInstance(SpineCache.class).updateSkeleton(engine, e);
        // The skeleton is stepped with a zero delta after updateSkeleton and before resetSkin.
        ResourceRegistry.animationMapper.get(e).skeleton.update(0.0F);
        BattleHelper.resetSkin(ac.skeleton);

        return e;
    }

    /**
     * Creates a stage boss from EnemyData on the BOSS layer with a 1.5-times Measure. It sets up
     * combat and behaviour actions, places the boss in every lane group plus gp_alien, and stores
     * it in GameState.boss.
     */
    public static com.artemis.Entity createBoss(com.ecs.Engine engine, EnemyData boss) {
        com.artemis.Entity e = engine.createEntity();
        GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        ArtifactStats artifactStats = com.framework.core.service.ServiceLocator.get().getInstance(ArtifactStats.class);
        BattleState battleState = com.framework.core.service.ServiceLocator.get().getInstance(BattleState.class);

        Position pos = engine.createComponent(Position.class);
        // Bosses start at (1240, 200), the same y that createMonsterInLane gives lane-0 monsters.
        pos.x = 1240.0F;
        pos.y = 200.0F;
        e.addComponent(pos);

        ResInfo res = profile.resConfig.get(boss.resId);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = boss.width;
        ac.height = boss.height;
        ac.skeletonName = boss.skelName;
        ac.animationName = "move";
        ac.flipX = true;
        ac.loop = true;
        ac.scale = BattleHelper.fitScale(boss.width, boss.height, res.width, res.height);
        ac.layer = RenderLayer.BOSS;
        e.addComponent(ac);

        Health health = engine.createComponent(Health.class);
        health.max = boss.hp;
        float bossHp = boss.hp;
        // As in createMonsterInLane, max stays at boss.hp while current is reduced by
        // monsterHpDecrease.
        health.current = (1.0F - artifactStats.monsterHpDecrease) * bossHp;
        e.addComponent(health);

        ComponentStack anchor = engine.createComponent(ComponentStack.class);
        anchor.offsetY = ac.height / 2.0F + 20.0F;
        e.addComponent(anchor);

        Measure ms = engine.createComponent(Measure.class);
        ms.width = boss.width * 1.5F;
        ms.height = boss.height * 1.5F;
        e.addComponent(ms);

        ActorComponent combat = engine.createComponent(ActorComponent.class);
        // Mission type 2 without an active courage wand passes false to setHeroAction; every other
        // case passes true.
        if (battleState.missionData.type == 2 && !profile.player.isCourageWandActive()) {
            combat.setHeroAction(boss, false);
        } else {
            combat.setHeroAction(boss, true);
        }
        // hitCount is 0 by default, and behaviours 4 and 100 set it to 2.
        combat.hitCount = 0;
        combat.isHostile = true;
        e.addComponent(combat);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // Mostly the same behaviour table as createMonsterInLane. The differences: 4 also sets
        // flag 1 and hitCount, 5 keeps distance 140 and does not clear canMove, ids 6, 11, 12 and
        // 13 add nothing, and 100 exists only here.
        switch (boss.behavior) {
            case 1:
                ea.add(PoolFactory.approach(1000.0F));
                break;
            case 2:
                ea.add(PoolFactory.approach(180.0F));
                break;
            case 3:
                ea.add(PoolFactory.approach(180.0F));
                break;
            case 4:
                combat.hitCount = 2;
                ea.add(PoolFactory.approach(1100.0F));
                combat.addFlag(1);
                break;
            case 5:
                ea.add(PoolFactory.ranged(combat.hitDelay));
                combat.addFlag(1);
                combat.keepDistance = 140.0F;
                combat.sightRange = 1E06F;
                break;
            case 7:
                ea.add(PoolFactory.approach(180.0F));
                combat.addFlag(8);
                combat.keepDistance = 150.0F;
                break;
            case 8:
                ea.add(PoolFactory.approach(180.0F));
                combat.addFlag(2);
                break;
            case 9:
                ea.add(PoolFactory.approach(180.0F));
                ea.add(PoolFactory.charge(1100.0F));
                break;
            case 10:
                ea.add(PoolFactory.approach(1200.0F));
                break;
            // Behavior 100 makes an idle, non-looping, non-hostile boss, moved 60 to the left (x
            // 1180), with its approach limit taken from the boss table's speed of its id.
            case 100:
                ea.add(PoolFactory.approach(profile.bosses.speedOf(boss.id)));
                combat.addFlag(1);
                combat.keepDistance = 140.0F;
                combat.sightRange = 1E07F;
                combat.isHostile = false;
                combat.hitCount = 2;
                ac.loop = false;
                ac.animationName = "idle";
                pos.x -= 60.0F;
                // updateSkeleton runs inside this case so that the skin calls below have an
                // ac.skeleton to act on; other behaviours skip the refresh here.
                com.framework.core.service.ServiceLocator.get().getInstance(SpineCache.class).updateSkeleton(engine, e);
                BattleHelper.setCustomSkin(ac.skeleton, true);
                BattleHelper.applyEquipmentSkins(ac.skeleton, false, false);
                break;
            default:
                break;
        }

        // snowman_boss gets flag 1 whatever its behaviour, and boss 10 is the only one given a
        // HittableComponent.
        if ("snowman_boss".equals(boss.skelName)) {
            combat.addFlag(1);
        }
        if (boss.id == 10) {
            e.addComponent(engine.createComponent(HittableComponent.class));
        }

        e.addComponent(ea);
        // The boss joins all three lane groups plus gp_alien, and GameState.boss is replaced
        // before addToWorld.
        ResourceRegistry.groupManager.add(e, "gp_top");
        ResourceRegistry.groupManager.add(e, "gp_middle");
        ResourceRegistry.groupManager.add(e, "gp_bottom");
        ResourceRegistry.groupManager.add(e, "gp_alien");
        GameState.boss = e;
        e.addToWorld();

        return e;
    }

    /**
     * Steering missile. Offset spins it by rotVelocity, and CameraFollower chases the target at
     * the bullet's velocity. It joins gp_missile.
     */
    public static com.artemis.Entity createHomingMissile(com.ecs.Engine engine, BulletData bulletData, float x, float y,
            long power, com.artemis.Entity target, int mode) {
        com.artemis.Entity e = createSizedSprite(engine, x, y, bulletData.spriteName, bulletData.width, bulletData.height, 34);

        Offset offset = engine.createComponent(Offset.class);
        offset.rotation = bulletData.rotVelocity;
        e.addComponent(offset);

        CameraFollower cf = engine.createComponent(CameraFollower.class);
        cf.speed = bulletData.velocity;
        cf.follow(target, 0.1F);
        e.addComponent(cf);

        // The PooledEntry carries the bullet data in page and the power in pageIndex.
        PooledEntry missile = engine.createComponent(PooledEntry.class);
        missile.page = bulletData;
        missile.pageIndex = power;
        e.addComponent(missile);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.homing(mode));
        e.addComponent(ea);

        ResourceRegistry.groupManager.add(e, "gp_missile");

        return e;
    }

    /**
     * Creates a sprite attached to a parent entity at an offset, on the DECORATOR layer, with a
     * random component and an optional glow. It joins gp_deco.
     */
    public static com.artemis.Entity createDecoration(com.ecs.Engine engine, SpriteDef decorationInfo, com.artemis.Entity parent,
            float offsetX, float offsetY, int width, int height) {
        com.artemis.Entity entity = engine.createEntity();

        entity.addComponent(engine.createComponent(Position.class));

        ComponentSprite sc = engine.createComponent(ComponentSprite.class);
        // Size comes from the arguments when both are set, and from the SpriteDef otherwise. If
        // either value is still -1, the texture size is used, although the origin is still
        // computed and -1 / 2 is 0 in integer division.
        if (width != -1 && height != -1) {
            sc.width = width;
            sc.height = height;
        } else {
            sc.width = decorationInfo.width;
            sc.height = decorationInfo.height;
        }
        if (sc.width == -1 || sc.height == -1) {
            sc.useTextureSize = true;
        }
        sc.name = decorationInfo.spriteName;
        sc.frameDuration = decorationInfo.alpha;
        sc.renderType = RenderLayer.DECORATOR;
        sc.additive = decorationInfo.additive;
        sc.originX = sc.width / 2;
        sc.originY = sc.height / 2;
        entity.addComponent(sc);

        entity.addComponent(engine.createComponent(ComponentRandom.class));

        // Offset is added only for a non-zero rotation.
        if (decorationInfo.rotation != 0.0F) {
            Offset offset = engine.createComponent(Offset.class);
            offset.rotation = decorationInfo.rotation;
            entity.addComponent(offset);
        }

        // Attachment ties the decoration to its parent at the given offsets. The Position
        // component is added with its default values.
        Attachment attachment = engine.createComponent(Attachment.class);
        attachment.offsetX = offsetX;
        attachment.offsetY = offsetY;
        attachment.parent = parent;
        entity.addComponent(attachment);

        // Shining decorations get a 4-layer, radius 2 glow with pulse off and a duration of
        // 100000.
        if (decorationInfo.shine) {
            Glow glow = engine.createComponent(Glow.class);
            glow.layers = 4;
            glow.radius = 2.0F;
            glow.pulse = false;
            glow.duration = 100000.0F;
            entity.addComponent(glow);
        }

        // Grouping here goes through engine.getManager instead of ResourceRegistry.groupManager.
        engine.getManager(com.artemis.managers.GroupManager.class).add(entity, "gp_deco");
        entity.addToWorld();

        return entity;
    }

    /**
     * Returns nothing. textName, style and isOnBottom go straight into effectFile, imagesDir and
     * pooled.
     */
    public static void addDialogBubble(com.ecs.Engine engine,
            float baseX, float baseY, String textName, String style, boolean isOnBottom) {
        com.artemis.Entity dialog = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = baseX;
        pos.y = baseY;
        dialog.addComponent(pos);

        ComponentParticle dialogBubble = engine.createComponent(ComponentParticle.class);
        dialogBubble.effectFile = textName;
        dialogBubble.imagesDir = style;
        dialogBubble.pooled = isOnBottom;
        dialog.addComponent(dialogBubble);

        dialog.addToWorld();
    }

    /**
     * Creates the butterfly dragon with a RushAttack action and a non-solid Measure. Any earlier
     * one is deleted first, and the new entity is stored in GameState.butterflyDragon.
     */
    public static com.artemis.Entity createButterflyDragon(com.ecs.Engine engine, float x, float y) {
        com.artemis.Entity entity = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = x;
        pos.y = y;
        entity.addComponent(pos);

        AnimationComponent ac = engine.createComponent(AnimationComponent.class);
        ac.width = 120.0F;
        ac.height = 106.0F;
        ac.skeletonName = "Butterfly_dragon";
        ac.animationName = "idle";
        ac.layer = RenderLayer.DEFAULT;
        entity.addComponent(ac);

        Measure ms = engine.createComponent(Measure.class);
        ms.shape = 2;
        ms.width = ac.width;
        ms.height = ac.height;
        // solid is set to false only here; the other Measures in this class leave it unchanged.
        ms.solid = false;
        entity.addComponent(ms);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.obtain(RushAttack.class));
        entity.addComponent(ea);

        // replaces the previous butterfly dragon
        if (GameState.butterflyDragon != null) {
            GameState.butterflyDragon.deleteFromWorld();
        }
        GameState.butterflyDragon = entity;
        entity.addToWorld();

        return entity;
    }

    /**
     * Same build as createFlyingSpell, but with resource entry 149, scale 1.3 and flySpell(1060,
     * -850, spellId, false).
     */
    public static com.artemis.Entity spawnAttacker(com.ecs.Engine engine, float x, float y, int spellId) {
        ResInfo spell = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class).resConfig.get(149);
        com.artemis.Entity entity = createDecoratorAnimation(engine, x, y, spell.skeleton, "move", spell.width, spell.height);

        AnimationComponent ac = ResourceRegistry.animationMapper.get(entity);
        ac.flipX = true;
        ac.scale = 1.3F;

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.flySpell(1060.0F, -850, spellId, false));
        entity.addComponent(ea);

        ResourceRegistry.groupManager.add(entity, "gp_spell");

        return entity;
    }

    /**
     * Wave bullet from (x, y) toward (x - 200, y - 150), taking 0.4 and the given duration,
     * against the alien layer. For example, a bullet starting at (900, 400) aims at (700, 250).
     */
    public static com.artemis.Entity createSnowballBig(com.ecs.Engine engine, float x, float y, long duration) {
        com.artemis.Entity e = engine.createEntity();

        Position pos = engine.createComponent(Position.class);
        pos.x = x;
        pos.y = y;
        e.addComponent(pos);

        ComponentSprite sc = engine.createComponent(ComponentSprite.class);
        sc.name = "snowball_big";
        sc.width = 130;
        sc.height = 125;
        sc.originX = sc.width / 2;
        sc.originY = sc.height / 2;
        sc.zIndex = 34;
        sc.renderType = RenderLayer.PARTICLES;
        e.addComponent(sc);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.createWaveBullet(x, y, x - 200.0F, y - 150.0F, 0.4F, duration, ResourceRegistry.alienLayer));
        e.addComponent(ea);

        ResourceRegistry.groupManager.add(e, "gp_bullet");
        e.addToWorld();

        return e;
    }

    /**
     * Uses the phase number as the level.
     */
    public static com.artemis.Entity createMonsterAlt(com.ecs.Engine engine, float startX, MonsterData monster,
            MonsterPhase monsterPhase, int lane) {
        return createMonsterInLane(engine, startX, monster, monsterPhase, monsterPhase.phase, lane);
    }

    public static com.artemis.Entity createCurvedMissile(com.ecs.Engine engine, BulletData bulletData, float x, float y,
            long power, com.artemis.Entity target, int mode) {
        com.artemis.Entity e = createSizedSprite(engine, x, y, bulletData.spriteName, bulletData.width, bulletData.height, 34);

        Offset offset = engine.createComponent(Offset.class);
        offset.rotation = bulletData.rotVelocity;
        e.addComponent(offset);

        CameraFollower cf = engine.createComponent(CameraFollower.class);
        cf.speed = bulletData.velocity;
        cf.follow(target, 0.1F);
        e.addComponent(cf);

        PooledEntry missile = engine.createComponent(PooledEntry.class);
        missile.page = bulletData;
        missile.pageIndex = power;
        e.addComponent(missile);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.curved(mode));
        e.addComponent(ea);

        ResourceRegistry.groupManager.add(e, "gp_missile");

        return e;
    }

    /**
     * Spawns at level 0 and then adds a create(0.8) buff to a monster that is already in the
     * world.
     */
    public static com.artemis.Entity createMonsterWithBuff(com.ecs.Engine engine, float startX, MonsterData monster,
            MonsterPhase monsterPhase, int lane) {
        com.artemis.Entity e = createMonsterInLane(engine, startX, monster, monsterPhase, 0, lane);
        BattleHelper.addBuff(engine, e, ActionFactory.create(0.8F));
        return e;
    }

    /**
     * Rolls every entry of a drop package and creates one collectable per successful roll at (x,
     * y). The per-item body matches createGemDrop, with fromLastBoss false.
     */
    public static void dropLoot(com.ecs.Engine engine, float x, float y, int dropId) {
        GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        // An unknown package id yields null, and nothing drops.
        Array drops = profile.bombPackages.getItems(dropId);
        if (drops != null) {
            BattleState battleState = com.framework.core.service.ServiceLocator.get().getInstance(BattleState.class);
            for (int i = 0; i < drops.size; i++) {
                PackageItemInfo drop = (PackageItemInfo) drops.get(i);
                SpriteInfo item = profile.items.get(drop.itemId);
                float rate = drop.probability;
                // Coins (1001) scale by 1 + coinDrop.rate. Gems (1007) also scale by 1 + gemDrop +
                // gemDropBonus, but only when gemDrop.rate is positive. For example, probability
                // 0.5 and coinDrop 0.2 give 0.6.
                float count = (item.id == 1001 ? 1.0F + battleState.coinDrop.rate : 1.0F) * rate;
                if (item.id == 1007 && battleState.gemDrop.rate > 0.0F) {
                    count *= 1.0F + battleState.gemDrop.rate + battleState.gemDropBonus.rate;
                }
                // each whole unit drops one item, the remainder drops by chance
                for (; count > 0.0F; count -= 1.0F) {
                    if (RandomUtil.randomBooleanWithChance(count)) {
                        com.artemis.Entity entity = engine.createEntity();

                        Position pos = engine.createComponent(Position.class);
                        pos.x = x;
                        pos.y = y;
                        entity.addComponent(pos);

                        ComponentSprite cs = engine.createComponent(ComponentSprite.class);
                        cs.name = item.spriteName;
                        cs.width = item.width;
                        cs.height = item.height;
                        cs.zIndex = 34;
                        cs.renderType = RenderLayer.PARTICLES;
                        cs.originX = cs.width / 2;
                        cs.originY = cs.height / 2;
                        entity.addComponent(cs);

                        Measure ms = engine.createComponent(Measure.class);
                        ms.width = cs.width;
                        ms.height = cs.height;
                        entity.addComponent(ms);

                        entity.addComponent(engine.createComponent(ComponentRandom.class));
                        entity.addComponent(engine.createComponent(Offset.class));

                        StateComponent sc = engine.createComponent(StateComponent.class);
                        sc.owner = item;
                        entity.addComponent(sc);

                        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
                        ea.add(PoolFactory.drop(item, false));
                        entity.addComponent(ea);

                        if (item.itemType == 3) {
                            ItemEvent ltag = engine.createComponent(ItemEvent.class);
                            entity.addComponent(ltag);

                            String itemNamePostfix = BattleHelper.localize(item.name);
                            if (item.point1 == 0.0F) {
                                // Item 3025 skips the random extra attribute. This path rolls with
                                // RandomUtil, whereas createGemDrop and createPickupItem use
                                // MathUtils.
                                if (item.id != 3025 && RandomUtil.randomBooleanWithChance(profile.gameConfig.gemExtraAttrChance)) {
                                    ForgeLevel forgeLevel = profile.gemAttributes.pickMonster();
                                    itemNamePostfix = BattleHelper.format("tip_gem_extra_attr_name", itemNamePostfix,
                                            BattleHelper.localize(forgeLevel.name));
                                    ltag.bonusId = forgeLevel.id;
                                } else {
                                    ltag.bonusId = 0;
                                }
                            } else {
                                ForgeLevel forgeLevel = profile.gemAttributes.get((int) item.point1);
                                if (forgeLevel != null) {
                                    ltag.bonusId = forgeLevel.id;
                                    itemNamePostfix = BattleHelper.format("tip_gem_extra_attr_name", itemNamePostfix,
                                            BattleHelper.localize(forgeLevel.name));
                                }
                            }

                            if (!StringUtils.isBlank(itemNamePostfix)) {
                                ItemInfo itemInfo = profile.gemNames.get((int) item.point2);
                                BattleHelper.attachLabel(engine, entity, itemNamePostfix,
                                        itemInfo == null ? Color.WHITE : itemInfo.color);
                            }
                        } else if (item.itemType == 4) {
                            String itemNamePostfix = BattleHelper.localize(item.name);
                            if (!StringUtils.isBlank(itemNamePostfix)) {
                                BattleHelper.attachLabel(engine, entity, itemNamePostfix, Color.WHITE);
                            }
                        }

                        ResourceRegistry.groupManager.add(entity, "gp_dropable");
                        entity.addToWorld();
                    }
                }
            }
        }
    }

    /**
     * A fixed 100 by 100 pickup with a NoopAction, which is not placed in any group.
     */
    public static com.artemis.Entity createPickupItem(com.ecs.Engine engine, float x, float y, int itemId) {
        GameProfile profile = com.framework.core.service.ServiceLocator.get().getInstance(GameProfile.class);
        SpriteInfo item = profile.items.get(itemId);

        com.artemis.Entity entity = createSizedSprite(engine, x, y, item.spriteName, 100, 100, 34);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.obtain(NoopAction.class));
        entity.addComponent(ea);

        ItemEvent ltag = engine.createComponent(ItemEvent.class);
        // The ItemEvent is of type 102 and carries the item itself.
        ltag.type = 102;
        ltag.item = item;
        entity.addComponent(ltag);

        Measure ms = engine.createComponent(Measure.class);
        ms.width = 100.0F;
        ms.height = 100.0F;
        ms.shape = 2;
        entity.addComponent(ms);

        // Gems get the same extra-attribute logic as createGemDrop, but the label is always white
        // and gemNames is not consulted.
        if (item.itemType == 3) {
            String itemNamePostfix = BattleHelper.localize(item.name);
            if (item.point1 == 0.0F) {
                if (MathUtils.randomBoolean(profile.gameConfig.gemExtraAttrChance)) {
                    ForgeLevel forgeLevel = profile.gemAttributes.pickMonster();
                    itemNamePostfix = BattleHelper.format("tip_gem_extra_attr_name", itemNamePostfix,
                            BattleHelper.localize(forgeLevel.name));
                    ltag.bonusId = forgeLevel.id;
                } else {
                    ltag.bonusId = 0;
                }
            } else {
                ForgeLevel forgeLevel = profile.gemAttributes.get((int) item.point1);
                if (forgeLevel != null) {
                    ltag.bonusId = forgeLevel.id;
                    itemNamePostfix = BattleHelper.format("tip_gem_extra_attr_name", itemNamePostfix,
                            BattleHelper.localize(forgeLevel.name));
                }
            }
            if (!StringUtils.isBlank(itemNamePostfix)) {
                BattleHelper.attachLabel(engine, entity, itemNamePostfix, Color.WHITE);
            }
        }

        entity.addToWorld();

        return entity;
    }

    /**
     * A 128 by 142 chest whose ItemEvent carries bonusId; it is stored in GameState.bossChest.
     */
    public static com.artemis.Entity createBossChest(com.ecs.Engine engine, float x, float y, int bonusId) {
        com.artemis.Entity entity = createSizedSprite(engine, x, y, "boss_chest_normal", 128, 142, 34);

        ItemEvent ltag = engine.createComponent(ItemEvent.class);
        ltag.bonusId = bonusId;
        entity.addComponent(ltag);

        EntityAttribute ea = engine.createComponent(EntityAttribute.class);
        // Actions run in the order added: createDelay(5) first, then openChest.
        ea.add(PoolFactory.createDelay(5.0F));
        ea.add(PoolFactory.openChest());
        entity.addComponent(ea);

        entity.addToWorld();
        GameState.bossChest = entity;

        return entity;
    }
}
