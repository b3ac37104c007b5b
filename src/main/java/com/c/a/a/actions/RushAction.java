/*
 * Moves an entity leftward across a lane after a 4 s wind-up and makes it explode on contact.
 * apply checks each frame for overlap with a defender in its own lane or for a point hit on the
 * hero (GameState.fontE). explode then damages every defender and the hero inside a 280 x 280
 * square, sends the related events and deletes the entity. If nothing is hit, the entity is
 * deleted once it passes x = -100. begin plays the "skill" animation and starts the delay phase;
 * before begin runs, phase is 0 and apply does nothing.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.security.UiUtils;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/**
 * Horizontal rush action.
 * Two phases: a 4 s delay, then travel to the left at {@link #speed}.
 * On hitting a defender in the lane {@link #team} or the hero, the entity
 * explodes, dealing {@link #damage} to everything in range, and is destroyed.
 * Once past x = -100 it is removed without exploding.
 */
public class RushAction extends SceneAction
{
    /** Unique type ID */
    public static final int typeId = TypeIds.next();

    /** Travel speed in px/s */
    public float speed;

    /** Damage dealt on impact */
    public long damage;

    /** Lane of the entity; only defenders in this lane trigger the explosion */
    public int team;

    /** Current phase: 1=delay, 2=flying */
    private int phase;

    /** Timer for the start delay */
    private float timer;

    /**
     * One rectangle, allocated in the constructor, reused for every defender and hero test. Each
     * test sets its size and centre first, so leftover values never carry over.
     */
    private Rectangle hitBox;

    public RushAction()
    {
        this.hitBox = new Rectangle();
        type = typeId;
    }

    /**
     * Spawns an explosion sprite, deals damage to the defenders and the hero
     * inside a 280 x 280 area around the given point, then destroys the entity.
     */
    private void explode(Engine engine, Entity entity, float x, float y)
    {
        // The explosion sprite is placed at the entity's current centre, passed in by apply.
        EntityFactory.createInterpolatedSprite(engine, x, y, "fx_explode2", 270, 240, 34, 0.2f, 0.2f, Interpolation.pow2Out);

        // The blast square is 280 x 280 centred on (x, y); unlike the travel check, it hits
        // defenders in any lane.
        Rectangle r = new Rectangle(0.0f, 0.0f, 280.0f, 280.0f);
        r.setCenter(x, y);

        ImmutableBag<Entity> layer = ResourceRegistry.defenderLayer;
        EventDispatchSystem dispatcher = engine.getSystem(EventDispatchSystem.class);
        int len = layer.size();
        for (int i = 0; i < len; i++)
        {
            Entity defender = layer.get(i);
            Position defPos = ResourceRegistry.positions.get(defender);
            AnimationComponent anim = ResourceRegistry.dropGroup.get(defender);

            this.hitBox.setSize(anim.width, anim.height);
            this.hitBox.setCenter(defPos.x, defPos.y);
            // Each defender's box is its animation's width and height centred on its position.
            // Every overlapping defender gets its own damage event with kind 2.
            if (this.hitBox.overlaps(r))
            {
                MessageEvent msg = MessageEvent.of(4);
                msg.set(entity, defender, this.damage, 2);
                engine.getSystem(EventDispatchSystem.class).enqueue(msg);
            }
        }

        // Only a null check guards the hero here, while the travel check in apply also requires
        // the hero to be active.
        if (GameState.fontE != null)
        {
            Entity hero = GameState.fontE;
            Position heroPos = ResourceRegistry.positions.get(hero);

            this.hitBox.setSize(98.0f, 133.0f);
            this.hitBox.setCenter(heroPos.x, heroPos.y);
            if (this.hitBox.overlaps(r))
            {
                MessageEvent msg1 = MessageEvent.of(5);
                msg1.sender = entity;
                // When the hero is caught, the sender event is dispatched, a damage event with
                // kind 1 is enqueued and the pain animation plays, in that order.
                dispatcher.dispatch(msg1);

                MessageEvent msg2 = MessageEvent.of(4);
                msg2.set(entity, hero, this.damage, 1);
                engine.getSystem(EventDispatchSystem.class).enqueue(msg2);

                BattleHelper.playPainAnim();
            }
        }

        // This event is enqueued whether or not anything was hit, then the entity is deleted.
        MessageEvent msg = MessageEvent.of(5);
        msg.sender = entity;
        dispatcher.enqueue(msg);
        entity.deleteFromWorld();
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSort, Entity entity, float deltaTime)
    {
        switch (this.phase)
        {
            case 1:
                this.timer += deltaTime;
                // The delay ends on the first frame after timer exceeds 4 s, then switches to the
                // looping "rush" animation.
                if (this.timer > 4.0f)
                {
                    this.timer = 0.0f;
                    this.phase = 2;
                    BattleHelper.playAnimation(entity, "rush", 0, true);
                }
                break;
            case 2:
                Position position = ResourceRegistry.positions.get(entity);

                // When canMove is false the entity holds its place, but collision and exit checks
                // still run every frame.
                if (ResourceRegistry.bulletGroup.get(entity).canMove) {
                    position.x = position.x - (this.speed * deltaTime);
                }

                AnimationComponent anim = ResourceRegistry.dropGroup.get(entity);
                // The entity's horizontal span runs from its left edge across its animation width.
                // For example, x 300 with width 60 gives the span 270 to 330.
                float left = position.x - (anim.width / 2.0f);
                float yPos = position.y;
                boolean collisionDetected = false;
                ImmutableBag<Entity> defenders = ResourceRegistry.defenderLayer;
                float areaEnd = left + anim.width;

                int len = defenders.size();
                for (int i = 0; i < len; i++)
                {
                    Entity defender = defenders.get(i);

                    // Only defenders whose hitCount equals team are tested. Their overlap is
                    // checked horizontally only; y is not compared.
                    if (ResourceRegistry.bulletGroup.get(defender).hitCount != this.team) {
                        continue;
                    }

                    Position defPos = ResourceRegistry.positions.get(defender);

                    AnimationComponent defAnim = ResourceRegistry.dropGroup.get(defender);

                    float defenderStart = defPos.x - (defAnim.width / 2.0f);
                    float defenderEnd = defAnim.width + defenderStart;
                    if (UiUtils.overlapRange(left, areaEnd, defenderStart, defenderEnd)) {
                        collisionDetected = true;
                        this.explode(engine, entity, position.x, position.y);
                        // Stops at the first defender hit. explode has already deleted the entity,
                        // so no other defender is tested.
                        break;
                    }
                }

                if (!collisionDetected)
                {
                    Entity hero = GameState.fontE;
                    if (hero != null && hero.isActive())
                    {
                        Position heroPos = ResourceRegistry.positions.get(hero);

                        this.hitBox.setSize(98.0f, 133.0f);
                        this.hitBox.setCenter(heroPos.x, heroPos.y);
                        // The hero test uses one point, the entity's left edge at its centre y,
                        // inside a 98 x 133 box around the hero.
                        if (this.hitBox.contains(left, yPos))
                        {
                            collisionDetected = true;
                            this.explode(engine, entity, position.x, position.y);
                        }
                    }
                }

                // The collisionDetected guard keeps an exploded entity from being deleted a second
                // time and from sending a second event.
                if (!collisionDetected && position.x < -100.0f)
                {
                    entity.deleteFromWorld();
                    MessageEvent msg = MessageEvent.of(5);
                    msg.sender = entity;
                    engine.getSystem(EventDispatchSystem.class).dispatch(msg);
                }
                break;
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSort, Entity entity, float deltaTime)
    {
        this.timer = 0.0f;
        this.phase = 1;
        BattleHelper.playAnimation(entity, "skill", 0, false);
    }
}
