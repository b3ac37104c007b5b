/*
 * Moves a spell projectile every frame and, depending on the bullet data's type code, resolves
 * what it touches. Most modes scan the lane's target list for the first enemy whose x lies behind
 * the projectile's leading edge. On a hit they dispatch a damage message, delete the projectile
 * and add one side effect, such as a push, burn, slow, gem drops, a soul icon or a respawned
 * sprite. Two modes instead heal or shield the defenders inside the projectile's horizontal span.
 * apply() advances position, rotation and scale, picks the mode from source.type, then removes the
 * entity once it leaves the x range -100..1400. begin() resets the per-cast hit set, and every
 * public field must be filled in before the action runs.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectSet;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.EpicArtifactStateResolver;
import com.c.a.a.buff.ActionFactory;
import com.game.defense.core.component.ActorComponent;
import com.game.data.AnimationInfo;
import com.game.data.BulletData;
import com.game.data.HeroConfig;
import com.game.data.SpriteInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.CameraFollower;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Measure;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class SpellEffectSystem extends SceneAction {
    /**
     * Allocated once per class from TypeIds.next(); the constructor copies it into the inherited
     * type field so every instance reports the same action type id.
     */
    public static final int power = TypeIds.next();
    /**
     * Starting number each mode scales. It is raw damage in most strike modes, ×1.5 in explodeAt
     * and strikeUnhit, ×15 in strikeForward, a heal when multiplied by param1, and a shield when
     * multiplied by param1/100.
     */
    public long baseValue;
    /**
     * Selects message kind 4 instead of 2 (or 5 in the focus-aware modes) for the damage messages
     * sent on a hit.
     */
    public boolean upgraded;
    /**
     * Read without a null check by every strike mode. Single-hit modes stop at the first
     * qualifying entry, so the order of this bag decides which enemy is struck.
     */
    public ImmutableBag<Entity> targets;
    public BulletData source;
    public int level;
    /**
     * Passed to applyHeroMultiplier and compared with BattleState.focusLane and with defender
     * pawn.hitCount. strikeForwardSoul also uses it as an index into GameState.soulSpawned, so it
     * must be a valid index there.
     */
    public int lane;
    /**
     * Gates only the per-hit sound; the launch sound in begin() ignores it.
     */
    public boolean soundOn = true;
    /**
     * Enemies already damaged by strikeUnhit in the current cast. It persists across frames and is
     * emptied only in begin().
     */
    private ObjectSet<Entity> hitSet = new ObjectSet<>();
    /**
     * Reused scratch rectangle. shieldAhead and damageRectangle resize and recenter it on every
     * call, so no earlier value carries over.
     */
    private Rectangle area = new Rectangle();

    public SpellEffectSystem() {
        type = power;
    }

    /**
     * Area blast used by strikeNearest. It hits every entity in ResourceRegistry.alienLayer within
     * radius source.param1 of (x, y), not just the lane's targets. Each gets the same flat damage,
     * without applyHeroMultiplier.
     */
    private void explodeAt(Engine engine, float x, float y) {
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        EpicArtifactStateResolver epic = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
        EntityFactory.createScaledAnimationEffect(engine, x, y, profile.frameAnimations.get("fx_explode1"), 1.5f);

        ImmutableBag<Entity> enemies = ResourceRegistry.alienLayer;
        AnimationInfo animationInfo = source.hitEffect == null ? null : profile.frameAnimations.get(source.hitEffect);
        // Squared radius, so distances compare without a square root. With param1 = 100, range2 =
        // 10000. An enemy offset by (60, 80) has dst2 = 3600 + 6400 = 10000, which fails the
        // strict < test and is not hit.
        float range2 = source.param1 * source.param1;
        // Computed once for the whole blast. With baseValue 1000 and rockExplodeDmgAdded 0.2, dmg
        // = 1000 × 1.5 × 1.2 = 1800, truncated toward zero by the cast.
        long dmg = (long) (baseValue * 1.5f * (1f + epic.rockExplodeDmgAdded));
        long totalDamage = 0;
        EventDispatchSystem dispatch = engine.getSystem(EventDispatchSystem.class);
        // Walks the whole layer with no break, so every enemy inside the radius is hit in the same
        // call.
        for (int i = 0, z = enemies.size(); i < z; ++i) {
            Entity enemy = enemies.get(i);
            Position eposition = ResourceRegistry.positionMapper.get(enemy);
            float dst = Vector2.dst2(x, y, eposition.x, eposition.y);
            if (dst < range2) {
                // The hit animation is spawned at each damaged enemy's position, unlike the strike
                // modes, which spawn it at the projectile.
                if (animationInfo != null && !GameState.effectsDisabled) {
                    EntityFactory.createAnimationEffect(engine, eposition.x, eposition.y, animationInfo);
                }
                BattleHelper.addExperience(dmg);
                MessageEvent event = MessageEvent.of(4);
                // No source entity is attached to these messages, while the strike modes pass the
                // spell entity.
                event.set(null, enemy, dmg, 2);
                // Uses enqueue, as strikeUnhit and strikeForwardBurst do, instead of the dispatch
                // call most single-hit modes use.
                dispatch.enqueue(event);
                totalDamage += dmg;
            }
        }

        // Played once per blast after the loop, even when no enemy was in range.
        if (source.hitSfx != null && soundOn) {
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
        }
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1021, 0.5f);
    }

    /**
     * Strikes the first target the projectile has reached with baseValue × 15. The projectile is
     * then replaced by a new sized sprite at the enemy's position, which carries a timed push
     * action and a CameraFollower and is placed on the "gp_spell" layer.
     */
    private void strikeForward(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        // Leading edge of the projectile. At x = 300 with width 80 the edge is 340, so an enemy at
        // 330 counts as hit and one at 350 does not.
        float target = position.x + source.width / 2;
        EpicArtifactStateResolver epic = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
        BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
        for (int i = 0, z = targets.size(); i < z; ++i) {
            Entity enemy = targets.get(i);
            Position epos = ResourceRegistry.positionMapper.get(enemy);
            // Any enemy already behind the edge also passes, so a fast projectile still strikes an
            // enemy it skipped past between frames.
            if (target > epos.x) {
                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position.x, position.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                // Example: baseValue 200 gives 3000 before applyHeroMultiplier adjusts it for this
                // enemy and lane.
                long damage = BattleHelper.applyHeroMultiplier(enemy, baseValue * 15, lane, bs);
                BattleHelper.addExperience(damage);

                MessageEvent event = MessageEvent.of(4);
                event.set(spell, enemy, damage, upgraded ? 4 : 2);
                engine.getSystem(EventDispatchSystem.class).dispatch(event);
                spell.deleteFromWorld();

                // The spell sprite is re-spawned at the target and pushed along with it
                ComponentSprite csprite = ResourceRegistry.spriteMapper.get(spell);
                // The replacement copies the name, size and frames of the spell's sprite but is
                // placed at the enemy's coordinates, not the projectile's.
                Entity spellEffent = EntityFactory.createSizedSprite(engine, epos.x, epos.y,
                        csprite.spriteName, csprite.width, csprite.height, csprite.frames);
                EntityAttribute actions = engine.createComponent(EntityAttribute.class);
                // The push action receives the post-multiplier damage and the lane of this hit.
                actions.add(PoolFactory.createTimedPush(damage, 0.15f, 1400f, 5, lane));
                spellEffent.addComponent(actions);
                spellEffent.addComponent(engine.createComponent(CameraFollower.class));
                ResourceRegistry.layers.add(spellEffent, "gp_spell");
                // Stops after one enemy, so each frame applies at most one hit.
                break;
            }
        }
    }

    /**
     * Single hit with no hero multiplier. It uses a focus bonus instead and leaves a laser sprite
     * at the projectile's position.
     */
    private void strikeForwardDamage(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
        float target = position.x + source.width / 2;
        for (int i = 0, z = targets.size(); i < z; ++i) {
            Entity enemy = targets.get(i);
            Position epos = ResourceRegistry.positionMapper.get(enemy);
            if (target > epos.x) {
                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position.x, position.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                // Fetched before the message is dispatched, so the flag test below sees the
                // enemy's component as read at the moment of the hit.
                ActorComponent bpawn = ResourceRegistry.bulletGroup.get(enemy);
                long effectValue;
                int type;
                // Focus case: the enemy must be GameState.focusEnemy and this projectile must be
                // in BattleState.focusLane. Example: baseValue 500 with focusMultiplier 2.5 sends
                // 1250 as kind 9. Otherwise the raw baseValue is sent as kind 4 or 5.
                if (bs.focusLane == lane && enemy == GameState.focusEnemy && GameState.focusEnemy != null) {
                    type = 9;
                    effectValue = (long) (baseValue * bs.focusMultiplier);
                } else {
                    type = upgraded ? 4 : 5;
                    effectValue = baseValue;
                }
                MessageEvent event = MessageEvent.of(4);
                event.set(spell, enemy, effectValue, type);
                engine.getSystem(EventDispatchSystem.class).dispatch(event);
                spell.deleteFromWorld();
                ComponentSprite csprite = ResourceRegistry.spriteMapper.get(spell);
                // The laser sprite takes the spell's name and width plus level, baseValue and
                // lane; its height and frames are not copied.
                Entity spellEffent = EntityFactory.createLaserSprite(engine, position.x, position.y,
                        csprite.spriteName, csprite.width, level, baseValue, lane);
                ResourceRegistry.layers.add(spellEffent, "gp_spell");
                // Experience is granted from the value actually sent, so a focus hit yields the
                // multiplied amount.
                BattleHelper.addExperience(effectValue);
                // The aura is started only when the enemy's component lacks flag 1.
                if (!bpawn.hasFlag(1)) {
                    BattleHelper.tryStartAura(engine, enemy);
                }
                break;
            }
        }
    }

    /**
     * Single hit that also drops items at the projectile's position: one gem, one item 1004, and a
     * second gem when the goldenCoin1Added bonus is positive.
     */
    private void strikeForwardRecast(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        float target = position.x + source.width / 2;
        EpicArtifactStateResolver epic = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
        BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
        for (int i = 0, z = targets.size(); i < z; ++i) {
            Entity enemy = targets.get(i);
            Position epos = ResourceRegistry.positionMapper.get(enemy);
            if (target > epos.x) {
                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position.x, position.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                long dmg = BattleHelper.applyHeroMultiplier(enemy, baseValue, lane, bs);
                BattleHelper.addExperience(dmg);
                MessageEvent event = MessageEvent.of(4);
                event.set(spell, enemy, dmg, upgraded ? 4 : 2);
                // Only this mode and strikeForwardWeaken set count explicitly, to 1.
                event.count = 1;
                engine.getSystem(EventDispatchSystem.class).dispatch(event);
                spell.deleteFromWorld();
                GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
                // The gem is item 1011 once the player's prestigeUnlocked flag is set, and item
                // 1003 before that. The same SpriteInfo is reused for the bonus drop below.
                SpriteInfo gem = profile.items.get(profile.player.prestigeUnlocked ? 1011 : 1003);
                EntityFactory.createGemDrop(engine, position.x, position.y, gem, false);
                SpriteInfo sz = profile.items.get(1004);
                EntityFactory.createGemDrop(engine, position.x, position.y, sz, false);
                // Only the sign matters: a bonus of 0.5 or of 3 adds exactly one extra gem, and 0
                // adds none.
                if (epic.goldenCoin1Added > 0) {
                    EntityFactory.createGemDrop(engine, position.x, position.y, gem, false);
                }
                // The focus enemy never gets the aura from this mode.
                if (enemy != GameState.focusEnemy) {
                    BattleHelper.tryStartAura(engine, enemy);
                }
                break;
            }
        }
    }

    /**
     * Knockback hit whose damage comes from base income, not baseValue. Without a companion the
     * income term is 0, so every hit sends 0 damage.
     */
    private void strikeForwardPush(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        float target = position.x + (source.width / 2);
        BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
        long effect = GameState.companion == null ? 0 : bs.getBaseIncome();
        // Example: param1 3, fenlyCriDmgAdded 1 and base income 250 give 4 × 250 = 1000 before
        // randomizeAround spreads it. This runs every frame, whether or not anything is hit.
        long dmg = (source.param1 + bs.petStats.fenlyCriDmgAdded) * effect;
        dmg = BattleHelper.randomizeAround(dmg);

        for (int i = 0, z = targets.size(); i < z; ++i) {
            Entity enemy = targets.get(i);
            Position epos = ResourceRegistry.positionMapper.get(enemy);
            if (target > epos.x) {
                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position.x, position.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                EntityAttribute attr = ResourceRegistry.attributeMapper.get(enemy);
                // No new knockback is added while a SlideTo action is still running, so pushes do
                // not stack.
                if (!attr.hasAction(SlideTo.TYPE_ID)) {
                    attr.add(PoolFactory.createBi(80f, 0.3f, Interpolation.pow2Out));
                }

                // Overwrites dmg with the multiplied value. Because the loop breaks right after,
                // this happens at most once per call.
                dmg = BattleHelper.applyHeroMultiplier(enemy, dmg, lane, bs);
                BattleHelper.addExperience(dmg);
                MessageEvent event = MessageEvent.of(4);
                // Always kind 4, regardless of upgraded.
                event.set(spell, enemy, dmg, 4);
                engine.getSystem(EventDispatchSystem.class).dispatch(event);
                spell.deleteFromWorld();
                if (enemy != GameState.focusEnemy) {
                    BattleHelper.tryStartAura(engine, enemy);
                }
                break;
            }
        }
    }

    /**
     * Single hit that also applies a damage-over-time status whose strength comes from baseValue,
     * not from the multiplied hit.
     */
    private void strikeForwardRoot(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        float target = position.x + source.width / 2;
        EpicArtifactStateResolver epic = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
        BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
        for (int i = 0, z = targets.size(); i < z; ++i) {
            Entity enemy = targets.get(i);
            Position epos = ResourceRegistry.positionMapper.get(enemy);
            if (target > epos.x) {
                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position.x, position.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                long dmg = BattleHelper.applyHeroMultiplier(enemy, baseValue, lane, bs);
                BattleHelper.addExperience(dmg);
                MessageEvent event = MessageEvent.of(4);
                event.set(spell, enemy, dmg, upgraded ? 4 : 2);
                engine.getSystem(EventDispatchSystem.class).dispatch(event);
                spell.deleteFromWorld();
                // Example: baseValue 1000 and billyBurningPercentAdded 0.1 give 1000 × 0.6 = 600
                // per application, truncated by the cast.
                long damage = (long) (baseValue * (0.5f + epic.billyBurningPercentAdded));
                Measure effect = ResourceRegistry.statusMapper.get(enemy);
                // The status is attached only when the enemy's Measure reports active; otherwise
                // the hit lands without it.
                if (effect.isActive()) {
                    BattleHelper.applyStatusEffect(engine, enemy,
                            ActionFactory.create(source.param1 + epic.billyDurationAdded, 0.3f, damage));
                }
                if (enemy != GameState.focusEnemy) {
                    BattleHelper.tryStartAura(engine, enemy);
                }
                break;
            }
        }
    }

    /**
     * Shields every defender in this lane whose x lies strictly inside the projectile's horizontal
     * span; y is never tested. The shield is a Measure on a "protective" decorator sprite attached
     * to the defender.
     */
    private void shieldAhead(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        ImmutableBag<Entity> heroes = ResourceRegistry.defenderLayer;
        area.setSize(source.width, source.height);
        area.setCenter(position.x, position.y);
        for (int i = 0, z = heroes.size(); i < z; ++i) {
            Entity defender = heroes.get(i);
            ActorComponent pawn = ResourceRegistry.bulletGroup.get(defender);
            Position position1 = ResourceRegistry.positionMapper.get(defender);
            // Matching is done on pawn.hitCount equal to the lane. Example: width 200 centered at
            // x = 500 gives area.x = 400, so defenders with 400 < x < 600 qualify.
            if (pawn.hitCount == lane && position1.x > area.x && position1.x < area.x + area.width) {
                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position1.x, position1.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                EpicArtifactStateResolver epicArtifactStateResolver = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
                // Example: baseValue 2000, param1 25 and iceShieldHpAdded 0.2 give 2000 × 0.25 =
                // 500, then 500 × 1.2 = 600.
                float overdrivePercent = baseValue * (source.param1 / 100f);
                long shieldAmt = (long) ((epicArtifactStateResolver.iceShieldHpAdded + 1f) * overdrivePercent);
                // Fetches the decorator already on the defender or creates one at 220×220. The
                // Measure is added below only when missing, so a repeated cast updates the same
                // meter.
                Entity safeguard = BattleHelper.getOrAddBuffSpriteAt(engine, defender,
                        ServiceLocator.getInjector().getInstance(GameProfile.class).decorators.get("protective"), 220, 220);
                Measure meter = ResourceRegistry.statusMapper.getSafe(safeguard);
                if (meter == null) {
                    meter = engine.createComponent(Measure.class);
                    safeguard.addComponent(meter);
                }
                // Only raises the cap, never lowers it. With max 400 and current 100, a 600 shield
                // makes both 600. With max 800 and current 700, a 600 shield changes nothing, so
                // an existing stronger shield is never reduced.
                if (shieldAmt > meter.max) {
                    meter.max = shieldAmt;
                }
                if (meter.current < shieldAmt) {
                    meter.current = Math.min(shieldAmt, meter.max);
                }
                // The green text shows the computed amount even when the meter already held more.
                BattleHelper.spawnHealText(engine, position1.x, position1.y, shieldAmt, Color.GREEN);
                spell.deleteFromWorld();
            }
        }
        if (position.x < -100 && position.x > 1400) {
            spell.deleteFromWorld();
        }
    }

    /**
     * Single hit that, on an active and unflagged enemy, adds or restarts an InterpolatedPulse
     * action that uses the thunder duration bonus.
     */
    private void strikeForwardWeaken(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        float target = position.x + source.width / 2;
        EpicArtifactStateResolver epic = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
        for (int i = 0, z = targets.size(); i < z; ++i) {
            Entity enemy = targets.get(i);
            Position epos = ResourceRegistry.positionMapper.get(enemy);
            if (target > epos.x) {
                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position.x, position.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
                long dmg = BattleHelper.applyHeroMultiplier(enemy, baseValue, lane, bs);
                BattleHelper.addExperience(dmg);
                MessageEvent event = MessageEvent.of(4);
                event.set(spell, enemy, dmg, upgraded ? 4 : 2);
                event.count = 1;
                engine.getSystem(EventDispatchSystem.class).dispatch(event);
                spell.deleteFromWorld();
                Measure effect = ResourceRegistry.statusMapper.get(enemy);
                // Skipped when the enemy's Measure is inactive or its component has flag 1; the
                // damage has already been sent either way.
                if (effect.isActive() && !ResourceRegistry.bulletGroup.get(enemy).hasFlag(1)) {
                    EntityAttribute manager = ResourceRegistry.attributeMapper.get(enemy);
                    // The cast assumes the action stored under InterpolatedPulse.typeId is an
                    // InterpolatedPulse.
                    InterpolatedPulse t = (InterpolatedPulse) manager.getAction(InterpolatedPulse.typeId);
                    if (t == null) {
                        float delay = 0.150f;
                        // A new pulse gets 30, 0.15 and a delay of 0.15 plus thunderDurationAdded.
                        // With a bonus of 0.35 that makes 0.5.
                        manager.add(PoolFactory.createBiDelayed(30f, 0.15f, epic.thunderDurationAdded + delay, Interpolation.pow2Out));
                    } else {
                        // An existing pulse is reused through captureStart rather than stacked
                        // with a second one.
                        t.captureStart(enemy);
                    }
                }
                if (enemy != GameState.focusEnemy) {
                    BattleHelper.tryStartAura(engine, enemy);
                }
                break;
            }
        }
    }

    /**
     * Single hit that adds a "buff_slowdown" status scaled from the enemy's own hitTotal.
     */
    private void strikeForwardSlowBuff(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        float target = position.x + (source.width / 2);
        EpicArtifactStateResolver epicArtifactStateResolver = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
        for (int i = 0, z = targets.size(); i < z; ++i) {
            Entity enemy = targets.get(i);
            Position epos = ResourceRegistry.positionMapper.get(enemy);
            if (target > epos.x) {
                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position.x, position.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
                long dmg = BattleHelper.applyHeroMultiplier(enemy, baseValue, lane, bs);
                BattleHelper.addExperience(dmg);
                MessageEvent event = MessageEvent.of(4);
                event.set(spell, enemy, dmg, upgraded ? 4 : 2);
                engine.getSystem(EventDispatchSystem.class).dispatch(event);
                spell.deleteFromWorld();
                Measure effect = ResourceRegistry.statusMapper.get(enemy);
                if (effect.isActive()) {
                    ActorComponent pawnComponent = ResourceRegistry.bulletGroup.get(enemy);
                    // Example: hitTotal 120, param1 30 and watsonSpeedAdded 0.05 give 120 × (0.30
                    // + 0.05) = 42.
                    float rate = pawnComponent.hitTotal * (source.param1 / 100f + epicArtifactStateResolver.watsonSpeedAdded);
                    BattleHelper.applyStatusEffect(engine, enemy,
                            ActionFactory.create(2f + epicArtifactStateResolver.watsonDurationAdded, rate, "buff_slowdown"));
                }
                if (enemy != GameState.focusEnemy) {
                    BattleHelper.tryStartAura(engine, enemy);
                }
                break;
            }
        }
    }

    /**
     * Heals, rather than damages, every defender in this lane whose x lies strictly inside the
     * projectile's horizontal span, using the same span test as shieldAhead.
     */
    private void damageRectangle(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        area.setSize(source.width, source.height);
        area.setCenter(position.x, position.y);
        EpicArtifactStateResolver epicArtifactStateResolver = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
        ImmutableBag<Entity> heroes = ResourceRegistry.defenderLayer;
        for (int i = 0, z = heroes.size(); i < z; ++i) {
            Entity defender = heroes.get(i);
            ActorComponent pawn = ResourceRegistry.bulletGroup.get(defender);
            Position position1 = ResourceRegistry.positionMapper.get(defender);
            if (pawn.hitCount == lane && position1.x > area.x && position1.x < area.x + area.width) {
                // Example: baseValue 100, param1 3 and linseyCureAdded 0.5 give 100 × 3 × 1.5 =
                // 450.
                long mana = (long) (baseValue * source.param1 * (1f + epicArtifactStateResolver.linseyCureAdded));
                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position1.x, position1.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                BattleHelper.healTarget(engine, defender, mana);
                // There is no break, so all defenders in the span are healed in the same call.
                spell.deleteFromWorld();
            }
        }

        if (position.x < -100 && position.x > 1400) {
            spell.deleteFromWorld();
        }
    }

    /**
     * Piercing mode. The projectile is never deleted here and keeps flying, damaging each enemy it
     * passes until apply() removes it off screen.
     */
    private void strikeUnhit(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        float target = position.x + source.width / 2;

        EpicArtifactStateResolver epic = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
        // Shared base for every enemy: baseValue 400 with tigrexDmgAdded 0.25 gives 400 × 1.5 ×
        // 1.25 = 750, then each enemy's multiplier is applied separately.
        long dmg = (long) ((baseValue * 1.5f) * (1 + epic.tigrexDmgAdded));
        BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
        for (int i = 0, z = targets.size(); i < z; ++i) {
            Entity enemy = targets.get(i);
            // Each enemy is hit at most once per cast
            if (hitSet.contains(enemy)) continue;
            Position epos = ResourceRegistry.positionMapper.get(enemy);
            // With no break, every listed enemy behind the leading edge is hit in the same frame.
            if (target > epos.x) {
                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position.x, position.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                long bvalue = BattleHelper.applyHeroMultiplier(enemy, dmg, lane, bs);
                BattleHelper.addExperience(bvalue);
                MessageEvent event = MessageEvent.of(4);
                event.set(spell, enemy, bvalue, upgraded ? 4 : 2);
                engine.getSystem(EventDispatchSystem.class).enqueue(event);
                // Recorded only after the message is queued; the set stays filled until begin()
                // clears it for the next cast.
                hitSet.add(enemy);
            }
        }
    }


    /**
     * Uses the first target behind the leading edge only as the blast center. explodeAt then
     * damages everything in its radius, including that enemy.
     */
    private void strikeNearest(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        float target = position.x + source.width / 2;
        for (int i = 0, z = targets.size(); i < z; ++i) {
            Entity enemy = targets.get(i);
            Position epos = ResourceRegistry.positionMapper.get(enemy);
            if (target > epos.x) {
                explodeAt(engine, epos.x, epos.y);
                spell.deleteFromWorld();
                break;
            }
        }
    }

    /**
     * Single hit scaled by param1 as a percentage, followed by a burn whose size equals the hit.
     */
    private void strikeForwardSpread(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        float target = position.x + source.width / 2;
        EpicArtifactStateResolver epic = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
        BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
        for (int i = 0, z = targets.size(); i < z; ++i) {
            Entity enemy = targets.get(i);
            Position epos = ResourceRegistry.positionMapper.get(enemy);
            if (target > epos.x) {
                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position.x, position.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                // Example: baseValue 250 and param1 40 give 250 × 40 / 100 = 100 before the hero
                // multiplier.
                long damage = BattleHelper.applyHeroMultiplier(enemy, baseValue * source.param1 / 100, lane, bs);
                BattleHelper.addExperience(damage);
                MessageEvent event = MessageEvent.of(4);
                event.set(spell, enemy, damage, upgraded ? 4 : 2);
                engine.getSystem(EventDispatchSystem.class).dispatch(event);
                spell.deleteFromWorld();

                Measure effect = ResourceRegistry.statusMapper.get(enemy);
                if (effect.isActive()) {
                    // The burn lasts 2 s and deals the post-multiplier hit value every 0.5 s.
                    BattleHelper.applyStatusEffect(engine, enemy, ActionFactory.create(2f, 0.5f, damage));
                }
                // This mode never starts an aura.
                break;
            }
        }
    }

    /**
     * Single hit that, at most once per lane, also spawns a "pink_soul" spell icon near the struck
     * enemy.
     */
    private void strikeForwardSoul(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        float target = position.x + source.width / 2;

        BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
        for (int i = 0, z = targets.size(); i < z; ++i) {
            Entity enemy = targets.get(i);
            Position epos = ResourceRegistry.positionMapper.get(enemy);
            if (target > epos.x) {
                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position.x, position.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                long damage = BattleHelper.applyHeroMultiplier(enemy, baseValue, lane, bs);
                BattleHelper.addExperience(damage);
                MessageEvent event = MessageEvent.of(4);
                event.set(spell, enemy, damage, upgraded ? 4 : 2);
                engine.getSystem(EventDispatchSystem.class).dispatch(event);
                spell.deleteFromWorld();

                // Only one soul per lane
                if (!GameState.soulSpawned[lane]) {
                    ActorComponent pawn = ResourceRegistry.bulletGroup.get(enemy);
                    // With no component on the enemy, nothing is spawned and the lane stays
                    // unmarked, so a later hit can still spawn the soul.
                    if (pawn != null) {
                        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
                        HeroConfig heroConfig = profile.pets.get(11);
                        EpicArtifactStateResolver epic = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);

                        // The icon sits 60 units left of the enemy at a fixed y of 146.
                        float tx = epos.x - 60f;
                        float ty = 146f;

                        boolean cheated = false;
                        String mine = null;
                        // When the player owns the dragon whose id is pet 11's monsterId, the icon
                        // copies the struck enemy's attack animation and is marked cheated.
                        // Otherwise it takes a random attack from pet 11's list.
                        if (profile.player.hasDragon(heroConfig.monsterId)) {
                            cheated = true;
                            mine = pawn.attackAnimation;
                        } else {
                            mine = heroConfig.attacks.random();
                        }
                        EntityFactory.createSpellIcon(engine, tx, ty, 116f, "pink_soul", mine, lane,
                                8f, baseValue, cheated, epic.pet11Added);
                        GameState.soulSpawned[lane] = true;
                    }
                }
                // Unlike the other strike modes, this one starts the aura even on the focus enemy.
                BattleHelper.tryStartAura(engine, enemy);
                break;
            }
        }
    }

    /**
     * Single hit with focus-aware damage, a chance of knockback, and a deflection branch for
     * enemies with flag 2.
     */
    private void strikeForwardBurst(Engine engine, Entity spell, float delta) {
        Position position = ResourceRegistry.positionMapper.get(spell);
        float target = position.x + source.width / 2;

        BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
        for (int i = 0, z = targets.size(); i < z; ++i) {
            Entity enemy = targets.get(i);
            Position epos = ResourceRegistry.positionMapper.get(enemy);
            if (target > epos.x) {
                ActorComponent pawn = ResourceRegistry.bulletGroup.get(enemy);
                // A flag-2 enemy gets a reflex effect built from this spell's data and takes no
                // damage message, experience or aura from this mode.
                if (pawn.hasFlag(2)) {
                    BattleHelper.spawnReflexEffect(engine, source, enemy, position.x, position.y, lane, baseValue, upgraded);
                    spell.deleteFromWorld();
                    break;
                }

                if (source.hitEffect != null && !GameState.effectsDisabled) {
                    AnimationInfo animationInfo = ServiceLocator.getInjector().getInstance(GameProfile.class).frameAnimations.get(source.hitEffect);
                    EntityFactory.createAnimationEffect(engine, position.x, position.y, animationInfo);
                }
                if (source.hitSfx != null && soundOn) {
                    ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.hitSfx);
                }
                // param1 is read as a percentage, so 25 gives a 0.25 knockback chance per hit.
                float roll = source.param1 / 100f;
                // Knockback needs the roll to succeed, the enemy to lack flag 1, and no SlideTo
                // running. Its 60 distance is smaller than the 80 used by strikeForwardPush.
                if (RandomUtil.randomBooleanWithChance(roll) && !ResourceRegistry.bulletGroup.get(enemy).hasFlag(1)) {
                    EntityAttribute attr = ResourceRegistry.attributeMapper.get(enemy);
                    if (!attr.hasAction(SlideTo.TYPE_ID)) {
                        attr.add(PoolFactory.createBi(60f, 0.3f, Interpolation.pow2Out));
                    }
                }
                long effectValue;
                int type;
                if (bs.focusLane == lane && enemy == GameState.focusEnemy && GameState.focusEnemy != null) {
                    type = 9;
                    effectValue = (long) (baseValue * bs.focusMultiplier);
                } else {
                    type = upgraded ? 4 : 5;
                    effectValue = baseValue;
                }
                MessageEvent event = MessageEvent.of(4);
                event.set(spell, enemy, effectValue, type);
                engine.getSystem(EventDispatchSystem.class).enqueue(event);
                spell.deleteFromWorld();

                // Bullet id 4 adds the raw baseValue to currency group 5 instead of granting
                // experience. The focus multiplier therefore affects only the message, not that
                // reward.
                if (source.bulletId == 4) {
                    BattleHelper.addCurrencyToGroup(5, baseValue);
                } else {
                    BattleHelper.addExperience(effectValue);
                }
                if (!pawn.hasFlag(1)) {
                    BattleHelper.tryStartAura(engine, enemy);
                }
                break;
            }
        }
    }

    /**
     * Runs each frame: it moves and animates the projectile, resolves hits for its mode, then
     * culls it if it left the allowed x range.
     */
    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity effect, float delta) {
        Position p = ResourceRegistry.positionMapper.get(effect);
        // Example: velocity 900 and a 0.016 frame move it 14.4 units; a negative velocity moves it
        // left.
        p.x += source.velocity * delta;
        ComponentSprite pawnSprite = ResourceRegistry.spriteMapper.get(effect);
        if (source.rotVelocity != 0) {
            pawnSprite.rotation += source.rotVelocity * delta;
        }
        // When the data's start scale is not 1, both scales grow by one unit per second up to 1. A
        // sprite at 0.5 reaches full size after 0.5 s. The growth starts from the sprite's current
        // scaleX, not from fromScale.
        if (source.fromScale != 1) {
            float scale = pawnSprite.scaleX;
            pawnSprite.scaleX = pawnSprite.scaleY = Math.min(1, scale + delta);
        }
        // Type codes not listed fall to default and only fly, with no hit detection.
        switch (source.type) {
            case 1:
                strikeForwardBurst(engine, effect, delta);
                break;
            case 17:
                strikeForward(engine, effect, delta);
                break;
            case 5:
                strikeForwardRoot(engine, effect, delta);
                break;
            case 2:
                strikeNearest(engine, effect, delta);
                break;
            case 7:
                strikeForwardPush(engine, effect, delta);
                break;
            case 4:
                damageRectangle(engine, effect, delta);
                break;
            case 16:
                strikeForwardSpread(engine, effect, delta);
                break;
            case 8:
                shieldAhead(engine, effect, delta);
                break;
            case 9:
                strikeForwardWeaken(engine, effect, delta);
                break;
            case 10:
                strikeForwardRecast(engine, effect, delta);
                break;
            case 3:
                strikeUnhit(engine, effect, delta);
                break;
            case 6:
                strikeForwardSlowBuff(engine, effect, delta);
                break;
            case 14:
                strikeForwardSoul(engine, effect, delta);
                break;
            case 15:
                strikeForwardDamage(engine, effect, delta);
                break;
            default:
                break;
        }
        // Runs after the mode so that a piercing projectile, which the modes never delete, is
        // removed once x passes 1400 or drops below -100.
        if (p.x > 1400 || p.x < -100) {
            effect.deleteFromWorld();
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem events, Entity entity, float delta) {
        // Must run at the start of each cast; otherwise enemies hit by an earlier use of this
        // instance would be skipped by strikeUnhit.
        hitSet.clear();
        // The launch sound plays even when soundOn is false.
        if (source.launchSfx != null) {
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound(source.launchSfx);
        }
    }
}
