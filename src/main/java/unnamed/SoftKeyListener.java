/*
 * Declares one callback, onEvent, that receives an integer event type.
 */
package unnamed;

public interface SoftKeyListener {

	public  void onEvent(int eventType);
	
}
