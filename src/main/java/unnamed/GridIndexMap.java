/*
 * Stores an int value and an optional CellEntry for each (row, column) pair. Columns are remapped
 * so flagged columns take the first indices. Rows at flagged indices hold every column, while
 * other rows hold only the flagged ones.
 */
package unnamed;

final class GridIndexMap {
	
	private int[][] cellValues;
	private CellEntry[][] cellEntries;
	private int[] columnIndex;

	/**
	 * Build column index for cells relative to flags.
	 * 
	 * @param flags flagged columns are indexed first, the others after them
	 */
	GridIndexMap(boolean[] flags) {
		int len = flags.length;
		int vis = 0;
		columnIndex = new int[len];
		
		for(int n = 0; n < len; n++)
			// Flagged columns take the first indices
			if(flags[n]) columnIndex[n] = vis++;
		
		for(int n =0, col = vis; n < len; n++)
			if(!flags[n]) columnIndex[n] = col++;
		
		cellValues = new int[len][];
		cellEntries = new CellEntry[len][];
		
		for(int n = 0; n < len; n++) {
			// With flags {true,false,true}, columnIndex is {0,2,1}; rows 0 and 2 have length 3 and
			// row 1 has length 2. Row 1 with column 1 then indexes 2 and throws
			// ArrayIndexOutOfBoundsException.
			cellValues[n] = new int[flags[n] ? len : vis];
			
			for(int j = 0; j < cellValues[n].length; j++)
				cellValues[n][j] = 999990;
			
			// Values start at 999990 and entries at null until createCellEntry fills them.
			cellEntries[n] = new CellEntry[cellValues[n].length];
		}
	}

	public void setCell(int row, int col, int value) {
		cellValues[row][columnIndex[col]] = value;
	}
	
	public int getCell(int row, int col) {
		return cellValues[row][columnIndex[col]];
	}
	
	public CellEntry getCellEntry(int row, int col) {
		return cellEntries[row][columnIndex[col]];
	}
	
	public CellEntry createCellEntry(int row, int col) {
		return cellEntries[row][columnIndex[col]] = new CellEntry();
	}

	public void setCellWithEntry(int row, int col, int value, int x, int y) {
		setCell(row, col, value);
		createCellEntry(row, col).set(x, y);
	}
}
