/*
 * Sweeps a line of flames along a row in three phases selected by phase. In phase 1 a cursor eases
 * from startX to endX over 0.4 s, dropping flame sprites behind it. In phase 2, every 0.5 s for
 * burnDuration, it damages each target whose x lies within [startX, endX]. In phase 3 the flames
 * fade out over 1 s and the spell deletes its own entity. begin resets the cursor and timers and
 * picks the flame sprite from variant. reset deletes the flames.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.app.main.components.FlameComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.ComponentRandom;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class FireRowSpell extends SceneAction {
    public final static int typeId = TypeIds.next();

    // Tham số kỹ năng
    public float startX;
    public float endX;
    public float rowY;
    public String flameSprite = "fire3";
    public float burnDuration;

    public long damage;
    public int level;
    public float flameGap;
    public ImmutableBag<Entity> targets;
    public int variant;

    // Tracking trạng thái animation và thời gian hoạt động
    private float elapsed;
    /**
     * The eased front of the sweep, moving between startX and endX during phase 1.
     */
    private float cursorX;
    /**
     * The x of the next flame to place. A value of 0 means no flame has been placed yet.
     */
    private float nextFlameX;
    private float tickTimer;
    private Array<Entity> flames;

    // Giai đoạn hiệu ứng: 1=Phun lửa dọc theo dòng, 2=Thiêu đốt dọc theo dòng, 3=Biến mất
    private int phase;

    public FireRowSpell() {
        flames = new Array<Entity>();
        this.type = typeId;
    }

    private void clearFlames() {
        int sz = flames.size;
        for (int i = 0; i < sz; i++) {
            flames.get(i).deleteFromWorld();
        }
        flames.clear();
    }

    @Override
    public void apply(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        elapsed += deltaTime;

        switch (phase) {
            // Giai đoạn 1: Ngọn lửa cuộn trào ầm ầm lao dọc xuống dòng
            case 1: {
                float phaseDuration = 0.4f;
                float ratio = elapsed / phaseDuration;
                float easedRatio = Interpolation.pow3Out.apply(ratio);
                // pow3Out makes the sweep fast at first and slow near the end.
                cursorX = startX + (endX - startX) * easedRatio;

                if (ratio < 1.0f) {
                    // The first flame always goes at startX. Later flames are spaced 27.5 apart
                    // from startX + 27.5.
                    if (nextFlameX == 0) {
                        Entity spriteEntity = EntityFactory.createSizedSprite(engine, startX, rowY, flameSprite, -1, -1, 17);
                        ComponentRandom random = engine.createComponent(ComponentRandom.class);
                        random.seed = MathUtils.random();
                        spriteEntity.addComponent(engine.createComponent(FlameComponent.class));
                        spriteEntity.addComponent(random);
                        flames.add(spriteEntity);
                        nextFlameX = startX + 27.5f;
                    }

                    // Hiện thêm những đám lửa rơi vãi xuống đất
                    while (cursorX - nextFlameX > 55.0f) {
                        Entity spriteEntity = EntityFactory.createSizedSprite(engine, nextFlameX, rowY, flameSprite, -1, -1, 17);
                        ComponentRandom random = engine.createComponent(ComponentRandom.class);
                        random.seed = MathUtils.random();
                        spriteEntity.addComponent(engine.createComponent(FlameComponent.class));
                        spriteEntity.addComponent(random);
                        flames.add(spriteEntity);
                        nextFlameX += 27.5f;
                    }
                } else {
                    // Vẽ nốt phần từ lửa cuối cùng
                    cursorX = endX;
                    if (nextFlameX == 0) {
                        // This covers the case where phase 1 ends on its first frame. Flames then
                        // start at startX, without the separate first flame.
                        nextFlameX = startX;
                    }
                    while (cursorX - nextFlameX > 55.0f) {
                        Entity spriteEntity = EntityFactory.createSizedSprite(engine, nextFlameX, rowY, flameSprite, -1, -1, 17);
                        ComponentRandom random = engine.createComponent(ComponentRandom.class);
                        random.seed = MathUtils.random();
                        spriteEntity.addComponent(engine.createComponent(FlameComponent.class));
                        spriteEntity.addComponent(random);
                        flames.add(spriteEntity);
                        nextFlameX += 27.5f;
                    }
                    phase = 2;
                    // elapsed is reset here so that phase 2 measures burnDuration from the end of
                    // the sweep.
                    elapsed = 0.0f;
                }
                break;
            }

            // Giai đoạn 2: Lửa cháy âm ỉ theo thời gian, rải sát thương mỗi 0.5 giây
            case 2: {
                float ratio = elapsed / burnDuration;
                if (ratio < 1.0f) {
                    tickTimer += deltaTime;
                    // The 0.5 s tick keeps its remainder, so ticks stay evenly spaced.
                    if (tickTimer >= 0.5f) {
                        tickTimer -= 0.5f;

                        // The burning sound is not started in the last second of the burn.
                        if (elapsed + 1.0f < burnDuration) {
                            BattleHelper.playSound("sfx_fire_burning.mp3");
                        }

                        long totalExp = 0;
                        EventDispatchSystem eventDispatchSystem = engine.getSystem(EventDispatchSystem.class);
                        int sz = targets.size();
                        for (int i = 0; i < sz; i++) {
                            Entity target = targets.get(i);
                            Position pos = ResourceRegistry.positionMapper.get(target);
                            // Only x is checked; the row is decided by which list is passed in as
                            // targets.
                            if (pos.x >= startX && pos.x <= endX) {
                                // Any list other than the defender layer counts as aliens, and
                                // only hits on aliens add currency.
                                boolean isAlien = targets != ResourceRegistry.defenderLayer;
                                if (isAlien) {
                                    BattleHelper.addCurrencyToGroup(1, damage);
                                }
                                totalExp += damage;

                                // bắn event attack
                                MessageEvent event = MessageEvent.of(4);
                                event.set(null, target, damage, 1);
                                eventDispatchSystem.enqueue(event);
                            }
                        }
                    }
                } else {
                    elapsed = 0.0f;
                    phase = 3;
                }
                break;
            }

            // Giai đoạn 3: Tắt đám lửa mờ dần
            case 3: {
                float phaseDuration = 1.0f;
                float ratio = elapsed / phaseDuration;
                float easedRatio = Interpolation.pow2Out.apply(ratio);

                if (ratio < 1.0f) {
                    int sz = flames.size;
                    for (int i = 0; i < sz; i++) {
                        Entity spriteEntity = flames.get(i);
                        // Flames already removed from the world are skipped, so their sprites are
                        // not touched.
                        if (spriteEntity.isActive()) {
                            ComponentSprite sprite = ResourceRegistry.spriteMapper.get(spriteEntity);
                            sprite.alpha = 1.0f - easedRatio;
                        }
                    }
                } else {
                    // Deleting the spell's entity here does not remove the flame sprites; only
                    // clearFlames, called from reset, does that.
                    thisEntity.deleteFromWorld();
                }
                break;
            }
        }
    }

    @Override
    protected void begin(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        phase = 1;
        elapsed = 0.0f;
        cursorX = startX;
        tickTimer = 0.0f;
        nextFlameX = 0;

        // This overwrites the flameSprite default: variant 0 uses fire2 and any other value uses
        // fire3.
        if (variant == 0) {
            flameSprite = "fire2";
        } else {
            flameSprite = "fire3";
        }
    }

    /**
     * Removes the flame sprites as well, so a reused instance starts with none.
     */
    @Override
    public void reset() {
        super.reset();
        clearFlames();
    }

}
