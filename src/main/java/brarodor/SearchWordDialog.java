/*
 * Lets the user find words in a GWordbank by a substring of the title, a substring of the
 * definition, or membership in one group, and then pick one result. setWordbank supplies the bank
 * and fills the group combo. work() resets the form and shows it, since the overridden setVisible
 * ignores every call. Search walks the bank with a GWordbankNavigator and puts the matches into a
 * SearchTableModel. Go stores the word of the selected row and disposes the dialog, after which
 * getSelectedWord returns that word, or null when the dialog was closed or escaped without Go.
 */
package brarodor;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

public class SearchWordDialog extends javax.swing.JDialog implements ActionListener, KeyListener{
	
	/**
	 * The bank that is searched; while it is null the Search button does nothing.
	 */
	private GWordbank bank;
	
	/**
	 * Word chosen by the last Go; cleared by work() before each showing.
	 */
	private GWord selected_word;

/** Creates new form */
public SearchWordDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		setTitle("Search Words");
		initComponents();
	}

  

/** This method is called from within the constructor to
 * initialize the form.
 */
private void initComponents() {
	option_group = new javax.swing.ButtonGroup();
	opt_search_title = new javax.swing.JRadioButton();
	txt_title = new javax.swing.JTextField();
	opt_search_contents = new javax.swing.JRadioButton();
	txt_contents = new javax.swing.JTextField();
	opt_search_group = new javax.swing.JRadioButton();
	combo_groups = new javax.swing.JComboBox();
	btn_search = new javax.swing.JButton();
	scroll_results = new javax.swing.JScrollPane();
	table_results = new javax.swing.JTable();
	btn_go = new javax.swing.JButton();
	table_model=new SearchTableModel();

	// The key listener goes on the radio buttons, the table, both buttons and the dialog, so
	// Escape closes the dialog when one of these has focus.
	opt_search_title.addKeyListener(this);
	opt_search_contents.addKeyListener(this);
	opt_search_group.addKeyListener(this);
	table_results.addKeyListener(this);
	btn_search.addKeyListener(this);
	btn_go.addKeyListener(this);
	this.addKeyListener(this);		

	getContentPane().setLayout(new java.awt.GridBagLayout());

	// Closing the window disposes it; selected_word then stays null unless Go was used.
	setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
	opt_search_title.setMnemonic('t');
	opt_search_title.setSelected(true);
	opt_search_title.setText("Title contains:");
	opt_search_title.addActionListener(this);
	option_group.add(opt_search_title);
	java.awt.GridBagConstraints gridBagConstraints1;
	gridBagConstraints1 = new java.awt.GridBagConstraints();
	gridBagConstraints1.insets = new java.awt.Insets(3, 2, 3, 0);
	gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
	getContentPane().add(opt_search_title, gridBagConstraints1);

	java.awt.GridBagConstraints gridBagConstraints2;
	gridBagConstraints2 = new java.awt.GridBagConstraints();
	gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints2.insets = new java.awt.Insets(3, 0, 3, 2);
	gridBagConstraints2.weightx = 0.8;
	getContentPane().add(txt_title, gridBagConstraints2);

	opt_search_contents.setMnemonic('c');
	opt_search_contents.setText("Contents contain:");
	opt_search_contents.addActionListener(this);
	option_group.add(opt_search_contents);
	java.awt.GridBagConstraints gridBagConstraints3;
	gridBagConstraints3 = new java.awt.GridBagConstraints();
	gridBagConstraints3.gridx = 0;
	gridBagConstraints3.gridy = 1;
	gridBagConstraints3.insets = new java.awt.Insets(3, 2, 3, 0);
	gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
	getContentPane().add(opt_search_contents, gridBagConstraints3);

	java.awt.GridBagConstraints gridBagConstraints4;
	gridBagConstraints4 = new java.awt.GridBagConstraints();
	gridBagConstraints4.gridx = 1;
	gridBagConstraints4.gridy = 1;
	gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints4.insets = new java.awt.Insets(3, 0, 3, 2);
	gridBagConstraints4.weightx = 0.8;
	getContentPane().add(txt_contents, gridBagConstraints4);

	opt_search_group.setMnemonic('g');
	opt_search_group.setText("In Group:");
	opt_search_group.addActionListener(this);
	option_group.add(opt_search_group);
	java.awt.GridBagConstraints gridBagConstraints5;
	gridBagConstraints5 = new java.awt.GridBagConstraints();
	gridBagConstraints5.gridx = 0;
	gridBagConstraints5.gridy = 2;
	gridBagConstraints5.insets = new java.awt.Insets(3, 2, 3, 0);
	gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
	getContentPane().add(opt_search_group, gridBagConstraints5);

	java.awt.GridBagConstraints gridBagConstraints6;
	gridBagConstraints6 = new java.awt.GridBagConstraints();
	gridBagConstraints6.gridx = 1;
	gridBagConstraints6.gridy = 2;
	gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints6.insets = new java.awt.Insets(3, 0, 3, 2);
	gridBagConstraints6.weightx = 0.8;
	getContentPane().add(combo_groups, gridBagConstraints6);

	btn_search.setMnemonic('s');
	btn_search.setText("Search");
	btn_search.addActionListener(this);

	java.awt.GridBagConstraints gridBagConstraints7;
	gridBagConstraints7 = new java.awt.GridBagConstraints();
	gridBagConstraints7.gridx = 1;
	gridBagConstraints7.gridy = 3;
	gridBagConstraints7.insets = new java.awt.Insets(3, 0, 3, 2);
	gridBagConstraints7.anchor = java.awt.GridBagConstraints.EAST;
	getContentPane().add(btn_search, gridBagConstraints7);


	table_results.setModel(table_model);
	// Single selection, so Go maps exactly one row index back to a GWord.
	table_results.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
	scroll_results.setViewportView(table_results);

	java.awt.GridBagConstraints gridBagConstraints8;
	gridBagConstraints8 = new java.awt.GridBagConstraints();
	gridBagConstraints8.gridx = 0;
	gridBagConstraints8.gridy = 4;
	gridBagConstraints8.gridwidth = 2;
	gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints8.insets = new java.awt.Insets(3, 3, 3, 3);
	gridBagConstraints8.weighty = 0.8;
	getContentPane().add(scroll_results, gridBagConstraints8);

	btn_go.setMnemonic('o');
	btn_go.setText("Go");
	btn_go.addActionListener(this);
	java.awt.GridBagConstraints gridBagConstraints9;
	gridBagConstraints9 = new java.awt.GridBagConstraints();
	gridBagConstraints9.gridx = 1;
	gridBagConstraints9.gridy = 5;
	gridBagConstraints9.insets = new java.awt.Insets(3, 0, 3, 3);
	gridBagConstraints9.anchor = java.awt.GridBagConstraints.EAST;
	getContentPane().add(btn_go, gridBagConstraints9);

	java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	// Fixed 530x380 size, centred: on a 1280x800 screen the origin is ((1280-530)/2, (800-380)/2)
	// = (375, 210).
	setBounds((screenSize.width-530)/2, (screenSize.height-380)/2, 530, 380);
}

/**
 * A null bank gets the shared empty model, so the combo lists no groups; otherwise a new model is
 * built from the bank's group list. The combo's selected index is later passed straight to
 * moveToGroupByIndex as the group index.
 */
public void setWordbank(GWordbank bank) {
	this.bank=bank;
	if (bank==null)
		combo_groups.setModel(no_groups);
	else
		combo_groups.setModel(new DefaultComboBoxModel(bank.getGroupList()));
}

/**
 * Because this ignores false as well as true, the dialog never hides through it; it goes away only
 * through dispose, on Go, on Escape or when the window is closed.
 */
public void setVisible(boolean b) {
	//if you want to show the dialog, call work() instead.
	//This keeps the dialog from being shown through setVisible().
}

public void work() {
	txt_title.setText("");
	txt_contents.setText("");
	// Starting with no group selected means a group search returns without results until the user
	// picks a group.
	if (combo_groups.getItemCount()>0)
		combo_groups.setSelectedIndex(-1);
	opt_search_title.setSelected(true);
	// setSelected fires no action event, so the enabled state of the inputs is synced here
	// directly.
	selectOption(opt_search_title);
	table_model.setResults(null);
	// Also clears the table's selection, so Go cannot pick a row of the previous results.
	table_model.fireTableDataChanged();
	selected_word=null;
	// When the dialog was created modal this blocks until the dialog is disposed, so a caller can
	// read getSelectedWord right after work().
	super.setVisible(true);
}

/**
 * The radio buttons only switch which input is enabled; Search rebuilds the results; Go acts only
 * while the table shows this model.
 */
public void actionPerformed(ActionEvent evt) {
	Object src=evt.getSource();
	if (src==opt_search_title || 
		src==opt_search_contents 
		|| src==opt_search_group) {
		selectOption(src);
	} else if (src==btn_search && bank!=null) {
		table_model.setResults(null);
		// A bank with no words ends the search here.
		if(bank.getNumberOfWords()<1)
			return;
	
		//unselect table
		table_model.setResults(null);
		table_model.fireTableDataChanged();
			
		//search words!
		ArrayList l=new ArrayList();
		GWordbankNavigator nav=bank.getWordbankNavigator();
		if(opt_search_title.isSelected()) {
			// Both the query and each title are upper-cased, so the match is a case-insensitive
			// substring test: the query "tion" becomes "TION" and matches "Nation" through
			// "NATION".
			String title=txt_title.getText().toUpperCase();
			// An empty query returns with the table already cleared above.
			if (title.length()==0)
				return;
			else {
				// Lock off and start at word 0; the do-while then tests every word the navigator
				// steps to, until moveToNextWord returns false.
				nav.setGroupLock(false);
				nav.moveToWordByIndex(0);
				do {
					GWord word=nav.getWord();
					if (word.getName()
								.toUpperCase()
								.indexOf(title)>=0)
						l.add(word);
				} while(nav.moveToNextWord());
			}
		} else if (opt_search_contents.isSelected()) {
			// The same case-insensitive substring test as the title search, applied to the
			// definition text.
			String contents=txt_contents.getText().toUpperCase();
			if (contents.length()==0)
				return;
			else {
				nav.setGroupLock(false);
				nav.moveToWordByIndex(0);
				do {
					GWord word=nav.getWord();
					if (word.getDef()
								.toUpperCase()
								.indexOf(contents)>=0)
						l.add(word);
				} while(nav.moveToNextWord());
			}
		} else {
			if (combo_groups.getSelectedIndex()<0)
				return;
			else {
				// With the lock on and the navigator placed on the chosen group, the same loop
				// collects the words it steps through; a false from moveToGroupByIndex leaves the
				// table empty.
				nav.setGroupLock(true);
				if(!nav.moveToGroupByIndex(combo_groups.getSelectedIndex()))
					return;
				do {
					GWord word=nav.getWord();
					// Null words are skipped here, unlike in the two text searches.
					if(word!=null)
						l.add(word);
				} while(nav.moveToNextWord());
			}
		}

		table_results.setModel(table_model);
		// toArray with a GWord[0] argument yields a GWord[] sized to the matches; no matches give
		// an empty table.
		table_model.setResults((GWord[])l.toArray(new GWord[0]));
		table_model.fireTableDataChanged();
	} else if (src==btn_go && table_results.getModel()==table_model) {
		// No selected row (-1) makes Go do nothing and keeps the dialog open.
		int selected_row=table_results.getSelectedRow();
		if(selected_row>=0) {
			selected_word=table_model.getResult(selected_row);
			// Disposing ends the modal wait in work(), letting the caller read getSelectedWord.
			SearchWordDialog.this.dispose();
		}
	}
}

/**
 * Null unless Go was pressed with a row selected since the last work().
 */
public GWord getSelectedWord() {
	return selected_word;
}

/**
 * Enables exactly the input that belongs to the chosen option and disables the other two.
 */
private void selectOption(Object src) {
	txt_title.setEnabled(src==opt_search_title);
	txt_contents.setEnabled(src==opt_search_contents);
	combo_groups.setEnabled(src==opt_search_group);
} 
public void keyPressed(KeyEvent e) {
	System.out.println("e");
	// Escape closes the dialog without a choice, leaving selected_word null.
	if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
		SearchWordDialog.this.dispose();
}
public void keyReleased(KeyEvent e) {
}
public void keyTyped(KeyEvent e) {
}

private javax.swing.ButtonGroup option_group;
private javax.swing.JButton btn_search;
private javax.swing.JButton btn_go;
private javax.swing.JComboBox combo_groups;
private javax.swing.JRadioButton opt_search_title;
private javax.swing.JRadioButton opt_search_contents;
private javax.swing.JRadioButton opt_search_group;
private javax.swing.JScrollPane scroll_results;
private javax.swing.JTable table_results;
private javax.swing.JTextField txt_title;
private javax.swing.JTextField txt_contents;
private SearchTableModel table_model;
	
/**
 * Shared empty model used whenever no bank is set.
 */
private static DefaultComboBoxModel no_groups=new DefaultComboBoxModel();
}
