/*
 * Finds a power-of-two area big enough for all Sized items and returns their positions. The
 * constructor totals the item area and doubles width and height from 4 until they cover the widest
 * and tallest item. pack sorts the items with ITEM_ORDER and grows the area until the total item
 * area fits. It then tries a Placer layout at each size, growing after each failure, until one
 * succeeds or maxSize is passed.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TexturePacker {
	
	private int packWidth;
	private int packHeight;
	private List items;
	private int totalArea;
	Dimension minSize;
	private Dimension maxSize;

	public TexturePacker(List items, Dimension minSize, Dimension maxSize) {
		if (minSize == null)
			minSize = new Dimension();
		
		if (maxSize == null)
			maxSize = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		
		this.minSize = minSize;
		this.maxSize = maxSize;
		
		int packWidth = 0;
		int packHeight = 0;
 		this.items = items;
		totalArea = 0;
		
		for (Iterator i = items.iterator(); i.hasNext();) {
			Sized item = (Sized) i.next();
			totalArea += getItemArea(item);
			packWidth = Math.max(packWidth, item.getPreferredSize().width);
			packHeight = Math.max(packHeight, item.getPreferredSize().height);
		}
		
		// Widest item 100 and tallest 20: width goes 4, 8, 16, 32, 64, 128 and height 4, 8, 16,
		// 32.
		this.packWidth = 4;
		this.packHeight = 4;

		while(this.packWidth < packWidth) 
			this.packWidth <<= 1;
		
		while(this.packHeight < packHeight) 
			this.packHeight <<= 1;
	}
	
	public int getWidth() {
		return packWidth;
	}
	
	public int getHeight() {
		return packHeight;
	}
	
	/**
	 * Total item area over pack area: 3000 in 64×64 gives about 0.73.
	 */
	public float getFillRatio() {
		return (float) totalArea / (packWidth * packHeight);
	}
	
	public PairList pack() {
		// Sorts the list passed to the constructor in place, since that same list is kept.
		Collections.sort(items, ITEM_ORDER);
		
		// Grow until the total item area fits
		while (packWidth * packHeight < totalArea) {
			if(!growPackSize()) 
	 			return null;
		}
		
		do {
			PairList result = tryPack();
			
			if (result != null)
				return result;
		} while (growPackSize());
		
		return null;
	}

	/**
	 * Try to pack all items at current pack size.
	 * @return pairs of location and item, or null if failed
	 */
	private PairList tryPack() {
		PairList result = new PairList();
		Placer placer = new Placer(this, 
				new Rectangle(0, 0, packWidth, packHeight));
		
		for (Iterator i = items.iterator(); i.hasNext();) {
			Sized item = (Sized) i.next();
			Placer placement;
			
			// One item that does not fit fails the whole attempt. pack then grows the size and
			// starts again from an empty layout.
			if ((placement = placer.place(item)) == null)
				return null;
			
			result.add(placement.rect.getLocation(), item);
		}
		
		return result;
	}
	
	/**
	 * Grow pack size.
	 * 
	 * @return true if the pack can grow size
	 */
	private boolean growPackSize() {
		// Doubles the width when it is not greater than the height, otherwise the height: 128×32
		// becomes 128×64, then 128×128, then 256×128. Returns false once either side passes
		// maxSize, with the larger size already applied.
		if (packWidth <= packHeight)
 			packWidth <<= 1;
		else
			packHeight <<= 1;
		
		if (packWidth > maxSize.width || packHeight > maxSize.height)
 			return false;

		return true;
	}

	static int getItemArea(Sized item) {
		Dimension size = item.getPreferredSize();
		return size.width * size.height;
	}

	/** 
	 * Order by item area. 
	 */
 	public static final Comparator ITEM_ORDER = new ItemAreaComparator();
}
