import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;
import java.io.IOException;

/**
 * Writes the arena's sprite data into the resources folder given as args[0], in SpriteData's layout
 * with LevelGen's Sheet (each with its plain drawn *_sheet.png):
 * <ul>
 * <li>gladiator.spr, the gladiator (Player.sprite, played by Gladiator), and arena.spr, the
 * enemies (Config.arenaSprites, played by ArenaEnemy): the tracks Fighter's subclasses play, 24 and
 * 25 idle, 0 and 20 running, 21, 22 and 16, 17 the two attacks, 18 and 23 the roll ("dead"
 * state 3), each first the right-facing, then the left-facing one.</li>
 * <li>arena_effects.spr (Config.effectResources): the hit on tracks 3 and 8.</li>
 * </ul>
 * A fighter's x is its left edge facing right and its right edge facing left, and it stands on
 * the drawing point: right-facing frames lie right of it, left-facing ones are the mirror images
 * left of it. Boxes are given facing right (Fighter mirrors them): box 0 the body, box 2 the
 * strike, only on the attack and roll frames that hit. An enemy stops to strike when the right
 * edges are within its lane (the roll's frame count times 5 plus its first frame's width, here
 * 25 + 48), so the strike reaches 96 past the drawing point, the nearest a body can then be.
 */
public class ArenaGen {
	static final int W = 64, H = 64, ATTACK_W = 100, ROLL_W = 48;

	public static void main(String[] args) throws Exception {
		LevelGen.dir = new File(args[0]);
		LevelGen.dir.mkdirs();
		fighter("gladiator", new Color(0x3060C0));
		fighter("arena", new Color(0xB03030));
		effects();
	}

	/** The painter drawn mirrored, for the left-facing frames. */
	static LevelGen.Painter mirror(LevelGen.Painter painter) {
		return (g, w, h) -> {
			g.translate(w, 0);
			g.scale(-1, 1);
			painter.paint(g, w, h);
		};
	}

	/** LevelGen's standing figure, moved right so that its body is at 16-48 of the frame. */
	static LevelGen.Painter figure(Color body, int lean, boolean legsApart, boolean sword) {
		LevelGen.Painter figure = LevelGen.figure(body, lean, false, legsApart, sword);
		return (g, w, h) -> {
			g.translate(12, 0);
			figure.paint(g, w - 12, h);
		};
	}

	/** A wide slash in front of the figure. */
	static LevelGen.Painter slash(Color body, boolean high) {
		LevelGen.Painter figure = figure(body, 2, true, true);
		return (g, w, h) -> {
			figure.paint((Graphics2D) g.create(), w, h);
			g.setColor(new Color(0xF0F0FF));
			g.fillArc(24, high ? 2 : 10, w - 26, h - 16, high ? -20 : -50, high ? 90 : 80);
		};
	}

	static void fighter(String name, Color color) throws IOException {
		LevelGen.Sheet s = new LevelGen.Sheet(name);
		int[] body = LevelGen.box(16, -60, 32, 60), rollBody = LevelGen.box(8, -40, 32, 40);
		int[] strike = LevelGen.box(32, -52, 64, 24), kick = LevelGen.box(24, -24, 24, 24);
		int[][] tracks = new int[26][];
		for (int side = 0; side < 2; side++) {
			boolean left = side == 1;
			int idleA = pose(s, W, H, left, figure(color, 0, false, false));
			int idleB = pose(s, W, H, left, figure(color, 1, false, false));
			int runA = pose(s, W, H, left, figure(color, 0, true, false));
			int runB = pose(s, W, H, left, figure(color, 3, false, false));
			int raise = pose(s, W, H, left, figure(color, -2, false, true));
			int cutHigh = pose(s, ATTACK_W, H, left, slash(color, true));
			int cutLow = pose(s, ATTACK_W, H, left, slash(color, false));
			int roll = pose(s, ROLL_W, 40, left, LevelGen.lying(color));
			int idle0 = s.frame(idleA, body), idle1 = s.frame(idleB, body);
			int run0 = s.frame(runA, body), run1 = s.frame(runB, body);
			int ready = s.frame(raise, body);
			int high = s.frame(cutHigh, body), highHit = s.frame(cutHigh, body, body, strike);
			int low = s.frame(cutLow, body), lowHit = s.frame(cutLow, body, body, strike);
			int rolling = s.frame(roll, rollBody), rollHit = s.frame(roll, rollBody, rollBody, kick);
			tracks[left ? 25 : 24] = new int[] { idle0, idle0, idle1, idle1 };
			tracks[left ? 20 : 0] = new int[] { run0, run1 };
			tracks[left ? 16 : 21] = new int[] { ready, high, highHit, highHit, high };
			tracks[left ? 17 : 22] = new int[] { ready, ready, low, lowHit, lowHit, low };
			tracks[left ? 23 : 18] = new int[] { rolling, rolling, rollHit, rollHit, rolling };
		}
		for (int t = 0; t < tracks.length; t++) {
			if (tracks[t] != null) {
				s.track(t, 2, tracks[t]);
			}
		}
		s.write();
	}

	/** A pose standing on the drawing point: right of it, or mirrored left of it. */
	static int pose(LevelGen.Sheet s, int w, int h, boolean left, LevelGen.Painter painter) {
		return s.pose(w, h, left ? -w : 0, -h, left ? mirror(painter) : painter);
	}

	/** The hit (Fighter.startEffect): a burst centred on the middle of the overlap. */
	static void effects() throws IOException {
		LevelGen.Sheet s = new LevelGen.Sheet("arena_effects");
		int small = s.pose(20, 20, -10, -10, LevelGen.burst(new Color(0xF0E060)));
		int big = s.pose(36, 36, -18, -18, LevelGen.burst(new Color(0xF08020)));
		int a = s.frame(small), b = s.frame(big);
		s.track(3, 2, a, b, b, a);
		s.track(8, 2, a, b, b, a);
		s.write();
	}
}
