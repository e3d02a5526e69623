/*
 * Keeps a stack of earlier Displayables for a MIDlet's Display. show pushes the outgoing screen
 * and then switches to the new one. back pops and shows the top screen, or destroys the MIDlet
 * when the stack is empty or holds null.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class ScreenNavigator {
	private MIDlet midlet;
	private Stack history;
	private Displayable currentScreen;

	public ScreenNavigator(final MIDlet midlet) {
		this.midlet = midlet;
		this.history = new Stack();
	}

	public final void show(final Displayable screen) {
		Display display = Display.getDisplay(this.midlet);
		
		Displayable currentDisplayable = display.getCurrent();

		// When an alert replaces an alert, nothing is pushed, and the new alert returns to the
		// screen on top of the history.
		if (currentDisplayable instanceof Alert && screen instanceof Alert) {
			Displayable previousDisplayable = this.history.isEmpty() ? null : (Displayable) this.history.peek();
			display.setCurrent((Alert) screen, previousDisplayable);
		} else {
			// Display.getCurrent can return null before anything is shown, so the last screen
			// passed to show is pushed instead. That screen can also be null, which makes back
			// destroy the MIDlet.
			if (currentDisplayable == null) {
				currentDisplayable = this.currentScreen;
			}

			this.history.push(currentDisplayable);

			if (screen instanceof Alert) {
				display.setCurrent((Alert) screen, currentDisplayable);
			} else {
				display.setCurrent(screen);
			}
		}

		this.currentScreen = screen;
	}
	
	
	public final void back() {
	Displayable screen = null;
		
		if (!history.isEmpty()) {
			screen = (Displayable) history.pop();
		}
		if (screen != null) {
			Display display = Display.getDisplay(midlet);
			display.setCurrent(screen);
		}else{			
			midlet.notifyDestroyed();
		}
}
}
