package unnamed;

/**
 * Base for effects that move an owner control. snapshot records the owner's position, its
 * position on the screen and its speed so that flush can put them back.
 */
public abstract class Behaviour
implements Serializable {
    int x;
    int y;
    private int savedSpeed;
    int screenX;
    int screenY;
    private boolean finished;
    Control owner;
    private boolean started = false;
    private boolean pending = false;

    public final void setOwner(Control owner) {
        this.owner = owner;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Restores the owner at most once per snapshot. Clearing pending makes later calls return
     * false until snapshot runs again.
     */
    public final boolean flush() {
        if (this.started && this.owner != null && this.pending) {
            this.owner.setX(this.x);
            this.owner.setY(this.y);
            this.owner.setSpeed(this.savedSpeed);
            this.pending = false;
            return true;
        }
        return false;
    }

    /**
     * Sets the finished flag: run skips update while it is set. Setting it true
     * restores the owner, except in BaseEntity subclasses. It then reports event 6 for a
     * BaseEntity and event 5 otherwise to the owner's listener, if there is one.
     */
    public final void setFinished(boolean finished) {
        this.finished = finished;
        if (finished && !(this instanceof BaseEntity)) {
            this.flush();
        }
        if (finished && this.owner != null && this.owner.getListener() != null) {
            if (this instanceof BaseEntity) {
                this.owner.getListener().handleEvent(new Event(6, this.owner, null));
            } else {
                this.owner.getListener().handleEvent(new Event(5, this.owner, null));
            }
        }
    }

    /**
     * Needs an owner. The finished flag is cleared first so that run resumes calling update.
     */
    public void snapshot() {
        this.setFinished(false);
        this.x = this.owner.getX();
        this.y = this.owner.getY();
        this.screenX = UiUtil.getScreenX(this.owner);
        this.screenY = UiUtil.getScreenY(this.owner);
        this.savedSpeed = this.owner.getSpeed();
        this.started = true;
        this.pending = true;
    }

    public final void run() {
        if (this.finished) {
            return;
        }
        this.update();
    }

    public abstract void update();

    public void onFinish() {
    }
}
