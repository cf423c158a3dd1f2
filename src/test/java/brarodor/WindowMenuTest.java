/*
 * Checks the Window menu with two wordbanks open as internal frames: Maximize, Minimize All,
 * Layout, and the entries that bring a wordbank's frame to the front. allFrames gathers every
 * DataFrame under the main window and is called inside execute, which runs it on the event thread.
 */
package brarodor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.swing.edt.GuiActionRunner.execute;

import java.util.ArrayList;
import java.util.List;

import org.assertj.swing.core.GenericTypeMatcher;
import org.junit.Test;

/** The Window menu. */
public class WindowMenuTest extends GuiTestBase {

	private List<DataFrame> allFrames() {
		// The matcher accepts every DataFrame, and the results are copied into a new ArrayList.
		return new ArrayList<>(robot.finder().findAll(window.target(), new GenericTypeMatcher<DataFrame>(DataFrame.class) {
			protected boolean isMatching(DataFrame f) {
				return true;
			}
		}));
	}

	@Test
	public void maximizeMinimizeLayoutAndEntries() throws Exception {
		open(wordbank("apple: 1"), "first.e31");
		menu("Window", "Maximize");
		assertThat(execute(() -> frame().isMaximum())).isTrue();
		open(new zalrozo.GWordbank("Roots"), "second.e31");
		menu("Window", "Minimize All");
		assertThat(execute(() -> allFrames().stream().allMatch(f -> f.isIcon()))).isTrue();

		menu("Window", "Layout");
		List<String> states = execute(() -> {
			List<String> s = new ArrayList<>();
			for (DataFrame f : allFrames()) {
				// A frame still iconified or maximized gets a suffix, so the exact match below
				// passes only if Layout restored both frames and placed them at 0,0 and 24,24.
				s.add(f.getX() + "," + f.getY() + (f.isIcon() || f.isMaximum() ? " not restored" : ""));
			}
			return s;
		});
		assertThat(states).containsExactlyInAnyOrder("0,0", "24,24");

		// The Window menu has one entry per open wordbank, named after it, and choosing one
		// changes the title the window reports.
		press(window.menuItemWithPath("Window", "Study").target());
		assertThat(title()).isEqualTo("Study");
		press(window.menuItemWithPath("Window", "Roots").target());
		assertThat(title()).isEqualTo("Roots");
	}
}
