/*
 * Fetches a ranked score list over HTTP, shows it as a scrollable list, and lets the player post
 * the current score under a name kept in a record store. One int state drives the class. States 0
 * and 1 each start a background thread that runs run(): in state 0 it loads the saved name and id,
 * then fetches and parses the list; in state 1 it reads the name box, saves it, posts the score
 * and goes back to state 0 to refetch. run() ends in state 2 on success or state 3 on any failure,
 * and paint, handleKey and the pointer methods branch on that state. drawRows records the list
 * area and scroll limit while painting, and the scroll checks and pointerDragged read those
 * values, so scrolling is bounded by the last paint.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Acts as the Runnable for its own worker threads and as the command listener for its name-entry
 * box.
 */
public final class ScoreScreen
        implements Runnable, CommandListener {

    private int width;
    private int height;
    /**
     * scores, names and labels are parallel arrays filled by run(), one index per parsed row, in
     * the order the server sent them.
     */
    private int[] scores;
    private String[] names;
    private BitmapFont font;
    private BitmapFont smallFont;
    private Image banner;
    private String[] labels;
    /**
     * Vertical offset applied to the list when drawing; 0 shows the first row, and negative values
     * move rows upward.
     */
    private int scrollY;
    /**
     * Content height minus visible list height from the last drawRows; it is negative when every
     * row fits.
     */
    private int maxScroll;
    private int scrollBase;
    private int listY;
    private int listWidth;

	private int listHeight;
    /**
     * 0 fetching, 1 submitting, 2 list shown, 3 error, as paint and run() treat them.
     */
    private int state = 0;
    private int score;
    private String playerName = "";
    private Display display;
    private Canvas canvas;
    private TextBox nameBox;
    private Command backCommand = new Command("Back", Command.BACK, 0);
    private Command submitCommand = new Command("Submit", Command.OK, 1);
    /**
     * -1 means no id is known; saveProfile writes -2 in its place and run() maps -2 back to -1.
     */
    private int userId = -1;
    private ScoreView listener;
    private Vector rows;
    /**
     * Set by setState for states 0 and 1, so that the first drawRows after a fetch can jump to the
     * player's own row.
     */
    private boolean needsScroll = false;
    /**
     * Score on the row whose userId matches, taken during drawRows, or -1 if none has been seen;
     * it gates Submit and openNameInput.
     */
    private int ownScore = -1;
    /**
     * Cycles 0..3 on each progress paint to animate trailing dots.
     */
    private int dotCount = 0;
    private int lastY;

    public ScoreScreen(final Canvas canvas, Display displayer, int w,
                       int h, BitmapFont largeFont, BitmapFont unusedFont, BitmapFont boldFont, Image image, String appId) {
        width = w;
        height = h;
        font = largeFont;
        this.smallFont = boldFont;
        banner = image;
        display = displayer;
        this.canvas = canvas;
        // Name entry is capped at 10 characters, and both commands go back to commandAction.
        nameBox = new TextBox("Please Enter name: ", "", 10, TextField.ANY);
        nameBox.addCommand(backCommand);
        nameBox.addCommand(submitCommand);
        nameBox.setCommandListener(this);
    }

    public final void setListener(final ScoreView l) {
        listener = l;
    }

    /**
     * Starts a fetch thread at once, so this shows the table for the new score.
     */
    public final void setScore(int s) {
        score = s;
        setState(0);
    }

    /**
     * Draws every row into the clip rectangle (0, y, w, h), shifted by scrollY, and stores the
     * area for pointerDragged. With font height 12, rows are 16 px; 10 rows give 160 px, and with
     * h = 100 maxScroll becomes 60.
     */
    private void drawRows(Graphics g, int x, int y, int w,
                          int h) {
        scrollBase = 0;
        listY = y;
        listWidth = w;
        listHeight = h;
        int originalClipX = g.getClipX();
        int originalClipY = g.getClipY();
        int originalClipW = g.getClipWidth();
        int originalClipH = g.getClipHeight();
        g.setClip(0, y, w, h);
        g.translate(0, y + scrollY);
        int currentY = 0;
        maxScroll = 0;
        // rows and labels are indexed together, so each is assumed to have one entry per parsed
        // row.
        for (int i = 0; i < labels.length; i++) {
            ScoreEntry entry = (ScoreEntry) rows.elementAt(i);
            // The player's row fills its full height in the highlight colour, while other rows are
            // inset by 2 px top and bottom.
            if (entry.userId == userId) {
                ownScore = scores[i];
                g.setColor(30374);
                int rowHeight = font.getHeight() + 4;
                g.fillRect(0, currentY, width, rowHeight);
                font.drawString(g, labels[i], 0, currentY + 2, Graphics.TOP | Graphics.LEFT);
                font.drawString(g, "" + ": " + scores[i], width - 2,
                                  currentY + 2, Graphics.TOP | Graphics.RIGHT);
                // Only on the first paint after a fetch: with h = 100 and rows of 16 px, an own
                // row at currentY 112 exceeds 84, so scrollY becomes -112 and that row moves to
                // the top on the next paint.
                if (needsScroll && currentY > h - rowHeight) {
                    scrollY = -currentY;
                }
                currentY += rowHeight;
            } else {
                g.setColor(1650010);
                int rowHeight = font.getHeight() + 4;
                g.fillRect(0, currentY + 2, width, rowHeight - 4);
                font.drawString(g, labels[i], 0, currentY + 2, Graphics.TOP | Graphics.LEFT);
                font.drawString(g, "" + ": " + scores[i], width - 2,
                                  currentY + 2, Graphics.TOP | Graphics.RIGHT);
                currentY += font.getHeight() + 4;
            }
        }
        // Computed after the loop from the total drawn height, so it tracks the current row count.
        maxScroll = currentY - h;
        // Only the clip is restored here; the translation set above stays on g.
        g.setClip(originalClipX, originalClipY, originalClipW,
                          originalClipH);
        needsScroll = false;
    }

    /**
     * States 0 and 1 show the progress text, 2 the list with footer, 3 the error text with Back.
     */
    public final void paint(Graphics g) {
        switch (state) {
            case 0:
            case 1:
                drawProgress(g);
                break;
            case 2: {
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                // The banner is drawn rotated at the top only while rows lie above the view, and
                // plainly at the bottom only while rows lie below it.
                if (canScrollUp()) {
                    g.drawRegion(banner, 0, 0, banner.getWidth(), banner.getHeight(), Sprite.TRANS_MIRROR_ROT180, (width - banner.getWidth() >> 1), 2, Graphics.TOP | Graphics.LEFT);
                }
                int top = 2 + banner.getHeight();
                int menuY = height - smallFont.getHeight();
                int footerTop = menuY;
                smallFont.drawString(g, "Back", 0, menuY, Graphics.TOP | Graphics.LEFT);
                // The Submit label appears only when the score is non-zero and beats the player's
                // listed score.
                if (ownScore < score && score != 0) {
                    smallFont.drawString(g, "Submit", width
                            - smallFont.stringWidth("Submit"), menuY, Graphics.TOP | Graphics.LEFT);
                }
                // The player's score line sits just above the menu line, in the same colour as the
                // own-row highlight.
                int rowY = height - smallFont.getHeight();
                String prefix = "Your Score: ";
                if (playerName != null && playerName.trim().length() != 0) {
                    prefix = playerName + ": ";
                }
                String scoreLine = prefix + "" + score;
                g.setColor(30374);
                g.fillRect(0, rowY - font.getHeight(), width, font.getHeight());
                font.drawString(g, scoreLine, 0, rowY - font.getHeight(), Graphics.TOP | Graphics.LEFT);
                // The list ends above the score line and the bottom banner. With height 320, small
                // font 14, font 12 and banner 10: menuY is 306, listBottom is 284, top is 12, so
                // the list is 272 px tall.
                int listBottom = (footerTop - font.getHeight()) - banner.getHeight();
                if (canScrollDown()) {
                    g.drawImage(banner, (width - banner.getWidth() >> 1), listBottom, Graphics.TOP | Graphics.LEFT);
                }
                drawRows(g, 0, top, width, listBottom - top);
                break;
            }
            // The error screen offers only Back, handled by handleKey and pointerPressed in state
            // 3.
            case 3: {
                int pad = 2;
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                smallFont.drawText(g, "Error while fetching data.", 0,
                                  pad, width, -1, Graphics.TOP | Graphics.LEFT);
                int bottom = height
                        - smallFont.getHeight();
                smallFont.drawString(g, "Back", 0, bottom, Graphics.TOP | Graphics.LEFT);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds "rank name", cutting the name so it fits beside the score. With 6 px glyphs and a 30
     * px limit, "Alexander" grows to "Alexa" (30 px). Since "Alexa." needs 36 px, the last letter
     * gives way to a dot, so index 2 gives "3 Alex.".
     */
    private String formatEntry(int index) {
        int scoreWidth = font.stringWidth("" + scores[index] + "") + 2;
        int separatorWidth = font.stringWidth(" - ");
        int maxNameWidth = width - scoreWidth - separatorWidth - 2
                - font.stringWidth("9 ");
        String name = "";
        // Characters are added while the width is still under the limit, so the result can end one
        // character past it.
        for (int i = 0; i < names[index].length() && font.stringWidth(name) < maxNameWidth; i++) {
            name = name + names[index].charAt(i);
        }
        if (name.length() < names[index].length()
                && font.stringWidth(name + ".") > maxNameWidth) {
            name = name.substring(0, name.length() - 1);
            name = name + ".";
        }
        name = (index + 1) + " " + name;
        return name;
    }

    /**
     * Returns true when the key was consumed. In state 2, Back returns to the menu and the primary
     * key opens name entry. Up and down each move by one font height, but only while canScrollUp
     * or canScrollDown allows, so a step can pass the drag limits by part of a row.
     */
    public final boolean handleKey(int gameAction, int keyCode) {
        switch (state) {
            case 2:
                if (GameUtils.isSecondaryAction(keyCode)) {
                    finishView();
                    return true;
                }
                if (GameUtils.isPrimaryAction(keyCode)) {
                    openNameInput();
                    return true;
                }
                if (GameUtils.isUpKey(gameAction) && canScrollUp()) {
                    scrollY += font.getHeight();
                    return true;
                }
                if (GameUtils.isDownKey(gameAction) && canScrollDown()) {
                    scrollY -= font.getHeight();
                    return true;
                }
                break;
            case 3:
                if (GameUtils.isSecondaryAction(keyCode)) {
                    finishError();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * True once the list has moved off its first row.
     */
    private boolean canScrollUp() {
        return (scrollY < 0);
    }

    /**
     * Compares against the maxScroll from the last drawRows.
     */
    private boolean canScrollDown() {
        return (scrollY > -maxScroll);
    }

    /**
     * Back is hit-tested over the left half of the bottom two small-font lines, and Submit over
     * the right half of the bottom line; a press also seeds lastY for dragging.
     */
    public final void pointerPressed(int x, int y) {
        lastY = y;
        if (state == 3) {
            if (hitTestBack(x, y)) {
                finishError();
            }
            return;
        }
        if (state == 2) {
            if (hitTestBack(x, y)) {
                finishView();
            } else if (isInside(width >> 1, height - smallFont.getHeight(), width >> 1, smallFont.getHeight(), x, y)) {
                openNameInput();
            }
        }
    }

    public final void startDrag(int y) {
        lastY = y;
    }

    /**
     * Moves the list by the finger's vertical delta, only when the pointer is inside the last
     * drawn list area. It returns true only when scrollY had to be clamped to 0 or -maxScroll.
     */
    public final boolean pointerDragged(int x, int y) {
        if (state == 2) {
            int deltaY = y - lastY;
            lastY = y;
            boolean withinList = isInside(scrollBase, listY, listWidth, listHeight, x, y);
            if (withinList) {
                scrollY += deltaY;
                if (scrollY < -maxScroll) {
                    scrollY = -maxScroll;
                    return true;
                }
                if (scrollY > 0) {
                    scrollY = 0;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Edges count as inside, so a box of width w accepts w + 1 columns.
     */
    private static boolean isInside(int x, int y, int w, int h,
                                    int ptrX, int ptrY) {
        boolean inside = true;
        if (ptrX < x || ptrX > x + w) {
            inside = false;
        }
        if (ptrY < y || ptrY > y + h) {
            inside = false;
        }
        return inside;
    }

    /**
     * Any failure, such as a store that does not exist, is ignored.
     */
    private static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    /**
     * Writes one record holding the UTF name and then an int id, with -2 written for an unknown
     * id. Deleting the store first leaves exactly one record for readStore to find; all errors are
     * dropped, so a failed save leaves no stored profile.
     */
    private void saveProfile() {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(buffer);
            dout.writeUTF(playerName);
            if (userId == -1) {
                dout.writeInt(-2);
            } else {
                dout.writeInt(userId);
            }
            dout.flush();
            byte[] bytes = buffer.toByteArray();
            String store = "usernamerms";
            deleteStore("usernamerms");
            RecordStore rs = null;
            try {
                rs = RecordStore.openRecordStore(store, true);
                rs.addRecord(bytes, 0, bytes.length);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                }
            }
            dout.close();
            buffer.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first enumerated record, or null when the store is missing, empty or any call
     * throws.
     */
    private static byte[] readStore(String name) {
        try {
            RecordStore rs = RecordStore
                    .openRecordStore(name, false);
            if (rs.getNumRecords() <= 0) {
                rs.closeRecordStore();
                return null;
            }
            RecordEnumeration enumeration = rs.enumerateRecords(
                    null, null, false);
            if (!enumeration.hasNextElement()) {
                enumeration.destroy();
                rs.closeRecordStore();
                return null;
            }
            byte[] data = enumeration.nextRecord();
            enumeration.destroy();
            rs.closeRecordStore();
            return data;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Runs on the thread started by setState; the state at start picks the job.
     */
    public final void run() {
        if (state == 0) {
            try {
                // A null result makes the stream constructor throw, and the catch keeps the
                // previous name and id, so a first run without a stored profile proceeds with
                // defaults.
                byte[] data = readStore("usernamerms");
                ByteArrayInputStream buffer = new ByteArrayInputStream(
                        data);
                DataInputStream din = new DataInputStream(buffer);
                playerName = din.readUTF();
                userId = din.readInt();
                if (userId == -2) {
                    userId = -1;
                }
                din.close();
                buffer.close();
            } catch (Exception e) {
            }
            try {
                // Any network or parse failure here ends in state 3.
                byte[] data = httpGet(Config.scoreServer + "PostScore.aspx?type=displayRank&GameKey=YOUR_GAME_KEY");
                ByteArrayInputStream buffer = new ByteArrayInputStream(
                        data);
                XmlReader xmlParser = new XmlReader(buffer);
                XmlNode node = xmlParser.parse();
                rows = new Vector();
                // Reads nodes until one of kind 1. A kind 2 node named "row" starts an entry, and
                // the inner loop fills it from kind 2 nodes until a kind 3 node named "row";
                // "additionaldata" is read and discarded.
                while (node.getKind() != 1) {
                    switch (node.getKind()) {
                        case 2:
                            if (node.getName().equals("row")) {
                                ScoreEntry e = new ScoreEntry(this);
                                while (node.getKind() != 3 || !node.getName().equals("row")) {
                                    node = xmlParser.parse();
                                    if (node.getKind() == 2) {
                                        if (node.getName().equals("username")) {
                                            e.name = node.getText();
                                        } else if (node.getName().equals("score")) {
                                            e.score = Integer.parseInt(node.getText());
                                        } else if (node.getName().equals("additionaldata")) {
                                        } else if (node.getName().equals("userid")) {
                                            e.userId = Long.parseLong(node.getText().trim());
                                        }
                                    }
                                }
                                rows.addElement(e);
                            }
                            break;
                        default:
                            break;
                    }
                    node = xmlParser.parse();
                }
                // An empty table is treated the same as a failed fetch.
                if (rows.size() == 0) {
                    throw new Exception();
                }
                scores = new int[rows.size()];
                names = new String[rows.size()];
                labels = new String[rows.size()];
                // formatEntry reads scores[i] and names[i], so both are assigned before the label.
                for (int i = 0; i < rows.size(); i++) {
                    ScoreEntry e = (ScoreEntry) rows.elementAt(i);
                    scores[i] = e.score;
                    names[i] = e.name;
                    labels[i] = formatEntry(i);
                }
                setState(2);
            } catch (Exception e) {
                setState(3);
                return;
            }
        } else if (state == 1) {
            display.setCurrent(canvas);
            playerName = nameBox.getString();
            saveProfile();
            try {
                String url = Config.scoreServer + "PostScore.aspx?type=postscore&UserId=";
                // UserId is left empty when no id is known yet.
                url = url
                        + (userId == -1 ? "" : ("" + userId)
                        .trim());
                url = url + "&UserName=" + encodeValue(playerName.trim())
                        + "&Score=" + score
                        + "&Additional=null&GameKey="
                                + "YOUR_GAME_KEY";
                // The name is already percent-encoded, so encodeSpaces only replaces spaces
                // elsewhere in the URL.
                byte[] data = httpGet(encodeSpaces(url));
                ByteArrayInputStream bis = new ByteArrayInputStream(
                        data);
                XmlReader reader = new XmlReader(bis);
                // The first node named "UserId" supplies the new id; a non-numeric value throws
                // and leads to state 3.
                for (XmlNode currentRecord = reader.parse(); currentRecord
                        .getKind() != 1; currentRecord = reader.parse()) {
                    if (currentRecord.getName() == null
                            || !currentRecord.getName().equals("UserId")) {
                        continue;
                    }
                    userId = Integer.parseInt(currentRecord
                            .getText().trim());
                    break;
                }
                // When no id came back, the player is told the score did not place; otherwise the
                // profile is saved again with the new id.
                if (userId == -1 || userId == -2) {
                    Alert alert = new Alert("Score", "Sorry, Your score do not stand in top scorers list.", null, AlertType.INFO);
                    alert.setTimeout(Alert.FOREVER);
                    display.setCurrent(alert, canvas);
                } else {
                    saveProfile();
                }
                System.out.println("After posting: " + userId);
            } catch (Exception e) {
                setState(3);
                return;
            }
            // Going back to state 0 refetches the table, and needsScroll makes the view jump to
            // the player's row.
            setState(0);
        }
    }

    /**
     * Each call for state 0 or 1 starts a new thread running run(), so every fetch or post gets
     * its own thread.
     */
    private void setState(int id) {
        state = id;
        if (id == 0 || id == 1) {
            needsScroll = true;
            Thread scroller = new Thread(this);
            scroller.start();
        }
    }

    /**
     * Reads exactly Content-Length bytes when the length is known, or until end of stream when it
     * is -1. With a length of 2500, the reads ask for 1024, 1024 and then 452 bytes.
     */
    private static byte[] httpGet(String url) {
        try {
            HttpConnection connection = (HttpConnection) Connector.open(url, Connector.READ, true);
            InputStream ins = ((InputConnection)connection).openInputStream();
            long length = ((ContentConnection)connection).getLength();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // a single read may return only part of the body
            long total = 0;
            while (length < 0 || total < length) {
                int max = chunk.length;
                if (length >= 0 && length - total < max) {
                    max = (int) (length - total);
                }
                int count = ins.read(chunk, 0, max);
                if (count < 0) {
                    break;
                }
                body.write(chunk, 0, count);
                total += count;
            }
            ins.close();
            ((Connection)connection).close();
            return body.toByteArray();
        } catch (Throwable t) {
            // Any failure leaves as the original throwable, which the catch blocks in run()
            // handle.
            throw rethrow(t);
        }
    }

    private boolean hitTestBack(int ptrX, int ptrY) {
        return isInside(0, height
                - (smallFont.getHeight() << 1), width >> 1,
                smallFont.getHeight() << 1, ptrX, ptrY);
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void finishError() {
        if (listener != null) {
            listener.openMenu();
        }
    }

    private void finishView() {
        if (listener != null) {
            listener.openMenu();
        }
    }

    /**
     * Opens only when the score beats the player's listed score, prefilled with the last used
     * name.
     */
    private void openNameInput() {
        if (ownScore >= score) {
            return;
        }
        if (playerName != null) {
            nameBox.setString(playerName);
        }
        display.setCurrent(nameBox);
    }

    /**
     * Back returns to the canvas without posting. Submit with a blank or all-space name shows an
     * alert; otherwise it switches to state 1, whose thread does the post.
     */
    public final void commandAction(Command command,
                                    Displayable displayable) {
        if (command.equals(backCommand)) {
            display.setCurrent(canvas);
            return;
        }
        if (command.equals(submitCommand)) {
            String data = nameBox.getString();
            if (data == null || data.trim().length() == 0) {
                Alert alert = new Alert("Score", "Please enter valid name.", null, AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert);
            } else {
                setState(1);
            }
        }
    }

    /** A query value in UTF-8, every byte but letters, digits and - _ . ~ as %XX. */
    private static String encodeValue(String src) throws java.io.UnsupportedEncodingException {
        byte[] bytes = src.getBytes("UTF-8");
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking maps signed bytes to 0..255, so each UTF-8 byte encodes on its own.
            char c = (char) (bytes[i] & 0xff);
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9'
                    || "-_.~".indexOf(c) >= 0) {
                out.append(c);
            } else {
                // Byte 0xC3 gives 12 >> 'C' and 3 >> '3', so "%C3"; a space gives "%20".
                out.append('%').append("0123456789ABCDEF".charAt(c >> 4))
                        .append("0123456789ABCDEF".charAt(c & 15));
            }
        }
        return out.toString();
    }

    /**
     * Replaces each space with %20 and copies every other character unchanged.
     */
    private static String encodeSpaces(String src) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if (c == ' ') {
                out.append("%20");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Every paint advances dotCount, so the dots cycle through 0 to 3 per repaint.
     */
    private void drawProgress(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        String text = "Fetching";
        if (state == 1) {
            text = "Submitting";
        }
        for (int i = 0; i < dotCount; i++) {
            text = text + ".";
        }
        // Text starts at three quarters of the height: with height 320, y = 320 - 80 = 240.
        int y = (height - (height * 25) / 100);
        smallFont.drawString(g, text, 0, y, Graphics.TOP | Graphics.LEFT);
        y += smallFont.getHeight() + 2;
        dotCount++;
        if (dotCount > 3) {
            dotCount = 0;
        }
        g.setColor(16776960);
        g.drawLine(0, y, width, y);
        g.drawLine(0, y + 2, width, y + 2);
    }

    // rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast is unchecked, so the throwable passes unchanged whatever its type, and the
        // caller's throw statement is never reached.
        throw (T) throwable;
    }
}
