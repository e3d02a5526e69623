/*
 * A collectable that moves two pixels left on each event until something touches it. onEvent tests
 * it against each RunningEnemy item while an enemy is active, and against the player in player
 * state 4, state 3, or state 1 while exiting. A player touch adds 200 to the score. Any touch sets
 * hit, and from then on paint plays hitSprite once instead of the idle loop. update restores the
 * pickup for reuse.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Pickup extends Actor
{
  	private Animation sprite  = new Animation(Config.pickupMap,2),hitSprite = new Animation(Config.pickupMap,4),scoreSprite =new Animation(Config.pickupMap,0);
  	private int screenX,screenY;
  	/**
  	 * Starts as the width of fighterMap frame 38. A touch by an enemy replaces it with that
  	 * enemy's sprite width, which offsets the later hitSprite draw.
  	 */
  	private int hitWidth = Config.fighterMap.getFrameWidth(38);
  	private boolean hit=false;
	private boolean scored=false;
  	
	/**
	 * Before a hit, only the idle loop is drawn, at the given position. After a hit, hitSprite
	 * plays once at the screen position saved in onEvent, shifted up by the HUD image height.
	 */
	public final void paint(Graphics g, int x, int y)
	{
    	if(!hit)
    	{
    		sprite.drawLooping(g, x,y,0,true);
    		return;
    	}
    	if(hit&&!hitSprite.isFinished())
    	{
    		hitSprite.drawLooping(g, screenX, screenY-Config.hudImage.getHeight(), 0,false);
    		
    		// When the player touched the pickup and is in state 4, scoreSprite also loops at the
    		// bottom-right corner of the player's bounds, raised by the HUD height.
    		if(Player.getState()==4&&scored )
    		{
    			scoreSprite.drawLooping(g, Game.player.getX()+Game.player.bounds[0]+Game.player.bounds[2], Game.player.getY()+Game.player.bounds[1]+Game.player.bounds[3]-Config.hudImage.getHeight(), 0,true);
    			return;
    		}
    	}
    	else
    	{
    		// Reached only after a hit, once hitSprite has finished.
    		if(Player.getState()!=4&&Game.getInstance().enemyActive&&hitSprite.isFinished())
    		{
    			hitSprite.drawLooping(g, x+hitWidth, y, 0,false);
    			return;
    		}
    		if(Player.getState()==4&&hitSprite.isFinished())
    			hitSprite.drawLooping(g, x, y, 0,false);
    	}
   }
	
   public final int getHeight()
    {
        return sprite.getFrameHeight();
    }
    
    public final int getWidth()
    {
        return sprite.getFrameWidth();
    }
  
	public final void onEvent(final Entity entity)
    {
        if(!hit)
    {
        entity.setX(entity.getX()-2);
    	
    	for(int j=0;j<LevelManager.getInstance().getItems().size();j++)
    	{
    		if(((Entity)LevelManager.getInstance().getItems().elementAt(j)).getSprite() instanceof RunningEnemy)
    	{
    			final Entity e = ((Entity)LevelManager.getInstance().getItems().elementAt(j));
    			
    	// Only the right half of the pickup frame is tested. The enemy's sprite rectangle has its
    	// x shifted into screen space by the view offset.
    	if(Game.getInstance().enemyActive)
        if(DataUtil.rectsOverlap(entity.getX()+sprite.getFrameX()+(sprite.getFrameWidth()>>1),entity.getY()+sprite.getFrameY()+entity.getOffsetY(), sprite.getFrameWidth()>>1, sprite.getFrameHeight(),e.getX()- LevelManager.getInstance().getViewOffset(), e.getY(),e.getSprite().getWidth(),e.getSprite().getHeight()    ))
        {
        	super.pending=false;
			hit = true;
			hitWidth = e.getSprite().getWidth();
        }
   }}
    	// With no active enemy, a player in state 4 collects the pickup by touching its hit
    	// rectangle. Otherwise a player in state 3, or in state 1 while exiting, collects it by
    	// touching the player bounds.
    	if(!Game.getInstance().enemyActive && Player.getState() == 4)
    	{
    		if(DataUtil.rectsOverlap(entity.getX()+sprite.getFrameX()+(sprite.getFrameWidth()>>1),entity.getY()+sprite.getFrameY()+entity.getOffsetY(), sprite.getFrameWidth()>>1, sprite.getFrameHeight(),Game.player.getX(), Game.player.getHitY(),Game.player.getHitWidth(),Game.player.getHitHeight() ))
    		{
    			Game.score+=200;
    			scored=true;
    			active=false;
    			hit = true;
    		}
    	}
    	else if((Game.player.exiting&&Player.getState()==1)||Player.getState() == 3 )
		{
			if(DataUtil.rectsOverlap(	entity.getX()+sprite.getFrameX()+(sprite.getFrameWidth()>>1),entity.getY()+sprite.getFrameY()+entity.getOffsetY(), sprite.getFrameWidth()>>1,sprite.getFrameHeight(),Game.player.getX()+Game.player.bounds[0], Game.player.getY()+Game.player.bounds[1],Game.player.bounds[2],Game.player.bounds[3]))
				{
				Game.score+=200;
				scored=true;
				active=false;
				hit = true;}
    	}
    // These lines run after the tests, so the saved screen position is where the hit happened.
    // Later calls skip this whole block.
    screenX = entity.getX()-LevelManager.getInstance().getViewOffset();
    screenY = entity.getY();
    }
   }

	/**
	 * Makes the pickup reusable: clears its flags, makes it active again and rewinds the idle and
	 * one-shot animations.
	 */
	public final void update()
	{
		scored=false;
		sprite.reset();
		hit = false;
		active = true;
    	hitSprite.reset();	
	}

	/**
	 * Tests against the player bounds, not the given rectangle. The top is the entity's y minus
	 * its sprite height.
	 */
	public final Entity checkHit(int x, int y, int length, int height,final Entity entity) 
	{
		final int left = entity.getX()+entity.getOffsetX();
		final int top =entity.getY()-entity.getSprite().getHeight();
	    if(DataUtil.rectsOverlap(left,top,sprite.getFrameWidth() ,sprite.getFrameHeight(),Game.player.getX()+Game.player.bounds[0],Game.player.getY()+Game.player.bounds[1],Game.player.bounds[2],Game.player.bounds[3]))
				return entity;
	       return null;
	}

}
