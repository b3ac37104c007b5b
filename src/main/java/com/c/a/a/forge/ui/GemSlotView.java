/*
 * Shows an avatar tile with a small gem badge: a 63-pixel avatar above a name label, plus a 30x30
 * framed gem icon that floats over the avatar's corner. Three show methods fill it from different
 * parts of the profile. showGem uses a given hero config and its pet gem, showEmpty uses the
 * swordsman level and the swordsman gem, and showTemplate uses the player's hero level and the
 * hero gem. Each one picks the avatar drawable through resConfig, then shows the gem's icon and
 * localized name, or hides both when no gem is set.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemInfo;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.HeroLevelInfo;
import com.game.data.ItemInfo;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

public class GemSlotView extends Table implements HitTarget {
    /**
     * Holds the last config passed to showGem. showEmpty sets it to null, and showTemplate leaves
     * it unchanged.
     */
    HeroConfig gem;

    Image gemIcon;

    Container<Image> gemContainer;

    Image avatarImage;

    Label levelLabel;

    /**
     * These two flags record which show method ran last. showTemplate sets showingResult,
     * showEmpty sets showingEmpty, and showGem clears both.
     */
    boolean showingResult;
    boolean showingEmpty;

    public GemSlotView() {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();

        showingResult = false;
        showingEmpty = false;
        // The ruby drawable is only the initial image; every show method either replaces it or
        // hides the icon.
        gemIcon = new Image(skin.getDrawable("ic_gem_ruby"), Scaling.fit);
        gemContainer = new Container<>(gemIcon);
        gemContainer.center();
        gemContainer.setSize(30f, 30f);
        gemContainer.setBackground(skin.newDrawable("gem_equipped"));

        avatarImage = new Image(skin.getDrawable("avatar_red_big"), Scaling.fit);
        add(avatarImage).size(63.0f).pad(4f);

        row();

        add(levelLabel = new Label("", assets.getMediumLabelStyle())).center().pad(3f);
        levelLabel.setFontScale(0.6f);

        // The badge is added outside the table's cells so that it can overlap the avatar. Its
        // position is set in layout() rather than by the table.
        addActor(gemContainer);

        UiUtils.register(this);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getBounds((Actor) this);
    }

    public void setAvatar(Drawable drawable) {
        avatarImage.setDrawable(drawable);
    }

    public void showGem(HeroConfig char_) {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();
        GameProfile gameProfile = ServiceLocator.get().getInstance(GameProfile.class);
        this.showingResult = false;
        this.showingEmpty = false;
        this.gem = char_;
        HeroLevel level = char_.getCurrentLevel();

        // When getCurrentLevel returns null, the first configured level is used instead. That
        // level's rangeDamage value then serves as the resConfig key for the avatar.
        if (null == level) {
            level = char_.levels.get(0);
        }

        ResInfo res = gameProfile.resConfig.get(level.rangeDamage);
        avatarImage.setDrawable(skin.getDrawable(res.avatar));

        // The pet gem is looked up by monsterId. A null result hides both the icon and the label.
        GemInfo data = gameProfile.player.gemForge.getPetGem(char_.monsterId);

        if (null == data) {
            gemIcon.setVisible(false);
            levelLabel.setVisible(false);
        } else {
            ItemInfo itemInfo = gameProfile.gemNames.get(data.nameId);
            gemIcon.setVisible(true);
            gemIcon.setDrawable(skin.getDrawable(itemInfo.icon));
            levelLabel.setVisible(true);
            levelLabel.setText(BattleHelper.getLocalizedText(itemInfo.name));
        }
    }

    @Override
    public boolean handleInput(InputEvent input, int actionId) {
        return false;
    }

    public HeroConfig getGem() {
        return gem;
    }

    public void showEmpty() {
        this.gem = null;
        this.showingResult = false;
        this.showingEmpty = true;

        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();

        GameProfile gameProfile = ServiceLocator.get().getInstance(GameProfile.class);
        // The swordsman's level is resolved through findById. The rid of the resulting entry
        // selects the avatar resource.
        HeroLevelInfo levelInfo = gameProfile.getSwordmanConfig().findById(gameProfile.player.swordman.getLevel());

        ResInfo res = gameProfile.resConfig.get(levelInfo.rid);
        avatarImage.setDrawable(skin.getDrawable(res.avatar));

        GemInfo data = gameProfile.player.gemForge.getSwordmanGem();

        if (null == data) {
            gemIcon.setVisible(false);
            levelLabel.setVisible(false);
        } else {
            ItemInfo itemInfo = gameProfile.gemNames.get(data.nameId);
            gemIcon.setVisible(true);
            gemIcon.setDrawable(skin.getDrawable(itemInfo.icon));
            levelLabel.setVisible(true);
            levelLabel.setText(BattleHelper.getLocalizedText(itemInfo.name));
        }

    }

    public void showTemplate() {
        this.showingResult = true;
        this.showingEmpty = false;

        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();
        GameProfile gameProfile = ServiceLocator.get().getInstance(GameProfile.class);
        // The player's hero level indexes heroConfig. The resId of the resulting PetLevel selects
        // the avatar resource.
        PetLevel petLevel = gameProfile.heroConfig.get(gameProfile.player.getHeroLevel());
        ResInfo res = gameProfile.resConfig.get(petLevel.resId);
        avatarImage.setDrawable(skin.getDrawable(res.avatar));

        GemInfo data = gameProfile.player.gemForge.getHeroGem();

        if (null == data) {
            gemIcon.setVisible(false);
            levelLabel.setVisible(false);
        } else {
            ItemInfo itemInfo = gameProfile.gemNames.get(data.nameId);
            gemIcon.setVisible(true);
            gemIcon.setDrawable(skin.getDrawable(itemInfo.icon));
            levelLabel.setVisible(true);
            levelLabel.setText(BattleHelper.getLocalizedText(itemInfo.name));
        }
    }

    @Override
    public void layout() {
        super.layout();
        float ax = avatarImage.getX();
        float ay = avatarImage.getY();
        // Places the badge at the avatar's bottom-left corner, 4 pixels lower. This must run after
        // super.layout() so that the avatar's position is current. For example, an avatar at (4,
        // 30) puts the badge at (4, 26).
        gemContainer.setPosition(ax, ay - 4f);
    }
}
