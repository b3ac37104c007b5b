/*
 * Builds a clickable avatar tile: a table on the oppp background holding a 90-pixel container,
 * padded 15, with an 80-pixel avatar image scaled to fit and centred on its own backdrop. The card
 * reports its actor bounds as a hit target. setSelected stores the flag and grays the image when
 * the card is not selected. handleInput always returns false, so the card takes no key input.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ScaledImage;

public class AvatarCard extends Table implements HitTarget {
    Container<ScaledImage> avatarContainer;
    boolean selected;

    public AvatarCard() {
        Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
        setBackground(UiUtils.toBackground(skin.getDrawable("oppp")));
        avatarContainer = new Container<>(new ScaledImage(skin.getDrawable("avatar_nana"),
                Scaling.fit)).size(80).center();
        avatarContainer.setBackground(UiUtils.toBackground(skin.newDrawable("bg_road_avatar_bg")));
        add(avatarContainer).size(90).pad(15);
        BattleHelper.addClickListener(this);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.boundsOf((Actor) this);
    }

    public void setSelected(boolean flag) {
        selected = flag;
        // Graying is the inverse of the flag, so an unselected card shows a gray avatar and a
        // selected one shows it in full color.
        avatarContainer.getActor().setGrayed(!flag);
    }

    @Override
    public boolean handleInput(InputEvent event, int keyCode) {
        return false;
    }

}
