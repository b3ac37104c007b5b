package com.c.a.a.actions;

import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.HeroStateResolver;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.LayerSortSystem;

/**
 Glowing volley: after a 0.4s warm-up, fires a bullet on every interval tick while there is
 something to shoot at. During the last 5 seconds the glow pulses out, and the entity is
 destroyed when the duration ends.
 */
public class PulsingAttack extends SceneAction {
    /**
     * Interval ticks are counted in intervalTimer, which also grows during the warm-up. So with an
     * interval of 0.4s or less, the first bullet fires on the first frame after warm-up.
     */
    public static final int TYPE_ID = TypeIds.next();
    private float elapsed;         //accumulated time since action start (seconds)
    private float intervalTimer;   //time collected towards the next bullet (seconds)

    //when true, fires profile bullets while GameState.fontE exists, otherwise shot bullets at the targets
    public boolean isCritical;
    //ImmutableBag<Entity>: targets for the shot bullets
    public ImmutableBag<Entity> targets;
    //long: base damage per bullet
    public long damage;
    //int: passed to the bullet factories and to BattleHelper.getDistanceByLine
    public int count;
    //int: bullet kind
    public int frame;
    //float: total duration in seconds
    public float duration;
    //float: seconds between bullets
    public float interval;

    public PulsingAttack(){
        type = TYPE_ID;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        //reset timers; glow starts invisible
        elapsed = 0f;
        intervalTimer = 0f;
        AnimationComponent anim = ResourceRegistry.dropGroup.get(entity);
        // Stays at 0 through the warm-up, because apply returns before the glow alpha is set.
        anim.skeletonData.getColor().a = 0f;

        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        BattleHelper.applyAppearance(anim.skeletonData, profile.player.dressId, profile.player.getHeroLevel());
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        elapsed += delta;
        intervalTimer += delta;

        //warm-up: nothing happens during the first 0.4s
        if(elapsed < 0.4f) return;

        AnimationComponent fader = ResourceRegistry.dropGroup.get(entity);
        // Set on every frame after warm-up. During the last 5 seconds the pulse block below
        // overrides it in the same frame.
        fader.skeletonData.getColor().a = 0.5f;

        //fire on each interval tick if there is something to shoot at
        if(intervalTimer >= interval){
            // Subtracting keeps the overshoot for the next tick, e.g. interval 0.5 and timer 0.62
            // leave 0.12. Only one bullet fires per frame, even if several intervals have built
            // up.
            intervalTimer -= interval;

            // The tick is used up even when there is nothing to shoot, so skipped shots are not
            // saved for later.
            if(isCritical ? GameState.fontE != null : targets.size() > 0){
                Position pos = ResourceRegistry.positionGroup.get(entity);
                String attackAnim = DragonConfig.attackNames.get(RandomUtil.randomInt(DragonConfig.attackNames.size - 1));

                BattleHelper.playAnimationLooped(entity, attackAnim, false, false, 2f);

                if(isCritical){
                    GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                    float sweepOffset = 30f + BattleHelper.getDistanceByLine(count);
                    EntityFactory.createEnemyBullet(engine, pos.x - 40, sweepOffset, profile.bullets.get(frame), damage, count, false);
                }else{
                    long burstDamage = 0l;
                    boolean hit = false;

                    HeroStateResolver state = ServiceLocator.injector().getInstance(HeroStateResolver.class);
                    ArtifactStats artifact = ServiceLocator.injector().getInstance(ArtifactStats.class);

                    // Critical chance is 1% plus the hero and artifact bonuses. A critical
                    // multiplies damage by 2 plus both damage bonuses, e.g. damage 100 with
                    // bonuses 0.5 and 0 gives 250 before randomizing.
                    if(RandomUtil.randomBooleanWithChance(0.01f + state.criChanceAdded + artifact.heroCriChanceAdded)){
                        //critical hit
                        burstDamage = BattleHelper.randomizeAround((state.criDmgAdded + 2f + artifact.heroCriDmgAdded) * damage);
                        hit = true;
                    }else{
                        burstDamage = BattleHelper.randomizeAround((float) damage);
                    }

                    EntityFactory.createShotBullet(engine, pos.x + 40, pos.y - 20, frame, burstDamage, targets, count, hit, false);
                }
            }
        }

        //during the last 5 seconds the glow pulses with a sine curve
        if(elapsed + 5 > duration){
            // |sin(2πt)| repeats every 0.5s, so the glow pulses twice a second. With 0.25s left
            // ratio is 1 and alpha is 0; with 0.5s left ratio is 0 and alpha is back to 0.5.
            float ratio = Math.abs(MathUtils.sin(MathUtils.PI2 * (duration - elapsed)));
            fader.skeletonData.getColor().a = Math.max(0f, 1f - ratio) * 0.5f;
        }

        //destroy entity when total duration expires
        if(elapsed > duration){
            // Bullet firing above still runs on the frame the duration runs out, before the entity
            // is destroyed.
            entity.deleteFromWorld();
        }
    }
}
