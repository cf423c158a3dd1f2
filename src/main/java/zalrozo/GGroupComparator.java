package zalrozo;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders groups by name without regard to case, with "ungrouped" always first, so that it stays
 * at index 0 of a wordbank's groups.
 */
public class GGroupComparator implements Comparator, Serializable {
	public int compare(Object o1, Object o2) {
		String n1 = ((GGroup)o1).getName();
		String n2 = ((GGroup)o2).getName();
		if (n1.equals("ungrouped") || n2.equals("ungrouped")) {
			return (n2.equals("ungrouped") ? 1 : 0) - (n1.equals("ungrouped") ? 1 : 0);
		}
		return n1.compareToIgnoreCase(n2);
	}
}
