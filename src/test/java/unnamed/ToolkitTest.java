package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/**
 * The menu toolkit: a tab control without panes takes focus, a blocking event waits for its
 * control's event effect, and text wraps a glyph wider than the line.
 */
public class ToolkitTest {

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
		Field blocking = Canvas2.class.getDeclaredField("blockingEvents");
		blocking.setAccessible(true);
		blocking.setBoolean(target, true);
		target.setEventEffect(new OrbitSprite()); // running until it finishes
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
