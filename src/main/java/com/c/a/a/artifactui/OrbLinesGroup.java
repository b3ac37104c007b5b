/*
 * Draws connecting lines between orb slots for each triangle on the player's orb board.
 * refreshLines walks the board's triangle list and passes each triangle not yet held in links to
 * addLink. addLink looks up the three corner positions in the panel's slotPositions map and
 * creates a line actor for each edge not yet drawn. lineKeys records the drawn edges, so triangles
 * that share an edge produce a single line. Lines are only ever added here, and the group ignores
 * touches.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.OrbBoard;
import com.c.a.a.battle.OrbTriangle;
import com.privodex.game.actor.LineActor;

class OrbLinesGroup extends WidgetGroup {
    final OrbSkillPanel panel;
    Array<OrbTriangle> links = new Array();
    IntSet lineKeys = new IntSet();

    public OrbLinesGroup(OrbSkillPanel panel) {
        this.panel = panel;
        this.setFillParent(true);
        // With touch disabled, this full-size overlay cannot catch taps meant for the slots
        // beneath it.
        this.setTouchable(Touchable.disabled);
    }

    // Order-independent key for the edge between two slots.
    private int edgeKey(int first, int second) {
        // The smaller index goes in the tens place, so (3,1) and (1,3) both give 13. Keys stay
        // distinct only while indices run from 0 to 9.
        return first > second ? second * 10 + first : first * 10 + second;
    }

    /**
     * The triangle is recorded in links before its edges are checked, so refreshLines skips it
     * next time even if every edge was already drawn.
     */
    private void addLink(OrbTriangle triangle) {
        this.links.add(triangle);
        // Triangle indices are used as keys into slotPositions, which holds keys 1 to 6; a key not
        // in the map gives null here.
        Vector2 pos0 = this.panel.slotPositions.get(triangle.indices[0]);
        Vector2 pos1 = this.panel.slotPositions.get(triangle.indices[1]);
        Vector2 pos2 = this.panel.slotPositions.get(triangle.indices[2]);
        Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
        int key = this.edgeKey(triangle.indices[0], triangle.indices[1]);
        if (!this.lineKeys.contains(key)) {
            this.lineKeys.add(key);
            LineActor line = new LineActor(skin.newDrawable("orb_line"), 10.0F);
            line.setPoints(pos0.x, pos0.y, pos1.x, pos1.y);
            this.addActor(line);
        }

        key = this.edgeKey(triangle.indices[0], triangle.indices[2]);
        if (!this.lineKeys.contains(key)) {
            this.lineKeys.add(key);
            LineActor line = new LineActor(skin.newDrawable("orb_line"), 10.0F);
            line.setPoints(pos0.x, pos0.y, pos2.x, pos2.y);
            this.addActor(line);
        }

        key = this.edgeKey(triangle.indices[1], triangle.indices[2]);
        if (!this.lineKeys.contains(key)) {
            this.lineKeys.add(key);
            LineActor line = new LineActor(skin.newDrawable("orb_line"), 10.0F);
            line.setPoints(pos1.x, pos1.y, pos2.x, pos2.y);
            this.addActor(line);
        }

    }

    public void refreshLines() {
        OrbBoard board = ServiceLocator.get().getInstance(GameProfile.class).player.orbState;
        int count = board.orbTriangles.size;

        for (int i = 0; i < count; ++i) {
            OrbTriangle triangle = board.orbTriangles.get(i);
            // The identity test (true) treats a new OrbTriangle object with the same indices as
            // new, but lineKeys still stops its edges from being drawn twice.
            if (!this.links.contains(triangle, true)) {
                this.addLink(triangle);
            }
        }

    }
}
