/*
 * Static component mappers and the group and tag managers for one artemis World. Every field is
 * null until init runs with that world, so init must come before any system reads them. Each
 * statement in init fetches a single mapper and assigns it to a chain of names, so all names on
 * one line share that object. Two fields are declared with one component type but bound, through a
 * raw cast, to the mapper of another class. Calling init again with another world rebinds every
 * field to that world.
 */
package com.privodex.game.core;

import com.artemis.ComponentMapper;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.game.client.core.component.AttackComponent;
import com.game.client.core.component.RenderComponent;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.EffectListComponent;
import com.privodex.game.component.Attachments;
import com.privodex.game.component.BuffComponent;
import com.privodex.game.component.Health;
import com.privodex.game.component.HealthBar;
import com.privodex.game.component.SpriteGroup;
import com.privodex.game.component.TextSprite;
import com.privodex.game.components.MoveState;
import com.privodex.game.components.SpeedBoost;
import com.privodex.game.motion.CameraFollower;
import com.privodex.game.motion.ColorEffect;
import com.privodex.game.motion.ComponentBlink;
import com.privodex.game.motion.ComponentCountdown;
import com.privodex.game.motion.ComponentEffect;
import com.privodex.game.motion.ComponentFollow;
import com.privodex.game.motion.ComponentGroup;
import com.privodex.game.motion.ComponentParticle;
import com.privodex.game.motion.ComponentRandom;
import com.privodex.game.motion.ComponentShape;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.ComponentStack;
import com.privodex.game.motion.ComponentVelocity;
import com.privodex.game.motion.Counter;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Gauge;
import com.privodex.game.motion.HighlightComponent;
import com.privodex.game.motion.Hitbox;
import com.privodex.game.motion.ItemEvent;
import com.privodex.game.motion.Measure;
import com.privodex.game.motion.MotionComponent;
import com.privodex.game.motion.MotionList;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.Scale;
import com.privodex.game.motion.Size;
import com.privodex.game.motion.StatusSet;
import com.privodex.game.motion.TextComponent;

/**
 * The component mappers and the group and tag managers of the world, looked up once by init.
 * One mapper per component class; the game reads several of them under more than one name, and
 * every such name holds the same mapper.
 */
public class CoreRegistry {
    /**
     * Four names for the Position mapper.
     */
    public static ComponentMapper<Position> positions, positionMapper, positionGroup, position;
    /**
     * Every name here, actions, effects and states included, reads EntityAttribute components.
     */
    public static ComponentMapper<EntityAttribute> attributes, attributeMapper, actionMapper, actions, actionHolders, effects, states, actionLists;
    /**
     * Every name here, including the alpha, color, tint and transform ones, reads ComponentSprite
     * components.
     */
    public static ComponentMapper<ComponentSprite> spriteMapper, sprites, sprite, items, componentSprites, alphaMapper, alphaGroup, colorGroup, tintGroup, transformMapper;
    public static ComponentMapper<SpriteGroup> effectGroup, spriteGroup;
    /**
     * Declared for Attachments but bound in init to the ComponentStack mapper.
     */
    public static ComponentMapper<Attachments> attachments;
    public static ComponentMapper<AnimationComponent> animationMapper, draw;
    /**
     * animation reads ComponentRandom components; the AnimationComponent mapper is animationMapper
     * or draw.
     */
    public static ComponentMapper<ComponentRandom> animation, random, randoms;
    public static ComponentMapper<ActorComponent> actorMapper, actor;
    public static ComponentMapper<Offset> offsets, offsetGroup, offsetMapper, offset;
    public static ComponentMapper<RenderComponent> render, visibility;
    /**
     * health reads Measure components, not Health; the Health mapper is healthMapper or
     * targetStateMapper.
     */
    public static ComponentMapper<Measure> measures, statusMapper, health, measureMapper, measurer, measureGroup, measureTable;
    public static ComponentMapper<Health> healthMapper, targetStateMapper;
    public static ComponentMapper<HealthBar> vitals, healthBar;
    /**
     * Reads the same StatusSet components that buffMapper exposes as BuffComponent.
     */
    public static ComponentMapper<StatusSet> statusGroup;
    public static ComponentMapper<CameraFollower> followerMapper, cameraFollowers, followerGroup;
    public static ComponentMapper<AttackComponent> attack;
    public static ComponentMapper<EffectListComponent> effectLists;
    public static ComponentMapper<MoveState> moves;
    /**
     * itemMapper and flagMapper both read ItemEvent components.
     */
    public static ComponentMapper<ItemEvent> itemMapper, flagMapper;
    public static ComponentMapper<Counter> counterMapper;
    public static ComponentMapper<Hitbox> hitboxes;
    /**
     * rangeMapper reads MotionComponent like the other two names.
     */
    public static ComponentMapper<MotionComponent> motions, motionMapper, rangeMapper;
    public static ComponentMapper<Gauge> gauges;
    /**
     * slots and cooldowns read the same ActorState components as actorStateMapper.
     */
    public static ComponentMapper<ActorState> actorStateMapper, slots, cooldowns;
    public static ComponentMapper<TextComponent> labels, textMapper;
    public static ComponentMapper<TextSprite> textSprites;
    public static ComponentMapper<HighlightComponent> highlightMapper;
    public static ComponentMapper<ComponentVelocity> velocityMapper, velocity;
    public static ComponentMapper<MotionList> motionGroup;
    public static ComponentMapper<SpeedBoost> speedBoosts;
    public static ComponentMapper<Size> sizeMapper;
    public static ComponentMapper<Scale> scaleMapper;
    /**
     * Declared for BuffComponent but bound in init to the StatusSet mapper.
     */
    public static ComponentMapper<BuffComponent> buffMapper;
    public static ComponentMapper<ComponentCountdown> countdown;
    public static ComponentMapper<ComponentEffect> effect;
    public static ComponentMapper<ComponentBlink> blink;
    public static ComponentMapper<ComponentFollow> follow;
    public static ComponentMapper<ComponentGroup> group;
    public static ComponentMapper<ComponentShape> shape;
    /**
     * Reads the same ComponentStack components that attachments exposes.
     */
    public static ComponentMapper<ComponentStack> stack;
    public static ComponentMapper<ColorEffect> colorEffects;
    public static ComponentMapper<ComponentParticle> particles;
    /**
     * All four names hold the world's single GroupManager.
     */
    public static GroupManager groupManager, groups, layers, effectManager;
    /**
     * All four names hold the world's single TagManager.
     */
    public static TagManager tagManager, tags, entityIndex, byName;

    public static void init(World world) {
        // A chained assignment evaluates right to left, so getMapper runs once and the same result
        // lands in each name.
        positions = positionMapper = positionGroup = position = world.getMapper(Position.class);
        attributes = attributeMapper = actionMapper = actions =
                actionHolders = effects = states = actionLists = world.getMapper(EntityAttribute.class);
        spriteMapper = sprites = sprite = items = componentSprites = alphaMapper = alphaGroup =
                colorGroup = tintGroup = transformMapper = world.getMapper(ComponentSprite.class);
        effectGroup = spriteGroup = world.getMapper(SpriteGroup.class);
        // The raw cast skips the generic check here, so if the types stopped matching, the
        // ClassCastException would surface where a caller reads a component, not in init.
        attachments = (ComponentMapper) world.getMapper(ComponentStack.class); // a ComponentStack is an Attachments
        animationMapper = draw = world.getMapper(AnimationComponent.class);
        animation = random = randoms = world.getMapper(ComponentRandom.class);
        actorMapper = actor = world.getMapper(ActorComponent.class);
        offsets = offsetGroup = offsetMapper = offset = world.getMapper(Offset.class);
        render = visibility = world.getMapper(RenderComponent.class);
        // Binds the health alias to Measure as well.
        measures = statusMapper = health =
                measureMapper = measurer = measureGroup = measureTable = world.getMapper(Measure.class);
        // Health components are reached only through these two names.
        healthMapper = targetStateMapper = world.getMapper(Health.class);
        vitals = healthBar = world.getMapper(HealthBar.class);
        statusGroup = world.getMapper(StatusSet.class);
        followerMapper = cameraFollowers = followerGroup = world.getMapper(CameraFollower.class);
        attack = world.getMapper(AttackComponent.class);
        effectLists = world.getMapper(EffectListComponent.class);
        moves = world.getMapper(MoveState.class);
        itemMapper = flagMapper = world.getMapper(ItemEvent.class);
        counterMapper = world.getMapper(Counter.class);
        hitboxes = world.getMapper(Hitbox.class);
        motions = motionMapper = rangeMapper = world.getMapper(MotionComponent.class);
        gauges = world.getMapper(Gauge.class);
        actorStateMapper = slots = cooldowns = world.getMapper(ActorState.class);
        labels = textMapper = world.getMapper(TextComponent.class);
        textSprites = world.getMapper(TextSprite.class);
        highlightMapper = world.getMapper(HighlightComponent.class);
        velocityMapper = velocity = world.getMapper(ComponentVelocity.class);
        motionGroup = world.getMapper(MotionList.class);
        speedBoosts = world.getMapper(SpeedBoost.class);
        sizeMapper = world.getMapper(Size.class);
        scaleMapper = world.getMapper(Scale.class);
        // Same raw-cast pattern as attachments: any type mismatch would surface where the
        // component is read, not here.
        buffMapper = (ComponentMapper) world.getMapper(StatusSet.class); // a StatusSet is a BuffComponent
        countdown = world.getMapper(ComponentCountdown.class);
        effect = world.getMapper(ComponentEffect.class);
        blink = world.getMapper(ComponentBlink.class);
        follow = world.getMapper(ComponentFollow.class);
        group = world.getMapper(ComponentGroup.class);
        shape = world.getMapper(ComponentShape.class);
        // stack and attachments both come from the ComponentStack class.
        stack = world.getMapper(ComponentStack.class);
        colorEffects = world.getMapper(ColorEffect.class);
        particles = world.getMapper(ComponentParticle.class);
        // The world must already have a GroupManager registered when init runs.
        groupManager = groups = layers = effectManager = world.getManager(GroupManager.class);
        // The same holds for the TagManager.
        tagManager = tags = entityIndex = byName = world.getManager(TagManager.class);
    }
}
