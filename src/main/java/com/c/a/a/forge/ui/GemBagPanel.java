/*
 * Shows the player's gems in a scrolling grid, highest score first. build creates one GemBagCell
 * per grid slot up front, and all of them share one click listener. refresh copies the forge's
 * gems into a reused array, sorts it and fills the cells in order, clearing the rest. Selection is
 * only visual: selectCell sets each cell's background flag, and selectGem finds the cell that
 * holds a given gem.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemForge;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.privodex.game.security.UiUtils;

import java.util.Comparator;

/**
 * 龙鳞背包面板，按照 score 从高到低的顺序排列。
 */
public class GemBagPanel extends Table {
    ForgePanel host;
    ScrollPane scrollPane;
    ActorGrid grid;
    Array<GemInfo> gems = new Array<>(); // 转换a map to array的临时变量

    Comparator<GemInfo> comparator = new GemBagComparator(this);
    ClickListener cellListener = new GemBagClickListener(this);
    Label title;

    public GemBagPanel(ForgePanel forge) {
        host = forge;
        build();
    }

    private void build() {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        setBackground(UiUtils.wrapDrawable(assets.getSkin().newDrawable("bg2")));

        title = new Label(BattleHelper.getLocalizedText("text_gem_inventory"),
                assets.getMediumLabelStyle());
        add(title).center().height(35);
        title.setFontScale(0.8f);
        row();

        grid = new ActorGrid(6, 6, true);
        grid.setSpacing(5, 5);
        Table table = new Table();
        table.add(grid).expandX().fillX().height(600);

        scrollPane = new ScrollPane(table);
        add(scrollPane).fill().expand().pad(8);

        // The number of cells is fixed here; refresh never adds cells, so gems beyond this count
        // are not shown.
        int maxCount = grid.getCellCount();
        for (int i=0; i<maxCount; i++) {
            GemBagCell cell = new GemBagCell(this);
            cell.addListener(cellListener);
            grid.addActor(cell);
        }
    }

    public void refresh() {
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        GemForge forge = profile.player.gemForge;
        
        // 把龙鳞排序下
        gems.clear();
        for (GemInfo gem : forge.getGems().values()) {
            gems.add(gem);
        }
        gems.sort(comparator);

        // 显示
        SnapshotArray<Actor> children = grid.getChildren();
        // Example: with 3 gems, cells 0 to 2 receive data and the loop below clears every later
        // cell; if there are more gems than cells, the lowest-scoring extras are skipped.
        for (int i=0; i<gems.size; ++i) {
            GemInfo gem = gems.get(i);
            if (i<children.size) {
                GemBagCell cell = (GemBagCell)children.get(i);
                cell.setData(profile, gem);
            }
        }
        
        // 清理多余的cell
        for (int i=gems.size; i<children.size; ++i) {
            GemBagCell cell = (GemBagCell)children.get(i);
            cell.clearData();
        }
    }

    /**
     * Matches by identity against each cell's user object. A gem that no cell holds leaves the
     * current selection unchanged, while null deselects all cells.
     */
    public void selectGem(GemInfo gem) {
        if (gem != null) {
            SnapshotArray<Actor> children = grid.getChildren();
            for (int i=0; i<children.size; ++i) {
                GemBagCell cell = (GemBagCell)children.get(i);
                if (cell.getUserObject() == gem) {
                    selectCell(cell);
                    return;
                }
            }
        }
        else {
            selectCell(null);
        }
    }

    public void selectCell(GemBagCell target) {
        SnapshotArray<Actor> children = grid.getChildren();
        for (int i=0; i<children.size; ++i) {
            GemBagCell cell = (GemBagCell)children.get(i);
            // Passing null deselects every cell, since no cell equals null.
            cell.setSelected(cell == target);
        }
    }
}
