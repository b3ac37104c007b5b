/*
 * A behavior, built with 0.3 passed to AbstractBehavior, that makes the entity chase the current
 * focus entity. setEntity caches the entity's ActorComponent, Position and AnimationComponent.
 * onUpdate does nothing when there is no active focus or the focus has the same hitCount as the
 * entity. Otherwise it adds a rush toward a clamped x when the focus is more than 300 away and the
 * other rush conditions hold, or else an AI action.
 */
package com.c.a.a.skill;

import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.actions.AttackController;
import com.c.a.a.actions.JumpEffect;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.actions.RushSkill;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;

public class ChaseAttack extends AbstractBehavior {
    ActorComponent hero;
    /**
     * Holds the entity's own Position, as setEntity shows, not the focus entity's.
     */
    Position target;

    public ChaseAttack() {
        super(0.3f);
    }

    AnimationComponent unit;

    /**
     * @see AbstractBehavior#setEntity(Entity)
     */
    @Override
    public void setEntity(Entity entity) {
        super.setEntity(entity);
        hero = ResourceRegistry.bulletGroup.get(entity);
        target=ResourceRegistry.positionMapper.get(entity);
        unit=ResourceRegistry.dropGroup.get(entity);
    }

    /**
     * @see AbstractBehavior#onUpdate(Engine, float)
     */
    @Override
    public boolean onUpdate(Engine engine, float delta) {
        Entity t =GameState.focusEntity;
        if (t == null||!t.isActive()) {
            return false;
        }
        ActorComponent a2 = ResourceRegistry.bulletGroup.get(t);

        // Equal hitCount values end the update without acting, returning false as in the no-focus
        // case.
        if (a2.hitCount == hero.hitCount) {
            return false;
        }
        EntityAttribute attribute = ResourceRegistry.attributeMapper.get(entity);
        final Position position = ResourceRegistry.positionMapper.get(t);

        final AttackController ctrl = (AttackController) attribute.getAction(AttackController.typeId);

        float h = target.x;

        // A rush needs all three: a horizontal gap over 300, isOnCooldown(2108) returning true,
        // and no RushSkill already present.
        if (Math.abs(position.x - h) > 300 && ctrl.isOnCooldown(2108) && !attribute.hasAction(RushSkill.typeId)) {

            // The destination is the focus x minus my when the entity is to its left and plus half
            // of my otherwise, clamped to 300..1000: with focus x 800, hitTotal 200 and entity x
            // 400, the result is 800 - 60 = 740.
            float my = a2.hitTotal * 0.3f;
            float sign = h < position.x ? -1 : 0.5f;
            float d = MathUtils.clamp(position.x + sign * my, 300f, 1000f);

            // The rush's y is getDistanceByLine of the focus hitCount plus half the unit's height,
            // and its damage is the entity's final damage cast to long.
            attribute.add(PoolFactory.createRush(d, BattleHelper.getDistanceByLine(a2.hitCount) +unit.height/2, 0.2f,  (long)(hero.getFinalDamage()*1.0f), a2.hitCount, 3));
        } else  if (!attribute.hasAction(JumpEffect.typeId)){
            attribute.add(PoolFactory.createAi(0.3f, a2.hitCount));
        }
        return true;
    }
}
