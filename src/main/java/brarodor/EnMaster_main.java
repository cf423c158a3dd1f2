/*
 * Builds the main application window and routes each user command to a ControlCenter. The
 * constructor lays out a toolbar, a menu bar, a scrollable desktop pane for wordbank frames and a
 * status label, then creates the ControlCenter with a reference to this frame. Every fixed button
 * and menu item reports to the one actionPerformed method, which matches the event source and
 * calls the matching ControlCenter method. The public addNewEntry and removeEntry hooks place or
 * remove a wordbank's frame and its Window menu entry, and two status methods show plain or
 * warning messages. Closing the window, by the close box or the Exit item, goes through
 * closingOperation, which asks before quitting when data has been modified.
 */
package brarodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
  * brarodor/EnMaster_main.java
  * This class is main class of EnMaster 3
  * this class has 3 main tasks
  * 1.control DataFrame objects to editor.
  * 2.control editing operation to the active data set.
  * 3.interface between the application and the user.
 */

public class EnMaster_main extends JFrame implements ActionListener
{
 /**
  * Wraps the desktop pane so frames placed beyond the visible area can still be reached by
  * scrolling.
  */
 private JScrollPane scroll;
 /**
  * Holds one frame per open wordbank, added by addNewEntry and disposed by removeEntry.
  */
 private JDesktopPane desktop;
 /**
  * Status line at the bottom of the window; its colour is set on each update so a warning's red
  * does not carry over to a later plain message.
  */
 private JLabel lblmsg;
 
 /**
  * Shared helper used to build every toolbar button and menu item, including the per-wordbank
  * items created later in addNewEntry.
  */
 private GUIUtil util;
 
 //toolbar command
 private JToolBar toolbar;
 /**
  * Toolbar buttons; each one shares an actionPerformed branch with the menu item for the same
  * command, so both trigger identical behaviour.
  */
 private JButton btn_new_wordbank, btn_load_wordbank, btn_update_wordbank;
 private JButton btn_cut, btn_copy, btn_paste;
 private JButton btn_add_word, btn_remove_word, btn_add_group, btn_dismiss_group;
 private JButton btn_next_word, btn_previous_word, btn_goto_word;
 
 //menubar
 private JMenuBar menubar;
 /**
  * Top-level menus, added to the bar in the order they are built in initComponents.
  */
 private JMenu menu_main, menu_edit, menu_wordbank, menu_test, menu_window, menu_review, menu_about;
 private JMenu menu_export;
 
 //menu items
 private JMenuItem mitem_new_wordbank,mitem_load_wordbank, mitem_exit, mitem_close, mitem_close_all, mitem_update, mitem_update_all, mitem_save_as;
 private JMenuItem mitem_export_text, mitem_export_XML_HTML;
 private JMenuItem mitem_cut, mitem_copy, mitem_paste, mitem_keyword, mitem_findkeyword, mitem_remark;
 private JMenuItem mitem_insert;
 private JMenuItem mitem_new_word, mitem_remove_word;
 private JMenuItem mitem_next_word, mitem_previous_word, mitem_goto_word, mitem_search_word;
 private JMenuItem mitem_new_group, mitem_dismiss_group, mitem_move_word, mitem_clean_word;
 /**
  * Radio items kept mutually exclusive by a ButtonGroup; actionPerformed forwards the selected
  * state of the "all" item to the controller as a boolean.
  */
 private JRadioButtonMenuItem mitem_test_current, mitem_test_all;
 private JMenuItem mitem_choice_test, mitem_blank_test, mitem_guess;
 /**
  * Same scheme as the test radio items, but for choosing whether a review covers the current
  * wordbank or all of them.
  */
 private JRadioButtonMenuItem mitem_review_current, mitem_review_all;    
 private JMenuItem mitem_review_important, mitem_review_difficult, mitem_review_10;
 private JMenuItem mitem_maximize, mitem_minimize_all, mitem_layout;
 private JMenuItem mitem_contents, mitem_about;
 
 //control center! EnMaster controller.
 private ControlCenter control;
    
    /**
     * Builds all widgets first, then the controller, so every component exists before the
     * controller is constructed with this frame.
     */
    public EnMaster_main()
    {
        initComponents();
        setTitle("EnMaster 3.2.1");
        // Disables the default close so a click on the close box does nothing by itself; the
        // window listener below sends it to closingOperation, which can decline to exit.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent we)
                {
                    closingOperation();
                }
            }
        );
        
		// set EnMaster Logo
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/logo.png")));
		//start control Center first.
		control = new ControlCenter(this);
		// These calls pass false, which agrees with initComponents selecting the current-wordbank
		// radio items and not the all-wordbanks items, so controller state and menu state start in
		// step.
		control.setTestAllWordbanks(false);
		control.setReviewAllWordbanks(false);
    }

    /**
     * Called once from the constructor; lang_res and the colour constants are static fields, so
     * they are already initialised when this instance method reads them.
     */
    private void initComponents()
    {
        Container container = getContentPane();
        // BorderLayout regions: toolbar in NORTH, desktop in CENTER, status label in SOUTH.
        container.setLayout(new BorderLayout());
        
        //initial the statis bar information
        lblmsg = new JLabel(lang_res.getString("STR_WELCOME_MSG"));
        // Starts in the plain colour; setWarningStatusMessage switches to red and setStatusBar
        // switches back.
        lblmsg.setForeground(PLAIN_MSG_COLOR);
        container.add(lblmsg, BorderLayout.SOUTH);
        
        //initial to desktop pane
        desktop = new JDesktopPane();
        scroll = new JScrollPane(desktop);
        container.add(scroll, BorderLayout.CENTER);

        //initial GUI utility
        util = new GUIUtil();

	//initial toolbar
	toolbar = new JToolBar();
	//file
	btn_new_wordbank = new JButton();
	btn_load_wordbank = new JButton();
	btn_update_wordbank = new JButton();
	//edit
	btn_cut = new JButton();
	btn_copy = new JButton();
	btn_paste = new JButton();
	//wordbank
	btn_add_word = new JButton();
	btn_remove_word = new JButton();
	btn_add_group = new JButton();
	btn_dismiss_group = new JButton();
	btn_next_word = new JButton();
	btn_goto_word = new JButton();
	btn_previous_word = new JButton();
	
	//set toolbar
	toolbar.setOrientation(JToolBar.HORIZONTAL);
	// A floatable toolbar can be dragged out of the NORTH region by the user and docked elsewhere.
	toolbar.setFloatable(true);
	toolbar.setRollover(true);
	
	//file
	util.initToolbarIcon(toolbar,btn_new_wordbank, "New16.gif", lang_res.getString("STR_CREATE_WORDBANK_TOOLTIP"));
	btn_new_wordbank.addActionListener(this);    
	util.initToolbarIcon(toolbar,btn_load_wordbank, "Open16.gif", lang_res.getString("STR_OPEN_WORDBANK_TOOLTIP"));
	btn_load_wordbank.addActionListener(this);    
	util.initToolbarIcon(toolbar,btn_update_wordbank, "Save16.gif", lang_res.getString("STR_SAVE_WORDBANK_TOOLTIP"));
	btn_update_wordbank.addActionListener(this);    
	toolbar.addSeparator();
	//edit
	util.initToolbarIcon(toolbar,btn_cut, "Cut16.gif", lang_res.getString("STR_CUT_TOOLTIP"));
	btn_cut.addActionListener(this);    
	util.initToolbarIcon(toolbar,btn_copy, "Copy16.gif", lang_res.getString("STR_COPY_TOOLTIP"));
	btn_copy.addActionListener(this);    
	util.initToolbarIcon(toolbar,btn_paste, "Paste16.gif", lang_res.getString("STR_PASTE_TOOLTIP"));
	btn_paste.addActionListener(this);    
	toolbar.addSeparator();
	
	//wordbank
	util.initToolbarIcon(toolbar,btn_add_word, "addword.gif", lang_res.getString("STR_ADD_WORD_TOOLTIP"));
	btn_add_word.addActionListener(this);    
	util.initToolbarIcon(toolbar,btn_remove_word, "remword.gif", lang_res.getString("STR_REMOVE_WORD_TOOLTIP"));
	btn_remove_word.addActionListener(this); 
	toolbar.addSeparator();   
	// Buttons are added in visual order previous, go-to, next, which differs from the order they
	// were created; position on the bar follows these calls, not the constructor calls.
	util.initToolbarIcon(toolbar,btn_previous_word, "Back16.gif", lang_res.getString("STR_PREVIOUS_WORD_TOOLTIP"));
	btn_previous_word.addActionListener(this);    
	util.initToolbarIcon(toolbar,btn_goto_word, "Down16.gif", lang_res.getString("STR_GOTO_WORD_TOOLTIP"));
	btn_goto_word.addActionListener(this);    
	util.initToolbarIcon(toolbar,btn_next_word, "Forward16.gif", lang_res.getString("STR_NEXT_WORD_TOOLTIP"));
	btn_next_word.addActionListener(this);    
	toolbar.addSeparator();
	util.initToolbarIcon(toolbar,btn_add_group, "addgroup.gif", lang_res.getString("STR_ADD_GROUP_TOOLTIP"));
	btn_add_group.addActionListener(this);    
	util.initToolbarIcon(toolbar,btn_dismiss_group, "remgroup.gif", lang_res.getString("STR_REMOVE_GROUP_TOOLTIP"));
	btn_dismiss_group.addActionListener(this);    

	container.add(toolbar, BorderLayout.NORTH);
		
        menubar = new JMenuBar();
	
//---------------------------------------
// 1.MAIN menu
//---------------------------------------
        //initial MAIN menu
        menu_main = new JMenu();
        mitem_new_wordbank = new JMenuItem();
        mitem_load_wordbank = new JMenuItem();
        mitem_update = new JMenuItem();
        mitem_update_all = new JMenuItem();
        mitem_save_as = new JMenuItem();
        menu_export = new JMenu();
        mitem_export_text = new JMenuItem();
        mitem_export_XML_HTML = new JMenuItem();
        mitem_close = new JMenuItem();
        mitem_close_all = new JMenuItem();
        mitem_exit = new JMenuItem();

    
        menu_main.setText(lang_res.getString("STR_MENU_MAIN"));
        // Mnemonics are set on each menu title; menu items below receive theirs through
        // initMenuItem, where '\0' is passed for items given no mnemonic.
        menu_main.setMnemonic('M');
        
        //init 新增作業本選項
        util.initMenuItem(menu_main, mitem_new_wordbank, lang_res.getString("STR_CMD_NEW_WORDBANK"), "New16.gif", 'n');
        mitem_new_wordbank.addActionListener(this);

        //init 開啟作業本選項
        util.initMenuItem(menu_main, mitem_load_wordbank, lang_res.getString("STR_CMD_OPEN_WORDBANK"), "Open16.gif", 'l');
        mitem_load_wordbank.addActionListener(this);
        
        menu_main.addSeparator();

        //init 存檔選項
        util.initMenuItem(menu_main, mitem_update, lang_res.getString("STR_CMD_SAVE_WORDBANK"), "Save16.gif", 'u');
        mitem_update.addActionListener(this);

        //init SaveAll
        util.initMenuItem(menu_main, mitem_update_all, lang_res.getString("STR_CMD_SAVE_ALL_WORDBANK"), "SaveAll16.gif", '\0');
        mitem_update_all.addActionListener(this);

        //init SaveAs
        util.initMenuItem(menu_main, mitem_save_as, lang_res.getString("STR_CMD_SAVE_AS"), '\0');
        mitem_save_as.addActionListener(this);
        
        menu_main.addSeparator();

        //init 匯出(Export)選項
        util.initSubMenu(menu_main, menu_export, lang_res.getString("STR_CMD_EXPORT"), '\0');
        util.initMenuItem(menu_export, mitem_export_text, lang_res.getString("STR_CMD_EXPORT_TO_TEXT"), '\0');
        mitem_export_text.addActionListener(this);
        util.initMenuItem(menu_export, mitem_export_XML_HTML, lang_res.getString("STR_CMD_EXPROT_TO_XMLHTML"), '\0');
        mitem_export_XML_HTML.addActionListener(this);
    
    	menu_main.addSeparator();
    	
        //init 關閉作業本選項
        util.initMenuItem(menu_main, mitem_close, lang_res.getString("STR_CMD_CLOSE_WORDBANK"), 'c');
        mitem_close.addActionListener(this);

        //init 關閉所有作業本
        util.initMenuItem(menu_main, mitem_close_all, lang_res.getString("STR_CMD_CLOSE_ALL_WORDBANK"), '\0');
        mitem_close_all.addActionListener(this);
    
        menu_main.addSeparator();

        //init 離開選項
        util.initMenuItem(menu_main, mitem_exit, lang_res.getString("STR_CMD_EXIT"), 'x');
        mitem_exit.addActionListener(this);
        
        menubar.add(menu_main);

//---------------------------------------
// 2. Edit menu
//---------------------------------------
        //initial Edit menu
        menu_edit = new JMenu();
        mitem_cut = new JMenuItem();
        mitem_copy = new JMenuItem();
        mitem_paste = new JMenuItem();
        mitem_keyword = new JMenuItem();
        mitem_findkeyword = new JMenuItem();
        mitem_remark = new JMenuItem();
        mitem_insert=new JMenuItem();
        
        menu_edit.setText(lang_res.getString("STR_MENU_EDIT"));
        menu_edit.setMnemonic('e');

        util.initMenuItem(menu_edit, mitem_cut, lang_res.getString("STR_CMD_CUT"), "Cut16.gif", 'c');
	// Ctrl+X, Ctrl+C and Ctrl+V are attached to the menu items only; the toolbar buttons are
	// reached by mouse and share the same branches in actionPerformed.
	mitem_cut.setAccelerator(KeyStroke.getKeyStroke('X', InputEvent.CTRL_MASK));        
	mitem_cut.addActionListener(this);

	util.initMenuItem(menu_edit, mitem_copy, lang_res.getString("STR_CMD_COPY"), "Copy16.gif", 'o');
	mitem_copy.setAccelerator(KeyStroke.getKeyStroke('C', InputEvent.CTRL_MASK));        
	mitem_copy.addActionListener(this);
        
	util.initMenuItem(menu_edit, mitem_paste, lang_res.getString("STR_CMD_PASTE"), "Paste16.gif", 'p');
	mitem_paste.setAccelerator(KeyStroke.getKeyStroke('V', InputEvent.CTRL_MASK));        
	mitem_paste.addActionListener(this);

        menu_edit.addSeparator();

        //---------------------------------------
        //keyword and remark
        //---------------------------------------
        util.initMenuItem(menu_edit, mitem_keyword, lang_res.getString("STR_CMD_KEYWORD"), "keyword.png", 'k');
        mitem_keyword.setAccelerator(KeyStroke.getKeyStroke("F6"));
        mitem_keyword.addActionListener(this);

        util.initMenuItem(menu_edit, mitem_findkeyword, lang_res.getString("STR_CMD_FINDKEYWORD"), "findkeyword.png", 'f');
        mitem_findkeyword.setAccelerator(KeyStroke.getKeyStroke("F5"));
        mitem_findkeyword.addActionListener(this);

        util.initMenuItem(menu_edit, mitem_remark, lang_res.getString("STR_CMD_REMARK"), "remark.png", 'r');
        mitem_remark.addActionListener(this);
        
        menu_edit.addSeparator();
                
        util.initMenuItem(menu_edit, mitem_insert, lang_res.getString("STR_CMD_INSERT_SYMBOL"), '\0');
        mitem_insert.addActionListener(this);
        
        menubar.add(menu_edit);

//---------------------------------------
// 3. Wordbank menu
//---------------------------------------
        menu_wordbank = new JMenu();
        mitem_new_word = new JMenuItem();
        mitem_remove_word = new JMenuItem();
        mitem_next_word = new JMenuItem();
        mitem_previous_word = new JMenuItem();
        mitem_goto_word = new JMenuItem();
        mitem_search_word = new JMenuItem();

        mitem_new_group = new JMenuItem();
        mitem_dismiss_group = new JMenuItem();
        mitem_move_word = new JMenuItem();
        mitem_clean_word = new JMenuItem();

        menu_wordbank.setText(lang_res.getString("STR_MENU_WORDBANK"));
        menu_wordbank.setMnemonic('w');

        util.initMenuItem(menu_wordbank, mitem_new_word, lang_res.getString("STR_CMD_NEW_WORD"), "addword.gif", 'n');
        mitem_new_word.addActionListener(this);

        util.initMenuItem(menu_wordbank, mitem_remove_word, lang_res.getString("STR_CMD_REMOVE_WORD"), "remword.gif", 'd');
        mitem_remove_word.addActionListener(this);

        menu_wordbank.addSeparator();

        util.initMenuItem(menu_wordbank, mitem_new_group, lang_res.getString("STR_CMD_NEW_GROUP"), "addgroup.gif", '\0');
        mitem_new_group.addActionListener(this);
        
        util.initMenuItem(menu_wordbank, mitem_dismiss_group, lang_res.getString("STR_CMD_REMOVE_GROUP"), "remgroup.gif", '\0');
        mitem_dismiss_group.addActionListener(this);

        menu_wordbank.addSeparator();

        util.initMenuItem(menu_wordbank, mitem_next_word, lang_res.getString("STR_CMD_NEXT_WORD"), "Forward16.gif", '\0');
	// Alt with the arrow keys moves between words: Right for next, Left for previous, Down for
	// go-to.
	mitem_next_word.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK));
        mitem_next_word.addActionListener(this);
        
        util.initMenuItem(menu_wordbank, mitem_previous_word, lang_res.getString("STR_CMD_PREVIOUS_WORD"), "Back16.gif", '\0');
	mitem_previous_word.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK));
        mitem_previous_word.addActionListener(this);
        
        util.initMenuItem(menu_wordbank, mitem_goto_word, lang_res.getString("STR_CMD_GOTO"), "Down16.gif", '\0');
	mitem_goto_word.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK));
        mitem_goto_word.addActionListener(this);
        
        menu_wordbank.addSeparator();

        util.initMenuItem(menu_wordbank, mitem_search_word, lang_res.getString("STR_CMD_SEARCH_WORD"), "searchword.gif", 's');
        mitem_search_word.setAccelerator(KeyStroke.getKeyStroke("F8"));
        mitem_search_word.addActionListener(this);

        menu_wordbank.addSeparator();

        // Unlike the neighbouring items, this label is a literal string and is not read from the
        // resource bundle.
        util.initMenuItem(menu_wordbank, mitem_move_word, "Move word to group...", '\0');
        mitem_move_word.addActionListener(this);

        menu_wordbank.addSeparator();
        
        util.initMenuItem(menu_wordbank, mitem_clean_word, lang_res.getString("STR_CMD_CLEAN_EASY_WORD"), 'C');
        mitem_clean_word.addActionListener(this);
        
        menubar.add(menu_wordbank);

///---------------------------------------
// 4. test menu
//---------------------------------------
        menu_test = new JMenu();
        mitem_test_current = new JRadioButtonMenuItem();
        mitem_test_all = new JRadioButtonMenuItem();
        mitem_choice_test = new JMenuItem();
        mitem_blank_test = new JMenuItem();
        mitem_guess = new JMenuItem();
    
	//initial radio button group
	ButtonGroup  test_radio_group = new ButtonGroup();
	test_radio_group.add(mitem_test_current);
	test_radio_group.add(mitem_test_all);
        
	menu_test.setText(lang_res.getString("STR_MENU_TEST"));
	menu_test.setMnemonic('t');
        
        util.initMenuItem(menu_test, mitem_test_current, lang_res.getString("STR_OPT_CURRENT_WORDBANK"), '\0');
        // Selecting the current-wordbank option at start-up matches the false passed to
        // setTestAllWordbanks in the constructor.
        mitem_test_current.setSelected(true);
        mitem_test_current.addActionListener(this);
    
        util.initMenuItem(menu_test, mitem_test_all, lang_res.getString("STR_OPT_ALL_WORDBANK"), '\0');
        mitem_test_all.setSelected(false);
        mitem_test_all.addActionListener(this);
        
        menu_test.addSeparator();
        
        // These three test labels are literal strings rather than resource bundle entries.
        util.initMenuItem(menu_test, mitem_choice_test, "Choice Test", '\0');
        mitem_choice_test.addActionListener(this);
        util.initMenuItem(menu_test, mitem_blank_test, "Blank Test", '\0');
        mitem_blank_test.addActionListener(this);
        util.initMenuItem(menu_test, mitem_guess, "Guess!", '\0');
        mitem_guess.addActionListener(this);

        menubar.add(menu_test);

///---------------------------------------
// 5. review menu
//---------------------------------------
        menu_review = new JMenu();
        mitem_review_current = new JRadioButtonMenuItem();
        mitem_review_all = new JRadioButtonMenuItem();    
        mitem_review_important = new JMenuItem();
        mitem_review_difficult = new JMenuItem();
        mitem_review_10 = new JMenuItem();
    
	//initial radio button group
	ButtonGroup  reviews_radio_group;
	reviews_radio_group = new ButtonGroup();
	reviews_radio_group.add(mitem_review_current);
	reviews_radio_group.add(mitem_review_all);
        
	menu_review.setText(lang_res.getString("STR_MENU_REVIEW"));
	menu_review.setMnemonic('r');
        
        util.initMenuItem(menu_review, mitem_review_current, lang_res.getString("STR_OPT_CURRENT_WORDBANK"), '\0');
        // Selecting the current-wordbank option at start-up matches the false passed to
        // setReviewAllWordbanks in the constructor.
        mitem_review_current.setSelected(true);
        mitem_review_current.addActionListener(this);
    
        util.initMenuItem(menu_review, mitem_review_all, lang_res.getString("STR_OPT_ALL_WORDBANK"), '\0');
        mitem_review_all.setSelected(false);
        mitem_review_all.addActionListener(this);
        
        menu_review.addSeparator();
        
        util.initMenuItem(menu_review, mitem_review_important, lang_res.getString("STR_CMD_REVIEW_IMPORTANT"), '\0');
        mitem_review_important.addActionListener(this);
        
        util.initMenuItem(menu_review, mitem_review_difficult, lang_res.getString("STR_CMD_REVIEW_DIFFICULT"), '\0');
        mitem_review_difficult.addActionListener(this);
        
        util.initMenuItem(menu_review, mitem_review_10, lang_res.getString("STR_CMD_REVIEW_RANDOM"), '\0');
        mitem_review_10.addActionListener(this);

        menubar.add(menu_review);    

//---------------------------------------
// 6.window menu
//---------------------------------------    
        menu_window = new JMenu();	
        mitem_maximize = new JMenuItem();
        mitem_minimize_all = new JMenuItem();
        mitem_layout = new JMenuItem();
        
        menu_window.setText(lang_res.getString("STR_MENU_WINDOW"));
        menu_window.setMnemonic('i');
        
        util.initMenuItem(menu_window, mitem_maximize, lang_res.getString("STR_CMD_MAXIMIZE"), 'a');
        mitem_maximize.addActionListener(this);

        util.initMenuItem(menu_window, mitem_minimize_all, lang_res.getString("STR_CMD_MINIMIZE_ALL"), 'i');
        mitem_minimize_all.addActionListener(this);

        util.initMenuItem(menu_window, mitem_layout, lang_res.getString("STR_CMD_LAYOUT"), 'l');
        mitem_layout.addActionListener(this);
        
        // Wordbank entries built by addNewEntry go into this menu after the separator, so the
        // fixed window commands stay on top and open wordbanks are listed below.
        menu_window.addSeparator();
        menubar.add(menu_window);

//---------------------------------------
// 7. About menu
//---------------------------------------
        //initial about menu
        menu_about = new JMenu();
    	mitem_contents = new JMenuItem();
        mitem_about = new JMenuItem();
        
        //初始關於(About)選單 Help  幫助 Contents  關於 
        menu_about.setText(lang_res.getString("STR_MENU_ABOUT"));
        menu_about.setMnemonic('a');

        util.initMenuItem(menu_about, mitem_contents, lang_res.getString("STR_CMD_CONTENTS"), '\0');
	// F1 opens the help contents and F2 opens the About dialog.
	mitem_contents.setAccelerator(KeyStroke.getKeyStroke("F1"));
        mitem_contents.addActionListener(this);
        
        util.initMenuItem(menu_about, mitem_about, lang_res.getString("STR_CMD_ABOUT"), '\0');
		mitem_about.setAccelerator(KeyStroke.getKeyStroke("F2"));
	 	mitem_about.addActionListener(this);
        
	//將關於(About)選單加入至Menu Bar
        menubar.add(menu_about);

//---------------------------------------
// set menu to Menubar
//---------------------------------------
        setJMenuBar(menubar);
        
        // Initial frame size in pixels, width 500 and height 400.
        setSize(500, 400);        

    }

    /**
     * Dispatches on the identity of the event source through one if/else chain, so the first
     * matching branch runs and the rest are skipped. Only the two addData branches catch
     * exceptions, and they print them to standard error; an exception from any other controller
     * call propagates out of this method.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object o = e.getSource();
        //file
        if((o == mitem_new_wordbank)||(o == btn_new_wordbank))
        {
            try
            {
		// The boolean tells addData which command was chosen: true for the new-wordbank command,
		// false for the load command on the next branch.
		control.addData(true);
            }
            catch(Exception ex)
            {
                System.err.println(ex);
            }
        }	
        else if((o == mitem_load_wordbank)||(o == btn_load_wordbank))
        {
            try
            {            
		control.addData(false);
            }
            catch(Exception ex)
            {
                System.err.println(ex);
            }
        }	
        else if(o == mitem_close)
        {
		// Only the close commands are wired this way; closing all data does not end the
		// application, unlike mitem_exit.
		control.removeData();
        }	
        else if(o == mitem_close_all)
        {
		control.removeAllData();
        }	
        else if(o == mitem_exit)
        {
		// Exit from the menu takes the same path as the window's close box, so the unsaved-data
		// check applies to both.
		closingOperation();
        }	
        else if((o == mitem_new_word)||(o == btn_add_word))
        {
		control.newWord();
        }	
        else if((o == mitem_next_word)||(o == btn_next_word))
        {
		control.nextWord();
        }	
        else if((o == mitem_previous_word)||(o == btn_previous_word))
        {
		control.previousWord();
        }	
        else if(o == mitem_search_word)
        {
		control.searchWords();
        }	
        else if((o == mitem_new_group)||(o == btn_add_group))
        {
		control.newGroup();
        }	
        else if((o == mitem_update)||(o == btn_update_wordbank))
        {
		control.updateData();
        }	
        else if(o == mitem_update_all)
        {
		control.updateAllData();
        }	
        else if((o == mitem_remove_word)||(o == btn_remove_word))
        {
		control.removeWord();
        }	
        else if((o == mitem_dismiss_group)||(o == btn_dismiss_group))
        {
		control.dismissGroup();
        }	
        else if(o == mitem_move_word)
        {
		control.moveWordToGroup();
        }	
        else if((o == mitem_goto_word)||(o == btn_goto_word))
        {
		control.gotoWord();
        }	
        else if((o == mitem_cut)||(o==btn_cut))
        {
		control.cut();
        }	
        else if((o == mitem_copy)||(o==btn_copy))
        {
		control.copy();
        }	
        else if((o == mitem_paste)||(o==btn_paste))
        {
		control.paste();
        }	
	//keyword
	else if(o==mitem_keyword)
	{
		control.keyword();
	}
	//findkeyword
	else if(o==mitem_findkeyword)
	{
		control.findKeyword();
	}
	//remark
	else if(o==mitem_remark)
	{
		control.remark();	
	}
        //All Wordbanks
        else if((o == mitem_review_all)||(o == mitem_review_current))
        {
 		// A ButtonGroup updates selection before the ActionEvent is delivered, so isSelected
 		// already shows the new choice; for example clicking the all-wordbanks review item sends
 		// true, and clicking the current item sends false.
 		control.setReviewAllWordbanks(mitem_review_all.isSelected());
        }
        //important review
        else if(o == mitem_review_important)
        {
		control.reviewImportantWords();
        }
        //difficult review
        else if(o == mitem_review_difficult)
        {
		control.reviewDifficultWords();
        }
        //review 10 words
        else if(o == mitem_review_10)
        {
		control.review10Words();
        }
        //export to text format
        else if(o == mitem_export_text)
        {
		control.exportToText();
        }
        //export to XML-HTML format
        else if(o == mitem_export_XML_HTML)
        {
		control.exportToXMLHTML();
        }
        //save as
        else if(o == mitem_save_as)
        {
		control.saveAs();
        }
	//test all
	else if((o == mitem_test_all)||(o == mitem_test_current))
	{
		// Same pattern as the review radio items: picking the all-wordbanks test item sends true,
		// picking the current item sends false.
		control.setTestAllWordbanks(mitem_test_all.isSelected());
	}
	//set review all
	else if((o == mitem_review_all)||(o == mitem_review_current))
	{
		control.setReviewAllWordbanks(mitem_review_all.isSelected());
	}
	//choice test
	else if(o==mitem_choice_test)
	{
		control.choiceTest();
	}
	//blank test
	else if(o==mitem_blank_test)
	{
		control.blankTest();
	}
	//guess
	else if(o==mitem_guess)
	{
		control.guess();
	}
	//insert GUI
	else if(o==mitem_insert)
	{
		control.showSymbolInsertDialog();
	}
	//clean easy word
	else if(o==mitem_clean_word)
	{
		control.cleanEasyWords();
	}
    	//window
	//maximize
	else if(o==mitem_maximize)
	{
		control.maximize();
	}
	//minimize all
	else if(o==mitem_minimize_all)
	{
		control.minimizeAll();
	}
	//layout
	else if(o==mitem_layout)
	{
		control.layout();
	}
        //helps
        else if(o==mitem_contents)
        {
        	control.showHelpContents();
        }
        //關於(About)程式訊息
        else if(o == mitem_about)
        {
            // The dialog is given this frame as its owner; its position is then worked out from
            // the screen size rather than from the frame.
            AboutDialog ad = new AboutDialog(this, true);
            Dimension dimd = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the dialog on the screen: on a 1920 by 1080 screen a 400 by 300 dialog is
            // placed at x = (1920 - 400) / 2 = 760 and y = (1080 - 300) / 2 = 390.
            ad.setLocation((dimd.width - ad.getWidth()) / 2, (dimd.height - ad.getHeight()) / 2);
            ad.setVisible(true);
        }
    }

    //離開系統的操作方式
    private void closingOperation()
	{
		//if data is not changes, just exit the application.
		if(!control.isDataModified())
		{
		        // With no unsaved changes the frame is disposed and the JVM stops at once, without
		        // a prompt.
		        dispose();
		        System.exit(0);
		}
		else
		{
	        	// A null parent centres the prompt on the screen. Answering No, or closing the
	        	// prompt, leaves the method without action; since the default close is disabled,
	        	// the window then stays open with its data intact.
	        	int i = JOptionPane.showConfirmDialog(null, lang_res.getString("STR_LEAVE_CONFIRM_MSG"), lang_res.getString("STR_COMFIRM_MSG_TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	        	if(i == JOptionPane.YES_OPTION)
	        	{
	            		dispose();
	            		// System.exit ends the whole JVM, including any other open windows, once
	            		// the user confirms leaving with unsaved changes.
	            		System.exit(0);
	        	}
		}
    }

    /**
     * Displays a wordbank: its frame goes onto the desktop and a matching entry is added to the
     * Window menu. The new item is stored in set.menuitem so removeEntry can later take it out of
     * the same menu.
     */
    public void addNewEntry(DataSet set)
    {
    	//Show object
	desktop.add(set.frame);
        set.frame.setVisible(true);

        //Add wordbank to window menu
        JMenuItem it = new JMenuItem();
        // The item is built into menu_window and labelled with the wordbank's name; clicking it
        // runs a WordbankMenuAccessListener that brings this wordbank's frame forward.
        util.initMenuItem(
        	menu_window,
        	it,
            set.wordbank.getName(),
            '\0');
        // Every wordbank item shares the one icon held in DataFrame's static field.
        it.setIcon(DataFrame.icon);
        it.addActionListener(new WordbankMenuAccessListener(set.frame));
        set.menuitem = it;
    }

    /**
     * Undoes addNewEntry. Each field is checked for null and then set to null, so a second call on
     * the same DataSet does nothing, and a set whose frame or menu item was never created is still
     * handled.
     */
    public void removeEntry(DataSet set)
    {
        if(set.frame!=null)
        {
            // A frame that is not visible is not disposed; the reference is still dropped on the
            // next line in both cases.
            if(set.frame.isVisible()) set.frame.dispose();
            set.frame = null;
        }
        if(set.menuitem!=null)
        {
            // Removes the exact item created by addNewEntry, found by reference rather than by its
            // label, so two wordbanks with the same name do not get mixed up.
            menu_window.remove(set.menuitem);
            set.menuitem = null;
        }
    }

    //Window operation
    class WordbankMenuAccessListener implements ActionListener
    {
        /**
         * The listener keeps the frame it was built for, so each Window menu item always brings
         * forward its own wordbank regardless of which frame is active.
         */
        private DataFrame frame;
        public WordbankMenuAccessListener(DataFrame frame)
        {
            this.frame = frame;
        }
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Selecting the frame makes it the active frame on the desktop; any exception from
                // this or from grabFocus is caught, its stack trace printed, and the click has no
                // further effect.
                frame.setSelected(true);
                frame.grabFocus();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    //status bar
    public void setStatusBar(String txt)
    {
        // The colour is set back to plain on each call so that text written after a warning is not
        // shown in red.
        lblmsg.setForeground(PLAIN_MSG_COLOR);
        lblmsg.setText(txt);
    }

    //status bar warning
    public void setWarningStatusMessage(String txt)
    {
        // Same label as the plain status, only the colour differs; the next setStatusBar call
        // restores black.
        lblmsg.setForeground(WARNING_MSG_COLOR);
        lblmsg.setText(txt);
    }

    // Main Function, JVM starts with this method.
    public static void main(String args[])
    {
        // main JavaVM execution path.
    	new EnMaster_main().setVisible(true);
    }//end main function.
    
// -----------
// Class Fields
// -----------
    
    private static ResourceBundle lang_res = ResourceBundle.getBundle("resources/i18n/lang_res");
    
    //message foreground color
    private static Color PLAIN_MSG_COLOR = Color.BLACK;
    /**
     * Both colours are static, so they are set when the class loads, before the constructor's
     * initComponents reads PLAIN_MSG_COLOR.
     */
    private static Color WARNING_MSG_COLOR = Color.RED;    
}
