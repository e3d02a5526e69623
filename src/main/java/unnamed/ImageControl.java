/*
 * Displays one image inside a control's content area and stores its image number and alignment
 * after the base control's serialized fields. load reads those fields in the order toBytes writes
 * them and resolves the image through CacheRegistry, while release drops the image so paint draws
 * nothing until another load.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageControl
extends Control {
    private Image image;
    /**
     * Horizontal placement: 2 pushes the image to the right edge, 1 centres it, and any other
     * value leaves it at the left; alignY works the same way for bottom, middle and top.
     */
    private int alignX = 0;
    private int alignY = 0;
    private int imageId = -1;

    public ImageControl() {
        super(-1);
    }

    public ImageControl(int id) {
        super(id);
    }

    public final void paint(Graphics graphics) {
        if (this.image == null) {
            return;
        }
        int offX = 0;
        int offY = 0;
        if (this.alignX == 2) {
            offX = this.getContentWidth() - UiUtil.getWidth(this.image);
        } else if (this.alignX == 1) {
            // Subtraction binds tighter than the shift, so the gap is halved: a content width of
            // 100 and an image width of 40 give an offset of 30.
            offX = this.getContentWidth() - UiUtil.getWidth(this.image) >> 1;
        }
        if (this.alignY == 2) {
            offY = this.getContentHeight() - UiUtil.getHeight(this.image);
        } else if (this.alignY == 1) {
            offY = this.getContentHeight() - UiUtil.getHeight(this.image) >> 1;
        }
        UiUtil.drawImage(graphics, this.image, offX, offY);
    }

    public final int getPreferredWidth() {
        if (this.image == null) {
            // A fixed 20 pixels stands in for the size until an image is loaded; margins are added
            // only to a real image.
            return 20;
        }
        return UiUtil.getWidth(this.image) + this.getMarginLeft() + this.getMarginRight();
    }

    public final int getPreferredHeight() {
        if (this.image == null) {
            return 20;
        }
        return UiUtil.getHeight(this.image) + this.getMarginTop() + this.getMarginBottom();
    }

    public final String toString() {
        return new StringBuffer().append("ImageControl-").append(this.getId()).toString();
    }

    public final int getTypeId() {
        return 1001;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(super.toBytes());
        DataUtil.writeUnsigned(out, this.imageId, 1);
        DataUtil.writeUnsigned(out, this.alignX, 1);
        DataUtil.writeUnsigned(out, this.alignY, 1);
        return out.toByteArray();
    }

    public final ByteArrayInputStream load(ByteArrayInputStream inputStream) throws IOException {
        super.load(inputStream);
        this.imageId = DataUtil.readUnsigned(inputStream, 1);
        this.image = CacheRegistry.getInstance().getImage(this.imageId);
        this.alignX = DataUtil.readUnsigned(inputStream, 1);
        this.alignY = DataUtil.readUnsigned(inputStream, 1);
        inputStream.close();
        return null;
    }

    public final void release() {
        super.release();
        this.image = null;
    }
}
