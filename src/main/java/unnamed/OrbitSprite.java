package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class OrbitSprite
        extends BaseSprite2 {

    private int startX = 5;
    private int startY = 5;
    private int speed = 5;
    private int angle = 0;
    private int axis = 0;
    private boolean looping = false;
    private int radiusX;
    private int radiusY;
    private int step = 1;
    private boolean fixedX;
    private boolean fixedY;

    public final void snapshot() {
        super.snapshot();
        radiusX = startX;
        radiusY = startY;
    }

    public final void update() {
        // the trig table is in 14-bit fixed point; on both axes y takes the cosine (the sine 90
        // degrees on), so the owner circles instead of going along a diagonal
        int i = x + ((radiusX * BitReader.trig(angle)) >> 14);
        int j = y + ((radiusY * BitReader.trig(axis == 2 ? angle + 90 : angle)) >> 14);
        if (axis == 1 || axis == 2) {
            owner.setX(i);
        }
        if (axis == 0 || axis == 2) {
            owner.setY(j);
        }
        angle += speed;
        if (angle > 360) {
            angle -= 360;
        }
        if (looping) {
            boolean flag = false;
            if (axis == 1 || axis == 2) {
                radiusX -= step;
                if (radiusX <= 0) {
                    flag = true;
                }
            }
            if (axis == 0 || axis == 2) {
                radiusY -= step;
                if (radiusY <= 0) {
                    flag = true;
                }
            }
            if (flag) {
                setFinished(true);
            }
        }
    }

    public final byte[] toBytes() {
        return null;
    }

    public final ByteArrayInputStream load(ByteArrayInputStream byteArrayInputStream) throws IOException{
        this.startX = DataUtil.readUnsigned(byteArrayInputStream, 2);
        this.startY = DataUtil.readUnsigned(byteArrayInputStream, 2);
        this.axis = DataUtil.readUnsigned(byteArrayInputStream, 1);
        this.speed = DataUtil.readUnsigned(byteArrayInputStream, 2);
        this.looping = DataUtil.readBoolean(byteArrayInputStream);
        this.step = DataUtil.readSigned(byteArrayInputStream, 2);
        this.fixedX = DataUtil.readBoolean(byteArrayInputStream);
        this.fixedY = DataUtil.readBoolean(byteArrayInputStream);
        byteArrayInputStream.close();
        return null;
    }

    public final int getTypeId() {
        return 1010;
    }

    public final void applyMotion() {
        int a = BitReader.getScaleX();
        int b = BitReader.getScaleY();
        if (this.fixedX) {
            this.startX = BitReader.scale(this.startX, a);
            this.startY = BitReader.scale(this.startY, b);
        }
        if (this.fixedY) {
            if (this.axis == 1) {
                this.step = BitReader.scale(this.step, a);
            } else {
                this.step = BitReader.scale(this.step, b);
            }
        }
    }

}
