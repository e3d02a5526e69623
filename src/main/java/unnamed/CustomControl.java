/*
 * Abstract Control base: the no-argument constructor passes id -1, and toString reports the id.
 */
package unnamed;

public abstract class CustomControl extends Control implements ICustomControl {
	public CustomControl() {
		super(-1);
	}

	public CustomControl(final int id) {
		super(id);
	}

	public String toString() {
		return new StringBuffer().append("CustomControl- ").append(this.getId()).toString();
	}
}
