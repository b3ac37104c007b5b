/*
 * Keeps an entity for duration seconds, drawn flipped on the top fight-line monster layer, then
 * removes it from the world. begin resets both timers and sets the flip and layer. apply adds dt
 * to them, and once the tick timer passes one second it plays the skill animation and refreshes
 * holeLayer, provided that layer holds any entities.
 */
package com.c.a.a.assets;

import com.artemis.Entity;
import com.ecs.Engine;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.RenderLayer;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.security.UiUtils;
import com.privodex.game.system.LayerSortSystem;

/**
 * 定时技能：持续 duration 秒，期间每秒播放一次 skill 动画。
 */
public class TimedSkill extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    public float duration;  // 持续时长（秒）

    private float elapsed;
    /**
     * Seconds since the last tick. It is separate from elapsed so ticks repeat while elapsed keeps
     * growing.
     */
    private float tickTimer;

    public TimedSkill() {
        type = TYPE_ID;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSortSystem, Entity entity, float dt) {
        AnimationComponent ac = ResourceRegistry.dropGroup.get(entity);
        elapsed = 0f;
        tickTimer = 0f;
        ac.flipX = true;
        // 显示在战线顶层
        ac.layer = RenderLayer.FIGHTLINE_TOP_MONSTER;
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity entity, float dt) {
        elapsed += dt;
        tickTimer += dt;

        // 每秒一次，holeLayer 非空时播放 skill 动画
        if (tickTimer > 1f) {
            tickTimer = 0f;
            if (ResourceRegistry.holeLayer.size() > 0) {
                BattleHelper.playAnimationLooped(entity, "skill", false, false, 2f);
                UiUtils.refreshLayer(ResourceRegistry.holeLayer);
            }
        }

        // Removal happens on the first frame past duration. A tick due on that same frame still
        // runs first.
        if (elapsed > duration) {
            entity.deleteFromWorld();
        }
    }
}
