/*
 * Tests zalrozo's core without the GUI, using one sample wordbank built through
 * GWordbankNavigator. The sample is saved and read back in the native .e31 form and as XML, then
 * exported to text and to HTML through a style sheet. Further tests cover definition parsing, the
 * navigator's moves with and without the group lock, group ordering and dismissal, and one word's
 * text and HTML forms. Each file test writes into a TemporaryFolder that JUnit creates before each
 * test and deletes after it.
 */
package zalrozo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The core's public calls, through zalrozo's own classes. */
public class CoreTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** "cherry" and "Banana" ungrouped; "apple", important and more difficult, in "fruits". */
	private GWordbank sample() {
		GWordbank wb = new GWordbank("Study");
		GWordbankNavigator nav = wb.getWordbankNavigator();
		nav.addWord(new GWord("cherry", "a red #fruit", false));
		nav.addWord(new GWord("Banana", "yellow", false));
		// The definition mixes non-ASCII letters, a newline and a ^ mark, so the round trips below
		// also test character encoding.
		GWord apple = new GWord("apple", "a fruit 蘋果 ə\n^remark", true);
		nav.addWord(apple);
		nav.addGroup("fruits");
		// moveWordToGroup acts on the navigator's current word, so apple must be made current
		// first.
		nav.moveToWordByReference(apple);
		nav.moveWordToGroup("fruits");
		apple.gainDifficulty(7);
		return wb;
	}

	/**
	 * Moves the wordbank's navigator to the named word as a side effect and returns it.
	 */
	private GWord word(GWordbank wb, String name) {
		GWordbankNavigator nav = wb.getWordbankNavigator();
		nav.moveToWordByName(name);
		return nav.getWord();
	}

	private void assertSample(GWordbank wb) {
		assertThat(wb.getName()).isEqualTo("Study");
		assertThat(wb.getGroupList()).containsExactly("ungrouped", "fruits");
		// "Banana" falls between apple and cherry, so the list is sorted without regard to case;
		// plain String order would put it first.
		assertThat(wb.getWordList()).containsExactly("apple", "Banana", "cherry");
		GWord apple = word(wb, "apple");
		assertThat(apple.getGroup().getName()).isEqualTo("fruits");
		assertThat(apple.isImportant()).isTrue();
		assertThat(apple.getDef()).isEqualTo("a fruit 蘋果 ə\n^remark");
		assertThat(word(wb, "cherry").isImportant()).isFalse();
	}

	@Test
	public void nativeSaveAndReadKeepTheWordbank() throws Exception {
		File file = tmp.newFile("study.e31");
		sample().save(file);
		GWordbank wb = IOManager.loadWordbank(file);
		assertSample(wb);
		// After the gain of 7 in sample, the reloaded difficulty must be 25.
		assertThat(word(wb, "apple").getDifficulty()).isEqualTo(25);
	}

	@Test
	public void xmlSaveAndLoadKeepTheWordbankAndItsCharacters() throws Exception {
		// The extension is upper case, yet the XML declaration check shows XML is still written.
		File file = new File(tmp.getRoot(), "study.XML");
		IOManager.saveWordbank(sample(), file);
		assertThat(new String(Files.readAllBytes(file.toPath()), "UTF-8")).startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		assertSample(IOManager.loadWordbank(file));
		// & and < in the name and definition must come back unchanged after the XML round trip.
		GWordbank spices = new GWordbank("Spices & Herbs <1>");
		spices.getWordbankNavigator().addWord(new GWord("salt", "salt & pepper, 1 < 2", false));
		IOManager.saveWordbank(spices, file);
		GWordbank back = IOManager.loadWordbank(file);
		assertThat(back.getName()).isEqualTo("Spices & Herbs <1>");
		assertThat(word(back, "salt").getDef()).isEqualTo("salt & pepper, 1 < 2");
	}

	@Test
	public void unreadableFilesThrow() throws Exception {
		File e31 = tmp.newFile("bad.e31");
		File xml = tmp.newFile("bad.xml");
		Files.write(e31.toPath(), "not a wordbank".getBytes());
		Files.write(xml.toPath(), "<wordbank>".getBytes());
		// Both a non-wordbank .e31 and unclosed XML make loading throw.
		assertThatThrownBy(() -> IOManager.loadWordbank(e31)).isInstanceOf(Exception.class);
		assertThatThrownBy(() -> IOManager.loadWordbank(xml)).isInstanceOf(Exception.class);
	}

	@Test
	public void textExportListsGroupsAndWordsWithoutMarks() throws Exception {
		File file = tmp.newFile("study.txt");
		IOManager.exportToText(file, sample());
		String text = new String(Files.readAllBytes(file.toPath()));
		// Text export keeps the words of marked parts but drops the # and ^ marks.
		assertThat(text).startsWith("Wordbank -- Study").contains("Group [fruits]", "Word <apple>", "a red fruit", "remark")
				.doesNotContain("#", "^");
		assertThat(text.indexOf("Group [ungrouped]")).isLessThan(text.indexOf("Word <Banana>"));
	}

	@Test
	public void htmlExportWithTheShippedStyle() throws Exception {
		File html = tmp.newFile("study.html");
		// plain.xsl is read from the classpath. An important word is shown with " *" after its
		// name, and the # of a keyword is removed.
		IOManager.exportToHTML(sample(), getClass().getResourceAsStream("/html_styles/plain.xsl"), html, true);
		String page = new String(Files.readAllBytes(html.toPath()), "UTF-8");
		assertThat(page).contains("<h1>Study</h1>", "<h2>fruits</h2>", "apple *", "a fruit 蘋果 ə", "a red fruit")
				.doesNotContain("#fruit", "cherry *");
	}

	@Test
	public void parseWordDefSplitsPlainKeywordsAndRemarks() {
		List units = IOManager.parseWordDef(new GWord("dog", "a #dog, ^barks\nloud", false));
		List parts = new ArrayList();
		for (Object unit : units) {
			parts.add(((ParseUnit) unit).type + ":" + ((ParseUnit) unit).content);
		}
		// Type 1 is plain text, 3 a keyword after # that stops before the comma, and 2 a remark
		// after ^ that runs to and includes the newline. So "a #dog, ^barks\nloud" yields "a ",
		// dog, ", ", "barks\n", "loud", and an empty definition yields no units.
		assertThat(parts).containsExactly("1:a ", "3:dog", "1:, ", "2:barks\n", "1:loud");
		assertThat(IOManager.parseWordDef(new GWord("x", "", false))).isEmpty();
	}

	@Test
	public void navigatorMovesAcrossOrWithinTheGroup() {
		GWordbank wb = sample();
		GWordbankNavigator nav = wb.getWordbankNavigator();
		nav.addWord(new GWord("avocado", "", false));
		nav.moveToWordByName("avocado");
		nav.moveWordToGroup("fruits");
		// all words: apple, avocado, Banana, cherry
		nav.moveToWordByName("apple");
		// Without the lock, two steps from apple cross out of fruits to Banana in ungrouped.
		assertThat(nav.moveToNextWord()).isTrue();
		assertThat(nav.moveToNextWord()).isTrue();
		assertThat(nav.getWord().getName()).isEqualTo("Banana");
		assertThat(nav.getGroup().getName()).isEqualTo("ungrouped");

		nav.moveToWordByName("avocado");
		// With the lock on, moves stay inside fruits (apple, avocado), so they fail at either end.
		nav.setGroupLock(true);
		assertThat(nav.moveToNextWord()).isFalse();
		assertThat(nav.moveToPreviousWord()).isTrue();
		assertThat(nav.getWord().getName()).isEqualTo("apple");
		assertThat(nav.moveToPreviousWord()).isFalse();

		// Stepping ignores the lock: from apple at index 0, a step of 3 reaches cherry, and a
		// further step fails at the end.
		assertThat(nav.moveToWordByStep(3)).isTrue();
		assertThat(nav.getWord().getName()).isEqualTo("cherry");
		assertThat(nav.moveToWordByStep(1)).isFalse();
		// The pattern search fails from cherry, the last word, but finds Banana from index 0.
		assertThat(nav.moveToWordByPattern("B.*")).isFalse();
		nav.moveToWordByIndex(0);
		assertThat(nav.moveToWordByPattern("B.*")).isTrue();
		assertThat(nav.getWord().getName()).isEqualTo("Banana");
	}

	@Test
	public void ungroupedStaysFirstAndTakesTheWordsOfADismissedGroup() {
		GWordbank wb = sample();
		GWordbankNavigator nav = wb.getWordbankNavigator();
		nav.addGroup("Aardvarks");
		nav.addGroup("zoo");
		// ungrouped stays first, and the groups added later are sorted in after it.
		assertThat(wb.getGroupList()).containsExactly("ungrouped", "Aardvarks", "fruits", "zoo");
		nav.moveToGroupByName("fruits");
		assertThat(nav.dismissGroup()).isTrue();
		assertThat(nav.getGroup().getName()).isEqualTo("ungrouped");
		assertThat(word(wb, "apple").getGroup().getName()).isEqualTo("ungrouped");
		// ungrouped itself cannot be dismissed.
		assertThat(nav.dismissGroup()).isFalse();
	}

	@Test
	public void wordTextAndHtml() throws Exception {
		GWordbank wb = sample();
		StringWriter out = new StringWriter();
		BufferedWriter writer = new BufferedWriter(out);
		// Three words are written to one stream and read back in the same order, and readFromText
		// gives null once the stream is used up.
		word(wb, "cherry").saveToText(writer);
		word(wb, "apple").saveToText(writer);
		word(wb, "Banana").saveToText(writer);
		writer.flush();
		BufferedReader reader = new BufferedReader(new StringReader(out.toString()));
		GWord cherry = GWord.readFromText(reader);
		assertThat(cherry.getName() + "=" + cherry.getDef()).isEqualTo("cherry=a red #fruit");
		assertThat(GWord.readFromText(reader).getDef()).isEqualTo("a fruit 蘋果 ə\n^remark");
		assertThat(GWord.readFromText(reader).getName()).isEqualTo("Banana");
		assertThat(GWord.readFromText(reader)).isNull();

		// The anchor joins group and word name with "_", and the newline in the definition becomes
		// <BR> with the ^ mark kept.
		assertThat(GWord.toHTML(word(wb, "apple"))).startsWith("<A NAME=\"fruits_apple\">")
				.contains("a fruit 蘋果 ə<BR>^remark").doesNotContain("\n");
	}
}
