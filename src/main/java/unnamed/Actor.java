package unnamed;

public abstract class Actor extends Item {
    private int level;
    /** Cleared once the actor has been hit or collected; items test it to act only once. */
    protected boolean active = true;
    /** Set while the actor still waits for its hit. */
    protected boolean pending = true;

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract void update();

    public Entity checkHit(int boxX, int boxY,
                             int boxWidth, int boxHeight, Entity source) {
        if (DataUtil.rectsOverlap(source.x + source
                .getOffsetX(), source.y
                + source.getOffsetY(),
                getWidth(), getHeight(), boxX, boxY,
                boxWidth, boxHeight)) {
            return source;
        }
        return null;
    }

}
