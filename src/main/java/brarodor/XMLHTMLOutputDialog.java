package brarodor;

import zalrozo.GWordbank;
import zalrozo.IOManager;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * This is a dialog window served as an user interface of XML/HTML output 
 * operations.
 * <p>
 * A <code>JFileChooser</code> is used internally to access local files.
 * 
 */
public class XMLHTMLOutputDialog extends JDialog implements ActionListener, ItemListener, ListSelectionListener
{
    /** The button to cancel output. */
    private JButton btn_cancel;

    /** The button to continue output. */
    private JButton btn_continue;

    /** The button to select HTML output file. */
    private JButton btn_html_browse;

    /** The button to clear the selected HTML output file. */
    private JButton btn_html_clear;

    /** The button to select XML output file. */
    private JButton btn_xml_browse;

    /** The button to clear the selected XML output file. */
    private JButton btn_xml_clear;
    /** The check box to set HTML output. */
    private JCheckBox chk_html;
    /** The check box to set XML output. */
    private JCheckBox chk_xml;

    /** The check box to check whether to remove the formating hints. */
    private JCheckBox chk_rem_format;

    /** The "File:" label on the XML output panel.*/
    private JLabel lbl_xml_file;

    /** The "File:" label on the HTML output panel. */
    private JLabel lbl_html_file;

    /** The "Style:" label on the HTML output panel. */
    private JLabel lbl_style;

    /** The label of HTML preview image. */
    private JLabel lbl_html_preview;
    
    /** The XML output panel.*/
    private JPanel panel_xml;

    /** The HTML output panel.*/
    private JPanel panel_html;

    /** The panel of the Continue and Cancel buttons. */
    private JPanel panel_buttons;

    /** The panel of the style list, preview and description. */
    private JPanel panel_styles;

    /** The scroll pane of style list.*/
    private JScrollPane scroll_styles;

    /** The scroll pane of style description text area.*/
    private JScrollPane scroll_style_description;

    /** The list of available HTML styles. */
    private JList list_styles;

    /** The text field showing the HTML output file path. */
    private JTextField txt_html_file;

    /** The text field showing the XML output file path. */
    private JTextField txt_xml_file;

    /** The description text area beside the styles list. */
    private JTextArea txt_style_description;
    
    /** The dialog used to display processing progress. */
    private JDialog progress_dialog;

    /** The cancel button of the progress dialog. */
    private JButton btn_ok_cancel;
    
    /** The label indicating the process of XML. */
    private JLabel lbl_progress_xml;

    /** The label indicating the process of HTML. */
    private JLabel lbl_progress_html;
    
    /** The progress bar to indicate the process of HTML. */
    private JProgressBar progress_html;
    
    /** The progress bar to indicate the process of XML. */
    private JProgressBar progress_xml;

    /** Style names and files for HTML. */
    private Vector style_info;

    /** 
     * The source wordbank used to export. This field MUST be initialized
     * before the invokation of work().
     */
    private GWordbank wordbank;

    /** The file chooser used to select output files. */
    private JFileChooser file_chooser;

    /** 
     * The file filter for HTML files. This is only used inside the file chooser.
     */
    private FileFilter html_filter;

    /** 
     * The file filter for XML files. This is only used inside the file chooser.
     */
    private FileFilter xml_filter;

    /** The file chose by user to generate the HTML file. */
    private File html_file;

    /** The file chose by user to generate the XML file. */
    private File xml_file;


    /** 
     * Creates the modal dialog. 
     * @param launcher the main menu to launch this dialog.
     */
    public XMLHTMLOutputDialog(Frame launcher)
    {
        // The order matters: readStyles needs style_info from initFields and list_styles from
        // initComponents.
        super(launcher, true);
        this.initComponents();
        this.setTitle("Export to XML/HTML formats");
        this.initFields();
        this.readStyles();
    }


    /** Initialization of GUI components used in the dialog. */
    private void initComponents()
    {
        //Progress panels.
        this.lbl_progress_xml = new JLabel();
        this.progress_xml = new JProgressBar();
        this.lbl_progress_html = new JLabel();
        this.progress_html = new JProgressBar();
        this.btn_ok_cancel = new JButton();
        
        lbl_progress_xml.setText("Processing XML...");
        // The progress dialog stacks its label, bar, label, bar and Cancel button in rows 0 to 4.
        this.progress_dialog = new JDialog();
        progress_dialog.getContentPane().setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 3, 0,3);
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        this.progress_dialog.getContentPane().add(lbl_progress_xml, gridBagConstraints);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 8,3);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        this.progress_dialog.getContentPane().add(progress_xml, gridBagConstraints);
        lbl_progress_html.setText("Processing HTML...");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(3, 3, 0,3);
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        this.progress_dialog.getContentPane().add(lbl_progress_html, gridBagConstraints);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 3, 8,3);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        this.progress_dialog.getContentPane().add(progress_html, gridBagConstraints);
        btn_ok_cancel.setText("Cancel");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.weighty = 0.2;
        progress_dialog.getContentPane().add(btn_ok_cancel, gridBagConstraints);


        //Outer Dialog
        this.getContentPane().setLayout(new java.awt.GridBagLayout());
        // Closing the window disposes it, the same as Cancel.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.chk_xml = new JCheckBox();

        //======================================================
        //Panel "XML Output"
        //======================================================
        //----The first panel
        this.panel_xml = new javax.swing.JPanel();
        panel_xml.setLayout(new java.awt.GridBagLayout());
        panel_xml.setBorder(new javax.swing.border.TitledBorder("XML Output"));
        lbl_xml_file = new javax.swing.JLabel();
        lbl_xml_file.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        lbl_xml_file.setText("File:");
        panel_xml.add(lbl_xml_file, new java.awt.GridBagConstraints());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
        // A weightx of 1.0 makes the path field take all the extra width in the row. The other
        // cells use default relative placement in the same row.
        panel_xml.add(txt_xml_file = new javax.swing.JTextField(), gridBagConstraints);
        txt_xml_file.setEditable(false);
        btn_xml_browse = new javax.swing.JButton();
        btn_xml_browse.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        btn_xml_browse.setText("Browse");
        btn_xml_browse.addActionListener(this);
        panel_xml.add(btn_xml_browse, new java.awt.GridBagConstraints());
        btn_xml_clear = new javax.swing.JButton();
        btn_xml_clear.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        btn_xml_clear.setText("Clear");
        btn_xml_clear.addActionListener(this);
        panel_xml.add(btn_xml_clear, new java.awt.GridBagConstraints());

        //---- The check box of XML
        chk_xml.setMnemonic('x');
        chk_xml.setText("Enable XML Output");
        // The listener is added before setSelected(true), so enableXMLOutput runs here during
        // construction. The XML Browse and Clear buttons and the path field must already exist at
        // this point.
        chk_xml.addItemListener(this);
        chk_xml.setSelected(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        // Default placement puts the check box at row 0. Its panel follows at row 1 with a left
        // inset of 8, which indents it under the box.
        this.getContentPane().add(chk_xml, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new Insets(0,8,0,0);
        this.getContentPane().add(panel_xml, gridBagConstraints);

        //======================================================
        //Panel "HTML Output"
        //======================================================
        //----The second panel
        this.panel_html = new javax.swing.JPanel();
        panel_html.setLayout(new java.awt.GridBagLayout());
        panel_html.setBorder(new javax.swing.border.TitledBorder("HTML Output"));
        lbl_html_file = new JLabel();
        lbl_html_file.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        lbl_html_file.setText("File:");
        panel_html.add(lbl_html_file, new java.awt.GridBagConstraints());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panel_html.add(txt_html_file = new javax.swing.JTextField(), gridBagConstraints);

        txt_html_file.setEditable(false);
        btn_html_browse = new javax.swing.JButton();
        btn_html_browse.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        btn_html_browse.setText("Browse");
        btn_html_browse.addActionListener(this);
        panel_html.add(btn_html_browse, new java.awt.GridBagConstraints());
        btn_html_clear = new javax.swing.JButton();
        btn_html_clear.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        btn_html_clear.setText("Clear");
        btn_html_clear.addActionListener(this);
        panel_html.add(btn_html_clear, new java.awt.GridBagConstraints());
		this.lbl_style = new JLabel();
        this.lbl_style.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        this.lbl_style.setText("Style:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        panel_html.add(lbl_style, gridBagConstraints);

        //----Style panel
        this.panel_styles = new javax.swing.JPanel();
        panel_styles.setLayout(new java.awt.GridBagLayout());

        //------Style list
        this.list_styles = new javax.swing.JList();
        list_styles.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        list_styles.addListSelectionListener(this);
        this.scroll_styles = new javax.swing.JScrollPane();
        scroll_styles.setViewportView(list_styles);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The list spans both rows beside the preview and description. Its weightx of 0.5 against
        // 0 for the right column gives it all the extra width.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        panel_styles.add(scroll_styles, gridBagConstraints);

        //------The preview image
        this.lbl_html_preview = new javax.swing.JLabel();
        lbl_html_preview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/html_empty_preview.gif")));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        lbl_html_preview.setAlignmentX(0.5f);
        panel_styles.add(lbl_html_preview, gridBagConstraints);

        //------The style descriptor area
        this.txt_style_description = new javax.swing.JTextArea();
        txt_style_description.setEditable(false);
        txt_style_description.setRows(3);
        this.scroll_style_description = new javax.swing.JScrollPane();
        scroll_style_description.setViewportView(txt_style_description);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        panel_styles.add(scroll_style_description, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // This spans the four columns of the file row (label, field, Browse, Clear), below the
        // Style label.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.weighty = 0.8;
        panel_html.add(panel_styles, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0,8,0,0);
        // The outer rows are: XML box 0, XML panel 1, HTML box 2, HTML panel 3, remove-hints box
        // 4, buttons 5. A weighty of 1.0 here against 0.2 for the XML panel gives this panel five
        // sixths of any extra height.
        this.getContentPane().add(panel_html, gridBagConstraints);
        
        //---- The check box of HTML
        chk_html = new JCheckBox();
        chk_html.setMnemonic('h');
        chk_html.setText("Enable HTML Output");
        // As with chk_xml, enableHTMLOutput runs on this call, so every HTML control it touches is
        // created above. The style list is still empty here, so its selection is only cleared.
        chk_html.addItemListener(this);
        chk_html.setSelected(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3,0,0,0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        this.getContentPane().add(chk_html, gridBagConstraints);

        //---- The check box of removing formating hint file
        chk_rem_format= new JCheckBox();
        chk_rem_format.setMnemonic('r');
        chk_rem_format.setText("Remove Formating Hints");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3,0,0,0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        this.getContentPane().add(chk_rem_format, gridBagConstraints);

        //---- The button panel
        panel_buttons = new javax.swing.JPanel();
        panel_buttons.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));
        btn_continue = new javax.swing.JButton();
        btn_continue.setMnemonic('c');
        btn_continue.setText("Continue");
        btn_continue.addActionListener(this);
        panel_buttons.add(btn_continue);
        btn_cancel = new javax.swing.JButton();
        btn_cancel.setText("Cancel");
        btn_cancel.addActionListener(this);
        panel_buttons.add(btn_cancel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(8,0,0,0);
        this.getContentPane().add(panel_buttons, gridBagConstraints);

        this.pack();
    }


    /** Initialize some inner fields. */
    private void initFields()
    {
        this.style_info = new Vector();
        this.xml_filter = new XMLFileFilter();
        this.html_filter = new HTMLFileFilter();
        this.file_chooser = new JFileChooser();
        // Only one plain file can be picked, and each Browse offers only the filter it adds.
        this.file_chooser.setAcceptAllFileFilterUsed(false);
        this.file_chooser.setMultiSelectionEnabled(false);
        this.file_chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }


    /** Enables or disables the HTML output controls. */
    private void enableHTMLOutput(boolean b)
    {
        this.btn_html_browse.setEnabled(b);
        this.btn_html_clear.setEnabled(b);
        this.list_styles.setEnabled(b);
        this.lbl_html_preview.setEnabled(b);
        this.txt_style_description.setEnabled(b);
        // The path text is cleared on both enable and disable, so toggling the box discards a
        // chosen HTML path; html_file is left unchanged.
        this.txt_html_file.setText("");

        // Selecting the first style refreshes the description and preview through valueChanged.
        // With an empty list, or when disabling, the selection is cleared, giving index -1.
        if(b && this.list_styles.getModel().getSize() > 0)
            //Selected
            this.list_styles.setSelectedIndex(0);
        else
            this.list_styles.clearSelection();
    }


    /** Enables or disables the XML output controls. */
    private void enableXMLOutput(boolean b)
    {
        this.btn_xml_browse.setEnabled(b);
        this.btn_xml_clear.setEnabled(b);
        // Disabled XML shows a placeholder starting with "(", which the Continue check treats as
        // no file.
        if(b)
            this.txt_xml_file.setText("");
        else//a tmp file
            this.txt_xml_file.setText("(A temp file)");
    }


    /** 
     * Read styles from the style list resource. This is called by the
     * constructor.
     */
    public void readStyles()
    {
        style_info.clear();
        BufferedReader reader;
        InputStream input;

        try
        {
            // getResourceAsStream returns null for a missing resource, and InputStreamReader then
            // throws NullPointerException. The catch below returns without calling updateStyles,
            // so the list keeps its earlier content.
            input = getClass().getResourceAsStream("/html_styles/LIST.txt");
            InputStreamReader isreader = new InputStreamReader(input);
            reader = new BufferedReader(isreader);
        }
        catch (NullPointerException x)
        {
            System.err.println("Style list not found.");
            return;
        }

        try
        {
            String line;
            String[] par;
            // Reading stops at end of stream or at the first line without a tab, so records after
            // such a line are ignored. Each record holds a name, an XSL file, a description file
            // and a preview image, separated by tabs.
            while( (line=reader.readLine())!=null && line.indexOf('\t')>=0 )
            {
                // The limit of 4 keeps any further tabs inside the last field. For
                // "Plain\tplain.xsl\tNULL\tplain.gif" the parts are the name, the XSL file, a
                // description that becomes null below, and the preview image. A line with only two
                // tabs gives 3 parts and is skipped.
                par = line.split("\t", 4);
                if(par.length != 4)
                {
                    System.err.println("Wrong style list format. Trying to skip the current record...");
                    continue;
                }
                // "NULL" in any letter case is stored as null. valueChanged treats that as no
                // description or no preview, and toString as an unnamed style.
                for(int i=0; i<4; ++i)
                    if(par[i].equalsIgnoreCase("NULL"))
                        par[i] = null;
                this.style_info.add(
                    new HTMLStyleInfo(par[0], par[1], par[2], par[3]));
            }
        }
        catch(IOException x)
        {
            System.err.println("Reading style list error: " + x.getMessage());
            // A read error discards the records already parsed, so the list is either everything
            // up to the stopping line or empty.
            this.style_info.clear();
        }
        finally
        {
            try
            {
                reader.close();
            }
            catch(IOException x)
            {
                // The list has been read; a failed close loses nothing.
            }
        }

        this.updateStyles();
    }


    /** 
     * A callback for style descriptions changed. This reflects the changes
     * of style_info to the interface.
     */
    protected void updateStyles()
    {
        // The list shows the vector's elements in the same order, so a list index is also an index
        // into style_info; valueChanged and the Continue handler rely on this. Selecting index 0
        // fires valueChanged, which loads the first style's description and preview.
        this.list_styles.setListData(this.style_info);
        if(this.style_info.size() > 0)
            this.list_styles.setSelectedIndex(0);
    }


    /** 
     * Set the wordbank to export to XML/HTML. <p>
     * This is currently used to invoke methods in IOManager to export
     * wordbank with any kind of characteristics.
     */
    public void setSource(GWordbank bank)
    {
        this.wordbank = bank;
    }


    /** 
     * To start the work. 
     * The <code>setSource()</code> should be called before this.
     */
    public void work()
    {
        // Without a source the dialog is never shown, so setSource must be called first.
        if(this.wordbank == null)
        {
            JOptionPane.showMessageDialog(this, "No wordbank selected.",
                "Export to XML/HTML formats", JOptionPane.WARNING_MESSAGE);
            return;
        }
        this.resetDialog();
        // The dialog is modal, so this call returns only after the dialog is disposed by Cancel,
        // by closing, or at the end of an export.
        this.setVisible(true);
    }


    /** 
     * Called by work() method. 
     * This toggles the check boxes so that the UI components are reset.
     */
    private void resetDialog()
    {
        // setSelected fires an item event only when the state actually changes, so each box is
        // cleared and then set. That makes itemStateChanged run both enable methods even if the
        // box was already selected, which empties the path fields and reselects the first style.
        this.chk_xml.setSelected(false);
        this.chk_xml.setSelected(true);
        this.chk_html.setSelected(false);
        this.chk_html.setSelected(true);
    }


    /** 
     * Line bind of action events. 
     * Messages are reported with modal JOptionPane. <p>
     * This method contains considerably core codes of this class.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();
        
        //Invoked by HTML "Browse" button.
        if(source == this.btn_html_browse)
        {
            // The chooser is shared by both Browse buttons, so the previous selection and filters
            // are reset and only the HTML filter is offered.
            this.file_chooser.setSelectedFile(null);
            this.file_chooser.resetChoosableFileFilters();
            this.file_chooser.setAcceptAllFileFilterUsed(false);
            this.file_chooser.addChoosableFileFilter(html_filter);
            //Show the file chooser window.
            if(this.file_chooser.showSaveDialog(this) == 
                JFileChooser.APPROVE_OPTION)
            {
                File tmp_file = this.file_chooser.getSelectedFile();
                // A name the filter rejects gets ".html" appended, so "words" becomes
                // "words.html". "words.HTM" is kept, since the filter compares in lower case.
                if(!this.html_filter.accept(tmp_file))
                    tmp_file = new File(tmp_file.getAbsolutePath() + ".html");

                //Ask before overwriting an existing file
                if(tmp_file.exists() &&
                    JOptionPane.showConfirmDialog(this,
                    "The file \"" + tmp_file.getName() + "\" already exists.\n" +
                    "Overwrite it?", "HTML file output",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) !=
                    JOptionPane.YES_OPTION)
                    return;

                this.html_file = tmp_file;
                this.txt_html_file.setText(this.html_file
                    .getAbsolutePath());
            }
        }

        //Invoked by HTML "Clear" button.
        else if(source == this.btn_html_clear)
        {
            this.html_file = null;
            this.txt_html_file.setText("");
        }

        //Invoked by XML "Browse" button.
        else if(source == this.btn_xml_browse)
        {
            // The chooser is shared by both Browse buttons, so the previous selection and filters
            // are reset and only the XML filter is offered.
            this.file_chooser.setSelectedFile(null);
            this.file_chooser.resetChoosableFileFilters();
            this.file_chooser.setAcceptAllFileFilterUsed(false);
            this.file_chooser.addChoosableFileFilter(xml_filter);
            //Show the file chooser window.
            if(this.file_chooser.showSaveDialog(this) == 
                JFileChooser.APPROVE_OPTION)
            {
                File tmp_file = this.file_chooser.getSelectedFile();
                // A name the filter rejects gets ".xml" appended, so "bank" becomes "bank.xml".
                if(!this.xml_filter.accept(tmp_file))
                    tmp_file = new File(tmp_file.getAbsolutePath() + ".xml");

                //Ask before overwriting an existing file
                if(tmp_file.exists() &&
                    JOptionPane.showConfirmDialog(this,
                    "The file \"" + tmp_file.getName() + "\" already exists.\n" +
                    "Overwrite it?", "HTML file output",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) !=
                    JOptionPane.YES_OPTION)
                    return;

                this.xml_file = tmp_file;
                this.txt_xml_file.setText(this.xml_file
                    .getAbsolutePath());
            }
        }

        //Invoked by XML "Clear" button.
        else if(source == this.btn_xml_clear)
        {
            this.xml_file = null;
            this.txt_xml_file.setText("(A tmp file)");
        }

        //Invoked by "Cancel" button.
        else if (source == this.btn_cancel)
        {
            this.dispose();
        }
        
        //Invoked by "Continue" button.
        else if(source == this.btn_continue)
        {
            //Not selected anything
            boolean xml = this.chk_xml.isSelected();
            boolean html = this.chk_html.isSelected();
            if(!xml && !html)
            {
                JOptionPane.showMessageDialog(this,
                    "Please specify any kind of output,\n" +
                    "or press <Cancel> to exit",
                    "Export to XML/HTML formats",
                    JOptionPane.WARNING_MESSAGE);
                return;
            }

            //No target file
            if(xml && (this.txt_xml_file.getText().equals("") ||
                this.txt_xml_file.getText().startsWith("(")))
            {
                JOptionPane.showMessageDialog(this,
                    "Please specify the XML output file.",
                    "Export to XML/HTML formats",
                    JOptionPane.WARNING_MESSAGE);
                return;
            }

            // The HTML path field is empty unless a file was chosen since the box was last
            // enabled. A missing style is not checked here; it is handled by the catch below.
            if(html && this.txt_html_file.getText().equals(""))
            {
                JOptionPane.showMessageDialog(this,
                    "Please specify the HTML output file.",
                    "Export to XML/HTML formats",
                    JOptionPane.WARNING_MESSAGE);
                return;
            }

            // This message is modal, so the export starts only after it is dismissed. The export
            // then runs on the event thread, and the dialog does not respond until it finishes.
            JOptionPane.showMessageDialog(this, "It may take some time to output depending on\n" +
                    "your system's configuration and the size of your wordbank.\n" +
                    "\nCheck this dialog to start.",
                    "Export to XML/HTML formats",
                    JOptionPane.INFORMATION_MESSAGE);
            try
            {
                if(xml)
                    IOManager.exportToXML(new File(this.txt_xml_file.getText()),
                        this.wordbank,
                        this.chk_rem_format.isSelected());
                if(html)
                {
                    HTMLStyleInfo info = (HTMLStyleInfo)this.style_info.get(
                        this.list_styles.getSelectedIndex());
                    InputStream input = getClass().getResourceAsStream(
                        "/html_styles/" + info.xsl_file_name);
                    // When both outputs are enabled, the HTML call is given the XML file that the
                    // call above has just written, so the two calls keep this order. With XML off,
                    // the other overload receives the remove-hints flag instead.
                    if(xml)
                        IOManager.exportToHTML(this.wordbank,
                            new File(this.txt_xml_file.getText()),
                            input, new File(this.txt_html_file.getText()));
                    else
                        IOManager.exportToHTML(this.wordbank, input,
                            new File(this.txt_html_file.getText()),
                            this.chk_rem_format.isSelected());
                }
            }
            //We supposed that this is caused by no-styles-selected.
            catch(IndexOutOfBoundsException e)
            {
                if(html && this.list_styles.getSelectedIndex() < 0)
                {    
                    JOptionPane.showMessageDialog(this,
                        "An error occurred.\n" +
                        "Maybe there is no html styles available to choose from\n" +
                        " or you did not specify any html style.",
                        "Export to XML/HTML format",
                        JOptionPane.ERROR_MESSAGE);
                    e.printStackTrace();
                }
                else
                {    
                    JOptionPane.showMessageDialog(this,
                        "An error occurred. Operation terminates.",
                        "Export to XML/HTML formats",
                        JOptionPane.ERROR_MESSAGE);
                    e.printStackTrace();
                    this.dispose();
                }
                return;
            }
            catch(Exception e)
            {
                JOptionPane.showMessageDialog(this,
                    "An error occurred. Operation terminates.",
                    "Export to XML/HTML formats",
                    JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
                this.dispose();
                return;
            }
            JOptionPane.showMessageDialog(this, "Operation done.",
                "Export to XML/HTML formats",
                JOptionPane.INFORMATION_MESSAGE);
            this.dispose();
        }
    }


    /**
     * Called when a check-box down-state (select/dis-select) changed. This
     * will enable/dis-able corresponding area/container.
     */
    public void itemStateChanged(ItemEvent evt)
    {
        Object source = evt.getSource();
        if(source == this.chk_html)
            this.enableHTMLOutput(evt.getStateChange() == ItemEvent.SELECTED);

        else if(source == this.chk_xml)//xml
            this.enableXMLOutput(evt.getStateChange() == ItemEvent.SELECTED);
    }
    

    /**
     * Bind for the list view which lists all the styles available. This
     * updates the descriptive text and preview image of the selected style.
     */
    public void valueChanged(ListSelectionEvent evt)
    {
        int index = this.list_styles.getSelectedIndex();
        // Index -1 comes from clearSelection or an empty list; the description and preview then
        // keep their last content.
        if(index < 0)
            return;
        HTMLStyleInfo info = (HTMLStyleInfo)this.style_info.get(index);

        String description = null;
        // The "null" test also covers records that did not pass through the conversion in
        // readStyles.
        if(info.description_file_name!=null &&
            !info.description_file_name.equalsIgnoreCase("null"))
        {
            try
            {
                InputStream input = getClass().getResourceAsStream(
                    "/html_styles/" + info.description_file_name);
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                String line;
                // Each line is prefixed with a newline, so the text starts with one: lines "A" and
                // "B" give "\nA\nB".
                description = "";
                while((line=reader.readLine()) != null)
                    description += '\n' + line;
                reader.close();
            }
            catch(IOException x)
            {
                System.err.println("Style description file cannot be read! " +
                    x.getMessage());
                description = null;
            }
        }

        if(description == null)
            this.txt_style_description.setText("");
        else
            this.txt_style_description.setText(description);

        ImageIcon icon = null;
        if(info.preview_img_name != null &&
            !info.preview_img_name.equalsIgnoreCase("null"))
            icon = new ImageIcon(getClass().getResource("/html_styles/" +
                info.preview_img_name));

        // A style without a preview image shows the shared empty-preview picture.
        if(icon == null)
            this.lbl_html_preview.setIcon(new javax.swing.ImageIcon(
                getClass().getResource("/resources/html_empty_preview.gif")));
        else
            this.lbl_html_preview.setIcon(icon);
    }



    //=================================================
    //Inner Class(es)
    //=================================================
    /**
     * Inner Class that represents a style specification.
     * <P>
     * This class is for reading the style file and showing the style list.
     */
    protected class HTMLStyleInfo
    {
        /** Name of the style. This is displayed in the style list. */
        public final String name;

        /** File name of XSL stylesheet, excluding path information. */
        public final String xsl_file_name;

        /** A null field is allowed. */
        public final String description_file_name;

        /** A null field is allowed. */
        public final String preview_img_name;


        HTMLStyleInfo(String n, String x, String d, String i)
        {
            this.name = n;
            this.xsl_file_name = x;
            this.description_file_name = d;
            this.preview_img_name = i;
        }

        
        public String toString()
        {
            // The name is null when the list file gave "NULL" in the first field.
            if(this.name != null)
                return this.name;
            else
                return "Unknown Style";
        }
    }

    /**
     * Inner class to accept only HTML files.
     * <P>
     * This is explicitly used to choose HTML out files.
     */
    protected class HTMLFileFilter extends javax.swing.filechooser.FileFilter
    {
        public static final String des = "HTML files (.html | .htm)";
        
        
        /** Method of FileFilter interface. */
        public boolean accept(File f)
        {
            //accept directories so the user does not need to manually grow 
            //the tree
            if(f.exists() && f.isDirectory())
                return true;
                
            // Case is ignored, so ".HTM" and ".Html" are accepted.
            if(!f.getName().toLowerCase().endsWith(".html") &&
                !f.getName().toLowerCase().endsWith(".htm"))
                return false;
            else
                return true;
        }
        
        
        /** Method of FileFilter interface. */
        public String getDescription()
        {
            return des;
        }
    }

    /**
     * Inner class to accept only XML files.
     * <P>
     * This is explicitly used to choose XML out files.
     */
    protected class XMLFileFilter extends javax.swing.filechooser.FileFilter
    {
        public static final String des = "XML files (.xml)";


        /** Method of FileFilter interface. */
        public boolean accept(File f)
        {
            //accept directories so the user does not need to manually grow 
            //the tree
            if(f.exists() && f.isDirectory())
                return true;
                
            // Case is ignored, so ".XML" is accepted.
            if(!f.getName().toLowerCase().endsWith(".xml"))
                return false;
            else
                return true;
        }
        
        
        /** Method of FileFilter interface. */
        public String getDescription()
        {
            return des;
        }
    }
}
