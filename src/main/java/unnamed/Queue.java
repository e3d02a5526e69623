package unnamed;

/**
 * FIFO queue on a singly linked list; size is counted separately from the links.
 */
public final class Queue {
	private QueueNode head = null;
	private QueueNode tail = null;
	private int size;

	/**
	 * Tells whether the queue is empty
	 */
	private boolean isEmpty() {
		return head == null;
	}

	public final int getSize() {
		return size;
	}

	/**
	 * Adds an element at the end of the queue
	 */
	public final void enqueue(Object value) {
		QueueNode node = new QueueNode(this);
		QueueNode.setValue(node, value);
		if (isEmpty()) {
			head = node;
			tail = node;
		} else {
			QueueNode.setNext(tail, node);
			tail = node;
		}
		size++;
	}

	/**
	 * Takes the element at the head of the queue
	 */
	public final Object dequeue() {
		if (isEmpty()) {
			// Dequeuing an empty queue throws instead of returning null.
			throw new RuntimeException("Queue underflow");
		}
		Object value;
		value = QueueNode.getValue(head);
		head = QueueNode.getNext(head);
		size--;
		// Clearing tail lets the next enqueue take the empty-queue branch.
		if (isEmpty()) {
			tail = null;
		}

		return value;
	}

	public final void clear() {
		head = null;
		tail = null;
		size = 0;
	}
}
