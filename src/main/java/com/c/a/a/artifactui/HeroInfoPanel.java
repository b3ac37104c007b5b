/*
 * Clickable panel that pairs a HeroAvatar with a flag icon and a name label. showHero looks up a
 * hero by id in GameProfile.pets and shows the avatar drawable named by its current level's
 * resource entry, hiding the image when the hero or its level is missing. The looked-up hero is
 * kept for getHero. The panel registers itself with UiUtils as a HitTarget, reports its stage
 * bounds and ignores key input.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ResInfo;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

public class HeroInfoPanel extends Table implements HitTarget { 
	HeroAvatar avatar;
	Label nameLabel;
	HeroConfig hero;
	
	public HeroInfoPanel(String monsterTypeNameText) {
        AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
        
		setBackground(UiUtils.wrapDrawable(skin.newDrawable("hero_info_bg")));
		
		add(avatar = new HeroAvatar(this)).center().pad(15).size(90);
		
		Table monsterTypeContainer = new Table();
		monsterTypeContainer.setBackground(UiUtils.wrapDrawable(skin.newDrawable("hpdmg_bg")));
		monsterTypeContainer.add(new Image(skin.getDrawable("icon_flag"))).padLeft(20);		
		monsterTypeContainer.add(nameLabel = new Label(monsterTypeNameText, assets.getMediumLabelStyle())).width(100);
		nameLabel.setAlignment(Align.left);
		nameLabel.setFontScale(0.8f);
		
		add(monsterTypeContainer).expand().fill().pad(15,5,15,20);
		
		// Scale changes made by PressScaleListener only show up when drawing if transform is
		// enabled on this Table.
		this.setTransform(true);
		this.addListener(new PressScaleListener(this));
		
		UiUtils.registerTarget(this);
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.getStageBounds(this);
	}
	
	public void showHero(int pid) {
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
		// hero is stored even when the lookup returns null, so getHero then returns null for an
		// unknown id.
		hero = profile.pets.get(pid);
		if(hero != null) {
	        AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
			Skin skin = assets.getSkin();
			
			HeroLevel curHeroLevel = hero.getCurrentLevel();
			if(curHeroLevel != null) {
				// The level's rangeDamage value is used as the key into resConfig, and the entry
				// found there names the avatar drawable.
				ResInfo resInfo = profile.resConfig.get(curHeroLevel.rangeDamage);
				avatar.setAvatarVisible(true);
				avatar.setAvatarDrawable(skin.getDrawable(resInfo.avatar));
			} else {
				avatar.setAvatarVisible(false);
			}
		} else {
			avatar.setAvatarVisible(false);
		}
	}
	
	@Override
	public boolean handleInput(InputEvent event, int keyCode) {
		return false;
	}

	public HeroConfig getHero() {
		return hero;
	}
}
