/*
 * Drives a storm cloud in three phases. Phase 1 fades the cloud in over 0.8 s. Phase 2 moves it
 * horizontally at moveSpeed and calls strikeLightning whenever strikeInterval passes. Phase 3
 * starts once the cloud leaves the screen and fades it over 0.5 s, after which the spell deletes
 * itself. Each strike damages targets in a 400×400 box under the cloud by queuing events, and
 * draws a lightning sprite. The damage is the battle's income scaled by damageScale. begin creates
 * the cloud and reset deletes it.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pools;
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
import com.c.a.a.system.MessageEvent;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.ComponentSprite;
import com.game.defense.core.component.RenderLayer;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class LightningStrikeSpell extends SceneAction {
    public final static int typeId = TypeIds.next();

    // Tham số kỹ năng
    public float startX;
    public float y;
    public float strikeInterval;
    public float moveSpeed;
    public float damageScale;
    public ImmutableBag<Entity> targets;

    // Tracking trạng thái animation và thời gian hoạt động
    private Entity cloud;
    private float elapsed;
    private float strikeTimer;

    // Giai đoạn: 1=Hiện mây sấm, 2=Sấm chớp bay chéo ngang, 3=Tan biến
    private int phase;

    public LightningStrikeSpell() {
        this.type = typeId;
    }

    private void strikeLightning(final Engine engine) {
        // The rectangle is borrowed from the libGDX pool and must go back through Pools.free once
        // the hit tests are done.
        Rectangle range = Pools.obtain(Rectangle.class);
        Position posCloud = ResourceRegistry.positionMapper.get(cloud);

        range.setSize(400, 400);
        // The box is centred on the cloud's x but at a fixed y of 200, so it covers y from 0 to
        // 400 whatever the cloud's height.
        range.setCenter(posCloud.x, 200);

        // Example: an income of 1000 with damageScale 0.5 gives 500 damage per hit.
        long damageAmount = (long) (ServiceLocator.instance().getInstance(BattleState.class).getIncome() * damageScale);

        EventDispatchSystem eventDispatchSystem = engine.getSystem(EventDispatchSystem.class);

        // Experience is added only when the targets are the alien layer.
        boolean isAlien = (targets == ResourceRegistry.alienLayer);
        int sz = targets.size();
        for (int i = 0; i < sz; i++) {
            Entity target = targets.get(i);
            Position pos = ResourceRegistry.positionMapper.get(target);

            if (range.contains(pos.x, pos.y)) {
                if (isAlien) {
                    BattleHelper.addExperience(damageAmount);
                }

                // bắn event attack
                MessageEvent event = MessageEvent.of(4);
                event.set(cloud, target, damageAmount, 2);
                eventDispatchSystem.enqueue(event);
            }
        }

        // Kiểm tra thêm mục tiêu đặc biệt
        if (targets == ResourceRegistry.defenderLayer && GameState.fontE != null && GameState.fontE.isActive()) {
            Position pos = ResourceRegistry.positionMapper.get(GameState.fontE);
            if (range.contains(pos.x, pos.y)) {
                // bắn event attack
                MessageEvent event = MessageEvent.of(4);
                event.set(cloud, GameState.fontE, damageAmount, 2);
                eventDispatchSystem.enqueue(event);
            }
        }

        // Hiệu ứng sấm sét
        float targetX = posCloud.x + (targets == ResourceRegistry.defenderLayer ? RandomUtil.randomIntInRange(-70, 0) : RandomUtil.randomIntInRange(-10, 50));
        Entity lightning = EntityFactory.createInterpolatedSprite(engine, targetX, this.y - 40, "lightning2", 221, 400, 66, 0.1f, 0.2f, Interpolation.pow2Out);
        ComponentSprite sprite = ResourceRegistry.spriteMapper.get(lightning);
        sprite.layer = RenderLayer.ACTORS_3;
        ResourceRegistry.effectManager.add(lightning, "gp_spell");

        // âm thanh
        Pools.free(range);
        MusicManager music = ServiceLocator.instance().getInstance(MusicManager.class);
        music.playSound("sfx_electric.mp3");
    }

    /**
     * Safe to call more than once, because the field is cleared after deletion.
     */
    private void releaseCloud() {
        if (cloud != null) {
            cloud.deleteFromWorld();
            cloud = null;
        }
    }

    @Override
    public void apply(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        elapsed += deltaTime;

        switch (phase) {
            // Giai đoạn 1: Đám mây sấm hiện ra
            case 1: {
                float phaseDuration = 0.8f;
                float ratio = elapsed / phaseDuration;
                if (ratio < 1.0f) {
                    ComponentSprite cloudSprite = ResourceRegistry.spriteMapper.get(cloud);
                    cloudSprite.alpha = Interpolation.pow2Out.apply(ratio);
                } else {
                    elapsed = 0.0f;
                    phase = 2;
                }
                break;
            }

            // Giai đoạn 2: Xẹt chớp đều đặn và trôi về đích
            case 2: {
                strikeTimer += deltaTime;
                Position posCloud = ResourceRegistry.positionMapper.get(cloud);
                // The sign of moveSpeed sets the direction. With moveSpeed 0 the cloud never
                // crosses either bound and phase 2 never ends.
                posCloud.x += moveSpeed * deltaTime;

                if (strikeTimer > strikeInterval) {
                    // Setting the timer to zero drops any overshoot, so strikes come slightly less
                    // often than strikeInterval.
                    strikeTimer = 0.0f;
                    strikeLightning(engine);
                }

                // Dọn mây nếu bay quá biên phải hoặc biên trái
                if (posCloud.x > GameConfig.screenWidth + 200) {
                    elapsed = 0.0f;
                    phase = 3;
                } else if (posCloud.x < -100) {
                    elapsed = 0.0f;
                    phase = 3;
                }
                break;
            }

            // Giai đoạn 3: Mây tan và Tắt
            case 3: {
                float phaseDuration = 0.5f;
                float ratio = elapsed / phaseDuration;
                if (ratio < 1.0f) {
                    ComponentSprite cloudSprite = ResourceRegistry.spriteMapper.get(cloud);
                    // Math.max keeps alpha from going below 0.
                    cloudSprite.alpha = Math.max(0.0f, 1.0f - Interpolation.pow2Out.apply(ratio));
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
        strikeTimer = 0.0f;
        phase = 1;

        cloud = EntityFactory.createSizedSprite(engine, startX, y, "fx_lightning_cloud", 405, 165, 34);
        ComponentSprite cloudSprite = ResourceRegistry.spriteMapper.get(cloud);
        cloudSprite.alpha = 0.0f;
    }

    /**
     * Deletes the cloud when the instance is reset for reuse.
     */
    @Override
    public void reset() {
        super.reset();
        releaseCloud();
    }
}
