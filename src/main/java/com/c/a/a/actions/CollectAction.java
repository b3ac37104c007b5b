/*
 * Applies a collectible's reward once when the action starts, then flies the collectible toward a
 * target point while shrinking it, and finally reports the pickup and removes the entity. begin
 * reads the entity's current position as the flight origin and picks the reward by spriteInfo.id.
 * Ids without their own case fall through to checks on spriteInfo.itemType. apply eases the
 * position with pow3Out over duration. For gem pickups the target follows GameState.fontE each
 * frame; otherwise it is the fixed point from DragonConfig.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.pet.stats.StatTracker;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.TriggerTracker;
import com.game.data.SpriteInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Hitbox;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/**
 * Animated collectible collection action for the battle scene.
 * Moves the collectible entity from its origin toward a fixed point
 * ({@link DragonConfig#startOffset}, {@link DragonConfig#endOffset}), or toward
 * {@link GameState#fontE} for gems, while shrinking it; then sends a collect
 * event and destroys it. The reward is applied when the action begins, based
 * on the {@link SpriteInfo} stored in {@link #spriteInfo}, and a floating label
 * is shown where applicable.
 */
public class CollectAction extends SceneAction
{
    /** Unique type ID */
    public static final int typeId = TypeIds.next();

    /**
     * Flight origin, captured in begin from the entity's position at the moment the action starts.
     */
    private float startX;
    private float startY;
    /**
     * Seconds since begin; divided by duration to get the linear progress t.
     */
    private float elapsed;
    /** Animation duration in seconds (default 1.0) */
    public float duration = 1.0f;
    /**
     * Set only by the 1005 case in begin, so only that reward homes in on GameState.fontE; every
     * other reward flies to the fixed DragonConfig point.
     */
    private boolean hasTarget;

    /** Sprite metadata describing the reward type for this collectible */
    public SpriteInfo spriteInfo;

    public CollectAction()
    {
        type = typeId;
    }

    /**
     * Advances the animated movement toward the target; upon completion dispatches
     * a collect event and destroys the entity.
     */
    @Override
    public void apply(Engine engine, LayerSortSystem layerSort, Entity entity, float deltaTime)
    {
        // elapsed is reset only in begin, so t keeps growing once it passes 1. For example, with
        // duration 1.0 and 16 ms frames, t reaches 1 on about the 63rd frame.
        elapsed += deltaTime;
        float t = elapsed / this.duration;
        // pow3Out front-loads the motion: at t = 0.5 the entity has already covered 0.875 of the
        // distance.
        float interpolatedT = Interpolation.pow3Out.apply(t);

        if (t < 1.0f)
        {
            Position position = ResourceRegistry.positions.get(entity);
            ComponentSprite sprite = ResourceRegistry.sprites.get(entity);

            float targetX = DragonConfig.startOffset;
            float targetY = DragonConfig.endOffset;
            // The target is re-read every frame, so a moving fontE is tracked. If fontE is null,
            // inactive or has no position, the flight continues toward the fixed DragonConfig
            // point instead.
            if (hasTarget && GameState.fontE != null && GameState.fontE.isActive()) {
                Position targetPos = ResourceRegistry.positions.getSafe(GameState.fontE);
                if (targetPos != null)
                {
                    targetX = targetPos.x;
                    targetY = targetPos.y;
                }
            }

            position.x = startX + (targetX - startX) * interpolatedT;
            position.y = startY + (targetY - startY) * interpolatedT;
            // The shrink uses the linear t, not the eased value, and stops at 0.2. At t = 0.5 the
            // scale is 0.5; from t = 0.8 on it stays at 0.2.
            float scale = Math.max(0.2f, 1.0f - t);
            sprite.scaleY = scale;
            sprite.scaleX = scale;
        }
        else
        {
            // On the frame where t reaches 1 the position is not updated again; the event is sent
            // with this entity as sender before the entity is deleted.
            MessageEvent event = MessageEvent.of(10);
            event.sender = entity;
            engine.getSystem(EventDispatchSystem.class).dispatch(event);
            entity.deleteFromWorld();
        }
    }

    /**
     * Initializes movement start coordinates, resets timer, and applies the
     * reward configured in {@link #spriteInfo}, either by its id or by its item type.
     */
    @Override
    protected void begin(Engine engine, LayerSortSystem layerSort, Entity entity, float deltaTime)
    {
        Position position = ResourceRegistry.positions.get(entity);

        // Both services are fetched up front because most reward cases write totals into
        // BattleState and credit the player through GameProfile.
        BattleState battle = ServiceLocator.getInjector().getInstance(BattleState.class);
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        this.startX = position.x;
        this.startY = position.y;
        this.elapsed = 0.0f;
        this.hasTarget = false;

        // Every case listed here returns, so the itemType checks below run only for ids outside
        // this switch.
        switch (spriteInfo.id)
        {
            case 1001:
            case 1003:
            {
                // Id 1003 is worth five times the base reward. For example, a base of 200 gives
                // 1000 for id 1003 and 200 for id 1001.
                long points = BattleHelper.calcPointReward() * (spriteInfo.id == 1003 ? 5 : 1);

                AssetLoader asset = ServiceLocator.getInjector().getInstance(AssetLoader.class);
                String text = "+" + BattleHelper.formatShortNumber(points);

                profile.player.addTraceSrc1(points, 4);
                battle.pointTotal = battle.pointTotal + points;

                if (!profile.player.hideDmgLabel) {
                    // The text is measured with the golden font first so the label can be centred
                    // on the collectible: its x is shifted left by half the measured width, and it
                    // is placed 50 units above.
                    EntityFactory.glyphLayout.setText(asset.getGoldenFont(), text);
                    EntityFactory.createLabel(engine, asset.getGoldenFont(), position.x - EntityFactory.glyphLayout.width / 2.0f, 50.0f + position.y, text, spriteInfo.id == 1003 ? Color.RED : Color.WHITE, 1.0f);
                }

                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("point_s.mp3");
                ServiceLocator.getInjector().getInstance(StatTracker.class).increment(6, points);
                return;
            }

            case 1002:
                // The diamond and the bonusCount increment happen only when canAddDiamonds allows
                // one more; otherwise the pickup gives nothing but still flies and is removed.
                if (profile.player.canAddDiamonds(1))
                {
                    profile.player.addDiamonds(1, 4);
                    battle.bonusCount = battle.bonusCount + 1L;
                }
                return;

            case 1004:
                profile.player.addTraceSrc3(1L, 3);
                battle.tokenTotal = battle.tokenTotal + 1L;
                ServiceLocator.getInjector().getInstance(StatTracker.class).increment(13, 1L);
                return;

            case 1005:
                // A mask of zero or below falls back to a multiplier of 1. For example, a power
                // rating of 40 with mask 3 gives 120, and with mask 0 gives 40.
                int multiplier = profile.player.getSpiritMask();
                long gained = BattleHelper.calcPowerRating() * (multiplier > 0 ? multiplier : 1);
                long creditAdded = profile.player.gainForgeExp(gained);
                // gemTotal adds the requested amount, while the label below shows creditAdded, the
                // value returned by gainForgeExp.
                battle.gemTotal = battle.gemTotal + gained;

                if (!profile.player.hideDmgLabel) {
                    AssetLoader asset = ServiceLocator.getInjector().getInstance(AssetLoader.class);
                    String text = "+" + creditAdded;
                    EntityFactory.glyphLayout.setText(asset.getGoldenFont(), text);
                    EntityFactory.createLabel(engine, asset.getGoldenFont(), position.x - EntityFactory.glyphLayout.width / 2.0f, 50.0f + position.y, text, Color.GREEN, 1.0f);
                }

                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_collect_gem.mp3");
                // Enables homing on GameState.fontE in apply; set last, after the reward has been
                // applied.
                hasTarget = true;
                return;

            case 1007:
            case 1011:
                int factor = 1;
                // Id 1011 doubles the passive damage reward, and its label is drawn in red instead
                // of white.
                if (spriteInfo.id == 1011) {
                    factor = 2;
                }

                long pasiveDamage = BattleHelper.calcPassiveDamage() * factor;

                AssetLoader asset = ServiceLocator.getInjector().getInstance(AssetLoader.class);
                String text = "+" + BattleHelper.formatShortNumber(pasiveDamage);

                profile.player.addCoins(pasiveDamage, 1);
                battle.silverTotal = battle.silverTotal + pasiveDamage;

                if (!profile.player.hideDmgLabel) {
                    EntityFactory.glyphLayout.setText(asset.getGoldenFont(), text);
                    EntityFactory.createLabel(engine, asset.getGoldenFont(), position.x - EntityFactory.glyphLayout.width / 2.0f, 50.0f + position.y, text, factor == 2 ? Color.RED : Color.WHITE, 1.0f);
                }

                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("point_s.mp3");
                ServiceLocator.getInjector().getInstance(StatTracker.class).increment(23, pasiveDamage);
                return;

            case 1009:
                // As with diamonds, both the reward and tipCount depend on canAddPinkDiamonds
                // succeeding.
                if (profile.player.canAddPinkDiamonds(1))
                {
                    profile.player.addPinkDiamondSrc(1, 1);
                    battle.tipCount = battle.tipCount + 1;
                }
                return;

            case 1010:
                profile.player.addTraceSrc5(1L, 3);
                ServiceLocator.getInjector().getInstance(StatTracker.class).increment(27, 1L);
                return;

            case 5001:
                profile.player.addUnlock(1);
                return;

            case 5008:
                profile.player.swordman.addSkPoint(1);
                int available = profile.player.swordman.getSkPoint();
                BattleHelper.showTip(BattleHelper.getFormattedText("tip_swordman_add_sk_point", 1, available));
                ServiceLocator.getInjector().getInstance(StatTracker.class).increment(29, 1L);
                return;
        }

        // For item type 2, point1 holds the trigger id, truncated to int. The sound plays only
        // when sendTrigger returns true.
        if (spriteInfo.itemType == 2)
        {
            int triggerId = (int) spriteInfo.point1;
            if (ServiceLocator.getInjector().getInstance(TriggerTracker.class).sendTrigger(triggerId)) {
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("decision8.mp3");
            }
            return;
        }

        if (spriteInfo.itemType == 3)
        {
            // getSafe may return null. The hitbox's owner is deleted only when it is an Entity,
            // and the slot assignment below also needs the hitbox for its lane.
            Hitbox hitbox = ResourceRegistry.hitboxes.getSafe(entity);
            if (hitbox != null && (hitbox.owner instanceof Entity)) {
                ((Entity) hitbox.owner).deleteFromWorld();
            }

            int slotIndex = (int) spriteInfo.point1;
            if (hitbox != null) {
                profile.player.slotTable.assign(slotIndex, hitbox.lane);
            }
            // Cleared for every type 3 pickup, even when no hitbox was found.
            GameState.fontJ = null;
            return;
        }

        // Type 4 removes the hitbox owner in the same way as type 3, then grants the item whose id
        // is this sprite's id.
        if (spriteInfo.itemType == 4)
        {
            Hitbox hitbox = ResourceRegistry.hitboxes.getSafe(entity);
            if (hitbox != null && (hitbox.owner instanceof Entity)) {
                ((Entity) hitbox.owner).deleteFromWorld();
            }
            profile.player.addOneItem(spriteInfo.id);
        }
    }
}
