package unnamed;

/**
 * Plug-in bound to a Canvas2 through setOwner that reports minimum sizes for a WidgetContainer.
 */
public interface Controller extends Serializable {

	public void setOwner(Canvas2 widget);

	public void activate();

	public int getMinWidth(WidgetContainer box);

	public int getMinHeight(WidgetContainer box);

}
