package unnamed;

/**
 * Thrown when a container is asked for a child it does not have.
 */
public final class InvalidChildException extends RuntimeException {
	public InvalidChildException() {
		super("No such child");
	}
}
