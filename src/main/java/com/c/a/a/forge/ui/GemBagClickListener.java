/*
 * Handles clicks on any gem bag cell. It always resets the host's gem selection first. Then it
 * either selects and highlights the clicked cell's gem and posts event 1033 with the cell, or it
 * deselects every cell when the cell is empty.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.battle.GemInfo;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class GemBagClickListener extends ClickListener {
    final GemBagPanel panel;

    GemBagClickListener(GemBagPanel panel) {
        this.panel = panel;
    }

    public void clicked(InputEvent e, float x, float y) {
        // The cast holds because GemBagPanel attaches this listener only to GemBagCell instances.
        GemBagCell cell = (GemBagCell)e.getListenerActor();
        GemInfo gem = (GemInfo)cell.getUserObject();

        panel.host.selectGem(gem, 1);
        panel.host.clearSelection();
        
        if (gem != null) {
            panel.selectCell(cell);
            panel.host.highlightGem(gem);

            EventBus bus = ServiceLocator.get().getInstance(EventBus.class);
            bus.post(1033, cell);
        }
        else {
            panel.selectCell(null);
        }
    }
}
