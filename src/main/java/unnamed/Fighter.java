package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Logic for creating a  basic fighter
 * 
 *
 */
public abstract class Fighter 
{
	/**
	 * The subclass's init() assigns these. x is the left edge when facing right (1) and the right
	 * edge when facing left (0).
	 */
	protected Animation rightRunSprite,leftRunSprite,rightIdleSprite,leftIdleSprite,rightHitSprite,leftHitSprite,rightDeadSprite,leftDeadSprite,
    					leftAttackSprites[] ,
    					rightAttackSprites[];
    protected Animation leftEffects[] = new Animation[2],rightEffects[] = new Animation[2];
    private Animation effect;
    protected Animation rightBarSprite = new Animation(Config.fighterMap,2),leftBarSprite = new Animation(Config.fighterMap,15);
	private int drawX;
 	protected int x;
 	protected int z;
 	/**
 	 * lastIndicator starts at -1 so any other first indicator is applied.
 	 */
 	private int gauge=0,maxGauge=0,lastIndicator=-1,effectX,effectY;
 	public static int barWidth =50,barHeight = 5;
 	private boolean hasEffect;
 	protected int reach;
	protected int[] hitBuffer = new int[4];
 	/* States : 0 = idle, 1 = running, 2 = attacking, 3 = dead */
	protected int state=0;
	/* Facing : 0 = left, 1 = right */
	protected int facing =1;
	
	/**
	 * Static, so each new Fighter overwrites it for all fighters.
	 */
	public static int screenWidth;
	private static int pushDistance;
	protected int frameIndex,moveDistance;
	
	private static Random random = new Random();
	protected SpriteData sheet;
	/**
	 * All drawing and hit boxes are placed relative to this mid-screen line.
	 */
	private int baseY=Config.screenHeight>>1;
	private int effectFrame;
    
	/**
	  * The constructor
	  * @param sheet the sprite data holding the character's animations
	  * @param screenWidth the maximum screen width
	  * @param z the fighter's depth value
	  * @param gauge the starting and maximum health
	  */ 
	public Fighter(SpriteData sheet,int screenWidth,int z,int gauge) 
	{
		this.z = z;
		Fighter.screenWidth = screenWidth;
		this.gauge=gauge;
		this.maxGauge = gauge;
		this.sheet =sheet;
		// Called from this constructor, before any subclass field initializers have run; values
		// init() stores in such fields are overwritten afterwards. init() must set both dead
		// sprites, which the next line reads.
		init();
		
		// Dead frame count times 5 plus the width of the left dead sprite's frame 0. With 6 frames
		// and width 40 that gives 70.
		reach = (rightDeadSprite.getFrameCount()*5)+sheet.getFrameWidth(leftDeadSprite.getFrameId());
		
        // Created after init(), so init() cannot use these effects.
        leftEffects[0] = new Animation(Config.fighterMap,13);
        leftEffects[1] = new Animation(Config.fighterMap,14);
        rightEffects[0] = new Animation(Config.fighterMap,0);
        rightEffects[1] = new Animation(Config.fighterMap,1);
	}
	public abstract void init();

	/**
	 * The tracks of a fighter's sprite data (sheet): run, attack, idle and dead each way, and the hit
	 * effects of Config.effectResources.
	 */
	protected final void loadSprites() {
		this.leftAttackSprites = new Animation[2];
		this.rightAttackSprites = new Animation[2];
		this.rightRunSprite = new Animation(this.sheet, 0);
		this.leftRunSprite = new Animation(this.sheet, 20);
		this.leftAttackSprites[0] = new Animation(this.sheet, 16);
		this.leftAttackSprites[1] = new Animation(this.sheet, 17);
		this.rightAttackSprites[0] = new Animation(this.sheet, 21);
		this.rightAttackSprites[1] = new Animation(this.sheet, 22);
		this.leftIdleSprite = new Animation(this.sheet, 25);
		this.rightIdleSprite = new Animation(this.sheet, 24);
		this.rightDeadSprite = new Animation(this.sheet, 18);
		this.leftDeadSprite = new Animation(this.sheet, 23);
		this.rightHitSprite = new Animation(Config.effectResources, 3);
		this.leftHitSprite = new Animation(Config.effectResources, 8);
	}
	
	public final boolean isActing() 
	{
		return state ==2||state == 3;
	}
	
	public final int getLastHitId()
	{
	    return lastIndicator;
	}

	/**
	 * Animation.draw advances one frame per call, so this must run once per game frame.
	 * Gladiator attacks show their effect after attack frame 1 (first attack) or 2. Its death
	 * shows the bar sprite after dead frame 3.
	 */
	public final void draw(Graphics g)
	{
		 
		 switch(state)
		 {
		 case 0:
			 if(facing==0)
				    leftIdleSprite.draw(g, x,baseY, 0,true);
			 else
				    rightIdleSprite.draw(g, x,baseY, 0,true);
			 break;
			 
		 case 1:
			 if(facing==0)
				    leftRunSprite.draw(g, x,baseY, 0,true);
			 else
				    rightRunSprite.draw(g, x,baseY, 0,true);
	         break;
	         
		case 2:
			if(facing==0)
				leftAttackSprites[frameIndex].draw(g,x, baseY, 0,false);
			else
				rightAttackSprites[frameIndex].draw(g, x, baseY, 0,false);
			
			if(this instanceof Gladiator)
			 {
				if(frameIndex ==0)
				effectFrame = 1;
				else
				effectFrame = 2;
				if(facing==0)
				{
					if(!leftEffects[frameIndex].isFinished()&&leftAttackSprites[frameIndex].getFrame()>effectFrame)
						leftEffects[frameIndex].draw(g, x, baseY, 0,false);
				}
				else if(!rightEffects[frameIndex].isFinished()&&rightAttackSprites[frameIndex].getFrame()>effectFrame)
					rightEffects[frameIndex].draw(g, x, baseY, 0,false);
			 }
			break;
			
		case 3:
			if(facing==0)
	            leftDeadSprite.draw(g,x,baseY, 0,false);
	         else
	            rightDeadSprite.draw(g,x,baseY, 0,false);
	         
			if(this instanceof Gladiator)
			 {
			if(facing==0)
			 {
					if(!leftBarSprite.isFinished()&&leftDeadSprite.getFrame()>3)
					leftBarSprite.drawLooping(g,x,baseY, 0,false);
			 }else
			 {
					if(!rightBarSprite.isFinished()&&rightDeadSprite.getFrame()>3)
					rightBarSprite.drawLooping(g,x,baseY, 0,false);
			}
			 }
	         break;
		
		}
		 
		 if(hasEffect)
		 {
			 // The hit effect is neither drawn nor advanced in game states 2 and 3.
			 if(Game.getState()!= Game.STATE_LOST && Game.getState() != Game.STATE_WON)
			 effect.drawLooping(g, effectX, effectY, 0,false);
			 if(effect.isFinished())
				 hasEffect=false;
		 }
		 
		   // health bar above the current frame
		   if(facing==0)
				drawX = x-currentSprite().getFrameWidth();
			else
				drawX = x;
		   g.setColor(0x995D2E);
		   g.drawRect(drawX-1, baseY-Math.abs(currentSprite().getFrameY())-barHeight-1, barWidth+1, barHeight+1);
		   g.setColor(0x5D3C20);
		   g.fillRect(drawX, baseY-Math.abs(currentSprite().getFrameY())-barHeight,barWidth, barHeight);
		   g.setColor(0x00FF00);
		   // Filled width is barWidth*gauge/maxGauge. Gauge 30 of 60 gives 25 px. maxGauge must be
		   // nonzero.
		   g.fillRect(drawX, baseY-Math.abs(currentSprite().getFrameY())-barHeight, (barWidth * gauge)/maxGauge, barHeight);
	}
	
	public final void setState(int state) {
		this.state = state;
	}

	/**
	 * Each term is the fighter's right edge: x + width when facing right, x itself when facing
	 * left. The result is positive when h's right edge lies right of s's.
	 */
	public static int distance(Fighter h,Fighter s) {
	return (h.x +(h.facing==1?h.currentSprite().getFrameWidth():0)) - (s.x+(s.facing==1?s.currentSprite().getFrameWidth():0));
	}
	
	
	/**
	 * Returns the x-position of this object
	 * 
	 * @return the x-coordinate of the sprite current position
	 */
	public final int getX()
	{
	    return x;
	}
	
	
	public final int getFacing() {
		return facing;
	}
	
	/**
	 * Shifts x by the frame width so the sprite stays in place while x switches between left and
	 * right edge.
	 */
	public final void setFacing(int facing) {
		if(this.facing != facing)
		{
			if(facing== 0)
				x+=currentSprite().getFrameWidth();
			else
				x-=currentSprite().getFrameWidth();
		}
			
		this.facing = facing;
		
	}
	
	public final int getState() {
		return state;
	}
	
	public final void startEffect(int x, int y,int width,int height)
	{
		this.effectX = x+(width>>1);
		this.effectY=y+(height>>1);
		hasEffect = true;
		
		if(facing==0)
		     this.effect = leftHitSprite;
		else
			this.effect = rightHitSprite;
		effect.reset();
	}

	/**
	 * Reduces the health once per attack indicator and pushes the fighter
	 * back, keeping it inside the screen
	 * 
	 * @param damage the health to take away
	 * @param indicator identifies the attack, the same value is applied only once
	 * @param pushLeft true to push to the left, false to push to the right
	 */
	public final boolean applyDamage(int damage,int indicator,boolean pushLeft) 
	{
		// An indicator equal to the last one is ignored and returns false, so one attack damages
		// only once.
		if(indicator!=lastIndicator)
		{
			 gauge-=damage; 
			 lastIndicator=indicator;
			 pushDistance = 10;
			 if(pushLeft)
			 x-=pushDistance;
			 else
			x+=pushDistance;
			 
			// Keeps the sprite on screen using the edge rule for x. With screenWidth 240 and frame
			// width 40, a right-facing fighter pushed to 210 is set back to 200.
			if(pushLeft){
				if((x < 0 && facing == 1) || ( facing == 0 && x < currentSprite().getFrameWidth() ))
					 { x = 0; if(facing == 0) x = currentSprite().getFrameWidth();}
			}
			else
			{
				 if((x > Fighter.screenWidth && facing == 0) || ( facing == 1 && x >Fighter.screenWidth - currentSprite().getFrameWidth()) )
					 { x = Fighter.screenWidth; if(facing == 1) x = Fighter.screenWidth - currentSprite().getFrameWidth();}
			}
			
			return applyEffect(damage);
		}
		else
		return false;
	}
	public abstract boolean applyEffect(final int damage);
	
	/**
	 * For base < limit the result runs from base to limit-1, so randomRange(5,10) gives 5 to 9.
	 * It returns 0, not base, when they are equal. The outer abs covers
	 * Math.abs(Integer.MIN_VALUE) staying negative.
	 */
	public static int randomRange(int base, int limit) {
		if(base==limit)
			return 0;
		return base +(Math.abs(Math.abs(random.nextInt())%(limit-base)));
	}
	
	/**
	 * Returns the shared hitBuffer, which the next getHitBox or getAttackBox call overwrites. On
	 * any exception it prints the stack trace and returns null.
	 */
	public final int[] getHitBox()
	{
		try 
		{
        	if(state==2)
        		sheet.readBox(currentSprite().getFrameId(),hitBuffer,0);
        	else if(state==3)
    			 sheet.readBox(currentSprite().getFrameId(),hitBuffer,0);	  
	        else    
	        	 sheet.readBox(currentSprite().getFrameId(),hitBuffer,0);
	        
			 // Mirrors the box for a left-facing fighter. A box at 5 with width 10 becomes -15,
			 // spanning -15 to -5 from the right edge.
			 if(facing == 0)
	    			hitBuffer[0] =- hitBuffer[0] - hitBuffer[2];
			 
			 hitBuffer[0]+=x;
			 hitBuffer[1]+=baseY;
    		
    		return hitBuffer;
		}
		 catch (Exception e) {
     		e.printStackTrace();
     		return null;
      }
	}
	
	/**
	 * Null outside the attack and dead states. Writes into the same hitBuffer as getHitBox.
	 */
	public final int[]getAttackBox() {
	
		if(state==2)
		sheet.readBox(currentSprite().getFrameId(),hitBuffer,2);
		else if(state==3)
		sheet.readBox(currentSprite().getFrameId(),hitBuffer,2);
		else
		return null;
		
		if(facing == 0)
			hitBuffer[0] =- hitBuffer[0] - hitBuffer[2];
		 
		 hitBuffer[0]+=x;
		 hitBuffer[1]+=baseY;
		 
        return hitBuffer;
	}
	
	
	public final int getFrameWidth()
	{
		return currentSprite().getFrameWidth();
	}
	
	
	/**
	 * Gets the animation for the current state and facing.
	 * 
	 * @return Animation
	 */
	
	public final Animation currentSprite()
	{
		// In the attack state, frameIndex picks the sprite. Any state outside 0 to 3 returns null,
		// and draw() would then fail on the health bar.
		switch(state)
		{
		case 0: 
			if (facing == 0)
				return leftIdleSprite;
			else
				return rightIdleSprite;
		
		case 1: 
			if (facing == 0)
				return leftRunSprite;
			else
				return rightRunSprite;
			
		case 2: 
			if (facing == 0)
				return leftAttackSprites[frameIndex];
			else
				return rightAttackSprites[frameIndex];
			
		case 3: 
			if (facing == 0)
				return leftDeadSprite;
			else
				return rightDeadSprite;
	
		default:
			return null;
		}
	}
}
