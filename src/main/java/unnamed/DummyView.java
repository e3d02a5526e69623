/*
 * An actor that paints nothing, does nothing on update and reports a fixed 1 by 1 size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DummyView extends Actor {

	public DummyView() {
	}

	public void paint(Graphics g, int offsetX, int offsetY) {
	}

	public int getHeight() {
		return 1;
	}

	public int getWidth() {
		return 1;
	}

	public void update() {
	}

}
