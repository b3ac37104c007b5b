/*
 * An orbiting effect that acts on the target at fixed intervals. applyTick accumulates time in
 * timer, and each time it passes the data's second parameter it passes a percentage (the first
 * parameter) of the target's Measure value, negated, to reduce. It then plays a cure animation
 * and, unless floating text is hidden, spawns a green label showing the amount. update zeroes
 * timer before the base class rebuilds the orbiting sprite, so each refresh starts a full
 * interval.
 */
package com.c.a.a.buff;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.framework.core.service.ServiceLocator;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Measure;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;

public class OrbitHealOrb extends OrbitingEffect {
    public static final int typeId = TypeIds.next();

    public OrbitHealOrb() {
        type = typeId;
    }

    private float timer = 0f;

    /**
     * @see OrbitingEffect#update(Engine, Entity, float)
     */
    @Override
    public void update(Engine engine, Entity target, float delta) {
        timer = 0;
        super.update(engine, target, delta);
    }

    /**
     * @see OrbitingEffect#applyTick(Engine, Entity, float)
     */
    @Override
    public boolean applyTick(Engine engine, Entity target, float delt) {
        timer += delt;
        int interval = data.drawParami2();
        if (timer > interval) {
            // Subtracting the interval instead of zeroing keeps the overshoot: with interval 3 and
            // timer 3.2, the next trigger comes after 2.8 more, and at most one fires per call
            // even after a long frame.
            timer -= (interval);

            Measure measure = ResourceRegistry.measureMapper.getSafe(target);

            if (measure != null) {
                // amount is a percentage of measure.value: a value of 400 with a parameter of 5
                // gives 20, which reduce receives as -20.
                float amount = measure.value*data.drawParami1()/100f;
                Position p = ResourceRegistry.positionMapper.get(target);
                measure.reduce(-amount);
                BattleHelper.playAttackEffect(engine, target, ActionFactory.create("fx_orb_cure", 117, 258, 0f, 20f, 0.84f, 0.3f));
                if (!GameState.hideFloatingText) {
                    // floating text with the amount
                    BitmapFont font = ServiceLocator.get().getInstance(AssetLoader.class).getSysFont();
                    // The cast to long drops the fraction before formatting, so an amount of 20.7
                    // is formatted from 20.
                    String s = "+" + BattleHelper.formatLargeNumber((long) amount);

                    DragonConfig.glyphLayout.setText(font, s);
                    float w = DragonConfig.glyphLayout.width;
                    float h = DragonConfig.glyphLayout.height;

                    float x = 1150f;

                    // Math.min caps the left edge at 1150, so a label centred on a target far to
                    // the right is pulled back to that limit; y sits 20 plus the text height above
                    // the target.
                    Entity text = EntityFactory.createLabel(engine, font, Math.min(x, p.x - w / 2f), p.y+20f + h, s, Color.GREEN, 2.0f);
                    Offset offset = engine.createComponent(Offset.class);
                    offset.offsetY = 50f;
                    text.addComponent(offset);
                    text.addToWorld();
                }
            }
        }
        return false;
    }
}
