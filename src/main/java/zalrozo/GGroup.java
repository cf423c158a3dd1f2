/*
 * Keeps a named set of words in the order of GWord.comparator, re-sorting after each add or remove
 * so that getMemberAt and getMemberPos follow that order. Adding a word also sets the word's own
 * group to this group.
 */
package zalrozo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class GGroup implements Serializable {
	public static GGroupComparator comparator = new GGroupComparator();
	
	private String name;
	private ArrayList members;
	
	protected GGroup(String name) {
		this.name = name;
		members = new ArrayList();
	}
	
	public String toString() {
		return name;
	}
	
	public String getName() {
		return name;
	}

	public final Object[] getMembers() {
		if (members.size() > 0) {
			return members.toArray();
		}
		// An empty group yields a zero-length GWord array instead of the Object array that toArray
		// gives.
		return new GWord[0];
	}
	
	public final String[] getMemberList() {
		String[] names = new String[members.size()];
		for (int i = 0; i < names.length; ++i) {
			names[i] = ((GWord)members.get(i)).getName();
		}
		return names;
	}
		
	protected final GWord getMemberAt(int pos) {
		if (pos >= 0 && pos < members.size()) {
			return (GWord)members.get(pos);
		} else {
			return null;
		}
	}
	
	public int getNumberOfMembers() {
		return members.size();
	}
	
	protected int getMemberPos(GWord word) {
		return members.indexOf(word);
	}
	
	protected void addMember(GWord word) {
		// A null word, or one already present by equals, is ignored, so each word appears at most
		// once.
		if (word != null && members.indexOf(word) < 0) {
			members.add(word);
			Collections.sort(members, GWord.comparator);
			word.setGroup(this);
		}
	}
	
	protected void removeMember(GWord word) {
		int pos = members.indexOf(word);
		if (pos >= 0) {
			members.remove(pos);
			Collections.sort(members, GWord.comparator);
		}
	}
	
	protected void clearMembers() {
		members.clear();
	}
	
	protected void finalize() {
		members = null;
		name = null;
	}
}
