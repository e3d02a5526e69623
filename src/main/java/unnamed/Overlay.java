package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Backdrop of the game screen. MainCanvas paints it under each game frame, so what the game leaves
 * undrawn shows black rather than the previous screen. While the canvas holds in state 16 it counts
 * a short pause and then starts the game (state 15).
 */
public final class Overlay {
	// frames of the pause in state 16, at Config.frameTime each
	private static final int HOLD_FRAMES = 10;
	private int heldFrames = 0;

	public final void update() {
		if (++heldFrames >= HOLD_FRAMES) {
			heldFrames = 0;
			MainCanvas.instance().setState(15);
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
	}
}
