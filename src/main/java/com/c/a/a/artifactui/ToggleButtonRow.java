/*
 * Lays buttons out in one row from left to right, and a shared ButtonGroup keeps at most one
 * checked. Preferred size is computed lazily by computeSize and cached until invalidate marks it
 * dirty again. layout places each visible child from padLeft onward with spacing between them.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.SnapshotArray;

public class ToggleButtonRow extends WidgetGroup {
	/**
	 * A ButtonGroup is used to ensure that only 1 button in a row can be selected.
	 */
	private ButtonGroup<Button> buttonGroup;
	private float prefWidth, prefHeight;
	private float spacing, padTop, padLeft, padBottom, firstOffset;
	private boolean dirty = true;

	public ToggleButtonRow() {
		buttonGroup = new ButtonGroup<Button>();
	}
	
	/**
	 * Width is padLeft plus firstOffset plus the visible children's widths plus one spacing per
	 * gap; height is the tallest child plus top and bottom padding. Three visible 80-wide buttons
	 * with spacing 10 and zero padding give 260. Invisible children count toward neither.
	 */
	private void computeSize() {
		dirty = false;
		SnapshotArray<Actor> children = getChildren();
		int n = children.size;
		int visibleCount = 0;
		for (int i = 0; i < n; i++) {
			if (children.get(i).isVisible()) {
				visibleCount++;
			}
		}

		float width = padLeft + firstOffset;
		width += spacing * (visibleCount - 1);
		float height = 0;
		for (int i = 0; i < n; i++) {
			Actor child = children.get(i);
			if (!child.isVisible()) {
				continue;
			}
			if (child instanceof Layout) {
				Layout layout = (Layout) child;
				width += layout.getPrefWidth();
				height = Math.max(height, layout.getPrefHeight());
			} else {
				width += child.getWidth();
				height = Math.max(height, child.getHeight());
			}
		}
		height += padTop + padBottom;
		
		this.prefWidth = Math.round(width);
		this.prefHeight = Math.round(height);
	}

	/**
	 * @param i
	 *            the zero-based position to have its corresponding toggle button
	 *            checked
	 */
	public void checkButton(int i) {
		// Indices past the last button or below zero are ignored.
		if (i >= buttonGroup.getButtons().size) {
			return;
		}
		if (i >= 0) {
			buttonGroup.getButtons().get(i).setChecked(true);
		}
	}

	/**
	 * @param b
	 *            a Button, presumably a ToggleButton, to insert at the end of this
	 *            row, which will be added to buttonGroup
	 */
	public void addButton(Button b) {
		// Child order and group order stay aligned only while buttons come in through here, which
		// lets checkButton's index match the on-screen position.
		this.addActor(b);
		buttonGroup.add(b);
	}

	@Override
	public float getPrefHeight () {
		if (dirty) {
			computeSize();
		}
		return prefHeight;
	}

	@Override
	public float getPrefWidth () {
		if (dirty) {
			computeSize();
		}
		return prefWidth;
	}

	@Override
	public void invalidate() {
		// Marking dirty makes the next getPrefWidth or getPrefHeight recompute.
		super.invalidate();
		this.dirty = true;
	}

	@Override
	public void layout() {
		float spacing = this.spacing;
		float padBottom = this.padBottom;

		float height = getHeight() - this.padTop - padBottom;
		float currentX = this.padLeft;

		SnapshotArray<Actor> children = getChildren();
		int childCount = children.size;
		for (int i = 0; i < childCount; i++) {
			Actor child = children.get(i);
			if (!child.isVisible()) {
				continue;
			}
			Layout layout = null;
			float width, prefHeight;
			if (child instanceof Layout) {
				layout = (Layout)child;
				// Height is the preferred height capped to the space left after padding, then
				// raised to the minimum and lowered to any positive maximum.
				prefHeight = Math.min(layout.getPrefHeight(), height);
				prefHeight = Math.max(prefHeight, layout.getMinHeight());
				float maxHeight = layout.getMaxHeight();
				if (maxHeight > 0 && prefHeight > maxHeight) {
					prefHeight = maxHeight;
				}
				width = layout.getPrefWidth();
			} else {
				width = child.getWidth();
				prefHeight = child.getHeight();
			}
			// Each child sits at padBottom, and currentX advances by its width plus spacing;
			// validate runs after setBounds so the child lays out at its new size.
			child.setBounds(Math.round(currentX), Math.round(padBottom), Math.round(width), Math.round(prefHeight));
			currentX += (width + spacing);
			if (layout != null) {
				layout.validate();
			}
		}
	}

	
}
