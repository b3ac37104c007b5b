/*
 * Scene action that strikes one randomly picked entity from targets at a fixed interval until
 * lifetime has passed, then deletes the source entity. begin() resets both clocks, and each
 * apply() adds addonData to them as the time step. Each strike flashes the target, spawns a
 * lightning sprite over it, dispatches a MessageEvent built with 4 carrying source, target and
 * seed, calls BattleHelper.addCurrencyByType and plays a hit sound.
 */
package com.c.a.a.assets;

import com.framework.core.service.ServiceLocator;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.actions.DelayedColorFlash;
import com.c.a.a.actions.PoolFactory;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class LightningSkill extends SceneAction {
    /**
     * Taken once from TypeIds.next() when the class loads; the constructor sets it on every
     * instance.
     */
    public static final int LIGHTNING_ID = TypeIds.next();
    public float interval;
    public float startOffset;
    public float lifetime;
    private float elapsed;
    private float intervalTimer;
    public long seed;
    public ImmutableBag<Entity> targets;
    public int level;
    public int variant = 1;

    public LightningSkill() {
        type = LIGHTNING_ID;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem args, Entity layerSortSystem, float addonData) {
        elapsed = 0;
        // Starting at interval minus startOffset makes the first strike fall once startOffset has
        // passed; interval 0.5 and startOffset 0.2 start the timer at 0.3, which reaches 0.5 after
        // 0.2.
        intervalTimer = -startOffset + interval;
    }

    /**
     * Strikes one random target every interval until the lifetime runs out.
     */
    @Override
    public void apply(Engine engine, LayerSortSystem args, Entity source, float addonData) {
        elapsed += addonData;
        intervalTimer += addonData;
        // Lifetime is checked first, so a strike due on the final step does not happen.
        if (elapsed >= lifetime) {
            source.deleteFromWorld();
            return;
        }
        if (intervalTimer < interval) {
            return;
        }
        // Subtracting keeps the remainder so the cadence does not drift; only one strike fires per
        // call, and the tick is spent even with no targets.
        intervalTimer -= interval;
        if (targets == null || targets.size() <= 0)
            return;
        Entity targetEntity = targets.get(RandomUtil.randomInt(targets.size() - 1));
        Position position = ResourceRegistry.positionMapper.get(targetEntity);
        AnimationComponent animationComponent = ResourceRegistry.dropGroup.get(targetEntity);
        EntityAttribute attr = ResourceRegistry.attributeMapper.get(targetEntity);
        DelayedColorFlash flash = (DelayedColorFlash) attr.getAction(DelayedColorFlash.typeId);
        // An existing flash is restarted instead of a second one being added.
        if (flash != null) {
            flash.resetTimer();
        } else {
            attr.add(PoolFactory.colorFlash(0.2f));
        }
        // The sprite sits half the target's animation height below its position; variant 2 picks
        // the red effect and any other value picks the default.
        if (variant == 2)
            EntityFactory.createInterpolatedSprite(engine, position.x,
                    position.y - animationComponent.height / 2, "fx_lightning_red", 216, 260, 18, 0.1f, 0.4f, null);
        else
            EntityFactory.createInterpolatedSprite(engine, position.x,
                    position.y - animationComponent.height / 2, "fx_lightning1", 216, 260, 18, 0.1f, 0.4f, null);
        MessageEvent event = MessageEvent.of(4);
        event.set(source, targetEntity, seed, 1);
        engine.getSystem(EventDispatchSystem.class).dispatch(event);

        BattleHelper.addCurrencyByType(level, seed);
        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("hit_lightning.mp3");
    }
}
