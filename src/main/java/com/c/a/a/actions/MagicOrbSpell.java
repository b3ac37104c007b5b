/*
 * Animates a spinning orb in four phases. It fades in over 0.5 s, then glides from (startX,
 * startY) to a hover point near the screen centre over 1 s. For hoverDuration it fires a missile
 * every fireInterval seconds, then fades out over 0.5 s and deletes the spell entity. fireMissile
 * picks a target from targets or GameState.fontE. It launches a timed missile sprite that carries
 * the damage amount. begin replaces any earlier orb; reset deletes it.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.framework.core.service.ServiceLocator;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.LayerSortSystem;

public class MagicOrbSpell extends SceneAction {
    public final static int typeId = TypeIds.next();

    // Tham số kỹ năng
    public float startX;
    public float startY;
    public float hoverDuration;
    public float fireInterval;
    public float damageScale;
    public long damage;
    public ImmutableBag<Entity> targets;
    public boolean randomTarget;

    // Tracking trạng thái animation và thời gian hoạt động
    private Entity orb;
    private float elapsed;
    private float fireTimer;

    // Giai đoạn bay: 1=Fade In, 2=Bay lơ lửng vào trung tâm, 3=Hovering bắn đạn chùm, 4=Fade Out
    private int phase;
    /**
     * The hover point, fixed at half the screen width and y 580. Missiles are launched from here.
     */
    private float targetX = GameConfig.screenWidth / 2;
    private float targetY = 580;

    public MagicOrbSpell() {
        this.type = typeId;
    }

    private void fireMissile(final Engine engine) {
        Entity target = null;
        // When randomTarget is false and fontE is active, there is a 50% chance that fontE is
        // picked first.
        if (!randomTarget && GameState.fontE != null && GameState.fontE.isActive()) {
            if (RandomUtil.randomBoolean()) {
                target = GameState.fontE;
            }
        }

        // Otherwise a target comes from the targets list. fontE is used only if the list is empty
        // and the same conditions hold.
        if (target == null) {
            if (targets.size() > 0) {
                target = BattleHelper.getLastTarget(targets);
            } else if (!randomTarget && GameState.fontE != null && GameState.fontE.isActive()) {
                target = GameState.fontE;
            }
        }

        // No target means no missile this tick; the fire timer has already been reduced.
        if (target == null) return;

        if (ResourceRegistry.targetStateMapper.get(target).isAlive()) {
            // Example: damage 200 with damageScale 1.5 gives 300 when randomTarget is false. When
            // it is true, the battle income scaled by damageScale is used.
            long damageAmount = randomTarget ? (long) (ServiceLocator.instance().getInstance(BattleState.class).getIncome() * damageScale) : (long) (damage * damageScale);
            EntityFactory.createTimedSprite(engine, targetX, targetY, "missile_m1", 110, 129, 0.7f, 0.0f, damageAmount, target);

            MusicManager music = ServiceLocator.instance().getInstance(MusicManager.class);
            music.playSound("launch_missile_stanley2.mp3");
        }
    }

    private void releaseOrb() {
        if (orb != null) {
            orb.deleteFromWorld();
            orb = null;
        }
    }

    @Override
    public void apply(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        elapsed += deltaTime;
        // Every phase reads the orb, so begin must have created it before apply runs.
        ComponentSprite sprite = ResourceRegistry.spriteMapper.get(orb);

        // Quả cầu luôn xoay tròn uyển chuyển mọi giai đoạn
        sprite.rotation += 720.0f * deltaTime;

        switch (phase) {
            // Giai đoạn 1: Từ từ hiện hình quả cầu pháp thuật
            case 1: {
                float phaseDuration = 0.5f;
                float ratio = elapsed / phaseDuration;
                if (ratio < 1.0f) {
                    sprite.alpha = Interpolation.pow2Out.apply(ratio);
                } else {
                    elapsed = 0.0f;
                    phase = 2;
                }
                break;
            }

            // Giai đoạn 2: Bay tới chiến trường
            case 2: {
                float phaseDuration = 1.0f;
                float ratio = elapsed / phaseDuration;
                Position pos = ResourceRegistry.positionMapper.get(orb);

                if (ratio < 1.0f) {
                    float easedRatio = Interpolation.pow2Out.apply(ratio);
                    // pow2Out eases the glide, so it moves fast at the start and slows into the
                    // hover point.
                    pos.x = startX + (targetX - startX) * easedRatio;
                    pos.y = startY + (targetY - startY) * easedRatio;
                } else {
                    // The position is left at its last eased value rather than set to the target.
                    // Missiles still spawn from targetX and targetY.
                    elapsed = 0.0f;
                    phase = 3; // Sang pha bắn đạn trùm chung
                }
                break;
            }

            // Giai đoạn 3: Bay vo vo trên không bắn đạn tên lửa (giống như mưa thiên thạch)
            case 3: {
                float phaseDuration = hoverDuration;
                float ratio = elapsed / phaseDuration;
                // fireTimer grows only during phase 3. It was zeroed in begin, so the first
                // missile comes one fireInterval into the hover.
                fireTimer += deltaTime;

                if (ratio < 1.0f) {
                    if (fireTimer >= fireInterval) {
                        // Subtracting fireInterval keeps the remainder, but at most one missile
                        // fires per frame.
                        fireTimer -= fireInterval;
                        fireMissile(engine);
                    }
                } else {
                    elapsed = 0.0f;
                    phase = 4;
                }
                break;
            }

            // Giai đoạn 4: Tắt quả cầu lơ lửng mờ dần
            case 4: {
                float phaseDuration = 0.5f;
                float ratio = elapsed / phaseDuration;
                if (ratio < 1.0f) {
                    sprite.alpha = Math.max(0.0f, 1.0f - ratio);
                } else {
                    thisEntity.deleteFromWorld();
                }
                break;
            }
        }
    }

    @Override
    protected void begin(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        elapsed = 0.0f;
        fireTimer = 0.0f;
        // Deletes any orb left from an earlier run before a new one is created.
        releaseOrb();
        phase = 1;

        orb = EntityFactory.createSizedSprite(engine, startX, startY, "magic_orb", 233, 221, 34);
        ComponentSprite sprite = ResourceRegistry.spriteMapper.get(orb);
        sprite.alpha = 0.0f;
    }

    @Override
    public void reset() {
        super.reset();
        releaseOrb();
    }
}
