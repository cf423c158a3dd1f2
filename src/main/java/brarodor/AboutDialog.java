/*
 * Builds a fixed-size, non-resizable about box with a logo image across the top and a tab pane,
 * tabs placed at the bottom, holding a version label, an author label and a scrollable read-only
 * licence text. The constructor builds the components first and only then sets the close
 * operation, title and resizability. The dialog closes in two ways: the window-closing handler
 * hides and disposes it, and Escape pressed while the dialog, the tab pane or the licence text has
 * focus disposes it through keyPressed.
 */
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
        tab = new JTabbedPane();
        page_about = new JLabel();
        page_author = new JLabel();
        page_licence = new JScrollPane();
        txt_licence = new JTextArea();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // The image is looked up on the classpath from its root, so the build must place it at
        // that resource path for the label to get an icon.
        enmaster_logo.setIcon(new ImageIcon(getClass().getResource("/resources/logobar.png")));
        getContentPane().add(enmaster_logo, BorderLayout.NORTH);

        tab.setTabPlacement(JTabbedPane.BOTTOM);
        // HTML mode is what makes the paragraph tag break the line; the newline inside the markup
        // is rendered as plain whitespace.
        page_about.setText("<html>EnMaster 3.2.1\n<p>A free digital language learning environment.</html>");
        tab.addTab("About", page_about);

        page_author.setText("Alex Sample: alex.sample@mail.example");
        tab.addTab("Author", page_author);

        txt_licence.setEditable(false);
        txt_licence.setText("                         EnMaster 3.2.1\n                         User's Licence\n\nEnMaster(C) 3.2.1 is free software, free to use and distribute. This software is released without any warrenty. The author is not resposible for any possible damage it may cause to your system. You may do any change to this software as you wish and distribute the modified version when the users know all the changes you make.");
        txt_licence.setLineWrap(true);
        txt_licence.setWrapStyleWord(true);
        txt_licence.setOpaque(false);
        page_licence.setViewportView(txt_licence);

        tab.addTab("Licence", page_licence);

        getContentPane().add(tab, BorderLayout.CENTER);

        setSize(360, 360);

        // Key events go only to the focused component, so the Escape handler is attached to each
        // component that may hold focus as well as to the dialog itself.
        txt_licence.addKeyListener(this);
        tab.addKeyListener(this);
        addKeyListener(this);
    }//GEN-END:initComponents

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) 
    {
        setVisible (false);
        dispose();
    }

    /**
     * Standalone entry point that shows the dialog modally over a throwaway frame, so setVisible
     * blocks until the dialog is closed.
     */
    public static void main(String args[]) 
    {
        new AboutDialog(new JFrame(), true).setVisible(true);
    }

    private JTabbedPane tab;
    private JLabel page_about;
    private JLabel page_author;
    private JScrollPane page_licence;
    private JTextArea txt_licence;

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
