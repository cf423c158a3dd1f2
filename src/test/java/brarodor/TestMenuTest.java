/*
 * Runs the Test and Review dialogs on small wordbanks. Each test works out the right answer by
 * matching the question text against FIVE and answers right or wrong on purpose. It then checks
 * the score pane and the difficulties written back to the file. Four-word wordbanks check that the
 * choice, blank and Guess tests refuse fewer than five words.
 */
package brarodor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.swing.edt.GuiActionRunner.execute;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.Test;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.IOManager;

/** The Test and Review menus. */
public class TestMenuTest extends GuiTestBase {

	/**
	 * Only "ab" carries a keyword, its own name marked with '#', and "aab" is important. Every
	 * name is made of the letters a and b.
	 */
	private static final String[] FIVE = { "ab: the #ab one", "ba: second", "!aab: third", "abb: fourth", "bab: fifth" };

	/** The word whose definition the question shows, with its keyword as "~". */
	private String answer(DialogFixture test) {
		// Finds the entry whose definition, with "#name" replaced by "~", equals the question;
		// "the #ab one" is asked as "the ~ one". If no entry matches, the test fails.
		String question = execute(() -> robot.finder().findByType(test.target(), JTextArea.class).getText());
		for (String entry : FIVE) {
			String name = entry.substring(entry.startsWith("!") ? 1 : 0, entry.indexOf(':'));
			if (entry.substring(entry.indexOf(": ") + 2).replace("#" + name, "~").equals(question)) {
				return name;
			}
		}
		throw new AssertionError("no word for " + question);
	}

	/** The tests iconify the main window while they run. */
	private void waitForMainWindow() {
		waitFor("the main window is back", () -> ((Frame) window.target()).getState() == Frame.NORMAL);
		// settle follows, so the restored window is on the screen before the next click.
		settle();
	}

	private int[] difficulties(File file) throws Exception {
		waitForMainWindow();
		menu("Main", "Save");
		// The expected arrays below put "ab" second, matching the alphabetical order aab, ab, abb,
		// ba, bab of getAllWords after reloading.
		GWordbank wb = IOManager.loadWordbank(file);
		int[] d = new int[wb.getNumberOfWords()];
		for (int i = 0; i < d.length; i++) {
			d[i] = ((GWord) wb.getAllWords().get(i)).getDifficulty();
		}
		return d;
	}

	@Test
	public void choiceTestScoresAndChangesDifficulty() throws Exception {
		File file = open(wordbank(FIVE), "five.e31");
		menu("Test", "Choice Test");
		press(button(dialog("Test Range Selector"), "OK"));
		DialogFixture test = dialog("Choice Test");
		assertThat(execute(() -> robot.finder().findByType(test.target(), JTextArea.class).getText())).doesNotContain("#");
		for (int i = 0; i < 5; i++) {
			String right = answer(test);
			// "ab" is answered with the first other word
			press(test.radioButton(new GenericTypeMatcher<JRadioButton>(JRadioButton.class) {
				boolean other_seen = false;

				protected boolean isMatching(JRadioButton b) {
					if (right.equals("ab")) {
						return !b.getText().endsWith("] ab") && !other_seen && (other_seen = true);
					}
					return b.getText().endsWith("] " + right);
				}
			}).target());
			press(button(test, "Done"));
			if (right.equals("ab")) {
				press(pane().requireMessage("Wrong answer! It should be:\nab").okButton().target());
			}
		}
		// Only the deliberate wrong answer for "ab" brings up a pane, which leaves 4 of 5 correct,
		// 80%.
		press(pane().requireInformationMessage().requireMessage("Test done.\nTotal questions: 5\nCorrect answers: 4\nCorrect rate:    80%").okButton().target());
		// ab 18 + 3; the others 18 - 2
		assertThat(difficulties(file)).containsExactly(16, 21, 16, 16, 16);
	}

	@Test
	public void choiceAndBlankTestsNeedFiveWords() throws Exception {
		open(wordbank("ab: 1", "ba: 2", "abb: 3", "bab: 4"), "four.e31");
		for (String test : new String[] { "Choice Test", "Blank Test" }) {
			menu("Test", test);
			press(button(dialog("Test Range Selector"), "OK"));
			press(pane().requireWarningMessage().requireMessage(test + " will not continue.\nPlease make sure you select not less than 5 words!").okButton().target());
			// A finder search with no root that requires showing finds no test dialog, so none was
			// opened.
			assertThat(robot.finder().findAll(new GenericTypeMatcher<java.awt.Dialog>(java.awt.Dialog.class, true) {
				protected boolean isMatching(java.awt.Dialog d) {
					return d instanceof brarodor.test_game.TestBase;
				}
			})).isEmpty();
			waitForMainWindow();
		}
	}

	@Test
	public void blankTestShowsTheKeywordAsATildeAndScores() throws Exception {
		File file = open(wordbank(FIVE), "five.e31");
		menu("Test", "Blank Test");
		DialogFixture range = dialog("Test Range Selector");
		// Select Partial with Groups and "ungrouped" chosen still covers all five words, as none
		// of them is in a group.
		press(range.radioButton(new GenericTypeMatcher<JRadioButton>(JRadioButton.class) {
			protected boolean isMatching(JRadioButton b) {
				return "Select Partial".equals(b.getText());
			}
		}).target());
		press(range.checkBox(new GenericTypeMatcher<javax.swing.JCheckBox>(javax.swing.JCheckBox.class) {
			protected boolean isMatching(javax.swing.JCheckBox c) {
				return c.getText().startsWith("Groups");
			}
		}).target());
		range.list().selectItem("ungrouped");
		press(button(range, "OK"));
		DialogFixture test = dialog("Blank Test");
		for (int i = 0; i < 5; i++) {
			String right = answer(test);
			if (right.equals("ab")) {
				assertThat(execute(() -> robot.finder().findByType(test.target(), JTextArea.class).getText())).isEqualTo("the ~ one");
			}
			// The only text field takes the answer and Enter submits it; "ba" is typed for "ab" as
			// the wrong answer.
			test.textBox(new GenericTypeMatcher<javax.swing.JTextField>(javax.swing.JTextField.class) {
				protected boolean isMatching(javax.swing.JTextField t) {
					return true;
				}
			}).setText(right.equals("ab") ? "ba" : right).pressAndReleaseKeys(KeyEvent.VK_ENTER);
			if (right.equals("ab")) {
				press(pane().requireMessage("Wrong answer. It should be:\nab").okButton().target());
			}
		}
		press(pane().requireMessage("Test done.\nTotal questions: 5\nCorrect answers: 4\nCorrect rate:    80%").okButton().target());
		// ab 18 + 2; the others 18 - 3
		assertThat(difficulties(file)).containsExactly(15, 20, 15, 15, 15);
	}

	@Test
	public void guessRevealsLettersAgainstThePowerBar() throws Exception {
		open(wordbank(FIVE), "five.e31");
		menu("Test", "Guess!");
		DialogFixture guess = dialog("Guess");
		// "z" is in no name, so the wrong guess takes the power bar to 17. "a" then "b" reveal
		// every letter of any of the five names, so the word is solved whichever was asked, and
		// the bar then reads 18.
		guess.textBox().setText("z").pressAndReleaseKeys(KeyEvent.VK_ENTER);
		guess.progressBar().requireValue(17);
		guess.textBox().setText("a").pressAndReleaseKeys(KeyEvent.VK_ENTER);
		guess.textBox().setText("b").pressAndReleaseKeys(KeyEvent.VK_ENTER);
		press(pane().requireMessage(java.util.regex.Pattern.compile("Bingo! The answer is (ab|ba|aab|abb|bab)")).okButton().target());
		guess.progressBar().requireValue(18);
		guess.close();
		waitForMainWindow();
	}

	@Test
	public void guessNeedsFiveWords() throws Exception {
		open(wordbank("ab: 1", "ba: 2", "abb: 3", "bab: 4"), "four.e31");
		menu("Test", "Guess!");
		press(pane().requireWarningMessage().requireMessage("\"Guess\" will not continue.\nPlease make sure you select not less than 5 words.").okButton().target());
		waitForMainWindow();
		assertThat(robot.finder().findAll(new GenericTypeMatcher<java.awt.Dialog>(java.awt.Dialog.class, true) {
			protected boolean isMatching(java.awt.Dialog d) {
				return d instanceof brarodor.test_game.Guess;
			}
		})).isEmpty();
	}

	@Test
	public void reviewImportantDifficultAndRandomWords() throws Exception {
		GWordbank wb = wordbank("!ab: the #ab one\n^said twice", "ba: 2", "!abb: 3", "bab: 4", "aab: 5", "bb: 6", "aa: 7", "baa: 8", "bba: 9", "abab: 10", "baba: 11");
		((GWord) wb.getAllWords().get(0)).gainDifficulty(-10);
		// The word at index 0 had its difficulty lowered by 10. The Difficult Words check below
		// expects "aa", first alphabetically, to be the one of eleven left out.
		open(wb, "eleven.e31");
		menu("Review", "Important Words");
		DialogFixture explorer = dialog("Wordbank Explorer");
		assertThat(explorer.comboBox().contents()).containsExactly("ab", "abb");
		// The explorer shows the name, a blank line, then the definition with its '#' and '^'
		// markers removed and the remark on its own line.
		explorer.textBox().requireText("ab\n\nthe ab one\nsaid twice");
		press(explorer.button(new GenericTypeMatcher<JButton>(JButton.class) {
			protected boolean isMatching(JButton b) {
				return "next word".equals(b.getToolTipText());
			}
		}).target());
		assertThat(explorer.comboBox().selectedItem()).isEqualTo("abb");
		explorer.close();
		menu("Review", "Difficult Words");
		assertThat(dialog("Wordbank Explorer").comboBox().contents()).hasSize(10).doesNotContain("aa");
		dialog("Wordbank Explorer").close();
		menu("Review", "10 Random Words");
		// 10 Random Words gives ten distinct names from the eleven.
		assertThat(dialog("Wordbank Explorer").comboBox().contents()).hasSize(10).doesNotHaveDuplicates();
	}
}
