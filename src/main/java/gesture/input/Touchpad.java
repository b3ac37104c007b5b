package gesture.input;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.game.screens.GameStage;

/**
 * Follows the finger on the battle stage: while a pointer is down it is visible and its position
 * is that pointer's point in stage coordinates. It never consumes the touch, so the stage still
 * gets it. width and height are the size of the pad drawn at the point.
 */
public class Touchpad extends InputAdapter {
    public float width;
    public float height;
    private final int deadZone;
    private final GameStage stage;
    private final Vector2 position = new Vector2();
    private final Vector2 down = new Vector2();
    private int pointer = -1;
    private boolean moved;

    /** deadZone: how far (in stage units) the finger must move before the pad counts as dragged. */
    public Touchpad(int deadZone, GameStage stage) {
        this.deadZone = deadZone;
        this.stage = stage;
    }

    public boolean isVisible() {
        return pointer != -1;
    }

    /** Whether the finger moved beyond the dead zone since it went down. */
    public boolean isDragged() {
        return moved;
    }

    public Vector2 getPosition() {
        return position;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (this.pointer == -1) {
            this.pointer = pointer;
            moved = false;
            stage.screenToStageCoordinates(position.set(screenX, screenY));
            down.set(position);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (this.pointer == pointer) {
            stage.screenToStageCoordinates(position.set(screenX, screenY));
            moved |= position.dst(down) > deadZone;
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (this.pointer == pointer) {
            this.pointer = -1;
        }
        return false;
    }
}
