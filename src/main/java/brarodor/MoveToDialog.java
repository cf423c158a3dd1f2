/*
 * Shows a modal dialog that lists the typed forms of the "Move To" command (head, tail, +n, -n,
 * =n, *W, ~R), with hover hints, and collects one command as text. A caller invokes
 * showMoveToDialog, which clears the field and then blocks while the dialog is visible. OK copies
 * the field text into command and hides the dialog; Cancel, Escape or the close box leave command
 * empty. getCommand then returns that raw text, which nothing here checks or parses.
 */
package brarodor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**This class defines the dialog for "Move To" command.
 */ 
public class MoveToDialog extends JDialog implements ActionListener, KeyListener {

	private JTextField txt;
	/**
	 * Text accepted by OK; reset to an empty string on each showMoveToDialog, so a cancelled
	 * dialog reports "" rather than the previous command.
	 */
	private String command;
	private JButton btn_ok, btn_cancel;	
	
	/**
	 * Builds a one-column GridBagLayout with rows 0 to 10: the title, the tip, seven command
	 * labels and the text field, then Cancel and OK sharing the last row. The one constraints
	 * object c is edited and reused for every component, which works because setConstraints stores
	 * a copy of it.
	 */
	public MoveToDialog() {
		JLabel lbl_title=new JLabel("\"Move To\" commands:");
		JLabel lbl_tip=
			new JLabel("(Grab the mouse pointer to the items to get hints!)");
		JLabel lbl_item1=
			new JLabel("<html>1. to head:  <font color=green><u>head</u></font></html>");
		JLabel lbl_item2=
			new JLabel("<html>2. to tail:  <font color=green><u>tail</u></font></html>");
		JLabel lbl_item3=
			new JLabel("<html>3. to the next <i>nth</i> word:  <font color=green><u>+n</u></font></html>");
		JLabel lbl_item4=
			new JLabel("<html>4. to the previous <i>nth</i> word:  <font color=green><u>-n</u></font></html>");
		JLabel lbl_item5=
			new JLabel("<html>5. to the <i>nth</i> word:  <font color=green><u>=n</u></font></html>");
		JLabel lbl_item6=
			new JLabel("<html>6. to the word <i>W</i>:  <font color=green><u>*W</u></font></html>");
		JLabel lbl_item7=
			new JLabel(
				"<html>7. to the word matches <i>R</i>:  <font color=green><u>~R</u></font></html>");

		//tool tips
		lbl_item1.setToolTipText(
			"<html>Move to the beginning of the wordbank.<br><i>ex.</i> <b>head</b></html>");
		lbl_item2.setToolTipText(
			"<html>Move to the end of the wordbank.<br><i>ex.</i> <b>tail</b></html>");
		lbl_item3.setToolTipText(
			"<html>Move forward.<br><i>ex.</i> <b>+3</b><br><i>(This will move to the 3rd word<br>right after the current one.)</i></html>");
		lbl_item4.setToolTipText(
			"<html>Move backward.<br><i>ex.</i> <b>-5</b><br><i>(This will move to the 5th word<br>before the current one.</i></html>");
		lbl_item5.setToolTipText(
			"<html>Move to someword by index.<br><i>ex.</i> <b>=11</b><br><i>(This will move to the 11th word.)</i></html>");
		lbl_item6.setToolTipText(
			"<html>Move to someword by title.<br><i>ex.</i> <b>*kingdom</b><br><i>(This will move to the word named \"kingdom.\")</i><br>Note that this command is case-sensitive.<br>That is, kingdom and Kingdom are considered different!</html>");
		lbl_item7.setToolTipText(
			"<html>Move to someword by title using regular expression.<br><i>ex.</i> <b>~.*tion</b><br><i>(This wil move to the nearest word that ends with \"tion.\")</i><br>Note that this command is case-sensitive.<br>You may want to surf the Internet for more information about regular expression.</html>");

		txt = new JTextField();

		btn_cancel = new JButton("Cancel");
		btn_ok = new JButton("OK");

		btn_cancel.addActionListener(this);
		btn_ok.addActionListener(this);

		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		//layout
		GridBagLayout gridBag = new GridBagLayout();
		getContentPane().setLayout(gridBag);
		GridBagConstraints c = new GridBagConstraints();

		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 5, 5);
		gridBag.setConstraints(lbl_title, c);
		getContentPane().add(lbl_title, c);

		c.gridy = 1;
		c.insets = new Insets(3, 5, 10, 5);
		gridBag.setConstraints(lbl_tip, c);
		getContentPane().add(lbl_tip, c);

		//list
		c.gridy = 2;
		c.insets = new Insets(5, 5, 5, 5);
		gridBag.setConstraints(lbl_item1, c);
		getContentPane().add(lbl_item1, c);

		c.gridy = 3;
		gridBag.setConstraints(lbl_item2, c);
		// add without constraints passes null to GridBagLayout, which then keeps the constraints
		// from the setConstraints call just before, so each setConstraints must come before its
		// add.
		getContentPane().add(lbl_item2);

		c.gridy = 4;
		gridBag.setConstraints(lbl_item3, c);
		getContentPane().add(lbl_item3);

		c.gridy = 5;
		gridBag.setConstraints(lbl_item4, c);
		getContentPane().add(lbl_item4);

		c.gridy = 6;
		gridBag.setConstraints(lbl_item5, c);
		getContentPane().add(lbl_item5);

		c.gridy = 7;
		gridBag.setConstraints(lbl_item6, c);
		getContentPane().add(lbl_item6);

		c.gridy = 8;
		gridBag.setConstraints(lbl_item7, c);
		getContentPane().add(lbl_item7);

		//text field
		c.insets = new Insets(8, 5, 8, 5);
		c.gridy = 9;
		gridBag.setConstraints(txt, c);
		getContentPane().add(txt);

		//buttons
		c.insets = new Insets(8, 5, 5, 5);
		c.gridx = 0;
		c.gridy = 10;
		// From here each button takes one of the two columns; Cancel hugs the right edge of column
		// 0 and OK the left edge of column 1, so they meet in the middle.
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		gridBag.setConstraints(btn_cancel, c);
		getContentPane().add(btn_cancel);

		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		gridBag.setConstraints(btn_ok, c);
		getContentPane().add(btn_ok);

		pack();

		//put the window right in the middle of the screen
		int width = this.getWidth();
		// Only the width comes from pack(); the height is fixed at 380. For a 1280x800 screen and
		// a dialog 420 pixels wide, x = (1280-420)/2 = 430 and y = (800-380)/2 = 210.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int height = 380;
		int x = (screen.width - width) / 2;
		int y = (screen.height - height) / 2;

		setBounds(x, y, width, height);
		setTitle("Move To");
		setResizable(false);
		// Modal, so setVisible(true) in showMoveToDialog blocks the caller until OK, Cancel,
		// Escape or the close box ends the dialog.
		setModal(true);
		// Makes Enter in the text field act as OK.
		getRootPane().setDefaultButton(btn_ok);

		// Escape is watched on the field, on both buttons and on the dialog itself, because key
		// events go to whichever of these has focus.
		txt.addKeyListener(this);
		btn_ok.addKeyListener(this);
		btn_cancel.addKeyListener(this);
		addKeyListener(this);
	}

	/**
	 * Only OK takes the text; Cancel just hides the dialog, leaving command at the empty value set
	 * by showMoveToDialog.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == btn_ok) {
			command = txt.getText();
			MoveToDialog.this.setVisible(false);
		} else if (src == btn_cancel) {
			MoveToDialog.this.setVisible(false);
		}
	}

	/**
	 * Clears the field and command before the blocking setVisible call, so that getCommand
	 * afterwards reflects this showing only.
	 */
	public void showMoveToDialog() {
		txt.setText("");
		command = "";
		txt.grabFocus();
		MoveToDialog.this.setVisible(true);
	}

	/**
	 * Meaningful after showMoveToDialog returns: the untrimmed field text on OK, otherwise an
	 * empty string.
	 */
	public String getCommand() {
		return command;
	}
	/**
	 * Escape disposes the dialog rather than hiding it; command keeps its empty value.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
			MoveToDialog.this.dispose();
	}

	public void keyReleased(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}

}
