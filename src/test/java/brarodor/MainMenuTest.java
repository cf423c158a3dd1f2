/*
 * Runs Main menu commands end to end. A test saves a wordbank, opens it through the GUI, acts by
 * menu or toolbar, and answers the choosers and option panes. It then reloads the written files
 * through IOManager.loadWordbank to check what reached disk, and checks the frame title, frame
 * count and shown word. Most edits are followed by waitForModified, so saving or closing starts
 * only once the title carries " [+]".
 */
package brarodor;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.Test;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.IOManager;

/** The commands of the Main menu. */
public class MainMenuTest extends GuiTestBase {

	/**
	 * Apple and cherry are ungrouped, and banana is an important word in "fruits". The '#' keyword
	 * and '^' remark markers let the export tests check that markers are stripped.
	 */
	private static GWordbank fruits() {
		return wordbank("apple: a #red fruit", "fruits/!banana: ^long\nyellow", "cherry: small");
	}

	/**
	 * Reads the file afresh and takes the word at the index its name has in getWordList, so
	 * getWordList and getAllWords must list words in the same order. An absent name gives index
	 * -1, and get throws.
	 */
	private String defIn(File file, String name) throws Exception {
		GWordbank wb = IOManager.loadWordbank(file);
		return ((GWord) wb.getAllWords().get(java.util.Arrays.asList(wb.getWordList()).indexOf(name))).getDef();
	}

	@Test
	public void newWordbankWritesTheFileAndOpensAFrame() {
		menu("Main", "New Wordbank...");
		pane().textBox().setText("Verbs");
		press(pane().okButton().target());
		// The chooser stays on its default filter and gets the bare name "verbs"; the file that
		// appears is verbs.e31.
		chooseSaveFile("verbs", false);
		assertThat(new File(tmp.getRoot(), "verbs.e31")).exists();
		assertThat(title()).isEqualTo("Verbs");
		assertThat(shownGroup()).isEqualTo("ungrouped");
		window.menuItemWithPath("Window", "Verbs").requireVisible();
	}

	@Test
	public void newWordbankRefusesAnExistingFile() throws Exception {
		File old = tmp.newFile("verbs.e31");
		menu("Main", "New Wordbank...");
		pane().textBox().setText("Verbs");
		press(pane().okButton().target());
		chooseSaveFile("verbs", false);
		press(pane().requireMessage("The file already exists.").okButton().target());
		// The existing file keeps its zero length, so the refusal wrote nothing, and no frame was
		// opened.
		assertThat(old.length()).isZero();
		assertThat(frames()).isZero();
	}

	@Test
	public void openShowsTheFirstWord() throws Exception {
		open(fruits(), "fruits.e31");
		assertThat(shownWord()).isEqualTo("apple");
		definition().requireText("a #red fruit");
		assertThat(shownGroup()).isEqualTo("ungrouped");
		assertThat(robot.finder().findByType(frame(), JCheckBox.class).isSelected()).isFalse();
		window.menuItemWithPath("Window", "Study").requireVisible();
	}

	@Test
	public void openAnUnreadableFileSaysSo() throws Exception {
		File bad = tmp.newFile("bad.e31");
		Files.write(bad.toPath(), "garbage".getBytes());
		open(bad);
		press(pane().requireErrorMessage().requireMessage("Error reading file.").okButton().target());
	}

	@Test
	public void saveWritesPendingEditsAndClearsTheMark() throws Exception {
		File file = open(fruits(), "fruits.e31");
		definition().setText("a green fruit");
		waitForModified();
		press(toolbar("Save the current wordbank").target());
		assertThat(defIn(file, "apple")).isEqualTo("a green fruit");
		assertThat(title()).isEqualTo("Study");
	}

	@Test
	public void saveAllWritesEveryWordbank() throws Exception {
		File first = open(fruits(), "first.e31");
		definition().setText("first edit");
		File second = open(fruits(), "second.xml");
		definition().setText("second edit");
		waitForModified();
		menu("Main", "Save All");
		assertThat(defIn(first, "apple")).isEqualTo("first edit");
		assertThat(defIn(second, "apple")).isEqualTo("second edit");
	}

	@Test
	public void saveAsWritesAnotherFileThatLaterSavesUse() throws Exception {
		File file = open(fruits(), "fruits.e31");
		definition().setText("a fruit 蘋果 ə");
		menu("Main", "Save As...");
		// With the XML filter chosen, the bare name "copy" becomes copy.xml. The Chinese and
		// phonetic characters check that text outside ASCII survives the XML round trip.
		chooseSaveFile("copy", true);
		File copy = new File(tmp.getRoot(), "copy.xml");
		assertThat(defIn(copy, "apple")).isEqualTo("a fruit 蘋果 ə");
		assertThat(defIn(file, "apple")).isEqualTo("a #red fruit");
		assertThat(title()).isEqualTo("Study");
		definition().click().setText("later");
		// After Save As, the frame is tied to copy.xml, so a plain Save updates it and leaves
		// fruits.e31 as it was.
		menu("Main", "Save");
		assertThat(defIn(copy, "apple")).isEqualTo("later");
		open(copy);
		definition().requireText("later");
	}

	@Test
	public void exportToTextWritesBesideTheWordbank() throws Exception {
		open(fruits(), "fruits.e31");
		menu("Main", "Export", "To Text...");
		press(pane().okButton().target());
		// The text export is written beside the wordbank under the same base name, with '#' and
		// '^' removed from the definitions.
		String text = new String(Files.readAllBytes(new File(tmp.getRoot(), "fruits.txt").toPath()));
		assertThat(text).contains("Group [fruits]", "Word <banana>", "long", "a red fruit").doesNotContain("#", "^");
	}

	/**
	 * Presses Browse button number which, then names the file in the chooser that opens. The seen
	 * field counts the Browse buttons the finder has offered this matcher, so 0 picks the first in
	 * the finder's order and 1 picks the second.
	 */
	private void browse(DialogFixture export, int which, String name) {
		press(export.button(new GenericTypeMatcher<javax.swing.JButton>(javax.swing.JButton.class) {
			int seen = 0;

			protected boolean isMatching(javax.swing.JButton b) {
				return "Browse".equals(b.getText()) && seen++ == which;
			}
		}).target());
		chooser().fileNameTextBox().setText(new File(tmp.getRoot(), name).getAbsolutePath());
		press(chooser().approveButton().target());
	}

	@Test
	public void exportToXmlAndHtmlWithTheListedStyle() throws Exception {
		open(fruits(), "fruits.e31");
		menu("Main", "Export", "To XML/HTML...");
		DialogFixture export = dialog("Export to XML/HTML formats");
		export.list().requireSelectedItems("Plain");
		assertThat(export.textBox(new GenericTypeMatcher<javax.swing.JTextArea>(javax.swing.JTextArea.class) {
			protected boolean isMatching(javax.swing.JTextArea t) {
				return true;
			}
		}).text()).contains("Important words are marked with a star.");
		browse(export, 0, "out");
		// The first Browse sets the XML output and the second sets the HTML page. The reads below
		// show the names get .xml and .html added.
		browse(export, 1, "page");
		// Turning on Remove Formating is why the exported apple definition reads "a red fruit"
		// without its '#'.
		press(export.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
			protected boolean isMatching(JCheckBox c) {
				return c.getText().startsWith("Remove Formating");
			}
		}).target());
		press(button(export, "Continue"));
		press(pane("It may take").okButton().target());
		press(pane("Operation done.").okButton().target());
		assertThat(defIn(new File(tmp.getRoot(), "out.xml"), "apple")).isEqualTo("a red fruit");
		String page = new String(Files.readAllBytes(new File(tmp.getRoot(), "page.html").toPath()), "UTF-8");
		assertThat(page).contains("<h2>fruits</h2>", "banana *", "a red fruit");
	}

	@Test
	public void exportWarnsWithoutOutputOrFile() throws Exception {
		open(fruits(), "fruits.e31");
		menu("Main", "Export", "To XML/HTML...");
		DialogFixture export = dialog("Export to XML/HTML formats");
		JButton go = button(export, "Continue");
		press(go);
		press(pane().requireWarningMessage().requireMessage("Please specify the XML output file.").okButton().target());
		press(export.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
			protected boolean isMatching(JCheckBox c) {
				return c.getText().startsWith("Enable XML");
			}
		}).target());
		press(export.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class) {
			protected boolean isMatching(JCheckBox c) {
				return c.getText().startsWith("Enable HTML");
			}
		}).target());
		press(go);
		press(pane().requireWarningMessage().okButton().target());
		export.requireVisible();
		// The dialog stays open and only the original wordbank is in the folder, so no output was
		// written.
		assertThat(tmp.getRoot().list()).containsExactly("fruits.e31");
	}

	@Test
	public void closeAsksForAModifiedWordbank() throws Exception {
		File file = open(fruits(), "fruits.e31");
		definition().setText("changed");
		waitForModified();
		menu("Main", "Close Wordbank");
		// Cancel keeps the frame and its mark. No then closes it without writing, so the file
		// keeps the old definition. Yes under Close All Wordbanks saves before closing.
		press(pane().cancelButton().target());
		assertThat(title()).isEqualTo("Study [+]");
		menu("Main", "Close Wordbank");
		press(pane().noButton().target());
		assertThat(frames()).isZero();
		assertThat(defIn(file, "apple")).isEqualTo("a #red fruit");
		open(file);
		definition().setText("changed");
		waitForModified();
		menu("Main", "Close All Wordbanks");
		press(pane().yesButton().target());
		assertThat(defIn(file, "apple")).isEqualTo("changed");
		assertThat(frames()).isZero();
	}

	@Test
	public void aFailedSaveKeepsTheMarkAndTheFrame() throws Exception {
		File file = open(fruits(), "fruits.e31");
		definition().setText("changed");
		waitForModified();
		// A folder now stands where the file was, so writing it fails.
		assertThat(file.delete() && file.mkdir()).isTrue();
		menu("Main", "Save");
		press(pane("Error writing file").okButton().target());
		assertThat(title()).isEqualTo("Study [+]");
		menu("Main", "Close Wordbank");
		// Answering Yes to the close tries to save and fails the same way. The frame stays open
		// with its mark.
		press(pane().yesButton().target());
		press(pane("Error writing file").okButton().target());
		assertThat(frames()).isOne();
		assertThat(title()).isEqualTo("Study [+]");
	}

	@Test
	public void exitAsksOnlyWhenSomethingIsModified() throws Exception {
		open(fruits(), "fruits.e31");
		definition().setText("changed");
		waitForModified();
		menu("Main", "Exit");
		press(pane().requireQuestionMessage().noButton().target());
		window.requireVisible();
		menu("Main", "Save");
		// After the save, closing the window brings no question. The no-exit security manager
		// keeps an exit call from ending the test JVM, and finally removes it again.
		NoExitSecurityManagerInstaller no_exit = NoExitSecurityManagerInstaller.installNoExitSecurityManager();
		try {
			window.close();
			waitFor("the window is closed", () -> !window.target().isDisplayable());
		} finally {
			no_exit.uninstall();
		}
	}
}
