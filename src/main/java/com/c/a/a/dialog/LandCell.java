/*
 * Builds one land cell: a 50 px stack of the land icon with a mask image over it, and below that a
 * row of small stars that starts with one star. LandPanel places the cells and drives them from
 * refreshLands through setStarCount, setSelected and setHighlighted. Selecting grays the icon,
 * hides the stars and clears the highlight, while highlighting only toggles the mask. The mask
 * stays visible from construction until setHighlighted(false) or setSelected(true) runs.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.game.data.LandInfo;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ScaledImage;

class LandCell extends Table {
    boolean selected;
    boolean highlighted;
    LandInfo land;
    HorizontalGroup starRow;
    ScaledImage icon;
    Image mask;
    final BattleBuffDialog screen;

    public LandCell(final BattleBuffDialog screen, final LandInfo land) {
        this.screen = screen;
        this.land = land;
        this.add(new Stack(this.icon = new ScaledImage(screen.skin.getDrawable(land.icon), Scaling.fit), this.mask = new Image(screen.skin.getDrawable("ic_battle_buff_mask")))).size(50.0f);
        this.row();
        this.starRow = new HorizontalGroup();
        this.starRow.space(4.0f);
        this.starRow.addActor(new Image(screen.skin.getDrawable("ic_star_small")));
        this.add(this.starRow).expandX().center().padTop(5.0f);
        UiUtils.prepare(this);
    }

    // Only adds stars until the row holds the requested count; existing stars are never removed.
    public void setStarCount(final int n) {
        // i and n2 start equal and advance together, so the first test always holds and the loop
        // ends when i reaches n; e.g. a row of one star with n = 3 adds two stars, and n = 0 adds
        // none.
        for (int n2 = this.starRow.getChildren().size, i = n2; i <= n2 && i < n; ++i, ++n2) {
            this.starRow.addActor(new Image(this.screen.skin.getDrawable("ic_star_small")));
        }
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
        // Stars are hidden rather than removed, so the count built up by setStarCount survives
        // toggling.
        this.starRow.setVisible(!selected);
        this.icon.setGrayed(selected);
        if (selected) {
            this.setHighlighted(false);
        }
    }

    public void setHighlighted(final boolean highlighted) {
        this.highlighted = highlighted;
        this.mask.setVisible(this.highlighted);
    }
}
