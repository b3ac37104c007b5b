/*
 * Draws a line from each orb slot position to a fixed target point and, once grown, repeatedly
 * sends flare images along those paths. A phase counter drives act(): 0 idle, 1 lines growing over
 * two seconds, 2 grown, 3 spawning flares. startLineAnimation enters 1, act moves on to 2 by
 * itself, and start/stop switch between 2 and 3.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.actor.LineActor;

class FlareLayer extends WidgetGroup {
	final OrbSkillPanel owner;
    int phase = 0;
    float flareTimer;
    float nextFlareDelay;
    /**
     * Shared end point of every connect line and every flare path, in this layer's coordinates.
     */
    float targetX = 561.0F;
    float targetY = 226.0F;

    public FlareLayer(OrbSkillPanel owner) {
        this.owner = owner;
        // Reads owner.slotPositions, so the owner must have filled it before this layer is built.
        this.addConnectLines();
    }

    private void spawnFlare() {
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        Image flare = new Image(skin.getDrawable("flare"));
        flare.pack();
        // Starts at a random slot's position; subtracting half the image size centers the flare on
        // that point and on the target, and the move takes 0.2 to 0.5 seconds.
        Vector2 startPos = owner.slotPositions.get(owner.slotOrder.random());
        float sx = startPos.x - flare.getWidth() / 2.0F;
        float sy = startPos.y - flare.getHeight() / 2.0F;
        float tx = this.targetX - flare.getWidth() / 2.0F;
        float ty = this.targetY - flare.getHeight() / 2.0F;
        float duration = MathUtils.random(0.5F, 0.2F);
        flare.addAction(Actions.sequence(
        	Actions.moveTo(sx, sy), 
        	Actions.moveTo(tx, ty, duration, Interpolation.pow2Out),
        	Actions.run(new FlareRemoveTask(this, flare))));
        this.addActor(flare);
        // The next flare waits 0.1 to 0.5 seconds, counted by act() in phase 3.
        this.nextFlareDelay = MathUtils.random(0.1F, 0.5F);
    }

    private void addConnectLines() {
    	AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        for (Vector2 pos : owner.slotPositions.values()) {
            LineActor line = new LineActor(skin.newDrawable("orb_line"), 10.0F);
            // Each line begins as a one-pixel stub so it has a start point; act() later stretches
            // its end toward the target.
            line.setLine(pos.x, pos.y, pos.x + 1.0F, pos.y + 1.0F);
            this.addActor(line);
        }
    }

    public void startLineAnimation() {
        if (phase == 1 || phase == 3 || phase == 2) {
            return;
        }
        phase = 1;
        flareTimer = 0.0F;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        switch (phase) {
            case 1: {
                flareTimer += delta;
                // Growth lasts two seconds; for example at flareTimer 1.0 progress is 0.5, pow3Out
                // gives 0.875, so each end sits 87.5% of the way from its start to the target.
                float progress = flareTimer / 2.0F;
                SnapshotArray<Actor> children = this.getChildren();
                if (progress < 1.0F) {
                    float eased = Interpolation.pow3Out.apply(progress);
                    for (int i = 0; i < children.size; i++) {
                        // The cast holds because flares are only added in phase 3, which comes
                        // after this phase and never returns to it.
                        LineActor line = (LineActor) children.get(i);
                        Vector2 start = line.getStart();
                        float ex = start.x + (targetX - start.x) * eased;
                        float ey = start.y + (targetY - start.y) * eased;
						line.setLine(start.x, start.y, ex, ey);
                    }
                } else {
                    for (int i = 0; i < children.size; i++) {
                        LineActor line = (LineActor) children.get(i);
                        Vector2 start = line.getStart();
						line.setLine(start.x, start.y, targetX, targetY);
                    }
                    phase = 2;
                }
                break;
            }
            case 3: {
                flareTimer += delta;
                // flareTimer still holds the growth time and nextFlareDelay starts at zero, so the
                // first flare spawns on the first frame of phase 3.
                if (flareTimer > nextFlareDelay) {
                    flareTimer = 0.0F;
                    spawnFlare();
                }
                break;
            }
            default:
        }
    }

    /**
     * Only moves from grown to flaring, and stop only back again. Flares already in flight
     * still finish.
     */
    public void start() {
        if (phase == 2) {
            phase = 3;
        }
    }

    public void stop() {
        if (phase == 3) {
            phase = 2;
        }
    }
}
