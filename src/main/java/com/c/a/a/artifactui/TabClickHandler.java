/*
 * Reacts when a tab button becomes checked: it plays a click, creates that tab's content on first
 * use, records the tab as selected and shows it in the owning TabView.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.c.a.a.assets.MusicManager;
import com.framework.core.service.ServiceLocator;

class TabClickHandler implements EventListener {
    final TabView tabs;
    TabClickHandler(TabView tabView){
        this.tabs =tabView;
    }

    @Override
    public boolean handle(Event event) {
        if(event instanceof  ChangeEvent) {
            Button button = (Button) event.getTarget();
            if (button.isChecked()) {
               ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
                // The tab index is the button's position among its parent's children, so buttons
                // must be added in the same order as the factory's indices.
                int index = button.getParent().getChildren().indexOf(button, true);

                if(!tabs.tabCache.containsKey(index)) {
                   tabs.createTab(index);
                }

                tabs.selectedIndex = index;
                tabs.showTab(index);
            }
        }
        return false;
    }
}
