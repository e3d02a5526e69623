package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Container control of a menu file: its children, placed by a layout (a Layout) and by their
 * anchors, one selected child with the focus, key and tap navigation, vertical scrolling by drag,
 * and, for the top menu, the dispatch of queued events each frame.
 */
public final class Menu extends ContainerControl {
	/** True while a drag scrolls a menu, so that the drag chooses nothing. */
	public static boolean scrolling;
	/** In touch mode no child is selected until one is tapped. */
	public static boolean touchMode;

	/** Pixels a tap may move before it counts as a drag. */
	private static final int DRAG_THRESHOLD = 8;

	private Vector children = new Vector();
	private Layout layout;
	private int selectedIndex = -1;
	private int horizontalAlign;
	private int verticalAlign;
	private boolean active = true;
	private int scrollY;
	private int alignX;
	private int alignY;
	private int contentBottom;
	private int pressedIndex = -1;
	private int pressY;
	private int lastY;

	public Menu(int id) {
		super(id);
	}

	public final int getTypeId() {
		return 1005;
	}

	/** Adds a child at the end. */
	public final void add(Control child) {
		children.addElement(child);
		child.setParent(this);
	}

	public final void setLayout(Layout layout) {
		this.layout = layout;
	}

	public final Layout getLayout() {
		return layout;
	}

	public final int getChildCount() {
		return children.size();
	}

	public final Control getChild(int index) {
		if (index < 0 || index >= children.size()) {
			throw new InvalidChildException();
		}
		return (Control) children.elementAt(index);
	}

	public final int indexOf(Control child) {
		return children.indexOf(child);
	}

	/** Index of the first child that can take the focus, or -1. */
	public final int getFirstIndex() {
		for (int i = 0; i < children.size(); i++) {
			if (isSelectable(getChild(i))) {
				return i;
			}
		}
		return -1;
	}

	/** Index of the last child that can take the focus, or -1. */
	public final int getLastIndex() {
		for (int i = children.size() - 1; i >= 0; i--) {
			if (isSelectable(getChild(i))) {
				return i;
			}
		}
		return -1;
	}

	private static boolean isSelectable(Control child) {
		return child.isFocusable() && child.isVisible();
	}

	/** The selected child, or null. */
	public final Control getSelectedControl() {
		return selectedIndex >= 0 && selectedIndex < children.size() ? getChild(selectedIndex) : null;
	}

	/**
	 * Selects the child at index (-1 for none); with focus set the child takes the focus, and the
	 * menu scrolls it into view.
	 */
	public final void setSelected(int index, boolean focus) {
		ContainerControl parent = getParent();
		if (focus && parent instanceof Menu && ((Menu) parent).getSelectedControl() != this) {
			// a menu given the focus becomes its parent's selection, so that the keys reach it
			parent.setSelected(parent.indexOf(this), false);
		}
		Control old = getSelectedControl();
		if (old != null) {
			old.setFocused(false);
		}
		selectedIndex = index;
		Control selected = getSelectedControl();
		if (selected != null) {
			if (focus) {
				selected.setFocused(true);
			}
			scrollTo(selected);
		}
	}

	/**
	 * Focus of a menu goes to its selected child; a menu with no selectable child is chosen whole,
	 * so all its children show its focus.
	 */
	public final void setFocused(boolean focused) {
		super.setFocused(focused);
		Control selected = getSelectedControl();
		if (selected != null) {
			selected.setFocused(focused);
		} else if (getFirstIndex() < 0) {
			for (int i = 0; i < children.size(); i++) {
				getChild(i).setFocused(focused);
			}
		}
	}

	/** An active menu takes key and tap input and holds the focus; an inactive one only paints. */
	public final void setActive(boolean active) {
		this.active = active;
		setFocused(active);
	}

	public final void setHorizontalAlign(int align) {
		horizontalAlign = align;
	}

	public final void setVerticalAlign(int align) {
		verticalAlign = align;
	}

	public final void setListener(EventListener listener) {
		super.setListener(listener);
		for (int i = 0; i < children.size(); i++) {
			getChild(i).setListener(listener);
		}
	}

	public final void updateLayout() {
		super.updateLayout();
		if (layout != null) {
			layout.scaleToScreen();
		}
		for (int i = 0; i < children.size(); i++) {
			getChild(i).updateLayout();
		}
	}

	/**
	 * Sizes the children whose menu file gives no size to their preferred size, deepest first,
	 * then places everything.
	 */
	public final void layout() {
		for (int i = 0; i < children.size(); i++) {
			Control child = getChild(i);
			if (child instanceof ContainerControl) {
				((ContainerControl) child).layout();
			}
			if (child.getWidth() == 0) {
				child.setWidth(child.getPreferredWidth());
			}
			if (child.getHeight() == 0) {
				child.setHeight(child.getPreferredHeight());
			}
		}
		layoutContents();
	}

	/**
	 * Places this menu by its anchor, the children by the layout and then by their own anchors, and
	 * aligns the children as a block inside the content area.
	 */
	public final void layoutContents() {
		super.layoutContents();
		if (layout != null && children.size() > 0) {
			layout.layout(this);
		}
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = 0;
		int maxY = 0;
		for (int i = 0; i < children.size(); i++) {
			Control child = getChild(i);
			child.layoutContents();
			minX = Math.min(minX, child.getX());
			minY = Math.min(minY, child.getY());
			maxX = Math.max(maxX, child.getX() + child.getWidth());
			maxY = Math.max(maxY, child.getY() + child.getHeight());
		}
		contentBottom = maxY;
		alignX = children.size() == 0 ? 0 : alignOffset(horizontalAlign, minX, maxX, getContentWidth());
		alignY = children.size() == 0 ? 0 : alignOffset(verticalAlign, minY, maxY, getContentHeight());
	}

	/** Shift that puts the block from min to max at the end (1) or the centre (2) of size. */
	private static int alignOffset(int align, int min, int max, int size) {
		if (align == 1) {
			return Math.max(0, size - max);
		}
		if (align == 2) {
			return Math.max(-min, (size - (max - min) >> 1) - min);
		}
		return 0;
	}

	/** Scrolls so that child shows fully, as far as the content allows. */
	private void scrollTo(Control child) {
		int view = getContentHeight();
		if (child.getY() + alignY < scrollY) {
			scrollY = child.getY() + alignY;
		} else if (child.getY() + alignY + child.getHeight() > scrollY + view) {
			scrollY = child.getY() + alignY + child.getHeight() - view;
		}
		clampScroll();
	}

	private void clampScroll() {
		int max = contentBottom + alignY - getContentHeight();
		if (scrollY > max) {
			scrollY = max;
		}
		if (scrollY < 0) {
			scrollY = 0;
		}
	}

	/** X of the children's origin in the parent's content area: inside the padding, aligned. */
	final int getChildOriginX() {
		return getLeft() + getPaddingLeft() + alignX;
	}

	final int getChildOriginY() {
		return getTop() + getPaddingTop() + alignY - scrollY;
	}

	/**
	 * Paints the children. The top menu, which the screen paints directly, first hands out the
	 * queued events whose effects are over and places itself at its own position.
	 */
	public final void paint(Graphics g) {
		int dx = getPaddingLeft() + alignX;
		int dy = getPaddingTop() + alignY - scrollY;
		if (getParent() == null) {
			EventDispatcher.getInstance().dispatch(this);
			dx += getLeft();
			dy += getTop();
		}
		g.translate(dx, dy);
		for (int i = 0; i < children.size(); i++) {
			getChild(i).render(g);
		}
		g.translate(-dx, -dy);
	}

	/**
	 * The selected child gets the key first. Up and left select the previous selectable child,
	 * down and right the next one; fire chooses the selected child as a tap does (events 4 and 0,
	 * queued), or with none selected (touch mode) selects the first. A key this menu cannot use
	 * (e.g. down on its last child, or fire on a child that cannot be selected) is left to the
	 * parent.
	 */
	public final boolean handleKey(int keyCode, int action) {
		if (!active || children.size() == 0) {
			return false;
		}
		Control selected = getSelectedControl();
		if (selected != null && selected.handleKey(keyCode, action)) {
			return true;
		}
		switch (action) {
			case Canvas.UP:
			case Canvas.LEFT:
				return moveSelection(-1);
			case Canvas.DOWN:
			case Canvas.RIGHT:
				return moveSelection(1);
			case Canvas.FIRE:
				if (selected == null) {
					return moveSelection(1);
				}
				if (!isSelectable(selected)) {
					return false;
				}
				selected.postEvent(Event.RELEASED);
				selected.postEvent(Event.ACTION);
				return true;
			default:
				return false;
		}
	}

	private boolean moveSelection(int step) {
		int i = selectedIndex;
		if (i < 0 || i >= children.size()) {
			i = step > 0 ? -1 : children.size();
		}
		for (i += step; i >= 0 && i < children.size(); i += step) {
			Control child = getChild(i);
			if (isSelectable(child)) {
				select(i, step);
				return true;
			}
		}
		return false;
	}

	/** Selects and focuses child i; a menu entered from one side starts at that side. */
	private void select(int index, int step) {
		Control child = getChild(index);
		if (child instanceof Menu && ((Menu) child).getSelectedControl() == null) {
			Menu menu = (Menu) child;
			menu.setSelected(step >= 0 ? menu.getFirstIndex() : menu.getLastIndex(), false);
		}
		setSelected(index, true);
		child.notifyListener(Event.SELECTED);
	}

	/**
	 * A tap on a selectable child selects it (event 1 when it changes) and reports it pressed
	 * (event 3); the child sees the tap first, in this menu's content coordinates.
	 */
	public final boolean handlePress(int px, int py) {
		if (!active || !isVisible()) {
			return false;
		}
		int cx = px - getChildOriginX();
		int cy = py - getChildOriginY();
		pressedIndex = -1;
		pressY = py;
		lastY = py;
		scrolling = false;
		for (int i = children.size() - 1; i >= 0; i--) {
			Control child = getChild(i);
			if (!child.isVisible() || !child.contains(cx, cy)) {
				continue;
			}
			boolean used = child.handlePress(cx, cy);
			if (child.isFocusable()) {
				if (i != selectedIndex) {
					select(i, 1);
				} else {
					child.setFocused(true);
				}
				pressedIndex = i;
				child.notifyListener(Event.PRESSED);
				return true;
			}
			if (used) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Releasing a tap on the child it was pressed on chooses that child: events 4 and 0 are queued,
	 * unless the child used the release itself. A drag that scrolled chooses nothing.
	 */
	public final boolean handleRelease(int px, int py) {
		if (!active || !isVisible()) {
			return false;
		}
		int cx = px - getChildOriginX();
		int cy = py - getChildOriginY();
		int pressed = pressedIndex;
		pressedIndex = -1;
		if (scrolling) {
			scrolling = false;
			return true;
		}
		if (pressed >= 0 && pressed < children.size()) {
			Control child = getChild(pressed);
			if (child.contains(cx, cy)) {
				if (!child.handleRelease(cx, cy)) {
					child.postEvent(Event.RELEASED);
					child.postEvent(Event.ACTION);
				}
				return true;
			}
			return false;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			Control child = getChild(i);
			if (child.isVisible() && child.contains(cx, cy) && child.handleRelease(cx, cy)) {
				return true;
			}
		}
		return false;
	}

	/** A drag goes to the pressed child first; otherwise, past a few pixels, it scrolls the menu. */
	public final boolean handleDrag(int px, int py) {
		if (!active || !isVisible()) {
			return false;
		}
		if (!scrolling && pressedIndex >= 0 && pressedIndex < children.size()
				&& getChild(pressedIndex).handleDrag(px - getChildOriginX(), py - getChildOriginY())) {
			return true;
		}
		if (!scrolling && Math.abs(py - pressY) > DRAG_THRESHOLD
				&& contentBottom + alignY > getContentHeight()) {
			scrolling = true;
		}
		if (scrolling) {
			scrollY -= py - lastY;
			clampScroll();
		}
		lastY = py;
		return scrolling;
	}

	public final void activate() {
		super.activate();
		for (int i = 0; i < children.size(); i++) {
			getChild(i).activate();
		}
	}

	public final void deactivate() {
		super.deactivate();
		for (int i = 0; i < children.size(); i++) {
			getChild(i).deactivate();
		}
	}

	/**
	 * Puts the menu and its children back as the layout placed them, scrolled to the top, with the
	 * first selectable child selected (none in touch mode). The top menu also takes the focus and
	 * clears the event queue.
	 */
	public final void reset() {
		super.reset();
		for (int i = 0; i < children.size(); i++) {
			getChild(i).reset();
		}
		scrollY = 0;
		scrolling = false;
		pressedIndex = -1;
		boolean top = getParent() == null;
		setSelected(touchMode ? -1 : getFirstIndex(), top && active);
		if (top) {
			super.setFocused(active);
			EventDispatcher.getInstance().reset();
		}
	}

	/** Releases the children and drops them, the layout and the listener. */
	public final void release() {
		for (int i = 0; i < children.size(); i++) {
			getChild(i).release();
		}
		children.removeAllElements();
		selectedIndex = -1;
		layout = null;
		super.release();
	}

	/** The layout's measure of the children plus this menu's margins and paddings. */
	public final int getPreferredWidth() {
		if (layout == null) {
			return super.getPreferredWidth();
		}
		return layout.getPreferredWidth(this) + getMarginLeft() + getMarginRight() + getPaddingLeft()
				+ getPaddingRight();
	}

	public final int getPreferredHeight() {
		if (layout == null) {
			return super.getPreferredHeight();
		}
		return layout.getPreferredHeight(this) + getMarginTop() + getMarginBottom() + getPaddingTop()
				+ getPaddingBottom();
	}

	/**
	 * After the common fields: the layout, the children, the selected index and the two
	 * alignments.
	 */
	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(super.toBytes());
		Serializer.write(layout, out);
		Serializer.write(children, out);
		DataUtil.writeSigned(out, selectedIndex, 1);
		DataUtil.writeUnsigned(out, horizontalAlign, 1);
		DataUtil.writeUnsigned(out, verticalAlign, 1);
		return out.toByteArray();
	}

	public final ByteArrayInputStream load(ByteArrayInputStream in) throws IOException {
		super.load(in);
		layout = (Layout) Serializer.read(in, ObjectFactory.getInstance());
		Vector loaded = (Vector) Serializer.read(in, ObjectFactory.getInstance());
		children.removeAllElements();
		for (int i = 0; i < loaded.size(); i++) {
			add((Control) loaded.elementAt(i));
		}
		selectedIndex = DataUtil.readSigned(in, 1);
		horizontalAlign = DataUtil.readUnsigned(in, 1);
		verticalAlign = DataUtil.readUnsigned(in, 1);
		return in;
	}

	public final String toString() {
		return "Menu-" + getId();
	}
}
