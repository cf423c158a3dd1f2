/*
 * Shows HTML help pages in a read-only editor pane inside a frame, with back, forward and home
 * buttons and a topic label. Two linked lists act as stacks of visited pages, newest first, capped
 * by default at eight back and six forward entries, and current_page tracks the page on screen.
 * Each successful move, by link, home, back or forward, pushes the page being left onto a history;
 * back and forward also pop the page they open from the other list. A page that fails to load
 * brings up a warning dialog and leaves the histories and current_page untouched.
 */
package brarodor;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JOptionPane;

/**
 * This class implements the help form for enmaster software package,
 * showing html help pages with back, forward and home navigation.
 *
 */
public class HelpForm extends javax.swing.JFrame 
                                    implements java.awt.event.ActionListener {
   
    /**
     * Loads the home page straight away. If that fails, the half-built frame is disposed and the
     * IOException is rethrown to the caller.
     */
    public HelpForm(java.net.URL homepage) throws java.io.IOException{
        initComponents();
        this.homepage = homepage;
        try {
            txt_contents.setPage(homepage);
        } catch(java.io.IOException e) {
            dispose();
            throw e;
        }
        // initFields must run after homepage is set, since it copies homepage into current_page.
        initFields();
        setSize(380,480);
   }

    /**
     * Turns the path into a file URL through its absolute form, so a relative path such as
     * help/index.html is resolved against the working directory.
     */
    public HelpForm(String home_path) throws Exception {
        initComponents();
        File home = new File(home_path);
        java.net.URL home_page = home.getAbsoluteFile().toURI().toURL();
        homepage = home_page;
        txt_contents.setPage(home_page);
        initFields();
        setSize(380,480);
    }

   /** This method is called from within the constructor to
    * initialize the form.
    */
       private void initComponents() {
           panel_header = new javax.swing.JPanel();
           panel_buttons = new javax.swing.JPanel();
           btn_back = new javax.swing.JButton();
           btn_forward = new javax.swing.JButton();
           btn_home = new javax.swing.JButton();
           lbl_title = new javax.swing.JLabel();
           scroll_contents = new javax.swing.JScrollPane();
           txt_contents = new javax.swing.JTextPane();

           setTitle("Help");
           // Closing disposes only this window.
           setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
           panel_header.setLayout(new java.awt.BorderLayout(8, 0));

           panel_buttons.setLayout(new java.awt.GridLayout());

           btn_back.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
           btn_back.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Back16.gif")));
           btn_back.setText("Back");
           btn_back.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
           btn_back.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
           panel_buttons.add(btn_back);

           // Back and forward start disabled; only addBackPage and addForwardPage enable them,
           // once a history entry exists.
           btn_back.setEnabled(false);
           btn_back.addActionListener(this);

           btn_forward.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
           btn_forward.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Forward16.gif")));
           btn_forward.setText("Forward");
           btn_forward.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
           btn_forward.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
           panel_buttons.add(btn_forward);

           btn_forward.setEnabled(false);
           btn_forward.addActionListener(this);

           btn_home.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
           btn_home.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Home16.gif")));
           btn_home.setText("Home");
           btn_home.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
           btn_home.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
           panel_buttons.add(btn_home);

           btn_home.addActionListener(this);

           panel_header.add(panel_buttons, java.awt.BorderLayout.WEST);

           lbl_title.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD | java.awt.Font.ITALIC, 14));
           lbl_title.setText("Current Topic");
           panel_header.add(lbl_title, java.awt.BorderLayout.CENTER);

           getContentPane().add(panel_header, java.awt.BorderLayout.NORTH);

           scroll_contents.setViewportView(txt_contents);

           scroll_contents.setMinimumSize(new java.awt.Dimension(300, 300));
           getContentPane().add(scroll_contents, java.awt.BorderLayout.CENTER);

           // A JEditorPane fires hyperlink events only while it is not editable, so link
           // navigation depends on this setting.
           txt_contents.setEditable(false);
           txt_contents.addHyperlinkListener(new HelpHyperlinkListener());

       }
    
    private void initFields() {
        // Both limits start at the defaults and both histories start empty, with the home page as
        // the current page.
        max_n_back_pages = DEF_MAX_N_BACK_PAGES;
        max_n_forward_pages = DEF_MAX_N_FORWARD_PAGES;
        back_pages = new LinkedList();
        forward_pages = new LinkedList();
        current_page = homepage;
    }
    
    /**
     * Pushes url as the newest back entry unless it equals the current newest, so repeated visits
     * to one page are stored once in a row. Past the limit the oldest entry is dropped: with the
     * limit at 8, a ninth push removes the entry at the far end. The button is then enabled, and
     * its tooltip shows the path of the page it will open.
     */
    private void addBackPage(java.net.URL url) {
        if(!back_pages.isEmpty()) {
            if(((java.net.URL)back_pages.getFirst()).equals(url))
                return;
        }
        back_pages.addFirst(url);
        if(back_pages.size() > max_n_back_pages) back_pages.removeLast();
        if(max_n_back_pages > 0) {
            btn_back.setEnabled(true);
            btn_back.setToolTipText(url.getPath());
        }
    }
    
    /**
     * Applies the same rules as addBackPage to the forward history, with its own limit.
     */
    private void addForwardPage(java.net.URL url) {
        if(!forward_pages.isEmpty()) {
            if(((java.net.URL)forward_pages.getFirst()).equals(url))
                return;
        }
        forward_pages.addFirst(url);
        if(forward_pages.size() > max_n_forward_pages) forward_pages.removeLast();
        if(max_n_forward_pages > 0) {
            btn_forward.setEnabled(true);
            btn_forward.setToolTipText(url.getPath());
        }
    }
    
    /**
     * Pops the newest back entry, or empties the list when clear_all is true; popping an empty
     * list does nothing. Afterwards the tooltip points at the new newest entry, or the button is
     * disabled when none remain.
     */
    private void removeBackPage(boolean clear_all) {
        if(clear_all)
            back_pages.clear();
        else if(! back_pages.isEmpty()) back_pages.removeFirst();
        if(!back_pages.isEmpty())
            btn_back.setToolTipText(((java.net.URL)back_pages.getFirst()).getPath());
        else {
            btn_back.setEnabled(false);
            btn_back.setToolTipText("");
        }
    }
    
    /**
     * Does for the forward history what removeBackPage does for the back history.
     */
    private void removeForwardPage(boolean clear_all) {
        if(clear_all)
            forward_pages.clear();
        else if(! forward_pages.isEmpty()) forward_pages.removeFirst();
        if(!forward_pages.isEmpty())
            btn_forward.setToolTipText(((java.net.URL)forward_pages.getFirst()).getPath());
        else {
            btn_forward.setEnabled(false);
            btn_forward.setToolTipText("");
        }
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Expects exactly one argument, a URL or a file path, which becomes the home page.
        if(args.length != 1) {
            System.out.println("Usage: java HelpForm [url|file]");
            return;
        }
        try{
            // A URL (two or more letters before the colon) is opened as it is, anything else is
            // taken as a file path.
            if(args[0].matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*"))
                new HelpForm(new java.net.URL(args[0])).setVisible(true);
            else
                new HelpForm(args[0]).setVisible(true);
        } catch(Exception e) {
            // Any failure, including a home page that cannot load, is printed, and setVisible is
            // never reached.
            e.printStackTrace();
        }
    }
    
    //provided interface to calling program
    public void setCurrentTopic(String topic) {
        // A null topic clears the label.
        if(topic != null)
            lbl_title.setText(topic);
        else
            lbl_title.setText("");
    }
    
    public void actionPerformed(java.awt.event.ActionEvent e) {
        Object source = e.getSource();
        if(source == btn_home) {
            // The home page is loaded first, and only on success is the page being left pushed
            // onto the back history. When home is already on screen, it is pushed as well unless
            // it is already the newest back entry.
            try {
                txt_contents.setPage(homepage);
            } catch(java.io.IOException exception) {
                JOptionPane.showMessageDialog(this,
                    "Home Page cannot be displayed.",
                    "Help Error",
                    JOptionPane.WARNING_MESSAGE);
                exception.printStackTrace();
                return;
            }
            addBackPage(current_page);
            current_page = homepage;
        } else if(source == btn_back) {
            if(! back_pages.isEmpty()) {
                try {
                    txt_contents.setPage((java.net.URL)back_pages.getFirst());
                } catch(java.io.IOException exception) {
                    JOptionPane.showMessageDialog(this,
                        "This page cannot be displayed.",
                        "Help Error",
                        JOptionPane.WARNING_MESSAGE);
                    exception.printStackTrace();
                    return;
                }
                // The page being left becomes the newest forward entry. current_page is read from
                // the head of back_pages before removeBackPage pops it, so these three steps must
                // stay in this order.
                addForwardPage(current_page);
                current_page = (java.net.URL)back_pages.getFirst();
                removeBackPage(false);
            }
        } else if(source == btn_forward) {
            if(! forward_pages.isEmpty()) {
                try {
                    txt_contents.setPage((java.net.URL)forward_pages.getFirst());
                } catch(java.io.IOException exception) {
                    JOptionPane.showMessageDialog(this,
                        "This page cannot be displayed.",
                        "Help Error",
                        JOptionPane.WARNING_MESSAGE);
                    exception.printStackTrace();
                    return;
                }
                // Mirrors the back case: the old page goes onto the back history, and the forward
                // head becomes current before it is popped.
                addBackPage(current_page);
                current_page = (java.net.URL)forward_pages.getFirst();
                removeForwardPage(false);
            }
        }
    }
    
    private javax.swing.JButton btn_back;
    private javax.swing.JButton btn_forward;
    private javax.swing.JButton btn_home;
    private javax.swing.JPanel panel_header;
    private javax.swing.JPanel panel_buttons;
    private javax.swing.JScrollPane scroll_contents;
    private javax.swing.JLabel lbl_title;
    private javax.swing.JEditorPane txt_contents;
    
    private java.net.URL homepage; //homepage of the help system
    /**
     * The page on screen, pushed onto a history whenever the view moves elsewhere.
     */
    private java.net.URL current_page;
    /**
     * Raw lists of java.net.URL, with the newest entry at the head.
     */
    private java.util.LinkedList back_pages;
    private java.util.LinkedList forward_pages;
    private int max_n_back_pages; /* maximum number of back pages;
                                                                             * default is DEF_MAX_N_BACK_PAGES.
                                                                             */
    private int max_n_forward_pages;
    
    /**
     * Default history limits that initFields copies into the two max fields.
     */
    private static final int DEF_MAX_N_BACK_PAGES = 8;
    private static final int DEF_MAX_N_FORWARD_PAGES = 6;
    
    class HelpHyperlinkListener 
            implements javax.swing.event.HyperlinkListener {
        public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e) {
            // Only clicks, of type ACTIVATED, navigate; the ENTERED and EXITED events fired while
            // hovering over a link are ignored.
            if(e.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED) {
                try {
                    txt_contents.setPage(e.getURL());
                } catch(IOException exception) {
                    JOptionPane.showMessageDialog(HelpForm.this,
                        "This page cannot be displayed.",
                        "Help Error",
                        JOptionPane.WARNING_MESSAGE);
                    exception.printStackTrace();
                    return;
                }
                // A followed link records the old page on the back history and leaves the forward
                // history as it is.
                addBackPage(current_page);
                current_page = e.getURL();
            }
        }
    }
}
