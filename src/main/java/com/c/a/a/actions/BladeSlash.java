package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;
import com.privodex.game.math.Easing;

/**
 Blade slash: flies from the start to the end point (phase 1), then flies back to
 GameState.fontE (phase 2) and is destroyed on arrival. The sprite spins 1080 degrees
 per second. Every 0.03s a square hitbox at the blade damages targets of the chosen kind.
 */
public class BladeSlash extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();
    private float elapsed;         //time since the current phase started (seconds)
    private float tickTimer;       //time collected towards the next hitbox check (seconds)
    private float lastSoundTime;   //last time the cut sound was played
    private int phase;             //current phase (1 = outward flight, 2 = return)
    private Rectangle hitBox;      //square hitbox centered on the blade

    //int: target group for BattleHelper.getTargets; 2 also records damage, 3 also hits GameState.fontE
    public int targetKind;
    //float: duration of each phase in seconds
    public float duration;
    //float: edge length of the square hitbox
    public float bladeLength;
    //float: start and end point of the outward flight; start is reused as the return origin
    public float startX, startY, endX, endY;
    //long: damage per hit
    public long hitAmount;

    public BladeSlash(){
        type = TYPE_ID;
        hitBox = new Rectangle();
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        Position pos = ResourceRegistry.positionGroup.get(entity);
        elapsed = 0f;
        tickTimer = 0f;
        lastSoundTime = 0f;
        pos.x = startX;
        pos.y = startY;
        phase  = 1;

        // One size for both sides makes the hitbox a square with bladeLength edges.
        hitBox.setSize(bladeLength);
        hitBox.setCenter(startX, startY);
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity, float delta){
        elapsed += delta;
        tickTimer += delta;
        //progress of the current phase
        float rate = elapsed / duration;

        ComponentSprite spriteComp = ResourceRegistry.spriteMapper.get(entity);
        Position pos = ResourceRegistry.positionGroup.get(entity);
        spriteComp.rotation += 1080f * delta;  //rotation accumulates across all phases

        switch(phase){
            case 1:
                // Scale grows linearly and stays at 1 from 20% on, e.g. rate 0.1 gives scale 0.5.
                if(rate < 1f) {
                    //scale in during the first 20%, move towards the end point
                    spriteComp.scaleX = spriteComp.scaleY = Math.min(rate / 0.2f, 1f);
                    float angle = Easing.cosineEase(rate);
                    pos.x = startX + (endX - startX) * angle;
                    pos.y = startY + (endY - startY) * angle;
                }else{
                    //end point reached; the return starts from here
                    pos.x = endX;
                    pos.y = endY;
                    // These overwrite the public start fields, so after phase 1 they hold the end
                    // point. A reused instance needs them set again.
                    startX = pos.x;
                    startY = pos.y;
                    // On the frame that switches phase, the blade does not yet move along the
                    // return path.
                    lastSoundTime -= elapsed;
                    elapsed = 0f;
                    phase = 2;
                }
                break;
            case 2:
                // In phase 2 a missing hero (null or id -1) destroys the blade at once.
                if(GameState.fontE != null && GameState.fontE.isActive()){
                    if(rate < 1f){
                        // The hero's position is read on every frame, so the return follows a
                        // moving hero. Scale stays 1 until rate 0.8 and then falls to 0, e.g. rate
                        // 0.9 gives 0.5. pow2In starts slow and speeds up.
                        Position targetPos = ResourceRegistry.positionGroup.get(GameState.fontE);
                        //scale out during the last 20%, accelerate towards the hero
                        spriteComp.scaleX = spriteComp.scaleY = MathUtils.clamp(1f - ((rate - 0.8f) / 0.2f), 0f, 1f);
                        float angle = Interpolation.pow2In.apply(rate);
                        pos.x = startX + ((targetPos.x - startX) * angle);
                        pos.y = startY + ((targetPos.y - startY) * angle);
                    }else{
                        entity.deleteFromWorld();
                    }
                }else{
                    //no hero available
                    entity.deleteFromWorld();
                }
                break;
        }

        //hitbox check every 0.03s
        if(tickTimer >= 0.03f){
            // Subtracting keeps the remainder. At most one check runs per frame, however long the
            // frame was.
            tickTimer -= 0.03f;

            // This check runs even on a frame where the blade was destroyed in the switch above.
            hitBox.setCenter(pos.x, pos.y);
            EventDispatchSystem dispatcher = engine.getSystem(EventDispatchSystem.class);
            // Nothing records which targets were already hit, so a target that stays inside the
            // box is hit again on every 0.03s check.
            ImmutableBag<Entity> targets = BattleHelper.getTargets(targetKind);

            boolean isEnemy = (targetKind == 2);
            boolean hit = false;
            //the blade can hit several targets in one check
            for (int i = 0; i < targets.size(); i++) {
                Entity target = targets.get(i);
                Position targetPos = ResourceRegistry.positionGroup.get(target);
                if (hitBox.contains(targetPos.x, targetPos.y)) {
                    // Only kind 2 records the damage.
                    if(isEnemy) BattleHelper.recordDamage(hitAmount);

                    MessageEvent event = MessageEvent.of(4);
                    event.set(entity, target, hitAmount, 2);
                    dispatcher.enqueue(event);
                    hit = true;
                }
            }

            //kind 3 also hits the hero
            if(targetKind == 3) {
                Entity target = GameState.fontE;
                if(target != null && target.isActive()) {
                    Position targetPos = ResourceRegistry.positionGroup.get(target);
                    if(hitBox.contains(targetPos.x, targetPos.y)){
                        MessageEvent event = MessageEvent.of(4);
                        event.set(entity, target, hitAmount, 2);
                        dispatcher.enqueue(event);
                        hit = true;
                    }
                }
            }

            //play blade cut sound on any hit; skip if last hit sound played < 0.1s ago
            if(hit && elapsed - lastSoundTime > 0.1f){
                lastSoundTime = elapsed;
                MusicManager music = ServiceLocator.injector().getInstance(MusicManager.class);
                music.playSound("sfx_blade_cut.mp3");
            }
        }
    }
}
