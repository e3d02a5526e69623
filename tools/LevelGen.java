import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import unnamed.DataUtil;

/**
 * Writes the level file and the sprite data into the resources folder given as args[0]:
 * <ul>
 * <li>levels.bin, LevelManager.load's layout with DataUtil's writers (little-endian; strings a
 * length byte and one byte a char): a link flag (0), a 2-byte definition count, each definition
 * as its ItemFactory type byte and Item.load's fields (2-byte id, a spare byte, the name, the
 * visible flag; an image's name is its picture, a layer adds a 2-byte count and its entities),
 * then a 2-byte chunk count, each chunk's 4-byte size and the chunks. A chunk is a 2-byte item
 * count and Entity.read records: x and y (DataUtil.writeSigned), the 2-byte definition id, a
 * 2-byte width (a rope's own number, else 0) and an empty name. Chunks 0-29 are the easy escape's
 * levels, 30-49 the skill escape's, 50 the tutorial.</li>
 * <li>*.spr, SpriteData's layout (see its class comment), each with its sheet *_sheet.png: plain
 * drawn poses, one part a frame; bounds and boxes are placed so that the game's hit tests meet
 * what is drawn.</li>
 * <li>the pictures of the level's image items (ground, spikes, ...).</li>
 * </ul>
 * Item ids are the level's roles in Config's lists: 0 ground, 5 end gate, 6 tutorial hint and
 * 97-101 key icons are safe; 7 spikes, 9 fire, 17 hanging blade are hazards, which LevelManager
 * does not draw, so each lies under its picture (ids 10, 11, 12); 28 a crate (solid); 18 a rope;
 * the rest are the actors (soldier, swordsman, barrel, spearman, banner, block, ball, runner).
 * Game takes the player's touch of anything but safe items, ropes and beaten actors as a
 * hit. The ground's top is at y 290, where the player (feet at y 300) runs. Level 1 meets every
 * move once and ends in a ride (as do easy levels 5 and 10 and skill level 1); the others draw
 * patterns from a set that grows with the level, closer together in the skill escape.
 */
public class LevelGen {
	static File dir;

	// definition ids
	static final int GROUND = 0, END = 5, HINT = 6, SPIKES = 10, FIRE = 11, BLADE = 12, ROPE = 18,
			SOLDIER = 20, SWORDSMAN = 21, BARREL = 22, SPEARMAN = 23, BANNER = 24, BLOCK = 25, BALL = 26,
			RUNNER = 27, CRATE = 28, STACK = 41;
	/**
	 * The hazard ids (Config.hazardTypes): LevelManager hides them, so each hazard is its picture
	 * (SPIKES, FIRE, BLADE) with its hidden hazard on the same place.
	 */
	static final int SPIKES_ZONE = 7, FIRE_ZONE = 9, BLADE_ZONE = 17;
	// ItemFactory types
	static final int T_IMAGE = 0, T_LAYER = 1, T_BANNER = 4, T_OBSTACLE = 5, T_PICKUP = 6, T_ICON = 7,
			T_SLIDE = 8, T_SPECIAL = 9, T_SLASH = 10, T_ROPE = 11, T_ORBIT = 12, T_RUNNER = 13;

	static final int GROUND_Y = 290, TILE = 160, FIRST = 560;

	public static void main(String[] args) throws Exception {
		dir = new File(args[0]);
		dir.mkdirs();
		images();
		sprites();
		write("levels.bin", levels());
	}

	// ---------------------------------------------------------------- level file

	static byte[] levels() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataUtil.writeBoolean(out, false); // no linked items
		List<byte[]> defs = new ArrayList<>();
		defs.add(def(T_IMAGE, GROUND, "ground"));
		defs.add(def(T_IMAGE, END, "end_gate"));
		defs.add(def(T_IMAGE, HINT, "hint"));
		defs.add(def(T_IMAGE, SPIKES, "spikes"));
		defs.add(def(T_IMAGE, SPIKES_ZONE, "spikes"));
		defs.add(def(T_IMAGE, FIRE, "fire"));
		defs.add(def(T_IMAGE, FIRE_ZONE, "fire"));
		defs.add(def(T_IMAGE, BLADE, "blade"));
		defs.add(def(T_IMAGE, BLADE_ZONE, "blade"));
		defs.add(def(T_IMAGE, CRATE, "crate"));
		// a layer: two spikes stacked (children share x and width, so the layer leaves the view
		// with them)
		ByteArrayOutputStream layer = new ByteArrayOutputStream();
		layer.write(def(T_LAYER, STACK, "spike_stack"));
		DataUtil.writeUnsigned(layer, 4, 2);
		entity(layer, new int[] { 0, 0, SPIKES, 0 });
		entity(layer, new int[] { 0, 0, SPIKES_ZONE, 0 });
		entity(layer, new int[] { 0, 24, SPIKES, 0 });
		entity(layer, new int[] { 0, 24, SPIKES_ZONE, 0 });
		defs.add(layer.toByteArray());
		defs.add(def(T_ROPE, ROPE, "rope"));
		defs.add(def(T_PICKUP, SOLDIER, "soldier"));
		defs.add(def(T_SLASH, SWORDSMAN, "swordsman"));
		defs.add(def(T_SLIDE, BARREL, "barrel"));
		defs.add(def(T_SPECIAL, SPEARMAN, "spearman"));
		defs.add(def(T_BANNER, BANNER, "banner"));
		defs.add(def(T_OBSTACLE, BLOCK, "block"));
		defs.add(def(T_ORBIT, BALL, "ball"));
		defs.add(def(T_RUNNER, RUNNER, "runner"));
		for (int id = 97; id <= 101; id++) {
			defs.add(def(T_ICON, id, "icon" + id));
		}
		DataUtil.writeUnsigned(out, defs.size(), 2);
		for (byte[] d : defs) {
			out.write(d);
		}

		List<byte[]> chunks = new ArrayList<>();
		for (int n = 1; n <= 30; n++) {
			chunks.add(chunk(easy(n)));
		}
		for (int n = 1; n <= 20; n++) {
			chunks.add(chunk(skill(n)));
		}
		chunks.add(chunk(tutorial()));
		DataUtil.writeUnsigned(out, chunks.size(), 2);
		for (byte[] c : chunks) {
			DataUtil.writeUnsigned(out, c.length, 4);
		}
		for (byte[] c : chunks) {
			out.write(c);
		}
		return out.toByteArray();
	}

	static byte[] def(int type, int id, String name) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(type);
		DataUtil.writeUnsigned(out, id, 2);
		out.write(0);
		DataUtil.writeString(out, name);
		DataUtil.writeBoolean(out, true);
		return out.toByteArray();
	}

	/** One Entity.read record: x, y, definition id, width. */
	static void entity(ByteArrayOutputStream out, int[] item) throws IOException {
		DataUtil.writeSigned(out, item[0], 4);
		DataUtil.writeSigned(out, item[1], 4);
		DataUtil.writeUnsigned(out, item[2], 2);
		DataUtil.writeUnsigned(out, item[3], 2);
		DataUtil.writeString(out, "");
	}

	static byte[] chunk(Level level) throws IOException {
		List<int[]> items = level.ordered();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataUtil.writeUnsigned(out, items.size(), 2);
		for (int[] item : items) {
			entity(out, item);
		}
		return out.toByteArray();
	}

	/**
	 * A level under construction: items placed left to right, then the ground under all of it.
	 */
	static final class Level {
		final List<int[]> items = new ArrayList<>();
		int x = FIRST;
		int ropes;
		/** Level x of the runner and the ground tile it is released after, when the level ends in a ride. */
		int runnerX, releaseX = -1;

		void add(int x, int y, int id) {
			items.add(new int[] { x, y, id, id == ROPE ? ++ropes : 0 });
			int zone = id == SPIKES ? SPIKES_ZONE : id == FIRE ? FIRE_ZONE : id == BLADE ? BLADE_ZONE : -1;
			if (zone >= 0) {
				items.add(new int[] { x, y, zone, 0 });
			}
		}

		/**
		 * Places a pattern at the cursor and moves the cursor past it by gap; moving enemies meet the
		 * player earlier than where they stand, so they get more room before them.
		 */
		void put(int pattern, int gap) {
			boolean moving = pattern == SOLDIER || pattern == SWORDSMAN || pattern == BARREL;
			if (moving) {
				x += 160;
			}
			int length = place(this, pattern, x);
			x += length + gap;
			// an attack dashes the view on for a while
			if (pattern == SOLDIER || pattern == SWORDSMAN) {
				x += 160;
			}
		}

		/**
		 * The end: a gate after a short run, or a ride: a runner (chariot) comes from behind on a
		 * clear stretch, the player jumps on it and keeps his balance up to the gate. LevelManager
		 * streams an item in once it lies a screen width ahead, and drops a runner that reaches the
		 * screen's right edge, so a runner can only come from behind: it follows, in the stream, the
		 * ground tile a screen ahead of the stretch's start, and lies 180 pixels left of the view.
		 */
		void finish(boolean ride) {
			int gate = x + 200;
			if (ride) {
				int start = x;
				releaseX = ((start + 640 + TILE - 1) / TILE) * TILE;
				runnerX = releaseX - 640 - 180;
				gate = start + 800;
			}
			add(gate, 170, END);
			for (int g = 0; g <= gate + 960; g += TILE) {
				add(g, GROUND_Y, GROUND);
			}
		}

		/** The items in stream order: by x, but the runner after the ground tile that releases it. */
		List<int[]> ordered() {
			List<int[]> sorted = new ArrayList<>(items);
			sorted.sort((a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(b[1], a[1]));
			if (releaseX >= 0) {
				for (int i = 0; i < sorted.size(); i++) {
					int[] item = sorted.get(i);
					if (item[2] == GROUND && item[0] == releaseX) {
						sorted.add(i + 1, new int[] { runnerX, 244, RUNNER, 0 });
						break;
					}
				}
			}
			return sorted;
		}
	}

	/** Puts a pattern's items at x; returns the length it takes. */
	static int place(Level level, int pattern, int x) {
		switch (pattern) {
		case SPIKES:
			level.add(x, 266, SPIKES);
			return 48;
		case FIRE:
			level.add(x, 270, FIRE);
			return 64;
		case BLADE: // slide under
			level.add(x, 196, BLADE);
			return 48;
		case CRATE:
			level.add(x, 250, CRATE);
			return 40;
		case STACK:
			level.add(x, 242, STACK);
			return 48;
		case SOLDIER: // attack, or jump on him
			level.add(x, 300, SOLDIER);
			return 36;
		case SWORDSMAN: // attack
			level.add(x, 300, SWORDSMAN);
			return 40;
		case BARREL: // slide into it
			level.add(x, 284, BARREL);
			return 40;
		case SPEARMAN: // slide past him
			level.add(x, 244, SPEARMAN);
			return 40;
		case BANNER: // falls in front of the player: jump it
			level.add(x, 150, BANNER);
			return 80;
		case BLOCK:
			level.add(x, 180, BLOCK);
			return 32;
		case BALL: // swings down low as the player comes: slide under it
			level.add(x, 100, BALL);
			return 40;
		case ROPE: // jump to the rope, hang over the spikes, jump off after them
			level.add(x, 100, ROPE);
			for (int i = 0; i < 5; i++) {
				level.add(x + 60 + 48 * i, 266, SPIKES);
			}
			return 60 + 240 + 320;
		default:
			throw new IllegalArgumentException("pattern " + pattern);
		}
	}

	/** Level 1 meets every move once; later levels draw more patterns from a growing set, closer together. */
	static Level easy(int n) {
		Level level = new Level();
		if (n == 1) {
			int[] first = { SPIKES, BLADE, SOLDIER, FIRE, BARREL, ROPE, SOLDIER };
			for (int p : first) {
				level.put(p, 380);
			}
			level.finish(true);
			return level;
		}
		int[][] pools = { { SPIKES, BLADE, SOLDIER, FIRE }, { BARREL, CRATE, ROPE, SWORDSMAN },
				{ BANNER, BLOCK, SPEARMAN, BALL }, { STACK } };
		List<Integer> pool = new ArrayList<>();
		for (int i = 0; i < pools.length && i <= n / 7; i++) {
			for (int p : pools[i]) {
				pool.add(p);
			}
		}
		Random random = new Random(1000 + n);
		int count = 5 + n / 2;
		int gap = 400 - 4 * n;
		for (int i = 0; i < count; i++) {
			level.put(pool.get(random.nextInt(pool.size())), gap);
		}
		level.finish(n == 5 || n == 10);
		return level;
	}

	/** The skill escape: every pattern from the start, more of them and closer. */
	static Level skill(int n) {
		Level level = new Level();
		int[] all = { SPIKES, BLADE, SOLDIER, FIRE, BARREL, CRATE, ROPE, SWORDSMAN, BANNER, BLOCK, SPEARMAN,
				BALL, STACK };
		Random random = new Random(2000 + n);
		int count = 10 + n / 2;
		int gap = 320 - 3 * n;
		for (int i = 0; i < count; i++) {
			level.put(all[random.nextInt(all.length)], gap);
		}
		level.finish(n == 1);
		return level;
	}

	/**
	 * Chunk 50: one move at a time in the order of the tutorial's hints (jump, attack, swing, climb,
	 * slide), each under a key icon. The first hint shows at the start; a hint marker (id 6) past
	 * each move brings the next one.
	 */
	static Level tutorial() {
		Level level = new Level();
		int[][] steps = { { SPIKES, 101 }, { SOLDIER, 100 }, { ROPE, 101 }, { ROPE, 101 }, { BLADE, 97 } };
		for (int i = 0; i < steps.length; i++) {
			if (i > 0) {
				level.add(level.x - 200, 20, HINT);
			}
			level.add(level.x - 160, 40, steps[i][1]);
			level.put(steps[i][0], 480);
		}
		level.finish(false);
		return level;
	}

	// ---------------------------------------------------------------- sprites

	interface Painter {
		void paint(Graphics2D g, int w, int h);
	}

	/**
	 * A sprite map under construction: poses drawn side by side into one sheet, frames that each
	 * show one pose (drawn at the pose's anchor from the drawing point, bounds the same) with their
	 * boxes, and tracks of frames.
	 */
	static final class Sheet {
		final String name;
		final List<int[]> poses = new ArrayList<>(); // w, h, anchorX, anchorY, sheetX
		final List<Painter> painters = new ArrayList<>();
		final List<int[]> frames = new ArrayList<>(); // pose, then 4 values a box
		final List<int[]> tracks = new ArrayList<>(); // frame id and ticks, pairwise
		int width;

		Sheet(String name) {
			this.name = name;
		}

		int pose(int w, int h, int anchorX, int anchorY, Painter painter) {
			poses.add(new int[] { w, h, anchorX, anchorY, width });
			painters.add(painter);
			width += w + 2;
			return poses.size() - 1;
		}

		/** A frame of the pose; boxes are x, y, w, h relative to the drawing point, box 0 first. */
		int frame(int pose, int[]... boxes) {
			int[] frame = new int[1 + boxes.length * 4];
			frame[0] = pose;
			for (int i = 0; i < boxes.length; i++) {
				System.arraycopy(boxes[i], 0, frame, 1 + i * 4, 4);
			}
			frames.add(frame);
			return frames.size() - 1;
		}

		void track(int index, int ticks, int... frameIds) {
			while (tracks.size() <= index) {
				tracks.add(null);
			}
			int[] track = new int[frameIds.length * 2];
			for (int i = 0; i < frameIds.length; i++) {
				track[i * 2] = frameIds[i];
				track[i * 2 + 1] = ticks;
			}
			tracks.set(index, track);
		}

		void write() throws IOException {
			int height = 1;
			for (int[] p : poses) {
				height = Math.max(height, p[1]);
			}
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			for (int i = 0; i < poses.size(); i++) {
				int[] p = poses.get(i);
				Graphics2D g = graphics(image);
				g.translate(p[4], 0);
				g.setClip(0, 0, p[0], p[1]);
				painters.get(i).paint(g, p[0], p[1]);
				g.dispose();
			}
			LevelGen.write(name + "_sheet.png", png(image));

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(1);
			out.writeUTF("/" + name + "_sheet.png");
			out.writeShort(frames.size());
			for (int[] f : frames) {
				int[] p = poses.get(f[0]);
				out.writeShort(p[2]);
				out.writeShort(p[3]);
				out.writeShort(p[0]);
				out.writeShort(p[1]);
				out.writeByte(1);
				out.writeByte(0);
				out.writeShort(p[4]);
				out.writeShort(0);
				out.writeShort(p[0]);
				out.writeShort(p[1]);
				out.writeShort(p[2]);
				out.writeShort(p[3]);
				out.writeByte(0);
				out.writeByte((f.length - 1) / 4);
				for (int i = 1; i < f.length; i++) {
					out.writeShort(f[i]);
				}
			}
			out.writeShort(tracks.size());
			for (int[] t : tracks) {
				if (t == null) {
					t = new int[] { 0, 1 }; // a track no code plays
				}
				out.writeShort(t.length / 2);
				for (int i = 0; i < t.length; i += 2) {
					out.writeShort(t[i]);
					out.writeByte(t[i + 1]);
					out.writeShort(t[i + 1] * 50);
				}
			}
			out.flush();
			LevelGen.write(name + ".spr", bytes.toByteArray());
		}
	}

	static int[] box(int x, int y, int w, int h) {
		return new int[] { x, y, w, h };
	}

	static void sprites() throws IOException {
		player();
		effects();
		items();
		pickup();
		special();
		slash();
		orbit();
		runner();
		fighter();
	}

	static final Color SKIN = new Color(0xF0C090), PLAYER = new Color(0x3060C0), ENEMY = new Color(0xB03030),
			STEEL = new Color(0xD0D8E0), WOOD = new Color(0x8B5A2B), GOLD = new Color(0xF0C020);

	/**
	 * A standing figure filling w x h: head, body, arms and legs; lean moves the head and body
	 * sideways, arms up for hanging, legs apart for running, sword for an attack.
	 */
	static Painter figure(Color body, int lean, boolean armsUp, boolean legsApart, boolean sword) {
		return (g, w, h) -> {
			int bw = 20, cx = 20 + lean, head = h / 6;
			g.setColor(body.darker());
			g.setStroke(new BasicStroke(4));
			int hip = h - h / 3;
			g.drawLine(20, hip, legsApart ? 8 : 16, h - 1);
			g.drawLine(20, hip, legsApart ? 32 : 24, h - 1);
			g.setColor(body);
			g.fillRoundRect(cx - bw / 2, head * 2, bw, hip - head * 2 + 2, 6, 6);
			g.setColor(SKIN);
			g.fillOval(cx - head, 0, head * 2, head * 2);
			g.setColor(body.darker());
			if (armsUp) {
				g.drawLine(cx - 6, head * 2 + 4, cx - 4, 0);
				g.drawLine(cx + 6, head * 2 + 4, cx + 4, 0);
			} else {
				g.drawLine(cx, head * 2 + 6, cx + 14, head * 2 + 18);
			}
			if (sword) {
				g.setColor(STEEL);
				g.fillRect(cx + 12, head * 2 + 12, w - cx - 12, 5);
				g.setColor(GOLD);
				g.fillRect(cx + 10, head * 2 + 8, 4, 13);
			}
		};
	}

	/** The painter's pose turned to face left, as the enemies meet the player. */
	static Painter facingLeft(Painter painter) {
		return (g, w, h) -> {
			g.translate(w, 0);
			g.scale(-1, 1);
			painter.paint(g, w, h);
		};
	}

	/** A figure lying on its back, feet forward: the slide. */
	static Painter lying(Color body) {
		return (g, w, h) -> {
			g.setColor(body.darker());
			g.setStroke(new BasicStroke(4));
			g.drawLine(34, h - 8, w - 1, h - 4);
			g.setColor(body);
			g.fillRoundRect(12, h - 18, 26, 14, 6, 6);
			g.setColor(SKIN);
			g.fillOval(0, h - 24, 16, 16);
		};
	}

	static Painter burst(Color color) {
		return (g, w, h) -> {
			g.setColor(color);
			int[] xs = new int[16], ys = new int[16];
			for (int i = 0; i < 16; i++) {
				double a = Math.PI * i / 8, r = (i % 2 == 0 ? 0.5 : 0.22);
				xs[i] = (int) (w / 2 + Math.cos(a) * r * w);
				ys[i] = (int) (h / 2 + Math.sin(a) * r * h);
			}
			g.fillPolygon(xs, ys, 16);
		};
	}

	static Painter puff(Color color) {
		return (g, w, h) -> {
			g.setColor(color);
			g.fillOval(0, h / 3, w / 2, h - h / 3);
			g.fillOval(w / 3, 0, w / 2, h);
			g.fillOval(w / 2, h / 4, w / 2, h - h / 4);
		};
	}

	/**
	 * The player (Player): the drawing point is at the feet, bounds and frames stand on it. Box 0
	 * (and 1 and 3) is the body, box 2 the hands on a rope or the kick of a slide, box 4 the grab.
	 * Tracks and frames are the ones Player plays: 0 run, 1 attack, 2 and 3 jump up and down, 4-9
	 * riding (six frames each, one a balance step), 10, 11, 26 and 27 falls, 12 the jump from a
	 * rope, 13 hanging, 14 and 19 the drop from a rope, 15 grab, 16 and 17 slides; frames 10, 11,
	 * 13, 15, 21, 58, 61-65, 85 and 86 are also used by number.
	 */
	static void player() throws IOException {
		Sheet s = new Sheet("player");
		int runA = s.pose(40, 64, 0, -64, figure(PLAYER, 0, false, true, false));
		int runB = s.pose(40, 64, 0, -64, figure(PLAYER, 0, false, false, false));
		int attack = s.pose(72, 64, 0, -64, figure(PLAYER, 2, false, true, true));
		int jump = s.pose(40, 60, 0, -60, figure(PLAYER, 0, true, false, false));
		int land = s.pose(40, 64, 0, -64, figure(PLAYER.darker(), 0, false, true, false));
		int hit = s.pose(40, 64, 0, -64, figure(ENEMY, 0, true, true, false));
		int hang = s.pose(40, 64, 0, -64, figure(PLAYER, 0, true, false, false));
		int climb = s.pose(40, 64, 0, -64, figure(PLAYER.brighter(), 0, true, true, false));
		int slide = s.pose(56, 32, 0, -32, lying(PLAYER));
		int[] ride = new int[6];
		int[] leans = { 2, 4, 6, -2, -4, -6 };
		for (int i = 0; i < 6; i++) {
			ride[i] = s.pose(40, 64, 0, -64, figure(PLAYER, leans[i], true, true, false));
		}
		int[] body = box(4, -60, 32, 60), hands = box(18, -64, 4, 4), grab = box(40, -32, 8, 8);
		int[] jumpBody = box(4, -56, 32, 56), slideBody = box(4, -28, 48, 28), kick = box(36, -30, 36, 30);
		int[] ids = new int[93];
		for (int f = 0; f < ids.length; f++) {
			int pose = runA;
			int[] b = body, box2 = box(16, -40, 8, 8);
			if (f == 1 || f == 3) {
				pose = runB;
			} else if (f >= 4 && f <= 10) {
				pose = attack;
				box2 = box(40, -50, 32, 14);
			} else if (f == 11 || f == 85) {
				pose = land;
			} else if (f == 15 || f == 86 || (f >= 59 && f <= 60) || (f >= 66 && f <= 67) || f >= 89) {
				pose = hit;
			} else if (f == 13 || (f >= 16 && f <= 19) || f == 68 || f == 69) {
				pose = jump;
				b = jumpBody;
			} else if (f == 20 || f == 21 || (f >= 61 && f <= 65)) {
				pose = hang;
				box2 = hands;
			} else if (f >= 22 && f <= 57) {
				pose = ride[(f - 22) / 6];
			} else if ((f >= 70 && f <= 73) || f == 87 || f == 88) {
				pose = climb;
			} else if (f >= 74 && f <= 84) {
				pose = slide;
				b = slideBody;
				box2 = kick;
			}
			ids[f] = s.frame(pose, b, b, box2, b, grab);
		}
		s.track(0, 2, 0, 1, 2, 3);
		s.track(1, 3, 4, 5, 6, 7, 8, 9);
		s.track(2, 3, 16, 17);
		s.track(3, 3, 18, 19);
		// riding: tracks 4-9 are Player's swing4, swing5, swing3, swing2, swing1, swing0 (swingIndex 0-5,
		// leaning further right, then further left), six frames each
		for (int t = 4; t <= 9; t++) {
			int first = 22 + 6 * (t - 4);
			s.track(t, 2, first, first + 1, first + 2, first + 3, first + 4, first + 5);
		}
		s.track(10, 3, 59, 60);
		s.track(11, 3, 66, 67);
		s.track(12, 3, 68, 69);
		s.track(13, 3, 20, 21, 20, 21);
		s.track(14, 3, 70, 71);
		s.track(15, 3, 72, 73);
		s.track(16, 4, 74, 75, 76, 77, 78, 79);
		s.track(17, 4, 80, 81, 82, 83, 84);
		s.track(19, 3, 87, 88);
		s.track(26, 3, 89, 90);
		s.track(27, 3, 91, 92);
		s.write();
	}

	/** Player effects (effectMap): 0 and 1 behind a slide, 4 after an attack, 5 and 6 dust, 7 a hit. */
	static void effects() throws IOException {
		Sheet s = new Sheet("effects");
		Color dust = new Color(0xC8B890);
		int small = s.pose(20, 10, -10, -10, puff(dust));
		int big = s.pose(30, 14, -14, -14, puff(dust));
		int star = s.pose(32, 32, 0, -48, burst(GOLD));
		int spark = s.pose(24, 24, 40, -52, burst(STEEL));
		int a = s.frame(small, box(0, 0, 0, 0)), b = s.frame(big, box(0, 0, 0, 0));
		int c = s.frame(star, box(0, 0, 0, 0)), d = s.frame(spark, box(0, 0, 0, 0));
		s.track(0, 2, a, b, a);
		s.track(1, 2, b, a, b);
		s.track(4, 2, d, d, d);
		s.track(5, 2, b, a, a);
		s.track(6, 2, a, b, a);
		s.track(7, 2, c, c, c);
		s.write();
	}

	/** Shared item sheet (spriteSheet): key icons on tracks 0-4, the barrel on 8, its burst on 10. */
	static void items() throws IOException {
		Sheet s = new Sheet("items");
		String[] letters = { "<", "^", ">", "o", "v" };
		int[] icons = new int[5];
		for (int i = 0; i < 5; i++) {
			String letter = letters[i];
			icons[i] = s.pose(32, 32, 0, 0, (g, w, h) -> {
				g.setColor(new Color(0x404040));
				g.fillRoundRect(0, 0, w - 1, h - 1, 8, 8);
				g.setColor(Color.WHITE);
				g.drawRoundRect(0, 0, w - 1, h - 1, 8, 8);
				g.setFont(g.getFont().deriveFont(20f));
				g.drawString(letter, 10, 23);
			});
		}
		Painter barrel = (g, w, h) -> {
			g.setColor(WOOD);
			g.fillOval(0, 0, w - 1, h - 1);
			g.setColor(WOOD.darker());
			g.drawLine(w / 3, 2, w / 3, h - 3);
			g.drawLine(2 * w / 3, 2, 2 * w / 3, h - 3);
		};
		int barrelA = s.pose(40, 32, 0, -32, barrel);
		int barrelB = s.pose(40, 32, 0, -32, (g, w, h) -> {
			barrel.paint(g, w, h);
			g.setColor(WOOD.darker());
			g.drawLine(4, h / 2, w - 5, h / 2);
		});
		int burst = s.pose(40, 40, 0, -40, burst(WOOD.brighter()));
		int[] none = box(0, 0, 0, 0);
		for (int i = 0; i < 28; i++) {
			s.frame(icons[(i / 2) % 5], none);
		}
		int b0 = s.frame(barrelA, box(0, -32, 40, 32)), b1 = s.frame(barrelB, box(0, -32, 40, 32));
		int x0 = s.frame(burst, none), x1 = s.frame(burst, none), x2 = s.frame(burst, none);
		for (int t = 0; t < 5; t++) {
			s.track(t, 4, 2 * t, 2 * t + 1);
		}
		s.track(8, 2, b0, b1);
		s.track(10, 2, x0, x1, x2);
		s.write();
	}

	/** The soldier (Pickup, pickupMap): walks on track 2, falls on 4; 0 is the spark on the player. */
	static void pickup() throws IOException {
		Sheet s = new Sheet("pickup");
		int a = s.pose(36, 56, 0, -56, facingLeft(figure(ENEMY, 0, false, true, true)));
		int b = s.pose(36, 56, 0, -56, facingLeft(figure(ENEMY, 0, false, false, true)));
		int down = s.pose(56, 20, 0, -20, lying(ENEMY));
		int star = s.pose(24, 24, 0, -24, burst(GOLD));
		int[] none = box(0, 0, 0, 0);
		int fa = s.frame(a, none), fb = s.frame(b, none), fd = s.frame(down, none), fs = s.frame(star, none);
		s.track(0, 2, fs, fs);
		s.track(2, 3, fa, fb);
		s.track(4, 3, fa, fd, fd);
		s.write();
	}

	/**
	 * The spearman (SpecialAttack, itemSprite): drawn down from its top-left, as SpecialAttack
	 * tests it; idle on track 10, the thrust on 12. Frame 38 exists for SwordSlash.
	 */
	static void special() throws IOException {
		Sheet s = new Sheet("special");
		Painter man = facingLeft(figure(new Color(0x806020), 0, false, true, false));
		int idle = s.pose(40, 56, 0, 0, (g, w, h) -> {
			man.paint(g, w, h);
			g.setColor(WOOD);
			g.fillRect(2, 2, 3, h - 4);
		});
		int thrust = s.pose(64, 56, -24, 0, (g, w, h) -> {
			g.translate(24, 0);
			man.paint(g, 40, h);
			g.translate(-24, 0);
			g.setColor(WOOD);
			g.fillRect(0, 24, 44, 3);
			g.setColor(STEEL);
			g.fillPolygon(new int[] { 0, 8, 8 }, new int[] { 25, 20, 30 }, 3);
		});
		int[] none = box(0, 0, 0, 0);
		for (int i = 0; i < 40; i++) {
			s.frame(i % 10 < 5 ? idle : thrust, none);
		}
		s.track(10, 4, 0, 1);
		s.track(12, 3, 5, 6, 7);
		s.write();
	}

	/** The swordsman (SwordSlash, slashSprite): idle on 1, his slash on 3; 0 the spark on the player. */
	static void slash() throws IOException {
		Sheet s = new Sheet("slash");
		int a = s.pose(40, 60, 0, -60, facingLeft(figure(new Color(0x602080), 0, false, true, true)));
		int b = s.pose(40, 60, 0, -60, facingLeft(figure(new Color(0x602080), 0, false, false, true)));
		int down = s.pose(56, 20, 0, -20, lying(new Color(0x602080)));
		int star = s.pose(24, 24, 0, -24, burst(STEEL));
		int[] none = box(0, 0, 0, 0);
		int fa = s.frame(a, none), fb = s.frame(b, none), fd = s.frame(down, none), fs = s.frame(star, none);
		s.track(0, 2, fs, fs);
		s.track(1, 3, fa, fb);
		s.track(3, 3, fb, fd, fd);
		s.write();
	}

	/** The ball on a chain (OrbitEnemy, enemySprite): one swing of six frames on track 0, centred on its point. */
	static void orbit() throws IOException {
		Sheet s = new Sheet("orbit_enemy");
		int ball = s.pose(28, 28, -14, -14, (g, w, h) -> {
			g.setColor(new Color(0x505050));
			g.fillOval(0, 0, w - 1, h - 1);
			g.setColor(STEEL);
			g.drawOval(3, 3, w - 7, h - 7);
		});
		int[] frames = new int[6];
		for (int i = 0; i < 6; i++) {
			frames[i] = s.frame(ball, box(-14, -14, 28, 28));
		}
		s.track(0, 3, frames);
		s.write();
	}

	/**
	 * The runner (RunningEnemy, enemyAnimations): a chariot drawn from its top-left, on track 9.
	 * Box 0 is where a rider's feet go, 1 its body (it strikes), 2 its seat (a jump lands on it).
	 */
	static void runner() throws IOException {
		Sheet s = new Sheet("running_enemy");
		int[] poses = new int[2];
		for (int i = 0; i < 2; i++) {
			int spoke = i;
			poses[i] = s.pose(96, 56, 0, 0, (g, w, h) -> {
				g.setColor(new Color(0x704020));
				g.fillRect(8, 14, 72, 22);
				g.setColor(GOLD);
				g.fillRect(24, 4, 48, 10);
				g.setColor(new Color(0x303030));
				g.fillOval(12, 28, 28, 28);
				g.fillOval(56, 28, 28, 28);
				g.setColor(STEEL);
				g.drawLine(26, 42 - 12 * spoke, 26, 42 + 12 * spoke);
				g.drawLine(70, 42 - 12 * spoke, 70, 42 + 12 * spoke);
				g.setColor(new Color(0xA08060));
				g.fillRoundRect(80, 10, 16, 22, 6, 6);
			});
		}
		for (int i = 0; i < 2; i++) {
			s.frame(poses[i], box(40, 8, 16, 8), box(8, 16, 80, 40), box(24, 0, 48, 16));
		}
		s.track(9, 3, 0, 1);
		s.write();
	}

	/**
	 * The arena's gladiator sheet (fighterMap): 40 frames standing on their drawing point, 16 tracks
	 * of two frames. Level items read frame 38's width.
	 */
	static void fighter() throws IOException {
		Sheet s = new Sheet("fighter");
		int a = s.pose(48, 64, 0, -64, figure(new Color(0x408040), 0, false, true, true));
		int b = s.pose(48, 64, 0, -64, figure(new Color(0x408040), 0, false, false, true));
		for (int i = 0; i < 40; i++) {
			s.frame(i % 2 == 0 ? a : b, box(4, -60, 32, 60), box(4, -60, 32, 60), box(32, -48, 16, 16));
		}
		for (int t = 0; t < 16; t++) {
			s.track(t, 3, (2 * t) % 40, (2 * t + 1) % 40);
		}
		s.write();
	}

	// ---------------------------------------------------------------- item pictures

	static void images() throws IOException {
		picture("ground", 160, 70, (g, w, h) -> {
			g.setColor(new Color(0x7A5230));
			g.fillRect(0, 0, w, h);
			g.setColor(new Color(0x4C9A2A));
			g.fillRect(0, 0, w, 10);
			g.setColor(new Color(0x5E3E22));
			for (int i = 0; i < 6; i++) {
				g.fillRect(12 + 26 * i, 24 + (i % 3) * 12, 8, 4);
			}
		});
		picture("spikes", 48, 24, (g, w, h) -> {
			g.setColor(STEEL);
			for (int i = 0; i < 4; i++) {
				g.fillPolygon(new int[] { i * 12, i * 12 + 6, i * 12 + 12 }, new int[] { h, 0, h }, 3);
			}
		});
		picture("fire", 64, 20, (g, w, h) -> {
			for (int i = 0; i < 6; i++) {
				g.setColor(i % 2 == 0 ? new Color(0xF05010) : new Color(0xF0B020));
				g.fillPolygon(new int[] { i * 12, i * 12 + 6, i * 12 + 12 }, new int[] { h, i % 2 * 6, h }, 3);
			}
		});
		picture("blade", 48, 60, (g, w, h) -> {
			g.setColor(new Color(0x606060));
			g.fillRect(22, 0, 4, 36);
			g.setColor(STEEL);
			g.fillArc(0, 24, w, 60, 0, 180);
		});
		picture("crate", 40, 40, (g, w, h) -> {
			g.setColor(WOOD);
			g.fillRect(0, 0, w, h);
			g.setColor(WOOD.darker());
			g.drawRect(1, 1, w - 3, h - 3);
			g.drawLine(2, 2, w - 3, h - 3);
			g.drawLine(w - 3, 2, 2, h - 3);
		});
		picture("end_gate", 40, 120, (g, w, h) -> {
			g.setColor(new Color(0xE0E0E0));
			g.fillRect(16, 0, 8, h);
			g.setColor(new Color(0x20A040));
			g.fillRect(0, 4, w, 28);
			g.setColor(Color.WHITE);
			g.setFont(g.getFont().deriveFont(11f));
			g.drawString("EXIT", 6, 23);
		});
		picture("hint", 16, 16, (g, w, h) -> {
			g.setColor(GOLD);
			g.fillOval(0, 0, w - 1, h - 1);
		});
	}

	static void picture(String name, int w, int h, Painter painter) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = graphics(image);
		painter.paint(g, w, h);
		g.dispose();
		write(name + ".png", png(image));
	}

	static Graphics2D graphics(BufferedImage image) {
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		return g;
	}

	static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static void write(String name, byte[] data) throws IOException {
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			out.write(data);
		}
		System.out.println(name + " " + data.length + " bytes");
	}
}
