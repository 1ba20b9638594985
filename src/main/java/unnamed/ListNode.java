package unnamed;

/**
 * Doubly linked list node holding an arbitrary value.
 */
class ListNode
{
	Object value;
	ListNode prev;
	ListNode next;
}
