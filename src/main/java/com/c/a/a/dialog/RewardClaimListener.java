/*
 * Handles both clicks of RewardClaimDialog. The first click starts the claim timer, disables the
 * button and opens the rating flow. A later click on the re-enabled button hides the dialog; if
 * player.rate5 is still false, it also sets that flag and grants the reward with effects, a sound
 * and two event posts. Clicks while the button is disabled do nothing.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.data.AnimationDef;

class RewardClaimListener extends ClickListener {
	final RewardClaimDialog dialog;

	RewardClaimListener(RewardClaimDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (!dialog.claimStarted) {
			dialog.claimStarted = true;
			dialog.claimTimer = 0;
			dialog.claimButton.setDisabled(true);
			dialog.screen.getGameApp().getAppContext().rateApp();
		} else if (!dialog.claimButton.isDisabled()) {
			dialog.hide();
			GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
			if(!profile.player.rate5) {
				// The flag is set before granting, so any later claim finds it true and grants
				// nothing.
				profile.player.rate5 = true;

				/// 添加钻石
				profile.player.addDiamonds(20, 2);
				/// 添加宝石碎片
				profile.player.setItemCount(5002, 5);

				// 钻石特效
				AnimationDef def = profile.spriteRes.get("diamond_light");
				Animation<TextureRegion> animation = ServiceLocator.get().getInstance(AnimationCache.class).createAnimation(def);
				dialog.screen.getGameApp().getHud().showAnimation(animation, 20);

				// 碎片特效
				Animation<TextureRegion> fragmentAnim = ServiceLocator.get().getInstance(AnimationCache.class).getAnimation("fragment_park");
				dialog.screen.getGameApp().getHud().showAnimation(fragmentAnim, 5);

				/// 播放音效
				ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");

				ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
				ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
			}
		}
	}
}
