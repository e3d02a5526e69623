/*
 * Callback contract through which controls hand Event objects to a handler.
 */
package unnamed;

public interface EventListener {
  void handleEvent(Event event);
}
