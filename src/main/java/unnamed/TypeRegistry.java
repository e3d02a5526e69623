package unnamed;

/**
 * Makes the elements of the saved game progress: type id 2000 is a LevelInfo.
 */
public final class TypeRegistry extends Serializer {
	private static TypeRegistry instance;

	private TypeRegistry() {
	}

	public static TypeRegistry getInstance() {
		if (instance == null) {
			instance = new TypeRegistry();
		}
		return instance;
	}

	public final Serializable createElement(int typeId, int idOrType, int id) {
		if (typeId == 2000) {
			return new LevelInfo();
		}
		return null;
	}
}
