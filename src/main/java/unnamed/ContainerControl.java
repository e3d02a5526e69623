package unnamed;

public abstract class ContainerControl
extends Control {
    public ContainerControl(int id) {
        super(id);
    }

    public abstract int getChildCount();

    public abstract Control getChild(int index);

    public abstract int getFirstIndex();

    public abstract int getLastIndex();

    public abstract int indexOf(Control child);

    public abstract void setSelected(int index, boolean flag);

    public abstract void layout();

    /**
     * Depth-first search by id. When a direct child matches, this container selects it and returns
     * itself. Otherwise it returns the first nested container that finds the id, or null if no
     * descendant matches.
     */
    public final ContainerControl focusById(int id) {
        int index = 0;
        while (index < this.getChildCount()) {
            if (this.getChild(index).getId() == id) {
                this.setSelected(index, false);
                return this;
            }
            ContainerControl found;
            if (this.getChild(index) instanceof ContainerControl && (found = ((ContainerControl)this.getChild(index)).focusById(id)) != null) {
                return found;
            }
            ++index;
        }
        return null;
    }
    /**
     * Key input of a top menu. Input is ignored once a chosen control's events went out, until the
     * menu is reset.
     */
    public final void keyPressed(int keyCode, int action) {
        if (this.acceptsInput()) {
            this.handleKey(keyCode, action);
        }
    }

    /** Tap input of a top menu, in screen coordinates; ignored as keyPressed says. */
    public final void pointerPressed(int px, int py) {
        if (this.acceptsInput()) {
            this.handlePress(px, py);
        }
    }

    public final void pointerReleased(int px, int py) {
        if (this.acceptsInput()) {
            this.handleRelease(px, py);
        }
    }

    public final void pointerDragged(int px, int py) {
        if (this.acceptsInput()) {
            this.handleDrag(px, py);
        }
    }

    private boolean acceptsInput() {
        return !EventDispatcher.getInstance().isPending();
    }
    /** X of the children's origin in this container's parent content area: its box's left edge. */
    int getChildOriginX() {
        return this.getLeft();
    }

    int getChildOriginY() {
        return this.getTop();
    }
}
