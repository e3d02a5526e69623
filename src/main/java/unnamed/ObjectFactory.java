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
	 * atlasType is passed on to the constructors that take one. atlasIndex is only read for code
	 * 1004, where it is just printed. An unknown code falls through every case.
	 */
	public final Serializable createElement(int index, int atlasType, int atlasIndex) {
		Serializable canvas = null;
		switch (index) {
			case 1000:
				canvas = new TextItem(atlasType);
				break;
			case 1001:
				canvas = new ImageControl(atlasType);
				break;
			case 1002:
				canvas = new ValueControl(atlasType);
				break;
			case 1003:
				canvas = new ShapeControl(atlasType);
				break;
			case 1004:
				// only the custom types 8, 28 and 12 are known here
				int type = atlasType;

				int identifier = atlasIndex;

				LineStroke control = null;
				if (type == 8 || type == 28 || type == 12) {
					System.out.println(" identifier  "+identifier);
					control= new CustomElement(type);
				}
				// Any other custom type throws here instead of returning null, so a new custom
				// type needs its own branch above.
				if (control == null)
				throw new RuntimeException("You forgot to add custom object declreations in MenuSerilize");
				control.setElementType(atlasType);
				canvas = control;
				
				break;
			case 1005:
				canvas = new Menu(atlasType);
				break;
			case 1006:
				canvas = new GridLayout();
				break;
			case 1007:
				canvas = new LinearLayout();
				break;
			case 1008:
				canvas = new LinearLayout2();
				break;
			case 1009:
				canvas = new AnchorData();
				break;
			case 1010:
				canvas = new OrbitSprite();
				break;
			case 1011:
				canvas = new SlideEffect();
				break;
			case 1012:
				canvas = new MoveTask();
				break;
			case 1013:
				canvas = new ToggleIconControl(atlasType);
				break;
			case 1014:
				canvas = new ButtonControl(atlasType);
				break;
			case 1015:
				canvas = new GradualUpdate(atlasType);
				break;
			case 1016:
				canvas = new TabControl(atlasType);
				break;
			case 1017:
				canvas = new TabPane(atlasType);
				break;
			case 1018:
				canvas = new SimpleLayout();
				break;
		}

		// Null when index matched no case.
		return canvas;
	}
}
