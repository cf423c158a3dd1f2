/*
 * Tests the Wordbank menu, its toolbar buttons and its Alt+arrow keys against a four-word sample
 * opened as words.e31. Each test acts through menus, the toolbar and option-pane or dialog
 * fixtures, then checks the shown word, group or window title. Tests that change data save through
 * Main > Save and reload the file with IOManager to check what was written. The title gains " [+]"
 * after a change, so a plain "Study" shows that a refused or cancelled action changed nothing.
 */
package brarodor;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.swing.JRadioButton;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.KeyPressInfo;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.Test;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.IOManager;

/** The Wordbank menu. */
public class WordbankMenuTest extends GuiTestBase {

	/**
	 * By the assertions below, the words run apple, banana, cherry, date, with banana and date in
	 * group fruits and the other two in ungrouped.
	 */
	private static GWordbank words() {
		return wordbank("apple: a #fruit", "fruits/banana: yellow", "cherry: small and red", "fruits/date: sweet");
	}

	private String[] wordsIn(File file) throws Exception {
		return IOManager.loadWordbank(file).getWordList();
	}

	/**
	 * Answers the input prompt that New Word and New Group open, then confirms it.
	 */
	private void input(String text) {
		pane().textBox().setText(text);
		press(pane().okButton().target());
	}

	@Test
	public void newWordIsShownAndAnExistingNameIsRefused() throws Exception {
		File file = open(words(), "words.e31");
		menu("Wordbank", "New Word...");
		input("kiwi");
		assertThat(shownWord()).isEqualTo("kiwi");
		menu("Wordbank", "New Word...");
		input("apple");
		press(pane().requireWarningMessage().requireMessage("The word \"apple\" already exists!").okButton().target());
		// After the refusal the shown word stays kiwi, so the duplicate was not added.
		assertThat(shownWord()).isEqualTo("kiwi");
		menu("Main", "Save");
		// The saved list is alphabetical, so kiwi comes last.
		assertThat(wordsIn(file)).containsExactly("apple", "banana", "cherry", "date", "kiwi");
	}

	@Test
	public void removeWordAsksFirst() throws Exception {
		File file = open(words(), "words.e31");
		menu("Wordbank", "Next Word");
		// banana is now shown, and answering No to the removal prompt leaves the title without the
		// change mark.
		press(toolbar("Remove the current word").target());
		press(pane().noButton().target());
		assertThat(title()).isEqualTo("Study");
		menu("Wordbank", "Remove Word");
		press(pane().requireMessage("Do you want to remove the word \"banana\"?").yesButton().target());
		// Once banana is removed, the view falls back to the word before it.
		assertThat(shownWord()).isEqualTo("apple");
		menu("Main", "Save");
		assertThat(wordsIn(file)).containsExactly("apple", "cherry", "date");
	}

	@Test
	public void newGroupAndAnExistingNameIsRefused() throws Exception {
		File file = open(words(), "words.e31");
		press(toolbar("Add a new group").target());
		input("veg");
		assertThat(shownGroup()).isEqualTo("veg");
		menu("Wordbank", "New Group...");
		input("fruits");
		press(pane().requireWarningMessage().requireMessage("The group \"fruits\" already exists!").okButton().target());
		menu("Main", "Save");
		assertThat(IOManager.loadWordbank(file).getGroupList()).containsExactly("ungrouped", "fruits", "veg");
	}

	@Test
	public void dismissGroupMovesItsWordsToUngrouped() throws Exception {
		File file = open(words(), "words.e31");
		// Dismissing ungrouped brings up no prompt and leaves the group shown.
		menu("Wordbank", "Dismiss Group");
		assertThat(shownGroup()).isEqualTo("ungrouped");
		menu("Wordbank", "Next Word");
		assertThat(shownGroup()).isEqualTo("fruits");
		menu("Wordbank", "Dismiss Group");
		press(pane().noButton().target());
		assertThat(title()).isEqualTo("Study");
		menu("Wordbank", "Dismiss Group");
		// With Yes, banana and date go to ungrouped and apple is shown; all four words survive the
		// save.
		press(pane().yesButton().target());
		assertThat(shownWord()).isEqualTo("apple");
		assertThat(shownGroup()).isEqualTo("ungrouped");
		menu("Main", "Save");
		assertThat(IOManager.loadWordbank(file).getGroupList()).containsExactly("ungrouped");
		assertThat(wordsIn(file)).hasSize(4);
	}

	@Test
	public void nextAndPreviousFromToolbarMenuAndKeys() throws Exception {
		open(words(), "words.e31");
		press(toolbar("Next word").target());
		assertThat(shownWord()).isEqualTo("banana");
		// Alt+Right steps forward and Alt+Left steps back. Toolbar Previous at the first word
		// keeps apple, so stepping does not wrap.
		window.pressAndReleaseKey(KeyPressInfo.keyCode(KeyEvent.VK_RIGHT).modifiers(InputEvent.ALT_MASK));
		assertThat(shownWord()).isEqualTo("cherry");
		window.pressAndReleaseKey(KeyPressInfo.keyCode(KeyEvent.VK_LEFT).modifiers(InputEvent.ALT_MASK));
		menu("Wordbank", "Previous Word");
		assertThat(shownWord()).isEqualTo("apple");
		press(toolbar("Previous word").target());
		assertThat(shownWord()).isEqualTo("apple");
	}

	/**
	 * Opens the Move To dialog from the toolbar and submits one command.
	 */
	private void moveTo(String command) {
		press(toolbar("Go to a word").target());
		DialogFixture dialog = dialog("Move To");
		// Enter in the field presses OK.
		dialog.textBox().setText(command).pressAndReleaseKeys(KeyEvent.VK_ENTER);
	}

	@Test
	public void goToWordFollowsTheMoveToCommands() throws Exception {
		// The commands shown: tail and HEAD, either case, go to the last or first word. -n and +n
		// step relative to the current word, and =n is a one-based position, so =3 gives cherry,
		// the third word. *name goes to a word by its name, and ~ takes a pattern.
		open(words(), "words.e31");
		moveTo("tail");
		assertThat(shownWord()).isEqualTo("date");
		moveTo("-2");
		assertThat(shownWord()).isEqualTo("banana");
		moveTo("=3");
		assertThat(shownWord()).isEqualTo("cherry");
		moveTo("*apple");
		moveTo("+1");
		assertThat(shownWord()).isEqualTo("banana");
		moveTo("~d.*");
		assertThat(shownWord()).isEqualTo("date");
		moveTo("HEAD");
		assertThat(shownWord()).isEqualTo("apple");
	}

	@Test
	public void goToWordWarnsOfAnUnknownCommandOrABadNumber() throws Exception {
		open(words(), "words.e31");
		// An unknown command brings a warning that quotes the input after "-- ", and a bad number
		// after + brings an error. Neither moves the view off apple.
		moveTo("next");
		press(pane().requireWarningMessage().requireMessage("No such command\n-- next").okButton().target());
		moveTo("+two");
		press(pane().requireErrorMessage().requireMessage("Wrong number format").okButton().target());
		assertThat(shownWord()).isEqualTo("apple");
	}

	/**
	 * Chooses the radio button whose label starts with option, then fills the group combo box or
	 * the text field, and runs the search.
	 */
	private void search(DialogFixture dialog, String option, String text) {
		press(dialog.radioButton(new GenericTypeMatcher<JRadioButton>(JRadioButton.class) {
			protected boolean isMatching(JRadioButton b) {
				return b.getText().startsWith(option);
			}
		}).target());
		if (option.equals("In Group")) {
			dialog.comboBox().selectItem(text);
		} else {
			// A fixture lookup must match exactly one component, so only an enabled text field is
			// accepted.
			dialog.textBox(new GenericTypeMatcher<javax.swing.JTextField>(javax.swing.JTextField.class) {
				protected boolean isMatching(javax.swing.JTextField t) {
					return t.isEnabled();
				}
			}).setText(text);
		}
		press(button(dialog, "Search"));
	}

	@Test
	public void searchByTitleContentsOrGroupAndGo() throws Exception {
		open(words(), "words.e31");
		menu("Wordbank", "Search Words...");
		DialogFixture dialog = dialog("Search Words");
		// "AN" finds banana, so title search ignores case; column 1 of the results holds the word
		// name.
		search(dialog, "Title", "AN");
		dialog.table().requireRowCount(1).requireCellValue(org.assertj.swing.data.TableCell.row(0).column(1), "banana");
		search(dialog, "Contents", "red");
		dialog.table().requireRowCount(1).requireCellValue(org.assertj.swing.data.TableCell.row(0).column(1), "cherry");
		search(dialog, "In Group", "fruits");
		// The two fruits rows are banana and date; selecting row 1 and pressing Go shows date.
		dialog.table().requireRowCount(2).selectRows(1);
		press(button(dialog, "Go"));
		assertThat(shownWord()).isEqualTo("date");
	}

	@Test
	public void moveWordToGroup() throws Exception {
		File file = open(words(), "words.e31");
		// The current word is apple, in ungrouped; after reload the first word in getAllWords is
		// apple, now in fruits.
		menu("Wordbank", "Move word to group...");
		pane().comboBox().selectItem("fruits");
		press(pane().okButton().target());
		assertThat(shownGroup()).isEqualTo("fruits");
		menu("Main", "Save");
		GWordbank wb = IOManager.loadWordbank(file);
		assertThat(((GWord) wb.getAllWords().get(0)).getGroup().getName()).isEqualTo("fruits");
	}

	@Test
	public void cleanEasyWordsRemovesTheSelectedOnes() throws Exception {
		// Lowers the difficulty of apple by 20 and of banana by 9 before opening.
		GWordbank wb = words();
		((GWord) wb.getAllWords().get(0)).gainDifficulty(-20);
		((GWord) wb.getAllWords().get(1)).gainDifficulty(-9);
		File file = open(wb, "words.e31");
		menu("Wordbank", "Clean Easy Words...");
		DialogFixture dialog = dialog("Word Cleaning");
		// The dialog holds more than one JList, and this stateful matcher accepts only the first
		// one visited. That list holds banana, while cleaning removes apple, leaving banana shown
		// and the title marked.
		assertThat(dialog.list(new GenericTypeMatcher<javax.swing.JList>(javax.swing.JList.class) {
			int seen = 0;

			protected boolean isMatching(javax.swing.JList l) {
				return seen++ == 0;
			}
		}).contents()).containsExactly("banana");
		press(button(dialog, "Start Cleaning"));
		assertThat(shownWord()).isEqualTo("banana");
		assertThat(title()).isEqualTo("Study [+]");
		menu("Main", "Save");
		assertThat(wordsIn(file)).containsExactly("banana", "cherry", "date");
	}

	@Test
	public void getWordRangeGivesTheGroupsOrTheWordbanksWords() throws Exception {
		// Reads the private control field of the main window. With no wordbank open, getWordRange
		// gives null.
		Field field = EnMaster_main.class.getDeclaredField("control");
		field.setAccessible(true);
		ControlCenter control = (ControlCenter) field.get(window.target());
		assertThat(control.getWordRange(false)).isNull();
		open(words(), "words.e31");
		menu("Wordbank", "Next Word");
		// With banana shown, true gives its group's words and false gives the whole wordbank.
		assertThat(names(control.getWordRange(true))).containsExactly("banana", "date");
		assertThat(names(control.getWordRange(false))).containsExactly("apple", "banana", "cherry", "date");
	}

	/**
	 * Maps a raw list of GWord objects to their names, in the same order.
	 */
	private ArrayList names(ArrayList words) {
		ArrayList names = new ArrayList();
		for (Object word : words) {
			names.add(((GWord) word).getName());
		}
		return names;
	}
}
