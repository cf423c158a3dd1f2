/*
 * Checks what the main window shows at start, and the help and About windows. Each is opened from
 * the About menu and also started on its own through its main method. Help pages are read from the
 * document of the help frame's JEditorPane. They are polled with waitFor until the expected text
 * appears.
 */
package brarodor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.swing.edt.GuiActionRunner.execute;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.text.BadLocationException;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.Test;

/** Starting the program and its help and About windows. */
public class StartTest extends GuiTestBase {

	@Test
	public void programShowsMenusToolbarAndWelcome() {
		JMenuBar bar = ((javax.swing.JFrame) window.target()).getJMenuBar();
		// Menus are read by index on the event thread; indexes 0, 2 and 6 are expected to be Main,
		// Wordbank and About.
		String[] menus = execute(() -> new String[] { bar.getMenu(0).getText(), bar.getMenu(2).getText(), bar.getMenu(6).getText() });
		assertThat(menus).containsExactly("Main", "Wordbank", "About");
		assertThat(toolbar("Save the current wordbank").target().getIcon()).isNotNull();
		window.label(new GenericTypeMatcher<JLabel>(JLabel.class) {
			protected boolean isMatching(JLabel l) {
				return l.getText().startsWith("Welcome!");
			}
		});
		window.menuItemWithPath("Main", "Export", "To XML/HTML...").requireVisible();
	}

	/**
	 * Matches only a showing Help frame, so after one is closed the next lookup finds the newly
	 * opened one.
	 */
	private FrameFixture helpWindow() {
		return WindowFinder.findFrame(new GenericTypeMatcher<java.awt.Frame>(java.awt.Frame.class) {
			protected boolean isMatching(java.awt.Frame f) {
				return "Help".equals(f.getTitle()) && f.isShowing();
			}
		}).using(robot);
	}

	private String helpText(FrameFixture help) {
		JEditorPane page = robot.finder().findByType(help.target(), JEditorPane.class);
		return execute(() -> page.getDocument().getText(0, page.getDocument().getLength()));
	}

	/**
	 * A BadLocationException counts as the text not being there yet, so polling goes on.
	 */
	private void waitForPage(FrameFixture help, String text) {
		waitFor("the help page shows " + text, () -> {
			try {
				JEditorPane page = robot.finder().findByType(help.target(), JEditorPane.class);
				return page.getDocument().getText(0, page.getDocument().getLength()).contains(text);
			} catch (BadLocationException ex) {
				return false;
			}
		});
	}

	@Test
	public void helpViewerOpensAPathOrAUrl() throws Exception {
		File page = tmp.newFile("page.html");
		Files.write(page.toPath(), "<html><body>Own page</body></html>".getBytes("UTF-8"));
		// HelpForm.main is given a file path here and a file: URI below, and both must show the
		// same page.
		execute(() -> HelpForm.main(new String[] { page.getPath() }));
		FrameFixture help = helpWindow();
		waitForPage(help, "Own page");
		help.close();
		execute(() -> HelpForm.main(new String[] { page.toURI().toString() }));
		waitForPage(helpWindow(), "Own page");
	}

	@Test
	public void aboutDialogOnItsOwn() {
		// Runs on a thread of its own, so the test thread does not wait on main and can go on to
		// find the dialog.
		new Thread(() -> AboutDialog.main(new String[0])).start();
		DialogFixture about = dialog("About");
		about.tabbedPane().requireTabTitles("About", "Author", "Licence");
		about.close();
	}

	@Test
	public void contentsFollowsLinksBackForwardHome() throws Exception {
		menu("About", "Contents");
		FrameFixture help = helpWindow();
		waitForPage(help, "User Guide");
		JEditorPane page = robot.finder().findByType(help.target(), JEditorPane.class);
		int link = helpText(help).indexOf("Tests and Reviews");
		// The click lands two characters into the link text, at the point modelToView2D gives for
		// it. That point is scrolled into view first.
		Rectangle at = execute(() -> page.modelToView2D(link + 2).getBounds());
		execute(() -> page.scrollRectToVisible(at));
		robot.click(page, at.getLocation());
		waitForPage(help, "A test needs at least 5 words");
		press(button(help, "Back"));
		waitForPage(help, "User Guide");
		press(button(help, "Forward"));
		waitForPage(help, "A test needs at least 5 words");
		press(button(help, "Home"));
		waitForPage(help, "User Guide");
	}

	@Test
	public void aboutShowsLogoAndTabs() {
		menu("About", "About");
		DialogFixture about = dialog("About");
		about.tabbedPane().requireTabTitles("About", "Author", "Licence");
		// The logo is taken to be a label that carries an icon.
		about.label(new GenericTypeMatcher<JLabel>(JLabel.class) {
			protected boolean isMatching(JLabel l) {
				return l.getIcon() != null;
			}
		});
		about.close();
	}
}
