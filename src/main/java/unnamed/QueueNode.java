package unnamed;

/**
 * One link of a Queue: a value and the next node. The accessors are static, as Queue uses them.
 */
final class QueueNode {
	private final Queue owner;
	private Object value;
	private QueueNode next;

	QueueNode(Queue owner) {
		this.owner = owner;
	}

	static Object getValue(QueueNode node) {
		return node.value;
	}

	static void setValue(QueueNode node, Object value) {
		node.value = value;
	}

	static QueueNode getNext(QueueNode node) {
		return node.next;
	}

	static void setNext(QueueNode node, QueueNode next) {
		if (next != null && next.owner != node.owner) {
			throw new IllegalArgumentException("node of another queue");
		}
		node.next = next;
	}
}
