package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes and reads objects as tagged records: a two-byte type id, then the object. Type 0 is
 * null, 1 an Integer, 2 a Vector (a two-byte count, then each element as a record); any other
 * type id is a Serializable's getTypeId(), followed by two creation values (for a control its id,
 * for a custom element its element type and its id), the length of its bytes and its toBytes().
 * A subclass (ObjectFactory, TypeRegistry) makes the empty Serializable for a type id, and the
 * element's load fills it.
 */
public abstract class Serializer {
	private static final int NULL = 0;
	private static final int INTEGER = 1;
	private static final int VECTOR = 2;

	/** Makes the empty element of the given type, or null for a type this factory does not know. */
	public abstract Serializable createElement(int typeId, int idOrType, int id);

	public static void write(Object value, ByteArrayOutputStream out) throws IOException {
		if (value == null) {
			DataUtil.writeUnsigned(out, NULL, 2);
		} else if (value instanceof Integer) {
			DataUtil.writeUnsigned(out, INTEGER, 2);
			DataUtil.writeUnsigned(out, ((Integer) value).intValue(), 4);
		} else if (value instanceof Vector) {
			Vector vector = (Vector) value;
			DataUtil.writeUnsigned(out, VECTOR, 2);
			DataUtil.writeUnsigned(out, vector.size(), 2);
			for (int i = 0; i < vector.size(); i++) {
				write(vector.elementAt(i), out);
			}
		} else if (value instanceof Serializable) {
			Serializable element = (Serializable) value;
			int idOrType = 0;
			int id = 0;
			if (element instanceof Control) {
				id = ((Control) element).getId();
				idOrType = element instanceof ICustomControl && element.getTypeId() == 1004
						? ((ICustomControl) element).getElementType() : id;
			}
			byte[] bytes = element.toBytes();
			DataUtil.writeUnsigned(out, element.getTypeId(), 2);
			DataUtil.writeSigned(out, idOrType, 2);
			DataUtil.writeSigned(out, id, 2);
			DataUtil.writeUnsigned(out, bytes.length, 4);
			out.write(bytes);
		} else {
			throw new IOException("Cannot write " + value.getClass().getName());
		}
	}

	/**
	 * Reads one record; factory makes the Serializable elements and may be null when the data
	 * holds none.
	 */
	public static Object read(ByteArrayInputStream in, Serializer factory) throws IOException {
		int type = DataUtil.readUnsigned(in, 2);
		switch (type) {
			case NULL:
				return null;
			case INTEGER:
				return new Integer(DataUtil.readUnsigned(in, 4));
			case VECTOR: {
				int count = DataUtil.readUnsigned(in, 2);
				Vector vector = new Vector(count);
				for (int i = 0; i < count; i++) {
					vector.addElement(read(in, factory));
				}
				return vector;
			}
			default: {
				int idOrType = DataUtil.readSigned(in, 2);
				int id = DataUtil.readSigned(in, 2);
				int length = DataUtil.readUnsigned(in, 4);
				if (length < 0 || length > in.available()) {
					throw new IOException("Broken record of type " + type);
				}
				byte[] bytes = new byte[length];
				in.read(bytes, 0, length);
				Serializable element = factory == null ? null : factory.createElement(type, idOrType, id);
				if (element == null) {
					throw new IOException("Unknown type " + type);
				}
				// Each element reads its own bytes, so one that reads less or closes its stream
				// leaves the records after it intact.
				element.load(new ByteArrayInputStream(bytes));
				return element;
			}
		}
	}
}
