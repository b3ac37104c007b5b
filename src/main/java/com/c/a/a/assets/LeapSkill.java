/*
 * Moves an entity from (startX, startY) to (targetX, targetY) on an accelerating curve, queues
 * damage for nearby aliens on landing, then fades the entity out and removes it. begin sets the
 * jump animation, 0.6 alpha and the start position, and plays the strike sound. apply adds dt to
 * elapsed and runs a two-phase state machine keyed on phase. The caller must fill the public setup
 * fields, including a non-zero duration, before begin runs.
 */
package com.c.a.a.assets;

import com.artemis.Entity;
import com.ecs.Engine;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.system.MessageEvent;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/**
 * 跃动技能：跳向目标点 → 落地范围伤害 → 渐隐消失
 */
public class LeapSkill extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    // === Setup ===
    public float startX, startY;    // 起跳位置
    public float targetX, targetY;  // 落点
    public float strikeRadius;      // 落地伤害半径
    /**
     * Passed unchanged into every damage message queued at landing.
     */
    public long strikeSeed;
    /**
     * Replaced with 0.5 when the jump lands, so the fade always lasts half a second.
     */
    public float duration;          // 当前阶段时长（秒）

    // === Runtime ===
    private Position position;
    private int phase;              // 1=跳跃中 2=落地后消散
    /**
     * Seconds since the current phase began. It is reset to 0 at landing so that t starts again
     * for the fade.
     */
    private float elapsed;

    public LeapSkill() {
        type = TYPE_ID;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSortSystem, Entity entity, float dt) {
        AnimationComponent ac = ResourceRegistry.dropGroup.get(entity);
        ac.setAnimationWithSpeed(0, "attack_jump2", false, 1.0f);
        ac.skeletonData.getColor().a = 0.6f;
        elapsed = 0f;
        position = ResourceRegistry.positions.get(entity);
        position.x = startX;
        position.y = startY;
        phase = 1;
        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_swordman_strike.mp3");
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity entity, float dt) {
        elapsed += dt;
        // t is the fraction of the current phase that is done. For example, 0.3 s elapsed of a 0.6
        // s jump gives t = 0.5.
        float t = elapsed / duration;

        switch (phase) {
            case 1: {
                if (t < 1f) {
                    // pow2In squares t, so at t = 0.5 the entity has covered only a quarter of the
                    // distance. The leap starts slowly and speeds up toward the target.
                    float eased = Interpolation.pow2In.apply(t);
                    position.x = startX + eased * (targetX - startX);
                    position.y = startY + eased * (targetY - startY);
                } else {
                    // 到达落点
                    position.x = targetX;
                    position.y = targetY;
                    // Resetting the timer and duration here makes the next call run the fade. Any
                    // time past the end of the jump on this frame is dropped.
                    elapsed = 0f;
                    duration = 0.5f;
                    phase = 2;

                    // AOE伤害
                    com.artemis.utils.ImmutableBag<Entity> aliens = ResourceRegistry.alienLayer;
                    // Damage is queued on the EventDispatchSystem, not applied here. After the
                    // loop, a landing effect is placed 20 below the target, and 49 to its left for
                    // a leftward leap or 98 to its right otherwise.
                    EventDispatchSystem eds = engine.getSystem(EventDispatchSystem.class);
                    // Squared distances avoid a square root. An enemy exactly on the radius is not
                    // hit.
                    float radiusSq = strikeRadius * strikeRadius;
                    for (int i = 0, n = aliens.size(); i < n; i++) {
                        Entity enemy = aliens.get(i);
                        Position epos = ResourceRegistry.positions.get(enemy);
                        if (Vector2.dst2(epos.x, epos.y, targetX, targetY) < radiusSq) {
                            // Each alien inside the radius gets its own message, carrying this
                            // entity as source, the alien as target, the seed and 1.
                            MessageEvent me = MessageEvent.of(4);
                            me.set(entity, enemy, strikeSeed, 1);
                            eds.enqueue(me);
                        }
                    }
                    // 落地点播放特效动画
                    EntityFactory.createInterpolatedSprite(engine,
                        targetX + (targetX < startX ? -49 : 98),
                        targetY - 20, "fx_black_blue",
                        309, 168, 34, 0.1f, 0.25f, null);
                }
                break;
            }
            case 2: {
                // Alpha falls in a straight line from 0.6 to 0 over the fade, so at t = 0.5 it is
                // 0.3.
                if (t >= 1f) {
                    entity.deleteFromWorld();
                } else {
                    // 渐隐
                    ResourceRegistry.dropGroup.get(entity).skeletonData.getColor().a = (1f - t) * 0.6f;
                }
                break;
            }
        }
    }
}
