package zalrozo;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders words by name, alphabetically without regard to case.
 */
public class GWordComparator implements Comparator, Serializable {
	public int compare(Object o1, Object o2) {
		return ((GWord)o1).getName().compareToIgnoreCase(((GWord)o2).getName());
	}
}
