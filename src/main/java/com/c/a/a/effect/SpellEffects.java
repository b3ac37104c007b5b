package com.c.a.a.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;
import com.framework.core.service.ServiceLocator;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.buff.OrbitingEffect;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.EffectListComponent;
import com.game.defense.core.component.EmptyComponent;
import com.game.data.Tower;
import com.privodex.game.effect.Effect;
import com.privodex.game.motion.MotionList;
import com.privodex.game.motion.Position;
import com.privodex.game.security.UiUtils;

/**
 * 法術效果的套用與施放
 */
public class SpellEffects {


    public static Tower findBuffOfType(Entity e, int buffType) {
        // Returns the first effect whose id equals buffType, or null if the entity has no effect
        // list or no match.
        EffectListComponent cc = ResourceRegistry.cloneGroup.getSafe(e);
        if (null != cc) {
            Tower ret;
            for (int j = 0, jLen = cc.effects.size; j < jLen; ++j) {
                ret = cc.effects.get(j);
                if (ret.id == buffType) {
                    return ret;
                }
            }
        }
        return null;
    }

    public static void renumberBuffIcons(Entity e) {
        if (e != null) {
            MotionList list = ResourceRegistry.motionGroup.getSafe(e);
            if (list != null) {
                // Only OrbitingEffects are numbered, from 1 upward in list order. Other effects
                // take no number.
                int mode = 1;
                for (Effect s : list.items()) {
                    if (s instanceof OrbitingEffect) {
                        OrbitingEffect oe = (OrbitingEffect) s;
                        oe.setMode(mode++);
                    }
                }
            }
        }
    }

    public static void applyPendingBuffs(Engine engine, Entity e, GameProfile profile) {
        final BattleState bs = ServiceLocator.injector().getInstance(BattleState.class);
        Tower descent;
        for (int i = 0; i < bs.activeIds.size; ++i) {
            final int spellId = bs.activeIds.get(i);
            // Active ids with no orb entry are skipped.
            descent = profile.orbs.get(spellId);
            if (descent != null) {
                applyBuff(engine, e, descent);
            }
        }
    }

    public static boolean applyBuff(Engine engine, Entity e, Tower spell) {
        boolean ret = false;
        EffectListComponent cc = ResourceRegistry.cloneGroup.getSafe(e);
        // contains(spell, true) compares by identity, so the same Tower instance is never added
        // twice, but an equal copy would be.
        if (cc != null && !cc.effects.contains(spell, true)) {
            // Added before the switch, so an unknown id stays in the list and returns false. It
            // still gets icon renumbering and a spell trigger.
            cc.effects.add(spell);
            switch (spell.id) {
            case 1: {
                ret = applyKindOne(engine, e, spell);
                break;
            }
            case 2: {
                ret = applyKindTwo(engine, e, spell);
                break;
            }
            case 3: {
                ret = applyKindThree(engine, e, spell);
                break;
            }
            case 4: {
                // Stats are recalculated before the kind-four status is applied.
                if (e == GameState.mainEntity) {
                    BattleHelper.refreshCurrentTargetHp();
                } else {
                    BattleHelper.recalcHeroStats(e);
                }
                ret = applyKindFour(engine, e, spell);
                break;
            }
            case 5: {
                ret = applyKindFive(engine, e, spell);
                break;
            }
            case 6: {
                ret = applyKindSix(engine, e, spell);
                break;
            }
            default:
                ret = false;
                break;
            }

            // renumber all my icons
            renumberBuffIcons(e);

            triggerSpellEffect(engine, e, spell);
        }

        return ret;
    }

    /**
     * 施放魔法
     */
    public static void triggerSpellEffect(Engine engine, Entity e, Tower spell) {
        // No spell effect for the main entity, while effects are suppressed, for an entity without
        // an ActorComponent, or while a skill action is running.
        if (GameState.mainEntity == e || GameState.suppressSpellEffects) {
            return;
        }
        final ActorComponent cc = ResourceRegistry.bulletGroup.getSafe(e);
        if (cc == null) {
            return;
        }
        if (cc.hasSkillAction())
            return;
        final int hitCount = cc.hitCount;

        switch (spell.id) {
        case 1: {
            Position pe = ResourceRegistry.positionGroup.get(e);
            ImmutableBag<Entity> es = ResourceRegistry.defenderLayer;
            // The attach int param is the radius; squared distances avoid a square root. The
            // strict < leaves a target exactly on the edge out.
            float dist = spell.drawAttachParami1();
            float dist2 = dist * dist;
            float slowRate = spell.drawAttachParamF1();
            Entity t;
            Position pe2;
            for (int i = 0, iLen = es.size(); i < iLen; ++i) {
                t = es.get(i);
                pe2 = ResourceRegistry.positionGroup.get(t);
                if (Vector2.dst2(pe.x, pe.y, pe2.x, pe2.y) < dist2) {
                    BattleHelper.applyStatusEffect(engine, t, ActionFactory.create3(8.2f, slowRate, 1.0f));
                }
            }
            // vfx
            Entity pool = EntityFactory.createScaledSprite(engine, pe.x, pe.y, "charge102", 233, 221, 34, 0.2f, 0.4f, 0.3f, null);
            pool.addComponent(engine.createComponent(EmptyComponent.class));
            ResourceRegistry.groupManager.add(pool, "gp_spell");
            // sfx
            ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_healing.mp3");

            break;
        }

        case 2: {
            // Pooled rectangles carry old values. Width and height must be set before setCenter,
            // which uses them, and the rectangle must be freed after the loop.
            Rectangle rect = Pools.obtain(Rectangle.class);
            float ddx = spell.drawAttachParamF1();
            float ddy = spell.drawAttachParami1();
            Position pe = ResourceRegistry.positionGroup.get(e);
            ImmutableBag<Entity> es = ResourceRegistry.defenderLayer;
            rect.width = 300f;
            rect.height = 300f;
            // A fixed 300 by 300 square centred on the caster, whatever the spell params.
            rect.setCenter(pe.x, pe.y);
            Entity t;
            int i = 0;
            int iLen = es.size();
            for (Position pe2; i < iLen; i++) {
                t = es.get(i);
                pe2 = ResourceRegistry.positionGroup.get(t);
                if (rect.contains(pe2.x, pe2.y)) {
                    BattleHelper.applyStatusEffect(engine, t, ActionFactory.create3(ddx, ddy));
                }
            }
            Pools.free(rect);
            break;
        }

        case 3: {
            // Integer division before conversion: a param of 7 gives 3, not 3.5.
            float dist = spell.drawAttachParami1() / 2;
            float rate = spell.drawAttachParamF1();
            final Position pe = ResourceRegistry.positionGroup.get(e);
            // The span runs from x - dist to x + dist, shifted 50 to the right.
            float dx1 = pe.x - dist + 50f;
            float dx2 = pe.x + dist + 50f;
            // Gold is base income times rate, truncated toward zero.
            long gold = (long) (ServiceLocator.injector().getInstance(BattleState.class).getBaseIncome() * rate);
            Entity pool = engine.createEntity(); PoolFactory.createSpellBullet(dx1, dx2, 8f, gold, ResourceRegistry.alienLayer, false).addTo(engine, pool);
            pool = UiUtils.addToEngine(engine, pool);
            ResourceRegistry.groupManager.add(pool, "gp_spell");
            // sfx
            ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_bounce_monster.mp3");

            break;
        }

        case 4: {
            final Position pe = ResourceRegistry.positionGroup.get(e);
            ImmutableBag<Entity> es = BattleHelper.getLineTargetsByIndex(hitCount);
            int nTarget = spell.drawAttachParami1();
            float dmgRate = spell.drawAttachParamF1();
            // Damage is truncated to a whole number.
            long atk = (long) (cc.getFinalDamage() * dmgRate);
            // The homing spell starts 50 right of and 400 above the caster.
            Entity pool = engine.createEntity(); PoolFactory.createHomingSpell(pe.x + 50, pe.y + 400, pe.y, 200, 0.2f, nTarget, atk, es).addTo(engine, pool);
            pool = UiUtils.addToEngine(engine, pool);

            ResourceRegistry.groupManager.add(pool, "gp_spell");

            break;
        }

        case 5: {
            float f1 = spell.drawAttachParami1();
            float f2 = spell.drawAttachParamF1();

            final Position pe = ResourceRegistry.positionGroup.get(e);
            // Fixed wave extents, independent of the spell params.
            float dx = 586.5f;
            float dy = 264f;
            Entity pool = engine.createEntity(); PoolFactory.createWaveBullet(pe.x, pe.y, dx, dy, f2, f1, ResourceRegistry.defenderLayer).addTo(engine, pool);
            pool = UiUtils.addToEngine(engine, pool);

            ResourceRegistry.groupManager.add(pool, "gp_spell");

            // sfx
            ServiceLocator.injector().getInstance(MusicManager.class).playSound("strange_wave.mp3");
            break;
        }

        case 6: {
            Position pe = ResourceRegistry.positionGroup.get(e);
            // The int param is a percentage; 30 becomes 0.3.
            float slowRate = spell.drawAttachParami1() / 100f;
            float slowTime = spell.drawAttachParamF1();
            ImmutableBag<Entity> es = ResourceRegistry.defenderLayer;
            Entity t;
            Position pe2;
            for (int i = 0, iLen = es.size(); i < iLen; ++i) {
                t = es.get(i);
                pe2 = ResourceRegistry.positionGroup.get(t);
                // A fixed radius of 200, compared squared.
                if (Vector2.dst2(pe.x, pe.y, pe2.x, pe2.y) < 200 * 200) {
                    BattleHelper.applyStatusEffect(engine, t, ActionFactory.create6(slowRate, slowTime, 10f));
                }
            }

            // create effect
            Entity circle = EntityFactory.createScaledSprite(engine, pe.x, pe.y, "sprite_circle2", 246, 246, 34, 0.2f, 0.4f, 0.3f, null);
            ResourceRegistry.colorGroup.get(circle).setColor(Color.RED);
            circle.addComponent(engine.createComponent(EmptyComponent.class));
            ResourceRegistry.groupManager.add(circle, "gp_spell");
            // do sound
            ServiceLocator.injector().getInstance(MusicManager.class).playSound("strange_wave.mp3");
            break;
        }
        }
    }

    private static boolean applyKindOne(Engine engine, Entity e, Tower spell) {
        BattleHelper.applyStatusEffect(engine, e, ActionFactory.create(spell));
        return true;
    }

    private static boolean applyKindTwo(Engine engine, Entity e, Tower spell) {
        BattleHelper.applyStatusEffect(engine, e, ActionFactory.create2(spell));
        return true;
    }

    private static boolean applyKindFive(Engine engine, Entity e, Tower spell) {
        BattleHelper.applyStatusEffect(engine, e, ActionFactory.create5(spell));
        return true;
    }

    private static boolean applyKindSix(Engine engine, Entity e, Tower spell) {
        BattleHelper.applyStatusEffect(engine, e, ActionFactory.create6(spell));
        return true;
    }

    private static boolean applyKindThree(Engine engine, Entity e, Tower spell) {
        BattleHelper.applyStatusEffect(engine, e, ActionFactory.create3(spell));
        return true;
    }

    private static boolean applyKindFour(Engine engine, Entity e, Tower spell) {
        BattleHelper.applyStatusEffect(engine, e, ActionFactory.create4(spell));
        return true;
    }

}
