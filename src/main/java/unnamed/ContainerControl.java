package unnamed;

public abstract class ContainerControl
extends Canvas2 {
    public ContainerControl(int n) {
        super(n);
    }

    public abstract int getChildCount();

    public abstract Canvas2 getChild(int index);

    public abstract int getFirstIndex();

    public abstract int getLastIndex();

    public abstract int indexOf(Canvas2 child);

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
}
