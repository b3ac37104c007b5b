/*
 * Draws one forge slot as a padded background, a centred gem icon and a small level label. The
 * background switches between a normal and a selected drawable. setGem fills the icon and label
 * from the profile's gem name table, or clears them. setLocked hides both and loads a lock sprite
 * once, which draw then paints centred on top. The owning slot group reads the locked flag and the
 * two background fields directly when it sets highlights.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemInfo;
import com.game.data.ItemInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

class GemCell extends Table implements HitTarget {
    final GemSlotGroup owner;

    Drawable selectedBackground;
    Drawable normalBackground;

    Image iconImage;
    Label levelLabel;

    GemInfo gem;
    
    boolean locked;
    Sprite lockIcon;

    public GemCell(GemSlotGroup owner_) {
        owner = owner_;
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();

        // Both backgrounds get 4-pixel insets on every side, so the icon keeps the same padding
        // whichever one is shown.
        normalBackground = skin.newDrawable("slot_forging");
        normalBackground.setTopHeight(4f);
        normalBackground.setBottomHeight(4f);
        normalBackground.setLeftWidth(4f);
        normalBackground.setRightWidth(4f);

        selectedBackground = skin.newDrawable("bag_cell_bg2");
        selectedBackground.setTopHeight(4f);
        selectedBackground.setBottomHeight(4f);
        selectedBackground.setLeftWidth(4f);
        selectedBackground.setRightWidth(4f);

        setBackground(normalBackground);

        add(iconImage = new Image()).center();

        levelLabel = new Label("", assets.getMediumLabelStyle());
        levelLabel.setFontScale(0.6f);
        // The label is added as a free actor rather than a table cell, so layout() can pin it to
        // the bottom edge without moving the icon's cell.
        addActor(levelLabel);

        UiUtils.register(this);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getBounds((Actor) this);
    }

    public void setGem(GemInfo info) {
        gem = info;
        // A null gem also restores the normal background, which drops any selection highlight on
        // the cell.
        if(null == info) {
            iconImage.setVisible(false);
            levelLabel.setVisible(false);
            setBackground(normalBackground);
        } else {
            GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
            ItemInfo cfg = profile.gemNames.get(info.nameId);
            Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
            iconImage.setDrawable(skin.getDrawable(cfg.icon));
            iconImage.setVisible(true);

            // The label shows statSum formatted through the tip_lv_en pattern. pack resizes the
            // label so that layout() can centre it by its width.
            levelLabel.setText(BattleHelper.getFormattedText("tip_lv_en", new Object[]{Integer.valueOf(info.statSum)}));
            levelLabel.pack();
            levelLabel.setVisible(true);
        }
    }

    /**
     * Passing false only clears the flag. The icon and label stay hidden until setGem runs again,
     * which is why refreshSlots calls setGem right after setLocked(false). The lock sprite is
     * created on first use and kept afterwards.
     */
    public void setLocked(boolean locked_) {
        locked = locked_;
        if(locked) {
            if(null == lockIcon) {
                lockIcon =ServiceLocator.get().getInstance(AssetLoader.class).getSkin().getSprite("icon_lock");
                lockIcon.setSize(26f,34f);
            }
            iconImage.setVisible(false);
            levelLabel.setVisible(false);
        }
    }

    @Override
    public boolean handleInput(InputEvent input, int actionId) {
        return false;
    }

    public GemInfo getGem() {
        return gem;
    }

    @Override
    public void layout() {
        super.layout();
        // Centres the label horizontally, 2 pixels above the bottom edge. For example, a 60-wide
        // cell with a 20-wide label puts the label at x = 20.
        levelLabel.setPosition((this.getWidth() - levelLabel.getWidth()) / 2.0F, 2.0F);
    }

    public void setSelected(boolean value) {
        setBackground(value ? selectedBackground : normalBackground);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The sprite is drawn after the table contents so that the lock lies on top. With its
        // 26x34 size in a 60x60 cell at (0,0), it is placed at (17, 13).
        if(null != lockIcon && locked) {
            lockIcon.setPosition(getX() + (getWidth() - lockIcon.getWidth() ) / 2f, getY() + (getHeight() - lockIcon.getHeight() ) / 2f);
            lockIcon.draw(batch, parentAlpha);
        }
    }

}
