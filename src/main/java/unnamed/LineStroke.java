package unnamed;

/**
 * Base of the controls drawn as a run of pieces along a line (a bar, a stroke) that menu files
 * may also name by a custom element type.
 */
public abstract class LineStroke extends CustomControl {
	private int elementType;

	public LineStroke(int id) {
		super(id);
	}

	public final void setElementType(int type) {
		this.elementType = type;
	}

	public final int getElementType() {
		return elementType;
	}
}
