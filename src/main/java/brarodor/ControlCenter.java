/*
 * Keeps the list of open wordbanks and routes menu commands to whichever one is current. Each open
 * wordbank is a DataSet that pairs a GWordbank with its navigator, its DataFrame editor window,
 * its file path and a modified flag. The field data points at the current set: gotoData chooses
 * it, and hideData, removeData and minimizeAll can clear it, while most commands do nothing when
 * it is null. Before moving, saving or reviewing, a command copies the editor's text into the
 * shown word with updateWord, and the boolean result goes to modifyData, which can raise the flag
 * but never lower it. A daemon thread repeats that flush on the event thread every 600 ms, so
 * titles gain " [+]" after edits, and only a successful save clears the flag of an open set.
 */
package brarodor;

import zalrozo.GGroup;
import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.IOManager;
import zalrozo.file_filters.FilterWordbank31;
import zalrozo.file_filters.FilterXML;

import brarodor.test_game.BlankTest;
import brarodor.test_game.ChoiceTest;
import brarodor.test_game.Guess;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * ControlCenter class controls the communication between components and 
 * organizes the data sources (wordbanks).
 * 
 */
public class ControlCenter implements InsertSymbolDialog.SymbolDialogListener {

    /**
     * Every open DataSet, in opening order. The list is raw, so each read casts to DataSet. After
     * removeData drops an entry, the first remaining entry becomes current.
     */
    private ArrayList data_set;
    /**
     * The current set, or null when none is chosen. Most commands read and change only this set.
     */
    private DataSet data;
    /**
     * Receives each new set through addNewEntry and each closed one through removeEntry, and shows
     * status messages.
     */
    private EnMaster_main parent;
    private JFileChooser save_dialog;
    private JFileChooser load_dialog;
    private FilterWordbank31 wb31filter;
    private FilterXML xmlfilter;
    private MoveToDialog move_to_dialog;
    private WordExplorer word_explorer;
    private InsertSymbolDialog symbol_dialog;
    private HelpForm help_form;
    /**
     * Source of the random picks in review10Words.
     */
    private Random rnd;
    /**
     * Runs DataModifyChecker from construction on. Because it is a daemon thread, it does not keep
     * the JVM running on its own.
     */
    private Thread modify_checker_thread;
    
    /**
     * When true, choiceTest, blankTest and guess draw from every open wordbank instead of only the
     * current one. It is set through setTestAllWordbanks.
     */
    private boolean test_all_wordbanks;
    /**
     * The same switch for the three review commands, set through setReviewAllWordbanks.
     */
    private boolean review_all_wordbanks;

    /** Succeed to execute some command. */
    public static int SUCCESS = 1;
    
    /** Fail to execute some command. */
    public static int FAILURE = 2;
    
    /** Cancel the command. */
    public static int CANCEL = 3;

    /**
     * Constructs the ControlCenter instance.
     * 
     * @param parent    The container of all the source entries.
     * 
     */
    public ControlCenter(EnMaster_main parent) {
        this.parent = parent;

        // One save chooser and one load chooser are built once and reused, so each keeps the
        // folder it last showed between calls.
        save_dialog = new JFileChooser();
        save_dialog.setApproveButtonText("Save!");
        save_dialog.setDialogTitle("Save Wordbank");
        save_dialog.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);

        load_dialog = new JFileChooser();
        load_dialog.setDialogTitle("Load Wordbank");
        load_dialog.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);

        wb31filter = new FilterWordbank31();
        xmlfilter = new FilterXML();

        data_set = new ArrayList();
        data = null;

        move_to_dialog = new MoveToDialog();
        word_explorer = new WordExplorer(this.parent, false);
        symbol_dialog = new InsertSymbolDialog(this.parent, false);
        
        // The symbol dialog reports each chosen symbol back through symbolInserted. Hiding it on
        // close, instead of disposing it, lets showSymbolInsertDialog show the same window again.
        symbol_dialog.setSymbolDialogListener(this);
        symbol_dialog.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        
        rnd = new Random();

        help_form = null;

        test_all_wordbanks = false;
        review_all_wordbanks = false;

        // The checker starts here, while data_set is still empty, so its first passes find nothing
        // to do.
        modify_checker_thread = new Thread(new DataModifyChecker());
        modify_checker_thread.setDaemon(true);
        modify_checker_thread.start();
    }

    /**
     * Opens from a file or creates a new GWordbank.
     * 
     * @param create    True : Create a GWordbank;
     *                  False : Open a GWordbank.
     * 
     * @throws java.lang.Exception
     * 
     */
    public void addData(boolean create) throws Exception {
        if (!create) // open
        {
            // resetChoosableFileFilters leaves only Swing's accept-all filter, and the next line
            // removes that one too. The open dialog therefore offers just the wordbank and XML
            // filters, with the wordbank filter preselected.
            load_dialog.resetChoosableFileFilters();
            load_dialog.removeChoosableFileFilter(load_dialog.getFileFilter());
            load_dialog.addChoosableFileFilter(wb31filter);
            load_dialog.addChoosableFileFilter(xmlfilter);
            load_dialog.setFileFilter(wb31filter);
            
            // Cancelling or closing the dialog, or approving with no file selected, leaves every
            // open set and the current pointer unchanged.
            int ret = load_dialog.showOpenDialog(null);
            if (ret != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file_selected = load_dialog.getSelectedFile();
            if (file_selected == null) {
                return;
            }

            GWordbank wordbank = null;
            try {
                wordbank = IOManager.loadWordbank(file_selected);
            } catch (Exception ex) {
                System.err.println("Error reading file.");
                JOptionPane.showMessageDialog(null, "Error reading file.", "Load Wordbank", JOptionPane.ERROR_MESSAGE);
                return;
            } finally {
                if (wordbank == null) {
                    return;
                }
            }
            // The loaded set becomes current at once, before it is handed to the parent window and
            // added to the list.
            data = new DataSet();
            data.wordbank = wordbank;
            data.navigator = wordbank.getWordbankNavigator();
            // Group lock starts off for every new set; setGplock can change it later for the
            // current set.
            data.navigator.setGroupLock(false);
            data.frame = new DataFrame(this);
            data.file_full_path = file_selected.getAbsolutePath();
            // A freshly loaded set matches its file, so it starts unmodified and its title has no
            // " [+]".
            data.modified = false;

            data.frame.setFrameTitle(wordbank.getName());
            parent.addNewEntry(data);
            parent.setStatusBar("Load Wordbank:  " + wordbank.getName() + " - " + data.file_full_path);

            data_set.add(data);
            
            // Each group name goes into the frame's group list, in the order getGroupList returns.
            String[] groups = data.wordbank.getGroupList();
            for (int i = 0; i < groups.length; i ++) {
                data.frame.addGroupItem(groups[i]);
            }

            // An empty wordbank shows an empty editor under "ungrouped". Otherwise the navigator's
            // starting word is shown, and its position is getWordPos plus one, so a word at
            // position 0 is shown as 1.
            if (wordbank.getNumberOfWords() == 0) {
                data.frame.showEmptyWord("ungrouped");
            } else {
                data.frame.showWord(wordbank.getWordPos(data.navigator.getWord()) + 1, data.navigator.getWord());
            }

        } else { // create
            // A null title means the prompt was cancelled. An empty title is accepted as it is.
            String title = JOptionPane.showInputDialog(parent, "Please input the title for the new wordbank:");
            if (title == null) {
                return;
            }
            // chooseSaveFile returns null on cancel or when the chosen name already exists, so
            // creating a wordbank never replaces an existing file.
            File file_truename = chooseSaveFile();
            if (file_truename == null) {
                return;
            }

            GWordbank wordbank = new GWordbank(title);
            // The empty wordbank is written before any frame is built. A failed write therefore
            // leaves nothing open and nothing added to data_set.
            try {
                IOManager.saveWordbank(wordbank, file_truename);
            } catch (Exception ex) {
                System.err.println("Error writing file.");
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, "Error writing file.");
                return;
            }

            data = new DataSet();
            data.wordbank = new GWordbank(title);
            data.navigator = data.wordbank.getWordbankNavigator();
            data.navigator.setGroupLock(false);
            data.frame = new DataFrame(this);
            data.file_full_path = file_truename.getAbsolutePath();
            data.modified = false;

            data.frame.setFrameTitle(title);
            parent.addNewEntry(data);
            parent.setStatusBar("New Wordbank:  " + title + " - " + data.file_full_path);

            data_set.add(data);
            
            // Relies on getGroupList returning at least one name for a new wordbank. The editor
            // then shows an empty word under "ungrouped".
            data.frame.addGroupItem(data.wordbank.getGroupList()[0]);
            data.frame.showEmptyWord("ungrouped");
        }
    }

    /**
     * Asks for the file to save a wordbank to, with the wordbank and XML filters.
     * 
     * @return              The chosen file with its extension, or null when cancelled or
     *                      when the file already exists.
     * 
     */
    private File chooseSaveFile() {
        // Here the accept-all filter stays after the reset. Any choice other than the wordbank
        // filter, accept-all included, therefore takes the XML branch below.
        save_dialog.resetChoosableFileFilters();
        save_dialog.addChoosableFileFilter(wb31filter);
        save_dialog.addChoosableFileFilter(xmlfilter);
        save_dialog.setFileFilter(wb31filter);
        
        int ret = save_dialog.showSaveDialog(parent);
        if (ret != JFileChooser.APPROVE_OPTION) {
            return null;
        }

        File file_selected = save_dialog.getSelectedFile();
        File file_truename;
        
        // The extension is added only when it is missing. With the wordbank filter, "notes"
        // becomes "notes.e31" unless FilterWordbank31.getVersion reports 31 for the name. With any
        // other filter, ".xml" is appended when xmlfilter rejects the file.
        if (save_dialog.getFileFilter() == wb31filter) {
            if (FilterWordbank31.getVersion(file_selected.getName()) != 31) {
                file_truename = new File(file_selected.getAbsolutePath() + ".e31");
            } else {
                file_truename = file_selected;
            }
            // The existence check runs on the final name, so choosing "notes" is refused when
            // "notes.e31" already exists. The caller gets null and treats it like a cancel.
            if (file_truename.exists()) {
                JOptionPane.showMessageDialog(null, "The file already exists.");
                return null;
            }
        } else {
            if (!xmlfilter.accept(file_selected)) {
                file_truename = new File(file_selected.getAbsolutePath() + ".xml");
            } else {
                file_truename = file_selected;
            }
            if (file_truename.exists()) {
                JOptionPane.showMessageDialog(null, "The file already exists.");
                return null;
            }
        }
        return file_truename;
    }

    /**
     * Updates the current data set.
     * 
     */
    public void updateData() {
        // Works on the current set. The overload below does the same steps for any given set.
        if (data == null) {
            return;
        }

        // The editor text is copied into the shown word first, so the file gets the latest edits.
        // A null word, as in an empty group or wordbank, skips this step.
        GWord word_now = data.navigator.getWord();
        if (word_now != null) {
            modifyData(data.frame.updateWord(word_now));
        }

        try {
            // The whole wordbank is rewritten to its own path. The flag is cleared only on
            // success; after a failure it stays set, and removeData checks it to keep the frame
            // open.
            IOManager.saveWordbank(data.wordbank, new File(data.file_full_path));
            setDataModified(false);
            parent.setStatusBar("Update Wordbank:  " + data.wordbank.getName());
        } catch (Exception ex) {
            System.err.println("Error writing file \"" + data.file_full_path + data.wordbank.getName() + "\"");
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "Error writing file \"" + data.file_full_path + data.wordbank.getName() + "\"");
            parent.setWarningStatusMessage("Error Updating Wordbank:  " + data.wordbank.getName());
        }
    }
    
    /**
     * Updates the data in DataSet instance.
     * 
     * @param set_target    The DataSet instance.
     * 
     */
    public void updateData(DataSet set_target) {
        if (set_target == null) {
            return;
        }

        // Same steps as the current-set version, applied to set_target without changing which set
        // is current.
        GWord word_now = set_target.navigator.getWord();
        if (word_now != null) {
            modifyData(set_target, set_target.frame.updateWord(word_now));
        }

        try {
            IOManager.saveWordbank(set_target.wordbank, new File(set_target.file_full_path));
            // Clearing the flag also drops " [+]" from that frame's title.
            setDataModified(set_target, false);
            parent.setStatusBar("Update Wordbank:  " + set_target.wordbank.getName());
        } catch (Exception ex) {
            System.err.println("Error writing file \"" + set_target.file_full_path + set_target.wordbank.getName() + "\"");
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "Error writing file \"" + set_target.file_full_path + set_target.wordbank.getName() + "\"");
            parent.setWarningStatusMessage("Error Updating Wordbank:  " + set_target.wordbank.getName());
        }
    }

    /**
     * Updates the data in all the DataSets.
     * 
     */
    public void updateAllData() {
        // Saves each open set in turn. A failed write shows its own message, and the loop goes on
        // with the next set.
        Iterator iter = data_set.iterator();
        DataSet d_s;

        while (iter.hasNext()) {
            d_s = (DataSet) iter.next();
            updateData(d_s);
        }
    }
    
    /**
     * Saves to another file.
     * 
     */
    public void saveAs() {
        if (data == null) {
            return;
        }
        // The shown word is flushed first, so the new file holds the editor's latest text.
        GWord word_now = data.navigator.getWord();
        if (word_now != null) {
            modifyData(data.frame.updateWord(word_now));
        }

        // The same rules as for a new wordbank apply: the target must not exist yet, and a cancel
        // leaves the old path in place.
        File file_truename = chooseSaveFile();
        if (file_truename == null) {
            return;
        }

        try {
            IOManager.saveWordbank(data.wordbank, file_truename);
        } catch (Exception ex) {
            System.err.println("Error writing file.");
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "Error writing file.");
            return;
        }
        // Later saves go to the new file.
        data.file_full_path = file_truename.getAbsolutePath();
        // The wordbank now matches its new file, so the flag and the title marker are cleared.
        setDataModified(false);
        parent.setStatusBar("Save Wordbank As:  " + data.wordbank.getName() + " - " + data.file_full_path);
    }

    /**
     * Removes the DataFrame entry.
     * 
     * @return              The executing result: SUCCESS / FAILURE / CANCEL.
     * 
     */
    public int removeData(DataFrame frame_target) {
        // A null frame, or a frame that belongs to no open set, gives FAILURE and changes nothing.
        if (frame_target == null) {
            return FAILURE;
        }
        DataSet this_data = null;

        // Frames are matched by identity. this_data is reset on each mismatch, so after the loop
        // it is non-null only when a match broke out early.
        for (int i = 0; i < data_set.size(); i ++) {
            this_data = (DataSet) data_set.get(i);
            if (this_data.frame == frame_target) {
                break;
            } else {
                this_data = null;
            }
        }

        if (this_data == null) {
            return FAILURE;
        }

        if (this_data.modified) {
            // Yes saves, then closes. No closes without saving. Cancel, or closing the dialog,
            // returns CANCEL and leaves the frame open.
            int ret = JOptionPane.showConfirmDialog(null, this_data.wordbank.getName() + " has been modified. Update it and close it?\n", "Confirmation", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (ret == JOptionPane.YES_OPTION) {
                try {
                    updateData(this_data);
                    // A failed write has been reported and keeps the flag, so the frame stays open.
                    if (this_data.modified) {
                        return FAILURE;
                    }
                } catch (Exception ex) {
                    // updateData catches its own write errors, so this branch sees only exceptions
                    // from outside the write, such as one thrown while flushing the editor.
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(null, "Unknown error occurred while updating " + this_data.wordbank.getName() + ".\n" + "Operation canceled.", "Update & Close", JOptionPane.ERROR_MESSAGE);
                    return FAILURE;
                }
            } else if (ret != JOptionPane.NO_OPTION) {
                return CANCEL;
            }
        }

        // The frame is disposed and its field set to null. The checker skips any set whose frame
        // is null.
        this_data.frame.dispose();
        this_data.frame = null;
        parent.removeEntry(this_data);

        data_set.remove(this_data);
        // The first remaining set becomes current, whichever frame was closed, and its frame gets
        // focus. When no set is left, get(0) throws and data becomes null.
        try {
            data = (DataSet) data_set.get(0);
        } catch (IndexOutOfBoundsException ex) {
            data = null;
        }

        if (data != null) {
            data.frame.requestFocus();
        }
        return SUCCESS;
    }

    /**
     * Removes the current DataFrame entry.
     * 
     * @return              The executing result: SUCCESS/FAILURE/CANCEL.
     * 
     */
    public int removeData() {
        // Closes the current set under the same save prompt. Returns FAILURE when no set is
        // current.
        if (data != null) {
            return removeData(data.frame);
        } else {
            return FAILURE;
        }
    }

    /**
     * Removes all the DataFrame entries.
     * 
     */
    public void removeAllData() {
        // The list is copied first because removeData removes entries from data_set while this
        // loop runs. Sets whose prompt is cancelled, or whose save fails, stay open.
        Object[] ds = data_set.toArray();
        for (int i = 0; i < ds.length; i++) {
            removeData(((DataSet) ds[i]).frame);
        }
    }
    
    /**
     * Sets the DataSet instance containing this DataFrame to current-pointing one.
     * 
     * @param frame_goto    The frame to focus on.
     * 
     */
    public void gotoData(DataFrame frame_goto) {
        // Matches frames by identity. A frame not in the list leaves the current set as it was.
        for (Iterator iter = data_set.iterator(); iter.hasNext();) {
            DataSet data_ref = (DataSet) iter.next();
            if (data_ref.frame == frame_goto) {
                data = data_ref;
                break;
            }
        }
    }

    /**
     * Removes the pointer to a DataSet instance.
     * 
     * @param frame_hide    The frame to lose focus.
     * 
     */
    public void hideData(DataFrame frame_hide) {
        // Clears the pointer only when the given frame belongs to the current set. A call for any
        // other frame leaves the current set in place.
        if (data != null && data.frame == frame_hide) {
            data = null;
        }
    }

    /**
     * Adds a new word into the current wordbank.
     * 
     */
    public void newWord() {
        if (data == null) {
            return;
        }
        // The shown word is flushed before the prompt, so its edits are kept when the new word
        // takes over the editor.
        GWord word_now = data.navigator.getWord();
        if (word_now != null) {
            modifyData(data.frame.updateWord(word_now));
        }

        String word_name = JOptionPane.showInputDialog(null, "Please input the new word:");
        if (word_name == null) {
            return;
        }

        GWord word = new GWord(word_name, "", false);
        // A false result from addWord is reported as a duplicate name, and nothing else changes.
        if (!data.navigator.addWord(word)) {
            JOptionPane.showMessageDialog(null, "The word \"" + word_name + "\" already exists!", "Add Word", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The navigator moves onto the new word, so later flushes write into it, and the editor
        // shows the word with its 1-based position.
        data.navigator.moveToWordByReference(word);
        data.frame.showWord(data.wordbank.getWordPos(word) + 1, word);
        modifyData(true);
        parent.setStatusBar("New Word:  " + word.getName());
    }

    /**
     * Removes the current GWord instance shown in the view.
     * WARN : This operation CANNOT be undone, and the word cannot be recovered after removing it!
     * 
     */
    public void removeWord() {
        if (data == null) {
            return;
        }
        if (data.navigator.getWord() == null) {
            return;
        }

        // Nothing is removed unless the user answers Yes.
        int ret = JOptionPane.showConfirmDialog(null, "Do you want to remove the word \"" + data.navigator.getWord().getName() + "\"?", "Remove Word", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (ret == JOptionPane.YES_OPTION) {
            // After a removal, the editor shows whatever word the navigator now points at, or is
            // cleared when it points at none.
            if (data.navigator.removeWord()) {
                GWord word_now = data.navigator.getWord();
                if (word_now != null) {
                    data.frame.showWord(data.wordbank.getWordPos(word_now) + 1, word_now);
                } else {
                    data.frame.showEmptyWord();
                }
            }
            modifyData(true);
            parent.setStatusBar("Remove Word");
        }
    }

    /**
     * GWord instances can go anywhere in a GWordbank.
     * 
     * <Command style>
     * 
     * head     -- The first word;
     * tail     -- The last word;
     * =n       -- The index of the expected word (start from 1);
     * *name    -- name of the expected word (full-match);
     * ~name    -- name of the expected word (name-matching);
     * +n       -- n-step-forward;
     * -n       -- n-step-backward;
     * 
     */
    public void gotoWord() {
        // At least one word is required, so "tail" never computes index -1.
        if (data == null) {
            return;
        }
        if (data.wordbank.getNumberOfWords() < 1) {
            return;
        }

        GWord word_last = data.navigator.getWord();
        if (word_last != null) {
            modifyData(data.frame.updateWord(word_last));
        }

        int i;
        // The dialog's command decides the move. A null or empty command means cancel, and the
        // display stays as it was.
        move_to_dialog.showMoveToDialog();
        String command = move_to_dialog.getCommand();
        if (command == null || command.equals("")) {
            return;
        }

        try {
            // "head" and "tail" match in any letter case. The other commands are a one-character
            // prefix followed by an argument: for example, "=3" moves to index 2, the third word,
            // and "-4" steps four words back.
            if (command.toLowerCase().equals("head")) {
                data.navigator.moveToWordByIndex(0);
            } else if (command.toLowerCase().equals("tail")) {
                data.navigator.moveToWordByIndex(data.wordbank.getNumberOfWords() - 1);
            } else if (command.startsWith("+")) {
                i = Integer.parseInt(command.substring(1));
                data.navigator.moveToWordByStep(i);
            } else if (command.startsWith("-")) {
                i = Integer.parseInt(command.substring(1));
                data.navigator.moveToWordByStep(-i);
            } else if (command.startsWith("=")) {
                i = Integer.parseInt(command.substring(1));
                data.navigator.moveToWordByIndex(i - 1);
            } else if (command.startsWith("*")) {
                data.navigator.moveToWordByName(command.substring(1));
            } else if (command.startsWith("~")) {
                data.navigator.moveToWordByPattern(command.substring(1));
            } else {
                JOptionPane.showMessageDialog(null, "No such command\n-- " + command, "Move To", JOptionPane.WARNING_MESSAGE);
                return;
            }
        } catch (java.lang.NumberFormatException ex) {
            JOptionPane.showMessageDialog(null, "Wrong number format", "Move To", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The display is refreshed from the navigator's word after the move. The editor is cleared
        // if the navigator has no word.
        GWord word_now = data.navigator.getWord();
        if (word_now != null) {
            data.frame.showWord(data.wordbank.getWordPos(word_now) + 1, word_now);
        } else {
            data.frame.showEmptyWord();
        }
    }

    /**
     * Goes to the previous word in the current group.
     * 
     */
    public void previousWord() {
        if (data == null) {
            return;
        }
        // The shown word's edits are saved into it before the navigator moves away.
        GWord word_now = data.navigator.getWord();

        if (word_now != null) {
            modifyData(data.frame.updateWord(word_now));
        }

        // When moveToPreviousWord returns false, the editor keeps the current word and nothing
        // else changes.
        if (!data.navigator.moveToPreviousWord()) {
            return;
        }
        word_now = data.navigator.getWord();
        data.frame.showWord(data.wordbank.getWordPos(word_now) + 1, word_now);
    }

    /**
     * Goes to the next word in the current group.
     * 
     */
    public void nextWord() {
        if (data == null) {
            return;
        }
        GWord word_now = data.navigator.getWord();

        if (word_now != null) {
            modifyData(data.frame.updateWord(word_now));
        }

        // When moveToNextWord returns false, the editor keeps the current word and nothing else
        // changes.
        if (!data.navigator.moveToNextWord()) {
            return;
        }
        word_now = data.navigator.getWord();
        data.frame.showWord(data.wordbank.getWordPos(word_now) + 1, word_now);
    }

    /**
     * Finds a word in the current wordbank.
     * 
     */
    public void searchWords() {
        if (data == null) {
            return;
        }

        // Searches only the current wordbank, whatever the review and test switches say.
        SearchWordDialog dialog = new SearchWordDialog(parent, true);
        dialog.setWordbank(data.wordbank);
        dialog.work();

        GWord result_word = dialog.getSelectedWord();
        // A null result means nothing was chosen. Otherwise the shown word is flushed and the
        // navigator jumps to the chosen word.
        if (result_word != null) {
            modifyData(data.frame.updateWord(data.navigator.getWord()));
            data.navigator.moveToWordByReference(result_word);
            data.frame.showWord(data.wordbank.getWordPos(result_word) + 1, result_word);
        }
    }

    /**
     * Adds a GGroup instance into the GWordbank currently open.
     * 
     */
    public void newGroup() {
        if (data == null) {
            return;
        }

        // A cancelled prompt returns null and adds nothing.
        String group_name = JOptionPane.showInputDialog(null, "Please input the title for the new group:");
        if (group_name == null) {
            return;
        }
        
        // Names are compared with equals, so "Verbs" and "verbs" count as different groups.
        String[] groups = data.wordbank.getGroupList();
        for (int i = 0; i < groups.length; i ++) {
            if (groups[i].equals(group_name)) {
                JOptionPane.showMessageDialog(null, "The group \"" + group_name + "\" already exists!", "Add Group", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }

        if (data.navigator.getWord() != null) {
            modifyData(data.frame.updateWord(data.navigator.getWord()));
        }

        // The navigator adds the group and the frame lists it. The editor is then cleared under
        // the new group's name.
        data.navigator.addGroup(group_name);
        data.frame.addGroupItem(group_name);
        data.frame.showEmptyWord(group_name);
        
        modifyData(true);
        parent.setStatusBar("New Group:  " + group_name);
    }

    /**
     * Removes the current group and data.navigator goes to the ungrouped group,
     * while the words in the current group is moved to the ungrouped group.
     * GWordbank, however, will give up the current Group instance designated,
     * and it CANNOT remove the ungrouped group (created automatically).
     * 
     */
    public void dismissGroup() {
        if (data == null) {
            return;
        }
        // The "ungrouped" group is never dismissed, and nothing happens when no group is current.
        if (data.navigator.getGroup() == null || data.navigator.getGroup().getName().equals("ungrouped")) {
            return;
        }
        
        if (data.navigator.getWord() != null) {
            modifyData(data.frame.updateWord(data.navigator.getWord()));
        }

        // The old name is kept so the frame's list entry can be removed by it after the dismiss.
        String group_title_old = data.navigator.getGroup().getName();

        int ret = JOptionPane.showConfirmDialog(null, "Dismiss this group?\nNote that words originally in this group\n" + "will be designated to the default group.", "Dismiss Group", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (ret == JOptionPane.YES_OPTION) {
            if (!data.navigator.dismissGroup()) {
                JOptionPane.showMessageDialog(null, "Dismiss group error.", "Dismiss Group", JOptionPane.ERROR_MESSAGE);
            }
            data.frame.removeGroupItem(group_title_old);
            // The editor then shows the navigator's word after the dismiss, or is cleared when
            // there is none.
            GWord word_now = data.navigator.getWord();
            if (word_now != null) {
                data.frame.showWord(data.wordbank.getWordPos(word_now) + 1, word_now);
            } else {
                data.frame.showEmptyWord();
            }
            modifyData(true);
            parent.setStatusBar("Remove Group");
        }
    }

    /**
     * Goes to the GGroup instance with the name passed in.
     * 
     * @param group_name    The name of the group.
     * 
     */
    public void gotoGroup(String group_name) {
        if (data == null) {
            return;
        }
        
        GGroup group_now = data.navigator.getGroup();
        if (group_now != null && group_now.equals(group_name)) {
            return;
        }

        // The shown word is flushed only while a group is current, before the navigator changes
        // group.
        if (group_now != null) {
            GWord word_now = data.navigator.getWord();
            if (word_now != null) {
                modifyData(data.frame.updateWord(word_now));
            }
        }

        // After the move, the editor shows the navigator's word in the named group, or is cleared
        // when there is none.
        data.navigator.moveToGroupByName(group_name);
        GWord word_now = data.navigator.getWord();
        if (word_now == null) {
            data.frame.showEmptyWord();
        } else {
            data.frame.showWord(data.wordbank.getWordPos(word_now) + 1, word_now);
        }
    }
    
    /**
     * Gets the words from a certain group or the whole wordbank.
     * 
     * @param is_this_group     True : The current GGroup instance visited;
     *                          False : The whole wordbank.
     * 
     * @return                  The words, or null when no wordbank is current.
     * 
     */
    public ArrayList getWordRange(boolean is_this_group) {
        if (data == null) {
            return null;
        }
        // Each case returns a new list, so callers can add or remove entries without changing the
        // wordbank's own lists; the GWord objects themselves are shared. With no current group,
        // the result is an empty list, not null.
        if (!is_this_group) {
            return new ArrayList(data.wordbank.getAllWords());
        }
        GGroup group_now = data.navigator.getGroup();
        if (group_now == null) {
            return new ArrayList();
        }
        return new ArrayList(Arrays.asList(group_now.getMembers()));
    }

    /**
     * Locks or unlocks the group by the argument passed in.
     * 
     * @param is_locked     True : Locks;
     *                      False : Unlocks.
     * 
     */
    public void setGplock(boolean is_locked) {
        // Applies only to the current set. Each set keeps its own lock, and every set starts
        // unlocked.
        if (data != null) {
            data.navigator.setGroupLock(is_locked);
        }
    }

    /**
     * Moves the current word instance to another group.
     * 
     */
    public void moveWordToGroup() {
        if (data == null) {
            return;
        }
        if (data.navigator.getWord() == null) {
            return;
        }
        // The editor is flushed first, so the word keeps its edits when it changes group.
        modifyData(data.frame.updateWord(data.navigator.getWord()));

        String[] groups_list = data.wordbank.getGroupList();
        // The choice offers every group name, with the first one preselected, and returns null on
        // cancel.
        String group_dest = (String) JOptionPane.showInputDialog(null, "Please select the target group:", "Move to group", JOptionPane.QUESTION_MESSAGE, null, groups_list, groups_list[0]);
        // Choosing the word's own group does nothing. A successful move shows the navigator's word
        // again with its new position.
        if (group_dest != null && !group_dest.equals(data.navigator.getGroup().getName())) {
            if (data.navigator.moveWordToGroup(group_dest)) {
                data.frame.showWord(data.wordbank.getWordPos(data.navigator.getWord()) + 1, data.navigator.getWord());
            }
        }
        modifyData(true);
    }

    /**
     * Cuts the selection.
     * 
     */
    public void cut() {
        // Clipboard commands act only when a word is shown, and resetFocus is called on the frame
        // afterwards. copy and paste below use the same guard.
        if (data == null || data.navigator.getWord() == null) {
            return;
        }
        data.frame.cut();
        data.frame.resetFocus();
    }

    /**
     * Copies the selection.
     * 
     */
    public void copy() {
        if (data == null || data.navigator.getWord() == null) {
            return;
        }
        data.frame.copy();
        data.frame.resetFocus();
    }

    /**
     * Pastes the selection.
     * 
     */
    public void paste() {
        if (data == null || data.navigator.getWord() == null) {
            return;
        }
        data.frame.paste();
        data.frame.resetFocus();
    }

    /**
     * Gets the starting position of the word A caret pointed to.
     * 
     * @return                  The position of the starting index of the beginning character.
     * 
     */
    private int locateWord(int caret_pos) {
        // Returns -1 when no word is shown, when the caret lies outside 0 to the text length, or
        // when only separators follow.
        if (data == null || data.navigator.getWord() == null) {
            return -1;
        }

        String words = data.navigator.getWord().getDef();
        int len = words.length();
        if (caret_pos < 0 || caret_pos > len) {
            return -1;
        }

        // Steps back from the character before the caret to the start of its run of
        // non-separators, then forward past any separators. For example, with the space in "big
        // cat" as a separator, caret 6 scans back over 'a' and 'c', stops at the space at 3, and
        // returns 4, the start of "cat". Caret 3 returns 0, the start of "big".
        caret_pos--;
        while (caret_pos >= 0 && !IOManager.isSeparator(words.charAt(caret_pos))) {
            caret_pos--;
        }
        caret_pos++;
        while (caret_pos < len && IOManager.isSeparator(words.charAt(caret_pos))) {
            caret_pos++;
        }
        // Reaching the end means the caret sat among trailing separators, with no word after it.
        if (caret_pos == len) {
            return -1;
        }
        return caret_pos;
    }

    /**
     * Places or removes a keyword in the content of a GWord instance.
     * Or it can be understood as adding or removing a '#' character.
     * 
     */
    public void keyword() {
        if (data == null || data.navigator.getWord() == null) {
            return;
        }
        GWord word_now = data.navigator.getWord();

        // Copies the editor text into the word first, so getDef and the caret position refer to
        // the same text.
        data.frame.updateWord(word_now);
        String word_def = word_now.getDef();
        int index_s = locateWord(data.frame.getCaretPosition());

        // Toggles a '#' at the start of the word under the caret: an existing '#' is removed, and
        // otherwise one is inserted. Nothing happens when locateWord finds no word.
        if (index_s >= 0) {
            if (word_def.charAt(index_s) == '#') {
                data.frame.replaceString("", index_s, index_s + 1);
            } else {
                data.frame.insertString("#", index_s);
            }
        }
    }

    /**
     * Searches for keywords.
     * 
     */
    public void findKeyword() {
        if (data == null || data.navigator.getWord() == null) {
            return;
        }
        GWord word_now = data.navigator.getWord();

        data.frame.updateWord(word_now);
        String word_def = word_now.getDef();
        int word_def_length;
        // The search starts at the caret and only moves forward; it does not wrap to the start.
        int index_s = data.frame.getCaretPosition();
        int index_e;

        word_def_length = word_def.length();
        if (word_def_length == 0) {
            return;
        }
        // A caret at the very end has nothing after it to search.
        if (index_s < 0 || index_s >= word_def_length) {
            return;
        }

        // Skips the rest of the current word and the following separators
        while (index_s < word_def_length && !IOManager.isSeparator(word_def.charAt(index_s))) {
            index_s++;
        }
        while (index_s < word_def_length && IOManager.isSeparator(word_def.charAt(index_s))) {
            index_s++;
        }
        if (index_s == word_def_length) {
            return;
        }

        // Splits the words.
        String[] keywords = word_now.getName().split(IOManager.separators_regx);
        // The keywords are the parts of the word's own name, split with the same separator pattern
        // used to scan the text.
        if (keywords.length == 0) {
            return;
        }

        // index_s and index_e bound the current candidate word, from index_s inclusive to index_e
        // exclusive.
        index_e = index_s;
        while (index_e < word_def_length && !IOManager.isSeparator(word_def.charAt(index_e))) {
            index_e++;
        }

        String substr;
        boolean is_kw_now = false;
        // Each pass takes one candidate word, steps over a leading '#' so a marked keyword still
        // matches, and compares the word with each name part, ignoring case. The first match is
        // selected and ends the loop. For example, with spaces as separators, a word named "take
        // off", the text "to take it" and the caret at 0: the search skips "to", tests "take" from
        // 3 to 7, matches, and selects it.
        while (index_s < word_def_length && !is_kw_now) {
            if (word_def.charAt(index_s) == '#') {
                index_s++;
            }
            if (index_e < index_s) {
                index_e++;
            } else {
                substr = word_def.substring(index_s, index_e);
                int i = 0;
                while (i < keywords.length && !keywords[i].equalsIgnoreCase(substr)) {
                    i++;
                }
                if (i < keywords.length) {
                    is_kw_now = true;
                    data.frame.setSelection(index_s, index_e);
                }
            }
            // Advances to the next candidate: past the separators after this word, then to the end
            // of the next run of non-separators.
            index_s = index_e;
            while (index_s < word_def_length && IOManager.isSeparator(word_def.charAt(index_s))) {
                index_s++;
            }
            index_e = index_s;
            while (index_e < word_def_length && !IOManager.isSeparator(word_def.charAt(index_e))) {
                index_e++;
            }
        }
    }

    /**
     * Places or removes a remark in the content of a GWord instance.
     * Or it can be understood as adding or removing a '^' character.
     * 
     */
    public void remark() {
        if (data == null || data.navigator.getWord() == null) {
            return;
        }
        
        int pos = 0;
        try {
            // getStartOfCurrentLine gives the offset where the caret's line begins. A
            // BadLocationException is printed, and nothing changes.
            pos = data.frame.getStartOfCurrentLine();
        } catch (BadLocationException ex) {
            System.err.println(ex);
            return;
        }
        String word_text = data.navigator.getWord().getDef();

        // The bound check keeps charAt inside the text when the line start is at the very end. A
        // '^' already there is removed; otherwise one is inserted.
        if (pos < word_text.length() && word_text.charAt(pos) == '^') {
            data.frame.replaceString("", pos, pos + 1);
        } else {
            data.frame.insertString("^", pos);
        }
    }

    /**
     * Reviews words marked important in the current (or the whole) wordbank.
     * 
     */
    public void reviewImportantWords() {
        if (data == null) {
            return;
        }
        // The shown word is flushed first, so the review sees its latest edits.
        if (data.navigator.getWord() != null) {
            modifyData(data.frame.updateWord(data.navigator.getWord()));
        }

        List important_words;

        // With review_all_wordbanks on, the lists from every open set are joined in opening order.
        // Otherwise only the current wordbank counts.
        if (!review_all_wordbanks) {
            important_words = data.wordbank.getImportantWords();
        } else {
            important_words = new LinkedList();
            
            Iterator iter = data_set.iterator();
            while (iter.hasNext()) {
                DataSet set_now = (DataSet) iter.next();
                important_words.addAll(set_now.wordbank.getImportantWords());
            }
        }

        // An empty result opens no explorer.
        if (important_words.size() < 1) {
            return;
        }
        word_explorer.inputWords(important_words);
        word_explorer.showWordExplorerDialog();
    }

    /**
     * Reviews words marked difficulty/trouble in the current (or the whole) wordbank.
     * 
     */
    public void reviewDifficultWords() {
        if (data == null) {
            return;
        }
        if (data.navigator.getWord() != null) {
            modifyData(data.frame.updateWord(data.navigator.getWord()));
        }

        List difficult_words;

        // Gathered the same way as the important-word review, using getDifficultWords.
        if (!review_all_wordbanks) {
            difficult_words = data.wordbank.getDifficultWords();
        } else {
            difficult_words = new LinkedList();
            
            Iterator iter = data_set.iterator();
            while (iter.hasNext()) {
                DataSet set_now = (DataSet) iter.next();
                difficult_words.addAll(set_now.wordbank.getDifficultWords());
            }
        }

        if (difficult_words.size() < 1) {
            return;
        }
        word_explorer.inputWords(difficult_words);
        word_explorer.showWordExplorerDialog();
    }
    
    /**
     * Reviews 10 words found randomly in the current (or the whole) wordbank.
     * 
     */
    public void review10Words() {
        if (data == null) {
            return;
        }
        if (data.navigator.getWord() != null) {
            modifyData(data.frame.updateWord(data.navigator.getWord()));
        }
        
        List all_words;

        if (!review_all_wordbanks) {
            all_words = data.wordbank.getAllWords();
        } else {
            all_words = new LinkedList();
            
            Iterator iter = data_set.iterator();
            while (iter.hasNext()) {
                DataSet set_now = (DataSet) iter.next();
                all_words.addAll(set_now.wordbank.getAllWords());
            }
        }

        // Ten or fewer words go to the explorer as they are. Above ten, ten distinct words are
        // drawn.
        if (all_words.size() <= 10) {
            word_explorer.inputWords(all_words);
        } else {
            GWord[] chosen_words = new GWord[10];
            GWord word;
            int length = all_words.size();
            
            for (int i = 0; i < chosen_words.length; i ++) {
                // Draws with repetition and rejects repeats, comparing by reference with the slots
                // already filled. On a repeat, i steps back so the same slot is drawn again. For
                // example, with 25 words: if slot 3 draws a word already held by slot 1, i drops
                // to 2, and the loop's i++ retries slot 3.
                word = (GWord) all_words.get(rnd.nextInt(length));
                // Searches for redundant value.
                int j = 0;
                while (j < i && chosen_words[j] != word) {
                    j ++;
                }
                if (j < i) {
                    i --;
                } else {
                    chosen_words[i] = word;
                }
            }
            word_explorer.inputWords(chosen_words);
        }

        word_explorer.showWordExplorerDialog();
    }
    
    /**
     * Exports to a text formatted file.
     * 
     */
    public void exportToText() {
        if (data == null) {
            return;
        }
        if (data.navigator.getWord() != null) {
            modifyData(data.frame.updateWord(data.navigator.getWord()));
        }

        // The text file sits beside the wordbank, with the part after the last dot replaced by
        // "txt"; for example, "/data/words.e31" gives "/data/words.txt". The user confirms that
        // name before anything is written.
        String export_filename = data.file_full_path.substring(0, data.file_full_path.lastIndexOf(".") + 1) + "txt";

        int ret = JOptionPane.showConfirmDialog(null, "Export to the following text file?\n" + export_filename, "Export To Textfile", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (ret == JOptionPane.OK_OPTION) {
            try {
                // An IOException from writing and any other exception get different messages.
                // Neither one changes the wordbank or its flag.
                IOManager.exportToText(new File(export_filename), data.wordbank);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(null, "File writing error.", "Export to Textfile", JOptionPane.ERROR_MESSAGE);
                System.err.println(ex);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "Some error happened.", "Export to Textfile", JOptionPane.ERROR_MESSAGE);
                System.err.println(ex);
            }
        }
    }
    
    /**
     * Exports to XML or HTML format.
     * 
     */
    public void exportToXMLHTML() {
        if (data == null) {
            return;
        }
        if (data.navigator.getWord() != null) {
            modifyData(data.frame.updateWord(data.navigator.getWord()));
        }

        // The dialog works on the current wordbank only.
        XMLHTMLOutputDialog dialog_xmlhtml = new XMLHTMLOutputDialog(parent);
        dialog_xmlhtml.setSource(data.wordbank);
        dialog_xmlhtml.work();
    }

    /**
     * ChoiceTestForm runs.
     * 
     */
    public void choiceTest() {
        if (data == null) {
            return;
        }
        if (data.navigator.getWord() != null) {
            modifyData(data.frame.updateWord(data.navigator.getWord()));
        }

        // Every source wordbank is flagged modified before the run, so closing it later asks to
        // save even if nothing in the editor changed.
        final ChoiceTest test = new ChoiceTest();
        GWordbank[] sources;
        if (!test_all_wordbanks) {
            sources = new GWordbank[1];
            sources[0] = data.wordbank;
            modifyData(true);
        } else {
            sources = new GWordbank[data_set.size()];
            for (int i = 0; i < data_set.size(); i ++) {
                DataSet set_now = (DataSet) data_set.get(i);
                modifyData(set_now, true);
                sources[i] = set_now.wordbank;
            }
        }
        test.setSource(sources);
        
        // The main window is iconified for the run and restored after it.
        parent.setState(Frame.ICONIFIED);
        test.work();
        parent.setState(Frame.NORMAL);
    }

    /**
     * BlankTestForm runs.
     * 
     */
    public void blankTest() {
        if (data == null) {
            return;
        }
        if (data.navigator.getWord() != null) {
            modifyData(data.frame.updateWord(data.navigator.getWord()));
        }

        // Uses the same source gathering, flagging and window handling as choiceTest, with
        // BlankTest.
        final BlankTest test = new BlankTest();
        GWordbank[] sources;
        if (!test_all_wordbanks) {
            sources = new GWordbank[1];
            sources[0] = data.wordbank;
            modifyData(true);
        } else {
            sources = new GWordbank[data_set.size()];
            for (int i = 0; i < data_set.size(); i ++) {
                DataSet set_now = (DataSet) data_set.get(i);
                modifyData(set_now, true);
                sources[i] = set_now.wordbank;
            }
        }
        test.setSource(sources);
        
        parent.setState(Frame.ICONIFIED);
        test.work();
        parent.setState(Frame.NORMAL);
    }

    /**
     * Guess (game) begins.
     * 
     */
    public void guess() {
        if (data == null) {
            return;
        }
        if (data.navigator.getWord() != null) {
            modifyData(data.frame.updateWord(data.navigator.getWord()));
        }

        // Uses the same source gathering, flagging and window handling as choiceTest, with Guess.
        final Guess guess = new Guess();
        GWordbank[] sources;
        if (!test_all_wordbanks) {
            sources = new GWordbank[1];
            sources[0] = data.wordbank;
            modifyData(true);
        } else {
            sources = new GWordbank[data_set.size()];
            for (int i = 0; i < data_set.size(); i ++) {
                DataSet set_now = (DataSet) data_set.get(i);
                modifyData(set_now, true);
                sources[i] = set_now.wordbank;
            }
        }
        guess.setSource(sources);
        
        parent.setState(Frame.ICONIFIED);
        guess.work();
        parent.setState(Frame.NORMAL);
    }

    /**
     * Shows dialog of inserting symbols.
     * 
     */
    public void showSymbolInsertDialog() {
        // The same dialog is shown each time. It hides on close and reports each symbol through
        // symbolInserted.
        symbol_dialog.setVisible(true);
    }
    
    /**
     * Activated when some symbol has been inserted.
     * 
     * @param symbol    The symbol inserted.
     * 
     */
    public void symbolInserted(String symbol) {
        if (data == null) {
            return;
        }
        // The symbol goes into the current frame only; with no current set, it is dropped.
        // grabFocus moves keyboard focus from the dialog back to the editor.
        DataFrame frame_now = data.frame;
        frame_now.insertString(symbol);
        frame_now.grabFocus();
    }

    /**
     * Cleans the easy words in a wordbank.
     * 
     */
    public void cleanEasyWords() {
        if (data == null) {
            return;
        }
        if (data.navigator.getWord() != null) {
            modifyData(data.frame.updateWord(data.navigator.getWord()));
        }

        // Comparing the word count before and after the cleaner shows whether it removed any
        // words. A changed count raises the flag; an unchanged count leaves the flag as it was.
        int n_words = data.wordbank.getNumberOfWords();
        CleanWordDialog cleaner = new CleanWordDialog(parent, true);
        cleaner.work(data.wordbank);
        // Removed words mark the wordbank modified, so closing it asks to save.
        modifyData(data.wordbank.getNumberOfWords() != n_words);
        
        data.frame.showEmptyWord();
        // The navigator is replaced with a fresh one from the cleaned wordbank. The editor then
        // shows its starting word, or stays empty when there is none.
        data.navigator = data.wordbank.getWordbankNavigator();
        GWord word_now = data.navigator.getWord();
        if (word_now != null) {
            data.frame.showWord(data.wordbank.getWordPos(word_now) + 1, word_now);
        } else {
            data.frame.showEmptyWord();
        }
    }

    /**
     * Shows help contents.
     * 
     */
    public void showHelpContents() {
        // The help window is built on first use and later only shown again. If loading throws an
        // IOException, the field stays null, so the next call tries again.
        if (help_form == null) { // First load
            try {
                help_form = new HelpForm(this.getClass().getResource("/help/index.html"));
                help_form.setCurrentTopic("EnMaster User Manual");
                help_form.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
                Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();
                // Centres a 420 by 480 window: on a 1920 by 1080 screen it lands at x 750, y 300.
                help_form.setBounds((screen_size.width - 420) / 2, (screen_size.height - 480) / 2, 420, 480);
                help_form.setVisible(true);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(parent, "Cannot find help files.\nPlease make sure the help files are installed.", "Help File Error", JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
                help_form = null;
            }
        } else {
            help_form.setVisible(true);
        }
    }
    
    /**
     * Sets the field "test_all_wordbanks".
     * 
     * @param selected  The new value.
     * 
     */
    public void setTestAllWordbanks(boolean selected) {
        test_all_wordbanks = selected;
    }
    
    /**
     * Sets the field "review_all_wordbanks".
     * 
     * @param selected  The new value.
     * 
     */
    public void setReviewAllWordbanks(boolean selected) {
        review_all_wordbanks = selected;
    }

    /**
     * Gets the "modified" field value in all the GWordbank instances.
     * 
     * @return  True : If any GWordbank instance has been modified;
     * False : Otherwise.
     * 
     */
    public boolean isDataModified() {
        // Each set is flushed and its flag updated before it is read, so edits the checker has not
        // yet seen still count. The loop does not stop at the first modified set, so every frame's
        // title is brought up to date.
        if (data_set.size() == 0) {
            return false;
        }

        boolean modified = false;
        DataSet data_ref = null;

        for (Iterator iter = data_set.iterator(); iter.hasNext();) {
            data_ref = (DataSet) iter.next();
            modifyData(data_ref, data_ref.frame.updateWord(data_ref.navigator.getWord()));
            if (data_ref.modified) {
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Changes the "modified" field in the current DataSet if necessary.
     * 
     * @param is_modified   True : Modified;
     *                      False : Saved.
     * 
     */
    private void modifyData(boolean is_modified) {
        if (data != null) {
            // The argument is ORed with the old flag, so this method can raise the flag but never
            // clear it; a false argument leaves the flag as it was.
            setDataModified(is_modified || data.modified);
        }
    }

    /**
     * Changes the "modified" field in the specified DataSet if necessary.
     * 
     * @param set_target    The DataSet instance to be tagged.
     * @param is_modified   True : Modified;
     *                      False : Saved.
     * 
     */
    private void modifyData(DataSet set_target, boolean is_modified) {
        if (set_target != null) {
            // The same OR rule, for the given set instead of the current one.
            setDataModified(set_target, is_modified || set_target.modified);
        }
    }
    
    /**
     * Sets "modified" field in the DataSet instance "data".
     * 
     * @param is_modified   True : Modified;
     *                      False : Saved.
     * 
     */
    private void setDataModified(boolean is_modified) {
        // Applies to the current set, and does nothing when there is none.
        setDataModified(data, is_modified);
    }
    
    /**
     * Sets "modified" field in the DataSet instance specified in the formal argument.
     * 
     * @param is_modified   True : Modified;
     *                      False : Saved.
     * 
     */
    private void setDataModified(DataSet set_target, boolean is_modified) {
        if (set_target != null) {
            // The title is rewritten only when the flag changes, as the name alone or the name
            // followed by " [+]". For example, a clean "Verbs" becomes "Verbs [+]".
            if (set_target.modified != is_modified) {
                set_target.frame.setFrameTitle(set_target.wordbank.getName() + ((is_modified) ? " [+]" : ""));
            }
            set_target.modified = is_modified;
        }
    }

    /**
     * DataModifyChecker class checks the modification status of a word instance found in a wordbank.
     * 
     */
    class DataModifyChecker implements Runnable {

        /**
         * Checks when the word instance is modified, then mark the flag "modified" in DataSet instance.
         * It also changes the title text.
         * It runs in a daemon thread, and each pass on the event thread.
         * 
         */
        public void run() {
            while (true) {
                try {
                    // Polls every 600 ms, so an edit shows in the title as " [+]" within about
                    // that time. Each pass runs on the event thread, so it never interleaves with a
                    // save or a close there.
                    Thread.sleep(600);
                    // invokeAndWait blocks this thread until the pass ends, so passes never queue
                    // up behind each other.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            DataSet data_set_now;
                            // Sets with no wordbank or no frame are skipped.
                            if (data_set != null && data_set.size() > 0) {
                                for (Iterator iter = data_set.iterator(); iter.hasNext();) {
                                    data_set_now = (DataSet) iter.next();
                                    if (data_set_now.wordbank != null) {
                                        if (data_set_now.frame != null) {
                                            modifyData(data_set_now, data_set_now.frame.updateWord(data_set_now.navigator.getWord()));
                                        }
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    // Any exception in a pass ends only that pass. The loop sleeps and tries
                    // again, so the checker never stops.
                    continue;
                }
            }
        }
    }
    
    /**
     * Maximizes the current DataFrame instance.
     * 
     */
    public void maximize() {
        // Only the current frame is maximized, and only when it allows it. A vetoed change is
        // ignored.
        if (data != null && data.frame != null && data.frame.isMaximizable()) {
            try {
                data.frame.setMaximum(true);
            } catch (PropertyVetoException ex) {
            }
        }
    }

    /**
     * Minimizes all the DataFrame instances.
     * 
     */
    public void minimizeAll() {
        DataSet data_set_now;
        DataFrame data_frame_now;
        Iterator iter = data_set.iterator();
        
        if (data_set.size() < 1) {
            return;
        }
        // Only the first frame's iconifiable setting is checked. When it is false, no frame is
        // minimized.
        if (!((DataSet) data_set.get(0)).frame.isIconifiable()) {
            return;
        }

        while (iter.hasNext()) {
            data_set_now = (DataSet) iter.next();
            data_frame_now = data_set_now.frame;
            if (data_frame_now != null) {
                try {
                    data_frame_now.setIcon(true);
                } catch (PropertyVetoException ex) {
                }
            }
        }

        // With every frame iconified, no set is current until one is chosen again.
        data = null;
    }

    /**
     * Restores all the DataFrame instances and cascades them from the top-left corner.
     * 
     */
    public void layout() {
        DataFrame data_frame_now;

        // Cascades the frames 24 pixels apart in list order, so the third frame goes to 48, 48. A
        // veto on any step skips the remaining steps for that frame only.
        for (int i = 0; i < data_set.size(); i ++) {
            data_frame_now = ((DataSet) data_set.get(i)).frame;
            if (data_frame_now != null) {
                try {
                    data_frame_now.setIcon(false);
                    data_frame_now.setMaximum(false);
                    data_frame_now.setLocation(i * 24, i * 24);
                    // Each frame goes in front of the one before, and the last one is selected.
                    data_frame_now.moveToFront();
                    data_frame_now.setSelected(true);
                } catch (PropertyVetoException ex) {
                }
            }
        }
    }
    
}
