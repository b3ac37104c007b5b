/*
 * Draws the skill tree on a fixed canvas: a root image, a green line from its top edge and a
 * purple line from its bottom edge, each ending in a vertical line that forks into two short
 * lines. Fourteen SkillNodeWidget nodes are placed at absolute coordinates along these lines, and
 * the root and every node share the panel's selectListener. update refreshes every node and the
 * skill-point count from GameProfile.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.SnapshotArray;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;

class SkillTreeGroup extends WidgetGroup {
    final SkillTreePanel screen;
    Label pointsLabel;

    public SkillTreeGroup(SkillTreePanel screen) {
        super();
        this.screen = screen;
        Image coverImage = new Image(screen.skin.newDrawable("bg_cover_brown"));
        coverImage.setFillParent(true);
        addActor(coverImage);

        Image rootNode = new Image(screen.skin.getDrawable("skill_tree_root"));
        rootNode.pack();
        // Every other position is derived from the root's packed size and this (20, 130) corner,
        // so moving the root moves the whole tree.
        rootNode.setPosition(20f, 130f);
        rootNode.addListener(screen.selectListener);
        addActor(rootNode);

        Image greenLine = new Image(screen.skin.newDrawable("line_green_h"));
        greenLine.setSize(724f, 4f);
        // The green line starts 1 px right of the root and sits on its top edge (top minus the 4
        // px thickness); the purple line below sits on the root's bottom edge.
        greenLine.setPosition(rootNode.getX() + rootNode.getWidth() + 1f, rootNode.getY() + rootNode.getHeight() - 4f);
        addActor(greenLine);

        Image purpleLine = new Image(screen.skin.newDrawable("line_purple_h"));
        purpleLine.setSize(1040f, 4f);
        purpleLine.setPosition(rootNode.getX() + rootNode.getWidth() + 1f, rootNode.getY());
        addActor(purpleLine);

        Image greenVerticalLine = new Image(screen.skin.newDrawable("line_green_v"));
        greenVerticalLine.setSize(3f, 97f + 13f);
        // The vertical line's y is the horizontal line's y minus half its height, so it extends
        // equally above and below the point where the green line ends, 724 px after its start.
        greenVerticalLine.setPosition(greenLine.getX() + greenLine.getWidth(), greenLine.getY() - greenVerticalLine.getHeight()/2f);
        addActor(greenVerticalLine);

        Image purpleVerticalLine = new Image(screen.skin.newDrawable("line_purple_v"));
        purpleVerticalLine.setSize(3f, 111f + 9f);
        purpleVerticalLine.setPosition(purpleLine.getX() + purpleLine.getWidth(), purpleLine.getY() - purpleVerticalLine.getHeight()/2f);
        addActor(purpleVerticalLine);

        Image greenLeftLine = new Image(screen.skin.newDrawable("line_green_h"));
        Image greenRightLine = new Image(screen.skin.newDrawable("line_green_h"));
        greenLeftLine.setSize(94f + 2f, 4f);
        greenRightLine.setSize(94f + 2f, 4f);
        // The upper fork sits at the top of the vertical line and the lower one at its bottom,
        // each starting 3 px to the right, which is the vertical line's width.
        greenLeftLine.setPosition(greenVerticalLine.getX() + 3f, greenVerticalLine.getY() + greenVerticalLine.getHeight() - 4f);
        greenRightLine.setPosition(greenVerticalLine.getX() + 3f, greenVerticalLine.getY() - 1f);
        addActor(greenLeftLine);
        addActor(greenRightLine);

        Image purpleLeftLine = new Image(screen.skin.newDrawable("line_purple_h"));
        Image purpleRightLine = new Image(screen.skin.newDrawable("line_purple_h"));
        purpleLeftLine.setSize(94f + 2f, 4f);
        purpleRightLine.setSize(94f + 2f, 4f);
        purpleLeftLine.setPosition(purpleVerticalLine.getX() + 3f, purpleVerticalLine.getY() + purpleVerticalLine.getHeight() - 4f);
        purpleRightLine.setPosition(purpleVerticalLine.getX() + 3f, purpleVerticalLine.getY());
        addActor(purpleLeftLine);
        addActor(purpleRightLine);

        // Nodes sit in columns 160 px apart starting 50 px right of the root; y0 and y1 are the
        // heights of the green and purple lines, and each node's bottom is placed 62 px below its
        // line.
        final float space = 160f;
        final float x0 = 50f + (rootNode.getWidth() + rootNode.getX());
        final float y0 = rootNode.getY() + rootNode.getHeight();
        final float y1 = rootNode.getY();

        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        // pack gives each node its preferred size before positioning, since nodes are added with
        // addActor and get no cell to size them.
        SkillNodeWidget actor1 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(1));
        actor1.pack();
        actor1.addListener(screen.selectListener);
        // Top row: talents 1, 12, 3 and 13 in columns 0 to 3; the bottom row holds 11, 15, 7, 8,
        // 14 and 6 in columns 0 to 5. The green line starts at x0 - 49, so it ends at x0 + 675 and
        // the purple at x0 + 991, past the last column of each row (x0 + 480 and x0 + 800).
        actor1.setPosition(x0, y0 + -62f);
        addActor(actor1);
        SkillNodeWidget actor11 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(11));
        actor11.pack();
        actor11.addListener(screen.selectListener);
        actor11.setPosition(x0, y1 + -62f);
        addActor(actor11);
        SkillNodeWidget actor12 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(12));
        actor12.pack();
        actor12.addListener(screen.selectListener);
        actor12.setPosition(x0 + space*1f, y0 + -62f);
        addActor(actor12);
        SkillNodeWidget actor15 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(15));
        actor15.pack();
        actor15.addListener(screen.selectListener);
        actor15.setPosition(x0 + space*1f, y1 + -62f);
        addActor(actor15);
        SkillNodeWidget actor3 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(3));
        actor3.pack();
        actor3.addListener(screen.selectListener);
        actor3.setPosition(x0 + space*2f, y0 + -62f);
        addActor(actor3);
        SkillNodeWidget actor7 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(7));
        actor7.pack();
        actor7.addListener(screen.selectListener);
        actor7.setPosition(x0 + space*2f, y1 + -62f);
        addActor(actor7);
        SkillNodeWidget actor13 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(13));
        actor13.pack();
        actor13.addListener(screen.selectListener);
        actor13.setPosition(x0 + space*3f, y0 + -62f);
        addActor(actor13);
        SkillNodeWidget actor8 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(8));
        actor8.pack();
        actor8.addListener(screen.selectListener);
        actor8.setPosition(x0 + space*3f, y1 + -62f);
        addActor(actor8);
        SkillNodeWidget actor14 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(14));
        actor14.pack();
        actor14.addListener(screen.selectListener);
        actor14.setPosition(x0 + space*4f, y1 + -62f);
        addActor(actor14);
        SkillNodeWidget actor6 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(6));
        actor6.pack();
        actor6.addListener(screen.selectListener);
        actor6.setPosition(x0 + space*5f, y1 + -62f);
        addActor(actor6);

        SkillNodeWidget actor4 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(4));
        actor4.pack();
        actor4.addListener(screen.selectListener);
        // Branch-end talents 4 and 5 sit at the right ends of the green forks, and 9 and 10 at the
        // purple forks, again 62 px below each fork line.
        actor4.setPosition(greenLeftLine.getX() + greenLeftLine.getWidth(), greenLeftLine.getY() + -62f);
        addActor(actor4);

        SkillNodeWidget actor5 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(5));
        actor5.pack();
        actor5.addListener(screen.selectListener);
        actor5.setPosition(greenRightLine.getX() + greenRightLine.getWidth(), greenRightLine.getY() + -62f);
        addActor(actor5);

        SkillNodeWidget actor9 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(9));
        actor9.pack();
        actor9.addListener(screen.selectListener);
        actor9.setPosition(purpleLeftLine.getX() + purpleLeftLine.getWidth(), purpleLeftLine.getY() + -62f);
        addActor(actor9);

        SkillNodeWidget actor10 = new SkillNodeWidget(screen, profile.swordmanExtendSkills.get(10));
        actor10.pack();
        actor10.addListener(screen.selectListener);
        actor10.setPosition(purpleRightLine.getX() + purpleRightLine.getWidth(), purpleRightLine.getY() + -62f);
        addActor(actor10);

        Table skillPointPanel = new Table();
        skillPointPanel.defaults().space(10f);
        AssetLoader loader = ServiceLocator.get().getInstance(AssetLoader.class);
        Label prefixLabel = new Label(BattleHelper.getLocalizedText("tip_current_skill_point"), loader.getMediumLabelStyle());
        skillPointPanel.add(prefixLabel);
        prefixLabel.setFontScale(0.6f);
        skillPointPanel.add(new Image(screen.skin.getDrawable("ic_skill_point"))).size(23f);
        // Starts as x 50; update replaces it with the swordman's current skill points.
        skillPointPanel.add(pointsLabel = new Label("x 50", loader.getMediumLabelStyle()));
        pointsLabel.setFontScale(0.6f);
        pointsLabel.setColor(Color.valueOf("ffbb34"));
        // Packed so the panel has its preferred size when placed at (20, 10), since nothing in the
        // WidgetGroup lays it out.
        skillPointPanel.pack();
        skillPointPanel.setPosition(20f, 10f);
        addActor(skillPointPanel);
    }

    public void update() {
        SnapshotArray<Actor> actors = getChildren();
        // Only SkillNodeWidget children are updated; the images, lines and point panel are
        // skipped.
        for (int i = 0; i<actors.size; i++) {
            Actor actor = actors.get(i);
            if (actor instanceof SkillNodeWidget) ((SkillNodeWidget) actor).update();
        }
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        pointsLabel.setText(String.format("x %d", profile.player.swordman.getSkPoint()));
    }

    @Override
    public float getPrefWidth() {
        // Fixed at 1400 because WidgetGroup's default preferred width is 0 and ignores absolutely
        // placed children, so a parent needs this value to allot room for the tree.
        return 1400f;
    }
}
