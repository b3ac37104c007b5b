/*
 * Runs a three-phase skill pass selected by phase. In phase 1, x slides from its begin value to
 * targetX in one second with pow2Out, and then the "skill" animation starts. In phase 2, after
 * more than 0.9 seconds, it sets up the exit, unflips the skeleton, may apply the card's
 * AttackSkillInfo to GameState.skillTarget, and shakes each defender within 300 units on x. In
 * phase 3, x slides to the exit and self is deleted. elapsed is zeroed at each phase change, so
 * each phase times itself from zero. begin sets phase 1 and records the start x.
 */
package com.c.a.a.actions;

import com.artemis.utils.ImmutableBag;
import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.SkillEffects2;
import com.game.data.AttackSkillInfo;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.core.GameConfig;
import com.privodex.game.system.LayerSortSystem;

public class SkillSequence extends SceneAction {

    @SuppressWarnings("WeakerAccess")
    public static final int typeId = TypeIds.next();

    @SuppressWarnings("WeakerAccess")
    public SkillSequence() {
        type = typeId;
    }

    public int cardId;

    /**
     * Holds 1, 2 or 3. Any other value only advances elapsed.
     */
    private int phase;
    private float startX;
    private float elapsed;
    public float targetX;
    /**
     * When it is false, the skill is applied without checking GameState.skillTarget.
     */
    public boolean skipCheck;
    /**
     * Passed to applyShakeMotion. Values above 600 also choose the stronger 0.4 instead of 0.25.
     */
    public int damage;

    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {

        elapsed += delta;

        switch (phase) {
            case 1:
                float time = 1f;
                float percent = elapsed / time;
                float endX = targetX;
                float distance = endX - startX;
                // Example: startX 100, targetX 500 and percent 0.5 give factor 0.75 and x 400.
                float factor = Interpolation.pow2Out.apply(percent);

                if (percent < 1f) {
                    Position p = ResourceRegistry.positions.get(self);
                    p.x = startX + factor * distance;
                } else {
                    // Resetting elapsed gives phase 2 its own 0.9-second wait.
                    elapsed = 0f;
                    phase = 2;
                    BattleHelper.playAnimationLooped(self, "skill", false, false, 1f);
                }
                break;
            case 2:
                if (elapsed > 0.9f) {
                    elapsed = 0f;
                    phase = 3;
                    // Phase 3 reuses targetX as its end point and interpolates from the current x.
                    startX = ResourceRegistry.positions.get(self).x;
                    // The exit point is 160 units past the right edge of the screen.
                    targetX = GameConfig.screenWidth + 160;
                    ResourceRegistry.dropGroup.get(self).skeletonData.setFlipX(false);
                    // && binds tighter than ||, so this reads as (target present and active) or
                    // skipCheck false.
                    if (GameState.skillTarget != null && GameState.skillTarget.isActive() || !skipCheck) {
                        GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
                        AttackSkillInfo skill = gameProfile.attackSkills.get(cardId);

                        if (skill != null) {
                            SkillEffects2.applySkill(engine, GameState.skillTarget, skill);
                        }
                    }
                    Position bp = ResourceRegistry.positions.get(self);
                    ImmutableBag<Entity> defenders = ResourceRegistry.defenderLayer;
                    int n = defenders.size();
                    for (int i = 0; i < n; i++) {
                        Entity e = defenders.get(i);
                        Position p = ResourceRegistry.positions.get(e);
                        // Only horizontal distance counts, and the limit is strict, so a defender
                        // exactly 300 away is not shaken.
                        if (Math.abs(bp.x - p.x) < 300) {
                            BattleHelper.applyShakeMotion(engine, e, damage, damage > 600 ? 0.4f : 0.25f);
                        }
                    }
                }
                break;
            case 3:
                time = 1f;
                percent = elapsed / time;
                endX = targetX;
                distance = endX - startX;
                factor = Interpolation.pow2Out.apply(percent);

                if (percent < 1f) {
                    Position p = ResourceRegistry.positions.get(self);
                    p.x = startX + factor * distance;
                } else {
                    // Deleted once the exit slide completes.
                    self.deleteFromWorld();
                }
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        elapsed = 0f;
        phase = 1;
        startX = ResourceRegistry.positions.get(self).x;
    }
}
