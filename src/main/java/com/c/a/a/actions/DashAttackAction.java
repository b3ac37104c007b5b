/*
 * Drives an entity through a timed, phased run. It moves right to x = 1020, pauses briefly, then
 * moves back to x = 80 while scrolling the game background and shifting GameState.fontG's attack
 * state by the same amount, then waits before finishing. begin must run first: it sets phase 1 and
 * captures the starting x. With phase 0, apply only keeps its per-frame side work: the
 * once-a-second profile ticks in mission 102 and the event sent whenever dropableLayer is
 * non-empty. Each phase resets elapsed when it hands off, so every phase measures its own time
 * from zero. Events go out through EventDispatchSystem, some dispatched and some enqueued.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.RewardGenerator;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/**
 * Four-phase dash sequence.
 * <ol>
 *   <li>Phase 1 — The entity moves to x = 1020 over 1.5 s.</li>
 *   <li>Phase 2 — Brief pause.</li>
 *   <li>Phase 3 — The entity moves back to x = 80 over 1.5 s while the camera
 *       scrolls along and the attack state of {@link GameState#fontG} is moved
 *       by the same distance.</li>
 *   <li>Phase 4 — Short wait, then the action finishes.</li>
 * </ol>
 * In mission 102 the endless time and the online time are ticked every second.
 */
public class DashAttackAction extends SceneAction
{
    /**
     * Unique type ID.
     */
    public static final int typeId = TypeIds.next();
    /**
     * Current step: 1 = run right, 2 = pause, 3 = run back with scrolling, 4 = final wait. Zero
     * until begin runs.
     */
    private int phase;
    /**
     * Time within the current phase; zeroed at each phase change.
     */
    private float elapsed;
    /**
     * X where the current leg began: set in begin for phase 1, and again at the end of phase 2 for
     * phase 3.
     */
    private float startX;
    /**
     * Accumulates toward one-second ticks, independent of the phase timer.
     */
    private float comboTimer;
    /**
     * Previous frame's x during phase 3, used to compute how far the entity moved this frame.
     */
    private float lastX;

    public DashAttackAction()
    {
        type = typeId;
    }

    /**
     * Advances the dash sequence and controls movement and scroll updates
     * for the entity.
     */
    @Override
    public void apply(Engine engine, LayerSortSystem layerSort, Entity entity, float deltaTime)
    {
        // elapsed advances even while the entity is inactive, so the current phase still uses up
        // its time; only the ticks, events and movement below are skipped.
        elapsed += deltaTime;
        if (!entity.isActive()) {
            return;
        }

        comboTimer += deltaTime;
        if (comboTimer > 1.0f)
        {
            // Subtracting 1 instead of zeroing keeps the remainder. For example, 1.03 becomes
            // 0.03, so the ticks do not drift with the frame rate.
            comboTimer = comboTimer - 1.0f;
            BattleState battle = ServiceLocator.getInjector().getInstance(BattleState.class);
            if (battle.missionData.id == 102)
            {
                GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
                profile.player.tickEndlessModelTime();
                profile.player.tickOnline();
            }
        }

        // This event is dispatched on every active frame while dropableLayer has entries, not just
        // once.
        if (ResourceRegistry.dropableLayer.size() > 0)
        {
            MessageEvent msg1 = MessageEvent.of(12);
            engine.getSystem(EventDispatchSystem.class).dispatch(msg1);
        }

        switch (phase)
        {
            case 1:
                float phaseProgress1 = elapsed / 1.5f;
                Position position = ResourceRegistry.positions.get(entity);
                if (phaseProgress1 < 1.0f)
                {
                    // Linear move. For example, with startX 200 and progress 0.5, x = 200 + 820 *
                    // 0.5 = 610.
                    position.x = startX + (1020.0f - startX) * phaseProgress1;
                }
                else
                {
                    position.x = 1020.0f;
                    phase = 2;
                    elapsed = 0.0f;

                    AnimationComponent animation = ResourceRegistry.dropGroup.get(entity);
                    animation.setAnimation(0, "idle", true);
                }
                break;
            case 2:
                // The pause lasts until elapsed reaches 0.1 s. The hand-off also re-bases startX
                // and lastX on the actual position, so phase 3 starts without a jump.
                if (!(elapsed < 0.1f))
                {
                    elapsed = 0.0f;
                    phase = 3;

                    AnimationComponent animation = ResourceRegistry.dropGroup.get(entity);
                    animation.setAnimation(0, "idle", true);
                    position = ResourceRegistry.positions.get(entity);
                    lastX = position.x;
                    startX = position.x;

                    MessageEvent msg1 = MessageEvent.of(64);
                    engine.getSystem(EventDispatchSystem.class).enqueue(msg1);
                }
                break;

            case 3:
                float phaseProgress2 = elapsed / 1.5f;
                position = ResourceRegistry.positions.get(entity);

                GameController gameController = ServiceLocator.getInjector().getInstance(GameController.class);
                BattleState battle = ServiceLocator.getInjector().getInstance(BattleState.class);
                RewardGenerator rewardGenerator = ServiceLocator.getInjector().getInstance(RewardGenerator.class);
                int screenCount = battle.count;

                int offsetCount = 0;

                if (battle.missionData.hasWaves())
                {
                    // Wave missions add 10 screens of scroll offset when the reward level modulo
                    // 20 is between 10 and 19. For example, level 13 gives 10, while levels 7 and
                    // 25 give 0.
                    if (rewardGenerator.getLevel() % 20 >= 10)
                    {
                        offsetCount = 10;
                    }
                }

                if (phaseProgress2 < 1.0f)
                {
                    position.x = startX + phaseProgress2 * (80.0f - startX);

                    // The scroll target is (offsetCount + count - 1 + progress) * -940. For
                    // example, with count 3, no offset and progress 0.5, it is 2.5 * -940 = -2350.
                    gameController.screen.getGameScreen().scrollBackground((offsetCount + (screenCount - 1 + phaseProgress2)) * -940.0f, phaseProgress2);
                }
                else
                {
                    position.x = 80.0f;
                    phase = 4;
                    elapsed = 0.0f;

                    // The final frame snaps the scroll to a whole screen: with count 3 this is 3 *
                    // -940 = -2820.
                    gameController.screen.getGameScreen().scrollBackground((offsetCount + screenCount) * -940.0f, 1.0f);

                    MessageEvent msgPowerUp = MessageEvent.of(66);
                    engine.getSystem(EventDispatchSystem.class).enqueue(msgPowerUp);
                }

                // moveX is the frame's change in x, negative while moving left. It is computed
                // after the final snap as well, so the attack state receives the whole distance of
                // the leg.
                float moveX = position.x - lastX;
                lastX = position.x;

                if (GameState.fontG != null && GameState.fontG.isActive())
                {
                    // The attack state is looked up by MonsterAttackState.STATE_ID and cast;
                    // nothing is moved when fontG is absent or inactive, or the state is not
                    // found.
                    MonsterAttackState attackState = (MonsterAttackState) ResourceRegistry.states.get(GameState.fontG).getAction(MonsterAttackState.STATE_ID);
                    if (attackState != null)
                    {
                        attackState.moveX(moveX);
                    }
                }
                break;
            case 4:
                if (elapsed >= 0.5f)
                {
                    // finish is called before the event is enqueued, once 0.5 s has passed in
                    // phase 4.
                    finish(engine, layerSort, entity, deltaTime);
                    MessageEvent msg1 = MessageEvent.of(11);
                    engine.getSystem(EventDispatchSystem.class).enqueue(msg1);
                }
                break;
        }
    }

    /**
     * Resets timers, records the entity's starting X position, switches to phase 1,
     * and plays the "move" animation at a speed proportional to the travel distance.
     */
    @Override
    protected void begin(Engine engine, LayerSortSystem layerSort, Entity entity, float deltaTime)
    {
        this.elapsed = 0.0f;
        this.comboTimer = 0.0f;
        startX = ResourceRegistry.positions.get(entity).x;
        phase = 1;

        // The animation speed grows with the distance to 1020 but never drops below 1. For
        // example, startX 220 gives 800 / 200 = 4, while a start at or beyond 1020 gives 1.
        float distance = 1020.0f - startX;
        float baseSpeed = 200.0f;

        AnimationComponent animation = ResourceRegistry.dropGroup.get(entity);
        animation.setAnimationWithSpeed(0, "move", true, Math.max(1.0f, distance / baseSpeed));

        MessageEvent msg1 = MessageEvent.of(12);
        engine.getSystem(EventDispatchSystem.class).dispatch(msg1);
    }
}
