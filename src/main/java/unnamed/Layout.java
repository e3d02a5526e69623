package unnamed;

/**
 * Layout of a container: places its children, scales its own values to the screen and reports
 * the size the children need.
 */
public interface Layout extends Serializable {

	public void layout(Control widget);

	public void scaleToScreen();

	public int getPreferredWidth(ContainerControl box);

	public int getPreferredHeight(ContainerControl box);

}
