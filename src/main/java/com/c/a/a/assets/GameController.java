/*
 * Owns the battle world and drives it in fixed time steps. init builds it once: setupServices
 * takes the Engine from ServiceLocator, lets setupRegistry route four event types to their
 * handlers, and adds the group and tag managers and the systems. It then initializes the world and
 * hands it to ResourceRegistry. After that, each update turns elapsed time, scaled by timeScale,
 * into whole 1/60 s steps of Engine.process and keeps the remainder in accumulator; pause and
 * resume gate those steps. The controller also listens to TimeSyncManager and forwards each
 * received time on the EventBus.
 */
package com.c.a.a.assets;

import com.ecs.Engine;
import com.badlogic.gdx.utils.TimeUtils;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle2.ClearEntitiesTask;
import com.c.a.a.battle2.CombatEventSystem;
import com.c.a.a.battle2.CooldownSystem;
import com.c.a.a.battle2.AbilitySlotSystem;
import com.c.a.a.battle2.ColorFadeSystem;
import com.c.a.a.battle2.CounterSystem;
import com.c.a.a.battle2.EntityRemovalSystem;
import com.c.a.a.battle2.EntityStateSystem;
import com.c.a.a.battle2.EntityUpdateSystem;
import com.c.a.a.battle2.FadeSystem;
import com.c.a.a.battle2.GameSpeedSystem;
import com.c.a.a.battle2.HealthBarRenderer;
import com.c.a.a.battle2.IdleTimerTask;
import com.c.a.a.battle2.OfflineRewardSystem;
import com.c.a.a.battle2.OrbLaunchSystem;
import com.c.a.a.battle2.PulseSystem;
import com.c.a.a.battle2.RenderSystem;
import com.c.a.a.battle2.ResetCachesTask;
import com.c.a.a.battle2.RotationSystem;
import com.c.a.a.battle2.SpawnSystem;
import com.c.a.a.battle2.SkeletonRenderSystem;
import com.c.a.a.battle2.SpriteRenderer;
import com.c.a.a.battle2.StageSpawnSystem;
import com.c.a.a.battle2.StatusEffectSystem;
import com.c.a.a.battle2.TimedSystem;
import com.c.a.a.battle2.TintSystem;
import com.game.pet.stats.StatTracker;
import com.c.a.a.system.BattleController;
import com.c.a.a.system.EntityEvent;
import com.c.a.a.system.InteractionSystem;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.system.SkillEffects;
import com.c.a.a.system.SpellEffects;
import com.c.a.a.system.SpellEvent;
import com.privodex.game.os.Task;
import com.privodex.game.security.TimeListener;
import com.privodex.game.security.TimeSyncManager;
import com.privodex.game.system.AnimationSystem;
import com.privodex.game.system.BlinkSystem;
import com.privodex.game.system.CountdownSystem;
import com.privodex.game.system.EffectEndSystem;
import com.privodex.game.system.EffectStartSystem;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.FollowSystem;
import com.privodex.game.system.GroupRemovalSystem;
import com.privodex.game.system.LayerSortSystem;
import com.privodex.game.system.MovementSystem;
import com.privodex.game.system.OffsetMovementSystem;
import com.privodex.game.system.ParticleRenderSystem;
import com.privodex.game.system.ParticleUpdateSystem;
import com.privodex.game.system.PlayTimeSystem;
import com.privodex.game.system.ShapeRenderSystem;
import com.privodex.game.system.ColoredShapeRenderSystem;
import com.privodex.game.system.StackLayoutSystem;

import javax.inject.Singleton;

@Singleton
public class GameController implements TimeListener {
    public Engine container;
    public EventDispatchSystem systemRegistry;
    public MainGame screen;
    /**
     * Scaled time not yet run as a step. The loop in update leaves it below one step of
     * 0.016666668 s, and reset sets it to exactly one step.
     */
    public float accumulator;
    /**
     * Counts fixed steps run since the last reset, not rendered frames.
     */
    long frameCount;
    private boolean initialized;
    private boolean paused;
    /**
     * Steps run by the latest update call; it is zeroed at the start of every call, even when
     * paused or not yet initialized.
     */
    private int stepsThisFrame;
    private StatTracker simulation;
    /**
     * Multiplier on elapsed time, where 1 is normal speed; setTimeScale caps it at 2.4.
     */
    private float timeScale = 1.0F;

    private void setupServices() {
        // The container must be set before setupRegistry, which adds the dispatch system to it.
        this.container = ServiceLocator.get().getInstance(Engine.class);
        this.setupRegistry();
        // Managers go in before the systems and before initialize; ResourceRegistry later reads
        // its entity groups through the group manager.
        this.container.setManager(new com.artemis.managers.GroupManager());
        this.container.setManager(new com.artemis.managers.TagManager());
        this.container.setSystem(new ClearEntitiesTask());
        this.container.setSystem(new PulseSystem());
        this.container.setSystem(new EffectEndSystem());
        this.container.setSystem(new LayerSortSystem());
        this.container.setSystem(new MovementSystem());
        this.container.setSystem(new OffsetMovementSystem());
        this.container.setSystem(new FollowSystem());
        this.container.setSystem(new GroupRemovalSystem());
        this.container.setSystem(new CountdownSystem());
        this.container.setSystem(new ParticleUpdateSystem());
        this.container.setSystem(new CombatEventSystem());
        this.container.setSystem(new StageSpawnSystem());
        this.container.setSystem(new SpawnSystem());
        this.container.setSystem(new ResetCachesTask());
        this.container.setSystem(new IdleTimerTask());
        this.container.setSystem(new CooldownSystem());
        this.container.setSystem(new AbilitySlotSystem());
        this.container.setSystem(new BlinkSystem());
        this.container.setSystem(new ColorFadeSystem());
        this.container.setSystem(new AnimationSystem());
        this.container.setSystem(new TintSystem());
        this.container.setSystem(new GameSpeedSystem());
        this.container.setSystem(new OfflineRewardSystem());
        this.container.setSystem(new PlayTimeSystem());
        this.container.setSystem(new StatusEffectSystem());
        this.container.setSystem(new OrbLaunchSystem());
        this.container.setSystem(new StackLayoutSystem());
        this.container.setSystem(new CounterSystem());
        this.container.setSystem(new RotationSystem());
        this.container.setSystem(new FadeSystem());
        this.container.setSystem(new EntityStateSystem());
        this.container.setSystem(new TimedSystem());
        this.container.setSystem(new EffectStartSystem());
        this.container.setSystem(new EntityRemovalSystem(), true);
        this.container.setSystem(new SkeletonRenderSystem(), true);
        this.container.setSystem(new RenderSystem(), true);
        this.container.setSystem(new EntityUpdateSystem(), true);
        this.container.setSystem(new ColoredShapeRenderSystem(), true);
        this.container.setSystem(new SpriteRenderer(), true);
        this.container.setSystem(new ShapeRenderSystem(), true);
        this.container.setSystem(new HealthBarRenderer(), true);
        this.container.setSystem(new ParticleRenderSystem(), true);
        // initialize runs only after every manager and system is in place; the calls after it work
        // on the built world.
        this.container.initialize();
        ServiceLocator.get().getInstance(SpineCache.class).initSkeletonBatch();
        ServiceLocator.get().getInstance(TimeSyncManager.class).addListener(this);
        // Runs last, so the mappers and groups come from the fully set-up world.
        ResourceRegistry.loadResources(this.container);
    }

    private void setupRegistry() {
        this.systemRegistry = new EventDispatchSystem();
        // Each event class maps to one handler. The registry is then added to the same container
        // as a system.
        this.systemRegistry.registerHandler(MessageEvent.class, new BattleController());
        this.systemRegistry.registerHandler(Task.class, new InteractionSystem());
        this.systemRegistry.registerHandler(SpellEvent.class, new SpellEffects());
        this.systemRegistry.registerHandler(EntityEvent.class, new SkillEffects());
        this.container.setSystem(this.systemRegistry);
    }

    public void init() {
        // The guard makes a second call a no-op, so systems are never registered twice.
        if (!this.initialized) {
            this.setupServices();
            this.initialized = true;
            // Fetched after setup; update reads it only once initialized is true.
            this.simulation = ServiceLocator.get().getInstance(StatTracker.class);
        }
    }

    public void update(float deltaTime) {
        this.stepsThisFrame = 0;
        if (!this.paused && this.initialized) {
            // Above normal speed, the time gained beyond real time goes into
            // BattleState.timeOffset: at scale 2.4 and a 0.05 s delta that adds 1.4 × 0.05 = 0.07.
            if (this.timeScale > 1.0F) {
                ServiceLocator.get().getInstance(BattleState.class).timeOffset += (this.timeScale - 1.0F) * deltaTime;
            }

            // run the world in fixed steps of 1/60 s
            this.accumulator += this.timeScale * deltaTime;
            // At scale 1, a 0.04 s frame gives two steps and carries about 0.0067 s. At scale 2.4
            // and 0.05 s, the 0.12 s added gives seven steps and leaves about 0.0033 s. The loop
            // has no cap on steps per call.
            while (this.accumulator >= 0.016666668F) {
                ++this.frameCount;
                ++this.stepsThisFrame;
                // Every step gets the same fixed delta, whatever the frame time was.
                this.container.setDelta(0.016666668F);
                this.container.process();
                this.accumulator -= 0.016666668F;
                // The StatTracker is reset once per step, after the world has processed that step.
                this.simulation.reset();
            }

        }
    }

    @Override
    public void onTimeReceived(long time) {
        // Clears GameState.flagZ and posts event 4 with the received time; this is only called
        // once setupServices has registered this listener.
        GameState.flagZ = false;
        ServiceLocator.get().getInstance(EventBus.class).post(4, time);
    }

    /**
     * Passes the event to dispatch at once, whereas addSystem calls enqueue instead.
     */
    public void removeSystem(com.ecs.PooledEvent system) {
        this.systemRegistry.dispatch(system);
    }

    public void setScreen(MainGame screen) {
        this.screen = screen;
    }

    public void reset() {
        // Setting one full step rather than zero means the next unpaused update runs at least one
        // step, even with zero elapsed time, as long as the scale is at least 1.
        this.accumulator = 0.016666668F;
        this.frameCount = 0L;
    }

    public void setTimeScale(float scale) {
        // Only the upper bound is enforced: 5 becomes 2.4, while 0.5 is kept as it is.
        this.timeScale = Math.min(2.4F, scale);
    }

    public void addSystem(com.ecs.PooledEvent system) {
        this.systemRegistry.enqueue(system);
    }

    public MainGame getScreen() {
        return this.screen;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public float getTimeScale() {
        return this.timeScale;
    }

    public long getTime() {
        // With DebugFlags.useRealTime this returns wall-clock milliseconds. Otherwise it returns
        // PlayTimeSystem's value, which needs init to have filled container.
        return DebugFlags.useRealTime ? TimeUtils.millis() : this.container.getSystem(PlayTimeSystem.class).getReward();
    }

    public void pause() {
        this.paused = true;
        // Posts event 5 when pausing; resume posts nothing.
        ServiceLocator.get().getInstance(EventBus.class).post(5, (Object)null);
    }

    public void resume() {
        this.paused = false;
    }

    /**
     * Recomputes what the player's levels drive, as entering the game does, after a prestige or a
     * reincarnation has reset them.
     */
    public void refresh() {
        ServiceLocator.get().getInstance(com.c.a.a.battle.GemPowerManager.class).refreshAll();
        ServiceLocator.get().getInstance(com.c.a.a.battle.HeroStateResolver.class).recalculate();
        ServiceLocator.get().getInstance(com.c.a.a.battle.EpicArtifactStateResolver.class).resolve();
        ServiceLocator.get().getInstance(com.c.a.a.battle.ArtifactStats.class).applyArtifacts();
        ServiceLocator.get().getInstance(com.c.a.a.battle.TriggerTracker.class).fireTriggers();
        ServiceLocator.get().getInstance(com.c.a.a.battle.HeroStats.class).init();
    }
}
