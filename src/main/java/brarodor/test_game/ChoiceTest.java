/*
 * Runs a modal multiple-choice quiz: each question shows a word's parsed definition, with the word
 * as "~", and four radio buttons holding that word and three others drawn at random from the whole
 * banks. setSource builds one navigator per bank for that drawing, and work hands the banks to a
 * TestRangeSelector. finishRangeInput validates the range and count, disposes the selector,
 * shuffles the range with rnd, then centres and shows the dialog. actionPerformed reads the
 * selected button's text, scores it, changes the word's difficulty and advances current_question
 * until the summary appears.
 */
package brarodor.test_game;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;
import zalrozo.IOManager;
import zalrozo.ParseUnit;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ChoiceTest extends JDialog implements TestBase, ActionListener {

    private GWordbank[] bank = null;
    /**
     * One navigator per entry of bank, at the same index, used by prepareQuestion to fetch a word
     * by position.
     */
    private GWordbankNavigator[] nav;
    private List range = null;
    private int source_size; //sum of the word counts of all banks

    private int n_questions = 0;
    private int current_question = 0;
    private int n_correct_questions = 0;

    private Random rnd;

    private TestRangeSelector range_selector;

    //components
    private JLabel lbl = new JLabel();
    private JScrollPane scroll;
    private JTextArea txt;
    private ButtonGroup button_group;
    private JRadioButton[] choices;
    private JButton btn_done;

    public void setSource(GWordbank[] bank) {
        this.bank = bank;

        // source_size is rebuilt from zero on each call; a null bank array leaves it at 0 and nav
        // null.
        source_size = 0;

        if (bank == null) {
            nav = null;
        } else {
            nav = new GWordbankNavigator[bank.length];
            for (int i = 0; i < bank.length; i++) {
                nav[i] = bank[i].getWordbankNavigator();
                source_size += bank[i].getNumberOfWords();
            }
        }
    }

    public void setRange(GWord[] words) {
        if (words == null) {
            this.dispose();
            return;
        }
        range = new ArrayList(Arrays.asList(words));
    }

    /**
     * This keeps the caller's list itself, so generateQuestions shuffles that list in place; the
     * array overload copies instead.
     */
    public void setRange(List words) {
        if (words == null) {
            this.dispose();
            return;
        }
        this.range = words;
    }

    public void emptyRange() {
        range = null;
    }

    public void setNumberOfQuestions(int n) {
        n_questions = n;
    }

    public void finishRangeInput() {
        if (this.range == null) {
            this.dispose();
            return;
        }
        // The count is clamped to the range size, then both the count and the range must be at
        // least 5.
        if (n_questions > range.size()) {
            n_questions = range.size();
        }
        if (n_questions < 5 || range.size() < 5) {
            JOptionPane.showMessageDialog(this, "Choice Test will not continue.\nPlease make sure you select not less than 5 words!", "Choice Test", JOptionPane.WARNING_MESSAGE);
            this.dispose();
            return;
        }
        current_question = 0;
        range_selector.dispose();
        this.generateQuestions();
        this.prepareQuestion();
        this.pack();

        Dimension max_size = Toolkit.getDefaultToolkit().getScreenSize();
        this.setBounds((max_size.width - this.getWidth()) / 2, (max_size.height - this.getHeight()) / 2, this.getWidth(), this.getHeight());

        this.setVisible(true);
        return;
    }

    public void work() {
        range_selector.show(bank, this);
    }

    private void generateQuestions() {
        if (range == null) {
            return;
        }
        Collections.shuffle(range, rnd);
    }

    private void prepareQuestion() {
        if (current_question >= n_questions) {
            return;
        }
        GWord word = (GWord) range.get(current_question); //current word is always RIGHT

        // This local array shadows the radio-button field of the same name; slot 0 starts as the
        // right word and slots 1 to 3 receive distractors.
        GWord[] choices = new GWord[4];
        choices[0] = word;
        for (int i = 1; i < 4; i++) {
            //choose a random word
            int which_bank = rnd.nextInt(bank.length);
            if (bank[which_bank].getNumberOfWords()<1)
            {
                i--;
                continue;
            }
            nav[which_bank].moveToWordByIndex(rnd.nextInt(bank[which_bank].getNumberOfWords()));
            choices[i] = nav[which_bank].getWord();

            //make sure they're different from other choices
            boolean same = false;
            for (int j = 0; j < i && !same; j++) {
                // Duplicates are checked by reference, so a different GWord with the same name
                // passes, and picking it also scores as right because answers are compared by
                // name.
                if (choices[j] == choices[i]) {
                    same = true;
                }
            }
            if (same) {
                i--;
                continue;
            }
        }
        // Shuffling the list view writes straight back into the array, using the default random
        // source; the rotation by 0 or 1 then either leaves the order or shifts all four places
        // once more.
        Collections.shuffle(Arrays.asList(choices));
        Collections.rotate(Arrays.asList(choices), rnd.nextInt(2));

        lbl.setText("No. " + (current_question + 1) + " / " + n_questions);

        for (int i = 0; i < 4; i++) {
            // Each label starts with a four-character prefix such as "[2] ", which actionPerformed
            // strips with substring(4) to recover the trimmed name.
            this.choices[i].setText("[" + (i + 1) + "] " + choices[i].getName().trim());
        }
        // Selecting the first button means one button is always selected when Done is pressed, so
        // actionPerformed always finds a choice.
        this.choices[0].setSelected(true);

        txt.setText("");
        ArrayList pu = IOManager.parseWordDef(word);
        Iterator i = pu.iterator();
        while (i.hasNext()) {
            ParseUnit tmp = (ParseUnit) i.next();
            switch (tmp.type) {
                case 1: // text
                    txt.append(tmp.content);
                    break;
                case 2: // line break
                    txt.append("\n");
                    break;
                case 3: // the word itself is shown as "~"
                    txt.append("~");
                    break;
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        String th_choice = null;

        for (int i = 0; i < 4; i++) {
            if (choices[i].isSelected()) {
                // For a label "[3] apple" this yields "apple".
                th_choice = choices[i].getText().substring(4);
                break;
            }
        }

        // The comparison uses the trimmed name of the current word; a right answer lowers its
        // difficulty by 2 and a wrong one raises it by 3.
        if (th_choice.equals(((GWord) range.get(current_question)).getName().trim())) {
            n_correct_questions++;
            ((GWord) range.get(current_question)).gainDifficulty(-2);
        } else {
            ((GWord) range.get(current_question)).gainDifficulty(3);
            JOptionPane.showMessageDialog(this, "Wrong answer! It should be:\n" + ((GWord) range.get(current_question)).getName(), "Choice Test", JOptionPane.WARNING_MESSAGE);
        }

        current_question++;
        if (current_question < n_questions) {
            this.prepareQuestion();
        } else // End Game.
        {
            // The pattern multiplies by 100, so 4 correct out of 5 prints as "80%".
            DecimalFormat df = new DecimalFormat("###.##%");
            JOptionPane.showMessageDialog(this, "Test done.\nTotal questions: " + n_questions + "\n"
                    + "Correct answers: " + n_correct_questions + "\n"
                    + "Correct rate:    " + df.format(n_correct_questions * 1.0 / n_questions),
                    "Choice Test", JOptionPane.INFORMATION_MESSAGE);
            this.dispose();
            this.setVisible(false);
            return;
        }
    }

    /**
     * The components are built here in the constructor, after the field initializers have run, so
     * the JLabel created in lbl's initializer is the one that gets laid out.
     */
    public ChoiceTest() {
        //components init;
        this.lbl.setFont(new Font("Dialog", Font.ITALIC, 14));

        txt = new JTextArea("", 10, 38);
        txt.setEditable(false);
        txt.setWrapStyleWord(true);
        txt.setLineWrap(true);
        scroll = new JScrollPane(txt);

        button_group = new ButtonGroup();
        choices = new JRadioButton[4];

        for (int i = 0; i < 4; i++) {
            choices[i] = new JRadioButton();
            choices[i].setText("[" + (i + 1) + "]");
            // Each button's mnemonic is its own number, 1 to 4, matching the label prefix.
            choices[i].setMnemonic(Integer.toString(i + 1).charAt(0));
            button_group.add(choices[i]);
        }

        btn_done = new JButton("Done");
        btn_done.addActionListener(this);

        //Layout Stuff
        Container ct = getContentPane();
        GridBagLayout gbag = new GridBagLayout();
        ct.setLayout(gbag);
        GridBagConstraints gc = new GridBagConstraints();
        Insets id_std = new Insets(5, 5, 5, 5);

        gc.gridwidth = 1;
        gc.gridheight = 1;

        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;
        // Grid rows: 0 the counter label, 1 the definition area (the only row with vertical
        // weight), 2 to 5 the four choices, 6 the centred Done button.
        gc.gridy = 0;
        gc.gridx = 0;
        gc.insets = id_std;
        gbag.setConstraints(lbl, gc);
        ct.add(lbl);

        gc.gridy = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        gbag.setConstraints(scroll, gc);
        ct.add(scroll);

        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weighty = 0;
        for (int i = 0; i < 4; i++) {
            gc.gridy = 2 + i;
            gbag.setConstraints(choices[i], gc);
            ct.add(choices[i]);
        }

        // A larger top inset separates the Done button from the last choice.
        gc.insets = new Insets(12, 5, 5, 5);
        gc.gridy = 6;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.CENTER;
        gbag.setConstraints(btn_done, gc);
        ct.add(btn_done);

        this.pack();

        this.setTitle("Choice Test");
        setResizable(false);
        this.setModal(true);

        //other init
        range_selector = new TestRangeSelector(true);
        rnd = new Random();
        // Enter triggers Done, since it is the root pane's default button.
        getRootPane().setDefaultButton(btn_done);
    }
}
