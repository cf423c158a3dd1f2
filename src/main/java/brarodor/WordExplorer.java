/*
 * Shows a list of GWords one at a time in a styled text pane, with a combo box of their names and
 * previous and next buttons for moving through them. inputWords loads the list and fills the
 * combo. showWordExplorerDialog rewinds to the first word, draws it and shows the dialog. Every
 * navigation path sets index and calls displayWord. displayWord uses last_index to skip redundant
 * redraws, rewrites the pane from the parsed definition, and syncs the combo selection and the
 * button states.
 */
package brarodor;

import zalrozo.GWord;
import zalrozo.IOManager;
import zalrozo.ParseUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

/**A WordExplorer is a dialog which helps to preview words.
  */
public class WordExplorer extends javax.swing.JDialog implements ActionListener, ItemListener {	
	/** Creates new form */
	public WordExplorer(javax.swing.JFrame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	/** This method is called from within the constructor.
	 */
	private void initComponents() {
		header = new JPanel();
		btn_previous = new JButton();
		combo = new JComboBox();
		btn_next = new JButton();
		scroll = new JScrollPane();
		txt = new JTextPane();

		getContentPane().setLayout(new BorderLayout(0, 3));

		setTitle("Wordbank Explorer");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				// Closing only hides the dialog, so the loaded words survive for the next
				// showWordExplorerDialog.
				setVisible(false);
			}
		});

		header.setLayout(new BorderLayout());

		// Needs /resources/Back16.gif and /resources/Forward16.gif on the classpath, since
		// getResource returns null for a missing file.
		btn_previous.setIcon(
			new javax.swing.ImageIcon(
				getClass().getResource("/resources/Back16.gif")));
		btn_previous.setToolTipText("previous word");
		btn_previous.addActionListener(this);
		header.add(btn_previous, BorderLayout.WEST);

		combo.addItemListener(this);
		header.add(combo, BorderLayout.CENTER);

		btn_next.setIcon(
			new javax.swing.ImageIcon(
				getClass().getResource("/resources/Forward16.gif")));
		btn_next.setToolTipText("next word");
		btn_next.addActionListener(this);
		header.add(btn_next, BorderLayout.EAST);

		getContentPane().add(header, BorderLayout.NORTH);

		// The pane's preferred size sets the size that pack() computes for the dialog.
		txt.setPreferredSize(new Dimension(250, 280));
		txt.setEditable(false);
		scroll.setViewportView(txt);

		getContentPane().add(scroll, BorderLayout.CENTER);

		pack();

	}

	/**set the words to list and display
	 */
	public void inputWords(GWord[] words) {
		// A null array leaves the current list unchanged.
		if (words == null)
			return;
		// Copies the references into a new array, so later changes to the caller's array do not
		// affect the list shown.
		this.words = new GWord[words.length];
		for (int i = 0; i < this.words.length; i++)
			this.words[i] = words[i];
		// Filling the combo can select its first item and run itemStateChanged; resetting index
		// and last_index afterwards makes the next showWordExplorerDialog redraw from the first
		// word.
		setComboBox();
		index = 0;
		last_index = -1;
	}

	/**Set words to display.
	 *@param words1 A List, each element of which is a GWord.
	 *@exception ClassCastException The input List is not a List of GWords.
	 */
	public void inputWords(List words1) throws ClassCastException {
		if (words1 == null)
			return;
		try {
			// toArray into a GWord[] throws ArrayStoreException if any element is not a GWord.
			words = (GWord[]) words1.toArray(new GWord[0]);
			setComboBox();
			//set index pointer
			index = 0;
			last_index = -1;
		} catch (ArrayStoreException e) {
			// toArray reports an element that is not a GWord this way.
			words = null;
			// Empties the combo so that it does not list names from the rejected input.
			setComboBox();
			throw new ClassCastException(e.getMessage());
		}
	}

	private void setComboBox() {
			combo.removeAllItems();
			if (words != null) {
				for (int i = 0; i < words.length; i++)
					combo.addItem(words[i].getName());
			}
	}

	public void actionPerformed(ActionEvent evt) {
		// Moves one step, staying within 0..length-1; for example, with 3 words at index 2, Next
		// does nothing.
		if (words == null || words.length < 1)
			return;
		Object src = evt.getSource();
		if (src == btn_previous) {
			if (index > 0) {
				//move index pointer
				index--;
				displayWord();
			}
		} else if (src == btn_next) {
			if (index < words.length - 1) {
				//move index pointer
				index++;
				displayWord();
			}
		}
	}

	public void itemStateChanged(ItemEvent evt) {
		if (words != null && words.length > 0) {
			if (evt.getStateChange() == ItemEvent.SELECTED) {
				// Only SELECTED events act; the DESELECTED half of a selection change is ignored.
				index = combo.getSelectedIndex();
				displayWord();
			}
		}
	}

	private void displayWord() {
		// Returning when index equals last_index stops re-entry: the setSelectedIndex below can
		// fire itemStateChanged, which calls back here with the same index.
		if (words == null || index == last_index)
			return;
		last_index = index;
		combo.setSelectedIndex(index);
		//clear the text pane
		Document d = txt.getDocument();
		try {
			// The whole document is replaced, not appended to.
			d.remove(0, d.getLength());
		} catch (javax.swing.text.BadLocationException e) {
			e.printStackTrace();
			return;
		}
		//insert into the blank text pane
		insertString(d, words[index].getName(), TITLE);
		insertString(d, "\n\n", PLAIN);
		ArrayList parsed_units = IOManager.parseWordDef(words[index]);
		for (int i = 0; i < parsed_units.size(); i++) {
			ParseUnit unit_obj=(ParseUnit)parsed_units.get(i);
			// Units of types 3, 2 and 1 are styled as keyword, remark and plain text; any other
			// type is not shown.
			switch (unit_obj.type) {
				case 3 :
					insertString(d, unit_obj.content, KEYWORD);
					break;
				case 2 :
					insertString(d, unit_obj.content, REMARK);
					break;
				case 1 :
					insertString(d, unit_obj.content, PLAIN);
					break;
			}
		}
		//manage buttons
		btn_previous.setEnabled(index > 0);
		// With 3 words, index 0 disables Previous and index 2 disables Next.
		btn_next.setEnabled(index >= 0 && index < words.length - 1);
	}

	private void insertString(Document d, String s, AttributeSet att) {
		try {
			d.insertString(d.getLength(), s, att);
		} catch (javax.swing.text.BadLocationException e) {
			System.err.println(e); //shouldn't happen anyway
		}
	}

	/**
	 * Does nothing for a null or empty list; otherwise setting last_index to -1 forces a redraw of
	 * word 0, even if that word was shown last time.
	 */
	public void showWordExplorerDialog() {
		if (words == null || words.length <= 0)
			return;
		index = 0;
		last_index = -1;
		displayWord();
		super.setVisible(true);
	}
	/**
	 * Shared text styles built in the static blocks below: an orange bold 18-point title, black
	 * 14-point plain text, green bold 14-point keywords and grey italic 12-point remarks.
	 */
	static SimpleAttributeSet TITLE, PLAIN, KEYWORD, REMARK;
	private GWord[] words = null;
	private int index = 0; //pointer
	/**
	 * Index of the word currently drawn in the pane, or -1 when a redraw is required.
	 */
	private int last_index = -1;
	private JPanel header;
	private JButton btn_next;
	private JButton btn_previous;
	private JScrollPane scroll;
	private JComboBox combo;
	private JTextPane txt;

	static {
		TITLE = new javax.swing.text.SimpleAttributeSet();
		javax.swing.text.StyleConstants.setForeground(TITLE, java.awt.Color.ORANGE);
		javax.swing.text.StyleConstants.setBold(TITLE, true);
		javax.swing.text.StyleConstants.setFontSize(TITLE, 18);
	}

	static {
		PLAIN = new javax.swing.text.SimpleAttributeSet();
		javax.swing.text.StyleConstants.setForeground(PLAIN, java.awt.Color.black);
		javax.swing.text.StyleConstants.setFontSize(PLAIN, 14);
	}

	static {
		KEYWORD = new javax.swing.text.SimpleAttributeSet();
		javax.swing.text.StyleConstants.setForeground(KEYWORD, java.awt.Color.green);
		javax.swing.text.StyleConstants.setBold(KEYWORD, true);
		javax.swing.text.StyleConstants.setFontSize(KEYWORD, 14);
	}

	static {
		REMARK = new javax.swing.text.SimpleAttributeSet();
		javax.swing.text.StyleConstants.setForeground(REMARK, java.awt.Color.gray);
		javax.swing.text.StyleConstants.setItalic(REMARK, true);
		javax.swing.text.StyleConstants.setFontSize(REMARK, 12);
	}
}
