package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Maintains the current state of an animation's frame
 * 
 */
public final class Animation
{
    
    /**
     * finished only changes in reset(), draw() and advance(). pending makes the frame-timed draw
     * methods skip advancing on their first call.
     */
    private boolean finished = false;
    private SpriteData sheet;
    private int track;
    private int frame;
    private boolean pending = false;
    private int tick;
    
    /**
     * Constructs a new Animation for the specified sprite data and animation track
     * 
     * @param sheet the sprite data to animate
     * @param track the animation track index to animate
     */
    public Animation(SpriteData sheet, int track)
    {
        this.sheet = sheet;
        this.track = track;       
    }
    
    /**
     * Gets the width of the current animation frame
     * 
     * @return the current frame width in pixels
     */
    public final int getFrameWidth()
    {
        return sheet.getFrameWidth(sheet.getFrameId(track, frame));
    }
    
    /**
     * Gets the height of the current animation frame
     * 
     * @return the current frame height in pixels
     */
    public final int getFrameHeight()
    {
        return sheet.getFrameHeight(sheet.getFrameId(track, frame));
    }
    
    /**
     * Gets the x-offset of the current animation frame
     * 
     * @return the x-offset in pixels
     */
    public final int getFrameX()
    {
        return sheet.getFrameX(sheet.getFrameId(track, frame));
    }
    
    /**
     * Gets the y-offset of the current animation frame
     * 
     * @return the y-offset in pixels
     */
    public final int getFrameY()
    {
        return sheet.getFrameY(sheet.getFrameId(track, frame));
    }
    
    /**
     * Checks if the animation has finished playing
     * 
     * @return true if the animation sequence is complete
     */
    public final boolean isFinished() { return finished; }
    
    /**
     * Rewinds the animation to its first frame
     */
    public final void reset()
    {
        frame = 0;
        finished = false;
        pending = false;
    }
    
    /**
     * Gets the frame identifier for the current animation frame
     * 
     * @return the frame identifier
     */
    public final int getFrameId()
    {
        return sheet.trackFrames[track][frame];
    }
    
    /**
     * Gets the per-frame value stored at a specific index within the animation track
     * 
     * @param frameNumber the zero-based index of the frame to access
     * @return the value stored for that frame
     */
    public final int getFrameDelay(int frameNumber)
    {
        return sheet.frameDelays[track][frameNumber];
    }
    
    /**
     * Gets the current frame index of the animation
     * 
     * @return the zero-based index of the current frame
     */
    public final int getFrame()
    {
        return frame;
    }
    
    /**
     * Gets the total number of frames in the current animation track
     * 
     * @return the total frame count for this animation sequence
     */
    public final int getFrameCount()
    {
        return sheet.trackLengths[track];
    }
    
    /**
     * Sets the current frame of the animation by index
     * 
     * @param frame the zero-based frame index to set as current
     */
    public final void setFrame(int frame)
    {
        this.frame = frame;
    }
    
    /**
     * Checks if the current frame index is within valid bounds
     * 
     * @return true if the frame index is valid (0 to frame count - 1)
     */
    public final boolean isValidFrame()
    {
        return frame >= 0 && frame < this.getFrameCount();
    }
    
    /**
     * Advances one frame per call with no tick timing, and doesn't advance while the game is in
     * any of the listed states.
     */
    public final void draw(Graphics g, int x,int y,int anchor,boolean loop)
    {
         
 			// Drawn before advancing, so the first call after reset() shows frame 0.
 			sheet.drawFrame(g, track, frame, x, y, 0);
         // frames only advance while the game is in none of these states
         if(Game.getState() != Game.STATE_READY && Game.getState() != Game.STATE_PAUSED &&
         		Game.getState() != Game.STATE_INTERRUPTED && Game.getState() != Game.STATE_WON &&
         		Game.getState() != Game.STATE_LOST)
             frame++;
             
                 
         // Also runs when no step was taken, so a frame set past the end by setFrame() is pulled
         // back on the next draw.
         if(frame >= sheet.trackLengths[track])
         // reached the end of the animation
         {  if(loop) frame = 0;  // if loop draw again from start,else draw the last frame
                 
            else  { frame = sheet.trackLengths[track] - 1; finished = true;}
         } 
    }
    
    /**
       * Draws the current animation frame and manages looping behavior
       * Handles animation frame advancement and looping state tracking
       * 
       * @param g the graphics context used for drawing the animation
       * @param x the x-coordinate for drawing the frame
       * @param y the y-coordinate for drawing the frame
       * @param anchor the anchor point for positioning the frame
       * @param loop flag indicating whether the animation should loop
       */
      public final void drawLooping(Graphics g, int x, int y, int anchor, boolean loop)
      {
          // pending is false right after reset(), so the first call draws frame 0 without
          // advancing. When a non-looping track reports completion, pending clears for one call
          // and is set again on the next.
          boolean animationComplete = false;
          
          // Check if we need to advance to the next frame
          if (pending == true && 
              Game.getState() != Game.STATE_READY && 
              Game.getState() != Game.STATE_PAUSED &&
              Game.getState() != Game.STATE_INTERRUPTED && 
              Game.getState() != Game.STATE_WON &&
              Game.getState() != Game.STATE_LOST)
          {
              animationComplete = advance(loop);
          }
          
           // Drawn after advancing, so a new frame shows on the same call.
           sheet.drawFrame(g, track, frame, x, y, 0);
          
          // Set up for next frame
          if (!animationComplete)
          {
              pending = true;
          }
          else
          {
              pending = false;
          }
      }
    
      /**
       * Always wraps, whatever loop says, and ignores canvas state. It draws at vertical position
       * 0, not at y.
       */
      public final void drawStatic(Graphics g, int x, int y, int anchor, boolean loop)
      {
          boolean animationComplete = false;
          
          // Check if we need to advance to the next frame
          if (pending == true)
          {
              // With loop true, advance() never returns true, so pending stays set from the second
              // call on.
              animationComplete = advance(true);
          }
         
          sheet.drawFrame(g, track, frame, x, 0, 0);
          
          // Set up for next frame
          if (!animationComplete)
          {
              pending = true;
          }
          else
          {
              pending = false;
          }
      }
      
      /**
       * helper method for updating frames
       * @param loop whether the track starts again after its last frame
       * @return true if a non-looping track has run past its last frame
       */
      public final boolean advance(boolean loop)
      {
      	// Frame advancement logic
          byte frameDuration = sheet.frameTicks[track][frame];
          boolean result = false;
          int frameCount = sheet.trackLengths[track];
          // Each frame is held for frameTicks calls. With a value of 3, the first two calls only
          // count ticks and the third moves on. A value of 0 or 1 advances on every call. The
          // value is a byte, so stored values above 127 read as negative and also advance every
          // call.
          if (tick+1 >= frameDuration)
          {
              tick = 0;
              frame++;
              
              if (frame >= frameCount)
              {
                  if (loop)
                  {
                      frame = 0;
                      result = false;
                      
                  }
                  else
                  {
                      // Stay at last frame and mark as complete
                      frame = frameCount - 1;
                      finished = true;
                      result = true;
                  }
              }
              else if (frame == frameCount - 1 && !loop)
              {
                  // Check if we've reached the end of a non-looping animation
                  finished = true;
              }
          }
          else
          {
              tick++;
          }
          return result;
      }

    /**
     * Gets half the width of the current animation frame
     *
     * @return half the current frame width in pixels
     */
    public final int getHalfWidth()
    {
        return getFrameWidth() >> 1;
    }

    private int[] hitBox = new int[4];

    /**
     * Tells whether the current frame strikes: it carries an attack box (box 2)
     *
     * @return the attack box width, 0 when the current frame has none
     */
    public final int getAttackWidth()
    {
        sheet.readBox(getFrameId(), hitBox, 2);
        return hitBox[2];
    }

    /**
     * Same as getFrame: the zero-based index of the current frame
     */
    public final int getIndex()
    {
        return frame;
    }

    /**
     * Same as setFrame: moves to the zero-based frame index
     */
    public final void setIndex(int frame)
    {
        this.frame = frame;
    }
}
