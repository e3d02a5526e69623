package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Static helpers for randomness, hit tests, image scaling, record storage and key mapping; the key
 * checks depend on the shared swapped flag.
 */
public final class GameUtils {

	// Switches the key checks below to their alternative mapping.
	public static boolean swapped = false;
	// Set when the frame is drawn turned by 90 degrees into a buffer, for a portrait screen.
	public static boolean portrait = false;
	private static Random rnd = new Random();


	/**
	 * Generate a random index
	 * 
	 * @param low, minimum index
	 * @param high, exclusive upper bound
	 * 
	 * @return a random index
	 */
	public static int randomInRange(int low, int high) {
		// The result lies in [low, high); high must exceed low, since equal bounds divide by zero.
		// Example: low 3, high 7 gives 3 to 6.
		return low + Math.abs(Math.abs(rnd.nextInt()) % (high - low));
	}
	
	
	/**
	 * Checks if the point intersects the bounds
	 * 
	 * @param boundsX bounds x origin
	 * @param boundsY bounds y origin
	 * @param boundsWidth
	 * @param boundsHeight
	 * @param pointX
	 * @param pointY
	 * @return if the point intersects the bounds or not
	 */
	public static boolean pointInRect(int boundsX, int boundsY, int boundsWidth, int boundsHeight,
			int pointX, int pointY) {
		// Bounds are inclusive on both edges, so a point on the right or bottom edge (x == boundsX
		// + boundsWidth) counts as inside.
		if ((pointX >= boundsX) && (pointX <= boundsX + boundsWidth) && (pointY >= boundsY)
				&& (pointY <= boundsY + boundsHeight)) {
			return true;
		}
		return false;
	}

	public static boolean rectsOverlap(int firstX, int firstY, int firstWidth, int firstHeight,
			int otherX, int otherY, int otherWidth, int otherHeight) {
		// Touching edges count as overlap, because both comparisons are inclusive.
		if ((firstX <= otherX + otherWidth) && (firstX + firstWidth >= otherX)) {
			if ((firstY <= otherY + otherHeight) && (firstY + firstHeight >= otherY)) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	
	/**
	 * Nearest-neighbour scaling: each output pixel copies one source pixel, and alpha is kept.
	 */
	public static Image scaleImage(Image inputImage, int newWidth, int newHeight) {
        int outputWidth = newWidth;
        int outputHeight = newHeight;
        int inputWidth = inputImage.getWidth();
        int inputHeight = inputImage.getHeight();
        int[] input = new int[inputImage.getWidth()*inputImage.getHeight()];
        inputImage.getRGB(input, 0, inputImage.getWidth(), 0, 0, inputImage.getWidth(), inputImage.getHeight());
        int[] output = new int[outputWidth * outputHeight];
        for (int y = 0; y < outputHeight; y++) {
            // Dividing before multiplying by inputWidth picks a whole source row. Example:
            // inputHeight 30, outputHeight 20, y 5 gives 150 / 20 = 7, so row 7.
            int offset = y * inputHeight / outputHeight * inputWidth;
            for (int x = 0; x < outputWidth; x++) {
                // Example: inputWidth 100, outputWidth 50, x 10 reads source column 20.
                output[x + y * outputWidth] = input[offset + x * inputWidth / outputWidth];
            }
        }
        return Image.createRGBImage(output, newWidth, newHeight, true);
    }
	
	
	

	/**
	 * Save given byte array as a record
	 * 
	 * @param id record store name
	 * @param bytes record data
	 */
	public static void saveRecord(String id, byte[] bytes) {
		try {
			// Deleting first leaves the new record as the only one in the store. The exception is
			// ignored when no store exists yet.
			RecordStore.deleteRecordStore(id);
		} catch (Exception ex) { }
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(id, true);
			rs.addRecord(bytes, 0, bytes.length);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				rs.closeRecordStore();
			} catch (Exception e) {}
		}
	}
	
	
	/**
	 * Load the first record of the given record store
	 * 
	 * @param id record store name
	 * @return the record data as a byte array, or null
	 */
	public static byte[] loadRecord(String id) {
		byte[] data = null;
		try {
			// Passing false means a missing store throws, and the catch then returns null.
			RecordStore rs = RecordStore.openRecordStore(id, false);
			if (rs.getNumRecords() > 0) {
				RecordEnumeration re = rs.enumerateRecords(null, null, false);
				if (re.hasNextElement()) {
					data = re.nextRecord();
					re.destroy();
					rs.closeRecordStore();
				}
			}
		} catch (Exception ex) {}
		return data;
	}
	
	
	
	/**
	 * Applies the percentage to the original value.
	 * 
	 * @param original, the original value
	 * @param percentage, the percentage, may be negative
	 * @return the new value as int
	 */
	public static int applyPercent(int original, int percentage) {
		int result = original;
		if(percentage < 0) {
			percentage = Math.abs(percentage);
			// A negative percentage always lowers the value by a share of its magnitude. Example:
			// -200 with -10 gives -220, and 200 with -10 gives 180.
			result -= (Math.abs(original) * percentage / 100);
		} else {
			// Multiplying before dividing keeps precision, and integer division truncates.
			// Example: 15 with 10 gives 15 + 1 = 16.
			result += (original * percentage / 100);
		}
		return result;
	}
	
	
	/**
	 * Performs ignore-case comparison of the two string arguments according to the
	 * lower-case algorithm.
	 * 
	 * @param str1
	 *            First String
	 * @param str2
	 *            Second String
	 * @return true if matches, false if not
	 */
	public static boolean equalsIgnoreCase(String str1, String str2) {
		// Neither argument may be null.
		String lowerStr1 = str1.toLowerCase();
		String lowerStr2 = str2.toLowerCase();
		
		return lowerStr1.equals(lowerStr2);
	}
	
	
	public static boolean isPrimaryAction(int keyCode) {
		if(swapped) {
			if(keyCode == Keys.leftSoftKey) {
				return true;
			}
		} else {
			if(keyCode == Keys.rightSoftKey) {
				return true;
			}
		}
		return false;
	}
	
	
	public static boolean isSecondaryAction(int keyCode) {
		if(swapped) {
			if(keyCode == Keys.rightSoftKey) {
				return true;
			}
		} else {
			if(keyCode == Keys.leftSoftKey) {
				return true;
			}
		}
		return false;
	}
	
	
	public static boolean isLeftKey(int action) {
		// When swapped the frame is drawn turned, so each check takes the arrow that points that
		// way on the phone: UP for left, DOWN for right, LEFT for down and RIGHT for up.
		if(swapped) {
			if(action == Canvas.UP) {
				return true;
			}
		} else {
			if(action == Canvas.LEFT) {
				return true;
			}
		}
		return false;
	}
	
	
	public static boolean isRightKey(int action) {
		if(swapped) {
			if(action == Canvas.DOWN) {
				return true;
			}
		} else {
			if(action == Canvas.RIGHT) {
				return true;
			}
		}
		return false;
	}
	
	
	public static boolean isDownKey(int action) {
		if(swapped) {
			if(action == Canvas.LEFT) {
				return true;
			}
		} else {
			if(action == Canvas.DOWN) {
				return true;
			}
		}
		return false;
	}
	
	
	public static boolean isFireKey(int action) {
		if(action == Canvas.FIRE) {
			return true;
		}
		return false;
	}
	
	
	public static boolean isUpKey(int action) {
		if(swapped) {
			if(action == Canvas.RIGHT) {
				return true;
			}
		} else {
			if(action == Canvas.UP) {
				return true;
			}
		}
		return false;
	}
	
}
