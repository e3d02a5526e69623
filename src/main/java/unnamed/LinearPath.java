/*
 * Walks a straight line between two points in 12-bit fixed point: setPath computes per-step
 * increments, advance adds them, and getX and getY add the whole-pixel part of the running offset
 * to the start point.
 */
package unnamed;

public final class LinearPath {
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int posX;
    private int posY;
    private int stepX;
    private int stepY;
    private int stepsDone;
    private int totalSteps;

    public final void setPath(int fromX, int fromY, int toX, int toY) {
        this.startX = fromX;
        this.startY = fromY;
        this.endX = toX;
        this.endY = toY;
        this.stepsDone = 0;
        this.posX = 0;
        this.posY = 0;
        int dx = Math.abs(this.startX - this.endX);
        int dy = Math.abs(this.startY - this.endY);
        // The longer axis sets the step count, so it moves one pixel per step: from (0,0) to
        // (10,4) gives 10 steps, stepX 4096 (one pixel) and stepY 1638, so y reaches 1 after 3
        // steps.
        this.totalSteps = Math.max(dx, dy);
        if (this.totalSteps == 0) {
            // A zero-length path counts as finished at once.
            this.stepsDone = this.totalSteps + 1;
        } else {
            // per-step movement in 12-bit fixed point
            this.stepX = (dx << 12) / this.totalSteps;
            this.stepY = (dy << 12) / this.totalSteps;
            if (this.endX < this.startX) {
                this.stepX = -this.stepX;
            }
            if (this.endY < this.startY) {
                this.stepY = -this.stepY;
            }
        }
    }

    public final int getX() {
        return this.startX + (this.posX >> 12);
    }

    public final int getY() {
        return this.startY + (this.posY >> 12);
    }

    /**
     * Advances several steps at once. When steps does not divide the total, the position can run
     * past the end point before isFinished turns true.
     */
    public final void advance(int steps) {
        this.posX += this.stepX * steps;
        this.posY += this.stepY * steps;
        this.stepsDone += steps;
    }

    public final boolean isFinished() {
        if (this.stepsDone >= this.totalSteps) {
            return true;
        }
        return false;
    }
}
