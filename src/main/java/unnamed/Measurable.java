/*
 * Reports an object's left, top, width, height and layer.
 */
package unnamed;

public interface Measurable {
    public int getLeft();

    public int getTop();

    public int getWidth();

    public int getHeight();

    public int getLayer();
}
