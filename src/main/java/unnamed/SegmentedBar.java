package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

	/**
	 * A bar built from a start image, repeated middle images and an end image, showing how many of its units are filled
	 */
	public final class SegmentedBar extends LineStroke	
	{
		private Image fullCapImage;
		private Image emptyCapImage;
		private Image fullPieceImage;
		private Image emptyPieceImage;
		private int filled;
		private int units;
		private int fullCapId;
		private int emptyCapId;
		private int fullPieceId;
		private int emptyPieceId;
		public SegmentedBar(int type)
		{
			super(type);
		}

		/**
		 * Nothing is drawn until load() has resolved all four images. The middle loop draws
		 * units-2 pieces. Piece k (from 1) uses emptyPieceImage when k >= filled, otherwise
		 * fullPieceImage. With units 5 and filled 3 that gives full, full, empty.
		 */
		public final void paint(Graphics g)
		{
			if(fullCapImage==null||emptyCapImage==null||fullPieceImage==null||emptyPieceImage==null)
				return;
			int x = getPaddingLeft();
			int y = getPaddingTop();
			if(filled>0)
				UiUtil.drawImage(g,fullCapImage,x, y);
			else
				UiUtil.drawImage(g,emptyCapImage,x, y);
			// If units is below 3, length is zero or negative and no middle pieces are drawn.
			int length = units-2;
			x+=UiUtil.getWidth(fullCapImage);
			for(int j=0,k=1;j<length&&length>0;j++,k++)
			{
				if(k>= filled)
				    UiUtil.drawImage(g,emptyPieceImage,x, y);
				else
				    UiUtil.drawImage(g,fullPieceImage,x, y);
				// Steps by the fullPieceImage width even when emptyPieceImage was drawn.
				x += UiUtil.getWidth(fullPieceImage);
			}
			if(units>filled)
				ImageUtil.drawTransformed(g,emptyCapImage, x, y, 8,0);
			else
				ImageUtil.drawTransformed(g,fullCapImage,x, y, 8,0);
		}

		/**
		 * Two emptyCapImage widths plus emptyPieceImage width times (units-2). With cap 6, piece 4
		 * and units 5 that is 24, added to the left and right padding.
		 */
		public final int getWidth()
		{
			int w = getPaddingLeft()+ getPaddingRight();
			if(emptyCapImage!=null)
				w+=UiUtil.getWidth(emptyCapImage)<<1;
			if(emptyPieceImage!=null&&units>2)
				w+=UiUtil.getWidth(emptyPieceImage)*(units-2);
			return w;
		}
		public final int getHeight()
		{
			int h = getPaddingTop() + getPaddingBottom();
			if(emptyCapImage!=null)
				h+=UiUtil.getHeight(emptyCapImage);
			return h;
		}

		public final int getTypeId()
		{
			return 1015;
		}

		public final byte[] toBytes()
		{
			return null;
		}

		/**
		 * Reads four 2-byte image ids (full cap, empty cap, empty piece, full piece), then 1-byte
		 * signed units and filled. This order must match the stored data. The stream is closed and
		 * null returned.
		 */
		public final ByteArrayInputStream load(ByteArrayInputStream bin) throws IOException
		{
			super.load(bin);
			fullCapId = DataUtil.readUnsigned(bin,2);
			fullCapImage = CacheRegistry.getInstance().getImage(fullCapId);
			emptyCapId = DataUtil.readUnsigned(bin,2);
			emptyCapImage = CacheRegistry.getInstance().getImage(emptyCapId);
			emptyPieceId  = DataUtil.readUnsigned(bin,2);
			emptyPieceImage = CacheRegistry.getInstance().getImage(emptyPieceId);
			fullPieceId  = DataUtil.readUnsigned(bin,2);
			fullPieceImage = CacheRegistry.getInstance().getImage(fullPieceId);
			units = DataUtil.readSigned(bin, 1);
			filled = DataUtil.readSigned(bin, 1);
			bin.close();
			return null;
		}

		public final String toString()
		{
			return "SegmentedBar-"+getName();
		}
	}
