package brarodor;

import zalrozo.GWord;

import javax.swing.table.AbstractTableModel;

/**
 * Presents an array of GWord search results as a three-column table of group name, word name and
 * definition; a null array shows as zero rows.
 */
class SearchTableModel extends AbstractTableModel {

	private GWord[] results=null;
	private static final String[] columns={"Group","Word","Brief Definition"};

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int c) {
		return columns[c];
	}

	public int getRowCount() {
		if (results==null)
			return 0;
		else	
			return results.length;
	}

	public Object getValueAt(int r, int c) {
		switch(c){
			case 0:
				return results[r].getGroup().getName();
			case 1:
				return results[r].getName();
			case 2:
				return results[r].getDef();
			default:
				return "(No such cell!)";
		}
	}

	/**
	 * Only stores the reference; the owner must fire a table change event so the view re-reads the
	 * rows.
	 */
	public void setResults(GWord[] results) {
		this.results=results;
	}
	
	public GWord getResult(int index) {
		return results[index];
	}

}
