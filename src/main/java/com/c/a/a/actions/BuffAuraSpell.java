/*
 * Runs a timed aura over the rectangle area. Every pulse (a little over 0.3 s) it applies a
 * damage-reduction status to aliens inside the area and a damage-bonus status to defenders inside
 * it. begin fills the area with purple smoke sprites kept in auras. During the last second apply
 * fades those sprites toward transparent. clearAuras deletes every sprite, and begin and reset
 * both call it. The spell deletes its own entity when elapsed passes duration.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.ComponentRandom;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.system.LayerSortSystem;

public class BuffAuraSpell extends SceneAction {
    public final static int typeId = TypeIds.next();

    // Các tham số khai báo Buff
    public Rectangle area = new Rectangle();
    public float duration;
    public int slot;
    public float reduceDamage;  // Hiệu lực buff lên Quái
    public float addDamage;     // Hiệu lực buff lên Quân ta

    // Tracking trạng thái animation và thời gian hoạt động
    private float elapsed;
    private float pulseTimer;
    /**
     * Smoke sprites owned by this spell. They are deleted through clearAuras, never individually.
     */
    private Array<Entity> auras;

    public BuffAuraSpell() {
        auras = new Array<Entity>();
        this.type = typeId;
    }

    /**
     * Deletes each tracked sprite from the world and then empties the list, so the same entities
     * are never deleted twice.
     */
    private void clearAuras() {
        int sz = auras.size;
        for (int i = 0; i < sz; i++) {
            auras.get(i).deleteFromWorld();
        }
        auras.clear();
    }

    @Override
    public void apply(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        elapsed += deltaTime;
        pulseTimer += deltaTime;

        // Áp dụng hiệu lực buff mỗi 0.3 giây
        if (pulseTimer > 0.3f) {
            pulseTimer = 0.0f;

            // Buff quái
            ImmutableBag<Entity> alienLayer = ResourceRegistry.alienLayer;
            int sz = alienLayer.size();
            for (int i = 0; i < sz; i++) {
                Entity target = alienLayer.get(i);
                Position pos = ResourceRegistry.positionMapper.get(target);
                // Only a target's position is tested. A unit counts as inside as soon as its
                // position point lies within the rectangle.
                if (area.contains(pos.x, pos.y)) {
                    BattleHelper.applyStatusEffect(engine, target, ActionFactory.create2(reduceDamage, 0.4f, "buff_reduce_dmg"));
                }
            }

            // Buff quân ta
            ImmutableBag<Entity> defenderLayer = ResourceRegistry.defenderLayer;
            sz = defenderLayer.size();
            for (int i = 0; i < sz; i++) {
                Entity target = defenderLayer.get(i);
                Position pos = ResourceRegistry.positionMapper.get(target);
                if (area.contains(pos.x, pos.y)) {
                    BattleHelper.applyStatusEffect(engine, target, ActionFactory.create3(addDamage, 0.4f, "buff_add_dmg"));
                }
            }
        }

        // Làm mờ dần hiệu lực và xóa Aura khi sắp hết giờ
        if (elapsed + 1.0f > duration) {
            float alpha = Math.max(0.0f, 1.0f - (duration - elapsed));
            alpha = Interpolation.pow2Out.apply(alpha);
            int sz = auras.size;
            for (int i = 0; i < sz; i++) {
                Entity spriteEntity = auras.get(i);
                ComponentSprite sprite = ResourceRegistry.spriteMapper.get(spriteEntity);
                sprite.alpha = (1.0f - alpha) * 0.4f;
            }
        }

        if (elapsed > duration) {
            thisEntity.deleteFromWorld();
        }
    }

    @Override
    protected void begin(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        elapsed = 0.0f;
        pulseTimer = 0.0f;

        // Hiển thị khói Aura bao trùm chiến trường
        clearAuras();
        // The left edge is kept at 50 or more and the width at no more than screenWidth - 50. This
        // keeps the grid mostly on screen.
        float startX = Math.max(50, area.x);
        float width = Math.min(GameConfig.screenWidth - 50, area.width);
        float y = area.y;
        // The grid has 6 columns and 4 rows, giving 24 sprites. Each column also adds one randomly
        // placed sprite, so begin creates 30 sprites in all.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 4; j++) {
                // Example: width 600 gives a column step of 100, so column 2 sits at startX + 240.
                // Rows step by a quarter of the area height.
                float spriteX = startX + (width / 6 * i) + 40;
                float spriteY = y + (area.height / 4 * j);
                Entity spriteEntity = EntityFactory.createSizedSprite(engine, spriteX, spriteY, "purplesmoke", 170, 182, 18);
                // Each sprite gets its own random seed, which lets sprites that share a texture
                // vary from one another.
                ComponentRandom randomEntity = engine.createComponent(ComponentRandom.class);
                randomEntity.seed = MathUtils.random();
                spriteEntity.addComponent(randomEntity);
                ComponentSprite sprite = ResourceRegistry.spriteMapper.get(spriteEntity);
                sprite.alpha = 0.4f;
                auras.add(spriteEntity);
            }

            // Hiện thêm ngẫu nhiên
            float x = MathUtils.random(area.x + 40, area.x + area.width - 80);
            float gap = MathUtils.random(area.y + 20, area.y + area.height - 60);
            Entity spriteEntity = EntityFactory.createSizedSprite(engine, x, gap, "purplesmoke", 170, 182, 18);
            ComponentRandom randomEntity = engine.createComponent(ComponentRandom.class);
            randomEntity.seed = MathUtils.random();
            spriteEntity.addComponent(randomEntity);
            ComponentSprite sprite = ResourceRegistry.spriteMapper.get(spriteEntity);
            sprite.alpha = 0.4f;
            auras.add(spriteEntity);
        }
    }

    /**
     * Removes the smoke sprites along with the base reset, so a pooled instance drops them when it
     * is recycled.
     */
    @Override
    public void reset() {
        super.reset();
        clearAuras();
    }
}
