/*
 * Each call to apply gives every target in targets a fresh status effect built from amount and
 * effectTime, but skips any target that already carries the freeze status. The effect is reapplied
 * on every frame rather than once. elapsed grows by the frame time, and the spell deletes its own
 * entity once elapsed exceeds duration. begin zeroes elapsed so a reused instance starts over.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.buff.FreezeSkill;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

public class AreaStatusSpell extends SceneAction {
    public final static int typeId = TypeIds.next();

    // Tham số kỹ năng
    public float duration;
    public float amount;
    public long effectTime;
    public int slot;
    public int level;
    public ImmutableBag<Entity> targets;

    // Trạng thái thời gian hoạt động
    private float elapsed;

    public AreaStatusSpell() {
        this.type = typeId;
    }

    @Override
    public void apply(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        elapsed += deltaTime;

        int sz = targets.size();
        for (int i = 0; i < sz; i++) {
            Entity target = targets.get(i);

            // Bỏ qua những mục tiêu đang bị đóng băng (Freeze)
            if (!BattleHelper.hasStatusType(target, FreezeSkill.TYPE_ID)) {
                // A new effect object is created for each unfrozen target on each frame.
                BattleHelper.applyStatusEffect(engine, target, ActionFactory.create(amount, effectTime));
            }
        }

        // The test is strictly greater. So even with duration 0, the first frame with a positive
        // deltaTime still applies the effect once before the entity is removed.
        if (elapsed > duration) {
            thisEntity.deleteFromWorld();
        }
    }

    @Override
    protected void begin(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        elapsed = 0.0f;
    }
}
