package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the menu controls: id, position and size inside the parent, margins and paddings,
 * layout data, effects, focus, listener, and the common part of the menu file format.
 * <p>
 * x and y place the outer box (margins included) in the parent's content area; the control paints
 * inside its margins, at getLeft(), getTop(). Pointer coordinates handed to handlePress and its
 * siblings are in the parent's content area too.
 */
public abstract class Control implements Serializable {
	private int id;
	private int name;
	private int x;
	private int y;
	private int width;
	private int height;
	/** Position the layout gave the control; reset puts it back there. */
	private int originX;
	private int originY;
	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private int marginBottom;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	private boolean focusable;
	/** Whether updateLayout scales the position (x, y) and the size values to the screen. */
	private boolean scalePosition = true;
	private boolean scaleSize = true;
	private boolean visible = true;
	private boolean eventEnabled = true;
	private boolean blockingEvents;
	private int eventDelay;
	private int speed;
	private int rotation;
	private boolean focused;
	private EventListener listener;
	private ContainerControl parent;
	private Serializable layoutData;
	/** Effect played when the control is shown. */
	Behaviour effect;
	/** Effect played when the control is chosen; its events wait for it. */
	Behaviour eventEffect;

	public Control(int id) {
		this.id = id;
		this.name = id;
	}

	public final int getId() {
		return id;
	}

	/** Number shared by controls of one kind; it is the id unless the menu file sets another. */
	public final int getName() {
		return name;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public final void setOriginX(int originX) {
		this.originX = originX;
	}

	public final void setOriginY(int originY) {
		this.originY = originY;
	}

	/** Left edge of the painted box in the parent's content area: x plus the left margin. */
	public final int getLeft() {
		return x + marginLeft;
	}

	public final int getTop() {
		return y + marginTop;
	}

	/** Width of the painted box: the width without the margins. */
	public final int getBoxWidth() {
		return getWidth() - marginLeft - marginRight;
	}

	public final int getBoxHeight() {
		return getHeight() - marginTop - marginBottom;
	}

	/** Width of the content: the box without the paddings. */
	public final int getContentWidth() {
		return getBoxWidth() - paddingLeft - paddingRight;
	}

	public final int getContentHeight() {
		return getBoxHeight() - paddingTop - paddingBottom;
	}

	public final int getMarginLeft() {
		return marginLeft;
	}

	public final int getMarginTop() {
		return marginTop;
	}

	public final int getMarginRight() {
		return marginRight;
	}

	public final int getMarginBottom() {
		return marginBottom;
	}

	/** Sets the left and the right margin. */
	public final void setMarginX(int margin) {
		marginLeft = margin;
		marginRight = margin;
	}

	/** Sets the top and the bottom margin. */
	public final void setMarginY(int margin) {
		marginTop = margin;
		marginBottom = margin;
	}

	public final int getPaddingLeft() {
		return paddingLeft;
	}

	public final int getPaddingTop() {
		return paddingTop;
	}

	public final int getPaddingRight() {
		return paddingRight;
	}

	public final int getPaddingBottom() {
		return paddingBottom;
	}

	/** Size the control asks for; the design size unless the control measures its content. */
	public int getPreferredWidth() {
		return width;
	}

	public int getPreferredHeight() {
		return height;
	}

	/** True when (px, py), in the parent's content area, lies on the painted box. */
	public final boolean contains(int px, int py) {
		return px >= getLeft() && py >= getTop() && px < getLeft() + getBoxWidth()
				&& py < getTop() + getBoxHeight();
	}

	public EventListener getListener() {
		return listener;
	}

	public void setListener(EventListener listener) {
		this.listener = listener;
	}

	/** The container holding this control, or null for the top menu. */
	public final ContainerControl getParent() {
		return parent;
	}

	public final void setParent(ContainerControl parent) {
		this.parent = parent;
	}

	public final Serializable getLayoutData() {
		return layoutData;
	}

	public final void setLayoutData(Serializable layoutData) {
		this.layoutData = layoutData;
	}

	/** The anchoring of this control, or null when the parent's layout places it. */
	public final AnchorData getAnchor() {
		return layoutData instanceof AnchorData ? (AnchorData) layoutData : null;
	}

	public final boolean isFocusable() {
		return focusable;
	}

	public final void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public final boolean isEventEnabled() {
		return eventEnabled;
	}

	/** True when events of this control wait only for its own event effect. */
	public final boolean isBlockingEvents() {
		return blockingEvents;
	}

	/** Frames the dispatcher waits before it hands this control's events out. */
	public final int getEventDelay() {
		return eventDelay;
	}

	public final int getSpeed() {
		return speed;
	}

	public final void setSpeed(int speed) {
		this.speed = speed;
	}

	public final int getRotation() {
		return rotation;
	}

	public final void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/** Sets the effect played when the control is shown (activate). */
	public final void setEffect(Behaviour effect) {
		this.effect = effect;
		if (effect != null) {
			effect.setOwner(this);
		}
	}

	/** Sets the effect played when the control is chosen; its events wait for it to end. */
	public final void setEventEffect(Behaviour eventEffect) {
		this.eventEffect = eventEffect;
		if (eventEffect != null) {
			eventEffect.setOwner(this);
		}
	}

	/** Hands an event of the given type to the listener at once. */
	final void notifyListener(int type) {
		if (listener != null) {
			listener.handleEvent(new Event(type, this, null));
		}
	}

	/**
	 * Queues an event of the given type for the EventDispatcher; a chosen control (type 0) starts
	 * its event effect, and its events wait for that effect to end.
	 */
	final void postEvent(int type) {
		if (type == Event.ACTION && eventEffect != null) {
			eventEffect.snapshot();
		}
		EventDispatcher.getInstance().enqueue(new Event(type, this, null));
	}

	/** Starts the effect played when the control is shown. */
	public void activate() {
		if (effect != null) {
			effect.snapshot();
		}
	}

	/** Ends the running effects, putting the control where they leave it. */
	public void deactivate() {
		if (effect != null) {
			effect.setFinished(true);
		}
		if (eventEffect != null) {
			eventEffect.setFinished(true);
		}
	}

	/** Puts the control back where the layout placed it, unfocused and with no effect running. */
	public void reset() {
		deactivate();
		x = originX;
		y = originY;
		focused = false;
	}

	/** Shows the control anew: back where the layout placed it, with its effect started again. */
	public void refresh() {
		reset();
		activate();
	}

	/** Drops what the control holds: listener and effects. */
	public void release() {
		listener = null;
		effect = null;
		eventEffect = null;
	}

	/**
	 * Adapts the design-size values of the menu file to the screen, with UiUtil's scale
	 * factors, and takes the result as the origin.
	 */
	public void updateLayout() {
		int sx = UiUtil.getScaleX();
		int sy = UiUtil.getScaleY();
		if (scalePosition) {
			x = UiUtil.scale(x, sx);
			y = UiUtil.scale(y, sy);
		}
		if (scaleSize) {
			scaleSize(sx, sy);
		}
		if (layoutData instanceof AnchorData) {
			AnchorData anchor = (AnchorData) layoutData;
			anchor.setHorizontalOffset(UiUtil.scale(anchor.getHorizontalOffset(), sx));
			anchor.setVerticalOffset(UiUtil.scale(anchor.getVerticalOffset(), sy));
		}
		if (effect instanceof OrbitEffect) {
			((OrbitEffect) effect).applyMotion();
		}
		if (eventEffect instanceof OrbitEffect) {
			((OrbitEffect) eventEffect).applyMotion();
		}
		originX = x;
		originY = y;
	}

	private void scaleSize(int sx, int sy) {
		width = UiUtil.scale(width, sx);
		height = UiUtil.scale(height, sy);
		marginLeft = UiUtil.scale(marginLeft, sx);
		marginRight = UiUtil.scale(marginRight, sx);
		marginTop = UiUtil.scale(marginTop, sy);
		marginBottom = UiUtil.scale(marginBottom, sy);
		paddingLeft = UiUtil.scale(paddingLeft, sx);
		paddingRight = UiUtil.scale(paddingRight, sx);
		paddingTop = UiUtil.scale(paddingTop, sy);
		paddingBottom = UiUtil.scale(paddingBottom, sy);
	}

	/** Places the control by its anchor inside the parent; containers then place their children. */
	public void layoutContents() {
		if (parent != null && getAnchor() != null) {
			getAnchor().layout(parent, this);
		}
		originX = x;
		originY = y;
	}

	/** Runs the effects one frame, then paints the control inside its margins and clipped to them. */
	public final void render(Graphics g) {
		if (effect != null) {
			effect.run();
		}
		if (eventEffect != null) {
			eventEffect.run();
		}
		if (!visible) {
			return;
		}
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int left = getLeft();
		int top = getTop();
		g.translate(left, top);
		g.clipRect(0, 0, getBoxWidth(), getBoxHeight());
		paint(g);
		g.translate(-left, -top);
		g.setClip(clipX, clipY, clipW, clipH);
	}

	/** Paints the control's content with the origin at the top-left of its box. */
	public abstract void paint(Graphics g);

	/**
	 * Key handling; the menu gives the key to its selected control first. The plain control uses
	 * none, so the menu navigates or chooses it.
	 *
	 * @return true when the key was used
	 */
	public boolean handleKey(int keyCode, int action) {
		return false;
	}

	/** A tap pressed at (px, py) in the parent's content area; true when the control used it. */
	public boolean handlePress(int px, int py) {
		return false;
	}

	/** A tap released at (px, py); true when the control used it, so the menu does not choose it. */
	public boolean handleRelease(int px, int py) {
		return false;
	}

	public boolean handleDrag(int px, int py) {
		return false;
	}

	/**
	 * Writes the common fields in the order load reads them.
	 */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataUtil.writeSigned(out, id, 2);
		DataUtil.writeSigned(out, name, 2);
		DataUtil.writeSigned(out, x, 2);
		DataUtil.writeSigned(out, y, 2);
		DataUtil.writeSigned(out, width, 2);
		DataUtil.writeSigned(out, height, 2);
		DataUtil.writeSigned(out, marginLeft, 2);
		DataUtil.writeSigned(out, marginTop, 2);
		DataUtil.writeSigned(out, marginRight, 2);
		DataUtil.writeSigned(out, marginBottom, 2);
		DataUtil.writeSigned(out, paddingLeft, 2);
		DataUtil.writeSigned(out, paddingTop, 2);
		DataUtil.writeSigned(out, paddingRight, 2);
		DataUtil.writeSigned(out, paddingBottom, 2);
		DataUtil.writeBoolean(out, focusable);
		DataUtil.writeBoolean(out, scalePosition);
		DataUtil.writeBoolean(out, scaleSize);
		DataUtil.writeBoolean(out, visible);
		DataUtil.writeBoolean(out, eventEnabled);
		DataUtil.writeBoolean(out, blockingEvents);
		DataUtil.writeUnsigned(out, eventDelay, 1);
		Serializer.write(layoutData, out);
		Serializer.write(effect, out);
		Serializer.write(eventEffect, out);
		return out.toByteArray();
	}

	/**
	 * Reads the common fields; a subclass reads its own fields after them from the same stream.
	 *
	 * @return the stream, positioned after the common fields
	 */
	public ByteArrayInputStream load(ByteArrayInputStream in) throws IOException {
		id = DataUtil.readSigned(in, 2);
		name = DataUtil.readSigned(in, 2);
		x = DataUtil.readSigned(in, 2);
		y = DataUtil.readSigned(in, 2);
		width = DataUtil.readSigned(in, 2);
		height = DataUtil.readSigned(in, 2);
		marginLeft = DataUtil.readSigned(in, 2);
		marginTop = DataUtil.readSigned(in, 2);
		marginRight = DataUtil.readSigned(in, 2);
		marginBottom = DataUtil.readSigned(in, 2);
		paddingLeft = DataUtil.readSigned(in, 2);
		paddingTop = DataUtil.readSigned(in, 2);
		paddingRight = DataUtil.readSigned(in, 2);
		paddingBottom = DataUtil.readSigned(in, 2);
		focusable = DataUtil.readBoolean(in);
		scalePosition = DataUtil.readBoolean(in);
		scaleSize = DataUtil.readBoolean(in);
		visible = DataUtil.readBoolean(in);
		eventEnabled = DataUtil.readBoolean(in);
		blockingEvents = DataUtil.readBoolean(in);
		eventDelay = DataUtil.readUnsigned(in, 1);
		ObjectFactory factory = ObjectFactory.getInstance();
		layoutData = (Serializable) Serializer.read(in, factory);
		setEffect((Behaviour) Serializer.read(in, factory));
		setEventEffect((Behaviour) Serializer.read(in, factory));
		// Effects count as finished until the control is shown, so events need not wait for them.
		deactivate();
		originX = x;
		originY = y;
		return in;
	}
}
