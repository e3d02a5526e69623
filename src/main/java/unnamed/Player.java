/*
 * Drives the single player character as a numbered state machine. onKey and onPointer take input,
 * update runs each tick of game logic and paint draws, and all three branch on the static state.
 * setState records prevState and, on entry to a new state, resets timers, speed and animations.
 * Position comes from the Mover in states 1, 2 and 5, and in state 8 while hitPending; otherwise
 * it comes from targX/targY, so the same targY writes behave differently per state. Some steps
 * need both calls: paint sets landed and swapOnExit, which update and release then consume.
 * initAnims must run before reset, paint or update, since they all use the animations.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Player implements GameState, Measurable {
    /**
     * Fall depth for state 8. setState(8) sets it to screenHeight + jumpHeight when the player is
     * above the screen bottom, otherwise half a screen below the player; update ends the game once
     * the player falls past it.
     */
    private static int stopY = 0;
    private boolean sparksActive = false;
    /**
     * Set in the charging branch of state 8 when frame 58's box overlaps a hazard. From then on
     * the player sinks one step per update and paint shows airAppEnd.
     */
    private static boolean holdingButton = false;
    public static boolean requestHitAfterTransition = false;
    public static Cursor cursor;
    /**
     * True while a hit taken in a moving state leaves the mover in charge of the position inside
     * state 8; getPosX/getPosY read the mover while it holds.
     */
    private static boolean hitPending = false;
    private static int prevState = -1;
    /**
     * Sum of Game.getDelta values during state 4, compared against limit.
     */
    private static int timer = 0;
    private LinearPath sparkPath = new LinearPath();
    /**
     * Frame ids looked up by hangAnim index + 1 in state 6, so that box 2 of the following hang
     * frame can be read into bufO.
     */
    private int[] hangFrames = {61, 62, 63, 64, 65};
    /**
     * Rectangle the spark path runs through while grabAnim plays with the portal open; paint
     * rebuilds it in state 6.
     */
    private int sparkLeft, sparkTop, sparkRight, sparkBottom;
    private boolean nearHazard = false;
    private boolean nearGoal = false;
    private boolean blinking = false;
    private boolean landed = false;
    public static int currentFrame = -1;
    public boolean exiting = false;
    public boolean canDoubleJump = false;
    public boolean pendingMove = false;
    public boolean falling = false;
    public boolean charging = false;
    public boolean armed = false;
    private static boolean initialized = false;
    private static boolean finishing = false;
    /**
     * Set by paint in state 3 and cleared by paint in any other state or by release. When set,
     * release gives the mover one extra update and advances the animation one frame.
     */
    private static boolean swapOnExit = false;
    public static boolean showHint = false;
	private static boolean portalOpen = false;
	public static boolean keyHeld;
	
	private boolean useRope = false;
	private boolean onLadder = false;
	private boolean onPlatform = false;
	
    /**
     * Box buffers filled by map.readBox(frame, buffer, n) with box n of a frame: bufP gets box 0,
     * bufB box 1, bufO and hitbox box 2, bufA box 3 and sparkBox box 4.
     */
    public static int[] hitbox = new int[4];
    public int[] bufA   = new int[4];
    public int[] bufB   = new int[4];
    private int[] sparkBox = new int[4];
    public int[] bufO   = new int[4];
    public int[] bufP   = new int[4];
    public SpriteData map      = SpriteData.create("/player.spr");

    private Animation idleAnim, runDust, throwAnim, walkAnim, runAnim,
                      fallAnim, sitAnim, hangAnim, ropeAnim, grabAnim, airAppEnd, dropEffect, kickAnim,
                      dustAnim, slideAnim, slideUpAnim, airAnim, swing0, swing1
                       ,swing2, swing3, swing4, swing5, holdAnim, airHoldEnd;

    private Animation slideTail;
    private Animation slideEffect;

	/**
	 * Which of the six swing animations paint shows in state 10, set from selectorPos by
	 * updateSwingIndex; 0 picks swing4 and 5 picks swing0.
	 */
	private static int swingIndex = 0;
	
	public static boolean hitStarted;
	
	private int boundW, boundH, hitX, hitY;

	/**
	 * Frame index of the shown swing animation. Each state 10 paint copies it from that animation,
	 * and advanceSwing steps it within 0 to 5.
	 */
	private int swingHold = 0;

	/**
	 * Current state number, shared by all code here. Change it only through setState so that
	 * prevState and the entry resets stay consistent.
	 */
	private static int state = 0;
	/**
	 * Counts updates for two uses. In state 10 it rises every update and its parity blinks the
	 * rotate icon. While blinking, it drives the every-other-paint skip and ends the blink when it
	 * reaches 8.
	 */
	private static int frameTick = 0;
	/**
	 * Swing selector for state 10, moving from 0 toward 60 or from negative values toward -60;
	 * reaching either end starts state 8 with charging set.
	 */
	private static int selectorPos = 0;
	/**
	 * Jump used by swingForward in the lowest band, -41 to -60; for example -45 becomes -65, past
	 * the -60 end.
	 */
	private static int selectorStep = 20;

    public int groundY = Config.groundLevel;
	/**
	 * Timer length for state 4. It is restored to Config.chargeLimit when state 4 ends through
	 * release, through startGrab or by the timer running out.
	 */
	public static int limit = Config.chargeLimit;

	/**
	 * Position used in every state where the mover is not in charge; see getPosX.
	 */
	private int targX, targY;

	private static Player instance;

    public Mover mover = new Mover();

	// horizontal slide of the on-screen buttons
	private static int scrollA;
	private static int scrollB;

	public static boolean isPortalOpen(){ return portalOpen;}

    /**
     * Static wrapper over the singleton. Opening also turns on sparks and derives the spark
     * rectangle from box 4 of grabAnim's current frame, so initAnims must have run first. Closing
     * only clears the flag.
     */
    public static void setPortalOpen(boolean value) {
        portalOpen = value ;
	    if(value){
		getInstance().sparksActive = true;      
	    getInstance().map.readBox(getInstance().grabAnim.getFrameId(), getInstance().sparkBox, 4);
		
        getInstance().sparkLeft   = getInstance().getPosX() - Config.stepWide;
        getInstance().sparkRight  = getInstance().getPosX() + getInstance().sparkBox[0];
        getInstance().sparkBottom = getInstance().getPosY() + getInstance().sparkBox[1];
        getInstance().sparkTop    = getInstance().getPosY() + getInstance().sparkBox[1] - (Config.step << 1);
		
		}
	}

	public static void setSelectorPos(int pos) {
		selectorPos = pos;
	}

    private Player(){
       
    }

	/**
	 * Creates the player on first call. The constructor does nothing, so the animations only exist
	 * after initAnims.
	 */
	public static Player getInstance() {
		if (instance == null) {
			instance = new Player();
		}
		return instance;
	}

	/**
	 * Builds each animation once, from the player sprite sheet or, for the effects, from
	 * Config.effectMap. reset clears initialized, so the next call creates new animation objects
	 * and their old progress is lost.
	 */
	public void initAnims() {
		if (!initialized) {

			idleAnim    = new Animation(map, 0);
			grabAnim    = new Animation(map, 15);

			swing4 = new Animation(map, 4);
			swing5 = new Animation(map, 5);
			swing3 = new Animation(map, 6);
			swing2 = new Animation(map, 7);
			swing1 = new Animation(map, 8);
			swing0 = new Animation(map, 9);

			airAnim     = new Animation(map, 26);
			airAppEnd   = new Animation(map, 27);
			kickAnim    = new Animation(Config.effectMap, 7);
			slideAnim    = new Animation(map, 16);
			slideUpAnim  = new Animation(map, 17);
			walkAnim    = new Animation(map, 2);
			airHoldEnd  = new Animation(map, 10);
			holdAnim    = new Animation(map, 11);
			sitAnim     = new Animation(map, 14);
			runAnim     = new Animation(map, 3);
			fallAnim    = new Animation(map, 1);
			throwAnim   = new Animation(map, 12);
			hangAnim    = new Animation(map, 13);
			ropeAnim    = new Animation(map, 19);

			dropEffect = new Animation(Config.effectMap, 4);

			dustAnim = new Animation(Config.effectMap, 5);

			runDust = new Animation(Config.effectMap, 6);
			slideEffect = new Animation(Config.effectMap, 1);
			slideTail = new Animation(Config.effectMap, 0);
			initialized = true;
		}
	}
	
	public void clearMap() {
		map.clear();
	}

    /**
     * Returns the player to a fresh idle state for a new run: clears flags, timers and the
     * selector, rewinds animations, makes the camera follow this player and ends in setState(0).
     * The animations must already exist, because they are reset here rather than rebuilt.
     */
    public void reset() {
		hitPending       = false;
		scrollA          = 0;
		scrollB          = 0;
		sparksActive     = false;
		cursor           = null;
		landed           = false;
		hitStarted       = false;
		useRope          = false;
		timer            = 0;
		holdingButton    = false;
		currentFrame     = -1;
		Player.prevState = -1;
		nearHazard       = false;
		nearGoal         = false;
		swingIndex       = 0;
		stopY            = 0;
		frameTick        = 0;
		selectorStep     = 20;
		armed            = false;
		selectorPos      = 0;
		swing4.reset();
        swing5.reset();
		slideAnim.reset();
        slideUpAnim.reset();

		// Level index -1 also puts the camera into mode 0 with no scroll.
		if(Game.levelIndex == -1){
			Config.camera.setMode(0);
			Config.camera.scroll = 0;
		}
		kickAnim.reset();
		swing3.reset();
        swing2.reset();
        swing1.reset();
        swing0.reset();
		holdAnim.reset();
        airAppEnd.reset();
        grabAnim.reset();
        airAnim.reset();
		falling = false;
		Config.camera.follow(this);
		blinking = false;
		showHint = false;
		keyHeld = false;
		pendingMove = false;
		// Passing false touches no animation, so this call does not depend on grabAnim.
		setPortalOpen(false);
		finishing = false;
		useRope = false;
		onLadder = false;
		exiting = false;
		// Clearing this makes the next initAnims call create fresh animation objects.
		initialized = false;
        charging = false;
        targX = Config.startX;
        targY = Config.floorY;
		idleAnim.reset();
		limit = Config.chargeLimit;
		walkAnim.reset();
		sitAnim.reset();
		runAnim.reset();
		fallAnim.reset();
		requestHitAfterTransition = false;
        swingHold = 0;
		throwAnim.reset();
		hangAnim.reset();
		ropeAnim.reset();
		slideEffect.reset();
		slideTail.reset();
        // setState(0) runs last so its entry step rewinds the idle animation and sets the speed;
        // the hit box is then taken from the idle frame.
        setState(0);
        updateHitBox();
    }
	
	
    /**
     * Maps a key to an action by state. Up grabs in state 6, or releases from state 0, 3, 4 or an
     * armed state 10. Fire starts state 9 from state 0. Down starts the state 4 timer. Left and
     * right move the swing selector, which only acts in state 10.
     */
    public void onKey(int key) {
        // The state 6 grab is checked first and returns, so up in state 6 never also releases.
        if (GameUtils.isUpKey(key)) {
			if(nearGoal){
				nearGoal = false;
		    }
			if (Player.state == 6){
				Game.setSpeed(Config.step);
				startGrab();
				return;
			}

			// Java precedence groups this as (state 10 and armed) or state 0, 3 or 4, so an
			// unarmed state 10 ignores up.
			if (Player.state == 10 && armed || Player.state == 0 || Player.state == 3 || Player.state == 4) {
                if (Player.state == 10) frameTick = 0;
                release();
                return;
            }
        } 
		else if (GameUtils.isFireKey(key)) {
            if (Player.state == 0) {
				setState(9);
				return;
			}
        }
		else if (GameUtils.isDownKey(key)) {
			if(nearHazard){
				nearHazard = false;
		    }
            // Groups as (state 0 or 3) or (state 4 with at most stepTall left). For example, limit
            // 1000 and stepTall 200 allow a restart from timer 800 on, the window in which frame
            // 10 is shown.
            if (Player.state != 10 && (Player.state == 0 || Player.state == 3) || Player.state == 4 && limit - timer <= Config.stepTall) {
                startCharge();
                return;
            }
        }
		else if (GameUtils.isLeftKey(key)) {
            swingForward();
        } 
		else if (GameUtils.isRightKey(key)) {
            swingBack();
		}
    }
	
	
	/**
	 * Touch version of onKey. The first of the three rectangles that contains the point decides
	 * the action, and a touch outside all of them does nothing.
	 */
	public void onPointer(int x, int y) {

		// Lower-left area, two left-button widths wide, starting half an up-button height above
		// buttonY. It acts as down, and in state 10 as swingForward.
		if (
			GameUtils.pointInRect(0, Config.buttonY - (Config.upButton.getImage().getHeight() >> 1), 
					Config.leftButton.getImage().getWidth() << 1, 
					Config.upButton.getImage().getHeight() << 1, 
					x, y)
		) {
			if (nearHazard) {
				nearHazard = false;
			}
			if (Player.state != 10 && 
				(Player.state == 0 || Player.state == 3 || 
				 (Player.state == 4 && limit - timer <= Config.stepTall))) {
				startCharge();
				return;
			}
			if (Player.state == 10) {
				swingForward();
				return;
			}
		} 
		else if (
			GameUtils.pointInRect(0, (Config.screenHeight >> 2) - (Config.upButton.getImage().getHeight() >> 1), 
					Config.rotateRightButton.getImage().getWidth() << 1, 
					Config.rotateRightButton.getImage().getHeight() << 1, 
					x, y)
		) {
			// Upper-left area at a quarter of the screen height; it acts as the up key.
			if (nearGoal) {
				nearGoal = false;
			}
			if (Player.state == 6) {
				Game.setSpeed(Config.step);
				startGrab();
				return;
			}
			if (Player.state == 10 && armed || Player.state == 0 || Player.state == 3 || Player.state == 4) {
				if (Player.state == 10) frameTick = 0;
				release();
				return;
			}
		} 
		else if (
			GameUtils.pointInRect(
				Config.rightButtonX - (Config.rightButton.getImage().getWidth() >> 1), 
				Config.buttonY - (Config.rightButton.getImage().getHeight() >> 1), 
				Config.rightButton.getImage().getWidth() << 1, 
				(Config.rightButton.getImage().getHeight() << 1) - (Config.rightButton.getImage().getHeight() >> 2), 
				x, y
			)
		) {
			// Right-button area, two button heights tall less a quarter. It acts as fire in state
			// 0 and as swingBack in state 10.
			if (Player.state != 10) {
				if (Player.state == 0) {
					setState(9);
					return;
				}
			} else {
				swingBack();
			}
		}
	}

	
	/**
	 * In states 1, 2 and 5, and in state 8 while hitPending, the mover owns the position;
	 * everywhere else targX/targY do. setTargetX and setTargetY therefore have no visible effect
	 * in those states.
	 */
	public int getPosX() {
		if(Player.state == 2 || Player.state == 1 || Player.state == 5 || (Player.state == 8 && hitPending))
			return mover.getX();
		else
			return targX;
	}
	public void setTargetX(int x) {
		this.targX = x;
	}

	public int getPosY() {
		if(Player.state == 2 || Player.state == 1 || Player.state == 5 || (Player.state == 8 && hitPending))
			return mover.getY();
		 else
		   return targY;
		}
	public void setTargetY(int y) { this.targY = y; }
	

	public int width()       { return boundW; }
	public int boundWidth()  { return boundW; }
	public int boundHeight() { return boundH; }
	public int hitX()        { return hitX; }
	public int hitY()        { return hitY; }
	public int hitHeight()   { return boundH; }
	
	/**
	 * Size comes from the animation's current frame, and the origin is that frame's offset added
	 * to the current position, so call this after the position has changed.
	 */
	private void setHitBox(Animation anim) {
		boundW = anim.getFrameWidth();
		boundH = anim.getFrameHeight();
		hitX   = getPosX() + anim.getFrameX();
		hitY   = getPosY() + anim.getFrameY();
	}
	
	
	/**
	 * Same as setHitBox, but from a fixed frame id of the sprite sheet.
	 */
	private void setHitBoxFrame(int frame) {
		boundW = map.getFrameWidth(frame);
		boundH = map.getFrameHeight(frame);
		hitX   = getPosX() + map.getFrameX(frame);
		hitY   = getPosY() + map.getFrameY(frame);
	}

	
	/**
	 * Picks, for each state, the frame whose box becomes the hit box. States 7 and 10 have no case
	 * and keep the previous box.
	 */
	private void updateHitBox() {
		switch (Player.state) {
			case 0: setHitBox(idleAnim); break;
			case 1: 
				if (showHint) {
					setHitBoxFrame(13);
					return;
				}
				if (!mover.isDescending()) {
					setHitBox(walkAnim);
				} 

				else if(mover.isDescending()) {
					setHitBox(runAnim);
				} 

				break;
			case 2: setHitBox(throwAnim);  break;
			case 3:
				// After state 5, the frames for states 3 and 8 are 85 and 86 instead of 11 and 15,
				// matching what paint draws.
				if (Player.prevState == 5) {
					setHitBoxFrame(85);
				} else {
					setHitBoxFrame(11);
				}
				break;	
			case 4: setHitBoxFrame(fallAnim.getFrameId());  break;
			case 5: 
				if(finishing){
					setHitBox(ropeAnim);
				}
				else{
					setHitBox(sitAnim); 
				}
				break;
			case 6: 
				if(portalOpen){
					setHitBox(grabAnim); 
				}
				else{
					setHitBox(hangAnim); 
				}
				break;
			case 8: 
				if (Player.prevState == 5) {
					setHitBoxFrame(86);
				} else {
					setHitBoxFrame(15);
				}

			    break;	
			case 9: setHitBox(slideAnim);  break;
		}
	}


    public static int getState() {
        return state;
    }

/**
 * Stores the old state in prevState before switching, then runs the entry steps for the new state.
 * Most entry blocks return; state 8 passes through two blocks, and state 6 with an approaching
 * item runs to the end.
 */
public static void setState(int newState) {
    prevState = state;
    state = newState;

    // Entry to state 8 starts track 2 unless music is already playing, and fixes stopY.
    if (newState == 8) {
        if (!MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().playTrack(2);
        }
        Game.setSpeed(Config.step);
        // For example, with screenHeight 320 and jumpHeight 40, entering at y 200 gives stopY 360,
        // and entering at y 400 gives 560.
        if(getInstance().getPosY() < Config.screenHeight)
            stopY = Config.screenHeight + Config.jumpHeight;
        else
            stopY = getInstance().getPosY() + (Config.screenHeight >> 1);
    }

    if (Player.state == 0) {
        timer = 0;
        currentFrame = -1;
        showHint = false;
        Game.setSpeed(Config.step);
        Game.player.idleAnim.reset();
        return;
    }

    if (Player.state == 1 || Player.state == 2) {
        currentFrame = -1;
        Game.setSpeed(Config.step);
        timer = 0;
        return;
    }

    // Entering state 6 clears hookUsed. Without an approaching item 18 it also drops the rope
    // variant, so the next grab takes the plain path of startGrab.
    if (Player.state == 6) {
        currentFrame = -1;
        hookUsed = false;
        
            LevelManager level = LevelManager.getInstance();
            getInstance();

            if (!level.hasApproachingItem(18)) {
                finishing = false;
                Game.player.useRope = false;
                return;
            }
            
    }

    // Fills bufB with box 1 of the landing frame right away, before the first state 3 update runs.
    if (Player.state == 3) {
        if(Player.prevState == 5){
            getInstance().map.readBox(85, getInstance().bufB, 1);
        }
        else {
            getInstance().map.readBox(11, getInstance().bufB, 1);
        }
        currentFrame = -1;
        System.currentTimeMillis();
        return;
    }

    // States 7 and 8 share this tail. Its stepWide speed replaces the step speed set above for
    // state 8.
    if (Player.state == 8 || Player.state == 7) {
        currentFrame = -1;
        if (Player.state == 8) {
            // Any prevState of 1 or 2 satisfies this.
            if (prevState == 1 && Game.player.pendingMove || prevState == 1 || prevState == 2)  {
				// keep the vertical position of the running jump
				if(Game.levelSet != 0) {
					Game.player.targY = Game.player.mover.getY();
				}
			}
        }
        Game.setSpeed(Config.stepWide);
        return;
    }

    // Entering state 10 restarts the selector at 0 (swing index 0) and rewinds every swing, hold
    // and kick animation, so the following state 8 sequence plays from its start.
    if (Player.state == 10) {
        scrollA = 0;
        Game.setSpeed(Config.step);
        currentFrame = -1;
        frameTick = 0;
        Game.player.swingHold = 0;
        selectorPos = 0;
        swingIndex = 0;
		Game.player.holdAnim.reset();
		Game.player.airHoldEnd.reset();

		Game.player.swing4.reset();
        Game.player.swing5.reset();
        Game.player.swing3.reset();
        Game.player.swing2.reset();
        Game.player.swing1.reset();
        Game.player.swing0.reset();
		Game.player.kickAnim.reset();
		Game.player.slideEffect.reset();
		Game.player.slideTail.reset();
		Game.player.airAnim.reset();
        Game.player.airAppEnd.reset();
        return;
    }
}

   /**
    * Draws a fixed frame relative to the camera. While blinking it is skipped on odd frameTick,
    * which makes the sprite flicker.
    */
   private void drawMapSprite(Graphics g, int frameId, int x, int y) {
        if (blinking && (frameTick % 2 != 0)) return;
		map.drawFrame(g,
				   frameId,
		           x - Config.camera.getX()  ,
				   y - Config.camera.getY(),  0);
   }

    /**
     * On skipped blink paints the animation still advances, so its timing matches the paints where
     * it is drawn.
     */
    private void drawAnim(Graphics g, Animation anim,
						  int x, int y, boolean mirror) {
	   if (blinking && (frameTick % 2 != 0)) {
		   anim.advance(mirror);
	   } else {
		  
		   anim.drawLooping(g, x - Config.camera.getX(), y - Config.camera.getY(), 0, mirror);
	   }
   }
   
    /**
     * Draws sparks, then the current state's sprite, then tutorial text and the on-screen buttons,
     * so the buttons end up on top. Besides drawing, it writes swapOnExit, landed, showHint,
     * swingHold and some box buffers, which update and release read.
     */
    public void paint(Graphics g) {
		
		if(Player.state == 3){
			swapOnExit = true;
		}
		else {
			swapOnExit = false;
		}
		// In state 8 the spark path becomes a vertical line stepWide left of the player, from two
		// steps above the box top down to the box top.
		if (sparksActive) {
			if(Player.state == 8){
				sparkPath.setPath(getPosX() - Config.stepWide,
                   getPosY() - boundH - (Config.step << 1),
                  getPosX() - Config.stepWide,
                  getPosY() - boundH);
			}
		  // Draws a spark every spark-image height along the path until the path reports finished.
		  // Only the camera's Y offset is subtracted here.
		  while (!sparkPath.isFinished()){
                g.drawImage(Config.sparkImage.getImage(), sparkPath.getX() - 5, sparkPath.getY() - 5 -  Config.camera.getY(), 0);
                sparkPath.advance(Config.sparkImage.getImage().getHeight());
		  }
	   }
        switch (Player.state) {
            case 0:
				 // While paused, the idle animation is drawn without the blink skip.
				 if(Game.getGame().isPaused()){ 
					idleAnim.drawLooping(g, getPosX(), getPosY() -  Config.camera.getY(), 0, true);
				 }
                 else{
					drawAnim(g, idleAnim, getPosX(), getPosY(), true);
				 }
				 break;

            case 1:
                // The hint frame 13 shows for a single paint, since drawing it clears showHint.
                if(showHint){
                    drawMapSprite(g, 13, getPosX(), getPosY());
                    showHint = false;
                    break;
                }
                if(!mover.isDescending()) {
                    if(!armed && !runDust.isFinished()){
                        drawAnim(g, runDust, getPosX(), Config.floorY, false);
                    }
                    drawAnim(g, walkAnim, getPosX(), getPosY(), false);
					break;
            	} 

                if (mover.isDescending()) {
                    drawAnim(g, runAnim, getPosX(), getPosY(), false);
                }
				break;

            case 2:
                 if(showHint){
                     showHint = false;
                 }
                 if(!armed && !runDust.isFinished()){
                    drawAnim(g, runDust, getPosX(), Config.floorY, false);
                }
                map.readBox(throwAnim.getFrameId(), bufA, 3);
                drawAnim(g, throwAnim, getPosX(), getPosY(), false);
				break;
            
            case 3:
				
				// Setting landed here lets the next state 3 update return to state 0, so the
				// landing frame is drawn at least once.
				if(Player.prevState == 5){
                    map.readBox(85, bufB, 1);
                    landed = true;
                    drawAnim(g, dustAnim, hitX, Config.floorY, false);
                    drawMapSprite(g, 85, getPosX(), Config.floorY);
                }
				else{
                    map.readBox(11, bufB, 1);
                    landed = true;
                    drawAnim(g, dustAnim, getPosX(), Config.floorY, false);
                    drawMapSprite(g, 11, getPosX(), Config.floorY);
				}
				break;
 
            case 4:
				// Same threshold as update: in the last stepTall of the timer, the fixed frame 10
				// replaces the animation.
				if(timer > limit - Config.stepTall){
					drawMapSprite(g, 10, getPosX(), getPosY());
				}
				else{
					drawAnim(g, fallAnim, getPosX(), getPosY(), false);
				}
				// The drop effect plays only once the fall animation has finished.
				if (!dropEffect.isFinished() && fallAnim.isFinished()) {
					drawAnim(g, dropEffect, getPosX(), getPosY(), false);
				}
                break;

            case 5:
				 if(finishing){
					map.readBox(ropeAnim.getFrameId(), bufA, 3);
					drawAnim(g, ropeAnim, getPosX(), getPosY(), false);
				 }
				else {
					drawAnim(g, sitAnim, getPosX(), getPosY(), false);
				}
				break;

            case 6:
			        // Recomputes the spark rectangle from box 4 of grabAnim's frame on every
			        // paint, but restarts the path only during grabAnim's first two frames.
			        if(portalOpen){
						drawAnim(g, grabAnim, getPosX(), getPosY(), false);
						map.readBox(grabAnim.getFrameId(), sparkBox, 4);
						sparkLeft   = getPosX() - Config.stepWide;
						sparkRight  = getPosX() + sparkBox[0] + sparkBox[2];
						sparkBottom = getPosY() + sparkBox[1] + sparkBox[3];
						sparkTop    = getPosY() + sparkBox[1] - (Config.step << 1);
						if (grabAnim.getIndex() < 2){
							sparkPath.setPath(sparkLeft, sparkTop, sparkRight, sparkBottom);
						}
						while (!sparkPath.isFinished()){
							g.drawImage(Config.sparkImage.getImage(), sparkPath.getX() - 5,
										sparkPath.getY() - 5 -  Config.camera.getY(), 0);
							sparkPath.advance(Config.sparkImage.getImage().getHeight());
						}
						
					} else 
						drawAnim(g, hangAnim, getPosX(), getPosY(), false);
                break;
				
            case 8:
				// Which state 8 sequence is drawn follows the same flags update tests: levelSet 0
				// without a hit, a collision hit, the charge from state 10, falling, or a plain
				// drop sprite.
				if(Game.levelSet == 0 && !hitStarted) {
					if(!holdAnim.isFinished()) {
						holdAnim.drawLooping(g,getPosX(), getPosY() - Config.camera.getY(), 0, false);
					}
					if(holdAnim.isFinished() && !kickAnim.isFinished()) {
						// For the first two kick frames the hold pose is drawn as well, so the
						// body stays visible while the kick starts.
						if (kickAnim.getIndex() < 2){
							holdAnim.drawLooping(g,getPosX(), getPosY() - Config.camera.getY(), 0, false);
						}
						kickAnim.drawLooping(g, getPosX() + (boundW >> 1), getPosY() - Config.camera.getY(), 0, false);
					}
				} else if(hitStarted) {
					if(!airAnim.isFinished()) {
						airAnim.drawLooping(g, getPosX(), getPosY() - Config.camera.getY(), 0, false);
					}
					if(airAnim.isFinished() && !kickAnim.isFinished()) {
						if (kickAnim.getIndex() < 2){
							airAnim.drawLooping(g, getPosX(), getPosY() - Config.camera.getY(), 0, false);
						}
						if(!hitPending) {
							kickAnim.drawLooping(g, getPosX() + (boundW >> 1), getPosY() - Config.camera.getY(), 0, false);
						}
					}
				} else if(charging) {
					// The sign of selectorPos when state 10 ended picks the hold-based sequence or
					// the airHoldEnd-based one.
					if(selectorPos >= 0) {
						if(!holdAnim.isFinished()) {
							holdAnim.drawLooping(g, getPosX(), getPosY() - Config.camera.getY(), 0, false);
						}else if(holdingButton && !airAppEnd.isFinished()){
							airAppEnd.drawLooping(g, getPosX(), getPosY() - Config.camera.getY(), 0, false);
						}else if(!holdingButton && holdAnim.isFinished() && !kickAnim.isFinished()) {
							if (kickAnim.getIndex() < 2){
								holdAnim.drawLooping(g, getPosX(), getPosY() - Config.camera.getY(), 0, false);
							}
							kickAnim.drawLooping(g, getPosX() + (holdAnim.getFrameWidth() >> 1), getPosY() - Config.camera.getY(), 0, false);
						}
					}else if(selectorPos < 0) {
						if(!airHoldEnd.isFinished()) {
							airHoldEnd.drawLooping(g, getPosX(), getPosY() - Config.camera.getY(), 0, false);
						}
						if(airHoldEnd.isFinished() && !kickAnim.isFinished()) {
							if (kickAnim.getIndex() < 2){
								airHoldEnd.drawLooping(g, getPosX(), getPosY() - Config.camera.getY(), 0, false);
							}
							kickAnim.drawLooping(g, getPosX(), getPosY() - Config.camera.getY(), 0, false);
						}
					}
				}
				else if(falling){
					if(!holdAnim.isFinished()) {
						holdAnim.drawLooping(g, getPosX(), getPosY() - Config.camera.getY(), 0, false);
					}
					if(holdAnim.isFinished() && !kickAnim.isFinished()) {
						if (kickAnim.getIndex() < 2){
							holdAnim.drawLooping(g, getPosX(), getPosY() - Config.camera.getY(), 0, false);
						}
						kickAnim.drawLooping(g, getPosX() + (holdAnim.getFrameWidth() >> 1), getPosY() - Config.camera.getY(), 0, false);
					}
				}
				else {
					if(Player.prevState == 5){
						drawMapSprite(g, 86, getPosX(), getPosY());
					}
					else{
						drawMapSprite(g, 15, getPosX(), getPosY());
					}
				}
			    break;
			case 9:
			    if(onLadder){
					drawAnim(g, slideUpAnim, getPosX(), getPosY(), false);
					if(slideUpAnim.getIndex() > 1 && !slideEffect.isFinished()) {
						drawAnim(g, slideEffect, getPosX(), getPosY(), false);
					}
			     } else if(onPlatform){
					drawAnim(g, slideAnim, getPosX(), getPosY(), false);
					if(slideAnim.getIndex() > 0 && !slideTail.isFinished()) {
						drawAnim(g, slideTail, getPosX(), getPosY(), false);
					}
				 } 
			    else {
					drawAnim(g, slideAnim, getPosX(), getPosY(), false);
					if(slideAnim.getIndex() > 0 && !slideTail.isFinished()) {
						drawAnim(g, slideTail, getPosX(), getPosY(), false);
					}
				 }
				 break;
			case 10:
				// Each case first copies the shown animation's frame index into swingHold, so that
				// advanceSwing steps on from the frame actually drawn.
				switch (swingIndex) {
					case 0: { swingHold = swing4.getIndex(); drawAnim(g, swing4, getPosX(), getPosY(), true); break; }
					case 1: { swingHold = swing5.getIndex(); drawAnim(g, swing5, getPosX(), getPosY(), true); break; }
					case 2: { swingHold = swing3.getIndex(); drawAnim(g, swing3, getPosX(), getPosY(), true); break; }
					case 3: { swingHold = swing2.getIndex(); drawAnim(g, swing2, getPosX(), getPosY(), true); break; }
					case 4: { swingHold = swing1.getIndex(); drawAnim(g, swing1, getPosX(), getPosY(), true); break; }
					case 5: { swingHold = swing0.getIndex(); drawAnim(g, swing0, getPosX(), getPosY(), true); break; }
					default: break;
				}
			    break;
		    }
			// Tutorial mode adds the step overlay and a strip two font lines above the bottom
			// edge. The strip shows string 9 when touch was used, otherwise string 10.
			if (Game.getMode() == Game.MODE_TUTORIAL) { 
				Game.drawTutorial(g, Game.getGame().tutorialStep, Config.rightButton.getImage());
				
				g.setColor(14923776);
				g.fillRect(0, Config.screenHeight - (Config.font.getHeight() << 1), Config.screenWidth, Config.font.getHeight());
				
				if(MainCanvas.touchPressed)
					Config.font.drawString(g, (String) MainCanvas.instance().getStrings().elementAt(9), ((Config.screenWidth - Config.font.stringWidth((String) MainCanvas.instance().getStrings().elementAt(9))) >> 1), Config.screenHeight - (Config.font.getHeight() << 1), 0);
				else 
					Config.font.drawString(g, (String) MainCanvas.instance().getStrings().elementAt(10), ((Config.screenWidth - Config.font.stringWidth((String) MainCanvas.instance().getStrings().elementAt(10))) >> 1), Config.screenHeight - (Config.font.getHeight() << 1), 0);
			}
			if(Game.getMode() != Game.MODE_ARENA && Game.getMode() != 6){
				if(MainCanvas.touchPressed){
					// While hideButtons is set, the buttons slide outward by half a step per paint
					// until scrollA reaches four steps; with step 8 that is 4 per paint, reaching
					// 32 after eight paints.
					if(Game.hideButtons && scrollA < (Config.step << 2)){
						scrollA += Config.step >> 1;
						scrollB += Config.step >> 1;
					}
					if(Player.state == 10){
						// In the last band of either direction, the matching rotate icon at half
						// the screen width blinks with frameTick parity.
						if(selectorPos >= 41 && selectorPos <= 60) {
							if(frameTick % 2 == 0) {
								g.drawImage(Config.rotateRightButton.getImage(), Config.screenWidth >> 1, Config.screenHeight >> 2, 0);
							}
						}
						else if(selectorPos <= -41 && selectorPos >= -60) {
							if(frameTick % 2 == 0) {
								g.drawImage(Config.rotateLeftButton.getImage(), Config.screenWidth >> 1, Config.screenHeight >> 2, 0);
							}
						}			
						g.drawImage(Config.rotateRightButton.getImage(), Config.rightButtonX, Config.buttonY, 0);
						if(Game.isRightHeld() && Game.getMode() == Game.MODE_TUTORIAL && Game.getGame().tutorialStep == 2){
							g.drawImage(Config.highlight.getImage(), Config.rightButtonX, Config.buttonY, 0);
						}
						g.drawImage(Config.rotateLeftButton.getImage(), Config.leftButtonX, Config.buttonY, 0);
						if(Game.isLeftHeld() && !Game.isRightHeld() && Game.getMode() == Game.MODE_TUTORIAL && Game.getGame().tutorialStep == 2){
							g.drawImage(Config.highlight.getImage(), Config.leftButtonX, Config.buttonY, 0);
						}
					} else {
						g.drawImage(Config.rightButton.getImage(), Config.rightButtonX + scrollA, Config.buttonY, 0);
						if(Game.getMode() == Game.MODE_TUTORIAL && Game.getGame().tutorialStep == 4){
							g.drawImage(Config.highlight.getImage(), Config.rightButtonX + scrollA, Config.buttonY, 0);
						}
						g.drawImage(Config.leftButton.getImage(), Config.leftButtonX - scrollA, Config.buttonY, 0);
						if(Game.getMode() == Game.MODE_TUTORIAL && Game.getGame().tutorialStep == 1){
							g.drawImage(Config.highlight.getImage(), Config.leftButtonX - scrollA, Config.buttonY, 0);
						}
					}
					if (Player.state != 10) {
						g.drawImage(Config.upButton.getImage(), Config.leftButtonX - scrollB, Config.screenHeight >> 2, 0);
						if (Game.getMode() == Game.MODE_TUTORIAL && (Game.getGame().tutorialStep == 0 || Game.getGame().tutorialStep == 3)) {
							g.drawImage(Config.highlight.getImage(), Config.leftButtonX, Config.screenHeight >> 2, 0);
						}
					}
					else{
						// In state 10 the up button appears only while armed, the only time up can
						// release from that state.
						if(armed)
							g.drawImage(Config.upButton.getImage(), Config.leftButtonX, Config.screenHeight >> 2, 0);
					}

				}
			}
	}

   
    /**
     * One tick of game logic. Pending and collision hits come first, then the proximity flags and
     * the camera, then the state's own step, and last the rope flags and the hit box. The hit box
     * computed at the end is the one the next tick's collision tests use.
     */
    public void update() {
		
		// A requested hit waits until the player is in state 0, 9, 3 or 4; in other states the
		// flag stays set.
		if (requestHitAfterTransition
				&& ((Player.state == 0 ) || (Player.state == 9) || (Player.state == 3)|| (Player.state == 4))){
					setState(8);
					requestHitAfterTransition = false;
				}

        // Front hits are skipped in run-out mode and in states 8 and 9. Once one fires, state 8
        // also blocks the back test below, so at most one hit lands per tick.
        if (Game.getMode() != Game.MODE_RUN_OUT && Player.state != 9 && Player.state != 8)
		   if (Collision.hitTestFront(hitX, hitY, this)){
				if(Player.state != 0 && Player.state != 4 && Player.state != 3) {
					// From a moving state the mover restarts at the current position with
					// runSpeed, and hitPending keeps getPosX/getPosY reading it inside state 8.
					// From state 0, 3 or 4 the player stays at targX/targY.
					mover.start(Game.player.getPosX(), Game.player.getPosY(), 0, 90);
					mover.setSpeed(Config.runSpeed);
					mover.update();
					hitPending = true;
				}
				setState(8);
				hitStarted = true;
			}
	   
        // Back hits are also skipped while pendingMove is set, that is, during the move state 9
        // starts when it loses contact.
        if (Game.getMode() != Game.MODE_RUN_OUT && Player.state != 9 && Player.state != 8  && !pendingMove)
		    if (Collision.hitTestBack(hitX, hitY, this)){
				if(Player.state != 0 && Player.state != 4 && Player.state != 3) {
					mover.start(Game.player.getPosX(), Game.player.getPosY(), 0, 90);
					mover.setSpeed(Config.runSpeed);
					mover.update();
					hitPending = true;
				}
				setState(8);
				hitStarted = true;
			}

		// nearGoal and nearHazard are recomputed on every tick, so clearing them on up or down in
		// onKey only lasts until the next update.
		if (LevelManager.getInstance().hasItemNear( 18, targX)
			|| LevelManager.getInstance().hasApproachingItem( 18)) {
			
			nearGoal = true;
		} 
		else {
			nearGoal = false;
		}
		
		if (LevelManager.getInstance().hasItemNear( 17, getPosX())
			|| LevelManager.getInstance().hasItemNear( 9, targX)
			|| LevelManager.getInstance().hasItemNear( 7, targX)) {
			
			nearHazard = true;
		} 
		else {
			nearHazard = false;
		}
		
		// Ladder and platform flags are frozen during state 9, so a running slide keeps the
		// variant it started with.
		if(Player.state != 9){
			if (LevelManager.getInstance().hasTypeAhead( 31, getPosX())){
				onLadder = true;
			}
			else{
				onLadder = false;
			}
			
			// && binds first: type 36 ahead is enough on its own, while a nearby item 28 counts
			// only when not on a ladder.
			if(LevelManager.getInstance().hasTypeAhead( 36, getPosX())
			|| LevelManager.getInstance().hasItemNear( 28, getPosX()) && !onLadder){
				onPlatform = true;
			}
			else{
				onPlatform = false;
			}
		}
		
		
        // The camera stops updating during state 8.
        if (Player.state != 8) Config.camera.update();
        // A blink lasts 8 updates after setBlinking(true).
        if (blinking && ++frameTick >= 8) { frameTick = 0; setBlinking(false); }

        switch (Player.state) {
		case 0:
		    map.readBox(idleAnim.getFrameId(), bufP, 0);
		    map.readBox(idleAnim.getFrameId(), bufB, 1);
		    break;

		case 1:
            mover.update();
            // A move started from state 9 tests contact at once, without waiting for the mover to
            // descend.
            if(pendingMove) {
                map.readBox(runAnim.getFrameId(), bufB, 1);
                if (Collision.hitTestSwapped(getPosX(), getPosY(), this)) {
                    Game.setSpeed(Config.step);
                    exiting = false;
                    pendingMove = false;
                    targY = Config.floorY;
                    setState(3);
                }
                break;
             }
            // Otherwise contact only counts on the way down, so touching at the take-off point
            // does not end the move immediately.
            if(mover.isDescending() && Collision.hitTestSwapped(getPosX(), getPosY(), this)){
				if(armed) {
					armed = false;
				}
                Game.setSpeed(Config.step);
				exiting = false;
				pendingMove = false;
                targY = Config.floorY;
				walkAnim.reset();
				runAnim.reset();
                setState(3);
            } 
			if(showHint){
				map.readBox(13, bufP, 0);
				map.readBox(13, bufB, 1);
				break;
			}
            if(mover.isDescending()) {
				currentFrame = walkAnim.getFrameId(); 
                map.readBox(runAnim.getFrameId(), bufP, 0);
		        map.readBox(runAnim.getFrameId(), bufB, 1);
				break;
			}
            if (!mover.isDescending()) {
				currentFrame = walkAnim.getFrameId(); 
                map.readBox(walkAnim.getFrameId(), bufP, 0);
		        map.readBox(walkAnim.getFrameId(), bufB, 1);
			}
			break;

		case 2:
			mover.update();
			currentFrame = throwAnim.getFrameId(); 
		    map.readBox(throwAnim.getFrameId(), bufB, 1);
		    map.readBox(throwAnim.getFrameId(), bufP, 0);
            map.readBox(throwAnim.getFrameId(), bufA, 3);
			if(mover.isDescending() && Collision.hitTestSwapped(getPosX(), getPosY(), this)){
					if(armed) {
						armed = false;
					}
					useRope = false;
					exiting = false;
					throwAnim.reset();
                    targY = Config.floorY;
                    setState(3);
			}
		    break;

		case 3:
		    currentFrame = 85;
		    if(Player.prevState == 5){
			    map.readBox(85, bufP, 0);
                map.readBox(85, bufB, 1);
			}
			else {
			    map.readBox(11, bufP, 0);
                map.readBox(11, bufB, 1);
			}
            // landed is set by paint, so state 3 lasts until a paint has drawn it.
            if(landed){
                landed = false;
				dustAnim.reset();
				currentFrame = -1; 
				targY = Config.floorY;
				setState(0);
            }
		    break;

		case 4:
		    // For example, with limit 1000 and stepTall 200, the frames switch to 10 after timer
		    // 800 and the state ends after 1000, which also restores limit.
		    timer += Game.getDelta();
		    if(timer > limit - Config.stepTall){
				map.readBox(10, bufB, 1);
			    map.readBox(10, bufP, 0);
			}
			else{
				map.readBox(fallAnim.getFrameId(), bufB, 1);
				map.readBox(fallAnim.getFrameId(), bufP, 0);
			}
			if(timer > limit){
				limit = Config.chargeLimit;
				dropEffect.reset();
				fallAnim.reset();
				Game.setSpeed(Config.step);
				targY = Config.floorY;
				setState(0);
			}
		    break;

		case 5:
		   mover.update();
		   // The rope variant chosen by startGrab reads its boxes from ropeAnim. Both variants
		   // return to state 3 on contact, clearing the camera scroll and the rope flags.
		   if(finishing){
			  map.readBox(ropeAnim.getFrameId(), bufP, 0);
			  map.readBox(ropeAnim.getFrameId(), bufA, 3);
			  map.readBox(ropeAnim.getFrameId(), bufB, 1);
			  if (Collision.hitTestSwapped(getPosX(), getPosY(), this)) {
				Config.camera.scroll = 0;
				Game.setSpeed(Config.step);
				targY = Config.floorY;
				useRope = false;
				exiting = false;
				finishing = false;
				setState(3);
			 }
			break;
		   }
		   if(!finishing){
			    map.readBox(sitAnim.getFrameId(), bufP, 0);
				map.readBox(sitAnim.getFrameId(), bufB, 1);
				// The sit variant shifts the contact test by the frame's x offset.
				if (Collision.hitTestSwapped(getPosX() + sitAnim.getFrameX(), getPosY(), this)) {
				Config.camera.scroll = 0;
				Game.setSpeed(Config.step);
				targY = Config.floorY;
				useRope = false;
				exiting = false;
				finishing = false;
				setState(3);
				}	
			}

		   break;

         case 6:
            // With the portal open the player sinks stepTall per update, since targY is the
            // position here, until contact closes the portal and stops the sparks.
            if(portalOpen){
				map.readBox(grabAnim.getFrameId(), bufB, 1);
				map.readBox(grabAnim.getFrameId(), bufP, 0);
				targY = getPosY() + Config.stepTall;
				if (Collision.hitTestSwapped(getPosX(), getPosY(), this)) {
					Config.camera.scroll = 0;
					sparksActive = false;
					Game.setSpeed(Config.step);
					targY = Config.floorY;
					useRope = false;
					setPortalOpen(false);
					exiting = false;
                    setState(3);
                }
				if (hitY > Config.screenHeight) {}
			   break;
			}
			if(armed) {
				armed = false;
			}
			// Having item 18 arms the rope variant, so the next up in state 6 uses the finishing
			// path of startGrab.
			if(LevelManager.getInstance().hasApproachingItem( 18)){ 
                if(!finishing) {
				finishing = true;
				useRope = true;
				}
			}
		    map.readBox(hangAnim.getFrameId(), bufP, 0);
			// While the hang animation runs, box 2 of the next frame in hangFrames goes into bufO.
			if(!hangAnim.isFinished())
		        map.readBox(hangFrames[hangAnim.getIndex() + 1], bufO, 2);
		    map.readBox(hangAnim.getFrameId(), bufB, 1);
		    break;

		case 8:
			// With levelSet 0 and no collision, state 8 only plays hold and kick, then ends the
			// game.
			if(Game.levelSet == 0 && !hitStarted) {
				if (holdAnim.isFinished() && kickAnim.isFinished()) {
					Game.getGame().changeState(Game.STATE_LOST);
				}
				break;
			}
			if(hitStarted) {
				// A hit taken mid-move follows the mover until contact puts the player on groundY;
				// the game ends if the player instead falls jumpHeight past stopY.
				if(hitPending) {
					mover.update();
					if (Collision.hitTestSwapped(getPosX(), getPosY(), this)) {
						targY = groundY;
						hitPending = false;
						exiting = false;
					} 
					// For example, with stopY 360 and jumpHeight 40, the game ends once y passes
					// 400.
					if(getPosY() - Config.jumpHeight > stopY) {
						hitPending = false;
						Game.getGame().changeState(Game.STATE_LOST);
					}
				}
				else {
					if (airAnim.isFinished() && kickAnim.isFinished()) {
						Game.getGame().changeState(Game.STATE_LOST);
					}
				}
			}
			else if(charging) {
				// After the kick on the positive side, frame 58's box is tested against hazards.
				// An overlap sets holdingButton, which the rest of this branch and paint then
				// follow.
				if (kickAnim.isFinished()) {
					if (selectorPos >= 0 && holdAnim.isFinished() && !holdingButton) {
						setHitBoxFrame(58);
						if (LevelManager.getInstance().playerOverlapsHazard()) {
							holdingButton = true;
						}
					}
				}
				if(holdingButton) {
					targY = getPosY() + Config.step;
					if (airAppEnd.isFinished() && armed && keyHeld) {
						if(getPosY() - Config.jumpHeight > Config.screenHeight) {
							charging = false;
							Game.getGame().changeState(Game.STATE_LOST);
						}
					}
				} else if(getPosY() < groundY) {
					// Above ground the player sinks one step per update, drifting right half a
					// step when selectorPos is positive and left a quarter step otherwise.
					targY = getPosY() + Config.step;
					if(selectorPos > 0) targX = getPosX() + (Config.step >> 1);
					else targX = getPosX() - (Config.step >> 2);
				} else if(kickAnim.isFinished() && ((holdAnim.isFinished() && selectorPos > 0) || (airHoldEnd.isFinished() && selectorPos < 0))) {
					// On the ground with the animations done, the game ends in every case but one:
					// armed with canDoubleJump and no keyHeld, which leaves the player in state 8.
					if (!armed) {
						charging = false;
						Game.getGame().changeState(Game.STATE_LOST);
					} else if (armed && keyHeld) {
						charging = false;
						Game.getGame().changeState(Game.STATE_LOST);
					} else if (armed && !canDoubleJump) {
						charging = false;
						Game.getGame().changeState(Game.STATE_LOST);
					} else if (armed && canDoubleJump && keyHeld) {
						charging = false;
						Game.getGame().changeState(Game.STATE_LOST);
					}
				}
			}
			else if(falling){
				if (kickAnim.isFinished() && holdAnim.isFinished()) {
					sparksActive = false;
					Game.getGame().changeState(Game.STATE_LOST);
				}
			}
			else {
				if(Player.prevState == 5){
					map.readBox(86, bufB, 1);
				}
				else{
					map.readBox(15, bufB, 1);
				}
				// Plain drop: the player sinks one step per update, and the game ends at twice
				// jumpHeight past stopY.
				targY = getPosY() + Config.step;
				if(getPosY() - (Config.jumpHeight << 1) > stopY) {
					sparksActive = false;
					Game.getGame().changeState(Game.STATE_LOST);
				}
			}

		    break;
			
		case 9:
		    // Losing contact during state 9 turns it into a reversed state 1 move with pendingMove
		    // set; the slide box reads below still run in this tick.
		    if (!Collision.hitTestSwapped(Game.player.getPosX(), Game.player.getPosY(), Game.player)) {
				pendingMove = true;
				Game.player.exiting = true;
				Game.player.mover.start(Game.player.getPosX(), Game.player.getPosY(), 0, 90); 
				Game.player.mover.setSpeed(Config.runSpeed);
				setState(1);
				// stepWide is set after setState(1), whose entry sets step, so this order keeps
				// the faster speed.
				Game.setSpeed(Config.stepWide);
                Game.player.mover.setReverse(true);
            }
		    // The slide returns to state 0 once its animation, ladder or plain, has finished; the
		    // trailing effects are rewound for the next slide.
		    if(onLadder){
			    map.readBox(slideUpAnim.getFrameId(), bufP, 0);
			    map.readBox(slideUpAnim.getFrameId(), bufB, 1);
			    map.readBox(slideUpAnim.getFrameId(), hitbox, 2);
				if(slideUpAnim.isFinished()){
					slideUpAnim.reset();
					slideTail.reset();
					slideEffect.reset();
					setState(0);
				}
			}
			if(!onLadder) {
				map.readBox(slideAnim.getFrameId(), bufP, 0);
			    map.readBox(slideAnim.getFrameId(), bufB, 1);
			    map.readBox(slideAnim.getFrameId(), hitbox, 2);
				if(slideAnim.isFinished()){
					slideAnim.reset();
					slideTail.reset();
					slideEffect.reset();
					slideTail.reset();
					setState(0);
				}
			 }
		    break;

				
      case 10:
		    frameTick++;
		    // The selector moves 2 per tick outside the last band and 1 inside it. From 0, 20
		    // ticks reach 40, one more reaches 42, and 18 ticks at 1 reach 60, starting state 8 on
		    // tick 39. At exactly 0 it heads positive.
		    if(selectorPos < 60 && selectorPos >= 0) {
			    if(selectorPos >= 41 && selectorPos <= 60) {
				    selectorPos += 1;
				}
				else {
					selectorPos += 2;
				}
			}
			else if(selectorPos > -60 && selectorPos < 0) {
				if(selectorPos <= -41 && selectorPos >= -60) {
					selectorPos -= 1;
				}
				else {
					selectorPos -= 2;
				}
			}
		    if(selectorPos >= 60 || selectorPos <= -60) {
				charging = true;
				if(selectorPos > 0) {
					// The target is set beside the current spot using box 1 last read into bufB:
					// to the right by |bufB[0]| + bufB[2], or to the left by |bufB[0]|.
					targX = getPosX() + Math.abs(bufB[0]) + bufB[2];
				} else {
					targX = getPosX() - Math.abs(bufB[0]);
				}
				if (Player.state != 8) 
					setState(8);
			}
		    updateSwingIndex();
		    break;
		}
		
		// Rope availability is recomputed each tick from an approaching item 18; without one,
		// finishing is cleared as well.
		if (LevelManager.getInstance().hasApproachingItem( 18)) {
			useRope = true;
		} else {
			finishing = false;
			useRope = false;
		}

		updateHitBox();
    }

	/**
	 * Moves the selector one band toward the positive end, landing on that band's first value. For
	 * example, 10 becomes 21, 50 becomes 61 (past 60, so the next update starts state 8), -30
	 * becomes -1 and -10 becomes 0. Below -60 nothing moves.
	 */
	private void swingBack() {
		if (Player.state == 10 && Player.state == 10) {
			if (selectorPos >= -60) {
				if (selectorPos >= 0 && selectorPos <= 20) {
					selectorPos = 21;
				} else if (selectorPos >= 21 && selectorPos <= 40) {
					selectorPos = 41;
				} else if (selectorPos >= 41 && selectorPos <= 60) {
					selectorPos = 61;
				} else if (selectorPos >= -20 && selectorPos <= 0) {
					selectorPos = 0;
				} else if (selectorPos <= -21 && selectorPos >= -40) {
					selectorPos = -1;
				} else if (selectorPos <= -41 && selectorPos >= -60) {
					selectorPos = -21;
				}
			}
			updateSwingIndex();
			advanceSwing();
		}
	}

	/**
	 * Moves the selector one band toward the negative end: 10 becomes -1, 30 becomes 0, 50 becomes
	 * 21, -10 becomes -21 and -30 becomes -41. Within -41 to -60 it drops by selectorStep, for
	 * example -50 to -70, which starts state 8 on the next update.
	 */
	private void swingForward() {
		if (Player.state == 10) {
			if (selectorPos >= -60) {
				if (selectorPos >= 0 && selectorPos <= 20) {
					selectorPos = -1;
				} else if (selectorPos >= 21 && selectorPos <= 40) {
					selectorPos = 0;
				} else if (selectorPos >= 41 && selectorPos <= 60) {
					selectorPos = 21;
				} else if (selectorPos >= -20 && selectorPos <= 0) {
					selectorPos = -21;
				} else if (selectorPos <= -21 && selectorPos >= -40) {
					selectorPos = -41;
				} else if (selectorPos <= -41 && selectorPos >= -60) {
					selectorPos -= selectorStep;
				}
			}
			updateSwingIndex();
			advanceSwing();
		}
	}

	public int getX() {
		return getPosX();
	}

	public int getY() {
		return getPosY();
	}

    public int getDepth() {
        return 0;
    }
	
	public boolean isBlinking() {
		return blinking;
	}
	
	/**
	 * Turning blinking on restarts frameTick, so the 8-update count in update starts fresh;
	 * frameTick is also the state 10 counter.
	 */
	public void setBlinking(boolean blinking) {
		this.blinking = blinking;
		if (blinking) {
			frameTick = 0;
		}
	}

	public int getWidth() {
		return boundW;
	}

	public int getHeight() {
		return boundH;
	}
	
	// maps the selector position to one of the six swing animations
	private static int updateSwingIndex(){
		// Bands: 0 to 20 give index 0, 21 to 40 index 1, 41 to 60 index 2, -1 to -20 index 3, -21
		// to -40 index 4 and -41 to -60 index 5. Values beyond ±60 leave swingIndex as it was.
		if (selectorPos >= 0 && selectorPos <= 20) {
			swingIndex = 0;
		} else if (selectorPos >= 21 && selectorPos <= 40) {
			swingIndex = 1;
		} else if (selectorPos >= 41 && selectorPos <= 60) {
			swingIndex = 2;
		} else if (selectorPos >= -20 && selectorPos < 0) {
			swingIndex = 3;
		} else if (selectorPos <= -21 && selectorPos >= -40) {
			swingIndex = 4;
		} else if (selectorPos <= -41 && selectorPos >= -60) {
			swingIndex = 5;
		}

        return 0;
	}
	 
   /**
    * Starts state 4 with the timer at zero and the game at stepTall speed. State 4 has no entry
    * block, so this speed holds.
    */
   private void startCharge() {
		timer   = 0;
		fallAnim.reset();
		Game.setSpeed(Config.stepTall);
		setState(4);
    }
	

	/**
	 * Steps the shown swing animation one frame, wrapping 5 back to 0; for example 2 becomes 3.
	 */
	private void advanceSwing() {
		if (swingHold == 5)
			swingHold = 0;
		else
			swingHold++;

		// Index 0 drives swing4 and index 5 drives swing0, the same pairing paint uses.
		switch (swingIndex) {
			case 0: swing4.setIndex(swingHold); break;
			case 1: swing5.setIndex(swingHold); break;
			case 2: swing3.setIndex(swingHold); break;
			case 3: swing2.setIndex(swingHold); break;
			case 4: swing1.setIndex(swingHold); break;
			case 5: swing0.setIndex(swingHold); break;
		}
	}


	
	/**
	 * Starts a move from the current spot: the rope variant (useRope) goes to state 2, otherwise
	 * state 1. The animations are rewound first so the new move starts at frame 0.
	 */
	private void release() {
		runDust.reset();
        dustAnim.reset();
        hangAnim.reset();
        runAnim.reset();
        walkAnim.reset();
        throwAnim.reset();
        // Leaving state 4 early restores the full timer length for the next charge.
        if(Player.state == 4) limit = Config.chargeLimit;
		if(useRope){
			map.readBox(hangAnim.getFrameId(), bufO, 2);

            // The third mover argument is jumpHeight plus an eighth of it; for example 40 + 5 =
            // 45.
            mover.start(getPosX(), getPosY(), Config.jumpHeight + (Config.jumpHeight >> 3), 90);
            mover.setSpeed(Config.runSpeed);
			// Leaving from state 3 puts the mover and the animation one step ahead at once.
			if (swapOnExit) {
				swapOnExit  = false;
				mover.update();  
				hangAnim.advance(true); 
			}

			setState(2);
		}
		else{
            mover.start(getPosX(), getPosY(), Config.jumpHeight + (Config.jumpHeight >> 3), 90);
            mover.setSpeed(Config.runSpeed);
			if (Player.state == 3 || swapOnExit) {
				swapOnExit  = false;
				mover.update();  
				walkAnim.advance(true); 
			}

			setState(1);
        }
        exiting = true;   
    }


	/**
	 * Leaves state 6 for state 5. The plain variant uses boundH and climbSpeed; the finishing
	 * variant uses half of boundH, ropeSpeed and box 2 of the hang frame in bufO. For example,
	 * boundH 30 gives 30 or 15.
	 */
	private void startGrab() {
		hangAnim.reset();
		sitAnim.reset();
		ropeAnim.reset();
        if(Player.state == 4) limit = Config.chargeLimit;
		if (!finishing) {
			mover.start(getPosX(), getPosY(), boundH, 90);
			Game.setSpeed(Config.step); 
			mover.setSpeed(Config.climbSpeed);
		} else {
			map.readBox(hangAnim.getFrameId(), bufO, 2);
			mover.start(getPosX(), getPosY(), boundH >> 1, 90);
			Game.setSpeed(Config.step); 
			mover.setSpeed(Config.ropeSpeed);
		}
		setState(5);
		// Set after setState, so the floor is the fallback position once state 5 stops reading the
		// mover.
		targY = Config.floorY;
		exiting = true;
	}

	public boolean isOnLadder() {
		return onLadder;
	}

	public void setOnLadder(boolean value) {
		onLadder = value;
	}
	

	/** The gladiator's sprite data for the arena, where Gladiator plays it. */
	public SpriteData sprite = SpriteData.create("/gladiator.spr");

	/** The item the last hover test of Collision found beside or below the player. */
	public static Entity selection;
	/** Set once a running enemy that threw the player off has left the screen. */
	public static boolean hitTop;
	/** Whether the level has already hooked a rope for the current hang (state 6). */
	private static boolean hookUsed;
	/** Set when the running enemy carrying the player has run into a hazard. */
	public boolean enemyHit;
	/** Whether a running enemy is carrying the player. */
	public boolean grabbed;
	/** Set when a running enemy has dropped the player. */
	public boolean released;
	/** Whether a running enemy has found something blocking its way ahead. */
	public boolean blocked;
	/** Whether running enemies catch the player with their hit box widened by a step. */
	public boolean wideHitbox;
	/** The game speed from before a running enemy slowed the game down. */
	public int savedSpeed;
	/** The body box (box 0 of the current frame), relative to the position. */
	public int[] bounds = bufP, bodyBox = bufP, boundOffsets = bufP;
	/** Box 2 of the current frame, where the hanging player holds the rope. */
	public int[] boundSize = bufO;

	public static boolean isHookUsed() {
		return hookUsed;
	}

	/**
	 * setState(6) clears this on every entry to state 6.
	 */
	public static void setHookUsed(boolean used) {
		hookUsed = used;
	}

	/**
	 * Sets the frame id shown as the player's current frame; -1 for none.
	 */
	public static void setFrame(int frame) {
		currentFrame = frame;
	}

	/**
	 * These accessors report the same state-dependent position and hit box as getPosX, getPosY and
	 * setHitBox.
	 */
	public int getBoundX()      { return getPosX(); }
	public int getBoundY()      { return getPosY(); }
	public int getBodyX()       { return getPosX(); }
	public int getBodyY()       { return getPosY(); }
	public int getBoundWidth()  { return boundW; }
	public int getBoundHeight() { return boundH; }
	public int getHitY()        { return hitY; }
	public int getHitWidth()    { return boundW; }
	public int getHitHeight()   { return boundH; }
	public int getMinX()        { return hitX; }
	/** @return the vertical middle of the hit box */
	public int getCenterY()     { return hitY + (boundH >> 1); }

	/**
	 * Only visible in states where getPosY reads targY.
	 */
	public void setBoundY(int y) { targY = y; }
	public void setY(int y)      { targY = y; }
	/**
	 * Puts the ground line, where the player lands, at y and the player on it.
	 */
	public void setBaseY(int y) {
		// Config.floorY is shared: contacts in states 1, 2, 5 and 6 and the return from state 3
		// write it into targY, so this moves those landings as well as the groundY used by state
		// 8.
		groundY = y;
		Config.floorY = y;
		targY = y;
	}

	// Measurable: the hit box, on layer 0 (the player's layer)
	public int getLeft()    { return hitX; }
	/**
	 * Top of the hit box from the last updateHitBox.
	 */
	public int getTop()     { return hitY; }
	public int getLayer()   { return getDepth(); }
}
