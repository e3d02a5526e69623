package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

	/**
	 * A bar built from a start image, repeated middle images and an end image, showing how many of its units are filled
	 */
	public final class GradualUpdate extends LineStroke	
	{
		private Image topImage;
		private Image middleImage;
		private Image fillImage;
		private Image endImage;
		private int filled;
		private int units;
		private int topId;
		private int middleId;
		private int fillId;
		private int endId;
		public GradualUpdate(int type)
		{
			super(type);
		}

		/**
		 * Nothing is drawn until load() has resolved all four images. The middle loop draws
		 * units-2 pieces. Piece k (from 1) uses endImage when k >= filled, otherwise fillImage.
		 * With units 5 and filled 3 that gives fill, fill, end.
		 */
		public final void paint(Graphics g)
		{
			if(topImage==null||middleImage==null||fillImage==null||endImage==null)
				return;
			int x = getPaddingLeft();
			int y = getPaddingTop();
			if(filled>0)
				BitReader.drawImage(g,topImage,x, y);
			else
				BitReader.drawImage(g,middleImage,x, y);
			// If units is below 3, length is zero or negative and no middle pieces are drawn.
			int length = units-2;
			x+=BitReader.getWidth(topImage);
			for(int j=0,k=1;j<length&&length>0;j++,k++)
			{
				if(k>= filled)
				    BitReader.drawImage(g,endImage,x, y);
				else
				    BitReader.drawImage(g,fillImage,x, y);
				// Steps by the fillImage width even when endImage was drawn.
				x += BitReader.getWidth(fillImage);
			}
			if(units>filled)
				ImageUtil.drawTransformed(g,middleImage, x, y, 8,0);
			else
				ImageUtil.drawTransformed(g,topImage,x, y, 8,0);
		}

		/**
		 * Two middleImage widths plus endImage width times (units-2). With middle 6, end 4 and
		 * units 5 that is 24, added to the left offset and right padding.
		 */
		public final int getWidth()
		{
			int w = getPaddingLeft()+ getPaddingRight();
			if(middleImage!=null)
				w+=BitReader.getWidth(middleImage)<<1;
			if(endImage!=null&&units>2)
				w+=BitReader.getWidth(endImage)*(units-2);
			return w;
		}
		public final int getHeight()
		{
			int h = getPaddingTop() + getPaddingBottom();
			if(middleImage!=null)
				h+=BitReader.getHeight(middleImage);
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
		 * Reads four 2-byte image ids (top, middle, end, fill), then 1-byte signed units and
		 * filled. This order must match the stored data. The stream is closed and null returned.
		 */
		public final ByteArrayInputStream load(ByteArrayInputStream bin) throws IOException
		{
			super.load(bin);
			topId = DataUtil.readUnsigned(bin,2);
			topImage = CacheRegistry.getInstance().getImage(topId);
			middleId = DataUtil.readUnsigned(bin,2);
			middleImage = CacheRegistry.getInstance().getImage(middleId);
			endId  = DataUtil.readUnsigned(bin,2);
			endImage = CacheRegistry.getInstance().getImage(endId);
			fillId  = DataUtil.readUnsigned(bin,2);
			fillImage = CacheRegistry.getInstance().getImage(fillId);
			units = DataUtil.readSigned(bin, 1);
			filled = DataUtil.readSigned(bin, 1);
			bin.close();
			return null;
		}

		public final String toString()
		{
			return "GradualUpdate-"+getName();
		}
	}
