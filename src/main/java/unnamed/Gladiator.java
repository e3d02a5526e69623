/*
 * Models the player's fighter as a small state machine, driven by key or pointer input and
 * advanced once per frame by updateTick. The states are 0 idle, 1 step, 2 attack, and 3, which
 * replays the dead and bar sprites while sliding. Both input handlers ignore input while
 * isActing() is true, so an action can't be cut short. During an attack, updateTick hit-tests the
 * current frame's attack box against the arena's enemies, applies damage, removes killed enemies
 * and ends the round when the last one falls. Every swing takes a fresh id from a static counter,
 * so an enemy can tell a new swing from continued contact with the same one.
 */
package unnamed;

public final class Gladiator extends Fighter {
    /**
     * Shared by all instances and advanced once per attack; nothing shown resets it.
     */
    private static int nextId;
    /**
     * Id of the swing in progress, passed to each enemy hit during that swing.
     */
    private int attackId;
    private Arena arena;
    /**
     * Own copy of health, lowered by applyEffect, kept apart from the value handed to the
     * superclass.
     */
    private int health;
    private int power;

    public Gladiator(SpriteData resources, int screenWidth, Arena arena, int health, int power) {
        super(resources, screenWidth, 0, health);
        this.arena = arena;
        this.health = health;
        this.power = power;
    }

    /**
     * Post-increment returns the current value and then advances it, so the first attack gets 0,
     * the next 1, and so on.
     */
    private static int allocateId() {
        return nextId++;
    }

    /**
     * Loads the sprites, then places the fighter at the configured start position.
     */
    public final void init() {
        loadSprites();
        this.x = Config.startPosition;
    }

    /**
     * Pressing the direction already faced starts a step (state 1) with the distance reset, while
     * pressing the other direction only turns. Fire picks an attack variant with randomRange(0, 2)
     * and resets both facings' sprites and effects, so either facing starts from its first frame.
     */
    public final void onKeyPressed(int keyCode) {
        if (!this.isActing()) {
            if (GameUtils.isUpKey(keyCode)) {
                this.setState(3);
                this.leftDeadSprite.reset();
                this.rightDeadSprite.reset();
                this.rightBarSprite.reset();
                this.leftBarSprite.reset();
                this.moveDistance = 0;
            } else if (GameUtils.isLeftKey(keyCode)) {
                if (this.getFacing() == 0) {
                    this.moveDistance = 0;
                    this.setState(1);
                }

                this.setFacing(0);
            } else if (GameUtils.isRightKey(keyCode)) {
                if (this.getFacing() == 1) {
                    this.moveDistance = 0;
                    this.setState(1);
                }

                this.setFacing(1);
            } else if (GameUtils.isFireKey(keyCode)) {
                this.frameIndex = Fighter.randomRange(0, 2);
                this.leftAttackSprites[this.frameIndex].reset();
                this.rightAttackSprites[this.frameIndex].reset();
                this.rightEffects[this.frameIndex].reset();
                this.leftEffects[this.frameIndex].reset();
                this.setState(2);
                this.attackId = allocateId();
            }
        }

    }

    /**
     * Mirrors onKeyPressed with on-screen buttons, testing rectangles in order so the first match
     * wins. Each rectangle is twice the image size, shifted left and up by half of it; with a
     * 20-pixel-wide left arrow at padX 100, the hit area runs from x 90 to 130. The fire area is a
     * quarter-image shorter than twice its height, and the last area sits at quarter screen height
     * on the left edge.
     */
    public final void onPointerPressed(int pointerX, int pointerY) {
        if (!this.isActing()) {
            if (GameUtils.pointInRect(Config.padX - (Config.leftArrow.getImage().getWidth() >> 1), Config.padY - (Config.rightArrow.getImage().getHeight() >> 1), Config.leftArrow.getImage().getWidth() << 1, Config.leftArrow.getImage().getHeight() << 1, pointerX, pointerY)) {
                if (this.getFacing() == 0) {
                    this.moveDistance = 0;
                    this.setState(1);
                }

                this.setFacing(0);
            } else if (GameUtils.pointInRect(Config.padX + (Config.leftArrow.getImage().getWidth() << 1) - (Config.rightArrow.getImage().getWidth() >> 1), Config.padY - (Config.rightArrow.getImage().getHeight() >> 1), Config.leftArrow.getImage().getWidth() << 1, Config.leftArrow.getImage().getHeight() << 1, pointerX, pointerY)) {
                if (this.getFacing() == 1) {
                    this.moveDistance = 0;
                    this.setState(1);
                }

                this.setFacing(1);
            } else if (GameUtils.pointInRect(Config.fireX - (Config.fireButton.getImage().getWidth() >> 1), Config.padY - (Config.fireButton.getImage().getHeight() >> 1), Config.fireButton.getImage().getWidth() << 1, (Config.fireButton.getImage().getHeight() << 1) - (Config.fireButton.getImage().getHeight() >> 2), pointerX, pointerY)) {
                this.frameIndex = Fighter.randomRange(0, 2);
                this.leftAttackSprites[this.frameIndex].reset();
                this.rightAttackSprites[this.frameIndex].reset();
                this.rightEffects[this.frameIndex].reset();
                this.leftEffects[this.frameIndex].reset();
                this.setState(2);
                this.attackId = allocateId();
            } else if (GameUtils.pointInRect(0, (Config.screenHeight >> 2) - (Config.specialButton.getImage().getHeight() >> 1), Config.leftArrow.getImage().getWidth() << 1, Config.leftArrow.getImage().getHeight() << 1, pointerX, pointerY)) {
                this.setState(3);
                this.leftDeadSprite.reset();
                this.rightDeadSprite.reset();
                this.rightBarSprite.reset();
                this.leftBarSprite.reset();
                this.moveDistance = 0;
            }
        }

    }

    public final void updateTick() {
        // Attack check: a hit test against the arena's enemies
        if (this.isActing() && this.currentSprite().getAttackWidth() != 0) {
            this.hitBuffer = this.getAttackBox();
            int hitX = this.hitBuffer[0];
            int hitY = this.hitBuffer[1];
            int hitWidth = this.hitBuffer[2];
            int hitHeight = this.hitBuffer[3];
            int hitId = this.attackId;

            // The size is re-read every pass because killed enemies are removed from the vector
            // inside the loop.
            for(int index = 0; index < arena.enemies.size(); ++index) {
                ArenaEnemy enemy = (ArenaEnemy)arena.enemies.elementAt(index);
                int[] bounds = enemy.getHitBox();
                if (Arena.rectsOverlap(hitX, hitY, hitWidth, hitHeight, bounds[0], bounds[1], bounds[2], bounds[3])) {
                    enemy.resetIdleTimer(0L);
                    // Left and right clip to the horizontal overlap, but top and bottom take the
                    // union of both boxes. For a hit at y 10, height 20 against bounds at y 15,
                    // height 30, this gives top 10, bottom 45 and a height of 35.
                    int left = Math.max(hitX, bounds[0]);
                    int right = Math.min(hitX + hitWidth, bounds[0] + bounds[2]);
                    int bottom = Math.max(hitY + hitHeight, bounds[1] + bounds[3]);
                    int top = Math.min(hitY, bounds[1]);
                    // The effect is started only when the enemy's last recorded hit id differs
                    // from this swing's id, so it shows once on first contact rather than every
                    // tick.
                    if (enemy.getLastHitId() != hitId) {
                        arena.gladiator.startEffect(left, top, right - left, bottom - top);
                    }

                    // The third argument is true when the enemy faces 1.
                    boolean killed = enemy.applyDamage(this.power, hitId, enemy.getFacing() == 1);
                    if (killed) {
                        // Each kill adds 200 points. When the enemy being killed is the only one
                        // left, the round is marked cleared, stopped, and the result is shown at
                        // the fighter's x.
                        Game.score += 200;
                        if (arena.enemies.size() == 1) {
                            // State 1 is set in every case; setFacing(1) runs only when x differs
                            // from startPosition.
                            if (arena.gladiator.getX() != Config.startPosition) {
                                if (arena.gladiator.getX() < Config.startPosition) {
                                    arena.gladiator.setState(1);
                                    arena.gladiator.setFacing(1);
                                } else {
                                    arena.gladiator.setState(1);
                                    arena.gladiator.setFacing(1);
                                }
                            } else if (arena.gladiator.getX() == Config.startPosition) {
                                arena.gladiator.setState(1);
                            }

                            Game.getInstance().setCleared(true);
                            Game.setRunning(false);
                            Game.hud.showResult(arena.gladiator.getX());
                            Game.getInstance().setActive(false);
                        }

                        // Decrementing index after the removal makes the loop revisit this slot,
                        // which now holds the next enemy; without it, that enemy would be skipped.
                        arena.enemies.removeElementAt(index);
                        --index;
                    }
                }
            }
        }

        boolean finished;
        switch(this.state) {
            case 1:
                // A step moves 5 pixels per tick and stops early if half the sprite would leave
                // the screen, snapping it back inside. Otherwise it ends after 25 pixels, which is
                // 5 ticks.
                if (this.facing == 0) {
                    this.x -= 5;
                    if (this.x - this.currentSprite().getHalfWidth() < 0) {
                        this.x = this.currentSprite().getHalfWidth();
                        this.moveDistance = 0;
                        this.setState(0);
                        return;
                    }
                } else {
                    this.x += 5;
                    if (this.x + this.currentSprite().getHalfWidth() > screenWidth) {
                        this.x = screenWidth - this.currentSprite().getHalfWidth();
                        this.moveDistance = 0;
                        this.setState(0);
                        return;
                    }
                }

                this.moveDistance += 5;
                if (this.moveDistance >= 25) {
                    this.moveDistance = 0;
                    this.setState(0);
                    return;
                }
                break;
            case 2:
                // The attack ends once the attack animation for the current facing and variant
                // reports finished.
                if (this.facing == 0) {
                    if (this.leftAttackSprites[this.frameIndex].isFinished()) {
                        this.setState(0);
                        return;
                    }
                } else if (this.rightAttackSprites[this.frameIndex].isFinished()) {
                    this.setState(0);
                    return;
                }
                break;
            case 3:
                // State 3 slides 5 pixels per tick and is clamped at the screen edges, but unlike
                // state 1 it does not stop there. It ends only when the dead animation for the
                // current facing finishes.
                finished = false;
                if (this.facing == 0) {
                    finished = this.leftDeadSprite.isFinished();
                    this.x -= 5;
                    if (this.x - this.currentSprite().getHalfWidth() < 0) {
                        this.x = this.currentSprite().getHalfWidth();
                    }
                } else {
                    finished = this.rightDeadSprite.isFinished();
                    this.x += 5;
                    if (this.x + this.currentSprite().getHalfWidth() > screenWidth) {
                        this.x = screenWidth - this.currentSprite().getHalfWidth();
                    }
                }

                this.moveDistance += 5;
                if (finished) {
                    this.moveDistance = 0;
                    this.setState(0);
                    return;
                }
        }

    }

    /**
     * Returns true once health reaches zero or below; health is not clamped, so it can go
     * negative.
     */
    public final boolean applyEffect(int amount) {
        // A negative amount raises health.
        this.health -= amount;
        if (this.health <= 0) {
            return true;
        }
        return false;
    }
}
