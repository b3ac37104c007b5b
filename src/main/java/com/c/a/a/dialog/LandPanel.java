/*
 * Builds a fixed 880 by 340 panel with six land cells in a 3-2-1 pyramid between two percentage
 * frames, a fill button under each frame, and colored connectors from each frame to each cell.
 * Connectors are stored in actorGroups under the cell's land name plus "1" for the left frame or
 * "2" for the right. refreshLands later reads the player's levels and energy to show or hide those
 * connectors, gray or highlight cells, and set both frame percentages. One LandClickListener
 * serves both frames and both buttons, while the cells use the dialog's item listener.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.game.data.LandInfo;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.actor.LineActor;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

class LandPanel extends WidgetGroup {
    /**
     * Attached to heroFrame, swordmanFrame and both buttons; LandClickListener branches on which
     * of these four actors received the click.
     */
    ClickListener clickListener;
    /**
     * Every LandCell child needs both its keys registered here, because refreshLands reads size
     * from each lookup without checking for a missing entry.
     */
    ObjectMap<String, Array<Actor>> actorGroups;
    PercentFrame heroFrame;
    PercentFrame swordmanFrame;
    TextButtonWidget heroLandButton;
    TextButtonWidget foreignLandButton;
    /**
     * Fixed size, returned by getPrefWidth and getPrefHeight; all positions below derive from it
     * plus hard-coded offsets.
     */
    float width;
    float height;
    Image background;
    final BattleBuffDialog screen;

    public LandPanel(BattleBuffDialog screen) {
        this.width = 880;
        this.height = 340;
        this.actorGroups = new ObjectMap<String, Array<Actor>>();
        this.clickListener = new LandClickListener(this);
        this.screen = screen;
        final AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        final GameProfile playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        this.background = new Image(UiUtils.prepare(screen.skin.newDrawable("bg_cover_brown")));
        this.background.setFillParent(true);
        this.background.setTouchable(Touchable.disabled);
        // The background is added first and later serves as the anchor for addActorAfter, so
        // connectors are drawn above it but below cells and frames.
        this.addActor(this.background);
        // Left x of the bottom row of three 50 px cells with 60 px gaps: (880 - 150 - 120) / 2 =
        // 305, giving cells at 305, 415 and 525 at y 56.
        final float n = (this.width - 150 - 120) / 2.0f;
        // battleBuffs entries 1 to 6 each supply the LandInfo of one cell, bottom row first.
        final LandCell landCell = this.createLandCell(playerData.battleBuffs.get(1));
        landCell.setPosition(n, 56.0f);
        this.addActor(landCell);
        final LandCell landCell2 = this.createLandCell(playerData.battleBuffs.get(2));
        landCell2.setPosition(n + 110.0f, 56.0f);
        this.addActor(landCell2);
        final LandCell landCell3 = this.createLandCell(playerData.battleBuffs.get(3));
        landCell3.setPosition(n + 220.0f, 56.0f);
        this.addActor(landCell3);
        // Middle row of two: (880 - 100 - 60) / 2 = 360, so cells at 360 and 470, 90 px higher at
        // y 146.
        final float n2 = (this.width - 100 - 60) / 2.0f;
        final float n3 = 56.0f + 90;
        final LandCell landCell4 = this.createLandCell(playerData.battleBuffs.get(4));
        landCell4.setPosition(n2, n3);
        this.addActor(landCell4);
        final LandCell landCell5 = this.createLandCell(playerData.battleBuffs.get(5));
        landCell5.setPosition(n2 + 110.0f, n3);
        this.addActor(landCell5);
        // Single top cell centered: (880 - 50) / 2 = 415, at y 236.
        final float n4 = (this.width - 50) / 2.0f;
        final LandCell landCell6 = this.createLandCell(playerData.battleBuffs.get(6));
        landCell6.setPosition(n4, n3 + 90);
        this.addActor(landCell6);
        this.heroFrame = new PercentFrame(screen, screen.skin.getDrawable("hero_frame"), screen.skin.getDrawable("hero_frame_fill"), assetLoader.getGoldenFont());
        this.swordmanFrame = new PercentFrame(screen, screen.skin.getDrawable("swordman_frame"), screen.skin.getDrawable("swordman_frame_fill"), assetLoader.getGoldenFont());
        this.heroFrame.addListener(this.clickListener);
        this.swordmanFrame.addListener(this.clickListener);
        // Packed before positioning, because the centering below reads each frame's packed width
        // and height.
        this.heroFrame.pack();
        this.swordmanFrame.pack();
        // Both frames share this y, centered in the 340 px height and raised 20 px; the right
        // frame sits 40 px from the right edge, placed using the hero frame's width.
        final float n6 = (height - this.heroFrame.getHeight()) * 0.5f + 20.0f;
        this.heroFrame.setPosition(40, n6);
        this.swordmanFrame.setPosition(this.width - this.heroFrame.getWidth() - 40, n6);
        this.addActor(this.heroFrame);
        this.addActor(this.swordmanFrame);
        final TextButtonStyle textButtonStyle = new TextButtonStyle();
        textButtonStyle.up = UiUtils.prepare(screen.skin.newDrawable("btn_bg_green"));
        textButtonStyle.font = assetLoader.getMediumFont();
        (this.heroLandButton = new TextButtonWidget(BattleHelper.getLocalizedText("tip_normal_land_name"), textButtonStyle)).getLabel().setFontScale(0.8f);
        this.heroLandButton.setSize(160.0f, 40.0f);
        // Centers the 160 by 40 button under its frame with an 18 px gap; the foreign button below
        // does the same for its frame.
        this.heroLandButton.setPosition(this.heroFrame.getX() + (this.heroFrame.getWidth() - this.heroLandButton.getWidth()) / 2.0f, this.heroFrame.getY() - this.heroLandButton.getHeight() - 18.0f);
        this.heroLandButton.addListener(this.clickListener);
        this.addActor(this.heroLandButton);
        final TextButtonStyle textButtonStyle2 = new TextButtonStyle();
        textButtonStyle2.up = UiUtils.prepare(screen.skin.newDrawable("btn_bg_purple"));
        textButtonStyle2.font = assetLoader.getMediumFont();
        (this.foreignLandButton = new TextButtonWidget(BattleHelper.getLocalizedText("tip_foreign_land_name"), textButtonStyle2)).getLabel().setFontScale(0.8f);
        this.foreignLandButton.setSize(160.0f, 40.0f);
        this.foreignLandButton.setPosition(this.swordmanFrame.getX() + (this.swordmanFrame.getWidth() - this.foreignLandButton.getWidth()) / 2.0f, this.swordmanFrame.getY() - this.foreignLandButton.getHeight() - 18.0f);
        this.foreignLandButton.addListener(this.clickListener);
        this.addActor(this.foreignLandButton);
        // Connector anchors: n7 and n8 are the two frame centers in x, n9 and n10 are the hero
        // frame's bottom plus 4, and n11 is its height minus 8. A fraction f therefore maps to a
        // point f of the way up the inner frame. Both sides use the hero frame's y and height.
        final int n7 = (int)(this.heroFrame.getX() + this.heroFrame.getWidth() / 2.0f);
        final int n8 = (int)(this.swordmanFrame.getX() + this.swordmanFrame.getWidth() / 2.0f);
        final int n9 = (int)this.heroFrame.getY() + 4;
        final int n10 = (int)(this.heroFrame.getY() + 4.0f);
        final int n11 = (int)this.heroFrame.getHeight() - 8;
        final LandInfo land = landCell.land;
        // The cell's normalLand and foreignLand fractions decide where each connector meets its
        // frame, and refreshLands compares the same fractions with the fill ratios. Each line
        // therefore points at the fill level the cell needs. For example, a 200 px frame at y 100
        // with normalLand 0.5 gives n12 = 104 + 192 * 0.5 = 200.
        final int n12 = (int)(n9 + n11 * land.normalLand);
        final int n13 = (int)(n10 + n11 * land.foreignLand);
        final int n14 = (int)landCell.getX();
        final int n15 = (int)(landCell.getY() + 35.0f);
        // The left connector runs from the hero frame center to the cell's left edge and bends 30
        // px left of the cell. The right connector starts at the cell's right edge (x + 50, the
        // cell width) and bends 110 px before the right frame center.
        this.drawLine(n7, n12, n14, n15, n14 - 30, Color.WHITE, new StringBuilder(String.valueOf(land.name)).append("1").toString());
        this.drawLine(n14 + 50, n15, n8, n13, n8 - 110, Color.WHITE, new StringBuilder(String.valueOf(land.name)).append("2").toString());
        final LandInfo land2 = landCell2.land;
        final int n16 = (int)(n9 + n11 * land2.normalLand);
        final int n17 = (int)(n10 + n11 * land2.foreignLand);
        final int n18 = (int)landCell2.getX();
        final int n19 = (int)(landCell2.getY() + 55.0f);
        // Each cell uses its own color, attach height above the cell bottom and bend x, so the
        // connectors do not overlap. From the third cell on, the bend x values are absolute.
        this.drawLine(n7, n16, n18, n19, n18 - 160, Color.valueOf("ff4242"), new StringBuilder(String.valueOf(land2.name)).append("1").toString());
        this.drawLine(n18 + 50, n19, n8, n17, n8 - 140, Color.valueOf("ff4242"), new StringBuilder(String.valueOf(land2.name)).append("2").toString());
        final LandInfo land3 = landCell3.land;
        final int n20 = (int)(n9 + n11 * land3.normalLand);
        final int n21 = (int)(n10 + n11 * land3.foreignLand);
        final int n22 = (int)landCell3.getX();
        final int n23 = (int)(landCell3.getY() + 45.0f);
        this.drawLine(n7, n20, n22, n23, 240, Color.valueOf("35cd2e"), new StringBuilder(String.valueOf(land3.name)).append("1").toString());
        this.drawLine(n22 + 50, n23, n8, n21, 640, Color.valueOf("35cd2e"), new StringBuilder(String.valueOf(land3.name)).append("2").toString());
        final LandInfo land4 = landCell4.land;
        final int n24 = (int)(n9 + n11 * land4.normalLand);
        final int n25 = (int)(n10 + n11 * land4.foreignLand);
        final int n26 = (int)landCell4.getX();
        final int n27 = (int)(landCell4.getY() + 35.0f);
        this.drawLine(n7, n24, n26, n27, 300, Color.valueOf("aa06b9"), new StringBuilder(String.valueOf(land4.name)).append("1").toString());
        this.drawLine(n26 + 50, n27, n8, n25, 600, Color.valueOf("aa06b9"), new StringBuilder(String.valueOf(land4.name)).append("2").toString());
        final LandInfo land5 = landCell5.land;
        final int n28 = (int)(n9 + n11 * land5.normalLand);
        final int n29 = (int)(n10 + n11 * land5.foreignLand);
        final int n30 = (int)landCell5.getX();
        final int n31 = (int)(landCell5.getY() + 55.0f);
        this.drawLine(n7, n28, n30, n31, 330, Color.valueOf("f4ac12"), new StringBuilder(String.valueOf(land5.name)).append("1").toString());
        this.drawLine(n30 + 50, n31, n8, n29, 570, Color.valueOf("f4ac12"), new StringBuilder(String.valueOf(land5.name)).append("2").toString());
        final LandInfo land6 = landCell6.land;
        final int n32 = (int)(n9 + n11 * land6.normalLand);
        final int n33 = (int)(n10 + n11 * land6.foreignLand);
        final int n34 = (int)landCell6.getX();
        final int n35 = (int)(landCell6.getY() + 41.0f);
        this.drawLine(n7, n32, n34, n35, 360, Color.valueOf("ff44c8"), new StringBuilder(String.valueOf(land6.name)).append("1").toString());
        this.drawLine(n34 + 50, n35, n8, n33, 540, Color.valueOf("ff44c8"), new StringBuilder(String.valueOf(land6.name)).append("2").toString());
    }

    /**
     * Packs the cell so its 50 px stack and star row have a size before setPosition, and routes
     * its clicks to the dialog's itemListener rather than this panel's listener.
     */
    private LandCell createLandCell(final LandInfo landInfo) {
        final LandCell landCell = new LandCell(this.screen, landInfo);
        landCell.pack();
        landCell.addListener(this.screen.itemListener);
        return landCell;
    }

    // Adds a straight or three-segment connector behind the cells and stores its pieces under the given key.
    private void drawLine(final int n, final int n2, final int n3, final int n4, final int n5, final Color color, final String s) {
        final Array<Actor> array = new Array<Actor>();
        // A height difference under 3 px is drawn as one horizontal segment at the start y, and
        // the small offset at the end is dropped; e.g. n2 = 150 and n4 = 152 give one line at y
        // 150.
        if (Math.abs(n2 - n4) < 3) {
            final LineActor lineActor = new LineActor(this.screen.skin.newDrawable("line_white"), 2.0f);
            lineActor.setLine(n, n2, n3, n2);
            lineActor.setLineColor(color);
            // Each line is inserted directly after the background, so it sits above the background
            // but below cells and frames, and it also ends up beneath lines inserted earlier.
            this.addActorAfter(this.background, lineActor);
            array.add(lineActor);
        }
        else {
            final LineActor lineActor2 = new LineActor(this.screen.skin.newDrawable("line_white"), 2.0f);
            // The bent connector goes horizontally from the start to bend x n5, vertically at n5
            // to the end y, then horizontally to the end point.
            lineActor2.setLine(n, n2, n5, n2);
            lineActor2.setLineColor(color);
            this.addActorAfter(this.background, lineActor2);
            final LineActor lineActor3 = new LineActor(this.screen.skin.newDrawable("line_white"), 2.0f);
            lineActor3.setLine(n5, n2, n5, n4);
            lineActor3.setLineColor(color);
            this.addActorAfter(this.background, lineActor3);
            final LineActor lineActor4 = new LineActor(this.screen.skin.newDrawable("line_white"), 2.0f);
            lineActor4.setLine(n5, n4, n3, n4);
            lineActor4.setLineColor(color);
            this.addActorAfter(this.background, lineActor4);
            array.add(lineActor2);
            array.add(lineActor3);
            array.add(lineActor4);
        }
        // put replaces any group already stored under the same key.
        this.actorGroups.put(s, array);
    }

    /**
     * Reads energy and levels from GameProfile on every call, so it reflects whatever the fill
     * tasks last wrote; it needs the connector groups registered by the constructor.
     */
    public void refreshLands() {
        final SnapshotArray children = this.getChildren();
        final GameProfile playerData = ServiceLocator.getInjector().getInstance(GameProfile.class);
        final int value = playerData.player.landState.energy1.getValue();
        final int value2 = playerData.landEnergy.normalLand.capacity[playerData.player.landState.land1.getValue()].getValue();
        final int value3 = playerData.player.landState.energy2.getValue();
        final int value4 = playerData.landEnergy.foreignLand.capacity[playerData.player.landState.land2.getValue()].getValue();
        // Fill ratio of each side against the capacity of its current level, capped at 1 so
        // surplus energy shows as 100%; e.g. energy 30 with capacity 50 gives 0.6.
        final float min = Math.min(1.0f, value / (float)value2);
        final float min2 = Math.min(1.0f, value3 / (float)value4);
        for (int i = 0; i < children.size; ++i) {
            final Actor actor = (Actor)children.get(i);
            if (actor instanceof LandCell) {
                final LandCell landCell = (LandCell)actor;
                final LandInfo land = landCell.land;
                // setStarCount only adds stars, so a cell shows the larger of its current star
                // count and reserved + 1.
                landCell.setStarCount(land.reserved + 1);
                final int value5 = playerData.player.landState.land1.getValue();
                final int value6 = playerData.player.landState.land2.getValue();
                // Both levels are below the cell's requirements, so the cell is grayed and both of
                // its connectors are hidden.
                if (value5 < land.normalLevel && value6 < land.foreignLevel) {
                    landCell.setSelected(true);
                    final Array<Actor> array = this.actorGroups.get(new StringBuilder(String.valueOf(landCell.land.name)).append("1").toString());
                    for (int j = 0; j < array.size; ++j) {
                        array.get(j).setVisible(false);
                    }
                    final Array<Actor> array2 = this.actorGroups.get(new StringBuilder(String.valueOf(landCell.land.name)).append("2").toString());
                    for (int k = 0; k < array2.size; ++k) {
                        array2.get(k).setVisible(false);
                    }
                }
                else {
                    // Shows the connector of each side whose level requirement is met and hides the
                    // other. If either side is still unmet, the cell stays grayed.
                    boolean selected = false;
                    if (value5 >= land.normalLevel) {
                        final Array<Actor> array3 = this.actorGroups.get(new StringBuilder(String.valueOf(landCell.land.name)).append("1").toString());
                        for (int l = 0; l < array3.size; ++l) {
                            array3.get(l).setVisible(true);
                        }
                    }
                    else {
                        selected = true;
                        final Array<Actor> array3 = this.actorGroups.get(new StringBuilder(String.valueOf(landCell.land.name)).append("1").toString());
                        for (int l = 0; l < array3.size; ++l) {
                            array3.get(l).setVisible(false);
                        }
                    }
                    if (value6 >= land.foreignLevel) {
                        final Array<Actor> array4 = this.actorGroups.get(new StringBuilder(String.valueOf(landCell.land.name)).append("2").toString());
                        for (int n = 0; n < array4.size; ++n) {
                            array4.get(n).setVisible(true);
                        }
                    }
                    else {
                        selected = true;
                        final Array<Actor> array4 = this.actorGroups.get(new StringBuilder(String.valueOf(landCell.land.name)).append("2").toString());
                        for (int n = 0; n < array4.size; ++n) {
                            array4.get(n).setVisible(false);
                        }
                    }
                    if (selected) {
                        landCell.setSelected(true);
                    }
                    else {
                        // setSelected(false) leaves the mask as it was, so the highlight is set
                        // explicitly right after.
                        landCell.setSelected(false);
                        // An unlocked cell shows its mask while either fill ratio is below the
                        // fraction the cell asks for. For example, with normalLand 0.5 and
                        // foreignLand 0.8, ratios of 0.6 and 0.9 clear the mask, while 0.6 and 0.7
                        // show it.
                        if (min >= land.normalLand && min2 >= land.foreignLand) {
                            landCell.setHighlighted(false);
                        }
                        else {
                            landCell.setHighlighted(true);
                        }
                    }
                }
            }
        }
        // The cast truncates, so a ratio of 0.999 shows 99%; the frames also clip their fill by
        // this integer.
        this.heroFrame.setPercent((int)(min * 100.0f));
        this.swordmanFrame.setPercent((int)(min2 * 100.0f));
    }

    @Override
    public float getPrefHeight() {
        // The fixed preferred size lets an enclosing layout give the panel 880 by 340, whatever
        // its children measure.
        return this.height;
    }

    @Override
    public float getPrefWidth() {
        return this.width;
    }
}
