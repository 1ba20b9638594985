/*
 * Keeps values in a circular doubly linked list around a sentinel head with a null value, ordered
 * by a TriPredicate that also receives the list's key. A stored null would read as the sentinel
 * and end every walk, so values must be non-null. After clear, the list has no head and cannot be
 * used.
 */
package unnamed;

/**
 * A cyclic linked list with support for insertion in order.
 */
class NodeList {
	ListNode head;
	Object key;
	TriPredicate comparator;

	private NodeList() {
	}

	static NodeList create(Object key, TriPredicate comparator) {
		NodeList list = new NodeList();
		list.head = new ListNode();
		list.head.value = null;
		list.head.prev = list.head;
		list.head.next = list.head;
		list.key = key;
		list.comparator = comparator;
		return list;
	}

	static void clear(NodeList list) {
		list.head = null;
		list.key = null;
		list.comparator = null;
	}

	static ListNode insert(NodeList list, Object value) {
		return insertAfter(list, list.head, value);
	}

	/**
	 * Walks forward from node and links the value in front of the first node where test(key,
	 * existing, value) holds, or before the sentinel at the tail. With the test existing > value,
	 * inserting 5 into 2,7 skips 2, stops at 7 and gives 2,5,7.
	 */
	static ListNode insertAfter(NodeList list, ListNode node, Object value) {
		do {
			node = node.next;
		} while (node.value != null && !list.comparator.test(list.key, node.value, value));

		ListNode created = new ListNode();
		created.value = value;
		created.prev = node.prev;
		node.prev.next = created;
		created.next = node;
		node.prev = created;
		return created;
	}

	static Object getValue(ListNode node) {
		return node.value;
	}

	static ListNode getPrev(ListNode node) {
		return node.prev;
	}

	static ListNode getNext(ListNode node) {
		return node.next;
	}

	static ListNode getLast(NodeList list) {
		return list.head.prev;
	}

	static void unlink(ListNode node) {
		node.prev.next = node.next;
		node.next.prev = node.prev;
	}

	/**
	 * Walks backward from the tail, with value as the second test argument here, and returns the
	 * sentinel when nothing matches.
	 */
	static ListNode find(NodeList list, Object value) {
		ListNode node = list.head;

		do {
			node = node.prev;
		} while (node.value != null && !list.comparator.test(list.key, value, node.value));

		return node;
	}
}
