/*
 * Drives the word frame's editing commands through the GUI. Each test saves a small wordbank with
 * the GuiTestBase helpers and opens it through Main > Open Wordbank. It then acts on the
 * definition area by menu items, function keys, the symbols dialog, the importance box or the
 * group controls. Results are checked on the definition text, its selection, the shown word and
 * group, or the " [+]" mark in the frame title. For commands that act at the caret, caretAt places
 * it first.
 */
package brarodor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.swing.edt.GuiActionRunner.execute;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JButtonFixture;
import org.assertj.swing.fixture.JPopupMenuFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.junit.Test;

/** The Edit menu and the word frame. */
public class EditTest extends GuiTestBase {

	/**
	 * Opens a wordbank holding one ungrouped word "apple" with this definition, and gives the text
	 * area of the selected frame.
	 */
	private JTextComponentFixture openWord(String definition) throws Exception {
		open(wordbank("apple: " + definition), "apple.e31");
		return definition();
	}

	/**
	 * Moves the caret through execute, on the event thread, as Swing components are meant to be
	 * touched only there.
	 */
	private void caretAt(JTextComponentFixture def, int pos) {
		execute(() -> ((javax.swing.JTextArea) def.target()).setCaretPosition(pos));
	}

	@Test
	public void cutCopyAndPasteTheDefinition() throws Exception {
		JTextComponentFixture def = openWord("alpha beta");
		// Positions 0 to 6 cover "alpha " with its trailing space, so the cut leaves "beta".
		// Pasting at the end, position 4, then gives "betaalpha ".
		def.selectText(0, 6);
		menu("Edit", "Cut");
		def.requireText("beta");
		caretAt(def, 4);
		menu("Edit", "Paste");
		def.requireText("betaalpha ");
		// Copy leaves the text as it was, so pasting the copied "beta" at position 0 gives
		// "betabetaalpha ".
		def.selectText(0, 4);
		menu("Edit", "Copy");
		caretAt(def, 0);
		menu("Edit", "Paste");
		def.requireText("betabetaalpha ");
	}

	@Test
	public void keywordTogglesTheMarkOfTheWordUnderTheCaret() throws Exception {
		JTextComponentFixture def = openWord("a big apple");
		// Position 4 falls inside "big" (a=0, space=1, b=2), so F6 marks that word. Once the '#'
		// is added, position 5 is still inside the word, so the second F6 removes the mark.
		caretAt(def, 4);
		window.pressAndReleaseKeys(KeyEvent.VK_F6);
		def.requireText("a #big apple");
		caretAt(def, 5);
		window.pressAndReleaseKeys(KeyEvent.VK_F6);
		waitFor("the mark is gone", () -> ((javax.swing.JTextArea) def.target()).getText().equals("a big apple"));
	}

	@Test
	public void findKeywordSelectsTheNextPlaceOfTheWord() throws Exception {
		JTextComponentFixture def = openWord("an apple and an #Apple pie");
		caretAt(def, 0);
		// From position 0 the first match is "apple" at 3. The next is the marked "Apple", which
		// is matched without regard to case and selected without its '#'.
		window.pressAndReleaseKeys(KeyEvent.VK_F5);
		assertThat(execute(() -> ((javax.swing.JTextArea) def.target()).getSelectionStart())).isEqualTo(3);
		window.pressAndReleaseKeys(KeyEvent.VK_F5);
		assertThat(execute(() -> def.target().getSelectedText())).isEqualTo("Apple");
	}

	@Test
	public void remarkTogglesTheMarkAtTheStartOfTheLine() throws Exception {
		JTextComponentFixture def = openWord("line one\nline two");
		caretAt(def, 12);
		menu("Edit", "Remark");
		def.requireText("line one\n^line two");
		waitForModified();
		caretAt(def, 12);
		menu("Edit", "Remark");
		def.requireText("line one\nline two");
	}

	@Test
	public void insertSymbolPutsPhoneticSymbolsAndMarksAtTheCaret() throws Exception {
		JTextComponentFixture def = openWord("ab");
		caretAt(def, 1);
		menu("Edit", "Insert Symbol...");
		DialogFixture symbols = dialog("Symbols Table");
		press(symbol(symbols, "ə").target());
		def.requireText("aəb");
		symbols.tabbedPane().selectTab("Format");
		press(symbol(symbols, "#").target());
		def.requireText("aə#b");
		symbols.tabbedPane().selectTab("Phonetic Alphabet");
		assertThat(robot.finder().findAll(symbols.target(), new GenericTypeMatcher<JButton>(JButton.class, true) {
			protected boolean isMatching(JButton b) {
				return true;
			}
		})).hasSize(18);
	}

	private JButtonFixture symbol(DialogFixture symbols, String command) {
		return symbols.button(new GenericTypeMatcher<JButton>(JButton.class, true) {
			protected boolean isMatching(JButton b) {
				return command.equals(b.getActionCommand());
			}
		});
	}

	@Test
	public void importanceBoxMarksTheWordbankModified() throws Exception {
		openWord("red");
		press(window.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
			protected boolean isMatching(JCheckBox c) {
				return "Importance".equals(c.getText());
			}
		}).target());
		waitForModified();
	}

	@Test
	public void groupLockKeepsMovesInsideTheGroup() throws Exception {
		open(wordbank("fruits/apple: 1", "beet: 2", "fruits/cherry: 3"), "words.e31");
		// JCheckBox extends JToggleButton, so leaving out check boxes leaves the group lock
		// button.
		press(window.toggleButton(new GenericTypeMatcher<JToggleButton>(JToggleButton.class) {
			protected boolean isMatching(JToggleButton b) {
				return !(b instanceof JCheckBox);
			}
		}).target());
		menu("Wordbank", "Next Word");
		assertThat(shownWord()).isEqualTo("cherry");
		menu("Wordbank", "Next Word");
		assertThat(shownWord()).isEqualTo("cherry");
	}

	@Test
	public void groupButtonShowsTheChosenGroupsFirstWord() throws Exception {
		open(wordbank("apple: 1", "red/cherry: 2", "red/beet: 3"), "words.e31");
		press(button(window, "..."));
		JPopupMenuFixture popup = new JPopupMenuFixture(robot, robot.findActivePopupMenu());
		assertThat(popup.menuLabels()).containsExactly("ungrouped", "red");
		press(popup.menuItemWithPath("red").target());
		assertThat(shownWord()).isEqualTo("beet");
		assertThat(shownGroup()).isEqualTo("red");
	}
}
