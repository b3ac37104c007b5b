/*
 * Runnable for a rock strike that does nothing while suspended. It creates an fx_rock_skill effect
 * at the stored origin, scaled 3 if large and 2 otherwise. Each alien whose position falls inside
 * the stored rectangle gets a move effect, a scheduled delay and a type-4 message event.
 * Afterwards it schedules the summed delay, plays an explosion sound and posts event 1021 with
 * 0.5.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.math.Rectangle;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.EmptyComponent;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class RockSkillTask implements Runnable {
    private final com.ecs.Engine stage;
    private final float originX;
    private final float originY;
    private final boolean large;
    private final Rectangle area;
    private final float damage;
    private final int count;
    private final long delay;

    RockSkillTask(com.ecs.Engine engine, float x, float y, boolean isLarge, Rectangle rect, float dmg, int cnt, long delayTime) {
        this.stage = engine;
        this.originX = x;
        this.originY = y;
        this.large = isLarge;
        this.area = rect;
        this.damage = dmg;
        this.count = cnt;
        this.delay = delayTime;
    }

    public void run() {
        if (GameState.suspended) return;
        com.artemis.Entity s = EntityFactory.createNamedEffect(stage, originX, originY, "fx_rock_skill", large ? 3f : 2f);
        s.addComponent(stage.createComponent(EmptyComponent.class));
        com.artemis.utils.ImmutableBag<com.artemis.Entity> aliens = ResourceRegistry.alienLayer;
        EventDispatchSystem groupSystem = stage.getSystem(EventDispatchSystem.class);
        long t = 0;
        final int size = aliens.size();
        for (int i = 0; i < size; i++) {
            com.artemis.Entity e = aliens.get(i);
            Position p = ResourceRegistry.positions.get(e);
            // Only the alien's position point is tested, so an alien whose point lies outside the
            // rectangle is skipped even if its body overlaps it.
            if (area.contains(p.x, p.y)) {
                AnimationComponent bc = ResourceRegistry.dropGroup.get(e);
                // The vertical offset is half the alien's animation height, so a height of 80
                // gives 40.
                BattleHelper.applyMoveEffect(stage, e, damage, 0, bc.height / 2f);
                BattleHelper.scheduleDelay(count, delay);
                MessageEvent me = MessageEvent.of(4);
                me.set(null, e, delay, 2);
                // t grows by delay for each hit: three hits with delay 200 give 600 for the final
                // scheduleDelay call, and no hits leave it at 0.
                t += delay;
                groupSystem.enqueue(me);
            }
        }
        BattleHelper.scheduleDelay(count, t);
        final MusicManager musicManager = ServiceLocator.getInjector().getInstance(MusicManager.class);
        musicManager.playSound("sfx_explosion.mp3");
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1021, Float.valueOf(0.5f));
    }
}
