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

/**
 * MIDlet that counts its launches in a one-byte record and asks for a rating on the fifth and
 * tenth counted run.
 */
public class RateMyApp extends MIDlet implements CommandListener {
    private StringTable strings;
    private static Command exitCommand;
    private static Command rateCommand;
    private static Command rateNowCommand;
    private static Command laterCommand;
    private static Command cancelCommand;

    private Form form = null;
    private ScreenNavigator alertHelper = null;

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
        StringItem si = new StringItem(strings.getString("Gladiator Escape"), strings.getString("Love the App"));
        form.append(si);
        // The form is shown before checkRatePrompt, so a rate alert appears over it and back
        // returns to it.
        alertHelper.show(form);

        // Pop up the rate alert depending on the number of runs
        checkRatePrompt();
    }    

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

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
                requested = platformRequest("http://store.ovi.mobi/content/256340/comments/add");
                // Once the count is 11, checkRatePrompt returns before incrementing, so no alert
                // can follow.
                RateMyApp.saveRateCount(11); // Do not rate again
                // platformRequest returns true when the MIDlet must exit before the request can be
                // handled; otherwise it only pauses.
                if(requested) {
                    notifyDestroyed();
                } else {
                    notifyPaused();
                }
            } catch(Exception e) {
                Alert a = new Alert(strings.getString("Error while rating"));
                a.setString(strings.getString("Rating unsuccesfull"));
                a.setType(AlertType.ERROR);
                a.setTimeout(3000);    
                Display.getDisplay(this).setCurrent(a, form);
            }
        } else if(cmd == laterCommand || cmd == cancelCommand) {
            alertHelper.back();
        } 
    }

    ////////////////////////////////////// SOME RATE MY APP FUNCTIONALITY ///////////////////////////////////////

    private void checkRatePrompt() {
        // Get the Rate my App count (in srms, see below saveRateCount)
        int rc = 0;
        byte rData[] = RecordStorage.loadRecord("RateMyApp");
        if(rData != null) {
            // The count is read back as a single signed byte.
            rc = rData[0];  
        }

        // When user clicks rate it never goes more than 11, so use that as a check
        if(rc < 11) {
            ++rc;
            saveRateCount(rc);
        } else {
            return;
        }

        // Example: a stored 4 becomes 5 and shows the first alert; a stored 9 becomes 10 and shows
        // the last one.
        if(rc == 5) {
            showRateAlert(false); // First rate alert
        } else if(rc == 10) {
            showRateAlert(true); // Last rate alert
        }
    }
    
    /**
     * last chooses Cancel instead of Later as the dismiss command.
     */
    private void showRateAlert(boolean last) {
        Alert a = new Alert(strings.getString("Rate Gladiator Escape"));
        a.setString(strings.getString("Why not rate it 5 stars in the store?"));
        a.setCommandListener(this);
        a.addCommand(rateNowCommand);
        a.addCommand(last ? cancelCommand : laterCommand);
        a.setTimeout(Alert.FOREVER);    
        alertHelper.show(a);
    }

    private static void saveRateCount(int rc) {
        byte rData[] = new byte[1];
        rData[0] = (byte)rc;
        RecordStorage.saveRecord("RateMyApp", rData);        
    }
}
