/*
 * Shows the levels of the current difficulty as pages of nine cells in a three-by-three grid and
 * starts the chosen unlocked level. Cells are marked as locked or unlocked, with stars, and the
 * newest unlocked level gets a marker. Progress is kept as two unlock counters, one for difficulty
 * 1 and one for any other difficulty; loadProgress reads them from a record, and unlockLevel
 * raises and writes them back. unlockedCount mirrors the counter of the current difficulty.
 * paintContent, handlePointer and onKey share pageIndex and selectedIndex, and handlePointer
 * repeats the paint geometry so presses find the drawn cells and arrows.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class LevelSelectScreen extends SoftKey implements SoftKeyListener {
    private BitmapFont font;
    private int itemCount;
    public int selectedIndex;
    private int pageIndex;
    private int lastPage;
    private int itemsPerPage;
    /**
     * Vertical margin placed above and below the title before the first grid row; set to 8 in the
     * static initializer.
     */
    private static int margin;
    /**
     * Horizontal pixels between neighbouring cells in a row, also 8.
     */
    private static int gap;
    /**
     * Count of levels playable at the current difficulty: indices 0 to unlockedCount - 1 are
     * unlocked and drawn with stars, and the rest are locked. It is static, so it outlives a
     * single screen instance.
     */
    private static int unlockedCount;
    /**
     * Saved unlock counters, one for difficulty 1 and one for any other difficulty. Both start at
     * 1, opening the first level.
     */
    private static int unlockedEasy;
    private static int unlockedHard;
    /**
     * Number of levels in the current difficulty, set to 30 or 20 by LevelEndListener. The
     * constructor and initLayout copy it into itemCount, so a change shows only after the next
     * initLayout.
     */
    public static int levelCount;
    /**
     * A third of the cell height left over after one font line and one star row; it places the
     * number and the star row inside a cell.
     */
    private int rowSpacing;
    private static int topY;
    /**
     * Stars earned per level across both difficulties. Difficulty 1 reads indices 0 to 29 and any
     * other difficulty reads from index 30 on, so 30 plus 20 levels fill the 50 slots.
     */
    private int[] starCounts;
    /**
     * Height of the grid area, four and a half cell heights, computed in loadProgress.
     */
    private int gridHeight;
    private int titleOffset;
    private int currentStars;
    private int boxX;
    private int boxY;
    /**
     * Top-left corner of the cell last hit by a press; a release inside the same rectangle starts
     * that level.
     */
    private int cellX;
    private int cellY;
    /**
     * Running y cursor, reset to topY at the start of both paintContent and handlePointer and
     * advanced row by row.
     */
    private int drawY;

    public LevelSelectScreen(BitmapFont font, String leftLabel, String rightLabel, String title) {
        super(font, leftLabel, rightLabel, title);
        this.selectedIndex = 0;
        this.starCounts = new int[50];
        this.font = font;
        this.itemCount = levelCount;
        this.itemsPerPage = 9;
        // Integer division gives the index of the last page. For example, 30 levels / 9 = page 3,
        // which holds levels 28 to 30, and 20 levels give page 2.
        this.lastPage = this.itemCount / this.itemsPerPage;
        // The screen listens to its own soft keys, so they arrive in onEvent.
        this.listener = this;
    }

    /**
     * Sets the screen bounds in Config, refreshes the level counts from levelCount and fills
     * starCounts. rowSpacing and starCounts, which paintContent reads, come from here.
     */
    public final void initLayout() {
        Config.layoutMode = 1;
        Config.screenLeft = 0;
        Config.screenRight = Config.screenWidth;
        Config.screenBottom = Config.screenHeight;
        if (this.title != null) {
            Config.font.stringWidth(this.title);
        }
        Config.font.getHeight();
        // Example: cell height 60, font 12 and star 15 leave 33 pixels, so rowSpacing is 11.
        this.rowSpacing = (Config.cellImage.getImage().getHeight() - (Config.font.getHeight() + Config.emptyStarImage.getImage().getHeight())) / 3;
        this.itemCount = levelCount;
        this.itemsPerPage = 9;
        this.lastPage = this.itemCount / this.itemsPerPage;

        // Game.levels is indexed like starCounts, so it can hold at most 50 entries before the
        // array store throws.
        for(int i = 0; i < Game.levels.size(); ++i) {
            LevelInfo levelInfo = (LevelInfo) Game.levels.elementAt(i);
            this.starCounts[i] = levelInfo.getStars();
        }

    }

    /**
     * Only a call whose levelNumber equals unlockedCount has any effect, so repeated calls for the
     * same level unlock nothing more. For example, with 3 unlocked, unlockLevel(3) raises the
     * count to 4, while unlockLevel(2) does nothing. The counter of the current difficulty rises
     * with it.
     */
    public static void unlockLevel(int levelNumber) {
        if (levelNumber == unlockedCount) {
            ++unlockedCount;
            if (MainCanvas.difficulty == 1) {
                ++unlockedEasy;
            } else {
                ++unlockedHard;
            }

            // Both counters are written in the order loadProgress reads them, difficulty 1 first.
            // A write failure is only printed, and the raised counts stay in memory until the next
            // loadProgress.
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Serializer.write(new Integer(unlockedEasy), stream);
                Serializer.write(new Integer(unlockedHard), stream);
                stream.flush();
                GameUtils.saveRecord(Config.progressRecordName, stream.toByteArray());
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the images the grid draws, derives the layout sizes from them and restores the unlock
     * counter of the current difficulty.
     */
    public final void loadProgress() {
        Config.arrowImage.load();
        Config.markerImage.load();
        Config.markerImageVariant1.load();
        Config.markerImageVariant2.load();
        Config.cellImage.load();
        Config.selectionImage.load();
        Config.lockImage.load();
        Config.starImage.load();
        Config.emptyStarImage.load();
        topY = Config.cellImage.getImage().getHeight() >> 1;
        // Shift binds looser than minus, so this is (screenWidth - boxWidth) / 2, which centres
        // the title box.
        this.boxX = Config.screenWidth - Config.titleBoxImage.getImage().getWidth() >> 1;
        this.boxY = 2;
        // Top padding that centres two font lines in the title box; abs keeps it non-negative when
        // the lines are taller than the box.
        this.titleOffset = Math.abs((Config.titleBoxImage.getImage().getHeight() - (Config.font.getHeight() << 1)) / 2);
        // Example: cell height 60 gives 240 + 30 = 270.
        this.gridHeight = (Config.cellImage.getImage().getHeight() << 2) + (Config.cellImage.getImage().getHeight() >> 1);
        byte[] data;
        // Without a saved record, both difficulties start with one level open. A read error leaves
        // the counters at their earlier values.
        if ((data = GameUtils.loadRecord(Config.progressRecordName)) == null) {
            unlockedEasy = 1;
            unlockedHard = 1;
        } else {
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(data);
                unlockedEasy = ((Integer) Serializer.read(stream, (Serializer) null)).intValue();
                unlockedHard = ((Integer) Serializer.read(stream, (Serializer) null)).intValue();
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Difficulty 1 uses the first counter; every other difficulty value uses the second.
        if (MainCanvas.difficulty == 1) {
            unlockedCount = unlockedEasy;
        } else {
            unlockedCount = unlockedHard;
        }

        this.pageIndex = unlockedCount / this.itemsPerPage;
        // Each load starts on the first page with level 1 selected.
        this.selectedIndex = 0;
        this.pageIndex = 0;
    }

    /**
     * Unloads the grid images loaded by loadProgress; the next loadProgress loads them again.
     */
    public static void releaseImages() {
        Config.arrowImage.unload();
        Config.cellImage.unload();
        Config.selectionImage.unload();
        Config.lockImage.unload();
        Config.starImage.unload();
        Config.emptyStarImage.unload();
        Config.markerImage.unload();
    }

    protected final void paintContent(Graphics g) {
        g.drawImage(Config.backgroundImage.getImage(), 0, 0, 0);
        this.drawY = topY;
        // Vertical gap between the three rows. For example, gridHeight 270, font 12, margin 8 and
        // cell 60 give (270 - 12 - 24 - 180) / 2 = 27.
        int rowGap = (this.gridHeight - Config.font.getHeight() - margin * 3 - 3 * Config.cellImage.getImage().getHeight()) / 2;
        int gridWidth = Config.cellImage.getImage().getWidth() * 3 + 2 * gap;
        int left;
        // Centres the grid: with screen width 240, cells 60 wide and gap 8, the grid is 196 wide
        // and starts at x = 22.
        int cellLeft = left = Config.screenWidth - gridWidth >> 1;
        int firstItem = this.pageIndex * this.itemsPerPage;
        int lastItem;
        // The last page may be short: on page 3 of 30 levels, items run from 27 to 30 exclusive.
        if ((lastItem = firstItem + this.itemsPerPage) > this.itemCount) {
            lastItem = this.itemCount;
        }
        // Keeps the selection on the shown page, since onKey and the arrows can move it past the
        // page's ends. An index beyond the last level becomes the last one.
        if (this.selectedIndex < firstItem) {
            this.selectedIndex = firstItem;
        }

        if (this.selectedIndex >= lastItem) {
            this.selectedIndex = lastItem - 1;
        }

        if (this.pageIndex <= this.lastPage) {
            this.drawY += margin;
            // The right arrow appears only while later levels exist, centred in the strip to the
            // right of the grid.
            if (lastItem < this.itemCount) {
                g.drawImage(Config.arrowImage.getImage(), Config.screenWidth - left + (left - Config.arrowImage.getImage().getWidth() >> 1),
                        topY + (this.gridHeight - Config.arrowImage.getImage().getHeight() >> 1), 0);
            }

            if (this.pageIndex > 0) {
                // Mirrored, the same arrow image points left.
                g.drawRegion(Config.arrowImage.getImage(), 0, 0, Config.arrowImage.getImage().getWidth(), Config.arrowImage.getImage().getHeight(), Sprite.TRANS_MIRROR,
                        left - Config.arrowImage.getImage().getWidth() >> 1, topY + (this.gridHeight - Config.arrowImage.getImage().getHeight() >> 1), 0);
            }

            g.drawImage(Config.titleBoxImage.getImage(), this.boxX, this.boxY, 0);
            Config.font.setColor(0);
            // The first title line is string 19 for difficulty 1 and string 21 otherwise. The
            // second line is string 20 either way, and each line is centred in the title box.
            if (MainCanvas.difficulty == 1) {
                Config.font.drawString(g, (String) MainCanvas.instance().getStrings().elementAt(19), this.boxX + (Config.titleBoxImage.getImage().getWidth() - Config.font.stringWidth((String) MainCanvas.instance().getStrings().elementAt(19)) >> 1), this.boxY + this.titleOffset, 0);
                Config.font.drawString(g, (String) MainCanvas.instance().getStrings().elementAt(20), this.boxX + (Config.titleBoxImage.getImage().getWidth() - Config.font.stringWidth((String) MainCanvas.instance().getStrings().elementAt(20)) >> 1), this.boxY + this.titleOffset + Config.font.getHeight(), 0);
            } else {
                Config.font.drawString(g, (String) MainCanvas.instance().getStrings().elementAt(21), this.boxX + (Config.titleBoxImage.getImage().getWidth() - Config.font.stringWidth((String) MainCanvas.instance().getStrings().elementAt(21)) >> 1), this.boxY + this.titleOffset, 0);
                Config.font.drawString(g, (String) MainCanvas.instance().getStrings().elementAt(20), this.boxX + (Config.titleBoxImage.getImage().getWidth() - Config.font.stringWidth((String) MainCanvas.instance().getStrings().elementAt(20)) >> 1), this.boxY + this.titleOffset + Config.font.getHeight(), 0);
            }

            // drawY is now topY + 2 * margin + font height, the top of the first row;
            // handlePointer reaches the same value.
            this.drawY += margin + Config.font.getHeight();
            int col = 0;

            for(int itemIndex = firstItem; itemIndex < lastItem; ++itemIndex) {
                g.drawImage(Config.cellImage.getImage(), cellLeft, this.drawY, Graphics.TOP | Graphics.LEFT);
                if (itemIndex == this.selectedIndex) {
                    g.drawImage(Config.selectionImage.getImage(), cellLeft - (Config.selectionImage.getImage().getWidth() - Config.selectionImage.getImage().getWidth() >> 1),
                            this.drawY - (Config.cellImage.getImage().getHeight() - Config.cellImage.getImage().getHeight() >> 1) - 1, Graphics.TOP | Graphics.LEFT);
                }

                // Unlocked cells show their 1-based number and three empty stars, with earned
                // stars drawn over the first ones. Stars for any difficulty other than 1 sit 30
                // slots further on.
                if (itemIndex < unlockedCount) {
                    if (MainCanvas.difficulty == 1) {
                        this.currentStars = this.starCounts[itemIndex];
                    } else {
                        this.currentStars = this.starCounts[itemIndex + 30];
                    }

                    // Centres three stars with one pixel between them: cell 60 and star 15 give
                    // (60 - 48) / 2 = 6.
                    int starsLeft = Config.cellImage.getImage().getWidth() - (Config.emptyStarImage.getImage().getWidth() * 3 + 3) >> 1;
                    int starsY = this.drawY + Config.font.getHeight() + (this.rowSpacing << 1);
                    Config.font.setColor(0);
                    Config.font.drawString(g, "" + (itemIndex + 1), cellLeft + Math.abs(Config.cellImage.getImage().getWidth() - Config.font.stringWidth("" + (itemIndex + 1)) >> 1), this.drawY + this.rowSpacing + (this.rowSpacing >> 1), Graphics.TOP | Graphics.LEFT);

                    for(int s = 0; s < 3; ++s) {
                        g.drawImage(Config.emptyStarImage.getImage(), cellLeft + starsLeft + (Config.emptyStarImage.getImage().getWidth() * s + s), starsY, 0);
                    }

                    for(int s = 0; s < this.currentStars; ++s) {
                        g.drawImage(Config.starImage.getImage(), cellLeft + starsLeft + (Config.starImage.getImage().getWidth() * s + s), starsY, 0);
                    }

                    // The marker sits on the newest unlocked cell, half above its top edge; with
                    // only one level open, that cell is level 1. Language index 1 or 2 picks a
                    // variant image, which is placed using the base marker's size.
                    if (unlockedCount == 1) {
                        if (MainCanvas.instance().getLanguageSelector().getLanguageIndex() == 1) {
                            g.drawImage(Config.markerImageVariant1.getImage(), cellLeft + (Math.abs(Config.cellImage.getImage().getWidth() - Config.markerImage.getImage().getWidth()) >> 1), this.drawY - (Config.markerImage.getImage().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
                        } else if (MainCanvas.instance().getLanguageSelector().getLanguageIndex() == 2) {
                            g.drawImage(Config.markerImageVariant2.getImage(), cellLeft + (Math.abs(Config.cellImage.getImage().getWidth() - Config.markerImage.getImage().getWidth()) >> 1), this.drawY - (Config.markerImage.getImage().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(Config.markerImage.getImage(), cellLeft + (Math.abs(Config.cellImage.getImage().getWidth() - Config.markerImage.getImage().getWidth()) >> 1), this.drawY - (Config.markerImage.getImage().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (itemIndex == unlockedCount - 1) {
                        if (MainCanvas.instance().getLanguageSelector().getLanguageIndex() == 1) {
                            g.drawImage(Config.markerImageVariant1.getImage(), cellLeft + (Math.abs(Config.cellImage.getImage().getWidth() - Config.markerImage.getImage().getWidth()) >> 1), this.drawY - (Config.markerImage.getImage().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
                        } else if (MainCanvas.instance().getLanguageSelector().getLanguageIndex() == 2) {
                            g.drawImage(Config.markerImageVariant2.getImage(), cellLeft + (Math.abs(Config.cellImage.getImage().getWidth() - Config.markerImage.getImage().getWidth()) >> 1), this.drawY - (Config.markerImage.getImage().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(Config.markerImage.getImage(), cellLeft + (Math.abs(Config.cellImage.getImage().getWidth() - Config.markerImage.getImage().getWidth()) >> 1), this.drawY - (Config.markerImage.getImage().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
                        }
                    }
                } else {
                    this.font.setColor(1);
                    // Locked cells show only the lock, centred in the cell.
                    g.drawImage(Config.lockImage.getImage(), cellLeft + (Config.cellImage.getImage().getWidth() - Config.lockImage.getImage().getWidth() >> 1),
                            this.drawY + (Config.cellImage.getImage().getHeight() - Config.lockImage.getImage().getHeight() >> 1), 0);
                }

                // Moves one cell right. After every third cell, drawY drops by a cell height plus
                // rowGap and cellLeft returns to the grid's left edge.
                cellLeft += Config.cellImage.getImage().getWidth() + gap;
                ++col;
                if (col % 3 == 0) {
                    this.drawY += Config.cellImage.getImage().getHeight() + rowGap;
                }

                if (col % 3 == 0) {
                    cellLeft = left;
                }
            }

        }
    }

    /**
     * Returns true when the soft keys did not take the press and it was tested against the arrows
     * and cells, and false when the soft keys handled it.
     */
    public final boolean handlePointer(int x, int y) {
        if (!super.handlePointer(x, y)) {
            this.drawY = topY;
            int firstItem = this.pageIndex * this.itemsPerPage;
            int lastItem;
            if ((lastItem = firstItem + this.itemsPerPage) > this.itemCount) {
                lastItem = this.itemCount;
            }
            // Reaches the first row's top the same way paintContent does, so hits line up with the
            // drawn cells.
            this.drawY += (margin << 1) + this.font.getHeight();
            int rowGap = (this.gridHeight - Config.font.getHeight() - margin * 3 - 3 * Config.cellImage.getImage().getHeight()) / 2;
            int gridWidth = Config.cellImage.getImage().getWidth() * 3 + 2 * gap;
            int left;
            int cellLeft = left = Config.screenWidth - gridWidth >> 1;
            int col = 0;
            // The right arrow's hit box is larger than the image. It begins one and a half widths
            // and heights before the arrow and spans five widths by four heights, for example 50
            // by 40 for a 10 by 10 arrow.
            if (lastItem < this.itemCount && GameUtils.pointInRect(
                    Config.screenWidth - left + (left - Config.arrowImage.getImage().getWidth() >> 1)
                    - (Config.arrowImage.getImage().getWidth() + (Config.arrowImage.getImage().getWidth() >> 1)),
                    topY + (this.gridHeight - Config.arrowImage.getImage().getHeight() >> 1)
                    - (Config.arrowImage.getImage().getHeight() + (Config.arrowImage.getImage().getHeight() >> 1)),
                    (Config.arrowImage.getImage().getWidth() << 2) + Config.arrowImage.getImage().getWidth(),
                    Config.arrowImage.getImage().getHeight() << 2, x, y)) {
                // Only the page index changes; paintContent pulls selectedIndex onto the new page
                // at the next paint.
                ++this.pageIndex;
            }

            // The left arrow's box begins two widths to the left of the arrow and spans four
            // widths by four heights.
            if (this.pageIndex > 0 && GameUtils.pointInRect(
                    (left - Config.arrowImage.getImage().getWidth() >> 1) - (Config.arrowImage.getImage().getWidth() << 1),
                    topY + (this.gridHeight - Config.arrowImage.getImage().getHeight() >> 1)
                    - (Config.arrowImage.getImage().getHeight() + (Config.arrowImage.getImage().getHeight() >> 1)),
                    Config.arrowImage.getImage().getWidth() << 2, Config.arrowImage.getImage().getHeight() << 2, x, y)) {
                --this.pageIndex;
            }

            // firstItem was taken before the arrow checks, so cells are tested against the page
            // that was on screen when pressed. The first hit selects its level and remembers its
            // corner for the release.
            for(int itemIndex = firstItem; itemIndex < lastItem; ++itemIndex) {
                if (GameUtils.pointInRect(cellLeft, this.drawY, Config.cellImage.getImage().getWidth(), Config.cellImage.getImage().getHeight(), x, y)) {
                    this.cellX = cellLeft;
                    this.cellY = this.drawY;
                    this.selectedIndex = itemIndex;
                    break;
                }

                cellLeft += Config.cellImage.getImage().getWidth() + gap;
                ++col;
                if (col % 3 == 0) {
                    this.drawY += Config.cellImage.getImage().getHeight() + rowGap;
                }

                if (col % 3 == 0) {
                    cellLeft = left;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts the level only when the release lands in the cell recorded at press time; startLevel
     * still refuses locked levels.
     */
    public final void onPointerReleased(int x, int y) {
        if (GameUtils.pointInRect(this.cellX, this.cellY, Config.cellImage.getImage().getWidth(), Config.cellImage.getImage().getHeight(), x, y)) {
            this.startLevel();
        }

    }

    /**
     * Soft-key code 0 deactivates the level manager and moves the canvas to state 14. Code 1
     * starts the selected level if it is unlocked.
     */
    public final void onEvent(int eventCode) {
        if (eventCode == 0) {
            Game.getInstance().levelManager.setActive(false);
            MainCanvas.instance().setState(14);
        } else if (eventCode == 1 && this.selectedIndex < unlockedCount) {
            this.startLevel();
        }

    }

    /**
     * selectedIndex is a level within the current difficulty, and locked levels are ignored. The
     * canvas moves to state 15 with the level manager active.
     */
    private void startLevel() {
        if (this.selectedIndex < unlockedCount) {
            Game.getInstance().levelManager.setActive(true);
            Game.getInstance().levelManager.setLevel(this.selectedIndex);
            MainCanvas.instance().setState(15);
        }

    }

    /**
     * The selection is handled as row*3+col, where page p holds rows 3p to 3p+2. The up key
     * moves one row back and the down key one row forward, each only inside the current page; on
     * page 1, up moves row 4 or 5 back by one.
     */
    protected final void onKey(int action) {
        int selectedRow = this.selectedIndex / 3;
        int selectedCol = this.selectedIndex % 3;
        if (GameUtils.isUpKey(action)) {
            if (selectedRow > 3 * (this.pageIndex - 1) + 3 && selectedRow < 3 * this.pageIndex + 3) {
                --selectedRow;
            }

        } else if (GameUtils.isDownKey(action)) {
            if (selectedRow < 3 * this.pageIndex + 3 - 1 && selectedRow > 3 * (this.pageIndex - 1) + 3 - 1) {
                ++selectedRow;
            }

        } else if (GameUtils.isLeftKey(action)) {
            // Left past column 0 goes to the right cell of the last row on the previous page; from
            // page 0 it stays at level 1 instead. For example, index 9 on page 1 moves to index 8
            // on page 0.
            if (selectedCol > -1) {
                --selectedCol;
            }

            if (selectedCol == -1) {
                --this.pageIndex;
                selectedCol = 2;
                selectedRow = this.pageIndex * 3 + 3 - 1;
            }

            if (this.pageIndex == -1) {
                this.pageIndex = 0;
                selectedRow = 0;
                selectedCol = 0;
            }

        } else if (GameUtils.isRightKey(action)) {
            // Right past column 2 goes to the first cell of the next page; going past lastPage
            // returns to the first cell of the last page. For example, with 30 levels, index 29
            // moves to page 4 and then back to page 3 at index 27.
            if (selectedCol < 3) {
                ++selectedCol;
            }

            if (selectedCol == 3) {
                ++this.pageIndex;
                selectedCol = 0;
                selectedRow = this.pageIndex * 3;
            }

            if (this.pageIndex == this.lastPage + 1) {
                this.pageIndex = this.lastPage;
                selectedCol = 0;
                selectedRow = this.pageIndex * 3;
            }

        } else if (GameUtils.isFireKey(action)) {
            this.startLevel();
        }

        // The result may pass the last level. For example, down from index 27 on the page holding
        // 27 to 29 gives 30, and paintContent clamps it to 29 before drawing.
        this.selectedIndex = selectedRow * 3 + selectedCol;
    }

    /**
     * Keys from MainCanvas: the soft keys reach the listener, the game action moves the selection.
     */
    public final void keyPressed(int keyCode, int gameAction) {
        this.dispatchKey(keyCode, gameAction);
    }

    public final void pointerPressed(int x, int y) {
        // The result is dropped: a press on a cell only selects it, and the release decides
        // whether to start.
        this.handlePointer(x, y);
    }

    public final void pointerReleased(int x, int y) {
        this.onPointerReleased(x, y);
    }

    static {
        // Defaults before any progress is loaded: one level open for each difficulty, and 30
        // levels.
        margin = 8;
        gap = 8;
        unlockedCount = 1;
        unlockedEasy = 1;
        unlockedHard = 1;
        levelCount = 30;
    }
}
