package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Saved result of one level: its number and the stars won on it (0 to 3). Game.levels holds
 * one per level; the saved progress record stores them through Serializer.
 */
public final class LevelInfo implements Serializable {
	private int level;
	private int stars;

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getStars() {
		return stars;
	}

	/**
	 * Keeps the best result: fewer stars than already won change nothing.
	 */
	public final void setStars(int stars) {
		if (stars > this.stars) {
			this.stars = stars;
		}
	}

	/**
	 * Layout: one byte level number, one byte stars.
	 */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(level & 0xFF);
		out.write(stars & 0xFF);
		return out.toByteArray();
	}

	public ByteArrayInputStream load(ByteArrayInputStream stream) throws IOException {
		level = DataUtil.readUnsigned(stream, 1);
		stars = DataUtil.readUnsigned(stream, 1);
		return stream;
	}

	public int getTypeId() {
		return 2000;
	}
}
