package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/**
 * The menu toolkit: its effects move a control inside its parent, a tab control without panes
 * takes focus, a blocking event waits for its control's event effect, and text wraps a glyph wider
 * than the line.
 */
public class ToolkitTest {

	/** A 240x320 menu holding one 100x20 control at (0, y), which is returned. */
	private static Control control(int y) {
		Menu menu = new Menu(1);
		menu.setWidth(240);
		menu.setHeight(320);
		TextItem item = new TextItem(2);
		item.setWidth(100);
		item.setHeight(20);
		item.setPosition(0, y);
		menu.add(item);
		return item;
	}

	/** An effect loaded from the values, each written in the given number of bytes (0: boolean). */
	private static Behaviour effect(Behaviour effect, Control owner, int[] values, int[] sizes) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < values.length; i++) {
			if (sizes[i] == 0) {
				DataUtil.writeBoolean(out, values[i] != 0);
			} else {
				DataUtil.writeUnsigned(out, values[i], sizes[i]);
			}
		}
		effect.load(new ByteArrayInputStream(out.toByteArray()));
		effect.setOwner(owner);
		effect.snapshot();
		return effect;
	}

	@Test
	public void moveDownStopsAtTheParentsHeight() throws IOException {
		Control item = control(0);
		// down, speed from the distance in 5 steps, bounded by the parent
		effect(new MoveTask(), item, new int[] { 2, 0, 5, 1, 0, 0, 0 }, new int[] { 1, 1, 1, 1, 1, 0, 4 }).update();
		assertEquals(320 / 5, item.getY());
	}

	@Test
	public void slideUpStartsBelowTheParent() throws IOException {
		Control item = control(100);
		// from the bottom, speed 5, measured against the parent
		effect(new SlideEffect(), item, new int[] { 2, 0, 5, 1, 0, 0, 0 }, new int[] { 1, 1, 1, 1, 1, 0, 4 });
		assertEquals(320 - 10, item.getY());
	}

	@Test
	public void orbitOnBothAxesCircles() throws IOException {
		Control item = control(50);
		// radius 10 on both axes, a quarter turn a frame
		Behaviour orbit = effect(new OrbitEffect(), item, new int[] { 10, 10, 2, 90, 0, 1, 0, 0 },
				new int[] { 2, 2, 1, 2, 0, 4, 0, 0 });
		orbit.update();
		assertEquals(0, item.getX());
		assertEquals(60, item.getY());
		orbit.update();
		assertEquals(10, item.getX());
		assertEquals(50, item.getY());
	}

	@Test
	public void tabControlWithoutPanesTakesFocus() {
		TabControl tabs = new TabControl(1);
		tabs.setFocused(true);
		tabs.setFocused(false);
	}

	@Test
	public void blockingEventWaitsBehindAReadyNestedMenu() throws Exception {
		Menu menu = new Menu(1);
		Menu nested = new Menu(2);
		nested.add(new TextItem(3));
		menu.add(nested);
		TextItem target = new TextItem(4);
		menu.add(target);
		Field blocking = Control.class.getDeclaredField("blockingEvents");
		blocking.setAccessible(true);
		blocking.setBoolean(target, true);
		target.setEventEffect(new OrbitEffect()); // running until it finishes
		final Vector handled = new Vector();
		target.setListener(new EventListener() {
			public void handleEvent(Event event) {
				handled.addElement(event);
			}
		});
		EventDispatcher.getInstance().reset();
		EventDispatcher.getInstance().enqueue(new Event(Event.ACTION, target, null));
		EventDispatcher.getInstance().dispatch(menu);
		assertEquals(0, handled.size());
	}

	@Test(timeout = 20000)
	public void aGlyphWiderThanTheLineTakesALineOfItsOwn() throws Exception {
		Phone.boot("com.nokia.example.rma.RateMyApp");
		WordWrapEnumerator lines = new WordWrapEnumerator(new BitmapFont(Font.getDefaultFont()), "ab", 1);
		Vector wrapped = new Vector();
		while (lines.hasMoreElements()) {
			wrapped.addElement(lines.nextElement());
		}
		assertEquals("[a, b]", wrapped.toString());
	}
}
