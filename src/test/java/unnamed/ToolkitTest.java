package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/**
 * The menu toolkit: text wraps a glyph wider than the line.
 */
public class ToolkitTest {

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
