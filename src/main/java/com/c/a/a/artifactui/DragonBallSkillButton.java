/*
 * Shows the super orb as a Spine animation on a background and runs its charge cycle.
 * ChargeGestureListener calls startCharge on a long press and stopCharge on release. In between,
 * act raises the charge value each frame and reports it to the game state while the ball plays its
 * charge animation. A tap goes to tryUnlock, which either opens a confirm dialog whose action is
 * an UnlockRunnable or shows a description message. The owning MainDialog provides the game and
 * the action animation hooks.
 */
package com.c.a.a.artifactui;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.c.a.a.battle.SuperOrbResolver;
import com.c.a.a.dialog.MainDialog;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.shader.ShaderLib;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;

public class DragonBallSkillButton extends Table implements HitTarget {
    AnimatedActor ball;
    boolean useShader;
    boolean charging;
    float chargeTime;
    /**
     * Charge amount: 1 when charging starts, then recomputed by act from chargeTime.
     */
    long chargeValue;
    MainDialog owner;
    public DragonBallSkillButton(MainDialog dialog) {
        super();
        this.owner = dialog;
        initView();
    }

    private void initView(){
        AssetLoader loader = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = loader.getSkin();
        this.setBackground(skin.getDrawable("orb_skill_bg"));
        AnimationStateData skeletonData = ServiceLocator.get().getInstance(SpineCache.class).getActor("super_ball");
        AnimationStateHolder state = new AnimationStateHolder(skeletonData);
        state.setAnimation(0, "idle", true);
        ball = new AnimatedActor(loader.batches, new Skeleton(skeletonData.getSkeletonData()), state);
        this.add(ball).expand().center();
        // Registers the button as a hit target, and getBounds and handleInput answer for it.
        UiUtils.registerHitTarget(this);

        this.addListener(new ChargeGestureListener(this));
    }

    final void startCharge(){
        // The guard keeps a repeated long press from resetting the timer in the middle of a
        // charge. Starting sets the resolver's forgeQuantity to 0 before posting event 1047.
        if(!charging) {
            charging = true;
            this.chargeTime = 0;
            this.chargeValue = 1;
            ball.getState().setAnimation(0, "charge", true);
            ServiceLocator.get().getInstance(SuperOrbResolver.class).forgeQuantity.set(0);
            ServiceLocator.get().getInstance(EventBus.class).post(1047, null);
        }
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getBounds(this);
    }

    public void setShaderEnabled(boolean enable){
        this.useShader = enable;
    }

    @Override
    public boolean handleInput(InputEvent event, int meta){
        return false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The value is 1.7 raised to the held seconds, truncated and never below 1: at 0 s it is
        // 1, at 2 s it is 2.89 truncated to 2, and at the 30 s cap it is about 8.2 million, well
        // inside a long. A MessageEvent 57 carrying the value is added and endActionAnim is called
        // on every frame while charging.
        if(charging){
            // the charge grows exponentially with the hold time, capped at 30 seconds
            this.chargeTime = Math.min(30, chargeTime+delta);
            this.chargeValue = Math.max(1, (long) Math.pow(1.7f, this.chargeTime));
            MessageEvent event = MessageEvent.of(57);
            event.timestamp = this.chargeValue;
            owner.getGame().getGameApp().getGameState().addSystem(event);
            owner.endActionAnim();
        }
    }

    protected void tryUnlock(){
        // The unlock price of 500 appears in the confirm text and is charged by UnlockRunnable
        // only if the player confirms.
        ObfuscatedInt cosst = new ObfuscatedInt(500);
        GameProfile playerData = ServiceLocator.get().getInstance(GameProfile.class);
        MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);

        musicManager.playClickSound();
        if(playerData.player.isSuperOrbUnlocked()) {
            owner.getGame().showConfirm(BattleHelper.getFormattedText("tip_unlock_super_dragonball", cosst.getValue()), new UnlockRunnable(this, playerData, cosst));
        } else {
            owner.getGame().getOverlay().showMessage(BattleHelper.getLocalizedText("tip_super_orb_desc"));
        }
    }

    public void stopCharge(){
      // Acts only while a charge runs, so the release after a plain tap posts no 1048 event and
      // leaves the animation alone.
      if(charging){
          charging = false;
          ball.getState().setAnimation(0, "idle", true);
          ServiceLocator.get().getInstance(EventBus.class).post(1048, null);
      }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The shader is reset to null after drawing so actors drawn later with the same batch use
        // the default shader.
        if(useShader) {
            batch.setShader(ShaderLib.grayShader);
            super.draw(batch, parentAlpha);
            batch.setShader(null);
        } else {
            super.draw(batch, parentAlpha);
        }
    }
}
