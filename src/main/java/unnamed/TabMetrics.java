package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The header of one tab as TabControl places and paints it.
 */
public interface TabMetrics {
	/** Works out the header's size from its images, font and minimum sizes. */
	void measure();

	int getX();

	void setX(int x);

	void setY(int y);

	int getWidth();

	int getHeight();

	void setSelected(boolean selected);

	void paint(Graphics g, boolean highlighted);
}
