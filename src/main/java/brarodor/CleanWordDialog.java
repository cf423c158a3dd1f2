/*
 * Lets the user pick low-difficulty words from a word bank and remove them in one pass. work() is
 * the entry point: it fills two list models by walking the bank with its navigator, preselects
 * every very easy word and then shows the dialog, because the public setVisible is overridden to
 * do nothing. The buttons act through actionPerformed: Select All and Clear Selection change one
 * list's selection, Cancel just disposes, and Start Cleaning calls startCleaning, which removes
 * each selected word, before disposing. Escape disposes the dialog from any component carrying the
 * key listener.
 */
package brarodor;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * A dialog that allow user to globally clean up words in lowest level.
 */
public class CleanWordDialog extends JDialog implements ActionListener, KeyListener
{
    /**
     * Creates new form CleanWordDialog
     */
    public CleanWordDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }

    private void initComponents()
    {//GEN-BEGIN:initComponents
        panel_easy = new JPanel();
        lbl_easy = new JLabel();
        scroll_easy = new JScrollPane();
        easy_words = new DefaultListModel();
        list_easy_words = new JList(easy_words);
        btn_all_easy = new JButton();
        btn_clear_easy = new JButton();
        panel_very_easy = new JPanel();
        lbl_very_easy = new JLabel();
        scroll_very_easy = new JScrollPane();
        very_easy_words = new DefaultListModel();
        list_very_easy_words = new JList(very_easy_words);
        btn_all_very_easy = new JButton();
        btn_clear_very_easy = new JButton();
        panel_buttons = new JPanel();
        btn_start = new JButton();
        btn_cancel = new JButton();

        // Registered on every button and on the dialog because key events go to whichever
        // component has focus; keyPressed closes on Escape.
        btn_all_easy.addKeyListener(this);
        btn_clear_easy.addKeyListener(this);
        btn_all_very_easy.addKeyListener(this);
        btn_clear_very_easy.addKeyListener(this);
        btn_start.addKeyListener(this);
        btn_cancel.addKeyListener(this);
        addKeyListener(this);

        // The content pane is a two-column grid: the easy and very easy panels sit side by side in
        // row 0 with equal weights, and the button bar spans both columns in row 1.
        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Word Cleaning");
        panel_easy.setLayout(new GridBagLayout());

        panel_easy.setBorder(new TitledBorder(null, "Easy Words", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 11), UIManager.getDefaults().getColor("primary1")));
        lbl_easy.setFont(new Font("Dialog", Font.PLAIN, 12));
        lbl_easy.setText("<html><strong>Easy Words</strong> are those words that you have answered the questions for them correctly during tests for a few times.</html>");
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(3, 3, 3, 3);
        panel_easy.add(lbl_easy, gridBagConstraints2);

        scroll_easy.setViewportView(list_easy_words);
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new Insets(3, 3, 3, 3);
        // Only the list takes extra space in the panel, so resizing grows the list while the label
        // and buttons keep their preferred height.
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 1.0;
        panel_easy.add(scroll_easy, gridBagConstraints3);

        btn_all_easy.setText("Select All");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(3, 3, 1, 3);
        panel_easy.add(btn_all_easy, gridBagConstraints4);
        btn_all_easy.addActionListener(this);

        btn_clear_easy.setText("Clear Selection");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(1, 3, 3, 3);
        panel_easy.add(btn_clear_easy, gridBagConstraints5);
        btn_clear_easy.addActionListener(this);

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagConstraints6.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.weighty = 1.0;
        getContentPane().add(panel_easy, gridBagConstraints6);

        panel_very_easy.setLayout(new GridBagLayout());

        panel_very_easy.setBorder(new TitledBorder(null, "Very Easy Words", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 11), UIManager.getDefaults().getColor("primary1")));
        lbl_very_easy.setFont(new Font("Dialog", Font.PLAIN, 12));
        lbl_very_easy.setText("<html><strong>Very Easy Words</strong> are those words that you have answered the questions for them correctly during tests for a lot of times. Normally you may want to clean these words first.</html>");
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints7.weightx = 1.0;
        panel_very_easy.add(lbl_very_easy, gridBagConstraints7);

        scroll_very_easy.setViewportView(list_very_easy_words);
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.fill = GridBagConstraints.BOTH;
        gridBagConstraints8.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 1.0;
        panel_very_easy.add(scroll_very_easy, gridBagConstraints8);

        btn_all_very_easy.setText("Select All");
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 2;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.insets = new Insets(3, 3, 1, 3);
        panel_very_easy.add(btn_all_very_easy, gridBagConstraints9);
        btn_all_very_easy.addActionListener(this);

        btn_clear_very_easy.setText("Clear Selection");
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 3;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.insets = new Insets(1, 3, 3, 3);
        panel_very_easy.add(btn_clear_very_easy, gridBagConstraints10);
        btn_clear_very_easy.addActionListener(this);

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        gridBagConstraints11.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.weighty = 1.0;
        getContentPane().add(panel_very_easy, gridBagConstraints11);

        panel_buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btn_start.setMnemonic('S');
        btn_start.setText("Start Cleaning");
        panel_buttons.add(btn_start);
        btn_start.addActionListener(this);

        btn_cancel.setMnemonic('C');
        btn_cancel.setText("Cancel");
        panel_buttons.add(btn_cancel);
        btn_cancel.addActionListener(this);

        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.gridwidth = 2;
        gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.insets = new Insets(8, 3, 3, 3);
        gridBagConstraints14.weightx = 0.8;
        getContentPane().add(panel_buttons, gridBagConstraints14);

        // Centres a 530 by 380 window on the screen; on a 1920 by 1080 screen the origin is (695,
        // 350).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 530) / 2, (screenSize.height - 380) / 2, 530, 380);
    }//GEN-END:initComponents
    
    /**
     * Ignores every outside request to show or hide; only work() shows the dialog, through
     * super.setVisible, and closing is done with dispose instead.
     */
    public void setVisible(boolean b){};
    
    /**
     * Upper bound for the easy list: a difficulty at or below this value is easy, except exactly
     * GWord.MIN_DIFFICULTY, which goes to the very easy list.
     */
    static int WORD_LOW_DIFFICULTY = 9;
    
    private JButton btn_all_easy;
    private JButton btn_all_very_easy;
    private JButton btn_cancel;
    private JButton btn_clear_easy;
    private JButton btn_clear_very_easy;
    private JButton btn_start;
    private JLabel lbl_easy;
    private JLabel lbl_very_easy;
    private JPanel panel_easy;
    private JPanel panel_very_easy;
    private JPanel panel_buttons;
    private JScrollPane scroll_easy;
    private JScrollPane scroll_very_easy;
    private JList list_easy_words;
    private JList list_very_easy_words;
    
    /**
     * Models behind the two lists; each element is a GWordWrapper, so the list displays the word's
     * name while keeping the word itself for removal.
     */
    private DefaultListModel easy_words;
    private DefaultListModel very_easy_words;
    /**
     * Set by work() and read by startCleaning(), so cleaning relies on work() having run first.
     */
    private GWordbank bank;

    public void work(GWordbank wordbank)
    {
    	// Rejected up front because the bank is dereferenced at once and stored for startCleaning.
    	if(wordbank == null)
    		throw new IllegalArgumentException("Wordbank cannot be null!");
    	
    	this.bank = wordbank;
    	
    	// The group lock is switched off before the walk and stays off after this method returns.
    	GWordbankNavigator navi = bank.getWordbankNavigator();
    	navi.setGroupLock(false);
    	
    	// Counts down the number of words rather than testing for an end, so the loop reads the
    	// current word and advances exactly that many times.
    	int num = bank.getNumberOfWords();
    	
    	// Cleared so that calling work() again rebuilds the lists instead of appending duplicates.
    	easy_words.clear();
    	very_easy_words.clear();
    	
    	for(; num > 0; num--)
    	{
    		GWord word = navi.getWord();
    		
    		int difficulty = word.getDifficulty();
    		
    		// Tested before the range check, so MIN_DIFFICULTY lands only in the very easy list even
    		// though it is also within WORD_LOW_DIFFICULTY.
    		if(difficulty == GWord.MIN_DIFFICULTY)
    		{
    			very_easy_words.addElement(new GWordWrapper(word));
    		}
    		else if(difficulty <= WORD_LOW_DIFFICULTY)
    		{
    			// Apart from MIN_DIFFICULTY, a word with difficulty above WORD_LOW_DIFFICULTY (at
    			// its value 9, for example 10) appears in neither list and so cannot be removed
    			// here.
    			easy_words.addElement(new GWordWrapper(word));
    		}
    		
    		// Advanced on every iteration, including words placed in neither list, so the
    		// countdown stays in step with the position.
    		navi.moveToNextWord();
    	}
    	
    	// Easy words start unselected and every very easy word starts selected, so pressing Start
    	// Cleaning without changes removes only the very easy words.
    	list_easy_words.clearSelection();
    	// Guarded so an empty list never gets an interval ending at -1.
    	if(very_easy_words.size() > 0)
    		list_very_easy_words.setSelectionInterval(0, very_easy_words.size() - 1);
    	
    	// Calls JDialog's own setVisible, bypassing the no-op override; for a modal dialog this
    	// returns only after the dialog is disposed.
    	super.setVisible(true);
    }
    
    
    private class GWordWrapper
    {
    	public GWord word;
    	
    	GWordWrapper(GWord word)
    	{
    		this.word = word;
    	}
    	
    	public String toString()
    	{
    		return word.getName();
    	}
    }
    
    
    /**
     * Reads both selections before removing anything, then removes each selected word through a
     * new navigator of the bank stored by work(); the word objects are the ones wrapped while the
     * lists were filled.
     */
    private void startCleaning()
    {
    	Object[] easy = list_easy_words.getSelectedValues();
    	Object[] v_easy = list_very_easy_words.getSelectedValues();
    	
    	GWordbankNavigator navi = bank.getWordbankNavigator();
    	
    	for(int i = 0; i < easy.length; i++)
    	{
    		navi.removeWord(((GWordWrapper) easy[i]).word);
    	}
    	
    	for(int i = 0; i < v_easy.length; i++)
    	{
    		navi.removeWord(((GWordWrapper) v_easy[i]).word);
    	}
    }
    
    
    
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		
		if(obj == btn_all_easy)
		{
			// Skipped for an empty list so no interval ending at -1 is requested.
			if(list_easy_words.getModel().getSize() != 0)
				list_easy_words.setSelectionInterval(0, list_easy_words.getModel().getSize() - 1);
		}
		else if(obj == btn_all_very_easy)
		{
			if(list_very_easy_words.getModel().getSize() != 0)
				list_very_easy_words.setSelectionInterval(0, list_very_easy_words.getModel().getSize() - 1);
		}
		else if(obj == btn_clear_easy)
		{
			list_easy_words.clearSelection();
		}
		else if(obj == btn_clear_very_easy)
		{
			list_very_easy_words.clearSelection();
		}
		else if(obj == btn_cancel)
		{
			// Closes without touching the bank.
			dispose();
		}
		else if(obj == btn_start)
		{
			// Words are removed first and the dialog closed after; this button is the only path
			// that changes the bank.
			startCleaning();
			dispose();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {}


	@Override
	public void keyReleased(KeyEvent e) {}


	@Override
	public void keyPressed(KeyEvent e)
	{
		// Escape closes the dialog the same way as Cancel, leaving the bank unchanged.
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
			dispose();
	}
}
