package com.c.a.a.assets;

import com.a.n;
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
     * Static references filled by loadResources. They stay null until then and are overwritten by
     * each later call.
     */
    public static com.a.d_2<ActorComponent> bulletGroup;
    public static com.a.d_2<AnimationComponent> dropGroup;
    public static com.a.d_2<ActorState> pageGroup;
    public static com.a.d_2<StateComponent> bubbleGroup;
    public static com.a.d_2<TimerComponent> spellGroup;
    public static com.a.d_2<TweenComponent> decoGroup;
    public static com.a.d_2<MoveComponent> parkasGroup;
    public static com.a.d_2<EmptyComponent> textGroup;
    public static com.a.d_2<EffectListComponent> cloneGroup;
    public static com.a.d_2<PooledEntry> pooledEntries;
    public static com.a.d_2<SpeedComponent> missileGroup;
    public static com.a.d.b_2<com.a.f> roadLayer;
    public static com.a.d.b_2<com.a.f> bulletLayer;
    public static com.a.d.b_2<com.a.f> spellLayer;
    public static com.a.d.b_2<com.a.f> bubbleLayer;
    public static com.a.d.b_2<com.a.f> defenderLayer;
    public static com.a.d.b_2<com.a.f> topLayer;
    public static com.a.d.b_2<com.a.f> middleLayer;
    public static com.a.d.b_2<com.a.f> bottomLayer;
    public static com.a.d.b_2<com.a.f> dropableLayer;
    public static com.a.d.b_2<com.a.f> decoLayer;
    public static com.a.d.b_2<com.a.f> alienLayer;
    public static com.a.d.b_2<com.a.f> missLayer;
    public static com.a.d.b_2<com.a.f> cloneLayer;
    public static com.a.d.b_2<com.a.f> missileLayer;
    public static com.a.d.b_2<com.a.f> holeLayer;
    public static com.a.d.b_2<com.a.f> parkasLayer;
    public static com.a.d.b_2<com.a.f> mirCloneLayer;
    public static com.a.d.b_2<com.a.f> swCloneLayer;
    public static com.a.d.b_2<com.a.f> textLayer;
    public static com.a.b.b_2 bInjectorRef;
    public static com.a.b.a_2 aInjectorRef;

    /**
     * Must run after the container has received all its entries, as in
     * GameController.setupServices. CoreRegistry is initialised first, before any lookup. The
     * mapper fields hold whatever the container returns for the component class named on each
     * line. Field names are not a guide to the type.
     */
    public static void loadResources(n container) {
        CoreRegistry.init(container);
        pageGroup = container.c(ActorState.class);
        bulletGroup = container.c(ActorComponent.class);
        dropGroup = container.c(AnimationComponent.class);
        bubbleGroup = container.c(StateComponent.class);
        spellGroup = container.c(TimerComponent.class);
        decoGroup = container.c(TweenComponent.class);
        parkasGroup = container.c(MoveComponent.class);
        textGroup = container.c(EmptyComponent.class);
        cloneGroup = container.c(EffectListComponent.class);
        pooledEntries = container.c(PooledEntry.class);
        missileGroup = container.c(SpeedComponent.class);
        // The two references below are looked up by class. The layer lookups after them all use
        // the second one.
        bInjectorRef = container.a(com.a.b.b_2.class);
        aInjectorRef = container.a(com.a.b.a_2.class);
        // Groups are fetched by fixed name strings. Renaming a string changes which group the
        // field holds.
        roadLayer = aInjectorRef.a("gp_road");
        bulletLayer = aInjectorRef.a("gp_bullet");
        spellLayer = aInjectorRef.a("gp_spell");
        bubbleLayer = aInjectorRef.a("gp_bubble");
        defenderLayer = aInjectorRef.a("gp_defender");
        topLayer = aInjectorRef.a("gp_top");
        middleLayer = aInjectorRef.a("gp_middle");
        bottomLayer = aInjectorRef.a("gp_bottom");
        dropableLayer = aInjectorRef.a("gp_dropable");
        decoLayer = aInjectorRef.a("gp_deco");
        alienLayer = aInjectorRef.a("gp_alien");
        missLayer = aInjectorRef.a("gp_miss");
        cloneLayer = aInjectorRef.a("gp_clone");
        missileLayer = aInjectorRef.a("gp_missile");
        holeLayer = aInjectorRef.a("gp_hole");
        parkasLayer = aInjectorRef.a("gp_parkas");
        mirCloneLayer = aInjectorRef.a("gp_mir_clone");
        swCloneLayer = aInjectorRef.a("gp_sw_clone");
        textLayer = aInjectorRef.a("gp_text");
    }
}
