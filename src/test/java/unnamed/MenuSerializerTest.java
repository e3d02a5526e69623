package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * A menu written with Serializer comes back, through UiUtil.loadMenu as the game loads its
 * .menuex files, with the same controls, ids and layout; a tab pane comes back too; the linear
 * layout places a lone child.
 */
public class MenuSerializerTest {

	/** A column layout: padding 10, spacing 5, children at the left edge. */
	private static LinearLayout column() throws IOException {
		return linear(0, 0);
	}

	/** Orientation 0 a column, 1 a row; spacing mode 0 fixed, 1 shared out evenly. */
	private static LinearLayout linear(int orientation, int spacingMode) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataUtil.writeUnsigned(out, orientation, 1);
		DataUtil.writeUnsigned(out, 0, 1); // horizontal align: left
		DataUtil.writeUnsigned(out, 0, 1); // vertical align: top
		DataUtil.writeSigned(out, 10, 2); // padding
		DataUtil.writeUnsigned(out, spacingMode, 1);
		DataUtil.writeSigned(out, 5, 2); // spacing
		DataUtil.writeSigned(out, 0, 2); // cross offset
		DataUtil.writeBoolean(out, false);
		DataUtil.writeBoolean(out, false);
		DataUtil.writeBoolean(out, false);
		LinearLayout layout = new LinearLayout();
		layout.load(new ByteArrayInputStream(out.toByteArray()));
		return layout;
	}

	private static Menu buildMenu() throws IOException {
		Menu menu = new Menu(1);
		menu.setWidth(240);
		menu.setHeight(320);
		menu.setLayout(column());
		TextItem title = new TextItem(2);
		title.setText("Hello");
		title.setWidth(100);
		title.setHeight(20);
		title.setFocusable(true);
		ImageControl picture = new ImageControl(3);
		picture.setWidth(50);
		picture.setHeight(30);
		ToggleIconControl sound = new ToggleIconControl(4);
		sound.setLabel("On");
		sound.setAltLabel("Off");
		sound.setWidth(60);
		sound.setHeight(40);
		sound.setFocusable(true);
		menu.add(title);
		menu.add(picture);
		menu.add(sound);
		return menu;
	}

	private static byte[] write(Object value) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Serializer.write(value, out);
		return out.toByteArray();
	}

	@Test
	public void menuComesBackWithControlsIdsAndLayout() throws IOException {
		byte[] data = write(buildMenu());

		Menu menu = UiUtil.loadMenu(data, 240, 320, 240, 320, false);

		assertEquals(1, menu.getId());
		assertEquals(3, menu.getChildCount());
		assertTrue(menu.getLayout() instanceof LinearLayout);
		assertTrue(UiUtil.getChild(menu, 2) instanceof TextItem);
		assertTrue(UiUtil.getChild(menu, 3) instanceof ImageControl);
		assertTrue(UiUtil.getChild(menu, 4) instanceof ToggleIconControl);
		assertEquals("Hello", ((TextItem) UiUtil.getChild(menu, 2)).getText());
		assertSame(menu, UiUtil.getChild(menu, 3).getParent());
		// the column layout stacks the children from the padding down, 5 apart
		int[] ys = { 10, 35, 70 };
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 2, menu.getChild(i).getId());
			assertEquals(0, menu.getChild(i).getX());
			assertEquals(ys[i], menu.getChild(i).getY());
		}
		// keys select the first focusable control
		assertSame(menu.getChild(0), menu.getSelectedControl());
		assertTrue(menu.getChild(0).isFocused());
		assertNull(UiUtil.getChild(menu, 99));
	}

	@Test
	public void tabPaneComesBack() throws IOException {
		TabPane pane = new TabPane(5);
		pane.skin.setId(7);
		pane.menu = buildMenu();
		TabPane read = (TabPane) Serializer.read(new ByteArrayInputStream(write(pane)), ObjectFactory.getInstance());
		assertEquals(7, read.skin.getId());
		assertEquals(3, read.menu.getChildCount());
		assertSame(read, read.menu.getParent());
	}

	/** A menu of one child laid out by a layout that shares the leftover space out evenly. */
	private static Control loneChild(int orientation) throws IOException {
		Menu menu = new Menu(1);
		menu.setWidth(240);
		menu.setHeight(320);
		menu.setLayout(linear(orientation, 1));
		TextItem only = new TextItem(2);
		only.setWidth(100);
		only.setHeight(20);
		menu.add(only);
		menu.getLayout().layout(menu);
		return only;
	}

	@Test
	public void evenColumnPlacesALoneChild() throws IOException {
		assertEquals(10, loneChild(0).getY());
	}

	@Test
	public void evenRowPlacesALoneChild() throws IOException {
		assertEquals(10, loneChild(1).getX());
	}
}
