import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import unnamed.AnchorData;
import unnamed.ButtonControl;
import unnamed.ContainerControl;
import unnamed.Control;
import unnamed.ImageControl;
import unnamed.LinearLayout;
import unnamed.Menu;
import unnamed.Serializer;
import unnamed.ShapeControl;
import unnamed.TextItem;
import unnamed.ToggleIconControl;
import unnamed.UiUtil;

/**
 * Writes the game's menu files (.menuex) into the resources folder given as args[0] with the menu
 * toolkit's writer, Serializer.write, then reads each back with UiUtil.loadMenu and checks its
 * ids and that its tappable controls lie inside the screen without overlapping. Sizes are in each
 * file's design size; image and font numbers are the CacheRegistry slots its loader fills.
 */
public class MenuGen {
	/** Id of every top menu; no code looks it up. Decorations take ids from 30 on. */
	static final int ROOT = 100;
	static final int WHITE = 0xFFFFFF;
	/** AnchorData anchors: to the parent's start, end or centre. */
	static final int START = 5, END = 6, CENTRE = 7;
	/** TextControl alignments (centre is the default). */
	static final int LEFT = 0, RIGHT = 1;

	public static void main(String[] args) throws Exception {
		File dir = new File(args[0]);
		write(dir, "languageExport", languageMenu(), 240, 320,
				"6:Menu 2:TextItem 5:TextItem 11:TextItem 8:TextItem");
		// 0 and 1 overlap on purpose: a tap on either goes on
		write(dir, "splash_menu", splashMenu(), 640, 360, "0:ImageControl 1:ImageControl");
		write(dir, "mainMenu", mainMenu(), 640, 360,
				"1:Menu 2:TextItem 3:TextItem 8:ToggleIconControl 9:ButtonControl 6:ButtonControl");
		write(dir, "challange_mode", challengeMenu(), 640, 360, "6:Menu 16:Menu 7:Menu 13:Menu"
				+ " 17:ButtonControl 15:ButtonControl 14:ButtonControl 19:TextItem 20:TextItem");
		write(dir, "facebook", facebookMenu(), 240, 320, "2:ButtonControl 3:ButtonControl");
		write(dir, "level_end", gameMenu(100, new int[] { 23, 22, 21 }, new String[] { "Next", "Retry", "Menu" }),
				640, 360, "23:ButtonControl 22:ButtonControl 21:ButtonControl");
		write(dir, "level_lost", gameMenu(125, new int[] { 22, 21 }, new String[] { "Retry", "Menu" }),
				640, 360, "22:ButtonControl 21:ButtonControl");
		write(dir, "pause", gameMenu(100, new int[] { 10, 7, 4 }, new String[] { "Resume", "Restart", "Menu" }),
				640, 360, "10:ButtonControl 7:ButtonControl 4:ButtonControl");
		write(dir, "tutorial_end", gameMenu(150, new int[] { 23, 21 }, new String[] { "Play", "Menu" }),
				640, 360, "23:ButtonControl 21:ButtonControl");
		System.exit(0);
	}

	/**
	 * LanguageManager, 240x320: the language names, each in the font LanguageManager puts in its
	 * slot (0 French, 1 Russian, 2 English, 4 Hindi; 3 is font18), in Menu 6.
	 */
	static Menu languageMenu() throws Exception {
		Menu root = root(240, 320);
		root.add(shape(30, 0, 0, 240, 320, 0x1E2A3A, -1)); // nothing else clears the screen
		root.add(text(1, "Select language", 3, 0, 16, 240, 40, false));
		root.add(shape(31, 20, 70, 200, 208, 0x2E4057, 0xC8A040));
		Menu list = menu(6, 30, 82, 180, 184);
		list.setLayout(column(8));
		list.add(text(2, "English", 2, 0, 0, 180, 40, true));
		list.add(text(5, "Fran\u00e7ais", 0, 0, 0, 180, 40, true));
		list.add(text(11, "\u0420\u0443\u0441\u0441\u043a\u0438\u0439", 1, 0, 0, 180, 40, true));
		list.add(text(8, "\u0939\u093f\u0928\u094d\u0926\u0940", 4, 0, 0, 180, 40, true));
		root.add(list);
		return root;
	}

	/** loadSplash, 640x360: background (slot 0) and logo (slot 1); a tap on either goes on. */
	static Menu splashMenu() throws Exception {
		Menu root = root(640, 360);
		ImageControl background = image(0, 0, 0, 0, 640, 360);
		background.setFocusable(true);
		root.add(background);
		ImageControl logo = image(1, 1, 0, 0, 360, 120);
		logo.setFocusable(true);
		logo.setLayoutData(anchor(CENTRE, 0, CENTRE, -40)); // above the blinking hint
		root.add(logo);
		return root;
	}

	/**
	 * loadMainMenu, 640x360: slots 0/1 button, 2/3 small button, 4 background, 5 exit icon; font 0.
	 * Menu 1 holds the column; texts 2 and 3 and the sound labels are set by loadMainMenu. The
	 * button images behind the two texts sit in the top menu, on the same rows.
	 */
	static Menu mainMenu() throws Exception {
		Menu root = root(640, 360);
		root.add(image(30, 4, 0, 0, 640, 360));
		int top = 62;
		int step = 62;
		for (int row = 0; row < 2; row++) {
			ImageControl back = image(31 + row, 0, 0, 0, 200, 50);
			back.setLayoutData(anchor(CENTRE, 0, START, top + row * step));
			root.add(back);
		}
		Menu list = menu(1, 0, 0, 200, 3 * step + 50);
		list.setLayoutData(anchor(CENTRE, 0, START, top));
		list.add(text(2, "", 0, 0, 0, 200, 50, true));
		list.add(text(3, "", 0, 0, step, 200, 50, true));
		ToggleIconControl sound = box(new ToggleIconControl(8), 0, 2 * step, 200, 50, true);
		set(sound, "offImageId", 0); // sound on: button
		set(sound, "onImageId", 1); // muted: pressed button
		set(sound, "disabledImageId", 0xFFFF); // none
		sound.setLabel("Sound On");
		sound.setAltLabel("Sound Off");
		list.add(sound);
		list.add(button(9, "High Scores", 0, 1, 0, 3 * step, 200, 50));
		root.add(list);
		// bottom right, like the primary soft key that also runs requestExit
		ButtonControl exit = button(6, "", 2, 3, 0, 0, 60, 60);
		exit.setLayoutData(anchor(END, -10, END, -10));
		root.add(exit);
		ImageControl icon = image(33, 5, 0, 0, 60, 60);
		icon.setLayoutData(anchor(END, -10, END, -10));
		root.add(icon);
		return root;
	}

	/**
	 * ChallengeModeScreen, 640x360: slots 0 board, 1 background, 2/3 mode button; font slot 0 is
	 * empty by then, so the system font draws the texts. Container 6 holds the mode cards 16
	 * (arena, index 0, as difficulty 0 is chosen on entry), 7 (easy) and 13 (skill); each card is
	 * a Menu whose button (17, 15, 14) shows the text build sets, so a selection or a choice comes
	 * from the card. 19 back and 20 start sit at the soft keys (secondary left, primary right).
	 */
	static Menu challengeMenu() throws Exception {
		Menu root = root(640, 360);
		root.add(image(30, 1, 0, 0, 640, 360));
		root.add(image(31, 0, 40, 10, 560, 300));
		Menu modes = menu(6, 0, 0, 240, 3 * 60 + 2 * 16);
		modes.setLayout(column(16));
		modes.setLayoutData(anchor(CENTRE, 0, START, 160 - (3 * 60 + 2 * 16) / 2));
		int[][] cards = { { 16, 17 }, { 7, 15 }, { 13, 14 } };
		for (int i = 0; i < cards.length; i++) {
			Menu card = menu(cards[i][0], 0, 0, 240, 60);
			ButtonControl label = button(cards[i][1], "", 2, 3, 0, 0, 240, 60);
			label.setFocusable(false); // taps and keys choose the card itself
			card.add(label);
			modes.add(card);
		}
		root.add(modes);
		TextItem back = text(19, "", 0, 0, 0, 160, 40, true);
		set(back, "align", LEFT);
		back.setLayoutData(anchor(START, 10, END, -4));
		root.add(back);
		TextItem start = text(20, "", 0, 0, 0, 160, 40, true);
		set(start, "align", RIGHT);
		start.setLayoutData(anchor(END, -10, END, -4));
		root.add(start);
		return root;
	}

	/**
	 * FacebookScreen, 240x320: slots 0 like, 1 logo, 2/3 button; no font (the system font). 3 likes
	 * (opens the page), 2 exits, at the primary soft key's corner.
	 */
	static Menu facebookMenu() throws Exception {
		Menu root = root(240, 320);
		root.add(shape(30, 0, 0, 240, 320, 0x3B5998, -1));
		ImageControl logo = image(31, 1, 0, 0, 64, 64);
		logo.setLayoutData(anchor(CENTRE, 0, START, 40));
		root.add(logo);
		ButtonControl like = button(3, "Like", 0, 0, 0, 0, 120, 44);
		like.setLayoutData(anchor(CENTRE, 0, START, 140));
		root.add(like);
		ButtonControl exit = button(2, "Exit", 2, 3, 0, 0, 100, 44);
		exit.setLayoutData(anchor(END, -8, END, -8));
		root.add(exit);
		return root;
	}

	/**
	 * Game's menus, 640x360: slots 0/1 button (2/3 small button); font 0. A column of buttons
	 * from top down, below the title Game draws.
	 */
	static Menu gameMenu(int top, int[] ids, String[] labels) throws Exception {
		Menu root = root(640, 360);
		LinearLayout layout = column(14);
		set(layout, "padding", top);
		root.setLayout(layout);
		for (int i = 0; i < ids.length; i++) {
			root.add(button(ids[i], labels[i], 0, 1, 0, 0, 200, 50));
		}
		return root;
	}

	// ---- building blocks

	static Menu root(int w, int h) {
		return box(new Menu(ROOT), 0, 0, w, h, false);
	}

	static Menu menu(int id, int x, int y, int w, int h) {
		return box(new Menu(id), x, y, w, h, true);
	}

	static <T extends Control> T box(T control, int x, int y, int w, int h, boolean focusable) {
		control.setPosition(x, y);
		control.setWidth(w);
		control.setHeight(h);
		control.setFocusable(focusable);
		return control;
	}

	static TextItem text(int id, String text, int font, int x, int y, int w, int h, boolean focusable)
			throws Exception {
		TextItem item = box(new TextItem(id), x, y, w, h, focusable);
		item.setText(text);
		set(item, "fontId", font);
		set(item, "color", WHITE);
		return item;
	}

	static ButtonControl button(int id, String text, int image, int pressed, int x, int y, int w, int h)
			throws Exception {
		ButtonControl button = box(new ButtonControl(id), x, y, w, h, true);
		button.setText(text);
		set(button, "color", WHITE);
		set(button, "imageId", image);
		set(button, "pressedImageId", pressed);
		return button;
	}

	/** An image, centred in its box, not tappable. */
	static ImageControl image(int id, int slot, int x, int y, int w, int h) throws Exception {
		ImageControl image = box(new ImageControl(id), x, y, w, h, false);
		set(image, "imageId", slot);
		set(image, "alignX", 1);
		set(image, "alignY", 1);
		return image;
	}

	/** A rounded panel with a fill and a border color (-1 none). */
	static ShapeControl shape(int id, int x, int y, int w, int h, int fill, int border) throws Exception {
		ShapeControl shape = box(new ShapeControl(id), x, y, w, h, false);
		set(shape, "shape", 1);
		set(shape, "arc", 16);
		set(shape, "fillColor", fill);
		set(shape, "borderColor", border);
		return shape;
	}

	/** A column: children centred across, from the top, spacing apart (scaled with the screen). */
	static LinearLayout column(int spacing) throws Exception {
		LinearLayout layout = new LinearLayout();
		set(layout, "horizontalAlign", 2);
		set(layout, "spacing", spacing);
		set(layout, "scalePadding", true);
		set(layout, "scaleSpacing", true);
		return layout;
	}

	static AnchorData anchor(int horizontal, int dx, int vertical, int dy) throws Exception {
		AnchorData anchor = new AnchorData();
		set(anchor, "horizontalAnchor", horizontal);
		set(anchor, "verticalAnchor", vertical);
		anchor.setHorizontalOffset(dx);
		anchor.setVerticalOffset(dy);
		return anchor;
	}

	/** Sets a field the menu files hold but the toolkit has no setter for (its load reads it). */
	static void set(Object target, String name, Object value) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				field.set(target, value);
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	// ---- writing and checking

	static void write(File dir, String name, Menu menu, int designW, int designH, String ids) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Serializer.write(menu, out);
		byte[] data = out.toByteArray();
		FileOutputStream file = new FileOutputStream(new File(dir, name + ".menuex"));
		file.write(data);
		file.close();
		// read back as the game does, on its 640x360 logical screen
		Menu read = UiUtil.loadMenu(data, designW, designH, 640, 360, false);
		StringBuilder report = new StringBuilder(name + ".menuex " + data.length + " bytes:");
		for (String pair : ids.split(" ")) {
			int id = Integer.parseInt(pair.substring(0, pair.indexOf(':')));
			Control control = UiUtil.getChild(read, id);
			if (control == null || !control.getClass().getSimpleName().equals(pair.substring(pair.indexOf(':') + 1))) {
				throw new IllegalStateException(name + ": no " + pair + " but " + control);
			}
			report.append(' ').append(pair).append(box(control));
		}
		System.out.println(report);
		if (!name.startsWith("splash")) {
			checkTaps(name, read);
		}
	}

	/** Screen box of a control: x,y wxh. */
	static String box(Control c) {
		return "@" + left(c) + "," + top(c) + " " + c.getBoxWidth() + "x" + c.getBoxHeight();
	}

	static int left(Control c) {
		return UiUtil.getScreenX(c) + c.getMarginLeft();
	}

	static int top(Control c) {
		return UiUtil.getScreenY(c) + c.getMarginTop();
	}

	/** The tappable leaves (focusable, no focusable children) must be on screen and apart. */
	static void checkTaps(String name, ContainerControl menu) {
		java.util.List<Control> taps = new java.util.ArrayList<Control>();
		collect(menu, taps);
		for (int i = 0; i < taps.size(); i++) {
			Control a = taps.get(i);
			if (left(a) < 0 || top(a) < 0 || left(a) + a.getBoxWidth() > 640 || top(a) + a.getBoxHeight() > 360) {
				throw new IllegalStateException(name + ": " + a + " leaves the screen " + box(a));
			}
			for (int j = i + 1; j < taps.size(); j++) {
				Control b = taps.get(j);
				if (left(a) < left(b) + b.getBoxWidth() && left(b) < left(a) + a.getBoxWidth()
						&& top(a) < top(b) + b.getBoxHeight() && top(b) < top(a) + a.getBoxHeight()) {
					throw new IllegalStateException(name + ": " + a + " overlaps " + b);
				}
			}
		}
	}

	static void collect(ContainerControl menu, java.util.List<Control> taps) {
		for (int i = 0; i < menu.getChildCount(); i++) {
			Control child = menu.getChild(i);
			boolean inner = child instanceof ContainerControl && ((ContainerControl) child).getFirstIndex() >= 0;
			if (inner) {
				collect((ContainerControl) child, taps);
			} else if (child.isFocusable()) {
				taps.add(child);
			}
		}
	}
}
