package com.framework.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Lays its children out in a grid of rows x columns equal cells, row by row from the top left,
 * with spacing between the cells and padding around them. The cells share the grid's size; a
 * grid that no layout sized takes its preferred size from the largest child. With fill set each
 * child is stretched over its cell, otherwise it keeps its preferred size, centred in the cell.
 * Children past rows x columns go on in further rows.
 */
public class ActorGrid extends WidgetGroup {

    private final int rows;
    private final int columns;
    private final boolean fill;
    private float spacingX;
    private float spacingY;
    private float padTop;
    private float padLeft;
    private float padBottom;
    private float padRight;

    public ActorGrid(int rows, int columns) {
        this(rows, columns, false);
    }

    public ActorGrid(int rows, int columns, boolean fill) {
        this.rows = rows;
        this.columns = columns;
        this.fill = fill;
    }

    /** Space between two columns, then between two rows. */
    public void setSpacing(float spacingX, float spacingY) {
        this.spacingX = spacingX;
        this.spacingY = spacingY;
        invalidateHierarchy();
    }

    public void setPadding(float top, float left, float bottom, float right) {
        this.padTop = top;
        this.padLeft = left;
        this.padBottom = bottom;
        this.padRight = right;
        invalidateHierarchy();
    }

    public int getCellCount() {
        return rows * columns;
    }

    public int getColumns() {
        return columns;
    }

    private int usedRows() {
        return Math.max(rows, (getChildren().size + columns - 1) / columns);
    }

    private static float prefWidth(Actor actor) {
        return actor instanceof Layout ? ((Layout) actor).getPrefWidth() : actor.getWidth();
    }

    private static float prefHeight(Actor actor) {
        return actor instanceof Layout ? ((Layout) actor).getPrefHeight() : actor.getHeight();
    }

    private float cellPrefWidth() {
        float max = 0;
        for (Actor child : getChildren()) {
            max = Math.max(max, prefWidth(child));
        }
        return max;
    }

    private float cellPrefHeight() {
        float max = 0;
        for (Actor child : getChildren()) {
            max = Math.max(max, prefHeight(child));
        }
        return max;
    }

    @Override
    public float getPrefWidth() {
        return padLeft + padRight + columns * cellPrefWidth() + (columns - 1) * spacingX;
    }

    @Override
    public float getPrefHeight() {
        int used = usedRows();
        return padTop + padBottom + used * cellPrefHeight() + (used - 1) * spacingY;
    }

    @Override
    public void layout() {
        int used = usedRows();
        float width = getWidth() > 0 ? getWidth() : getPrefWidth();
        float height = getHeight() > 0 ? getHeight() : getPrefHeight();
        float cellWidth = (width - padLeft - padRight - (columns - 1) * spacingX) / columns;
        float cellHeight = (height - padTop - padBottom - (used - 1) * spacingY) / used;
        SnapshotArray<Actor> children = getChildren();
        for (int i = 0; i < children.size; i++) {
            Actor child = children.get(i);
            int column = i % columns;
            int row = i / columns;
            float x = padLeft + column * (cellWidth + spacingX);
            float y = height - padTop - (row + 1) * cellHeight - row * spacingY;
            if (fill) {
                child.setBounds(x, y, cellWidth, cellHeight);
            } else {
                float childWidth = Math.min(prefWidth(child), cellWidth);
                float childHeight = Math.min(prefHeight(child), cellHeight);
                child.setBounds(x + (cellWidth - childWidth) / 2, y + (cellHeight - childHeight) / 2, childWidth, childHeight);
            }
            if (child instanceof Layout) {
                ((Layout) child).validate();
            }
        }
    }
}
