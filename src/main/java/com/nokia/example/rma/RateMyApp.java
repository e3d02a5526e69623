/*
 * Counts runs in a one-byte record and asks the user to rate the app on the fifth and tenth
 * counted run. startApp builds the commands, navigator and form, shows the form, then calls
 * checkRatePrompt. commandAction handles leaving, asking again, opening the store page, or
 * declining. Once the user rates, the count is set to 11, which stops all further prompts.
 */
package com.nokia.example.rma;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.PlatformCheck;
import unnamed.StringTable;
import unnamed.ScreenNavigator;
import unnamed.RecordStorage;

public class RateMyApp extends MIDlet implements CommandListener {
    private StringTable strings;
    private static Command exitCommand;
    private static Command rateCommand;
    private static Command rateNowCommand;
    private static Command laterCommand;
    private static Command cancelCommand;

    private Form form = null;
    private ScreenNavigator alertHelper = null;

    /**
     * MIDP calls startApp again after a resume, and pauseApp keeps no state, so each resume
     * rebuilds the commands and form and counts as another run.
     */
    protected void startApp() {
        strings = StringTable.getInstance(null);
        exitCommand = new  Command(PlatformCheck.normalizeCase(strings.getString("EXIT")), Command.EXIT, 1);
        rateCommand = new Command(PlatformCheck.normalizeCase(strings.getString("RATE US")), Command.SCREEN, 1);
        rateNowCommand = new Command(strings.getString("RATE US"), Command.OK, 2);
        laterCommand = new Command(strings.getString("LATER"), Command.CANCEL, 3);
        cancelCommand = new Command(strings.getString("CANCEL"), Command.CANCEL, 4);

        alertHelper = new ScreenNavigator(this);

        // Now create the form 
        form = new Form(strings.getString("Gladiator Escape"));
        form.addCommand(exitCommand); 
        form.addCommand(rateCommand); 
        form.setCommandListener(this);   
        StringItem item = new StringItem(strings.getString("Gladiator Escape"), strings.getString("Love the App"));
        form.append(item);
        alertHelper.show(form);

        // Pop up the rate alert depending on the number of runs
        checkRatePrompt();
    }    

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    /**
     * Commands are matched by reference to the static fields.
     */
    public void commandAction(Command cmd, Displayable dsp) {
        if(cmd == exitCommand) {
            alertHelper.back();
        } else if(cmd == rateCommand) {
            checkRatePrompt();
        } else if(cmd == rateNowCommand) {
            alertHelper.back();
            // Open the comments page of the app in the store
            boolean requested = false;
            try {
                // A true result means the MIDlet must exit for the request to proceed, so it
                // destroys itself; otherwise it only pauses.
                requested = platformRequest("http://store.ovi.mobi/content/256340/comments/add");
                RateMyApp.saveRateCount(11); // Do not rate again
                if(requested) {
                    notifyDestroyed();
                } else {
                    notifyPaused();
                }
            } catch(Exception e) {
                Alert alert = new Alert(strings.getString("Error while rating"));
                alert.setString(strings.getString("Rating unsuccesfull"));
                alert.setType(AlertType.ERROR);
                alert.setTimeout(3000);    
                Display.getDisplay(this).setCurrent(alert, form);
            }
        } else if(cmd == laterCommand || cmd == cancelCommand) {
            // Later and Cancel act the same way here: they return to the previous screen and leave
            // the count as it is.
            alertHelper.back();
        } 
    }

    ////////////////////////////////////// SOME RATE MY APP FUNCTIONALITY ///////////////////////////////////////

    private void checkRatePrompt() {
        // Get the Rate my App count (in srms, see below saveRateCount)
        int count = 0;
        // A missing record counts as 0; the stored byte is read as signed.
        byte data[] = RecordStorage.loadRecord("RateMyApp");
        if(data != null) {
            count = data[0];  
        }

        // When user clicks rate it never goes more than 11, so use that as a check
        if(count < 11) {
            ++count;
            saveRateCount(count);
        } else {
            return;
        }

        // Example: the fifth run saves 5 and shows the alert with Later, and the tenth saves 10
        // and shows it with Cancel. The eleventh run saves 11, and from then on the early return
        // skips any alert.
        if(count == 5) {
            showRateAlert(false); // First rate alert
        } else if(count == 10) {
            showRateAlert(true); // Last rate alert
        }
    }
    
    /**
     * last only picks which decline command is shown; commandAction treats both the same.
     */
    private void showRateAlert(boolean last) {
        Alert alert = new Alert(strings.getString("Rate Gladiator Escape"));
        alert.setString(strings.getString("Why not rate it 5 stars in the store?"));
        alert.setCommandListener(this);
        alert.addCommand(rateNowCommand);
        alert.addCommand(last ? cancelCommand : laterCommand);
        alert.setTimeout(Alert.FOREVER);    
        alertHelper.show(alert);
    }

    /**
     * Only the low 8 bits of count are kept, in a one-byte record.
     */
    private static void saveRateCount(int count) {
        byte data[] = new byte[1];
        data[0] = (byte)count;
        RecordStorage.saveRecord("RateMyApp", data);        
    }
}
