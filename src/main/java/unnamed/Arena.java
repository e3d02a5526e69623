package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Arena
{
	Gladiator gladiator;
	Vector enemies = new Vector();
	/**
	 * The width of frame 0 sets how far outside the area new enemies start.
	 */
	private SpriteData sheet = Config.arenaSprites;
	private int width = 0;

	public Arena(int width, int health, int power) {
		gladiator = new Gladiator(Game.player.sprite, width, this, health, power);
		this.width = width;
	}

	public final void addEnemy(int dir, int health, int power, int speed) {
		int startX = 0;
		// Direction 0 starts an enemy one frame width left of x 0; any other value starts it one
		// frame width past the right edge.
		if (dir == 0)
			startX = -sheet.getFrameWidth(0);
		else
			startX = width + sheet.getFrameWidth(0);

		enemies.addElement(new ArenaEnemy(speed, sheet, width, startX, this, health, power));
	}

	public final void update() {
		gladiator.updateTick();
		for (int i = 0; i < enemies.size(); ++i) {
			((ArenaEnemy) enemies.elementAt(i)).update();
		}
	}

	public final void paint(Graphics g) {
		for (int i = 0; i < enemies.size(); ++i) {
			((ArenaEnemy) enemies.elementAt(i)).draw(g);
		}
		// The enemies are painted first so the gladiator draws over them; the gladiator is hidden
		// while the game is lost.
		if (Game.getState() != Game.STATE_LOST) {
			gladiator.draw(g);
		}

		if (MainCanvas.touchPressed) {
			g.drawImage(Config.leftButton.getImage(), Config.buttonX, Config.buttonY,0);
			
			// The middle button sits two of its own widths right of buttonX.
			g.drawImage(Config.middleButton.getImage(), Config.buttonX + Config.middleButton.getImage()
					.getWidth() * 2, Config.buttonY,0);
			
			g.drawImage(Config.rightButton.getImage(), Config.rightButtonX, Config.buttonY,0);
			
			g.drawImage(Config.controlImage.getImage(), Config.buttonX, Config.screenHeight >> 2,0);
		}

	}

	public static boolean rectsOverlap(int x, int y, int w, int h,
			int otherX, int otherY, int otherW, int otherH) {
		// A zero-sized rectangle never overlaps anything. Otherwise touching edges count as
		// overlap.
		if (w == 0 || h == 0 || otherW == 0 || otherH == 0)
			return false;
		if ((x <= otherX + otherW) && (x + w >= otherX))
			if ((y <= otherY + otherH) && (y + h >= otherY))
				return true;
			else
				return false;
		else
			return false;
	}

}
