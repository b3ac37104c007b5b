/*
 * Stacks short text and reward toasts above the screen centre, draws one shared background behind
 * them, and takes itself off the stage when the last toast leaves. Labels and rows come from two
 * pools with an initial capacity of 6. Each new entry appears 150 above the centre and pushes
 * older entries up by 40 each. After 4 s it fades over 0.2 s and runs a task that removes it,
 * frees it to its pool and recomputes the background. Touch input is disabled for the overlay and
 * its children.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SnapshotArray;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.core.GameConfig;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class ToastOverlay extends Group {

    Pool<Label> labelPool = new LabelPool(this, 6);
    Pool<RewardRow> rewardPool = new RewardPool(this, 6);
    /**
     * The background rectangle, filled by layoutToasts and read by draw; it has zero size when
     * there are no children.
     */
    Rectangle bounds = new Rectangle();
    Drawable background;

    public ToastOverlay() {
        setSize(GameConfig.width, GameConfig.height);
        setTouchable(Touchable.disabled);
        background = ServiceLocator.get().getInstance(AssetLoader.class).getSkin().getDrawable("toast_message_bg");
    }

    /**
     * Sizes the background to 800 wide and 40 per child, centred horizontally, with its bottom 5
     * below the last child, which is the most recently added one. For example, three toasts give
     * an 800×120 rectangle.
     */
    final void layoutToasts() {
        SnapshotArray<Actor> children = getChildren();
        bounds.setSize(0, 0);
        int height = children.size * 40;
        if (children.size > 0) {
            bounds.setSize(800, height);
            bounds.x = (getWidth() - 800) / 2;
            bounds.y = children.get(children.size - 1).getY() - 5;
        }
    }

    public void showReward(Animation animation, int count) {
        RewardRow reward = rewardPool.obtain();
        reward.setReward(animation, count);
        reward.pack();
        // The new row starts centred horizontally and 150 above the vertical centre; it must be
        // packed first so that its width and height are known.
        reward.setPosition((getWidth() - reward.getWidth()) * .5f, (getHeight() - reward.getHeight()) * .5f + 150f);
        reward.addAction(sequence(alpha(1), delay(4f), fadeOut(.2f), run(new RemoveRewardTask(this, reward))));
        float y = reward.getY();
        SnapshotArray<Actor> children = getChildren();
        // Walks from the newest existing child to the oldest, placing them 40 apart above the new
        // entry's y: the newest goes to y + 40, the next to y + 80, and so on.
        for (int i = children.size - 1; i >= 0; i--) {
            Actor actor = children.get(i);
            y += 40f;
            actor.setPosition(actor.getX(), y);
        }
        // The row is added after the loop so it keeps its starting position and is not shifted
        // itself.
        addActor(reward);
        setVisible(true);
        layoutToasts();
    }

    public void showMessage(String text, Color color) {
        // Only a line break after position 0 triggers the split, so text that begins with a
        // newline is shown as one label. Each line becomes its own toast in order, so the first
        // line ends up highest.
        if (text.indexOf("\n") > 0) {
            String[] strings = text.split("\\n");
            for (int i = 0; i < strings.length; i++) {
                showMessage(strings[i], color);
            }
            return;
        }
        Label label = labelPool.obtain();
        label.setText(text);
        label.setColor(color);
        label.pack();
        label.setPosition((getWidth() - label.getWidth()) * .5f, (getHeight() - label.getHeight()) * .5f + 150f);
        // After 4 s at full alpha the label fades over 0.2 s, and then RemoveLabelTask detaches it
        // and returns it to the pool.
        label.addAction(sequence(alpha(1), delay(4f), fadeOut(.2f), run(new RemoveLabelTask(this, label))));
        float y = label.getY();
        SnapshotArray<Actor> children = getChildren();
        // Same stacking as showReward: older entries move up 40 per step, starting from the new
        // label's y.
        for (int i = children.size - 1; i >= 0; i--) {
            Actor actor = children.get(i);
            y += 40f;
            actor.setPosition(actor.getX(), y);
        }
        addActor(label);
        setVisible(true);
        layoutToasts();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The overlay is raised every frame so it stays above any actor added to the parent after
        // it.
        setZIndex(Integer.MAX_VALUE);
        // Once every toast is gone the overlay detaches itself. showReward and showMessage do not
        // re-add it, so it must be put back on a stage before new toasts can be seen.
        if (getChildren().size == 0) {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background is drawn before the children so the text sits on top; it is skipped when
        // there are no toasts.
        if (getChildren().size > 0) {
            background.draw(batch, bounds.x, bounds.y, bounds.width, bounds.height);
        }
        super.draw(batch, parentAlpha);
    }
}
