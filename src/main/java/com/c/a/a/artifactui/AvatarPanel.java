/*
 * Shows a hero portrait on a skinned background, with a glow image behind it that marks the
 * selected state, and it can draw itself through a grayscale shader. The constructor builds the
 * background, the glow and the portrait, then registers the panel as a hit target. setSelected
 * toggles both the glow and the flag that click listeners read. Owners set the grayscale field
 * directly, and draw reads it on every frame. The menu, back and escape keys open the game menu.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameController;
import com.privodex.game.security.UiUtils;
import com.privodex.game.shader.ShaderLib;
import com.privodex.game.widget.HitTarget;

class AvatarPanel extends Table implements HitTarget {
    final BattleHud screen;
    Image avatarImage;
    Image glowImage;
    boolean selected;
    boolean grayscale;

    public AvatarPanel(BattleHud screen) {
        this.screen = screen;
        AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Skin skin = loader.getSkin();

        Drawable bg = skin.newDrawable("pb_avatar_bg");
        setBackground(UiUtils.prepare(bg));

        // The glow is added with addActor instead of a table cell, so layout ignores it. Its
        // 120x120 size, centered origin and (-20,-27) offset let it spin in place behind the
        // portrait, making one full turn every 8 seconds.
        glowImage = new Image(loader.getSkin().getDrawable("shine_bg"), Scaling.fit);
        glowImage.setSize(120, 120);
        glowImage.setOrigin(glowImage.getWidth() / 2f, glowImage.getHeight() / 2f);
        glowImage.setPosition(-20, -27);
        glowImage.addAction(Actions.forever(Actions.rotateBy(-360, 8)));
        addActor(glowImage);

        avatarImage = new Image(skin.getDrawable("avatar_player"), Scaling.fit);
        add(avatarImage).expand().center().pad(2f);

        UiUtils.registerTarget(this);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getBounds((Actor) this);
    }

    public void setAvatar(Drawable image) {
        // A null image only hides the portrait. The old drawable stays set but is not drawn until
        // the next non-null call replaces it and makes it visible.
        if (image==null) {
            avatarImage.setVisible(false);
            return;
        }
        avatarImage.setVisible(true);
        avatarImage.setDrawable(image);
    }

    public void setSelected(boolean value) {
        glowImage.setVisible(value);
        selected = value;
    }

    @Override
    public boolean handleInput(InputEvent event, int keycode) {
        // Only menu, back and escape count as handled. Every other key returns false.
        switch (keycode) {
            case Input.Keys.MENU:
            case Input.Keys.BACK:
            case Input.Keys.ESCAPE:
                ServiceLocator.injector().getInstance(GameController.class).screen.getUi().getMenu().open();
                return true;
        }
        return false;
    }

    public void setBackdrop(Drawable drawable) {
        setBackground(drawable);
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The shader is set before this panel and its children draw, and reset to null afterwards,
        // so later batch draws go back to the default shader.
        if (grayscale) {
            batch.setShader(ShaderLib.grayscale);
            super.draw(batch, parentAlpha);
            batch.setShader(null);
        } else {
            super.draw(batch, parentAlpha);
        }
    }
}
