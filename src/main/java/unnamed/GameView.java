package unnamed;

import com.garlevel.knighttestgame.GladiatorEscapeMidlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wraps a ScoreScreen the size of the screen, using a white system font together with the two
 * given fonts and the image.
 */
public final class GameView {
    private ScoreScreen view;

    public GameView(MainCanvas mainCanvas, BitmapFont bitmapFont, BitmapFont bitmapFont2, Image image) {
        BitmapFont bitmapFont3 = new BitmapFont(Font.getFont(0, 0, 0));
        bitmapFont3.setColor(0xFFFFFF);
        GladiatorEscapeMidlet gladiatorEscapeMidlet = GladiatorEscapeMidlet.getInstance();
        this.view = new ScoreScreen(mainCanvas, Display.getDisplay(gladiatorEscapeMidlet), Config2.screenWidth, Config2.screenHeight, bitmapFont3, bitmapFont, bitmapFont2, image, "GladiatorEscape");
        this.view.setListener(this);
    }

    public final void setState(int n) {
        this.view.setScore(n);
    }

    public final void paint(Graphics graphics) {
        this.view.paint(graphics);
    }

    public final void pointerPressed(int n, int n2) {
        this.view.startDrag(n2);
    }

    public final void pointerDragged(int n, int n2) {
        this.view.pointerDragged(n, n2);
    }

    /**
     * A pointer release is passed to the screen's pointerPressed (its taps), while a pointer press
     * only starts a drag.
     */
    public final void pointerReleased(int n, int n2) {
        this.view.pointerPressed(n, n2);
    }

    /**
     * Takes the game action and the key code, in MainCanvas's order.
     */
    public final void keyPressed(int n, int n2) {
        this.view.handleKey(n, n2);
    }

    /**
     * Switches the main canvas to state 9.
     */
    public final void openMenu() {
        MainCanvas.instance().setState(9);
    }
}
