package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// a class to handle data from various sources
public final class DataUtil
{
	/**
	 * Every call shares these buffers; each read fills one and converts it before returning.
	 */
	private static byte[] oneByte = new byte[1],
		twoBytes = new byte[2], threeBytes = new byte[3], fourBytes = new byte[4];
	private static StringBuffer stringBuffer = new StringBuffer();
	
	/**
	 * runs a hit-test to see if a point lies inside a rectangle
	 * @param x		x position of the rectangle
	 * @param y		y position of the rectangle
	 * @param w		width of the rectangle
	 * @param h		height of the rectangle
	 * @param ex		x value to check
	 * @param ey		y value to check
	 * @return		true if the x,y point is inside the rectangle or false otherwise
	 */
	public static boolean pointInRect(int x, int y, int w, int h, int ex, int ey)
	{
		// Edges are inclusive: x=10 with w=5 accepts 10 through 15.
		if(ex >= x && ex <= x+w && ey >= y && ey <= y+h)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * takes in an InputStream and byte size and converts it to an int
	 * @param in		InputStream stream to read
	 * @param n		byte size of the bytes to be returned.
	 * <br>1 = one byte<br>2 - two bytes<br>3 - three bytes<br>4 - four bytes
	 * @return		int - the data converted from the stream joined into 1 value
	 */
	public static int readUnsigned(InputStream in, int n) throws IOException
	{
		// Bytes are little-endian and read in full, or EOFException; n outside 1..4 returns -1
		// without reading.
		switch(n)
		{
			case 1:
			{
				new DataInputStream(in).readFully(DataUtil.oneByte);
				return bytesToInt(DataUtil.oneByte, n);
			}
			case 2:
			{
				new DataInputStream(in).readFully(DataUtil.twoBytes);
				return bytesToInt(DataUtil.twoBytes, n);
			}
			// Three bytes are not a 24-bit value; the third is a sign flag, handled in bytesToInt.
			case 3:
			{
				new DataInputStream(in).readFully(DataUtil.threeBytes);
				return bytesToInt(DataUtil.threeBytes, n);
			}
			case 4:
			{
				new DataInputStream(in).readFully(DataUtil.fourBytes);
				return bytesToInt(DataUtil.fourBytes, n);
			}
			default:
			{
				return -1;
			}
		}
	}

	public static int readSigned(InputStream in, int n) throws IOException
	{

		// Always reads four bytes whatever n is, and drops the fourth. Bit 23 is a sign flag over
		// a 23-bit magnitude, not two's complement: bytes 05 00 80 give -5.
		int data = readUnsigned(in, 4);
		int signBit=0;
		data = data & 0xFFFFFF;

		signBit = data & 0x800000;
		data = data&0x7FFFFF;

		if(signBit > 0)
		{
			data = -data;
		}

		return data;
	}

	/**
	 * takes a byte array and joins them into one int
	 * @param b		byte array to join
	 * @param n		byte size of the byte array
	 * @return		int - the byte array joined together
	 */
	private static int bytesToInt(byte[] b, int n)
	{
		int byte0 = 0, byte1 = 0, byte2 = 0, byte3 = 0, out = 0;
		switch(n)
		{
			case 1:
			{
				byte0 = b[0] & 0xff;
				out = byte0;
				break;
			}
			case 2:
			{
				byte0 = b[0] & 0xff;
				byte1 = (b[1] & 0xff)<<8;
				out = byte0 + byte1;
				break;
			}
			case 3:
			{
				byte0 = b[0] & 0xff;
				byte1 = (b[1] & 0xff)<<8;
				out = byte0 + byte1;
				// Bytes 10 00 01 give -16; any third byte other than 1 leaves the value positive.
				if(b[2] == 1)
				{
					out = -out;
				}
				break;
			}
			case 4:
			{
				byte0 = b[0] & 0xff;
				byte1 = (b[1] & 0xff)<<8;
				byte2 = (b[2] & 0xff)<<16;
				byte3 = (b[3] & 0xff)<<24;
				// A top byte of 0x80 or more gives a negative int.
				out = byte0 + byte1 + byte2 + byte3;
				break;
			}
			default:
			{
				break;
			}
		}
		return out;
	}

	public static String readString(InputStream in) throws IOException
	{
		int length = 0;

		// The length is one byte, so at most 255 chars; each following byte becomes one char with
		// no charset decoding.
		if((length = readUnsigned(in,1)) != 0)
		{
			DataUtil.stringBuffer.delete(0, DataUtil.stringBuffer.length());
			for(int i = 0; i < length; i++)
			{
				DataUtil.stringBuffer.append((char)in.read());
			}

			return DataUtil.stringBuffer.toString();
		}
		else
		{
			return "";
		}
	}

	public static boolean readBoolean(InputStream in) throws IOException
	{
		int value = readUnsigned(in, 1);
		// Only the byte value 1 reads as true.
		if(value == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean rectsOverlap(int x, int y, int w1, int h1, int x2,
		int y2, int w2, int h2)
	{
		// Only the first rectangle is moved into view space. Touching edges count as overlap.
		int viewX = x - LevelManager.getInstance().getViewOffset();
		if(viewX <= x2 + w2
			&& viewX + w1 >= x2)
		{
			if(y <= y2 + h2
				&& y + h1 >= y2)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Same test as rectsOverlap, without the view offset.
	 */
	public static boolean rectsOverlapRaw(int x, int y, int w1, int h1, int x2,
		int y2, int w2, int h2)
	{
		if(x <= x2 + w2
			&& x + w1 >= x2)
		{
			if(y <= y2 + h2
				&& y + h1 >= y2)
			{
				return true;
			}
		}
		return false;
	}

	public static boolean rectIntersectsSegment(int x, int y, int ex, int ey, int rx, int ry, int rw, int rh) 
	{
		// the first two parameters are the start point of the line, the next two are the
		// end coordinates. The last four are the top left, width and height of the rectangle.

		int left = rx, top = ry,
		right = rx+rw,
		bottom = ry+rh;
		int viewX = 0;
		int ul = 0;
		int ll = 0;
		int ur = 0;
		int lr = 0;

		// Only the start x is moved into view space; ex is used as given.
		viewX = x - LevelManager.getInstance().getViewOffset();

		 // Check to see if both points are on one side of the rectangle. When checking like this,the start and end points are compared to
		// the left, right, top and bottom of the rectangle.
		if ((viewX > right) && (ex > right)) return false;
		if ((viewX < left) && (ex < left)) return false;
		if ((y > bottom) && (ey > bottom)) return false;
		if ((y < top) && (ey < top)) return false;

		 // side of the line on which each corner of the rectangle lies
		ul = crossProduct(viewX, y, ex, ey, left, top);
		ur = crossProduct(viewX, y, ex, ey, right, top);
		ll = crossProduct(viewX, y, ex, ey, left, bottom);
		lr = crossProduct(viewX, y, ex, ey, right, bottom);

		 // all corners on the same side means the line misses the rectangle
		if (ul < 0 && ur < 0 && ll < 0 && lr < 0
			|| ul > 0 && ur > 0 && ll > 0 && lr > 0) 
		{
			return false;
		}
		// A corner with a cross product of 0 lies on the line, so it counts as a hit.
		return true;
	}

	private static int crossProduct(int x, int y, int x2, int y2, int px, int py)
	{
		// The sign tells which side of the line through (x,y) and (x2,y2) the point lies on, and 0
		// means on it. Line (0,0)-(10,0) with point (5,5) gives -50.
		return (y2 - y) * px + (x - x2) * py + (x2 * y - x * y2);
	}

	public static boolean circleHitsRect(int x, int y, int r, int rx, int ry, int rw, int rh) 
	{
		// The circle's x is moved into view space. rw/2 truncates, so rw=5 uses 2.
		int circleDistanceX = Math.abs((x-LevelManager.getInstance().getViewOffset())-rx-rw/2);
		int circleDistanceY = Math.abs(y-ry-rh/2);

		if(circleDistanceX > (rw/2 + r))
		{
			return false;
		}
		if(circleDistanceY > (rh/2 + r))
		{
			return false;
		}

		if(circleDistanceX <= (rw/2))
		{
			return true; 
		}
		if(circleDistanceY <= (rh/2))
		{
			return true;
		}

		// Squared distances are compared, so no square root is needed.
		int cornerDistanceSq = (circleDistanceX - rw/2)*(circleDistanceX - rw/2) +
							 (circleDistanceY - rh/2)*(circleDistanceY - rh/2);

		return (cornerDistanceSq <= (r * r));
	}
	/**
	 * Writes value as readUnsigned reads it back: n little-endian bytes, or for n 3 a two-byte
	 * magnitude followed by a sign byte (1 for negative).
	 */
	public static void writeUnsigned(OutputStream out, int value, int n) throws IOException
	{
		if(n == 3)
		{
			int magnitude = Math.abs(value);
			out.write(magnitude & 0xff);
			out.write((magnitude >> 8) & 0xff);
			out.write(value < 0 ? 1 : 0);
			return;
		}
		for(int i = 0; i < n; i++)
		{
			out.write((value >> (i << 3)) & 0xff);
		}
	}

	/**
	 * Writes value as readSigned reads it back: always four bytes whatever n is, a 23-bit
	 * magnitude with bit 23 as the sign flag, and a zero fourth byte.
	 */
	public static void writeSigned(OutputStream out, int value, int n) throws IOException
	{
		int data = Math.abs(value) & 0x7FFFFF;
		if(value < 0)
		{
			data |= 0x800000;
		}
		writeUnsigned(out, data, 4);
	}

	/**
	 * Writes text as readString reads it back: a one-byte length, then one byte per char.
	 */
	public static void writeString(OutputStream out, String text) throws IOException
	{
		int length = text == null ? 0 : Math.min(text.length(), 255);
		out.write(length);
		for(int i = 0; i < length; i++)
		{
			out.write(text.charAt(i) & 0xff);
		}
	}

	public static void writeBoolean(OutputStream out, boolean value) throws IOException
	{
		out.write(value ? 1 : 0);
	}
}
