/*
 * Node of an undirected graph holding a Vector22 value, an index for ordering and a neighbour
 * list. connect links two nodes both ways and raises both degree counters; release lowers this
 * node's counter, and hasDependents reports whether it is above zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class GraphNode implements Comparable
{
	private int index;
	private Vector22 value;
	private int degree;
	List neighbors;

	public GraphNode(int index, Vector22 value)
	{
		neighbors = new ArrayList();
		this.index = index;
		this.value = value;
		// Starts at -1, so after one connection the degree is 0 and hasDependents stays false
		// until a second connection.
		this.degree = -1;
	}
	
	public void connect(GraphNode other)
	{
		degree++;
		neighbors.add(other);

		other.degree++;
		other.neighbors.add(this);
	}
	
	public boolean hasDependents()
	{
		if(degree > 0){
			return true;
		}
		
		return false;
	}
	
	public void release()
	{
		degree--;
	}
	
	public List getNeighbors()
	{
		return neighbors;
	}

	public Vector22 getValue()
	{
		return value;
	}

	public int compareIndex(GraphNode other)
	{
		return index - other.index;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(degree).append(": ").append(value).append(" [");

		for(GraphNode n : (List<GraphNode>) neighbors){
			builder.append(n.value).append(",");
		}

		// Drops the last character, which is the trailing comma when there are neighbours.
		builder.setLength(builder.length() - 1);

		builder.append("]");

		return builder.toString();
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * Orders nodes by index alone, through compareIndex.
	 */
	public int compareTo(Object other)
	{
		return compareIndex((GraphNode) other);
	}
}
