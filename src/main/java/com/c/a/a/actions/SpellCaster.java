/*
 * Casts on a timer. Whenever timer passes cooldown it restarts and, unless
 * BattleState.spellsLocked is set, looks for a monster in alienLayer inside range, a 180 by 1000
 * rectangle centred where the caster stood at begin. A monster in range triggers cast, which
 * damages every monster in range; otherwise castArea fires a ground slam if getLastTarget returns
 * an active monster. Both add their effect entity to the gp_spell group. isReady keeps its own
 * counter apart from the timer.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.battle.BattleState;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;
import com.privodex.game.security.UiUtils;

public class SpellCaster extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    /** Cooldown between casts */
    public float cooldown;
    /** Damage value for spell effects */
    public long damage;
    /** Max isReady() checks before returning true */
    public int maxTries;
    private int tries;
    private float timer;
    private Rectangle range = new Rectangle();

    public SpellCaster() {
        type = TYPE_ID;
    }

    @Override
    public void apply(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        timer += deltaTime;
        // timer is set to 0 rather than reduced by cooldown, and this happens even while spells
        // are locked, so a locked window skips that cast instead of deferring it.
        if (timer > cooldown) {
            timer = 0;
            if (com.framework.core.service.ServiceLocator.get().getInstance(BattleState.class).spellsLocked) {
                return;
            }

            com.artemis.utils.ImmutableBag<com.artemis.Entity> monsters = ResourceRegistry.alienLayer;
            for (int i = 0, n = monsters.size(); i < n; i++) {
                com.artemis.Entity monster = monsters.get(i);
                Position pos = ResourceRegistry.positionMapper.get(monster);
                // One monster in range is enough; cast then rescans and hits all of them.
                if (range.contains(pos.x, pos.y)) {
                    cast(engine, entity);
                    return;
                }
            }

            com.artemis.Entity target;
            if (monsters.size() > 0 && (target = BattleHelper.getLastTarget(monsters)) != null && target.isActive()) {
                castArea(engine, entity);
            }
        }
    }

    /** Count-based readiness: returns true after {@code maxTries} checks. */
    public boolean isReady() {
        tries++;
        // With maxTries 2, the first two calls return false and the third returns true; begin
        // resets the count.
        return tries > maxTries;
    }

    private void cast(com.ecs.Engine engine, com.artemis.Entity entity) {
        // Animation speed is 2 + 0.5 / cooldown, capped at 4: cooldown 0.5 gives 3, cooldown 2
        // gives 2.25, and cooldown 0.1 is capped at 4.
        BattleHelper.playAnimationLooped(entity, "attack2", false, false,
                Math.min(4f, 2f + (0.5f / cooldown)));

        Position pos = ResourceRegistry.positionMapper.get(entity);
        com.artemis.Entity fx = EntityFactory.createScaledSprite(engine, pos.x, pos.y - 20, "fx_park_fire", 167,
                340, 66, 0.2f, 0.2f, 0.3f, Interpolation.pow2Out);
        ResourceRegistry.groupManager.add(fx, "gp_spell");

        com.artemis.utils.ImmutableBag<com.artemis.Entity> monsters = ResourceRegistry.alienLayer;
        EventDispatchSystem events = engine.getSystem(EventDispatchSystem.class);
        for (int i = 0, n = monsters.size(); i < n; i++) {
            com.artemis.Entity monster = monsters.get(i);
            Position targetPos = ResourceRegistry.positionMapper.get(monster);
            if (range.contains(targetPos.x, targetPos.y)) {
                // Added once per monster hit, so three monsters in range add three times damage to
                // group 11.
                BattleHelper.addCurrencyToGroup(11, damage);

                MessageEvent evt = MessageEvent.of(4);
                evt.set(entity, monster, damage, 2);
                events.enqueue(evt);
            }
        }
    }

    private void castArea(com.ecs.Engine engine, com.artemis.Entity entity) {
        BattleHelper.playAnimationLooped(entity, "attack1", false, false,
                Math.min(4f, 2f + (0.5f / cooldown)));

        Position pos = ResourceRegistry.positionMapper.get(entity);
        float spellX = pos.x;
        float spellY = pos.y - 50;
        ResourceRegistry.groupManager.add(UiUtils.wrapEffect(engine,
                PoolFactory.createGroundSlam(spellX, spellY, ResourceRegistry.alienLayer, damage)), "gp_spell");
    }

    @Override
    protected void begin(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        // A random start in [0, 1) staggers the first cast of casters that begin together.
        timer = MathUtils.random();
        tries = 0;
        Position pos = ResourceRegistry.positionMapper.get(entity);
        range.setSize(180, 1000);
        // range is fixed here: at (600, 300) it spans x 510 to 690 and y -200 to 800, and it does
        // not follow the caster if it moves later.
        range.setCenter(pos.x, pos.y);
    }
}
