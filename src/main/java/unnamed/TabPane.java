package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Container holding a single menu below a skinned tab area.
 */
public final class TabPane extends ContainerControl {

	/**
	 * Set only by load, so every method that uses menu requires load to have run first.
	 */
	Menu menu;
	Skin skin;	
	
	/**
	 * Creates a tab pane with the given id.
	 */
	public TabPane(int id) {
		super(id);
		skin = new Skin();
	}
	
	
	/**
	 * Sets the listener on this pane and passes it to the menu.
	 * 
	 * @param listener
	 */
	public void setListener(EventListener listener) {
		super.setListener(listener);
		// The menu gets the same listener, so events from menu items reach this pane's listener.
		menu.setListener(listener);
	}
	
	
	/**
	 * Updates the layout of this pane and of the menu.
	 */
	public void updateLayout() {
		super.updateLayout();
		menu.updateLayout();
	}
	
	
	/**
	 * Lays out the skin and places the menu below the tab area.
	 */
	public void layoutContents() {
		super.layoutContents();
		skin.layout();
		// Both alignments are set before the size so that the menu's own layoutContents uses them.
		menu.setHorizontalAlign(2);
		menu.setVerticalAlign(2);
		menu.setWidth(getWidth());
		// The menu fills everything below the tab strip. Example: pane height 200 and tab height
		// 30 put the menu at y 30, 170 high.
		menu.setHeight(this.getHeight() - skin.getTabHeight());
		menu.setPosition(0, skin.getTabHeight());
		menu.layoutContents();
	}
	
	
	/**
	 * @return 1
	 */
	public int getChildCount() {
		return 1;
	}
	
	
	/**
	 * @param index
	 * @return child at index
	 */
	public Control getChild(int index) {
		if (index == 0)
			return menu;
		// Only index 0, the menu, exists; any other index throws.
		throw new InvalidChildException();
	}
	
	
	/**
	 * @return 0
	 */
	public int getFirstIndex() {
		return 0;
	}
	
	
	/**
	 * @return 0
	 */
	public int getLastIndex() {
		return 0;
	}
	
	
	/**
	 * @param control
	 * @return 0
	 */
	public int indexOf(Control control) {
		// Any control other than the menu throws instead of returning -1.
		if (control.equals(menu))
			return 0;
		throw new InvalidChildException();
	}
	
	
	/**
	 * No selection.
	 */
	public void setSelected(int index, boolean selected) {
		// no selection
	}
	
	
	/**
	 * Lays out the menu.
	 */
	public void layout() {
		menu.layout();
	}
	
	
	/**
	 * Paints the skin and the menu.
	 */
	public void paint(javax.microedition.lcdui.Graphics graphics) {
		// The skin is painted first, so the menu draws on top of it.
		skin.paint(graphics,false);
		menu.render(graphics);
	}
	
	
	/**
	 * @return type id of this panel.
	 */
	public int getTypeId() {
		return 1017;
	}
	
	
	/**
	 * Saves all available information to a byte array.
	 * 
	 * @return serialized data
	 */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// Save container values
		baos.write(super.toBytes());
		baos.write(skin.toBytes());
		
		// Save the menu
		ObjectFactory.getInstance();
		Serializer.write(menu,baos);

		return baos.toByteArray();
	}
	
	
	/**
	 * Creates the panel from the serialized data.
	 * 
	 * @param bais ByteArrayInputStream
	 * @return ByteArrayInputStream
	 */
	public ByteArrayInputStream load(ByteArrayInputStream bais) throws IOException {
		
		// Load container features
		super.load(bais);
		
		// The fields must be read in exactly this order and with these byte widths; a change
		// shifts every later read, including the menu.
		skin.setId(UiUtil.readId(bais));
		skin.setFontId(DataUtil.readUnsigned(bais,1));
		// The font and images are looked up in CacheRegistry, so they must be cached before load.
		// A missing id yields null.
		skin.setFont(CacheRegistry.getInstance().getFont(skin.getFontId()));
		skin.setStyleFlag1(DataUtil.readUnsigned(bais,1));
		skin.setStyleFlag2(DataUtil.readUnsigned(bais,1));
		skin.setStyleFlag3(DataUtil.readUnsigned(bais,1));
		
		skin.setFillColor(UiUtil.readInt(bais));
		skin.setSelectedFillColor(UiUtil.readInt(bais));
		skin.setHighlightedFillColor(UiUtil.readInt(bais));
		skin.setBorderColor(UiUtil.readInt(bais));
		skin.setSelectedBorderColor(UiUtil.readInt(bais));
		skin.setHighlightedBorderColor(UiUtil.readInt(bais));
		
		skin.setLeftImageId(DataUtil.readSigned(bais,2));
		skin.setLeftImage(CacheRegistry.getInstance().getImage(skin.getLeftImageId()));
		skin.setMiddleImageId(DataUtil.readSigned(bais,2));
		skin.setMiddleImage(CacheRegistry.getInstance().getImage(skin.getMiddleImageId()));
		skin.setRightImageId(DataUtil.readSigned(bais,2));
		skin.setRightImage(CacheRegistry.getInstance().getImage(skin.getRightImageId()));
		skin.setSelectedLeftImageId(DataUtil.readSigned(bais,2));
		skin.setSelectedLeftImage(CacheRegistry.getInstance().getImage(skin.getSelectedLeftImageId()));
		skin.setSelectedMiddleImageId(DataUtil.readSigned(bais,2));
		skin.setSelectedMiddleImage(CacheRegistry.getInstance().getImage(skin.getSelectedMiddleImageId()));
		skin.setSelectedRightImageId(DataUtil.readSigned(bais,2));
		skin.setSelectedRightImage(CacheRegistry.getInstance().getImage(skin.getSelectedRightImageId()));
		
		skin.setIconImageId(DataUtil.readSigned(bais, 2)); skin.setIconImage(CacheRegistry.getInstance().getImage(skin.getIconImageId()));
		skin.setSelectedIconImageId(DataUtil.readSigned(bais, 2)); skin.setSelectedIconImage(CacheRegistry.getInstance().getImage(skin.getSelectedIconImageId()));		
		skin.setStyleFlag4(DataUtil.readUnsigned(bais,1));skin.setIconOffsetY(DataUtil.readSigned(bais,2));skin.setStyleFlag5(DataUtil.readUnsigned(bais,1));
		
		
		skin.setStyleFlag6(DataUtil.readUnsigned(bais,1));
		skin.setIconPadLeft(DataUtil.readSigned(bais,2));
		skin.setIconPadRight(DataUtil.readSigned(bais,2));
		
		skin.setMinWidth(DataUtil.readUnsigned(bais,2));
		skin.setMinHeight(DataUtil.readUnsigned(bais,2));
		// These two flags are read only to advance the stream and are not stored.
		DataUtil.readBoolean(bais);
		DataUtil.readBoolean(bais);
		
		// Read the menu
		ObjectFactory.getInstance();
		menu = (Menu) Serializer.read(bais,ObjectFactory.getInstance());
		// The parent is set after reading, because the deserialized menu has no link back to this
		// pane.
		menu.setParent(this);
	
		return bais;
	}
	
	
	/**
	 * @return TabPane object type as string.
	 */
	public String toString() {
		return "TabPane: " + getId();
	}
	
}
