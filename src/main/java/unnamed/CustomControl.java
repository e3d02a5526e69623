package unnamed;

public abstract class CustomControl extends Canvas2 implements ICustomControl {
	public CustomControl() {
		super(-1);
	}

	public CustomControl(final int id) {
		super(id);
	}

	/**
	 * Labels the control by id, e.g. "CustomControl- 7".
	 */
	public String toString() {
		return new StringBuffer().append("CustomControl- ").append(this.getId()).toString();
	}
}
