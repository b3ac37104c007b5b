/*
 * Runs a timed three-strike claw attack for an actor. begin starts the skill animation, sets phase
 * 1 and places a hit rectangle beside the actor. Each apply call adds deltaTime to timer and moves
 * to the next phase once that phase's wait has passed. Each strike recentres the rectangle on the
 * actor's current position, spawns a grid of claw sprites over it and queues a damage message for
 * every target inside. The third strike is wider, doubles the damage and moves and shakes the
 * targets it hits. Phase 5 then waits before clearing the actor's flag and calling finish.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentRandom;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/** Claw attack in three strikes; the last strike uses yellow claws, deals double damage
 *  and pushes the hit targets back. */
public class ClawSkill extends SceneAction {
    public static final int skillId = TypeIds.next();

    public ImmutableBag<Entity> targets;
    public long damage;
    public float widthScale;

    /**
     * Current step of the sequence: 1, 2 and 3 are the strikes and 5 is the wind-down. Any other
     * value matches no case, so apply only advances the timer and sets dead.
     */
    private int phase;
    private float timer;
    /**
     * Reused hit rectangle. Its width scales with widthScale while its height is fixed. Its left
     * edge sits at the actor's x because the centre is placed half a width to the right.
     */
    private Rectangle hitArea = new Rectangle();

    public ClawSkill() {
        type = skillId;
    }

    /**
     * Draws a grid of claw sprites over hitArea, then damages the targets whose position lies
     * inside it. Columns are whole 90-unit cells: a width of 400 gives 4 columns (400/90 truncates
     * to 4), so 20 sprites over the 5 rows. A width under 90 draws no sprites but still deals
     * damage.
     */
    private void strikeClaws(Engine engine, Entity actor, boolean mirrored, float width, boolean superAttack) {
        float cellW = 90;
        int cols = (int) (width / cellW);
        for (int col = 0; col < cols; col++) {
            for (int row = 0; row < 5; row++) {
                // Each claw sits 20 units right of its cell, and rows step 90 up from the
                // rectangle's bottom, so the 5 rows span 450 of its height.
                Entity claw = EntityFactory.createInterpolatedSprite(engine, hitArea.x + col * cellW + 20, row * 90 + hitArea.y,
                        superAttack ? "claw_yellow" : "claw_blue", 180, 180, 34, 0.1f, 0.2f, null);
                // Every claw gets its own random value in [0, 1) through a ComponentRandom.
                ComponentRandom rnd = engine.createComponent(ComponentRandom.class);
                rnd.value = MathUtils.random();
                claw.addComponent(rnd);
                ComponentSprite sprite = ResourceRegistry.spriteMapper.get(claw);
                // Every strike in apply passes mirrored as false.
                sprite.mirrored = mirrored;
                ResourceRegistry.groupManager.add(claw, "gp_spell");
            }
        }

        EventDispatchSystem eventSystem = engine.getSystem(EventDispatchSystem.class);
        // hitCount is read once from the actor and passed with the damage to addCurrencyByType for
        // each target hit.
        int hitCount = ResourceRegistry.bulletGroup.get(actor).hitCount;
        // Super strikes double the damage: with damage 150, each target hit in phase 3 takes 300.
        long multiplier = superAttack ? (damage * 2) : damage;

        for (int i = 0, size = targets.size(); i < size; i++) {
            Entity target = targets.get(i);
            Position pos = ResourceRegistry.positionMapper.get(target);
            // Only the target's position point is tested, so a target whose body overlaps the area
            // but whose position lies outside takes no damage.
            if (hitArea.contains(pos.x, pos.y)) {
                MessageEvent e = MessageEvent.of(4);
                e.set(null, target, multiplier, 2);
                eventSystem.enqueue(e);
                BattleHelper.addCurrencyByType(hitCount, multiplier);

                if (superAttack) {
                    float h = ResourceRegistry.dropGroup.get(target).height;
                    // The pushback uses half the target's height from dropGroup as its last
                    // argument.
                    BattleHelper.applyMoveEffect(engine, target, 1.5f, 0, h / 2f);
                    BattleHelper.applyShakeMotion(engine, target, 400f, 0.3f);
                }
            }
        }
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity actor, float deltaTime) {
        // The timer is zeroed at each strike, so each wait is measured from the previous strike.
        // That gives 0.4 s to the first strike, 0.6 s to each of the next two, then 0.4 s of
        // wind-down: about 2 s in all.
        timer += deltaTime;
        ActorComponent actorData = ResourceRegistry.bulletGroup.get(actor);
        // The actor is marked dead on every frame the skill runs. Only phase 5 sets it back to
        // false, at the same time as it removes the flag that begin added.
        actorData.dead = true;

        switch (phase) {
            case 1: // First strike
                if (timer > 0.4f) {
                    timer = 0;
                    Position pos = ResourceRegistry.positionMapper.get(actor);
                    // The hit area is 400·widthScale wide and 500 tall. With widthScale 1.5 it is
                    // 600 wide, spanning pos.x to pos.x + 600, centred 80 above pos.y.
                    hitArea.setSize(400 * widthScale, 500);
                    hitArea.setCenter(pos.x + hitArea.width / 2, pos.y + 80);

                    strikeClaws(engine, actor, false, hitArea.width, false);
                    phase = 2;
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_claw.mp3");
                }
                break;

            case 2: // Second strike
                if (timer > 0.6f) {
                    timer = 0;
                    Position pos = ResourceRegistry.positionMapper.get(actor);
                    hitArea.setSize(400 * widthScale, 500);
                    hitArea.setCenter(pos.x + hitArea.width / 2, pos.y + 80);

                    strikeClaws(engine, actor, false, hitArea.width, false);
                    phase = 3;
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_claw.mp3");
                }
                break;

            case 3: // Final, wider strike
                if (timer > 0.6f) {
                    timer = 0;
                    Position pos = ResourceRegistry.positionMapper.get(actor);
                    // The final strike widens the rectangle to 600·widthScale, so it reaches 50%
                    // further and holds more claw columns (600/90 gives 6).
                    hitArea.setSize(600 * widthScale, 500);
                    hitArea.setCenter(pos.x + hitArea.width / 2, pos.y + 80);

                    strikeClaws(engine, actor, false, hitArea.width, true);
                    // Jumps straight to 5, as no case handles 4.
                    phase = 5;
                    ServiceLocator.getInjector().getInstance(EventBus.class).post(1021, 0.5f);
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_claw_end.mp3");
                }
                break;

            case 5: // Cooldown
                if (timer > 0.4f) {
                    actorData.removeFlag(1);
                    actorData.dead = false;
                    // finish runs once phase 5's 0.4 s wait is over, after the actor's state has
                    // been restored.
                    finish(engine, layerSystem, actor, deltaTime);
                }
                break;
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity actor, float deltaTime) {
        ActorComponent actorData = ResourceRegistry.bulletGroup.get(actor);
        // Action type 13 selects the skill3 animation; any other type plays skill.
        if (actorData.isActionType(13)) {
            BattleHelper.playAnimationLooped(actor, "skill3", false, false, 1.0f);
        } else {
            BattleHelper.playAnimationLooped(actor, "skill", false, false, 1.0f);
        }

        timer = 0;
        phase = 1;
        actorData.addFlag(1);

        Position pos = ResourceRegistry.positionMapper.get(actor);
        // This first rectangle is 400 tall, not 500. Every strike resets the size before use, so
        // this height only holds until the first strike.
        hitArea.setSize(400 * widthScale, 400);
        hitArea.setCenter(pos.x + hitArea.width / 2, pos.y + 80);
    }
}
