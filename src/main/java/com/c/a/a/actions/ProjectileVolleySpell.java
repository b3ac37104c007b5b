/*
 * Drops a volley of projectiles. While remaining is above 0, it spawns one Strike every interval
 * seconds at spreadX plus a random offset at height spawnY. Each strike falls straight down,
 * accelerating, over 0.3 s to baseY plus a random offset. On landing it is deleted and damages
 * nearby targets of damageType within a radius of 100. It also plays the impact sprite and sound
 * if they are set. Once none remain, the spell deletes itself after a further 2 s.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;
import com.framework.core.service.ServiceLocator;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.security.StringUtils;
import com.privodex.game.system.LayerSortSystem;

public class ProjectileVolleySpell extends SceneAction {
    public final static int typeId = TypeIds.next();

    public String spriteName;
    public String impactSprite;
    public int strikeSize;
    public String impactSound;
    public int remaining;
    public long damage;
    public int damageType;
    public float spawnY;
    public float baseY;
    public float spreadX;
    public float spreadRange;
    public float interval;

    private float timer;
    /**
     * Projectiles still in flight. Each one's entity is deleted either on landing or by
     * clearStrikes.
     */
    private Array<Strike> strikes;

    public ProjectileVolleySpell() {
        this.strikes = new Array<Strike>();
        this.type = typeId;
    }

    private void clearStrikes() {
        int sz = strikes.size;
        for (int i = 0; i < sz; i++) {
            Strike strike = strikes.get(i);
            strike.entity.deleteFromWorld();
        }
        strikes.clear();
    }

    @Override
    public void apply(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        // The list is walked by index because strikes are removed during the loop.
        for (int i = 0; i < strikes.size; ++i) {
            Strike strike = strikes.get(i);

            strike.elapsed += deltaTime;
            float ratio = strike.elapsed / strike.duration;
            if (ratio < 1.0f) {
                // pow2In starts slowly and speeds up, like a falling object.
                float alpha = Interpolation.pow2In.apply(ratio);
                Position pos = ResourceRegistry.positionMapper.get(strike.entity);
                pos.x = strike.startX + (strike.endX - strike.startX) * alpha;
                pos.y = strike.startY + (strike.endY - strike.startY) * alpha;
            } else {
                strike.entity.deleteFromWorld();
                strikes.removeValue(strike, true);
                // Removing a strike shifts the later ones down, so i is stepped back to avoid
                // skipping the next strike.
                i = i - 1;

                float strikeRadius = 100;
                long damageAmount = this.damage;
                // Damage is centred on the landing point, and the damageType value chooses which
                // list of targets is hit.
                BattleHelper.damageNearbyTargets(engine, strike.endX, strike.endY, strikeRadius, damageAmount, BattleHelper.getTargetListByType(this.damageType), 1);

                if (!StringUtils.isBlank(this.impactSprite)) {
                    // Xuất hiệu ứng khi đầu mục tiêu chạm đất
                    EntityFactory.createEffectByName(engine, strike.endX, strike.endY, this.impactSprite);
                }

                if (!StringUtils.isBlank(this.impactSound)) {
                    MusicManager sound = ServiceLocator.instance().getInstance(MusicManager.class);
                    sound.playSound(this.impactSound);
                }
            }
        }

        if (remaining > 0) {
            timer += deltaTime;
            if (timer >= interval) {
                timer -= interval;
                remaining--;

                // sx lies between spreadX and spreadX + spreadRange. The same horizontal spread
                // applies to every strike.
                float sx = spreadX + RandomUtil.randomFloatUpTo(spreadRange);
                float sy = spawnY;

                Strike strike = new Strike(this);
                strike.entity = EntityFactory.createSizedSprite(engine, sx, sy, spriteName, -1, -1, strikeSize);
                strike.startX = sx;
                strike.startY = sy;
                strike.endX = sx;
                // The fall time is fixed at 0.3 s, whatever the height of the drop.
                strike.duration = 0.3f;
                // endY uses spreadRange as well, so landing heights vary from baseY up to baseY +
                // spreadRange.
                strike.endY = baseY + RandomUtil.randomFloatUpTo(spreadRange);

                strikes.add(strike);
            }
        } else {

            // timer carries over whatever remained from the last spawn. Strikes still falling (0.3
            // s) land well within this 2 s wait.
            timer += deltaTime;
            if (timer > 2) {
                thisEntity.deleteFromWorld();
            }
        }
    }

    @Override
    protected void begin(final Engine engine, final LayerSortSystem layerSystem, final Entity thisEntity, final float deltaTime) {
        timer = 0.0f;
        // Deletes strikes left from an earlier run so they do not land again.
        clearStrikes();
    }

    @Override
    public void reset() {
        super.reset();

        clearStrikes();
    }
}
