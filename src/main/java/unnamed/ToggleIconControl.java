package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Icon control that switches between an off image/label and an on image/label.
 * When disabled, its own image and label are shown instead.
 */
public final class ToggleIconControl extends Control {

    private boolean toggled;

    private Image onImage;     // shown when toggled == true
    private Image offImage;    // shown when toggled == false (default state)
    private Image disabledImage; // shown when disabled == true

    private String label;         // off-state label text
    private String altLabel;      // on-state label text
    private String disabledLabel; // disabled-state label text

    private int slotS = -1;
    private int slotT = -1;
    private int slotU = -1;

    private int offImageId;
    private int onImageId;
    private int disabledImageId;

    private BitmapFont font;     // font for normal state
    private BitmapFont disabledFont; // font for disabled state

    private int fontId;
    private int disabledFontId;
    private int fontStyle;

    private boolean disabled = false;

    public ToggleIconControl(int id) {
        super(id);
    }

    public ToggleIconControl() {
        this(-1);
    }

    /** Sets the toggle-on state. */
    public final void setToggled(boolean toggled) { this.toggled = toggled; }

    @Override
    public final void paint(Graphics g) {

        Image imageToDraw = null;

        // Disabled rendering path
        if (disabled && (disabledLabel != null || disabledImage != null)) {
            // This path runs only if a disabled image or label exists. Otherwise a disabled
            // control draws its off or on image but no label, because the label code checks
            // !disabled.
            if (disabledImage != null) {
                // Centred in the client area: with a client width of 100 and an image width of 60,
                // x is 20.
                UiUtil.drawImage(g, disabledImage,
                        (getContentWidth() - UiUtil.getWidth(disabledImage)) >> 1,
                        (getContentHeight() - UiUtil.getHeight(disabledImage)) >> 1);
            }
            if (disabledLabel != null && disabledFont != null) {
                // fontStyle comes from the stream only when Config.scale >= 2; otherwise it is 0.
                disabledFont.setStyle(fontStyle);
                // The label's baseline sits on the box's vertical midline, so the text is drawn
                // above the centre.
                disabledFont.drawString(g, disabledLabel, getBoxWidth() >> 1, getBoxHeight() >> 1,
                        Graphics.BASELINE | Graphics.HCENTER);
            }
            return;
        }

        // Normal / on rendering path
        imageToDraw = offImage;
        if (toggled) {
            imageToDraw = onImage;
        }

        if (imageToDraw != null) {
            UiUtil.drawImage(g, imageToDraw,
                    (getContentWidth() - UiUtil.getWidth(imageToDraw)) >> 1,
                    (getContentHeight() - UiUtil.getHeight(imageToDraw)) >> 1);
        }

        if (font != null && !disabled) {
            // In the normal path, bold marks focus and plain is used otherwise; fontStyle is
            // not applied here.
            if (isFocused()) {
                font.setStyle(Font.STYLE_BOLD);
            } else {
                font.setStyle(Font.STYLE_PLAIN);
            }

            if (toggled && altLabel != null) {
                font.drawString(g, altLabel, getBoxWidth() >> 1, getBoxHeight() >> 1,
                        Graphics.BASELINE | Graphics.HCENTER);
            }
            if (!toggled && label != null) {
                font.drawString(g, label, getBoxWidth() >> 1, getBoxHeight() >> 1,
                        Graphics.BASELINE | Graphics.HCENTER);
            }
        }
    }

    /**
     * Width of the last present image (disabled, off, on), widened to fit
     * the labels, plus horizontal padding.
     */
    public final int getPreferredWidth() {
        // Each later image overrides the earlier one, so onImage wins when present. Example: off
        // 40, on 50, label 60 gives 60 plus padding; 10 is used when there are no images.
        int w = 10;

        Image img = disabledImage;
        if (img != null) {
            w = UiUtil.getWidth(img);
        }
        if (offImage != null) {
            w = UiUtil.getWidth(offImage);
        }
        if (onImage != null) {
            w = UiUtil.getWidth(onImage);
        }

        if (disabledFont != null && disabledLabel != null) {
            w = Math.max(w, disabledFont.stringWidth(disabledLabel));
        }
        if (font != null && label != null) {
            w = Math.max(w, font.stringWidth(label));
        }
        if (font != null && altLabel != null) {
            w = Math.max(w, font.stringWidth(altLabel));
        }

        return w + getPaddingLeft() + getPaddingRight();
    }

    /**
     * Height of the last present image (disabled, off, on), raised to fit
     * the font heights, plus vertical padding.
     */
    public final int getPreferredHeight() {
        // Image heights override in the same order as in getPreferredWidth; both font heights count even
        // when no label is set.
        int h = 10;

        Image img = disabledImage;
        if (img != null) {
            h = UiUtil.getHeight(img);
        }
        if (offImage != null) {
            h = UiUtil.getHeight(offImage);
        }
        if (onImage != null) {
            h = UiUtil.getHeight(onImage);
        }

        if (font != null) {
            h = Math.max(h, font.getHeight());
        }
        if (disabledFont != null) {
            h = Math.max(h, disabledFont.getHeight());
        }

        return h + getPaddingTop() + getPaddingBottom();
    }

    public final int getTypeId() {
        return 1013;
    }

    public final String toString() {
        return "ToggleIconControl-" + this.getId();
    }

    /** Flips the state and notifies the listener, unless disabled. */
    private void toggle() {
        // A disabled control neither flips nor sends an event; otherwise it sends a TOGGLED event
        // with this control as the source.
        if (!disabled) {
            toggled = !toggled;
            if (getListener() != null) {
                getListener().handleEvent(new Event(Event.TOGGLED, this, null));
            }
        }
    }

    /**
     * Key handler; toggles on the FIRE game action.
     *
     * @return true if the control was toggled
     */
    public final boolean handleKey(int keyCode, int action) {
        super.handleKey(keyCode, action);
        // The base class handles the key first; only FIRE toggles.
        if (action != Canvas.FIRE && action != Canvas.FIRE) {
            return false;
        }
        toggle();
        return true;
    }

    /**
     * Release handler; toggles when the control is focused.
     *
     * @return true
     */
    public final boolean handleRelease(int px, int py) {
        super.handleRelease(px, py);
        // The release is always consumed, even when the control is unfocused and nothing toggles.
        if (isFocused()) {
            toggle();
        }
        return true;
    }

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(super.toBytes());
        DataUtil.writeUnsigned(out, offImageId, 2);
        DataUtil.writeUnsigned(out, onImageId, 2);
        DataUtil.writeUnsigned(out, disabledImageId, 2);
        DataUtil.writeString(out, label);
        DataUtil.writeString(out, altLabel);
        DataUtil.writeString(out, disabledLabel);
        DataUtil.writeUnsigned(out, fontId, 1);
        DataUtil.writeUnsigned(out, disabledFontId, 1);
        if (Config.scale >= 2) {
            DataUtil.writeSigned(out, 0, 1);
            DataUtil.writeSigned(out, 0, 1);
            DataUtil.writeSigned(out, fontStyle, 1);
        }
        DataUtil.writeBoolean(out, disabled);
        DataUtil.writeBoolean(out, toggled);
        return out.toByteArray();
    }

    /**
     * Layout after the base fields: 2-byte ids for the off, on and disabled images, then three
     * strings, two 1-byte font ids, optional scale bytes, and the disabled and toggled booleans.
     */
    public final ByteArrayInputStream load(ByteArrayInputStream stream) throws IOException {
        super.load(stream);
        offImageId = DataUtil.readUnsigned(stream, 2);
        offImage   = CacheRegistry.getInstance().getImage(offImageId);

        onImageId  = DataUtil.readUnsigned(stream, 2);
        onImage    = CacheRegistry.getInstance().getImage(onImageId);

        disabledImageId = DataUtil.readUnsigned(stream, 2);
        disabledImage  = CacheRegistry.getInstance().getImage(disabledImageId);

        label          = DataUtil.readString(stream);
        altLabel       = DataUtil.readString(stream);
        disabledLabel  = DataUtil.readString(stream);

        fontId         = DataUtil.readUnsigned(stream, 1);
        disabledFontId = DataUtil.readUnsigned(stream, 1);

        font           = CacheRegistry.getInstance().getFont(fontId);
        disabledFont   = CacheRegistry.getInstance().getFont(disabledFontId);

        // The data carries these three bytes only when Config.scale >= 2; only the last one is
        // kept, and reading them in any other case would shift the booleans.
        if (Config.scale >= 2) {
            DataUtil.readSigned(stream, 1);
            DataUtil.readSigned(stream, 1);
            fontStyle = DataUtil.readSigned(stream, 1);
        }

        disabled = DataUtil.readBoolean(stream);
        toggled  = DataUtil.readBoolean(stream);

        // The stream is closed here, so callers cannot read anything after this control's data.
        stream.close();

        return null;
    }

    @Override
    public final void reset() {
        CacheRegistry.getInstance();
        CacheRegistry.getInstance();
        CacheRegistry.getInstance();
        super.reset();
    }

    /** Sets the off-state label text. */
    public final void setLabel(String label) { this.label = label; }

    /** Sets the on-state label text. */
    public final void setAltLabel(String altLabel) { this.altLabel = altLabel; }

    /**
     * Drops the image, font and label references; the on-state label is kept.
     */
    public final void release() {
        // Afterwards font is null, so nothing is drawn except possibly an image-free box, and
        // sizes fall back to 10 plus padding.
        super.release();
        offImage    = null;
        onImage     = null;
        disabledImage = null;
        font        = null;
        disabledFont = null;
        label       = null;
        disabledLabel = null;
    }
}
