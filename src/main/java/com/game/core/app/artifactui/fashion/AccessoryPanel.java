/*
 * Builds the list of the player's owned dresses: a localized hint, a vertically scrolling column
 * of five slot cells, and a help button placed over the panel. refresh reads the owned dress ids
 * from GameProfile, binds them to slot cells in order and hides the cells that get no id. Every
 * slot shares one SlotItemListener, and the help button's listener reaches the owning FashionPanel
 * through the panel field.
 */
package com.game.core.app.artifactui.fashion;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.GemInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.ImageWidget;
import com.privodex.game.security.UiUtils;

public class AccessoryPanel extends Table {

    public AccessoryPanel(FashionPanel panel) {
        this.panel = panel;
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader loader = ServiceLocator.current().getInstance(AssetLoader.class);
        Skin skin = loader.getSkin();
        this.setBackground(UiUtils.wrapDrawable(skin.newDrawable("bg2")));

        // 提示
        Label tip = new Label(BattleHelper.getLocalizedText("tip_fashion_add"),
                loader.getMediumLabelStyle());
        this.add(tip).expandX().center().height(34);
        tip.setFontScale(0.8f);
        tip.setAlignment(Align.center);
        this.row();

        slotTable = new Table();
        slotTable.defaults().expandX().fillX().height(45).space(4);
        slotTable.pad(10, 6, 10, 6);
        slotTable.top();
        // Exactly five cells are made here and refresh never adds more, so owned ids past the
        // fifth are not shown.
        for (int i = 0; i < 5; ++i) {
            SlotCell slot = new SlotCell(this);
            // slotListener is set by a field initializer, which runs before the constructor body
            // calls buildLayout, so it is not null here.
            slot.addListener(slotListener);
            slotTable.add(slot);
            slotTable.row();
        }
        // 插槽
        this.add(scroll = new ScrollPane(slotTable)).expand().fill();
        // Horizontal scrolling is turned off; vertical scrolling stays on.
        scroll.setScrollingDisabled(true, false);

        // 帮助按钮
        helpButton = new ImageWidget(skin.getDrawable("ic_help"));
        helpButton.pack();
        // Added with addActor, the help button sits outside the table layout at a fixed offset
        // from the panel origin.
        helpButton.setPosition(15, 240);
        helpButton.addListener(new HelpClickListener(this));
        this.addActor(helpButton);
    }

    public void refresh() {
        final GameProfile profile = ServiceLocator.current().getInstance(GameProfile.class);
        IntArray dresses = profile.player.dresses;
        Array<Cell> cells = slotTable.getCells();
        for (int i = 0; i < dresses.size; ++i) {
            // Example: with seven ids, indices 5 and 6 fail this check and are skipped; with three
            // ids, cells 0 to 2 are bound and shown.
            if( i < cells.size ) {
                SlotCell slot = (SlotCell) cells.get(i).getActor();
                int dressId = dresses.get(i);
                // Looks up the dress definition by id; bind then reads its thumb and attrName.
                GemInfo info = profile.dresses.get(dressId);

                slot.setVisible(true);
                slot.bind(info);
            }
        }

        // 隐藏多余
        for( int i = dresses.size ; i < cells.size ; ++i ) {
            cells.get(i).getActor().setVisible(false);
        }
    }

    ClickListener slotListener = new SlotItemListener(this);

    FashionPanel panel;
    Image helpButton;
    Table slotTable;
    ScrollPane scroll;
}
