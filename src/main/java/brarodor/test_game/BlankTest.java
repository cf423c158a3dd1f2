/*
 * Runs a modal fill-in-the-blank quiz: each question shows a word's parsed definition with the
 * word itself as "~", and the player types the word. work passes the banks to a TestRangeSelector,
 * and finishRangeInput checks the chosen range and count, disposes that selector, shuffles the
 * range and opens the dialog. Questions run in shuffled order from range index 0 up to
 * n_questions. actionPerformed scores each answer, changes the word's difficulty and advances
 * current_question until the summary is shown.
 */
package brarodor.test_game;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.IOManager;
import zalrozo.ParseUnit;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class BlankTest extends JDialog implements TestBase, ActionListener {

    GWordbank[] bank;
    List range;

    int n_questions;
    int current_question;
    int n_correct;

    TestRangeSelector range_selector = new TestRangeSelector(true);

    JLabel lbl;
    JScrollPane scroll;
    JTextArea txt_question;
    JTextField txt_answer;
    JButton btn;

    public void setSource(GWordbank[] bank) {
        this.bank = bank;
    }

    /**
     * Arrays.asList wraps the caller's array without copying, so the shuffle in generateQuestions
     * reorders that array too; a null array closes the dialog instead.
     */
    public void setRange(GWord[] words) {
        if (words == null) {
            this.dispose();
            return;
        }
        range = Arrays.asList(words);
    }

    /**
     * Unlike the array overload, this copies the list, so shuffling never reorders the caller's
     * list.
     */
    public void setRange(List words) {
        range = new ArrayList(words);
    }

    public void emptyRange() {
        range = null;
    }

    public void setNumberOfQuestions(int n) {
        this.n_questions = n;
    }

    public void finishRangeInput() {
        if (this.range == null) {
            this.dispose();
            return;
        }

        // The count is clamped to the range size, then both must be at least 5; a range of 12
        // words with 20 requested gives 12 questions, while a 4-word range is refused with a
        // warning.
        if (n_questions > range.size()) {
            n_questions = range.size();
        }
        if (n_questions < 5 || range.size() < 5) {
            JOptionPane.showMessageDialog(this, "Blank Test will not continue.\nPlease make sure you select not less than 5 words!", "Blank Test", JOptionPane.WARNING_MESSAGE);
            this.dispose();
            return;
        }
        current_question = 0;
        range_selector.dispose();
        this.generateQuestions();
        this.prepareQuestion();
        pack();
        // The dialog is modal, so this call blocks until actionPerformed disposes it after the
        // last question.
        this.setVisible(true);
    }

    public void work() {
        range_selector.show(bank, this);
    }

    private void generateQuestions() {
        if (range == null) {
            return;
        }
        Collections.shuffle(range);
    }

    private void prepareQuestion() {
        // range may hold more words than n_questions, so only indices below the count are read.
        if (current_question >= n_questions) {
            return;
        }
        GWord word = (GWord) range.get(current_question);

        lbl.setText("No. " + (current_question + 1) + " / " + n_questions);
        txt_answer.setText("");
        txt_answer.grabFocus();
        txt_question.setText("");

        // Parse units of any type other than the three handled below add nothing to the question
        // text.
        ArrayList pu = IOManager.parseWordDef(word);
        Iterator i = pu.iterator();
        while (i.hasNext()) {
            ParseUnit tmp = (ParseUnit) i.next();
            switch (tmp.type) {
                case 1: // text
                    txt_question.append(tmp.content);
                    break;
                case 2: // line break
                    txt_question.append("\n");
                    break;
                case 3: // the word itself is shown as "~"
                    txt_question.append("~");
                    break;
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        String input = txt_answer.getText();
        GWord word = (GWord) range.get(current_question);

        // An empty field opens a prompt; if that prompt is cancelled, input stays null and the
        // answer counts as wrong.
        if (input == null || input.equals("")) {
            input = JOptionPane.showInputDialog(this, "Please don't leave the answer blank! Try one by yourself:");
        }
        // The match is exact and case-sensitive against getName, with no trimming; a right answer
        // lowers the word's difficulty by 3 and a wrong one raises it by 2.
        if (input != null && input.equals(word.getName())) {
            word.gainDifficulty(-3);
            n_correct++;
        } else {
            word.gainDifficulty(2);
            JOptionPane.showMessageDialog(this, "Wrong answer. It should be:\n" + word.getName(), "Blank Test", JOptionPane.WARNING_MESSAGE);
        }

        current_question++;
        if (current_question < n_questions) {
            this.prepareQuestion();
        } else // End Game
        {
            // The pattern multiplies by 100 and keeps up to two decimals, so 2 correct out of 3
            // prints as "66.67%".
            DecimalFormat df = new DecimalFormat("###.##%");
            JOptionPane.showMessageDialog(this, "Test done.\nTotal questions: " + n_questions + "\n"
                    + "Correct answers: " + n_correct + "\n"
                    + "Correct rate:    " + df.format(n_correct * 1.0 / n_questions),
                    "Blank Test", JOptionPane.INFORMATION_MESSAGE);
            this.dispose();
            this.setVisible(false);
            return;
        }
    }

    public BlankTest() {
        this.setModal(true);
    }

    /**
     * JDialog calls dialogInit from its own constructor, before this class's field initializers
     * run, so the components built here must stay declared without initializers or they would be
     * reset to null afterwards.
     */
    protected void dialogInit() {
        super.dialogInit();

        Container ct = this.getContentPane();
        BorderLayout outer = new BorderLayout(5, 5);
        ct.setLayout(outer);

        lbl = new JLabel("No. 0");
        lbl.setFont(new Font("Dialog", Font.ITALIC, 16));

        txt_question = new JTextArea("", 10, 38);
        txt_question.setEditable(false);
        txt_question.setWrapStyleWord(true);
        txt_question.setLineWrap(true);

        scroll = new JScrollPane(txt_question);

        JPanel pn1 = new JPanel();
        pn1.setLayout(new BorderLayout(5, 5));

        txt_answer = new JTextField(25);

        btn = new JButton("Done");
        btn.addActionListener(this);
        this.getRootPane().setDefaultButton(btn);

        pn1.add(txt_answer, "Center");
        pn1.add(btn, "East");

        ct.add(lbl, "North");
        ct.add(scroll, "Center");
        ct.add(pn1, "South");

        this.setTitle("Blank Test");

        this.pack();

        Dimension max_size = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the packed dialog; on a 1920-pixel-wide screen a 500-pixel dialog gets its left
        // edge at (1920 - 500) / 2 = 710.
        this.setBounds((max_size.width - this.getWidth()) / 2, (max_size.height - this.getHeight()) / 2, this.getWidth(), this.getHeight());
    }
}
