/*
 * Bare data node with left, right and parent links, a red colour flag and a marked flag; it holds
 * no logic of its own.
 */
package unnamed;

class ListNode2
{
	public ListNode2 left;
	public ListNode2 parent;
	public HalfEdge info;
	public ListNode2 right;
	public Object value;
	public boolean red;
	public boolean marked;
}
