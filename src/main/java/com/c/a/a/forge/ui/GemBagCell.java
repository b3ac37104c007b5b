/*
 * A grid slot in the gem bag that shows one gem or nothing. GemBagPanel builds the cells once and
 * then calls setData or clearData on each during refresh. The gem is kept as the actor's user
 * object, which the click listener and GemBagPanel.selectGem read back. The icon sits in the table
 * layout, while the star, count badge and level label are free children that layout() places only
 * when they are visible.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.effect.BattleHelper;
import com.game.data.ItemInfo;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

/**
 * 锻造系统所以的cell
 * 
 */
class GemBagCell extends Table implements HitTarget {
    Image icon;

    Image starIcon;
    Image countIcon;
    Label countLabel;
    
    Drawable normalBg;
    Drawable selectedBg;
    boolean selected;

    final GemBagPanel panel;

    public GemBagCell(GemBagPanel panel) {
        this.panel = panel;
        
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();
        
        icon = new Image();
        icon.setVisible(false);
        // The icon fills the only table cell, so the content area is the 64-pixel icon plus 5
        // pixels of padding on each side.
        add(icon).center().size(64);
        pad(5);
        normalBg = UiUtils.wrapDrawable(skin.getDrawable("bag_cell_bg"));
        selectedBg = UiUtils.wrapDrawable(skin.getDrawable("bag_cell_bg2"));

        starIcon = new Image(skin.getDrawable("ic_star_small"), Scaling.fit);
        starIcon.setSize(17, 14);
        // Added with addActor rather than add, so the table layout ignores it and layout() places
        // it by hand; the count badge and label below work the same way.
        addActor(starIcon);
        
        LabelStyle labelStyle = new LabelStyle(assets.getSysSmallFont(), Color.WHITE);
        countIcon = new Image(skin.getDrawable("count1"));
        countIcon.pack();
        addActor(countIcon);
        
        countLabel = new Label("", labelStyle);
        addActor(countLabel);
        
        setBackground(normalBg);
        UiUtils.registerHitTarget(this);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.boundsOf((Actor) this);
    }
    
    public void setData(GameProfile profile, GemInfo gem) {
        Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
        // gem.nameId must have an entry in profile.gemNames, because the icon name is read from
        // it.
        ItemInfo item = profile.gemNames.get(gem.nameId);
        
        // The click listener and GemBagPanel.selectGem find the gem through this user object,
        // matching by identity.
        setUserObject(gem);

        icon.setDrawable(skin.getDrawable(item.icon));
        icon.setVisible(true);
        
        starIcon.setVisible(gem.extraAttrId != 0);

        // The badge shows one less than the attribute count, capped at 9: 1 attribute hides it, 5
        // attributes pick count4 and 12 attributes pick count9.
        int count = gem.getAttrs().size;
        if (count > 1) {
            countIcon.setVisible(true);
            count = Math.min(9, count-1);
            countIcon.setDrawable(skin.getDrawable("count" + count));
        }
        else {
            countIcon.setVisible(false);
        }

        countLabel.setVisible(true);
        // The label has to be shown again here because clearData hides it; pack sizes it to the
        // new text so that layout can centre it.
        countLabel.setText(BattleHelper.getFormattedText("tip_lv_en", gem.statSum));
        countLabel.pack();
        
        // Visibility and sizes have changed, so layout must run again to reposition the overlay
        // children.
        this.invalidateHierarchy();
    }
    
    public void setSelected(boolean flag) {
        // Returning early on an unchanged flag avoids resetting the background for every cell on
        // each selectCell pass.
        if (this.selected == flag) {
            return;
        }
        this.selected = flag;
        setBackground(flag ? selectedBg : normalBg);
    }

    public void clearData() {
        // A null user object marks the cell as empty; clicking it then clears the selection
        // instead of selecting a gem.
        setSelected(false);
        icon.setVisible(false);
        setUserObject(null);
        starIcon.setVisible(false);
        countIcon.setVisible(false);
        countLabel.setVisible(false);
    }

    @Override
    public void layout()
    {
        super.layout();
        
        float parentW = getWidth();
        float parentH = getHeight();

        if (starIcon.isVisible()) {
            float x = 8;
            float y = parentH - starIcon.getHeight() - 10;
                starIcon.setPosition(x, y);
        }
        
        if (countIcon.isVisible()) {
            float x = parentW - countIcon.getWidth() - 3;
            float y = parentH - countIcon.getHeight() - 3;
            countIcon.setPosition(x, y);
        }

        if (countLabel.isVisible()) {
            // Centred horizontally: in a 74-wide cell a 30-wide label lands at x = 22, 4 pixels
            // above the bottom.
            float x = (parentW - countLabel.getWidth())/2;
            float y = 4;
            countLabel.setPosition(x, y);
        }
    }

    @Override
    public boolean handleInput(InputEvent e, int flag)
    {
        // Returns false for every event and flag.
        return false;
    }
}
