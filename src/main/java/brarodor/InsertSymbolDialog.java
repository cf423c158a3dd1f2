/*
 * Offers a palette dialog with two tabs of buttons: phonetic characters, and the format markers ^
 * and #. A click only hands the button's action command to the single registered
 * SymbolDialogListener, if one is set, and the dialog itself edits no text. The no-argument and
 * boolean constructors chain to the owner-and-modal one, passing no owner.
 */
package brarodor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class InsertSymbolDialog extends JDialog {
  JTabbedPane tab;
  JPanel page_phonetic, page_format;
  SymbolsButtonListener symbol_button_listener;
  SymbolDialogListener symbol_listener;

  /**
   * Each character becomes one button. The panel has three rows, and GridLayout works out the
   * number of columns from the number of buttons.
   */
  static char[] phonetic_symbols = "æɑɔəɚɝʌɪʊɛθðʃʒŋʧʤˈ"
    .toCharArray();

  public InsertSymbolDialog(){
    this(false);
  }

  public InsertSymbolDialog(boolean modal){
    this (null, modal);
  }

  public InsertSymbolDialog(Frame frame, boolean modal){
    super(frame, modal);
    //a non-modal dialog does not take the focus
    if(! modal)
      setFocusableWindowState(false);
    initDialog();
  }

  protected void initDialog(){
    page_phonetic = new JPanel();
    page_phonetic.setLayout(new GridLayout(3,6));
    symbol_button_listener = new SymbolsButtonListener();
    for(int i = 0; i < phonetic_symbols.length; i++){
      String symbol = String.valueOf(phonetic_symbols[i]);
      // The label wraps the symbol in HTML to draw it large, while the action command keeps the
      // bare character that reaches the listener.
      JButton b = new JButton("<html><font size=6>" + symbol + "</font></html>");
      page_phonetic.add(b);
      b.setActionCommand(symbol);
      b.addActionListener(symbol_button_listener);
    }
    page_format = new JPanel();
    page_format.setLayout(new GridLayout(2,1));
    String[] a_inserts = new String[] {"^", "#"};
    String[] a_txts = new String[] {"^ - Remark", "# - Key Word"};
    for(int i = 0; i < 2; i++) {
	JButton b = new JButton(a_txts[i]);
        page_format.add(b);
        // The button shows a description, but its action command is only the marker character.
        b.setActionCommand(a_inserts[i]);
        b.addActionListener(symbol_button_listener);
    }
    
    tab = new JTabbedPane();
    tab.add("Phonetic Alphabet", page_phonetic);
    tab.add("Format", page_format);
    getContentPane().add(tab, BorderLayout.CENTER);
    pack();
    setTitle("Symbols Table");
  }

  /**
   * Only one listener is held: a later call replaces it, and null turns notification off.
   */
  public void setSymbolDialogListener(SymbolDialogListener listener){
    this.symbol_listener = listener;
  }

  public interface SymbolDialogListener {
    public void symbolInserted(String s);
  }

  protected class SymbolsButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if(symbol_listener != null)
        symbol_listener.symbolInserted(e.getActionCommand());
    }
  }
}
