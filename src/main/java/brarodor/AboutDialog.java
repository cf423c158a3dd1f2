package brarodor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Shows the information about EnMaster.
 */
public class AboutDialog extends JDialog implements KeyListener
{
    /**
     * Creates new form AboutDialog
     */
    public AboutDialog(Frame parent, boolean modal) 
    {
        super(parent, modal);
        initComponents();
        
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("About");
        setResizable(false);
    }

    private void initComponents()
    {//GEN-BEGIN:initComponents
        JLabel enmaster_logo = new JLabel();
        jTabbedPane1 = new JTabbedPane();
        page_about = new JLabel();
        page_author = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // The logo is loaded from the classpath root; if the resource is absent, getResource
        // returns null and building the icon fails.
        enmaster_logo.setIcon(new ImageIcon(getClass().getResource("/resources/logobar.png")));
        getContentPane().add(enmaster_logo, BorderLayout.NORTH);

        jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
        page_about.setText("<html>EnMaster 3.2.1\n<p>A free digital language learning environment.</html>");
        jTabbedPane1.addTab("About", page_about);

        page_author.setText("Alex Sample: alex.sample@mail.example");
        jTabbedPane1.addTab("Author", page_author);

        jTextArea1.setEditable(false);
        jTextArea1.setText("                         EnMaster 3.2.1\n                         User's Licence\n\nEnMaster(C) 3.2.1 is free software, free to use and distribute. This software is released without any warrenty. The author is not resposible for any possible damage it may cause to your system. You may do any change to this software as you wish and distribute the modified version when the users know all the changes you make.");
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        // Non-opaque, so the text area paints no background of its own.
        jTextArea1.setOpaque(false);
        jScrollPane1.setViewportView(jTextArea1);

        jTabbedPane1.addTab("Licence", jScrollPane1);

        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);

        setSize(360, 360);

        // Escape is handled on the text area, the tabs and the dialog itself, since key events go
        // only to the focused component.
        jTextArea1.addKeyListener(this);
        jTabbedPane1.addKeyListener(this);
        addKeyListener(this);
    }//GEN-END:initComponents

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) 
    {
        setVisible (false);
        dispose();
    }

    public static void main(String args[]) 
    {
        // Standalone entry point; the dialog is modal, so setVisible blocks until it is closed.
        new AboutDialog(new JFrame(), true).setVisible(true);
    }

    private JTabbedPane jTabbedPane1;
    private JLabel page_about;
    private JLabel page_author;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;

	@Override
	public void keyTyped(KeyEvent e) {}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
			dispose();
	}

}
