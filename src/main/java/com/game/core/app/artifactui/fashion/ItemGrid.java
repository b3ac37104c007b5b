/*
 * Builds a vertically scrolling two-column grid with one ItemCard for each dress in the profile,
 * all sharing one ItemClickListener. refresh updates every card's button state, and highlightItem
 * highlights cards whose item is the same object as the argument and clears the rest; both walk
 * the grid's cells.
 */
package com.game.core.app.artifactui.fashion;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.GemInfo;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

public class ItemGrid extends Table {

    public ItemGrid(FashionPanel panel) {
        this.owner = panel;
        build();
    }

    private void build() {
        Skin skin = ServiceLocator.current().getInstance(AssetLoader.class).getSkin();
        GameProfile profile = ServiceLocator.current().getInstance(GameProfile.class);
        this.setBackground(UiUtils.wrapDrawable(skin.newDrawable("bg1")));
        this.defaults().space(5);

        grid = new Table();
        grid.pad(8);
        grid.top();
        grid.defaults().expandX().fillX().height(250).space(10);

        int index = 0;
        // Cards appear in the iteration order of getAll().values().
        for( final GemInfo item : profile.dresses.getAll().values() ) {
            // A new row starts before each even index after 0, so five dresses give rows {0, 1},
            // {2, 3} and {4}.
            if( index != 0 && (index % 2) == 0 ) {
                grid.row();
            }
            ItemCard card = new ItemCard(item);
            // cardListener is set by a field initializer, so it already exists when the
            // constructor calls build.
            card.addListener(cardListener);
            grid.add(card);
            ++ index;
        }

        scroll = new ScrollPane(grid);
        scroll.setScrollingDisabled(true, false);
        this.add(scroll).expand().fill();
    }

    public void refresh() {
        Array<Cell> cells = grid.getCells();
        for( int i = 0 ; i < cells.size ; ++i ) {
            // Only ItemCards are added to grid, which keeps this cast valid.
            ItemCard card = (ItemCard) cells.get(i).getActor();
            card.refresh();
        }
    }

    public void highlightItem(GemInfo item) {
        Array<Cell> cells = grid.getCells();
        for( int i = 0 ; i < cells.size ; ++i ) {
            ItemCard card = (ItemCard) cells.get(i).getActor();
            // Compares by identity; null clears every highlight.
            card.setHighlighted(card.item == item);
        }
    }

    ClickListener cardListener = new ItemClickListener(this);
    FashionPanel owner;
    Table grid;
    ScrollPane scroll;
}
