/*
 * Tab container: a ToggleButtonRow of buttons above a Stack that holds each tab's content. Content
 * for tab 0 is built on construction. Other tabs are built on first selection by TabClickHandler
 * through the TabFactory and cached in tabCache by index. showTab notifies the listener and makes
 * only the cached actor for that index visible.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

public class TabView extends Table {
    ToggleButtonRow tabBar;
    Stack contentStack;
    int selectedIndex;
    public TabSelectionListener listener;
    IntMap<Actor> tabCache = new IntMap<Actor>();

    private EventListener tabClickListener;
    TabFactory tabFactory;
    public TabView(TabFactory factory){
        this.tabClickListener = new TabClickHandler(this);
        this.tabFactory = factory;
        this.buildUi();
    }

    private void buildUi( ){

        Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
        tabBar = new ToggleButtonRow();
        contentStack = new Stack();
        createTab(0);
        this.add(tabBar).expandX().fillX().padLeft(40).padBottom(30);
        this.row();
        this.add(contentStack).expand().fill().pad(8f, 10f, 0f, 10f);
    }

    /**
     * With no factory nothing is created or cached, so every later selection of that index tries
     * again.
     */
    final void createTab(int index){
        if(tabFactory != null) {
            Actor actor = tabFactory.createActor(index);
            contentStack.addActor(actor);
            tabCache.put(index, actor);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only checks the button; content changes come from TabClickHandler handling that button's
     * ChangeEvent.
     */
    public void selectTab(int index){
        this.tabBar.checkButton(index);
    }

    public void addTabButton(Button button){
        button.addListener(this.tabClickListener);
        this.tabBar.addButton(button);
    }

    public void setListener(TabSelectionListener listener){
        this.listener = listener;
    }

    /**
     * Returns the tab's button from the tab bar, not its content actor.
     */
    public Actor getTab(int index){
        return this.tabBar.getChildren().get(index);
    }

    public void refresh(){
        this.tabBar.invalidate();
        this.tabBar.invalidateHierarchy();
    }

    public void showTab(int index){
        Actor node = tabCache.get(index);

        // The listener is told before visibility changes, and even when no content is cached for
        // the index; in that case the current content stays visible.
        if(listener != null) {
            this.listener.onTabSelected(index);
        }

        if(node != null) {
            SnapshotArray<Actor> arr = contentStack.getChildren();
            for (int i = 0; i < arr.size; i++) {
                Actor el = arr.get(i);
                el.setVisible(node == el);
            }
        }
    }
}
