/*
 * Fills static component mappers and entity-group bags that battle code reads directly.
 * GameController calls loadResources once the world is initialized. Before that every field is
 * null, and a later call with a new container replaces them all. The field names differ from the
 * component types they map, so the type argument tells what each mapper reads.
 */
package com.c.a.a.assets;

import com.ecs.Engine;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.EffectListComponent;
import com.game.defense.core.component.EmptyComponent;
import com.game.defense.core.component.MoveComponent;
import com.game.defense.core.component.SpeedComponent;
import com.game.defense.core.component.StateComponent;
import com.game.defense.core.component.TimerComponent;
import com.game.defense.core.component.TweenComponent;
import com.privodex.game.core.CoreRegistry;

/**
 * Component mappers and named entity groups, looked up from the world once it is set up.
 */
public class ResourceRegistry extends CoreRegistry {
    /**
     * Mapper fields: each reads one component type from entities of the container passed to
     * loadResources.
     */
    public static com.artemis.ComponentMapper<ActorComponent> bulletGroup;
    public static com.artemis.ComponentMapper<AnimationComponent> dropGroup;
    public static com.artemis.ComponentMapper<ActorState> pageGroup;
    public static com.artemis.ComponentMapper<StateComponent> bubbleGroup;
    public static com.artemis.ComponentMapper<TimerComponent> spellGroup;
    public static com.artemis.ComponentMapper<TweenComponent> decoGroup;
    public static com.artemis.ComponentMapper<MoveComponent> parkasGroup;
    public static com.artemis.ComponentMapper<EmptyComponent> textGroup;
    public static com.artemis.ComponentMapper<EffectListComponent> cloneGroup;
    /**
     * Maps PooledEntry, the poolable component in this package.
     */
    public static com.artemis.ComponentMapper<PooledEntry> pooledEntries;
    public static com.artemis.ComponentMapper<SpeedComponent> missileGroup;
    /**
     * Group bags: each holds the entities of one named group in the group manager.
     */
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> roadLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> bulletLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> spellLayer;
    /** The spells and skill effects in play (the gp_spell group). */
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> activeEntities;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> bubbleLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> defenderLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> topLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> middleLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> bottomLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> dropableLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> decoLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> alienLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> missLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> cloneLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> missileLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> holeLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> parkasLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> mirCloneLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> swCloneLayer;
    public static com.artemis.utils.ImmutableBag<com.artemis.Entity> textLayer;

    public static void loadResources(Engine container) {
        CoreRegistry.init(container);
        // Mappers are fetched per component class; calling again with another container switches
        // every field to that world.
        pageGroup = container.getMapper(ActorState.class);
        bulletGroup = container.getMapper(ActorComponent.class);
        dropGroup = container.getMapper(AnimationComponent.class);
        bubbleGroup = container.getMapper(StateComponent.class);
        spellGroup = container.getMapper(TimerComponent.class);
        decoGroup = container.getMapper(TweenComponent.class);
        parkasGroup = container.getMapper(MoveComponent.class);
        textGroup = container.getMapper(EmptyComponent.class);
        cloneGroup = container.getMapper(EffectListComponent.class);
        pooledEntries = container.getMapper(PooledEntry.class);
        missileGroup = container.getMapper(SpeedComponent.class);
        // CoreRegistry.init has set groupManager and tagManager from this container; the layers
        // are looked up in groupManager.
        // Groups are fetched by fixed name strings. Renaming a string changes which group the
        // field holds.
        roadLayer = groupManager.getEntities("gp_road");
        bulletLayer = groupManager.getEntities("gp_bullet");
        spellLayer = groupManager.getEntities("gp_spell");
        // This is the same bag as spellLayer, not a copy, so both names always show the same
        // entities.
        activeEntities = spellLayer;
        bubbleLayer = groupManager.getEntities("gp_bubble");
        defenderLayer = groupManager.getEntities("gp_defender");
        topLayer = groupManager.getEntities("gp_top");
        middleLayer = groupManager.getEntities("gp_middle");
        bottomLayer = groupManager.getEntities("gp_bottom");
        dropableLayer = groupManager.getEntities("gp_dropable");
        decoLayer = groupManager.getEntities("gp_deco");
        alienLayer = groupManager.getEntities("gp_alien");
        missLayer = groupManager.getEntities("gp_miss");
        cloneLayer = groupManager.getEntities("gp_clone");
        missileLayer = groupManager.getEntities("gp_missile");
        holeLayer = groupManager.getEntities("gp_hole");
        parkasLayer = groupManager.getEntities("gp_parkas");
        mirCloneLayer = groupManager.getEntities("gp_mir_clone");
        swCloneLayer = groupManager.getEntities("gp_sw_clone");
        // A name spelled differently from the one used when entities join a group gives an empty
        // bag that never fills.
        textLayer = groupManager.getEntities("gp_text");
    }
}
