/*
 * Attaches a submenu, menu item or toolbar button to its container and sets its text, an optional
 * mnemonic, and an icon loaded from the /resources folder on the classpath. A mnemonic of zero
 * leaves the mnemonic unset. The methods keep no state, so any instance can be used.
 */
package brarodor;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

 public class GUIUtil {
  	//initialize MenuItem and auxiliary data structures, only call when it's
  	//init'ing a newly created menu.
 
  	public void initSubMenu(JMenu menu, JMenu menuitem, String text, char mnemonic){
        menu.add(menuitem);
        menuitem.setText(text);
        if(mnemonic != 0x00) menuitem.setMnemonic(mnemonic);
        // Items that have no icon of their own all get the shared Empty.gif.
        menuitem.setIcon(new ImageIcon(
                        this.getClass().getResource("/resources/Empty.gif")));
   	}
    
   	public void initMenuItem(JMenu menu, JMenuItem menuitem, String label, 
                                         char mnemonic){
        menu.add(menuitem);
        menuitem.setText(label);
        if(mnemonic != 0x00) menuitem.setMnemonic(mnemonic);
        menuitem.setIcon(new ImageIcon(
                        this.getClass().getResource("/resources/Empty.gif")));
   	}
    
   	public void initMenuItem(JMenu menu, JMenuItem menuitem, String text,
                                        String icon_path, char mnemonic){
        menu.add(menuitem);
        menuitem.setText(text);
        if(mnemonic != 0x00) menuitem.setMnemonic(mnemonic);
        // icon_path is a name relative to /resources, so "Open.gif" is looked up as
        // "/resources/Open.gif".
        menuitem.setIcon(new ImageIcon(
                        this.getClass().getResource("/resources/"+icon_path)));
   	}
 
  	public void initToolbarIcon(JToolBar toolbar, JButton button, String icon_path,
                                           String tooltip_text) {
        toolbar.add(button);
        button.setIcon(new ImageIcon(this.getClass().getResource("/resources/"+icon_path)));
        button.setRolloverEnabled(true);
        // Rollover is switched on for the whole toolbar each time a button is added. A null
        // tooltip leaves the button's tooltip as it was.
        toolbar.setRollover(true);
        if(tooltip_text != null) {
            button.setToolTipText(tooltip_text);
        }
   	}
 }
