/*
 * A clickable badge showing a cost icon, a cost label and a caption over one of five backgrounds.
 * All five backgrounds are built once in the constructor, and setActive, setDisabled and the show
 * methods swap between them. LevelUpPressListener reads the active flag to skip press feedback.
 * The menu, back and escape keys open the game menu.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameController;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.HitTarget;

class LevelUpBadge extends Table implements HitTarget {
    final BattleHud screen;
    Image coinIcon;
    Label costLabel;
    Label textLabel;
    /**
     * An active badge gets the gray background and does not shrink when pressed.
     */
    boolean active;
    boolean disabled;
    Drawable grayBg;
    Drawable yellowBg;
    Drawable greenBg;
    Drawable redBg;
    Drawable purpleBg;
    public LevelUpBadge(BattleHud screen) {
        this.screen = screen;
        AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Skin skin = loader.getSkin();

        greenBg = UiUtils.prepare(skin.newDrawable("levelup_green"));
        grayBg = UiUtils.prepare(skin.newDrawable("levelup_gray"));
        redBg = UiUtils.prepare(skin.newDrawable("levelup_red"));
        purpleBg = UiUtils.prepare(skin.newDrawable("levelup_purple"));
        yellowBg = UiUtils.prepare(skin.newDrawable("levelup_yellow"));

        setBackground(greenBg);

        HorizontalGroup group = new HorizontalGroup();
        group.space(2f);

        group.addActor(coinIcon = new Image(skin.getDrawable("coin15"), Scaling.fit));
        group.addActor(costLabel = new Label("1000", new Label.LabelStyle(loader.getSysSmallFont(), Color.WHITE)));

        add(group).center();
        row();
        // The caption cell is fixed at 70 units wide and centers its text.
        add(textLabel = new Label("", new Label.LabelStyle(loader.getSysSmallFont(), Color.WHITE))).width(70f);
        textLabel.setAlignment(Align.center);
        textLabel.setFontScale(0.9f);

        addListener(new LevelUpPressListener(this));

        UiUtils.registerTarget(this);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getBounds((Actor) this);
    }

    public void setIcon(Drawable icon) {
        coinIcon.setDrawable(icon);
    }

    public void setCost(String text) {
        costLabel.setText(text);
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        // Setting disabled shows red at once. Clearing it leaves the current background until
        // setActive or a show method runs.
        if (disabled) {
            setBackground(redBg);
        }
    }

    @Override
    public boolean handleInput(InputEvent event, int keycode) {
        switch (keycode) {
            case Input.Keys.MENU:
            case Input.Keys.BACK:
            case Input.Keys.ESCAPE:
                ServiceLocator.injector().getInstance(GameController.class).screen.getUi().getMenu().open();
                return true;
        }
        return false;
    }

    public void setText(String text) {
        textLabel.setText(text);
    }

    public void setActive(boolean value) {
        active = value;
        // Active gives gray even when disabled is set. Inactive gives red when disabled is set,
        // and green otherwise.
        setBackground(active ? grayBg : disabled ? redBg : greenBg);
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Neither show method changes active or disabled, so the next setActive call replaces this
     * background.
     */
    public void showPurpleBackground() {
        setBackground(purpleBg);
    }

    public void showYellowBackground() {
        setBackground(yellowBg);
    }
}
