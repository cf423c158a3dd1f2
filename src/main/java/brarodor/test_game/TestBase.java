/*
 * Shared contract of the test dialogs: banks via setSource, range and question-count setters,
 * finishRangeInput, and work to start.
 */
package brarodor.test_game;

import zalrozo.GWord;
import zalrozo.GWordbank;

import java.util.List;

public interface TestBase {

    public void setSource(GWordbank[] banks);

    public void setRange(GWord[] range);// of arbitrary words

    public void setRange(List range);

    public void emptyRange();

    public void setNumberOfQuestions(int n);

    public void finishRangeInput();

    public void work();
}
