package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What Game drives each frame while a level runs: the player's reset, input, update and
 * drawing.
 */
public interface GameState {

	public void reset();

	public void onKey(int keyCode);

	public void onPointer(int x, int y);

	public void update();

	public void paint(Graphics g);
}
