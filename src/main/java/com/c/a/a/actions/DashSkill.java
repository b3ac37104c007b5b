/*
 * Moves an entity sideways at speed units per second and damages each target once as the entity
 * passes it. begin works out how long the dash lasts from the screen width and clears the hit
 * list. If stunTime is positive, the entity starts invisible and apply only counts that delay down
 * before the dash begins. Each later apply moves the entity, then checks the targets bag and the
 * boss for being passed. It queues one damage message per new hit, records the hit in hitTargets,
 * and deletes the entity once elapsed exceeds that time.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/** Dash — moves the actor along a line, hitting each target in its path once */
public class DashSkill extends SceneAction {
    public static final int skillId = TypeIds.next();

    public float speed;
    public long damage;
    public ImmutableBag<Entity> targets;
    public float stunTime;

    /**
     * elapsed and range are both in seconds; range is the time needed to cross 1.2 screen widths.
     */
    private float elapsed;
    private float range;
    private Array<Entity> hitTargets = new Array<>();

    public DashSkill() {
        type = skillId;
    }

    private void clearHitTargets() {
        hitTargets.clear();
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        // Hidden until the delay runs out
        if (stunTime > 0) {
            // The frame in which the delay runs out only restores alpha, so movement starts on the
            // following frame.
            stunTime -= deltaTime;
            if (stunTime <= 0) {
                ComponentSprite sprite = ResourceRegistry.spriteMapper.get(self);
                sprite.alpha = 1;
            }
            return;
        }

        elapsed += deltaTime;
        ImmutableBag<Entity> enemies = this.targets;
        Position selfPos = ResourceRegistry.positionMapper.get(self);
        // Positive speed moves right and negative moves left. Scaling by deltaTime makes speed a
        // rate in units per second.
        selfPos.x += (speed * deltaTime);

        EventDispatchSystem eventSystem = engine.getSystem(EventDispatchSystem.class);

        for (int i = 0, size = enemies.size(); i < size; i++) {
            Entity e = enemies.get(i);
            Position targetPos = ResourceRegistry.positionMapper.get(e);

            // Check if passed in dash direction and not already hit
            if (speed < 0 && targetPos.x > selfPos.x || speed > 0 && targetPos.x < selfPos.x) {
                // The identity check stops a passed target from being hit again on every later
                // frame.
                if (!hitTargets.contains(e, true)) {
                    if (targets == ResourceRegistry.alienLayer) {
                        // Experience equal to damage is added only when targets is the alien layer
                        // itself.
                        BattleHelper.addExperience(damage);
                    }
                    MessageEvent event = MessageEvent.of(4);
                    event.set(self, e, damage, 1);
                    eventSystem.enqueue(event);
                    hitTargets.add(e);

                    EntityFactory.createEffectByName(engine, targetPos.x, targetPos.y, "hit2");
                    if (e != GameState.immovableTarget) {
                        // The shake pushes in the dash direction with a strength drawn between 200
                        // and 250. It is skipped for GameState.immovableTarget.
                        BattleHelper.applyShakeMotion(engine, e, RandomUtil.randomIntInRange(200, 250) * Math.signum(speed), 0.3f);
                    }
                }
            }
        }

        // The boss uses the same passing test but is checked apart from the targets bag. It gets a
        // pain animation instead of a shake, and no experience is added.
        if (GameState.boss != null) {
            Position targetPos = ResourceRegistry.positionMapper.get(GameState.boss);
            if ((speed < 0 && targetPos.x > selfPos.x || speed > 0 && targetPos.x < selfPos.x) && !hitTargets.contains(GameState.boss, true)) {
                MessageEvent event = MessageEvent.of(4);
                event.set(self, GameState.boss, damage, 1);
                eventSystem.enqueue(event);
                BattleHelper.playPainAnim();
                hitTargets.add(GameState.boss);

                EntityFactory.createEffectByName(engine, targetPos.x, targetPos.y, "hit2");
            }
        }

        if (elapsed > range) {
            self.deleteFromWorld();
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        elapsed = 0;
        // abs keeps the time positive for leftward dashes. A screen width of 1280 and speed of
        // -800 give 1280·1.2/800 = 1.92 s.
        range = Math.abs(GameConfig.screenWidth * 1.2f / speed);
        clearHitTargets();
        if (stunTime > 0) {
            ComponentSprite sprite = ResourceRegistry.spriteMapper.get(self);
            sprite.alpha = 0;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the list on reset keeps targets hit in an earlier use from being skipped when
        // the instance is reused.
        clearHitTargets();
    }
}
