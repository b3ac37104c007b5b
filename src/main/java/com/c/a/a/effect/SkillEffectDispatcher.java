package com.c.a.a.effect;

import com.c.a.a.actions.PoolFactory;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.game.data.AttackSkillInfo;
import com.game.data.ResInfo;
import com.c.a.a.battle.BattleState;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

public class SkillEffectDispatcher {
    public static void dispatch(com.ecs.Engine stage, com.artemis.Entity target, AttackSkillInfo event) {
        // An unlisted type falls to the empty default, so nothing is spawned and no error is
        // raised.
        switch (event.type) {
            case 1004: {
                doNothing(stage, target, event);
                break;
            }
            case 1001:
                castTargetSpell(stage, target, event);
                break;
            case 1002:
                castPlaceholder(stage, target, event);
                break;
            case 1003:
                castSpreadBlades(stage, target, event);
                break;
            case 1005:
                castCurveBlade(stage, target, event);
                break;
            default:
        }
    }

    private static void doNothing(com.ecs.Engine stage, com.artemis.Entity target, AttackSkillInfo event) {
    }

    private static void castSpreadBlades(com.ecs.Engine stage, com.artemis.Entity target, AttackSkillInfo event) {
        GameProfile cj = ServiceLocator.getInjector().getInstance(GameProfile.class);
        int[] lines = new int[]{1, 2, 3};
        ResInfo ri = cj.resConfig.get(145);
        float destX = event.paramF1;
        float destY = event.paramF2;
        int count = event.paramI1;
        // event.damage is a percentage of the target's final damage: 500 and 150 give 500 * 150 /
        // 100 = 750, truncated to long.
        long damage = (long) (
                ResourceRegistry.bulletGroup.get(target).getFinalDamage() * event.damage / 100f);
        for (int i = 0; i < lines.length; i++) {
            int line = lines[i];
            com.artemis.Entity puppet = EntityFactory.createDecoratorAnimation(stage, 1220f, BattleHelper.getDistanceByLine(line),
                                                                   ri.skeleton, "idle", ri.width, ri.height);
            EntityAttribute ea1 = stage.createComponent(EntityAttribute.class);
            ea1.add(PoolFactory.createSpreadAction(destX, destY, line, count, damage));
            puppet.addComponent(ea1);
        }
    }

    private static void castCurveBlade(com.ecs.Engine stage, com.artemis.Entity target, AttackSkillInfo event) {
        final Position pe = ResourceRegistry.positions.get(target);
        float x = pe.x;
        float y = pe.y;
        float v = BattleHelper.getDistanceByLine(2);
        long d = (long) ResourceRegistry.bulletGroup.get(target).getFinalDamage();
        com.artemis.Entity arrow = EntityFactory.createSizedSprite(stage, x, y, "curve_blade", 160, 160, 34);
        EntityAttribute ea = stage.createComponent(EntityAttribute.class);
        ea.add(PoolFactory.createCurveAction(2.5f, x, y, 31f, v, 160, d, 3));
        arrow.addComponent(ea);
        ResourceRegistry.groups.add(arrow, "gp_spell");
    }

    private static void castPlaceholder(final com.ecs.Engine stage, com.artemis.Entity target, AttackSkillInfo event) {
        final Position pe = ResourceRegistry.positions.get(target);
        final BattleState s = ServiceLocator.getInjector().getInstance(BattleState.class);
        final float x = pe.x;
        final float y = pe.y;
    }

    private static void castTargetSpell(com.ecs.Engine stage, com.artemis.Entity target, AttackSkillInfo event) {
        final Position pe = ResourceRegistry.positions.get(target);
        // x is the horizontal centre of the target's animation box: position 100 and width 60 give
        // 130.
        final float x = pe.x + ResourceRegistry.dropGroup.get(target).width / 2f;
        final float y = pe.y;
        final float spread = event.paramF1;
        // event.damage divided by 100 is passed as the chance (25 becomes 0.25), while the damage
        // passed is the unscaled final damage.
        final float critChance = event.damage / 100f;
        long critDamage = (long) ResourceRegistry.bulletGroup.get(target).getFinalDamage();
        com.artemis.Entity initEntity = UiUtils.spawnWithAction(stage, PoolFactory.createSplashAim(event.paramI1, x, y, critDamage, critChance, false, spread, ResourceRegistry.defenderLayer));
        ResourceRegistry.groups.add(initEntity, "gp_spell");
    }

}
