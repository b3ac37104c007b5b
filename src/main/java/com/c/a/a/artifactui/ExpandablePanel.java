package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.c.a.a.ui.TopBar;

/**
 * The home screen's side panel: a body that the tab at its right edge folds away or opens again
 * (ToggleListener). TopBar slides the whole panel in and out.
 */
public class ExpandablePanel extends Table {
    final TopBar owner;
    final Body body = new Body();
    boolean expanded = true;

    public ExpandablePanel(TopBar owner) {
        this.owner = owner;
        add(body).expand().fill();
        Table tab = new Table();
        tab.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        tab.addListener(new ToggleListener(this));
        add(tab).width(60).fillY();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            body.expand();
        } else {
            body.collapse();
        }
    }

    public void setOpen(boolean open) {
        setExpanded(open);
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    /** Lays the panel out again after the player's state changed. */
    public void refresh() {
        body.invalidateHierarchy();
    }

    /** The folding part of the panel. */
    static class Body extends Container<Table> {
        Body() {
            super(new Table());
            fill();
        }

        void expand() {
            setVisible(true);
        }

        void collapse() {
            setVisible(false);
        }
    }
}
