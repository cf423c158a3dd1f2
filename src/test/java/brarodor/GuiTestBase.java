package brarodor;

import static org.assertj.swing.edt.GuiActionRunner.execute;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.finder.JFileChooserFinder;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.AbstractContainerFixture;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JButtonFixture;
import org.assertj.swing.fixture.JFileChooserFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;
import zalrozo.IOManager;
import zalrozo.file_filters.FilterXML;

/**
 * Starts the program's main window for each test, makes wordbanks in a temporary folder and
 * answers the program's dialogs.
 */
public abstract class GuiTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected Robot robot;
	protected FrameFixture window;

	@Before
	public void startProgram() {
		robot = BasicRobot.robotWithNewAwtHierarchy();
		EnMaster_main main = execute(() -> new EnMaster_main());
		window = new FrameFixture(robot, main);
		window.show(new Dimension(900, 650));
	}

	@After
	public void closeProgram() {
		window.cleanUp();
		// Dialogs a failed test left open must not block the next test.
		execute(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/**
	 * A wordbank "Study" made of entries "name: definition"; "group/name: ..." puts the word in
	 * that group and "!name: ..." marks it important.
	 */
	protected static GWordbank wordbank(String... entries) {
		GWordbank wb = new GWordbank("Study");
		GWordbankNavigator nav = wb.getWordbankNavigator();
		for (String entry : entries) {
			String name = entry.substring(0, entry.indexOf(": "));
			String group = "ungrouped";
			if (name.contains("/")) {
				group = name.substring(0, name.indexOf('/'));
				name = name.substring(name.indexOf('/') + 1);
			}
			boolean important = name.startsWith("!");
			GWord word = new GWord(name.substring(important ? 1 : 0), entry.substring(entry.indexOf(": ") + 2), important);
			nav.addWord(word);
			if (!nav.moveToGroupByName(group)) {
				nav.addGroup(group);
			}
			nav.moveToWordByReference(word);
			nav.moveWordToGroup(group);
		}
		return wb;
	}

	protected File save(GWordbank wb, String file_name) throws IOException {
		File file = new File(tmp.getRoot(), file_name);
		IOManager.saveWordbank(wb, file);
		return file;
	}

	/** Saves the wordbank and opens it through Main > Open Wordbank. */
	protected File open(GWordbank wb, String file_name) throws IOException {
		File file = save(wb, file_name);
		open(file);
		return file;
	}

	protected void open(File file) {
		menu("Main", "Open Wordbank...");
		press(chooser().selectFile(file).approveButton().target());
	}

	/** Answers the program's save chooser with a file name in the temporary folder. */
	protected void chooseSaveFile(String name, boolean xml) {
		JFileChooserFixture chooser = chooser();
		if (xml) {
			execute(() -> {
				for (FileFilter filter : chooser.target().getChoosableFileFilters()) {
					if (filter instanceof FilterXML) {
						chooser.target().setFileFilter(filter);
					}
				}
			});
		}
		chooser.fileNameTextBox().setText(new File(tmp.getRoot(), name).getAbsolutePath());
		press(chooser.approveButton().target());
	}

	protected void menu(String... path) {
		press(window.menuItemWithPath(path).target());
	}

	/**
	 * Presses a button or menu item as a click does. With no window manager a mouse click on a
	 * window that has just opened is at times lost, so the press is not made with the mouse.
	 */
	protected void press(AbstractButton button) {
		SwingUtilities.invokeLater(() -> button.doClick());
		robot.waitForIdle();
	}

	protected JButtonFixture toolbar(String tooltip) {
		return window.button(new GenericTypeMatcher<JButton>(JButton.class) {
			protected boolean isMatching(JButton b) {
				return tooltip.equals(b.getToolTipText());
			}
		});
	}

	/**
	 * With no window manager a window that Java already shows may take a moment more to be on the
	 * screen, and a click before that goes to the window below.
	 */
	protected static void settle() {
		Pause.pause(300);
	}

	private static <T> T settled(T fixture) {
		settle();
		return fixture;
	}

	protected JFileChooserFixture chooser() {
		return settled(JFileChooserFinder.findFileChooser().using(robot));
	}

	/** The button with this text in a window. */
	protected JButton button(AbstractContainerFixture<?, ?, ?> in, String text) {
		return in.button(new GenericTypeMatcher<JButton>(JButton.class) {
			protected boolean isMatching(JButton b) {
				return text.equals(b.getText());
			}
		}).target();
	}

	protected JOptionPaneFixture pane() {
		return settled(JOptionPaneFinder.findOptionPane().using(robot));
	}

	/** The showing option pane whose message starts with the text. */
	protected JOptionPaneFixture pane(String message) {
		return settled(JOptionPaneFinder.findOptionPane(new GenericTypeMatcher<JOptionPane>(JOptionPane.class, true) {
			protected boolean isMatching(JOptionPane p) {
				return String.valueOf(p.getMessage()).startsWith(message);
			}
		}).using(robot));
	}

	protected DialogFixture dialog(String title) {
		return settled(WindowFinder.findDialog(new GenericTypeMatcher<java.awt.Dialog>(java.awt.Dialog.class) {
			protected boolean isMatching(java.awt.Dialog d) {
				return title.equals(d.getTitle()) && d.isShowing();
			}
		}).using(robot));
	}

	/** The selected wordbank frame. */
	protected DataFrame frame() {
		return robot.finder().find(window.target(), new GenericTypeMatcher<DataFrame>(DataFrame.class) {
			protected boolean isMatching(DataFrame f) {
				return f.isSelected();
			}
		});
	}

	/** How many wordbank frames the main window shows. */
	protected int frames() {
		return robot.finder().findAll(window.target(), new GenericTypeMatcher<DataFrame>(DataFrame.class) {
			protected boolean isMatching(DataFrame f) {
				return true;
			}
		}).size();
	}

	protected String title() {
		DataFrame frame = frame();
		return execute(() -> frame.getTitle());
	}

	protected JTextComponentFixture definition() {
		return new JTextComponentFixture(robot, robot.finder().findByType(frame(), JTextArea.class));
	}

	/** The name of the word the frame shows. */
	protected String shownWord() {
		JLabel name = robot.finder().find(frame(), new GenericTypeMatcher<JLabel>(JLabel.class) {
			protected boolean isMatching(JLabel l) {
				return l.getForeground().equals(new Color(153, 0, 0));
			}
		});
		return execute(() -> name.getText());
	}

	protected String shownGroup() {
		JTextField group = robot.finder().findByType(frame(), JTextField.class);
		return execute(() -> group.getText());
	}

	protected void waitFor(String description, java.util.function.BooleanSupplier test) {
		Pause.pause(new Condition(description) {
			public boolean test() {
				return execute(() -> test.getAsBoolean());
			}
		}, 5000);
	}

	protected void waitForModified() {
		waitFor("the title marks changes", () -> frame().getTitle().endsWith(" [+]"));
	}
}
