package unnamed;

/**
 * An effect that carries its owner, the target, away; when it finishes the target stays where
 * it went (event 6) instead of being put back.
 */
public abstract class Action extends BaseEntity {
	/** The control this action moves: the owner, taken when the action starts. */
	Control target;

	public void snapshot() {
		this.target = this.owner;
		super.snapshot();
	}
}
