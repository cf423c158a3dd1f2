/*
 * Shows one word of a wordbank inside an internal frame: its index, name, definition text,
 * importance flag and group, plus a group-lock toggle and a popup of groups to pick from. A
 * ControlCenter drives it. It calls showWord or showEmptyWord to fill the view, addGroupItem and
 * removeGroupItem to keep the popup in step, and updateWord to copy the edited definition and
 * importance back into a GWord. Frame events and button clicks flow the other way, into
 * control.removeData, gotoData, hideData, setGplock and gotoGroup. The empty_word flag, set by the
 * two show methods, decides whether updateWord writes anything. The editing methods all act on the
 * definition area after giving it focus.
 */
package brarodor;

import zalrozo.GWord;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

 /**
  * This is the internal word bank frame class. The structure of the frame,  
  * and direct modification of data displayed in it should not be allowed  
  * from other classes in this package. Other classes should only reference 
  * the public methods only.
  *
  */
 
 public class DataFrame extends javax.swing.JInternalFrame 
                                     implements java.awt.event.ActionListener {

        
 /**
 * For use in internal window listener and activation listener to trigger 
 * appropriate operations according to window action.
 */
 private ControlCenter control;
        
 /**
 * For use internally in creating different views
 */
 private java.awt.CardLayout card;
 
 /**
 * Major panel that displays content 
 */
 private javax.swing.JPanel word_view_pane;
        
 //Major components.    
 private javax.swing.JScrollPane scroll;
 private javax.swing.JLabel lbl_num; 
 private javax.swing.JLabel lbl_name;
 private javax.swing.JLabel lbl_def;
 private javax.swing.JCheckBox chk_importance;
 private javax.swing.JTextArea txt_def;
 /**
  * Its selected state is the value actionPerformed passes to control.setGplock, and the selected
  * icon marks the on state.
  */
 private javax.swing.JToggleButton btn_grouplock;
 private javax.swing.JTextField txt_group;
 private javax.swing.JButton btn_group;
 /**
  * Holds one JMenuItem per group added through addGroupItem; removeGroupItem casts every child
  * back to JMenuItem when it searches the menu.
  */
 private javax.swing.JPopupMenu menu_group;
  
 /**
 * Set the ControlCenter object in charge of lower-level manipulation.
 */
 public DataFrame(ControlCenter control) {
        //init
        initComponents();
        //set title
        setTitle("Empty Wordbank");
        //make window resizable, maximizable and iconifiable
        setMaximizable(true);
        setResizable(true);
        setIconifiable(true);
        // The frame icon is the static icon field, which is loaded once when the class initialises
        // and shared by every frame.
        setFrameIcon(icon);
        setMinimumSize(new java.awt.Dimension(300,180));
        setSize(new java.awt.Dimension(380,250));
        setClosable(true);
        setOpaque(true);
        //listen to close action and perform orderly exit
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // The listener reads the control field only when an event fires, so it sees the value
        // assigned at the end of this constructor.
        addInternalFrameListener(new InternalFrameAdapter(){
            public void internalFrameClosing(InternalFrameEvent e){
                //remove wordbank properly
                DataFrame.this.control.removeData(DataFrame.this);
            }
            public void internalFrameActivated(InternalFrameEvent e){
                //set displayed wordbank to the one activated.
                DataFrame.this.control.gotoData(DataFrame.this);
            }
            public void internalFrameDeactivated(InternalFrameEvent e){
                //notify control center of deactivation
                DataFrame.this.control.hideData(DataFrame.this);
            }
        });
        
        DataFrame.this.control = control;
        // Starts empty so that updateWord changes nothing until showWord has displayed a real
        // word.
        empty_word = true;
 }
    
 private void initComponents() {
        // The content pane uses a CardLayout holding a single card named "Word", and the same name
        // is used when adding and showing the panel.
        card = new java.awt.CardLayout();
        getContentPane().setLayout(card);

        //Setting up the word view.
        word_view_pane = new javax.swing.JPanel(new java.awt.GridBagLayout());
        txt_def = new javax.swing.JTextArea();
        scroll = new javax.swing.JScrollPane(txt_def);
        lbl_num = new javax.swing.JLabel("<0>");
        lbl_name = new javax.swing.JLabel("NoWord");
        lbl_def = new javax.swing.JLabel("");
        chk_importance = new javax.swing.JCheckBox("Importance");
        javax.swing.ButtonGroup rdbtn_group = new javax.swing.ButtonGroup();
        btn_grouplock = new javax.swing.JToggleButton(new ImageIcon(
                        getClass().getResource("/resources/grouplockoff.gif")));
        txt_group = new javax.swing.JTextField("ungrouped", 15);
        btn_group = new JButton("...");
        menu_group = new javax.swing.JPopupMenu("Group Selection");
        // Grid plan: row 0 holds the index and name, row 1 the definition label and importance
        // box, rows 2 to 7 the scrolling definition, and row 9 the group lock, group name and menu
        // button; row 8 has no component, so GridBagLayout gives it no height.
        java.awt.GridBagConstraints c;
        
        lbl_num.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
        c = new java.awt.GridBagConstraints();
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0,3,3,3);
        word_view_pane.add(lbl_num, c);
        
        lbl_name.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
        lbl_name.setForeground(new Color(153,0,0));
        c = new java.awt.GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 7;
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0,3,3,0);
        word_view_pane.add(lbl_name, c);
        
        c = new java.awt.GridBagConstraints();
        c.gridx = 3;
        c.gridy = 1;
        c.gridwidth = 4;
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0,3,3,0);
        word_view_pane.add(chk_importance, c);
        
        lbl_def.setDisplayedMnemonic('d');
        lbl_def.setLabelFor(txt_def);
        c = new java.awt.GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 3;
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0,3,0,0);
        word_view_pane.add(lbl_def, c);
        
        txt_def.setWrapStyleWord(true);
        txt_def.setLineWrap(true);
        txt_def.setDragEnabled(true);
        c = new java.awt.GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 8;
        c.gridheight = 6;
        c.fill = java.awt.GridBagConstraints.BOTH;
        // Only the definition scroll area has weight in both directions, so it takes the extra
        // space when the frame is resized, while the group field below takes a share of extra
        // width only.
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(0,3,3,3);
        word_view_pane.add(scroll, c);
        
        btn_grouplock.setSelected(false);
        btn_grouplock.setSelectedIcon(new ImageIcon(
                        getClass().getResource("/resources/grouplockon.gif")));
        btn_grouplock.setToolTipText(str_gplockoff_tooltip);
        btn_grouplock.addActionListener(this);
        c = new java.awt.GridBagConstraints();
        c.gridx = 2;
        c.gridy = 9;
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        word_view_pane.add(btn_grouplock, c);
        
        txt_group.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        // The group name is for display only; it changes through showWord, showEmptyWord or a pick
        // from the group popup.
        txt_group.setEditable(false);
        c = new java.awt.GridBagConstraints();
        c.gridx = 4;
        c.gridy = 9;
        c.gridwidth = 3;
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        c.weightx = 0.5;
        c.insets = new Insets(0,7,0,0);
        word_view_pane.add(txt_group, c);
        
        btn_group.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        btn_group.addActionListener(this);
        c = new java.awt.GridBagConstraints();
        c.gridx = 7;
        c.gridy = 9;
        c.insets = new Insets(0,0,0,0);
        word_view_pane.add(btn_group, c);
        
        word_view_pane.setName("Word");

        //End of contents setup. Finish initializing other panels.

        card.first(getContentPane());
        getContentPane().add(word_view_pane,"Word");
        card.show(getContentPane(), "Word");
        pack();
 }
    
 /**
 * Add groups selectable for wordbank
 */
 public void addGroupItem(String group) {
        // Each item's action command is the group name prefixed with "gp:", which actionPerformed
        // recognises and strips. A null group adds nothing, and duplicate names are not checked.
        if(group != null) {
            javax.swing.JMenuItem menuitem = new javax.swing.JMenuItem(group);
            menuitem.setActionCommand("gp:" + group);
            menuitem.addActionListener(this);
            menu_group.add(menuitem);
        }
 }
    
 /**
 * Remove group from wordbank
 */
 public void removeGroupItem(String group) {
        // Matches on the item text, which is the bare group name without the "gp:" prefix, and
        // removes only the first match; a null or unknown group leaves the menu unchanged.
        if(group != null) {
            Component components[] = menu_group.getComponents();
            for(int i = 0; i < components.length; i++) {
                if(((javax.swing.JMenuItem)components[i]).getText().equals(group)) {
                    menu_group.remove(components[i]);
                    return;
                }
            }
        }
 }
 
 public void setFrameTitle(String text) {
        this.setTitle(text);
 }
    
 /**
 * Show given word at given position.
 */
 public void showWord(int index, GWord word) {
        // A null word falls back to the empty view with group text "(no group)". Otherwise the
        // index is wrapped in angle brackets, so index 5 shows "<5>", and the definition area
        // takes focus for editing.
        if(word == null)
            showEmptyWord();
        else {
            lbl_num.setText("<" + index + ">");
            lbl_name.setText(word.getName());
            txt_def.setText(word.getDef());
            chk_importance.setSelected(word.isImportant());
            txt_group.setText(word.getGroup().getName());
            // Marks the view as holding a word, so later updateWord calls write back to it.
            empty_word = false;
            txt_def.grabFocus();
        }
 }
    
 public void showEmptyWord() {
        showEmptyWord("(no group)");
 }
    
 /**
  * Clears the index, name, definition and importance and shows the given group name, then sets
  * empty_word so that updateWord ignores the contents.
  */
 public void showEmptyWord(String group) {
        lbl_num.setText("<0>");
        lbl_name.setText("");
        txt_def.setText("");
        chk_importance.setSelected(false);
        txt_group.setText(group);
        empty_word = true;
 }
    
 public boolean getImportance() {
        return chk_importance.isSelected();
 }
    
 public String getDef() {
        return txt_def.getText();
 }
    
 /**
 * Update given word according to data selected in this frame and return 
 * true if the word is actually modifed in this method 
 */
 public boolean updateWord(GWord word) {
        // With an empty view nothing is written and false is returned. Otherwise both word and its
        // current definition must be non-null, since old_def.equals is called on it.
        if(!empty_word) {
            String old_def = word.getDef();
            boolean old_importance = word.isImportant();
            // The typed definition is trimmed before comparing and storing. If the word holds
            // "run" and the area holds "run\n", nothing counts as changed, yet the trimmed text is
            // still written back.
            String new_def = getDef().trim();
            boolean new_importance = getImportance();
            boolean changed = false;
            if(!old_def.equals(new_def) || old_importance != new_importance) {
                changed = true;
            }
            // Both values are written even when they are unchanged; only the return value tells
            // the caller whether anything differed.
            word.setDef(new_def);
            word.setImportance(new_importance);
            return changed;
        } else
            return false;
 }
    
 public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if(source == btn_grouplock) {
            control.setGplock(btn_grouplock.isSelected());
            // The tooltip follows the new toggle state after the control center has been told.
            if(btn_grouplock.isSelected())
                btn_grouplock.setToolTipText(str_gplockon_tooltip);
            else
                btn_grouplock.setToolTipText(str_gplockoff_tooltip);
        } else if(source == btn_group) {
            //show popup menu
            int x = menu_group.getWidth() < 10? 0 : btn_group.getWidth() - menu_group.getWidth(); 
            // A popup not yet laid out reports a tiny width, so it opens at the button's left
            // edge. Otherwise its right edge lines up with the button's: a button 30 wide and a
            // popup 120 wide give x = -90, just below the button.
            menu_group.show(btn_group, x, btn_group.getHeight());
        } else if(e.getActionCommand().startsWith("gp:")) { //group items
            // Any other source is a group menu item. Stripping the three-character "gp:" prefix
            // gives the name, so "gp:Verbs" becomes "Verbs", which is sent to control.gotoGroup
            // and shown in the group field.
            String group = e.getActionCommand().substring(3);
            control.gotoGroup(group);
            txt_group.setText(group);
        }
 }
    
 public void resetFocus() {
        txt_def.grabFocus();
 }
    
 /********** General Interface to Editing Functions *********/
    
 public void cut() {
        grabFocus();
        txt_def.cut();
 }
    
 public void copy() {
        grabFocus();
        txt_def.copy();
 }
    
 public void paste() {
        grabFocus();
        txt_def.paste();
 }
    
 public void insertString(String chars, int i) {
        grabFocus();
        txt_def.insert(chars, i);
 }
    
 public void insertString(String chars) {
        // Inserts at the current caret position of the definition area.
        insertString(chars, txt_def.getCaretPosition());
 }
    
 public void replaceString(String chars, int start, int end) {
        grabFocus();
        txt_def.replaceRange(chars, start, end);
 }
    
 /**
  * Focuses the frame and then its definition area. Every editing method here calls it first, so
  * the definition area holds focus when the edit is made.
  */
 public void grabFocus() {
        super.grabFocus();
        txt_def.grabFocus();
 }
    
 public int getCaretPosition() {
        return txt_def.getCaretPosition(); 
 }
 
 public int getStartOfCurrentLine() throws javax.swing.text.BadLocationException {
        // Finds the line that holds the caret, then that line's start offset. With the text
        // "ab\ncd" and the caret at 4, the line is 1 and the result is 3. A BadLocationException
        // from the text area's line lookups is passed to the caller.
        return txt_def.getLineStartOffset(txt_def.getLineOfOffset(getCaretPosition()));
 }
 
 public void setSelection(int start, int end) {
        grabFocus();
        txt_def.setSelectionStart(start);
        txt_def.setSelectionEnd(end);
 }
    
 //tooltip texts
 private String str_gplockon_tooltip = "<html>Grouplock is <b>on</b>.</html>";
 /**
  * The two tooltips swap in actionPerformed whenever the group lock is toggled; the off text is
  * set at construction because the button starts unselected.
  */
 private String str_gplockoff_tooltip = "<html>Grouplock is <b>off</b>.</html>";
 
 //private field
 private boolean empty_word;
    
 //default icon representing the frame
 public final static ImageIcon icon = new ImageIcon(DataFrame.class.getResource("/resources/wordbank.gif"));

}
