/*
 * Starts the game, loads and saves the player's progress, and runs a prompt asking the player to
 * rate the game. startApp builds the canvas only once; after a pause it shows again the screen
 * that pauseApp stored. Progress, bestScore and the level list are stored under storeKey, and
 * startApp and saveState must use the same field order. A like count and a rate count each live in
 * their own record. initRateForm must run before commandAction or promptRate, because it creates
 * strings, the commands and alertHelper.
 */
package com.garlevel.knighttestgame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.TypeRegistry;
import unnamed.PlatformCheck;
import unnamed.StringTable;
import unnamed.ScreenNavigator;
import unnamed.BlankCanvas;
import unnamed.Bootstrap;
import unnamed.MainCanvas;
import unnamed.LevelInfo;
import unnamed.Serializer;
import unnamed.GameUtils;
import unnamed.Game;
import unnamed.RecordStorage;

public class GladiatorEscapeMidlet extends MIDlet implements CommandListener {
    /**
     * Set by the constructor; getInstance returns null until the platform has built the MIDlet.
     */
    private static GladiatorEscapeMidlet instance;

    public GladiatorEscapeMidlet() {
		 instance = this;

   }

    private MainCanvas canvas;
    /** The screen shown when the MIDlet was paused; startApp shows it again. */
    private Displayable pausedScreen;

    public void startApp() {
        // A non-null canvas means the first-start setup has already run, so none of it is repeated
        // on resume.
        if (canvas != null) {
            // Started again after pauseApp: the game goes on where it was.
            Display.getDisplay(this).setCurrent(pausedScreen);
            return;
        }

        canvas = new MainCanvas();
        Bootstrap.init(canvas, this);
        // Commands added to the game canvas are handled by commandAction below.
        MainCanvas.instance().setCommandListener(this);
        Display.getDisplay(this).setCurrent(canvas);

        byte[] record;


        // The record holds the count as decimal text; for example, the bytes '1','2' give 12.
        if ((record = GameUtils.loadRecord("liked")) != null) {
            MainCanvas.likeCount = Integer.parseInt(new String(record));
        }

        // Without a saved record, or with one that can't be read, 50 fresh LevelInfo entries are
        // created and progress and selection both start at 0.
        int numberOfLevel = 50;
        // The size passed here is only a capacity; the vector starts empty.
        Game.levels = new Vector<>(numberOfLevel);
        if ((record = GameUtils.loadRecord(storeKey)) == null) {
            Game.progress = 0;
            MainCanvas.bestScore = 0;
            for (int i = 0; i < numberOfLevel; i++) {
                Game.levels.addElement(new LevelInfo());
            }
        } else {
            // Read order must match saveState: progress, bestScore, then the levels vector,
            // which is decoded through TypeRegistry.
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(record);
                // The two Integers are read with no registry. If the record's order differs from
                // saveState's, the cast fails and the catch below resets everything.
                Game.progress = (Integer) Serializer.read(bais, null);
                MainCanvas.bestScore = (Integer) Serializer.read(bais, null);
                // The decoded vector replaces the one made above, so the number of levels follows
                // the record and not numberOfLevel.
                Game.levels = (Vector) Serializer.read(bais, TypeRegistry.getInstance());
                bais.close();
            } catch (Exception e) {
                e.printStackTrace();
                // an unreadable record: start as without one
                Game.progress = 0;
                MainCanvas.bestScore = 0;
                // A failure may have left Game.levels as the empty vector made above, or as a
                // partly used one, so it is rebuilt from scratch.
                Game.levels = new Vector<>(numberOfLevel);
                for (int i = 0; i < numberOfLevel; i++) {
                    Game.levels.addElement(new LevelInfo());
                }
            }
        }
    }

    public static GladiatorEscapeMidlet getInstance() {
        return instance;
    }

    public void pauseApp() {
        // A paused MIDlet is hidden, as on a phone: MainCanvas.hideNotify pauses the game and the music.
        pausedScreen = Display.getDisplay(this).getCurrent();
        Display.getDisplay(this).setCurrent(new BlankCanvas());
    }

    public void destroyApp(boolean unconditional) {
        // The MIDlet ends whatever the value of unconditional.
        notifyDestroyed();
    }

    /**
     * Writes progress, bestScore and levels in the order startApp reads them; if any write
     * throws, no record is saved.
     */
    public final void saveState() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The values are boxed as Integer so that startApp's casts to Integer match what is
            // read back.
            Serializer.write(new Integer(Game.progress), baos);
            Serializer.write(new Integer(MainCanvas.bestScore), baos);
            Serializer.write(Game.levels, baos);
            baos.flush();

            GameUtils.saveRecord(storeKey, baos.toByteArray());

            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by startApp and saveState; both must use the same key or saved progress is never
     * found.
     */
    private String storeKey = "GladiatorInfo";

    private StringTable strings;
    /**
     * The commands are static and are made again on each initRateForm call. commandAction compares
     * them by identity, so a Command from an earlier call no longer matches.
     */
    private static Command exitCommand;
    private static Command rateCommand;
    private static Command rateNowCommand;
    private static Command laterCommand;
    private static Command cancelCommand;

    private Form form = null;
    private ScreenNavigator alertHelper = null;

    /**
     * The form gets only the exit command; rateCommand is created but not added here. The closing
     * promptRate call may show a rate alert straight away.
     */
    public void initRateForm() {
        strings = StringTable.getInstance(null);

        alertHelper = new ScreenNavigator(this);
        exitCommand = new  Command(PlatformCheck.normalizeCase(strings.getString("EXIT")), Command.EXIT, 1);
        rateCommand = new Command(PlatformCheck.normalizeCase(strings.getString("RATE US")), Command.SCREEN, 1);
        rateNowCommand = new Command(strings.getString("RATE US"), Command.OK, 2);
        laterCommand = new Command(strings.getString("LATER"), Command.CANCEL, 3);
        cancelCommand = new Command(strings.getString("CANCEL"), Command.CANCEL, 4);

        // Now create the form
        form = new Form(strings.getString("Gladiator Escape"));
        form.addCommand(exitCommand);
        form.setCommandListener(this);
        StringItem si = new StringItem(strings.getString("Gladiator Escape"), strings.getString("Love the App"));
        form.append(si);

        promptRate();
    }

    public void commandAction(Command cmd, Displayable dsp) {
        // Commands are compared by reference to the static fields, not by label.
        if (cmd == GladiatorEscapeMidlet.exitCommand) {
            alertHelper.back();
        } else if (cmd == GladiatorEscapeMidlet.rateCommand) {
            promptRate();
        } else if (cmd == GladiatorEscapeMidlet.rateNowCommand) {
            alertHelper.back();
            try {
              
                // MIDP's platformRequest returns whether the MIDlet must exit before the request
                // can go ahead; that result is not used here.
                platformRequest("http://store.ovi.mobi/content/350975");
                // A count of 10 fails promptRate's count < 10 check, so no further prompts are
                // shown.
                GladiatorEscapeMidlet.setRateCount(10);
                // On the won or lost screen the game keeps running; in any other state the MIDlet
                // ends after the request.
                if (Game.getState() == Game.STATE_WON || Game.getState() == Game.STATE_LOST) {
                    return;
                }
                notifyDestroyed();
            } catch (Exception e) {
                Alert a = new Alert(strings.getString("Error while rating"));
                a.setString(strings.getString("Rating unsuccesfull"));
                a.setType(AlertType.ERROR);
                a.setTimeout(3000);
                // The error alert stays for 3000 ms, then the display moves to the form.
                Display.getDisplay(this).setCurrent(a, form);
            }
        } else if (cmd == GladiatorEscapeMidlet.laterCommand || cmd == GladiatorEscapeMidlet.cancelCommand) {
            // The same won/lost split as for rateNowCommand. Outside those states, declining also
            // ends the MIDlet.
            if (Game.getState() != Game.STATE_WON && Game.getState() != Game.STATE_LOST) {
                this.alertHelper.back();
                this.notifyDestroyed();
            } else {
                this.alertHelper.back();
                ((Canvas) MainCanvas.instance()).setFullScreenMode(true);
            }
        }

    }

    /**
     * The stored count is only raised while it is below 10. Example: a stored 4 is saved as 5, and
     * count - 1 == 4 shows the first alert with Later. A stored 9 is saved as 10 and shows the
     * last alert with Cancel, after which the count stops rising.
     */
    private void promptRate() {
        int count;
        if ((count = GladiatorEscapeMidlet.getRateCount()) < 10) {
            ++count;
            GladiatorEscapeMidlet.setRateCount(count);
            // The tracker test is separate: a tracker count of 5 or 10 also brings up an alert,
            // but only while the rate count is still below 10.
            if (count - 1 == 4 || Game.getInstance().tracker.getCount() - 1 == 4) {
                this.showRateAlert(false);
            } else if (count - 1 == 9 || Game.getInstance().tracker.getCount() - 1 == 9) {
                this.showRateAlert(true);
            }

        }
    }

    private void showRateAlert(boolean cancel) {
        Alert a = new Alert(this.strings.getString("Rate Gladiator Escape"));
        a.setString(this.strings.getString("Why not rate it 5 stars in the store?"));
        a.setCommandListener(this);
        a.addCommand(GladiatorEscapeMidlet.rateNowCommand);
        a.addCommand(cancel ? GladiatorEscapeMidlet.cancelCommand : GladiatorEscapeMidlet.laterCommand);
        // The alert stays until a command is chosen.
        a.setTimeout(Alert.FOREVER);
        alertHelper.show(a);
    }

    public static int getRateCount() {
        int count = 0;
        byte[] record;
        if((record = RecordStorage.loadRecord("RateMyApp")) != null) {
            // The byte is read as signed, so stored values from 128 to 255 come back negative; for
            // example, 200 reads as -56. A missing record gives 0.
            count = record[0];
        }
        return count;
    }

    /**
     * Only the low 8 bits of count are stored.
     */
    public static void setRateCount(int count) {
        byte[] record;
        (record = new byte[1])[0] = (byte)count;
        RecordStorage.saveRecord("RateMyApp", record);
    }
}
