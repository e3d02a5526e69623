package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class LanguageManager {
	private int languageIndex;
	private Vector texts = new Vector();
	private BitmapFont font;
	private TextTable textStore;
	private Menu menu;
	/**
	 * Static, so only the first instance loads texts, font and menu; later instances return early
	 * with these unset.
	 */
	private static boolean initialized = false;

	public final int getLanguageIndex() {
		return this.languageIndex;
	}

	public LanguageManager() {
		// Already initialized → don’t reload
		if (initialized) {
			return;
		}

		// Create the text storage table
		this.textStore = new TextTable();
		new Vector();
		
		// Load initial texts from resource "textinitial"
		textStore.loadStrings(texts, "textinitial", 0);

		// Initialize font — loads default font file "/font18.GT"
		font = new BitmapFont(
				SpriteData.readResource("/font18.GT"),
				getText(3),
				true);

		System.out.println("getInitialText(TextInital.TEXT_ID_SELECT_TEXT_STRIP)=="
				+ getText(3));

		// The texts must already be loaded, since the font takes getText(3). Cache ids:
		// languageFrench 0, languageRussian 1, languageEnglish 2, font 3, languageHindi 4.
		Config.languageEnglish.load();
		Config.languageFrench.load();
		Config.languageRussian.load();
		Config.languageHindi.load();

		// Register cached resources
		CacheRegistry.getInstance().putFont(3, font);
		CacheRegistry.getInstance().putFont(0,
				Config.languageFrench.get());
		CacheRegistry.getInstance().putFont(1,
				Config.languageRussian.get());
		CacheRegistry.getInstance().putFont(2,
				Config.languageEnglish.get());
		CacheRegistry.getInstance().putFont(4,
				Config.languageHindi.get());

		try {
			// Passes 240x320 alongside the actual screen size; a load failure is only printed and
			// leaves menu null.
			this.menu = UiUtil.loadMenu(
					SpriteData.readResource("/languageExport.menuex"),
					240,
					320,
					Config.screenWidth,
					Config.screenHeight,
					MainCanvas.touchPressed);
			
			UiUtil.refresh(this.menu);

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Attach callback now that menu is loaded
		this.menu.setListener(new LanguageListener(this));

		initialized = true;
	}

	public final String getText(int index) {
		return (String) this.texts.elementAt(index);
	}

	/**
	 * Maps control id to languageIndex: 2 to 0, 5 to 1, 11 to 2, 8 to 3. Each releases the menu
	 * and sets canvas state 2; other ids do nothing.
	 */
	public final void setLanguage(int controlId) {
		switch (controlId) {
			case 2:
				if (this.menu != null)
					this.menu.release();
				this.languageIndex = 0;
				System.out.println("in english===");
				MainCanvas.instance().setState(2);
				return;

			case 5:
				if (this.menu != null)
					this.menu.release();
				this.languageIndex = 1;
				MainCanvas.instance().setState(2);
				return;

			case 8:
				if (this.menu != null)
					this.menu.release();
				this.languageIndex = 3;
				MainCanvas.instance().setState(2);
				return;

			case 11:
				if (this.menu != null)
					this.menu.release();
				this.languageIndex = 2;
				MainCanvas.instance().setState(2);
				return;
		}
	}

	public final void pointerPressed(int x, int y) {
		if (this.menu != null) {
			this.menu.pointerPressed(x, y);
		}
	}

	public final void pointerReleased(int x, int y) {
		if (this.menu != null) {
			this.menu.pointerReleased(x, y);
		}
	}

	public final void keyPressed(int keyCode, int action) {
		if (GameUtils.isPrimaryAction(keyCode) && this.menu != null) {
			// The primary action commits the selection of the control with id 6, and the key is
			// still passed to the menu afterwards.
			setLanguage(((Menu) UiUtil.getChild(this.menu, 6)).getSelectedControl().getId());
		}

		if (this.menu != null) {
			this.menu.keyPressed(keyCode, mapKey(action, keyCode));
		}
	}

	public final void paint(Graphics g) {
		if (this.menu != null) {
			this.menu.paint(g);
		}
	}

	/**
	 * When GameUtils.swapped, action RIGHT or keyCode KEY_NUM6 becomes UP, and action LEFT or
	 * keyCode KEY_NUM4 becomes DOWN; otherwise action is returned unchanged.
	 */
	public static int mapKey(int action, int keyCode) {
		if (GameUtils.swapped) {
			if (action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
				return Canvas.UP;
			}
			if (action == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
				return Canvas.DOWN;
			}
		}
		return action;
	}
}
