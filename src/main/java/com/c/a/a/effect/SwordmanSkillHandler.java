/*
 * Drives the swordman's two-phase skills against GameState.currentEnemy, and both methods return
 * at once if either entity is missing or inactive. startComboSkill shows both animations, raises
 * the swordman's multiplier to 10, posts event 1069 with both positions and the skill id, and for
 * type 3002 spawns an action. castSwordSkill sets the multiplier back to 1, hides both animations
 * and deals damage by type: 3001 spawns a sword action, 3003 strikes three lines and 3004 starts a
 * multi-cut dash.
 */
package com.c.a.a.effect;

import com.c.a.a.actions.AttackController;
import com.c.a.a.actions.MultiCutSkill;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.game.defense.core.component.AnimationComponent;
import com.game.data.AttackSkillInfo;
import com.game.data.HeroLevelInfo;
import com.game.data.ResInfo;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.PooledValue;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.core.GameConfig;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

public class SwordmanSkillHandler {

    public static void startComboSkill(final com.ecs.Engine stage, AttackSkillInfo configs) {
        com.artemis.Entity swordman = ResourceRegistry.tags.getEntity("tg_swordman");
        final com.artemis.Entity enemy = GameState.currentEnemy;

        // Every later component lookup assumes both entities exist, so a null tag lookup, a null
        // current enemy or an inactive entity must stop here.
        if (swordman == null || !swordman.isActive() || enemy == null || !enemy.isActive())
            return;

        final AnimationComponent bc = ResourceRegistry.dropGroup.get(enemy);
        final AnimationComponent sc = ResourceRegistry.dropGroup.get(swordman);
        final ActorComponent ac = ResourceRegistry.bulletGroup.get(swordman);
        MusicManager am = ServiceLocator.getInjector().getInstance(MusicManager.class);
        am.playSound("sfx_two_punch_start2.mp3");


        final Position ps = ResourceRegistry.positions.get(swordman);
        final Position pe = ResourceRegistry.positions.get(enemy);

		bc.visible = true;
		sc.visible = true;

        // castSwordSkill resets this to 1, except in case 3004, which sets it to 10 again.
        ac.setMultiplier(10f);
        PooledValue value = new PooledValue();
        // The enemy's x and y are truncated to int into level and slot, while the swordman's
        // coordinates stay float in valueF1 and valueF2.
        value.level = (int) pe.x;
        value.slot = (int) pe.y;
        value.count = configs.id;
        value.valueF1 = ps.x;
        value.valueF2 = ps.y;
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1069, value);

        // Only type 3002 spawns anything here; other types end after the event is posted.
        switch (configs.type) {
            case 3002: {
                ResourceRegistry.groups.add(UiUtils.spawnWithAction(stage, PoolFactory.createAw(configs.paramI1, GameConfig.width / 2, 28f,
                                                            configs.paramI2, configs.paramF1, configs.paramF2, 2)), "gp_spell");
                break;
            }
        }
    }

    public static void castSwordSkill(final com.ecs.Engine stage, AttackSkillInfo configs) {
        com.artemis.Entity swordman = ResourceRegistry.tags.getEntity("tg_swordman");
        com.artemis.Entity enemy = GameState.currentEnemy;
        if (swordman == null || !swordman.isActive() || enemy == null || !enemy.isActive())
            return;
        final AnimationComponent bc = ResourceRegistry.dropGroup.get(enemy);
        AnimationComponent sc = ResourceRegistry.dropGroup.get(swordman);

        final ActorComponent ac = ResourceRegistry.bulletGroup.get(swordman);
        final BattleState s = ServiceLocator.getInjector().getInstance(BattleState.class);

        final Position ps = ResourceRegistry.positions.get(swordman);
        final Position pe = ResourceRegistry.positions.get(enemy);

		ac.setMultiplier(1f);
		bc.visible = false;
		sc.visible = false;

        switch (configs.type) {
			case 3001:
                // Damage = crit damage * percent * (1 + talentDuration): crit 1000, damage 200 and
                // talent 0.5 give 1000 * 2 * 1.5 = 3000, truncated to long.
                long damage = (long) (ac.getCritDamage() * (configs.damage / 100f) * (1 + s.towerStats.getSwordmanPower().talentDuration));
                com.artemis.Entity initEntity = UiUtils.spawnWithAction(stage, PoolFactory.createSwordAction(configs.paramF1, configs.paramF2, configs.paramI1, damage, 2));
                ResourceRegistry.groups.add(initEntity, "gp_spell");
                break;
            case 3003:
                int[] lines = new int[]{1, 2, 3};
                GameProfile cj = ServiceLocator.getInjector().getInstance(GameProfile.class);
                // The puppet resource comes from the swordman config entry for the player's
                // current swordman level.
                HeroLevelInfo hi = cj.getSwordmanConfig().findById(cj.player.swordman.getLevel());
                ResInfo ri = cj.resConfig.get(hi.rid);
                damage = (long) (ac.getCritDamage() * (configs.damage / 100f) * (1 + s.towerStats.getSwordmanPower().talentDuration));
                for (int i = 0; i < lines.length; i++) {
                    int line = lines[i];
                    // The line equal to ac.hitCount is struck by the swordman itself with flag
                    // false, and the other lines each get a moving puppet with flag true. If
                    // hitCount is not 1, 2 or 3, all three lines get puppets.
                    if (line == ac.hitCount) {
                        ResourceRegistry.attributes.get(swordman).add(PoolFactory.createStrikeAction(ps.x, damage, false));
                    } else {
                        float x = ps.x;
                        float y = BattleHelper.getDistanceByLine(line);
                        // The puppet's y is the line's distance plus half the resource height.
                        com.artemis.Entity puppet = EntityFactory.createDecoratorAnimation(stage, x, y + ri.height / 2.0f, ri.skeleton, "move", ri.width, ri.height);
                        EntityAttribute ea1 = stage.createComponent(EntityAttribute.class);
                        ea1.add(PoolFactory.createStrikeAction(ps.x, damage, true));
                        puppet.addComponent(ea1);
                    }
                }
                break;
            case 3004:
                com.artemis.Entity spot = EntityFactory.createSizedSprite(stage, ps.x, ps.y, "sprite_swordman_shadow", 260, 150, 34);
                // Unlike 3001 and 3003, this case uses rolled damage instead of crit damage.
                damage = (long) (ac.getRolledDamage() * (configs.damage / 100f) * (1 + s.towerStats.getSwordmanPower().talentDuration));
                MultiCutSkill ams = PoolFactory.createMultiCut(damage, 1700f, configs.paramI1);
                EntityAttribute ea = stage.createComponent(EntityAttribute.class);
                ea.add(ams);
                spot.addComponent(ea);
                ac.dead = true;
                ac.setMultiplier(10f);
                EntityAttribute ea2 = ResourceRegistry.attributes.get(swordman);
                AttackController wx = ea2.getAction(AttackController.typeId);
                // If the swordman has no attack controller, the lock is skipped.
                if (wx != null) wx.setMovementLocked(true);
                float destY = BattleHelper.getDistanceByLine(1) + 66f;
                float dis = ams.pathLengthFrom(
                        ps.x, ps.y);
                ea2.add(PoolFactory.createMoveAction(dis, 1020f, destY));
                final ActorState can = ResourceRegistry.pageGroup.get(enemy);
                // The enemy's maxDistance only grows: it becomes the larger of its current value
                // and the dash length.
                can.maxDistance = Math.max(can.maxDistance, dis);
                ResourceRegistry.groups.add(spot, "gp_spell");
                break;
        }
    }
}
