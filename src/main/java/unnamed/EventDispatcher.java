package unnamed;

/**
 * Queues events and hands them to the listeners of their source controls
 * once the effects of the controls have finished.
 */
public final class EventDispatcher {

	/**
	 * Each enqueue resets the wait counter and retargets the delay and blocking checks to the
	 * newest source.
	 */
	private Queue queue;
	
	private boolean dispatching;
	private boolean blocking;
	
	private Control currentTarget;

	private int waitCount;
	private boolean hasPending;

	private static EventDispatcher instance = null;
	
	
	/**
	 * Private singleton constructor.
	 */
	private EventDispatcher() {
		queue = new Queue();
		dispatching = false;
		blocking = false;
		hasPending = false;
	}

	
	/**
	 * @return true once a dispatch found queued events
	 */
	public boolean isPending() {
		return hasPending;
	}

	/** 
	 * @return source control of the last queued event.
	 */
	public Control getCurrent() {
		return currentTarget;
	}

	/**
	 * Resets the dispatcher and clears the queue.
	 */
	public void reset() {
		dispatching = false;
		queue.clear();
		hasPending = false;
	}

	/**
	 * @return single instance of this class
	 */
	public static EventDispatcher getInstance() {
		if (instance == null)
			instance = new EventDispatcher();
		return instance;
	}

	
	/**
	 * @return if dispatching or not
	 */
	public boolean isDispatching() {
		return dispatching;
	}

	
	/**
	 * Dispatches the queued events once the event delay of the current
	 * target has passed and the container is ready.
	 */
	public void dispatch(ContainerControl container) {
		if (queue.getSize() > 0) {
			// Stays true until reset, even after the queue drains.
			hasPending = true;
			// The || short-circuits, so waitCount only counts while a delay is set. Example: with
			// delay 3, the fourth call after an enqueue dispatches.
			if ((currentTarget.getEventDelay() <= 0) || (waitCount++ >= currentTarget.getEventDelay())) {
				dispatching = true;
				// Readiness is computed once, so events a listener enqueues during the loop are
				// handled in the same pass.
				boolean readyTarget = hasReadyTarget(container);
				Event nextEvent;
				while ((readyTarget) && (queue.getSize() > 0)) {
					nextEvent = (Event) queue.dequeue();
					// Events without a source or a listener are dequeued and dropped.
					if((nextEvent.source != null) && (nextEvent.source.getListener() != null))
						nextEvent.source.getListener().handleEvent(nextEvent);
				}
			}
		}
	}

	
	/**
	 * Enqueue events so they can be handled as they happen.
	 * 
	 * @param e event
	 */
	public void enqueue(Event e) {
		// Events from controls with events disabled are never queued.
		if (e.source.isEventEnabled()) {
			queue.enqueue(e);
			blocking = e.source.isBlockingEvents();
			currentTarget = e.source;
			waitCount = 0;
		}
	}

	/**
	 * @return if the current event dispatched has a forced blocking wait a
	 *         default has no blocking.
	 */
	public boolean isBlocking() {
		return blocking;
	}

	/**
	 * Checks recursively that no effect of the container or its children
	 * is still in progress.
	 * 
	 * @param container
	 *            given container
	 * @return true if ready and <code>false</code> if not
	 */
	public boolean isReady(ContainerControl container) {
		boolean result = true;
		// A busy container sets result false but still scans its children; any busy child returns
		// false at once.
		if((container.effect != null) && !container.effect.isFinished())
			result = false;
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			if (child instanceof ContainerControl) {
				if (!isReady((ContainerControl) child))
					return false;
			} else if ((child.effect != null) && !child.effect.isFinished())
				return false;
		}
		return result;
	}

	
	/**
	 * Checks whether the event effects are finished; when blocking, only
	 * the current target is checked if it is found.
	 * 
	 * @param container
	 * @return true if events can be dispatched
	 */
	private boolean hasReadyTarget(ContainerControl container) {
		// When blocking, the first child whose id matches the current target, or the nested
		// container holding it, decides the result. If none matches, the full check below runs.
		if (blocking) {
			for (int i = 0; i < container.getChildCount(); i++) {
				Control child = container.getChild(i);
				if (child.getId() == currentTarget.getId())
					return (child.eventEffect == null) || child.eventEffect.isFinished();
				if ((child instanceof ContainerControl) && (UiUtil.getChild((ContainerControl) child, currentTarget.getId()) != null))
					return hasReadyTarget((ContainerControl) child);
			}
		}
		boolean result = true;
		// Uses eventEffect, not effect, so other animations do not delay dispatch.
		if((container.eventEffect != null) && !container.eventEffect.isFinished())
			result = false;
		for (int i = 0; i < container.getChildCount(); i++) {
			Control child = container.getChild(i);
			if (child instanceof ContainerControl) {
				if (!hasReadyTarget((ContainerControl) child))
					return false;
			} else if ((child.eventEffect != null) && !child.eventEffect.isFinished())
				return false;
		}
		return result;
	}

}
