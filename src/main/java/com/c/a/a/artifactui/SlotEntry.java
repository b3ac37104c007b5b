/*
 * Pairs an OrbSlot with a rectangle for its owning OrbSkillPanel. item and bounds are public and
 * can be replaced.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Rectangle;

class SlotEntry
{
    public OrbSlot item;
    public Rectangle bounds;
    final OrbSkillPanel owner;

    public SlotEntry(OrbSkillPanel owner, OrbSlot item, Rectangle bounds)
    {
        super();
        this.owner = owner;
        this.item = item;
        this.bounds = bounds;
    }
}
