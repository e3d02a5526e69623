/*
 * Base for level items: each gets a sequential id when built, and load then overwrites it and sets
 * the name and visibility from a stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public abstract class Item {
    int id;
    String name;
    private boolean enabled = true;
    public boolean visible = true;
    private static int nextId;

    public abstract void paint(Graphics graphics, int x, int y);

    public void scale(int percent) {
    }

    public void onEvent(Entity entity) {
    }

    public Item() {
        this.id = nextId++;
    }

    public void load(InputStream inputStream) throws IOException {
        this.id = DataUtil.readUnsigned(inputStream, 2);
        // One byte is read and discarded so that the name is read from the right position.
        DataUtil.readUnsigned(inputStream, 1);
        this.name = DataUtil.readString(inputStream);
        this.visible = DataUtil.readBoolean(inputStream);
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final boolean isActive() {
        return this.enabled;
    }

    public final void deactivate(boolean flag) {
        // Clears the active flag whatever flag holds; Item itself never sets it back.
        this.enabled = false;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Public entry that hands the arguments to the subclass's checkHit unchanged.
     */
    public final Entity dispatch(int x, int y, int width, int height, Entity entity) {
        return this.checkHit(x, y, width, height, entity);
    }

    protected abstract Entity checkHit(int x, int y, int width, int height, Entity entity);
}
