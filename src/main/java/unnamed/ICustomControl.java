package unnamed;

/**
 * A control made for one of the custom element types of a menu file (ObjectFactory code 1004).
 */
public interface ICustomControl {
	void setElementType(int type);

	int getElementType();
}
