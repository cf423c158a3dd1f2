/*
 * Runs a modal letter-guessing game over every word in the given banks, ignoring any range or
 * question count. setSource copies all words into words, and work picks a random word and shows it
 * masked with '*'. Each press of the send button feeds the first typed character to judge, which
 * reveals matching letters and keeps a power bar between 0 and 30 that starts at 18. Completing a
 * word earns power and each new wrong letter costs one; play goes on word after word until power
 * reaches 0 or the window is closed.
 */
package brarodor.test_game;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class Guess extends JDialog implements TestBase, ActionListener {

    GWordbank[] bank;
    ArrayList words;
    GWord word;
    /**
     * The letters of the current word not yet guessed; judge deletes them as they are found, so it
     * is empty exactly when the word is complete.
     */
    StringBuffer str_question;
    /**
     * The mask shown to the player, as long as the word, with '*' in each hidden position.
     */
    StringBuffer str_answer = new StringBuffer();
    /**
     * Up to six distinct wrong letters already charged; char 0 marks an empty slot, and slots fill
     * from the front.
     */
    char[] wrong_reserved = new char[6];
    private static final int MAX_POWER = 30;
    private static final int MIN_POWER = 0;
    private static final int DEF_POWER = 18;
    
    /**
     * Result codes returned by judge and handled in actionPerformed.
     */
    private static final int CORRECT_LETTER = 0;
    private static final int INCORRECT_LETTER = 1;
    private static final int CORRECT_WORD = 2;
    private static final int NOTHING = 3;
    private static final int END_OF_GAME = 4;
    
    JLabel lbl;
    JLabel lbl_word;
    JButton btn_send;
    JProgressBar progress;
    JTextField txt;
    Random rnd = new Random();

    public void setSource(GWordbank[] banks) {
        if(banks==null || banks.length<1)
        {
            showInsufficientWordsMessage();
            dispose();
            setVisible(false);
            return;
        }
        bank = banks;
        words = new ArrayList();
        for (int i = 0; i < banks.length; i++) {
            if (banks[i].getNumberOfWords() == 0) {
                continue;
            }
            GWordbankNavigator nav = banks[i].getWordbankNavigator();
            // With the group lock off, the navigator walks the bank from index 0, one word per
            // step, for getNumberOfWords steps.
            nav.setGroupLock(false);
            nav.moveToWordByIndex(0);
            for (int j = 0; j < banks[i].getNumberOfWords(); j++) {
                words.add(nav.getWord());
                nav.moveToNextWord();
            }
        }
        // words stays set even when it is too small, which is why work checks its size again.
        if (words.size() < 5) {
            showInsufficientWordsMessage();
            dispose();
            setVisible(false);
        }
    }
    
    private void showInsufficientWordsMessage()
    {
        JOptionPane.showMessageDialog(null,
                "\"Guess\" will not continue.\n"
                + "Please make sure you select not less than 5 words.",
                "Guess",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Guess uses every word of the banks, so the range and count calls have no effect.
     */
    public void setRange(GWord[] words) {
    }

    public void setRange(List list) {
    }

    public void emptyRange() {
    }

    public void setNumberOfQuestions(int n) {
    }

    public void finishRangeInput() {
    }

    /**
     * JDialog calls this from its constructor before the field initializers run; the fields set
     * here have no initializers, so they keep these values, while fields with initializers such as
     * rnd are only set afterwards and cannot be used here.
     */
    protected void dialogInit() {
        super.dialogInit();
        lbl = new JLabel("Guess");
        progress = new JProgressBar();
        lbl_word = new JLabel();
        txt = new JTextField();
        btn_send = new JButton();

        this.getRootPane().setDefaultButton(btn_send);
        this.getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("Guess");
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                Guess.this.dispose();
                Guess.this.setVisible(false);
            }
        });


        lbl.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
        lbl.setForeground(new java.awt.Color(255, 153, 0));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 3, 5);
        getContentPane().add(lbl, gridBagConstraints2);

        progress.setForeground(new java.awt.Color(153, 0, 153));
        progress.setMaximum(MAX_POWER);
        progress.setValue(DEF_POWER);
        progress.setMinimum(MIN_POWER);
        progress.setStringPainted(true);
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.gridwidth = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new java.awt.Insets(3, 5, 3, 5);
        getContentPane().add(progress, gridBagConstraints5);


        lbl_word.setForeground(new java.awt.Color(153, 51, 0));
        lbl_word.setText("*****");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.gridwidth = 2;
        gridBagConstraints3.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(lbl_word, gridBagConstraints3);


        // prepareQuestion clears this text before the dialog is shown.
        txt.setText("w");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(txt, gridBagConstraints1);


        btn_send.setMnemonic('g');
        btn_send.setText("Guess!");
        btn_send.addActionListener(this);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(btn_send, gridBagConstraints);


        pack();

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2, getWidth(), getHeight());
        this.setResizable(false);
    }

    private void prepareQuestion() {
        // Words are picked with replacement, so a word can come up again; progress is not reset
        // here, so power carries over from word to word.
        word = (GWord) words.get(rnd.nextInt(words.size()));
        str_question = new StringBuffer(word.getName());
        str_answer.setLength(str_question.length());
        for (int i = 0; i < str_answer.length(); i++) {
            str_answer.setCharAt(i, '*');
        }
        Arrays.fill(wrong_reserved, (char) 0);
        lbl_word.setText(str_answer.toString());
        txt.setText("");
    }

    private int judge(char c) {
        char special_char = 0;
        String ans = word.getName();
        // This only happens for a word whose name is empty, which is then counted as solved with
        // no change to power.
        if (str_question.length() == 0) {
            return Guess.CORRECT_WORD;
        }

        // Walking backwards lets deleteCharAt remove every copy of c without shifting positions
        // still to be visited; with the word "apple" and the guess 'p', the remaining letters
        // become "ale" and the mask "*pp**".
        for (int i = str_question.length() - 1; i >= 0; i--) {
            if (str_question.charAt(i) == c) {
                special_char = c;
                str_question.deleteCharAt(i);
            }
        }

        // Characters are compared exactly, so 'A' and 'a' are different guesses.
        if (special_char != 0) {
            for (int i = 0; i < ans.length(); i++) {
                if (ans.charAt(i) == special_char) {
                    str_answer.setCharAt(i, special_char);
                }
            }
            if (str_question.length() == 0) {
                // Completing a word earns length / 6 + 1 power, capped at MAX_POWER; a 7-letter
                // word adds 7 / 6 + 1 = 2.
                int th_progress = progress.getValue() + ans.length() / 6 + 1;
                if (th_progress > MAX_POWER) {
                    th_progress = MAX_POWER;
                }
                progress.setValue(th_progress);
                return Guess.CORRECT_WORD;
            }
            return Guess.CORRECT_LETTER;
        } else {
            // A letter already revealed is in the word but no longer in str_question, so guessing
            // it again costs nothing.
            if (ans.indexOf(c) >= 0) {
                return Guess.CORRECT_LETTER;
            }
            int j;
            // The search stops at the first empty slot, so j ends as the slot to record into, or 6
            // when all six are full.
            for (j = 0; j < 6; j++) {
                if (wrong_reserved[j] == 0) {
                    break;
                }
                if (wrong_reserved[j] == c) {
                    special_char = c;
                    break;
                }
            }
            if (special_char != 0) {
                return Guess.NOTHING;
            }

            // With all six slots taken, each new wrong letter costs 1 and is not recorded, so
            // repeating it costs again.
            if (j == 6) {
                int th_progress = progress.getValue() - 1;
                if(th_progress<MIN_POWER)
                    th_progress = MIN_POWER;
                progress.setValue(th_progress);
                th_progress = progress.getValue();
                // Reaching MIN_POWER ends the game instead of returning INCORRECT_LETTER.
                if(th_progress == MIN_POWER)
                    return Guess.END_OF_GAME;
                return Guess.INCORRECT_LETTER;
            } else {
                // The first wrong guess of a letter costs 1 and records it, so repeating it later
                // returns NOTHING at no cost. Reaching MIN_POWER ends the game before the letter is
                // recorded.
                int th_progress = progress.getValue() - 1;
                if(th_progress<MIN_POWER)
                    th_progress = MIN_POWER;
                progress.setValue(th_progress);
                th_progress = progress.getValue();
                if(th_progress == MIN_POWER)
                    return Guess.END_OF_GAME;
                wrong_reserved[j] = c;
                return Guess.NOTHING;
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        String st_input = txt.getText();
        if (st_input == null || st_input.equals("")) {
            //do nothing
        } else {
            // Only the first character is judged, so typing "xyz" guesses 'x'.
            switch (judge(st_input.charAt(0))) {
                case CORRECT_WORD:
                    JOptionPane.showMessageDialog(this,
                            "Bingo! The answer is " + this.word.getName(),
                            "Guess",
                            JOptionPane.INFORMATION_MESSAGE);
                    // prepareQuestion has already reset the mask, so the label update below shows
                    // the new word's asterisks.
                    this.prepareQuestion();
                    break;
                case END_OF_GAME:
                    JOptionPane.showMessageDialog(this,
                            "Oops! The Game is Over!",
                            "Guess",
                            JOptionPane.WARNING_MESSAGE);
                    dispose();
                    setVisible(false);
                    // Returning here skips the label and field update for the closed dialog.
                    return;

                case CORRECT_LETTER:
                    break;
                case INCORRECT_LETTER:
                    break;
            }
            lbl_word.setText(str_answer.toString());
            txt.setText("");
            txt.grabFocus();
        }
    }

    public void work() {
        // setSource has already warned and closed the dialog when there were too few words.
        if (words == null || words.size() < 5) {
            return;
        }
        prepareQuestion();
        setVisible(true);
    }
}
