/*
 * Draws a banner with a shadow under it and pushes an entity down until the entity reaches the
 * banner. onEvent marks the banner visible once the entity's screen x is left of mid-screen. Until
 * then, paint blinks the shadow. update clears the visibility and the blink counter so the banner
 * can be used again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Banner extends Actor implements Measurable 
{
	private boolean visible=false;
	private int counter=0;
	public final void paint(Graphics g, int x, int y) 
	{
		counter++;
		
		g.drawImage(Config.banner.getImage(), x, y, 0);
		// the shadow blinks every other frame until the banner becomes visible
		if(!visible&&counter%2==0)
			g.drawImage(Config.bannerShadow.getImage(), x+((Config.banner.getImage().getWidth()-Config.bannerShadow.getImage().getWidth())>>1), y+Config.banner.getImage().getHeight(), 0);
		
	}
	
	public final int getHeight() 
	{
		return Config.banner.getImage().getHeight();
	}
	
 	public final void onEvent(final Entity entity) 
 	{
		// Screen x is world x minus the view offset. Once set, visible stays true until update
		// clears it.
		if(entity.getX()- LevelManager.getInstance().getViewOffset() < Config.screenWidth>> 1)
			visible = true;
		
		// While the banner is visible, each call adds Config.bannerGap to y when
		// Collision.hitTestSwapped reports no hit at the entity's screen x and at y plus the
		// banner height minus Config.bannerMargin.
		if(visible)
		   if(!Collision.hitTestSwapped(entity.getX()	-   LevelManager.getInstance().getViewOffset(), entity.getY()+getHeight()-Config.bannerMargin,this))
			entity.setY(entity.getY()+Config.bannerGap);
		
		
	}

	
	public final int getWidth() {
	    return Config.banner.getImage().getWidth();
	}

	public final int getLeft() {
		return -1;
	}
	public final int getTop() {
		return -1;
	}

	public final void update() 
	{
		visible=false;
		counter=0;
	}

	public final int getLayer() {
		
		return 3;
	}
	
	public final Entity checkHit(int x, int y, int width, int height,final Entity entity) {
		
	    	  if(DataUtil.rectsOverlap(entity.getX()+entity.getOffsetX(),entity.getY()+entity.getOffsetY(),getWidth(),getHeight(),x,y,width,height))
	    		  return entity;
	    	return null;
	}
}
