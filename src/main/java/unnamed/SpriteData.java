package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite data: frames cut from image sheets, with their bounds and collision boxes, and the
 * animation tracks that list frames and how long each is shown. Animation plays the tracks.
 * <p>
 * Resource format (big-endian, as DataInputStream reads it):
 * <pre>
 * u8  imageCount, then imageCount UTF strings: the image sheets' resource paths
 * u16 frameCount, then per frame:
 *     s16 x, s16 y, u16 width, u16 height   bounds, relative to the drawing point
 *     u8  partCount, then per part:
 *         u8 image, u16 srcX, u16 srcY, u16 width, u16 height, s16 x, s16 y, u8 transform
 *         (a region of an image sheet, drawn at x,y from the drawing point with a Sprite transform)
 *     u8  boxCount, then per box: s16 x, s16 y, s16 width, s16 height   (relative to the drawing point)
 * u16 trackCount, then per track:
 *     u16 length, then per frame: u16 frameId, u8 ticks, u16 delay (milliseconds)
 * </pre>
 * Box 0 is the body, box 2 the attack box; the other box numbers are free for each sheet.
 */
public final class SpriteData
{
	/** Number of frames in each track. */
	public int[] trackLengths;
	/** Frame ids of each track, in playing order. */
	public int[][] trackFrames;
	/** Time each frame of a track is shown, in milliseconds. */
	public int[][] frameDelays;
	/** Game ticks each frame of a track is held. */
	public byte[][] frameTicks;

	private Image[] images;
	/** Per frame: x, y, width, height. */
	private short[][] bounds;
	/** Per frame: 8 values per part (image, srcX, srcY, width, height, x, y, transform). */
	private short[][] parts;
	/** Per frame: 4 values per box (x, y, width, height). */
	private short[][] boxes;

	public SpriteData()
	{
	}

	/**
	 * Reads a resource of the application jar.
	 *
	 * @param path the resource path, such as "/font18.GT"
	 * @return the resource's bytes, or null when it is missing or cannot be read
	 */
	public static byte[] readResource(String path)
	{
		InputStream in = SpriteData.class.getResourceAsStream(path);
		if (in == null)
			return null;
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			try { in.close(); } catch (IOException e) { }
		}
	}

	/**
	 * Creates a sprite map from a sprite data resource.
	 *
	 * @param path the resource path of the sprite data
	 * @return the loaded map; an empty one when the resource is missing or damaged
	 */
	public static SpriteData create(String path)
	{
		SpriteData map = new SpriteData();
		map.load(path);
		return map;
	}

	/**
	 * Replaces the contents with a sprite data resource and the image sheets it names.
	 *
	 * @param path the resource path of the sprite data
	 * @return false when the resource or one of its images is missing or damaged; the map is
	 *         then empty
	 */
	public final boolean load(String path)
	{
		clear();
		byte[] data = readResource(path);
		if (data == null)
			return false;
		try
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			Image[] sheets = new Image[in.readUnsignedByte()];
			for (int i = 0; i < sheets.length; i++)
				sheets[i] = Image.createImage(in.readUTF());

			int frameCount = in.readUnsignedShort();
			short[][] frameBounds = new short[frameCount][4];
			short[][] frameParts = new short[frameCount][];
			short[][] frameBoxes = new short[frameCount][];
			for (int f = 0; f < frameCount; f++)
			{
				for (int i = 0; i < 4; i++)
					frameBounds[f][i] = in.readShort();
				frameParts[f] = new short[in.readUnsignedByte() * 8];
				for (int i = 0; i < frameParts[f].length; i += 8)
				{
					frameParts[f][i] = (short) in.readUnsignedByte();
					for (int j = 1; j < 7; j++)
						frameParts[f][i + j] = in.readShort();
					frameParts[f][i + 7] = (short) in.readUnsignedByte();
				}
				frameBoxes[f] = new short[in.readUnsignedByte() * 4];
				for (int i = 0; i < frameBoxes[f].length; i++)
					frameBoxes[f][i] = in.readShort();
			}

			int trackCount = in.readUnsignedShort();
			int[] counts = new int[trackCount];
			int[][] ids = new int[trackCount][];
			int[][] delays = new int[trackCount][];
			byte[][] ticks = new byte[trackCount][];
			for (int t = 0; t < trackCount; t++)
			{
				counts[t] = in.readUnsignedShort();
				ids[t] = new int[counts[t]];
				delays[t] = new int[counts[t]];
				ticks[t] = new byte[counts[t]];
				for (int i = 0; i < counts[t]; i++)
				{
					ids[t][i] = in.readUnsignedShort();
					ticks[t][i] = in.readByte();
					delays[t][i] = in.readUnsignedShort();
				}
			}

			images = sheets;
			bounds = frameBounds;
			parts = frameParts;
			boxes = frameBoxes;
			trackLengths = counts;
			trackFrames = ids;
			frameDelays = delays;
			frameTicks = ticks;
			return true;
		}
		catch (IOException e)
		{
			clear();
			return false;
		}
	}

	/**
	 * Drops all frames, tracks and images, so their memory can be reclaimed.
	 */
	public final void clear()
	{
		images = new Image[0];
		bounds = new short[0][];
		parts = new short[0][];
		boxes = new short[0][];
		trackLengths = new int[0];
		trackFrames = new int[0][];
		frameDelays = new int[0][];
		frameTicks = new byte[0][];
	}

	/**
	 * @return the id of a track's frame
	 */
	public final int getFrameId(int track, int frame)
	{
		return trackFrames[track][frame];
	}

	public final int getFrameX(int frameId)
	{
		return bounds[frameId][0];
	}

	public final int getFrameY(int frameId)
	{
		return bounds[frameId][1];
	}

	public final int getFrameWidth(int frameId)
	{
		return bounds[frameId][2];
	}

	public final int getFrameHeight(int frameId)
	{
		return bounds[frameId][3];
	}

	/**
	 * Copies one of a frame's boxes as x, y, width, height, relative to the drawing point. A box
	 * the frame does not have is copied as four zeros.
	 *
	 * @param frameId the frame
	 * @param box receives the box
	 * @param index the box number
	 */
	public final void readBox(int frameId, int[] box, int index)
	{
		short[] frameBoxes = boxes[frameId];
		for (int i = 0; i < 4; i++)
			box[i] = index * 4 + 3 < frameBoxes.length ? frameBoxes[index * 4 + i] : 0;
	}

	/**
	 * Same as readBox.
	 */
	public final void getCollisionRect(int frameId, int[] box, int index)
	{
		readBox(frameId, box, index);
	}

	/**
	 * Same as readBox.
	 */
	public final void getFrameBounds(int frameId, int[] box, int index)
	{
		readBox(frameId, box, index);
	}

	/**
	 * Draws a track's frame.
	 *
	 * @param transform 0, or Sprite.TRANS_MIRROR to flip the frame around the drawing point
	 */
	public final void drawFrame(Graphics g, int track, int frame, int x, int y, int transform)
	{
		drawFrame(g, trackFrames[track][frame], x, y, transform);
	}

	/**
	 * Draws a frame by its id, at x,y plus each part's offset.
	 *
	 * @param transform 0, or Sprite.TRANS_MIRROR to flip the frame around the drawing point
	 */
	public final void drawFrame(Graphics g, int frameId, int x, int y, int transform)
	{
		short[] p = parts[frameId];
		for (int i = 0; i < p.length; i += 8)
		{
			int partX = p[i + 5];
			int partTransform = p[i + 7];
			if (transform == Sprite.TRANS_MIRROR)
			{
				boolean swapped = partTransform >= 4; // transforms 4..7 swap width and height
				partX = -partX - (swapped ? p[i + 4] : p[i + 3]);
				partTransform = MIRRORED[partTransform];
			}
			g.drawRegion(images[p[i]], p[i + 1], p[i + 2], p[i + 3], p[i + 4], partTransform,
					x + partX, y + p[i + 6], Graphics.TOP | Graphics.LEFT);
		}
	}

	/** The Sprite transform that gives transform t followed by a horizontal mirror. */
	private static final int[] MIRRORED = {2, 3, 0, 1, 5, 4, 7, 6};
}
