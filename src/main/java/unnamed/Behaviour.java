package unnamed;

/**
 * Base for effects that move an owner control. snapshot records the owner's position, span and
 * speed so that flush can put them back.
 */
public abstract class Behaviour
implements Serializable {
    int x;
    int y;
    private int pendingValue;
    int width;
    int height;
    private boolean active;
    Canvas2 owner;
    private boolean started = false;
    private boolean pending = false;

    public final void setOwner(Canvas2 canvas2) {
        this.owner = canvas2;
    }

    public final boolean isFinished() {
        return this.active;
    }

    /**
     * Restores the owner at most once per snapshot. Clearing pending makes later calls return
     * false until snapshot runs again.
     */
    public final boolean flush() {
        if (this.started && this.owner != null && this.pending) {
            this.owner.setX(this.x);
            this.owner.setY(this.y);
            this.owner.setSpeed(this.pendingValue);
            this.pending = false;
            return true;
        }
        return false;
    }

    /**
     * The active flag means finished: run skips update while it is set. Setting it true
     * restores the owner, except in BaseEntity subclasses. It then reports event 6 for a
     * BaseEntity and event 5 otherwise to the owner's listener, if there is one.
     */
    public final void setFinished(boolean flag) {
        this.active = flag;
        if (flag && !(this instanceof BaseEntity)) {
            this.flush();
        }
        if (flag && this.owner != null && this.owner.getListener() != null) {
            if (this instanceof BaseEntity) {
                this.owner.getListener().handleEvent(new Event(6, this.owner, null));
            } else {
                this.owner.getListener().handleEvent(new Event(5, this.owner, null));
            }
        }
    }

    /**
     * Needs an owner. The active flag is cleared first so that run resumes calling update.
     */
    public void snapshot() {
        this.setFinished(false);
        Behaviour behaviour = this;
        behaviour.x = this.owner.getX();
        behaviour = this;
        behaviour.y = this.owner.getY();
        behaviour = this;
        behaviour.width = BitReader.spanWidth(this.owner);
        behaviour = this;
        behaviour.height = BitReader.spanHeight(this.owner);
        behaviour = this;
        behaviour.pendingValue = this.owner.getSpeed();
        this.started = true;
        this.pending = true;
    }

    public final void run() {
        Behaviour behaviour = this;
        if (behaviour.active) {
            return;
        }
        this.update();
    }

    public abstract void update();

    public void onFinish() {
    }
}
