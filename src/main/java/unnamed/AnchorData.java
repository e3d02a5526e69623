package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Anchoring data for UI controls: places a control inside its parent
 * or relative to a sibling control.
 */
public final class AnchorData implements Serializable {

	private int horizontalAnchor;
	private int horizontalOffset;
	private boolean fillWidth;
	private int verticalAnchor;
	private int verticalOffset;
	private boolean fillHeight;
	private boolean applyAutoSize = true;
	/**
	 * -1 means no sibling anchor is set.
	 */
	private int anchorIdH = -1;
	private int anchorIdV = -1;


	/**
	 * Horizontal offset
	 * 
	 * @return horizontal offset
	 */
	public int getHorizontalOffset() {
		return horizontalOffset;
	}

	
	/**
	 * Sets horizontal offset
	 * 
	 * @param horizontalOffset
	 */
	public void setHorizontalOffset(int horizontalOffset) {
		this.horizontalOffset = horizontalOffset;
	}

	
	/**
	 * Vertical offset
	 * 
	 * @return vertical offset
	 */
	public int getVerticalOffset() {
		return verticalOffset;
	}

	
	/**
	 * Sets vertical offset
	 * 
	 * @param verticalOffset
	 */
	public void setVerticalOffset(int verticalOffset) {
		this.verticalOffset = verticalOffset;
	}

	
	/**
	 * Constant showing the anchor type.
	 * 
	 * @return anchor constant
	 */
	public final int getHorizontalAnchor() {
		return horizontalAnchor;
	}

	
	/**
	 * Constant showing the anchor type.
	 * 
	 * @return the anchor type.
	 */
	public final int getVerticalAnchor() {
		return verticalAnchor;
	}
	
	
	/**
	 * True if control is set to fill up the anchored area horizontally.
	 * 
	 * @return true if fill horizontal
	 */
	public final boolean isFillWidth() {
		return fillWidth;
	}
	
	
	/**
	 * True if control is set to fill up the anchored area vertically.
	 * 
	 * @return true if fill vertical
	 */
	public final boolean isFillHeight() {
		return fillHeight;
	}

	
	/**
	 * Applied exclusively as a result of layout/resize designations.
	 * 
	 * @param newValue 
	 */
	private void placeHorizontal(Control control,int newValue) {
		// When applyAutoSize is set, the origin follows the position too.
		control.setX(newValue);
		if (applyAutoSize)
			control.setOriginX(newValue);
	}
	
	
	/**
	 * Applied exclusively as a result of layout/resize designations.
	 * 
	 * @param newValue
	 */
	private void placeVertical(Control control,int newValue) {
		control.setY(newValue);
		if (applyAutoSize)
			control.setOriginY(newValue);
	}
	
	
	/** 
	 * <strong>INTERNAL USE ONLY.</strong><br>
	 * Sizes and positions control according to set anchor<br> 
	 * types as well as parent element position and size.
	 * 
	 * @param parent container of the control
	 * @param control the control to place
	 */
	public void layout(ContainerControl parent, Control control) {
		boolean done = true;
		// Lay out the horizontal dimensions of the control;
		// anchors 5 to 7 are relative to the parent, -1 means none.
		if (horizontalAnchor != -1) {
			switch (horizontalAnchor) {
				case 5:
					placeHorizontal(control, 0 + horizontalOffset);
					done = true; break;
				case 6:
					// Example: inner width 100 and control width 40 give 60 + offset when
					// right-aligned (6).
					placeHorizontal(control, parent.getContentWidth()-control.getWidth() + horizontalOffset);
					done = true; break;
				case 7:
					// >> binds looser than minus, so the whole gap is halved. Example: (100 - 40)
					// >> 1 = 30 for centring.
					placeHorizontal(control, (parent.getContentWidth()-control.getWidth() >> 1) + horizontalOffset);
					done = true; break;
				default:
					done = false; break;
			}
		}
		// Anchors 0 to 4 are relative to the sibling control with the anchor id.
		if (!done) {
			// The sibling's coordinates are read directly, so it must have been positioned before
			// this control.
			Control anchor = UiUtil.findChild(control.getParent(),anchorIdH);
			switch (horizontalAnchor) {
				case 0:
					// 0 puts this control to the left of the anchor, 1 to its right, 2 centres it
					// on the anchor, 3 aligns the left edges and 4 aligns the right edges.
					placeHorizontal(control, anchor.getX()-control.getWidth() + horizontalOffset); break;
				case 1:
					placeHorizontal(control, anchor.getX()+anchor.getWidth() + horizontalOffset); break;
				case 2:
					placeHorizontal(control, anchor.getX() + (anchor.getWidth() - control.getWidth() >> 1) + horizontalOffset); break;
				case 3:
					placeHorizontal(control, anchor.getX() + horizontalOffset); break;
				case 4:
					placeHorizontal(control, anchor.getX() + anchor.getWidth() - control.getWidth() + horizontalOffset); break;
			}
		}
		
		// Reset because the horizontal pass may leave done false.
		done = true;
		
		// Lay out the vertical dimensions of the control
		if (verticalAnchor != -1) {
			switch (verticalAnchor) {
				case 5:
					placeVertical(control, verticalOffset + 0);
					done = true; break;
				case 6:
					placeVertical(control, verticalOffset + parent.getContentHeight() - control.getHeight());
					done = true; break;
				case 7:
					placeVertical(control, verticalOffset + (parent.getContentHeight()-control.getHeight() >> 1));
					done = true; break;
				default:
					done = false; break;
			}
		}
		if (!done) {
			Control anchor = UiUtil.findChild(control.getParent(),anchorIdV);
			switch (verticalAnchor) {
				case 0:
					placeVertical(control, anchor.getY()+verticalOffset-control.getHeight()); break;
				case 1:
					placeVertical(control, anchor.getY() + anchor.getHeight() + verticalOffset); break;
				case 2:
					placeVertical(control, anchor.getY() + (anchor.getHeight() - control.getHeight() >> 1) +verticalOffset); break;
				case 3:
					placeVertical(control, anchor.getY() + verticalOffset); break;
				case 4:
					placeVertical(control, anchor.getY() + anchor.getHeight() - control.getHeight() + verticalOffset); break;
			}
	
		}
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataUtil.writeSigned(out, anchorIdH, 2);
		DataUtil.writeSigned(out, anchorIdV, 2);
		DataUtil.writeUnsigned(out, horizontalAnchor, 1);
		DataUtil.writeUnsigned(out, verticalAnchor, 1);
		DataUtil.writeSigned(out, horizontalOffset, 2);
		DataUtil.writeSigned(out, verticalOffset, 2);
		DataUtil.writeBoolean(out, fillWidth);
		DataUtil.writeBoolean(out, fillHeight);
		return out.toByteArray();
	}
	
	
	public ByteArrayInputStream load(ByteArrayInputStream bais) throws IOException {
		// Anchors
		anchorIdH = DataUtil.readSigned(bais,2);

		anchorIdV = DataUtil.readSigned(bais,2);
		horizontalAnchor = DataUtil.readUnsigned(bais,1);
		verticalAnchor = DataUtil.readUnsigned(bais,1);
		
		// Anchor offsets
		horizontalOffset = DataUtil.readSigned(bais,2);
		verticalOffset = DataUtil.readSigned(bais,2);
		
		// Fill flags
		fillWidth = DataUtil.readBoolean(bais);
		fillHeight = DataUtil.readBoolean(bais);

		bais.close();
		return null;
	}
	
	
	public int getTypeId() {
		return 1009;
	}
	
	
}
