/*
 * Moves a target widget toward one screen or parent edge over several updates. Its settings come
 * from a stream via load; snapshot then fixes the limits and the per-tick velocity, and update
 * applies that velocity after an optional delay. In mode 0 the velocity is the distance to travel
 * divided by step, so the move takes about step ticks; in any other mode step is itself the pixels
 * per tick. The move finishes on the tick the target reaches or passes its limit.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class MoveTask extends Action {
    private int edge; // direction of the move: 0 right, 1 left, 2 down, 3 up
    private int mode;
    /**
     * Starts at 5 until load overwrites it.
     */
    private int step;
    private int velocity; // speed
    /**
     * When 1 and the target has a parent, limits come from the parent's size and the target's own
     * coordinates. Otherwise they come from the logical screen, and screen coordinates from UiUtil
     * are used for the horizontal and upward checks.
     */
    private int bounded;
    private int limitX;
    private int limitY;
    /**
     * Number of updates to wait before moving or rotating.
     */
    private int delay;
    private int delayCounter;
    private boolean rotate;
    private int rotationStep;

    public MoveTask() {
        step = 5;
    }

    /**
     * The limits are set before velocity because mode 0 derives velocity from them. With limitX
     * 240, x 40 and step 5, moving right gives velocity 40, so the target leaves the area in 5
     * ticks.
     */
    public final void snapshot() {
        super.snapshot();
        delayCounter = delay;
        if (bounded == 1 && target.getParent() != null) {
            limitX = target.getParent().getWidth();
            limitY = target.getParent().getHeight();
        } else {
            limitX = Config.logicalWidth;
            limitY = Config.logicalHeight;
        }
        if (mode == 0) {
            switch (edge) {
                case 0:
                    velocity = (limitX - x) / step;
                    break;
                case 1:
                    // Moving left or up, the distance also includes the target's own size, so the
                    // whole target clears the 0 line.
                    velocity = (x + target.getWidth()) / step;
                    break;
                case 2:
                    velocity = (limitY - y) / step;
                    break;
                case 3:
                    velocity = (y + target.getHeight()) / step;
            }
        } else {
            velocity = step;
        }
        // Rotation restarts at 0, and every update after the delay adds rotationStep to it.
        if (rotate) {
            target.setRotation(0);
        }
    }

    public final void update() {
        // Each update during the delay only counts down, with no movement or rotation.
        if (delayCounter > 0) {
            delayCounter--;
        } else {
            if (rotate) {
                target.setRotation(target.getRotation() + rotationStep);
            }
            int next;
            switch (edge) {
                case 0:
                    // Both branches set the new x, so the final tick can overshoot the limit; only
                    // the finished flag differs.
                    next = target.getX() + velocity;
                    if (bounded == 1) {
                        if (next < limitX) {
                            target.setX(next);
                        } else {
                            target.setX(next);
                            setFinished(true);
                        }
                    } else if (UiUtil.getScreenX(target) + velocity < limitX) {
                        target.setX(next);
                    } else {
                        target.setX(next);
                        setFinished(true);
                    }
                    return;
                case 1:
                    next = target.getX() - velocity;
                    if (bounded == 1) {
                        if (next > -target.getWidth()) {
                            target.setX(next);
                        } else {
                            target.setX(next);
                            setFinished(true);
                        }
                    } else if (UiUtil.getScreenX(target) - velocity > -target.getWidth()) {
                        target.setX(next);
                    } else {
                        target.setX(next);
                        setFinished(true);
                    }
                    return;
                case 2:
                    // The downward case always compares the local y with limitY, whatever the
                    // value of bounded.
                    if ((next = (target.getY() + velocity)) < limitY) {
                        target.setY(next);
                    } else {
                        target.setY(next);
                        setFinished(true);
                    }
                    return;
                case 3:
                    next = target.getY() - velocity;
                    if (bounded == 1) {
                        if (next > -target.getHeight()) {
                            target.setY(next);
                        } else {
                            target.setY(next);
                            setFinished(true);
                        }
                    } else if (UiUtil.getScreenY(target) - velocity > -target.getHeight()) {
                        target.setY(next);
                    } else {
                        target.setY(next);
                        setFinished(true);
                    }
            }
        }
    }

    public final byte[] toBytes() {
        return null;
    }

    /**
     * Reads the fields in a fixed order: five one-byte unsigned values, a boolean, and a two-byte
     * signed rotation step. It then closes the stream. snapshot relies on these values, so load
     * must come before it.
     */
    public final ByteArrayInputStream load(ByteArrayInputStream stream) throws IOException {
        edge = DataUtil.readUnsigned(stream, 1);
        mode = DataUtil.readUnsigned(stream, 1);
        step = DataUtil.readUnsigned(stream, 1);
        bounded = DataUtil.readUnsigned(stream, 1);
        delay = DataUtil.readUnsigned(stream, 1);
        rotate = DataUtil.readBoolean(stream);
        rotationStep = DataUtil.readSigned(stream, 2);
        stream.close();
        return null;
    }

    public final int getTypeId() {
        return 1012;
    }
}
