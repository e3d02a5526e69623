package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The game's heads-up display: the score, a bar of the run's progress, and the result once a level
 * or the arena has ended.
 */
public final class Hud {
	private int result = -1;

	public final void reset() {
		result = -1;
	}

	/**
	 * Progress in percent in a level, or the distance run in the looping level set.
	 */
	public final void setProgress(int value) {
		Game.progress = value;
	}

	/**
	 * Shows the final value of the run; the last call wins, Game.endLevel's score.
	 */
	public final void showResult(int value) {
		result = value;
	}

	public final void paint(Graphics g) {
		int margin = Config.screenWidth >> 5;
		String text = "" + (result >= 0 ? result : Game.score);
		g.setColor(0xFFFFFF);
		Config.theme.drawString(g, text, margin, margin, 0);
		if (Game.getMode() == Game.MODE_ARENA) {
			return;
		}
		int width = Config.screenWidth >> 2;
		int x = Config.screenWidth - width >> 1;
		int height = Config.screenHeight >> 5;
		g.setColor(0);
		g.drawRect(x, margin, width, height);
		if (Game.getMode() == Game.MODE_LOOPING) {
			Config.theme.drawString(g, Game.progress + "m", x + width + margin, margin, 0);
		} else {
			int filled = Game.progress > 100 ? width : width * Game.progress / 100;
			g.setColor(0xFFD020);
			g.fillRect(x + 1, margin + 1, filled - 1, height - 1);
		}
	}
}
