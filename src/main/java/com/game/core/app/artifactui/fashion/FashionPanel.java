/*
 * Lays out the dress screen: a fixed-width column with the character preview above the owned-dress
 * list, next to a grid of item cards. selectedItem holds the item being previewed, and selectItem
 * keeps the preview and the grid highlight in step with it. refresh passes a profile change on to
 * the slot list, the grid and the preview.
 */
package com.game.core.app.artifactui.fashion;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.game.data.GemInfo;
import com.c.a.a.dialog.MainDialog;

public class FashionPanel extends Table {

    public FashionPanel(MainDialog context) {
        this.context = context;
        buildLayout();
    }

    private void buildLayout() {
        this.padTop(2);
        this.defaults().space(6);

        Table right = new Table();
        right.defaults().space(6).expandX().fillX();
        right.add(preview = new DressPreview(this)).height(271);
        right.row();
        right.add(slotPanel = new AccessoryPanel(this)).expand().fill();
        // The column is 275 wide; inside it the preview takes 271 in height and the accessory
        // panel gets the rest.
        this.add(right).width(275).expandY().fillY();
        this.add(itemGrid = new ItemGrid(this)).expand().fill();
    }

    public void clearSelection() {
        // Does nothing when no item is selected.
        if (this.selectedItem != null) {
            this.selectedItem = null;
            this.preview.refresh();
        }

    }

    public void selectItem(GemInfo item) {
        // Compares references, so selecting the same item again does nothing. Passing null returns
        // the preview to the worn look and removes every highlight, because no card's item equals
        // null.
        if (this.selectedItem != item) {
            selectedItem = item;
            if (item != null) {
                this.preview.showItem(item);
            }
            else {
                this.preview.refresh();
            }
            this.itemGrid.highlightItem(item);
        }
    }

    public void refresh() {
        this.slotPanel.refresh();
        this.itemGrid.refresh();
        this.preview.clearPreview();
    }

    public MainDialog getContext() {
        return context;
    }

    MainDialog context;
    DressPreview preview;
    AccessoryPanel slotPanel;
    ItemGrid itemGrid;
    GemInfo selectedItem;
}
