/*
 * Tab container whose items are TabPane objects, each holding a header skin and a content Menu.
 * layoutContents measures the headers and aligns their row left, centred or right. It then places
 * each content below the row, filling the rest of the control. Input has two modes: while
 * navigating, keys and presses act on the headers; otherwise they go to the selected pane's
 * content, in coordinates relative to this control. selectTab keeps the selected index, header
 * flags and highlight in step. load and toBytes store the panes followed by selection, alignment
 * and spacing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TabControl extends ContainerControl {
  private Vector items = new Vector();
  /**
   * Index of the visible pane; -1 or a value past the end means none, and most uses check both
   * bounds.
   */
  private int selectedIndex = 0;
  /**
   * True while focus is on the header row instead of the content; activate and header presses turn
   * it on, DOWN and content presses or drags turn it off.
   */
  private boolean navigating = false;
  /**
   * Tallest header seen; layoutContents only ever raises it, never lowers it.
   */
  private int headerHeight = 0;
  /**
   * 2 centres the header row, 0 left-aligns it, any other value right-aligns it.
   */
  private int alignment = 2;
  private int startX;
  private int spacing;
  /**
   * Header drawn highlighted while navigating and focused; set by a press on a header and by
   * selectTab.
   */
  private int highlightIndex = 0;

  public TabControl(int id) {
      super(id);
  }

  public final int getTypeId() {
      return 1016;
  }

  private TabMetrics getItemTab(int itemIndex) {
      TabPane pane = (TabPane)this.items.elementAt(itemIndex);
      return pane.skin;
  }

  private Menu getItemContent(int itemIndex) {
      TabPane pane = (TabPane)this.items.elementAt(itemIndex);
      return pane.menu;
  }

  private Menu getSelectedItem() {
      return this.selectedIndex != -1 && this.selectedIndex < this.items.size()?this.getItemContent(this.selectedIndex):null;
  }

  public final Control getChild(int itemIndex) {
      return (Control)this.items.elementAt(itemIndex);
  }

  public final int getFirstIndex() {
      return 0;
  }

  public final int getLastIndex() {
      return 0;
  }

  public final int indexOf(Control child) {
      return this.items.indexOf(child);
  }

  public final int getChildCount() {
      return this.items.size();
  }

  /**
   * The focus argument is ignored; selection always goes through selectTab.
   */
  public final void setSelected(int itemIndex, boolean focus) {
      this.selectTab(itemIndex);
  }

  /**
   * Lays out only each pane's content; headers are placed by layoutContents.
   */
  public final void layout() {
      int i = 0;

      for(i = 0; i < this.items.size(); ++i) {
          this.getItemContent(i).layout();
      }

  }

    public final void layoutContents() {
    super.layoutContents();
    int w = 0;

    TabMetrics tab;
    int i;
    for(i = 0; i < this.items.size(); ++i) {
      tab = this.getItemTab(i);
      tab.measure();
      if(this.headerHeight < tab.getHeight()) {
        this.headerHeight = tab.getHeight();
      }

      w += tab.getWidth();
    }

    if(this.items.size() > 0) {
      // Spacing counts only between neighbours: three 50-pixel headers with spacing 4 give a row
      // of 158.
      w += this.spacing * (this.items.size() - 1);
    }

    if(this.alignment == 2) {
        // Subtraction binds tighter than >>, so this halves the free space: width 240 and row 158
        // give startX 41.
        this.startX = this.getWidth() - w >> 1;
    } else if(this.alignment == 0) {
        this.startX = 0;
    } else {
        this.startX = this.getWidth() - w;
    }

    for(i = 0; i < this.items.size(); ++i) {
        Control content;
        content = this.getItemContent(i);
        // Every content gets a 2-pixel margin, the full control width and the height left under
        // the headers, and is positioned just below them after its own layout.
        content.setMarginX(2);
        content.setMarginY(2);
        content.setWidth(this.getWidth());
        content.setHeight(this.getHeight() - this.headerHeight);
        content.layoutContents();
        content.setPosition(0, this.headerHeight);
    }

    // each tab header starts after the widths and spacings of the tabs before it
    for(i = 0; i < this.items.size(); ++i) {
      tab = this.getItemTab(i);
        int x = this.startX;
        if(i >= 0 && i < this.items.size()) {
            for(int k = 0; k < i; ++k) {
                x += this.getItemTab(k).getWidth();
            }

            if(i > 0) {
                // With startX 41, 50-pixel headers and spacing 4, header 2 starts at 41 + 100 + 8
                // = 149.
                x += this.spacing * i;
            }
        }

        tab.setX(x);
      // Headers are bottom-aligned to the row, so a shorter header sits lower.
      tab.setY(this.headerHeight - tab.getHeight());
    }

  }

    /**
     * Reads in the order toBytes writes: base control data, the pane vector, then selectedIndex as
     * one unsigned byte, alignment as one signed byte and spacing as two unsigned bytes.
     */
    public final ByteArrayInputStream load(ByteArrayInputStream buf) throws IOException {
    super.load(buf);
    this.items = (Vector)Serializer.read(buf, ObjectFactory.getInstance());

    // Loaded panes get this control as their parent.
    for(int i = 0; i < this.items.size(); ++i) {
        ((TabPane)this.items.elementAt(i)).setParent(this);
    }

    this.selectedIndex = DataUtil.readUnsigned(buf, 1);
    this.alignment = DataUtil.readSigned(buf, 1);
    this.spacing = DataUtil.readUnsigned(buf, 2);
    return buf;
  }

    public final byte[] toBytes() throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(super.toBytes());
    Serializer.write(this.items, out);
    DataUtil.writeUnsigned(out, this.selectedIndex, 1);
    DataUtil.writeSigned(out, this.alignment, 1);
    DataUtil.writeUnsigned(out, this.spacing, 2);
      return out.toByteArray();
  }

    /**
     * In navigation mode, DOWN returns focus to the content. LEFT and RIGHT step back and forward,
     * wrapping at the ends and selecting immediately.
     */
    public final boolean handleKey(int keyCode, int action) {
    if(this.navigating && this.items.size() > 0) {
      // With three tabs, LEFT from 0 wraps to 2 and RIGHT from 2 wraps to 0; other keys leave the
      // index unchanged.
      int index = this.selectedIndex;
      if(action == Canvas.DOWN) {
          this.navigating = false;
          this.getItemContent(this.selectedIndex).setFocused(true);
          return true;
      }

        if(action == Canvas.LEFT) {
        --index;
        if(index < 0) {
          index = this.items.size() - 1;
        }
      } else if(action == Canvas.RIGHT) {
        ++index;
        if(index > this.items.size() - 1) {
          index = 0;
        }
      }

      if(this.selectedIndex != index) {
          this.selectTab(index);
      }
    } else {
      // Outside header mode a valid selected pane is required, or the key is reported unhandled.
      if(this.selectedIndex == -1 || this.selectedIndex >= this.items.size()) {
          return false;
      }

        Menu content = this.getItemContent(this.selectedIndex);
      boolean handled;
      // An UP that the content does not consume moves focus up to the headers.
      if(!(handled = content.handleKey(keyCode, action)) && action == Canvas.UP) {
        handled = true;
        this.getItemContent(this.selectedIndex).setFocused(false);
        this.navigating = true;
      }

     return handled;

    }

      // In navigation mode this returns false, even after LEFT or RIGHT changed the tab.
      return false;
  }

    public final boolean handlePress(int ex, int ey) {
      // Pointer coordinates become relative to this control, which is how the header and content
      // rectangles below are defined.
      ex -= this.getLeft();
      ey -= this.getTop();
    if(DataUtil.pointInRect(0, 0, this.getWidth(), this.headerHeight, ex, ey)) {
      for(int i = 0; i < this.items.size(); ++i) {
        TabMetrics tab;
        // Hit-testing uses the full row height, so a press above a shorter header still lands on
        // it.
        if(DataUtil.pointInRect((tab = this.getItemTab(i)).getX(), 0, tab.getWidth(), this.headerHeight, ex, ey)) {
          // A press only highlights the header and enters header mode; the tab changes on a drag
          // or a key.
          this.highlightIndex = i;
          this.navigating = true;
          return true;
        }
      }
    } else if(DataUtil.pointInRect(0, this.headerHeight, this.getWidth(), this.getHeight() - this.headerHeight, ex, ey)) {
      this.navigating = false;
      if(this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
          return this.getItemContent(this.selectedIndex).handlePress(ex, ey);
      }
    }

    return false;

  }

    public final boolean handleDrag(int x, int y) {
      x -= this.getLeft();
      y -= this.getTop();
    if(DataUtil.pointInRect(0, 0, this.getWidth(), this.headerHeight, x, y)) {
      for(int i = 0; i < this.items.size(); ++i) {
        TabMetrics tab = this.getItemTab(i);
        // Dragging over another header switches to it at once, unless a menu is scrolling; the tab
        // that is already selected is skipped.
        if(i != this.selectedIndex && DataUtil.pointInRect(tab.getX(), 0, tab.getWidth(), this.headerHeight, x, y) && !Menu.scrolling) {
            this.selectTab(i);
          return true;
        }
      }
    } else if(DataUtil.pointInRect(0, this.headerHeight, this.getWidth(), this.getHeight() - this.headerHeight, x, y) && this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
      this.navigating = false;
      return this.getItemContent(this.selectedIndex).handleDrag(x, y);
    }

    return false;
  }

  public final boolean handleRelease(int px, int py) {
      px -= this.getLeft();
      py -= this.getTop();
    // Releases count only in the content area below the row; a release on the headers is ignored.
    if(!DataUtil.pointInRect(0, 0, this.getWidth(), this.headerHeight, px, py) && DataUtil.pointInRect(0, this.headerHeight, this.getWidth(), this.getHeight() - this.headerHeight, px, py) && this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
        return this.getItemContent(this.selectedIndex).handleRelease(px, py);
    }

      return false;
  }

    public final void paint(Graphics g) {
    if(this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
        // Content is drawn first so the headers paint over it.
        this.getItemContent(this.selectedIndex).render(g);
    }

    int i;
    TabMetrics tab;
    for(i = 0; i < this.items.size(); ++i) {
      tab = this.getItemTab(i);
      if(this.selectedIndex != i) {
          // A header is highlighted only when it is the highlight index, header mode is on and
          // this control has focus.
          tab.paint(g, i == this.highlightIndex && this.navigating && isFocused());
      }
    }

    // the selected tab is painted last so it lies on top
    if(this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
      tab = this.getItemTab(this.selectedIndex);
      tab.paint(g, this.selectedIndex == this.highlightIndex && this.navigating && isFocused());
    }

  }

    /**
     * No range check: an index past the end leaves every header unselected and touches no content.
     */
    private void selectTab(int itemIndex) {
        this.selectedIndex = itemIndex;

    int i;
    TabMetrics tab;
    for(i = 0; i < this.items.size(); ++i) {
      tab = this.getItemTab(i);
      if(itemIndex == i) {
          tab.setSelected(true);
      } else {
          tab.setSelected(false);
      }
    }

      if(this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
          // The newly selected content loses focus, so switching tabs keeps focus on the header
          // row.
          this.getItemContent(this.selectedIndex).setFocused(false);
      }

      this.highlightIndex = this.selectedIndex;
  }

    public final void setFocused(boolean focused) {
        super.setFocused(focused);
        // The content gets focus only when this control is focused and not navigating headers.
        // Without a selected pane there is no content to focus.
        if(this.getSelectedItem() == null) {
            return;
        }
        if(focused && !this.navigating) {
            this.getSelectedItem().setFocused(true);
        } else {
            this.getSelectedItem().setFocused(false);
        }

    }

    public final void refresh() {
    super.refresh();

    for(int i = 0; i < this.items.size(); ++i) {
        ((TabPane)this.items.elementAt(i)).refresh();
    }

  }

    public final void activate() {
    super.activate();

    int i;
    Control content;
    for(i = 0; i < this.items.size(); ++i) {
      content = this.getItemContent(i);
      if(i != this.selectedIndex) {
        // Unselected panes are activated first and the selected one last, before selection is
        // reapplied.
        content.activate();
      }
    }

    if(this.items.size() > 0 && this.selectedIndex != -1) {
      this.getItemContent(this.selectedIndex).activate();
      this.selectTab(this.selectedIndex);
    }

    // Activation always ends in header mode, so a DOWN key is needed to reach the content by keys.
    this.navigating = true;
  }

  public final void deactivate() {
      super.deactivate();

      int i;
      Control content;
      for(i = 0; i < this.items.size(); ++i) {
          content = this.getItemContent(i);
          if(i != this.selectedIndex) {
              content.deactivate();
          }
      }

      if(this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
          // The selected pane is deactivated last, after all the others.
          this.getItemContent(this.selectedIndex).deactivate();
      }

  }

  public final String toString() {
      return "TabControl: " + this.getName();
  }

  public final void setListener(EventListener listener) {
      super.setListener(listener);

      // The listener is handed to every pane as well as to this control.
      for(int i = 0; i < this.items.size(); ++i) {
          ((Control)this.items.elementAt(i)).setListener(listener);
      }

  }
}
