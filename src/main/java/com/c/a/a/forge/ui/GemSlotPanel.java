/*
 * A horizontally scrolling strip of slot views: an optional leading empty slot when unlock state
 * 16 is set, then one view per qualifying store entry. build makes 12 views up front. refresh
 * reuses them in order, appends new views when it needs more and hides any that are left over. All
 * views share one GemSlotClickListener.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.HeroConfig;
import com.game.data.StoreItem;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;

public class GemSlotPanel extends Table {
    Table slotTable;
    ForgePanel host;
    ClickListener clickListener = new GemSlotClickListener(this);
    
    public GemSlotPanel(ForgePanel forge) {
        host = forge;
        build();
    }

    private void build()
    {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        setBackground(UiUtils.wrapDrawable(assets.getSkin().newDrawable("bg1")));

        slotTable = new Table();
        slotTable.pad(7, 10, 7, 10).left();
        // Each slot is 100 by 100, with 8 pixels between slots.
        slotTable.defaults().space(8).size(100);
        
        ScrollPane scrollPane = new ScrollPane(slotTable);
        // Only horizontal scrolling is allowed; vertical scrolling is disabled.
        scrollPane.setScrollingDisabled(false, true);

        int cellCount = 12;
        for (int i=0; i<cellCount; i++) {
            GemSlotView slot = new GemSlotView();
            slot.addListener(clickListener);
            slotTable.add(slot);
        }

        add(scrollPane).expand().fill();
    }

    public void refresh() {
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        IntMap<ObfuscatedInt> actived = profile.player.dragonLevels;
        
        Array<StoreItem> items = profile.stores.getAll();
        Array<Cell> slots = slotTable.getCells();
        
        int cellIndex = 0;
        
        // 功能16开启时占用第一个格子
        if (profile.player.hasUnlockState(16)) {
            GemSlotView current = (GemSlotView)slots.get(0).getActor();
            current.setVisible(true);
            current.showEmpty();
            ++cellIndex;
        }

        // Walks the store items from last to first, so the slots appear in reverse store order. An
        // item qualifies when its category is 3, its parami1 is a key in dragonLevels and the pet
        // it names has levels.
        for (int i=items.size-1; i>=0; --i) {
            StoreItem item = items.get(i);
            if (item.category != 3) {
                continue;
            }
            if (!actived.containsKey(item.parami1)) {
                continue;
            }
            HeroConfig pet = profile.pets.get(item.parami1);
            if (!pet.hasLevels()) {
                continue;
            }
            // Existing views are reused in order; once they run out, each new view gets the shared
            // listener and is appended to the table.
            if (cellIndex < slots.size) {
                GemSlotView current = (GemSlotView)slots.get(cellIndex).getActor();
                current.setVisible(true);
                current.showGem(pet);
            }
            else {
                GemSlotView slot = new GemSlotView();
                slot.addListener(clickListener);
                slotTable.add(slot);
                slot.showGem(pet);
            }
            ++cellIndex;
        }

        // Example: with 12 views, state 16 set and 4 qualifying items, views 0 to 4 are shown and
        // views 5 to 11 are hidden.
        for (int i=cellIndex; i<slots.size; ++i) {
            GemSlotView slot = (GemSlotView)slots.get(i).getActor();
            slot.setVisible(false);
        }
    }
}
