/*
 * Moves its owner around the inherited base point x, y using a 14-bit trig table. Axis 0 drives y,
 * axis 1 drives x, and axis 2 drives both. Each update advances the angle by speed degrees. With
 * looping set, the driven radii shrink by step, and the effect finishes once any of them reaches
 * zero or below.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class OrbitEffect
        extends BaseEffect {

    private int startRadiusX = 5;
    private int startRadiusY = 5;
    private int speed = 5;
    private int angle = 0;
    private int axis = 0;
    private boolean looping = false;
    private int radiusX;
    private int radiusY;
    private int step = 1;
    private boolean scaleRadii;
    private boolean scaleStep;

    public final void snapshot() {
        super.snapshot();
        radiusX = startRadiusX;
        radiusY = startRadiusY;
    }

    public final void update() {
        // the trig table is in 14-bit fixed point; on both axes y takes the cosine (the sine 90
        // degrees on), so the owner circles instead of going along a diagonal
        int newX = x + ((radiusX * UiUtil.sin(angle)) >> 14);
        int newY = y + ((radiusY * UiUtil.sin(axis == 2 ? angle + 90 : angle)) >> 14);
        if (axis == 1 || axis == 2) {
            owner.setX(newX);
        }
        if (axis == 0 || axis == 2) {
            owner.setY(newY);
        }
        angle += speed;
        // A single subtraction wraps the angle: 358 plus 5 gives 3, and exactly 360 is kept.
        if (angle > 360) {
            angle -= 360;
        }
        if (looping) {
            // Only the radii of driven axes shrink. A start radius of 5 with step 1 reaches 0 on
            // the fifth update and ends the effect.
            boolean radiusUsedUp = false;
            if (axis == 1 || axis == 2) {
                radiusX -= step;
                if (radiusX <= 0) {
                    radiusUsedUp = true;
                }
            }
            if (axis == 0 || axis == 2) {
                radiusY -= step;
                if (radiusY <= 0) {
                    radiusUsedUp = true;
                }
            }
            if (radiusUsedUp) {
                setFinished(true);
            }
        }
    }

    public final byte[] toBytes() {
        return null;
    }

    public final ByteArrayInputStream load(ByteArrayInputStream byteArrayInputStream) throws IOException{
        // Read order is two-byte unsigned radii x and y, a one-byte axis, a two-byte speed, the
        // looping flag, a two-byte signed step, then the two scale flags.
        this.startRadiusX = DataUtil.readUnsigned(byteArrayInputStream, 2);
        this.startRadiusY = DataUtil.readUnsigned(byteArrayInputStream, 2);
        this.axis = DataUtil.readUnsigned(byteArrayInputStream, 1);
        this.speed = DataUtil.readUnsigned(byteArrayInputStream, 2);
        this.looping = DataUtil.readBoolean(byteArrayInputStream);
        this.step = DataUtil.readSigned(byteArrayInputStream, 2);
        this.scaleRadii = DataUtil.readBoolean(byteArrayInputStream);
        this.scaleStep = DataUtil.readBoolean(byteArrayInputStream);
        byteArrayInputStream.close();
        return null;
    }

    public final int getTypeId() {
        return 1010;
    }

    public final void applyMotion() {
        int scaleX = UiUtil.getScaleX();
        int scaleY = UiUtil.getScaleY();
        // Only the start radii are scaled, so the working radii pick the change up at the next
        // snapshot.
        if (this.scaleRadii) {
            this.startRadiusX = UiUtil.scale(this.startRadiusX, scaleX);
            this.startRadiusY = UiUtil.scale(this.startRadiusY, scaleY);
        }
        if (this.scaleStep) {
            // Only axis 1 scales step by the x scale; axes 0 and 2 use the y scale.
            if (this.axis == 1) {
                this.step = UiUtil.scale(this.step, scaleX);
            } else {
                this.step = UiUtil.scale(this.step, scaleY);
            }
        }
    }

}
