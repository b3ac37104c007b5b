/*
 * Handles clicks on a task reward panel by paying out the achievement reward for that panel's
 * task. A click does nothing when the owner's action button is selected or hidden. Otherwise it
 * looks up the player's progress for the task type. When the goal is reached, it pays getReward()
 * as diamonds for category 1 and as pink diamonds for any other category, advances the progress
 * step, plays a light animation and a sound, and refreshes the panel. Event 1007 is posted
 * whenever the goal is reached, even when the capacity check refuses the payment.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.PetAbilityProgress;
import com.game.data.TaskInfo;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.data.AnimationDef;

class DiamondClaimListener extends ClickListener {
    final TaskRewardPanel owner;

    DiamondClaimListener(TaskRewardPanel rewardPanel) {
        this.owner = rewardPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if(owner.actionButton.isSelected())
            return;

        if(owner.actionButton.isVisible()) {
            // The panel's user object must be a TaskInfo; any other type makes this cast throw.
            TaskInfo task = (TaskInfo) owner.getUserObject();
            GameProfile gameProfile = ServiceLocator.get().getInstance(GameProfile.class);
            PetAbilityProgress petAbility = gameProfile.player.getAchievement(task.type);
            if(petAbility.isReached()) {
                int levelStep = petAbility.getReward();
                if(task.category == 1) {
                    // Payment, step advance, effects and refresh all happen only if the player can
                    // hold the extra amount; otherwise the reward stays unclaimed.
                    if(gameProfile.player.canAddDiamonds(levelStep)) {
                        gameProfile.player.addDiamonds(levelStep, 2);
                        // The step is advanced only after a successful payment, so the step count
                        // stays in line with the rewards actually paid.
                        petAbility.step++;
                        AnimationDef animationDef = gameProfile.spriteRes.get("diamond_light");
                        Animation<TextureRegion> animation = ServiceLocator.get().getInstance(AnimationCache.class).createAnimation(animationDef);
                        ServiceLocator.get().getInstance(GameController.class).screen.getHud().showAnimation(animation, levelStep);
                        ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
                        // The refresh comes last so that the panel redraws from the
                        // already-advanced step.
                        owner.refresh();
                    }
                }
                else {
                    // Every category other than 1 takes this pink-diamond path, using its own
                    // capacity check, payout call and light animation.
                    if(gameProfile.player.canAddPinkDiamonds(levelStep)) {
                        gameProfile.player.addPinkDiamondSrc(levelStep, 6);
                        petAbility.step++;
                        AnimationDef animationDef = gameProfile.spriteRes.get("diamondp_light");
                        Animation<TextureRegion> animation = ServiceLocator.get().getInstance(AnimationCache.class).createAnimation(animationDef);
                        ServiceLocator.get().getInstance(GameController.class).screen.getHud().showAnimation(animation, levelStep);
                        ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
                        owner.refresh();
                    }
                }
                // This line sits outside both capacity checks, so listeners hear the event even
                // when nothing was paid.
                ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
            }
        }
    }
}
