/*
 * Builds one row of a gem appraisal list, with a remove icon, a bar widget and a small attribute
 * label laid out left to right. setSlotType switches the row between an ordinary gem row (type 1)
 * and primary or secondary header rows (types 2 and 3); the header rows drop any gem and hide the
 * icon. setGem stores the row's gem and decides whether the remove icon shows.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemAttribute;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.ExpBar;
import com.privodex.game.security.UiUtils;

class GemSlot extends HorizontalGroup {
    ExpBar gemWidget;
    Image removeIcon;
    /**
     * Defaults to 1, the ordinary gem row, which matches the 0.6 label scale set in the
     * constructor.
     */
    int slotType = 1;
    GemAttribute gem;
    Label attrLabel;
    final GemAppraisalDialog owner;

    public GemSlot(GemAppraisalDialog dialog) {
        this.owner = dialog;
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        fill();
        left();
        padLeft(8.0f);
        addActor(this.removeIcon = new Image(assets.getSkin().getDrawable("ic_remove_red")));
        ExpBar bar = new ExpBar(10.0f, 5.0f);
        addActor(this.gemWidget = bar);
        addActor(this.attrLabel = new Label("", assets.getMediumLabelStyle()));
        this.attrLabel.setFontScale(0.6f);
        UiUtils.prepareActor(this);
    }

    public GemAttribute getGem() {
        return this.gem;
    }

    /**
     * Type 1 leaves the remove icon and gem alone, so visibility set by an earlier setGem stays;
     * values other than 1 to 3 only store the type.
     */
    public void setSlotType(int slotType) {
        this.slotType = slotType;
        switch (slotType) {
            case 1:
                this.gemWidget.setBarWidth(30.0f);
                this.attrLabel.setColor(Color.WHITE);
                this.attrLabel.setFontScale(0.6f);
                break;
            case 2:
                this.gemWidget.setBarWidth(10.0f);
                this.attrLabel.setColor(this.owner.cyanColor);
                this.attrLabel.setText(BattleHelper.getLocalizedText("text_gem_primary_attr"));
                this.attrLabel.setFontScale(0.7f);
                this.removeIcon.setVisible(false);
                this.gem = null;
                break;
            case 3:
                this.gemWidget.setBarWidth(10.0f);
                this.attrLabel.setColor(this.owner.orangeColor);
                this.attrLabel.setText(BattleHelper.getLocalizedText("text_gem_secondary_attr"));
                this.attrLabel.setFontScale(0.7f);
                this.removeIcon.setVisible(false);
                this.gem = null;
                break;
        }
        // Bar width and font scale change the row's preferred size, so the parent layouts are
        // invalidated too.
        invalidateHierarchy();
    }

    public void setGem(GemAttribute gem) {
        this.gem = gem;
        // The icon shows only for a non-null gem while the player's clearGem flag is set;
        // setGem(null) always hides it.
        this.removeIcon.setVisible(gem != null && ServiceLocator.get().getInstance(GameProfile.class).player.clearGem);
    }
}
