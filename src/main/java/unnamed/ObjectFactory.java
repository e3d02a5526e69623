package unnamed;

/**
 * Singleton factory that turns a stored type code (1000 to 1018) into a new, empty element of the
 * matching class.
 */
public final class ObjectFactory extends Serializer {

	private static ObjectFactory instance;

	private ObjectFactory() {
		
	}
	
	public static ObjectFactory getInstance() {
		// Created on the first call; every later call returns that same instance.
		return (instance == null ? instance = new ObjectFactory() : instance);
	}

	/**
	 * idOrType is passed on to the constructors that take one; it is the element's id, except for
	 * code 1004, where it is the custom element type. id is only read for code 1004, where it is
	 * just printed. An unknown code falls through every case.
	 */
	public final Serializable createElement(int typeId, int idOrType, int id) {
		Serializable element = null;
		switch (typeId) {
			case 1000:
				element = new TextItem(idOrType);
				break;
			case 1001:
				element = new ImageControl(idOrType);
				break;
			case 1002:
				element = new ValueControl(idOrType);
				break;
			case 1003:
				element = new ShapeControl(idOrType);
				break;
			case 1004:
				// only the custom types 8, 28 and 12 are known here
				int type = idOrType;

				LineStroke control = null;
				if (type == CustomElement.HORIZONTAL || type == CustomElement.FRAME
						|| type == CustomElement.VERTICAL) {
					System.out.println(" identifier  "+id);
					control= new CustomElement(type);
				}
				// Any other custom type throws here instead of returning null, so a new custom
				// type needs its own branch above.
				if (control == null)
				throw new RuntimeException("You forgot to add custom object declreations in MenuSerilize");
				control.setElementType(idOrType);
				element = control;
				
				break;
			case 1005:
				element = new Menu(idOrType);
				break;
			case 1006:
				element = new GridLayout();
				break;
			case 1007:
				element = new LinearLayout();
				break;
			case 1008:
				element = new StretchLayout();
				break;
			case 1009:
				element = new AnchorData();
				break;
			case 1010:
				element = new OrbitEffect();
				break;
			case 1011:
				element = new SlideEffect();
				break;
			case 1012:
				element = new MoveTask();
				break;
			case 1013:
				element = new ToggleIconControl(idOrType);
				break;
			case 1014:
				element = new ButtonControl(idOrType);
				break;
			case 1015:
				element = new SegmentedBar(idOrType);
				break;
			case 1016:
				element = new TabControl(idOrType);
				break;
			case 1017:
				element = new TabPane(idOrType);
				break;
			case 1018:
				element = new SimpleLayout();
				break;
		}

		// Null when typeId matched no case.
		return element;
	}
}
