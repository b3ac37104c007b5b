/*
 * Counts down from count once per second, showing the number in a white text label that follows
 * above the entity. When it reaches zero, it enqueues a MessageEvent for self with damage equal to
 * five times the entity's Measure value, and test returns true. Each update replaces the label
 * with a freshly created text entity. test moves the label and advances the timer, and reset
 * deletes the label. test reads the label's Position, so update must have run first.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.graphics.Color;
import com.framework.core.service.ServiceLocator;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Measure;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.TextComponent;
import com.privodex.game.system.EventDispatchSystem;

public class DamageNumber extends Effect {

    @SuppressWarnings("WeakerAccess")
    public static final int typeId = TypeIds.next();

    public DamageNumber() {
        type = typeId;
    }

    private float timer;
    /**
     * Seconds left, shown as the label text. It must start at 1 or more, because test decrements
     * before comparing with zero.
     */
    public int count;
    private Entity label;

    /**
     * Deleting and nulling makes repeated calls harmless, for example from update followed by
     * reset.
     */
    private void releaseLabel() {
        if (label != null) {
            label.deleteFromWorld();
            label = null;
        }
    }

    @Override
    public void setup(Engine engine, Entity self, Effect other) {

    }

    @Override
    public void update(Engine engine, Entity self, float delta) {
        // Removing the previous label first keeps at most one label per effect.
        releaseLabel();

        label = engine.createEntity();
        // Position it to be off-screen and let the system update it
        Position position = engine.createComponent(Position.class);
        // Parked off-screen until the next test places it above the entity.
        position.x = -10000f;
        position.y = -10000f;
        label.addComponent(position);
        // Text component
        TextComponent component = engine.createComponent(TextComponent.class);
        component.font = ServiceLocator.getInjector().getInstance(AssetLoader.class).getBattleFont();
        component.color.set(Color.WHITE);
        component.wrapWidth = -1f;
        component.text = String.valueOf(count);
        label.addComponent(component).addToWorld();
    }

    @Override
    public boolean test(Engine engine, Entity self, float delta) {
        boolean finished = false;

        timer += delta;
        Position bp = ResourceRegistry.positions.get(self);
        Position lp = ResourceRegistry.positions.get(label);
        AnimationComponent ap = ResourceRegistry.dropGroup.get(self);
        lp.x = bp.x;
        // The label sits above self by 60% of the animation height plus 30. Example: height 100
        // puts it 90 units above.
        lp.y = bp.y + ap.height * 0.6f + 30f;


        if (timer >= 1f) {
            // Subtracting keeps the leftover time. Example: a timer at 1.2 continues from 0.2, so
            // ticks stay one second apart.
            timer -= 1f;
            count--;
            ResourceRegistry.labels.get(label).text = String.valueOf(count);

            if (count == 0) {
                // Deal damage here
                Measure m = ResourceRegistry.measures.get(self);
                MessageEvent mde = MessageEvent.of(4);
                // Damage is m.value times 5, truncated. Example: 12.5 becomes 62.
                mde.set(null, self, (long)(m.value * 5f), 0);
                engine.getSystem(EventDispatchSystem.class).enqueue(mde);
                finished = true;
            }
        }

        return finished;
    }

    @Override
    public void finish(Engine engine, Entity self, float delta) {

    }

    @Override
    public void reset() {
        super.reset();
        releaseLabel();
    }
}
