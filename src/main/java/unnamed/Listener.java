package unnamed;

/**
 * Single-method callback; each event arrives as an int type code.
 */
public interface Listener {

	public  void onEvent(int eventType);
	
}
