/*
 * Adapts the canvas's input and painting to a ScoreScreen, built with a white medium system font,
 * the midlet's display and the configured screen size.
 */
package unnamed;

import com.garlevel.knighttestgame.GladiatorEscapeMidlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreView {
    private ScoreScreen view;

    /**
     * The second and third fonts and the banner go to ScoreScreen unchanged, after the system font
     * built here.
     */
    public ScoreView(MainCanvas mainCanvas, BitmapFont unusedFont, BitmapFont smallFont, Image banner) {
        BitmapFont systemFont = new BitmapFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        systemFont.setColor(0xFFFFFF);
        this.view = new ScoreScreen(mainCanvas, Display.getDisplay(GladiatorEscapeMidlet.getInstance()), Config.screenWidth, Config.screenHeight, systemFont, unusedFont, smallFont, banner, "GladiatorEscape");
        // Registers this object as the screen's listener, so the screen can call back into it.
        this.view.setListener(this);
    }

    public final void setScore(int score) {
        this.view.setScore(score);
    }

    public final void paint(Graphics graphics) {
        this.view.paint(graphics);
    }

    public final void pointerPressed(int x, int y) {
        // Only the y coordinate is passed on to start the drag.
        this.view.startDrag(y);
    }

    public final void pointerDragged(int x, int y) {
        this.view.pointerDragged(x, y);
    }

    /**
     * A pointer release is passed to the screen's pointerPressed (its taps), while a pointer press
     * only starts a drag.
     */
    public final void pointerReleased(int x, int y) {
        this.view.pointerPressed(x, y);
    }

    /**
     * Takes the game action and the key code, in MainCanvas's order.
     */
    public final void keyPressed(int action, int keyCode) {
        this.view.handleKey(action, keyCode);
    }

    public final void openMenu() {
        // Changes only the canvas state, to 9; the score screen is left as it is.
        MainCanvas.instance().setState(9);
    }
}
