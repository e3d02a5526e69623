/*
 * Slides an owner control in from outside a target area to where it rested when snapshot ran.
 * snapshot computes the step size and moves the owner to its start point. After delay frames,
 * update then moves it one step per frame toward the resting spot and marks the effect finished
 * when the next step would reach or pass it. load reads the settings in a fixed order; toBytes
 * writes nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class SlideEffect
extends BaseEffect {
    /**
     * 0 starts at the right side and moves left, 1 starts at the left and moves right, 2 starts at
     * the bottom and moves up, and 3 starts at the top and moves down.
     */
    private int direction;
    /**
     * Mode 0 derives the step from the distance so the slide takes about speed frames; any other
     * mode uses speed as pixels per frame.
     */
    private int mode;
    private int speed = 5;
    private int step;
    private int trigger;
    private int targetX;
    private int targetY;
    private int delay;
    private int counter;
    private boolean accelerate;
    private int acceleration;

    public final void snapshot() {
        // The base snapshot runs first, so the resting position and screen position are recorded
        // before the owner is moved to its start point.
        super.snapshot();
        int ownerX = 0;
        int ownerY = 0;
        // Trigger 1 measures against the owner's parent size and the owner's own x and y. Any
        // other trigger uses the logical screen size and the owner's screen position.
        if (this.trigger == 1 && this.owner.getParent() != null) {
            this.targetX = this.owner.getParent().getWidth();
            this.targetY = this.owner.getParent().getHeight();
            ownerX = this.owner.getX();
            ownerY = this.owner.getY();
        } else {
            this.targetX = Config.logicalWidth;
            this.targetY = Config.logicalHeight;
            ownerX = UiUtil.getScreenX(this.owner);
            ownerY = UiUtil.getScreenY(this.owner);
        }
        if (this.mode == 0) {
            switch (this.direction) {
                case 0: {
                    // Mode 0 needs a nonzero speed, since it divides by it: targetX 240, owner x
                    // 40 and speed 5 give a step of 40.
                    this.step = (this.targetX - ownerX) / this.speed;
                    break;
                }
                case 2: {
                    this.step = (this.targetY - ownerY) / this.speed;
                    break;
                }
                case 1: {
                    // For a slide from the left, the distance is the owner's right edge: x 40,
                    // width 60 and speed 5 give a step of 20.
                    this.step = (ownerX + this.owner.getWidth()) / this.speed;
                    break;
                }
                case 3: {
                    this.step = (ownerY + this.owner.getHeight()) / this.speed;
                    break;
                }
            }
        } else {
            this.step = this.speed;
        }
        switch (this.direction) {
            case 2: {
                this.owner.setY(this.targetY - UiUtil.halfHeight(this.owner));
                break;
            }
            case 0: {
                // The left edge is placed half the owner's width before the target edge, so half
                // of the owner sticks out past the right side.
                this.owner.setX(this.targetX - UiUtil.halfWidth(this.owner));
                break;
            }
            case 3: {
                this.owner.setY(-this.owner.getHeight() - UiUtil.halfHeight(this.owner));
                break;
            }
            case 1: {
                // The right edge lands half a width left of zero, so the owner starts fully off
                // the left side.
                this.owner.setX(-this.owner.getWidth() - UiUtil.halfWidth(this.owner));
                break;
            }
        }
        // counter holds the frames left to wait; update counts it down before any move.
        this.counter = this.delay;
        // With accelerate set, the owner's speed starts at zero and grows by acceleration on each
        // moving frame.
        if (this.accelerate) {
            this.owner.setSpeed(0);
        }
    }

    public final void update() {
        // A delay of 3 makes the first three calls return without moving.
        if (this.counter > 0) {
            --this.counter;
            return;
        }
        if (this.accelerate) {
            // Acceleration is applied before the move and can be negative, as load reads it
            // signed.
            this.owner.setSpeed(this.owner.getSpeed() + this.acceleration);
        }
        // Each case moves one step. When that step would reach or pass the resting position, the
        // effect is marked finished instead, and run then stops calling update.
        switch (this.direction) {
            case 0: {
                int nextX = this.owner.getX() - this.step;
                if (this.trigger == 1) {
                    // Trigger 1 compares with the x recorded by snapshot: with x 40, the owner at
                    // 220 and a step of 40, it moves to 180, 140, 100 and 60, and the next call
                    // finishes without moving it past 60.
                    if (nextX > this.x) {
                        this.owner.setX(nextX);
                        break;
                    }
                    this.setFinished(true);
                    return;
                }
                // Without trigger 1, the screen position is compared with the one recorded by
                // snapshot.
                if (UiUtil.getScreenX(this.owner) - this.step > this.screenX) {
                    this.owner.setX(nextX);
                    break;
                }
                this.setFinished(true);
                return;
            }
            case 2: {
                int nextY = this.owner.getY() - this.step;
                if (this.trigger == 1) {
                    if (nextY > this.y) {
                        this.owner.setY(nextY);
                        break;
                    }
                    this.setFinished(true);
                    return;
                }
                if (UiUtil.getScreenY(this.owner) - this.step > this.screenY) {
                    this.owner.setY(nextY);
                    break;
                }
                this.setFinished(true);
                return;
            }
            case 1: {
                int nextX = this.owner.getX() + this.step;
                if (this.trigger == 1) {
                    if (nextX < this.x) {
                        this.owner.setX(nextX);
                        break;
                    }
                    this.setFinished(true);
                    return;
                }
                if (UiUtil.getScreenX(this.owner) + this.step < this.screenX) {
                    this.owner.setX(nextX);
                    break;
                }
                this.setFinished(true);
                return;
            }
            case 3: {
                int nextY = this.owner.getY() + this.step;
                if (this.trigger == 1) {
                    if (nextY < this.y) {
                        this.owner.setY(nextY);
                        break;
                    }
                    this.setFinished(true);
                    return;
                }
                if (UiUtil.getScreenY(this.owner) + this.step < this.screenY) {
                    this.owner.setY(nextY);
                    break;
                }
                this.setFinished(true);
                return;
            }
        }
    }

    @Override
    public final byte[] toBytes() {
        return null;
    }

    @Override
    public final ByteArrayInputStream load(ByteArrayInputStream inputStream) throws IOException {
        // Reads five unsigned bytes (direction, mode, speed, trigger, delay), a boolean and a
        // signed two-byte acceleration, then closes the stream; the base class's load is not
        // called.
        this.direction = DataUtil.readUnsigned(inputStream, 1);
        this.mode = DataUtil.readUnsigned(inputStream, 1);
        this.speed = DataUtil.readUnsigned(inputStream, 1);
        this.trigger = DataUtil.readUnsigned(inputStream, 1);
        this.delay = DataUtil.readUnsigned(inputStream, 1);
        this.accelerate = DataUtil.readBoolean(inputStream);
        this.acceleration = DataUtil.readSigned(inputStream, 2);
        inputStream.close();
        return null;
    }

    @Override
    public final int getTypeId() {
        return 1011;
    }
}
