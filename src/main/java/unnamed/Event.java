package unnamed;

/**
 * An event of a menu control: its type and the control it comes from (callers pass no data, null,
 * as the third argument). Types used by the toolkit: 0 the control was chosen (fire key, or a tap
 * released on it), 1 the selection moved to it, 2 it was toggled, 3 a tap pressed on it, 4 a tap
 * released on it, 5 its effect finished, 6 its event effect finished.
 */
public final class Event {
	public static final int ACTION = 0;
	public static final int SELECTED = 1;
	public static final int TOGGLED = 2;
	public static final int PRESSED = 3;
	public static final int RELEASED = 4;

	private final int type;
	/** The control the event comes from; EventDispatcher hands the event to its listener. */
	final Control source;

	public Event(int type, Control source, Object data) {
		this.type = type;
		this.source = source;
	}

	public final int getType() {
		return type;
	}

	public final Control getSource() {
		return source;
	}
}
