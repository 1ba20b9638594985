/*
 * Doubly linked chain node with public parent and child links plus per-node payload fields.
 */
package unnamed;

class ChainNode
{
    public ChainNode parent;
    public ChainNode child;

    public HalfEdge hit;
    public Object data;
    public float[] color = new float[3];
    public float depth;
    public float weight;
    public int flags;
}
