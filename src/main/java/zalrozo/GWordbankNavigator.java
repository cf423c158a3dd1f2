/*
 * Holds a cursor, a current word and group, over a GWordbank, and moves or edits through the
 * wordbank's protected operations. With group-lock on, next and previous steps stay within the
 * word's group; otherwise they follow the wordbank's word list and the group follows the word. A
 * false return leaves word and group as they were, though addWord may already have added the word
 * to the wordbank.
 */
package zalrozo;

/**
 * 
 * <p>The navigator provides convenient interface with which all operations on
 * a wordbank can perform easily. Even group-lock feature is also provided.</p>
 *
 */
public class GWordbankNavigator {
	private GWordbank wordbank;
	private GWord word;
	private GGroup group;
	private boolean gplock;
	
	/**
	 * Starts at the first word in list order and its group; an empty wordbank gives a null word
	 * and a null group.
	 */
	protected GWordbankNavigator(GWordbank dictionary) {
		wordbank = dictionary;
		word = dictionary.getWordAt(0);
		if (word != null) {
			group = word.getGroup();
		} else {
			group = null;
		}
		gplock = false;
	}
	
	public GWord getWord() {
		return word;
	}
	
	public GGroup getGroup() {
		return group;
	}
	
	public boolean isGroupLock() {
		return gplock;
	}
	
	/**
	 * If the group-lock is engaged, only move within the group; otherwise,
	 * move cross group.
	 * 
	 * @param gplock
	 */
	public void setGroupLock(boolean gplock) {
		this.gplock = gplock;
	}
	
	public boolean moveToNextWord() {
		GWord nw;
		
		// With no current word there is no group to step within, so a locked cursor cannot move.
		if (word == null && gplock) {
			return false;
		}
		
		if (gplock) {
			// The step uses the group the word actually sits in, not the group field, and leaves
			// the group field unchanged.
			nw = wordbank.nextWordInGroup(word, word.getGroup());
			if (nw == null) {
				return false;
			}
			word = nw;
		} else {
			if (word != null) {
				nw = wordbank.nextWord(word);
				if (nw == null) {
					return false;
				}
				word = nw;
				group = word.getGroup();
			} else {
				// From no current word, an unlocked step lands on the first word, or on the first
				// group with a null word if the wordbank is empty.
				word = wordbank.getWordAt(0);
				if (word != null) {
					group = word.getGroup();
				} else {
					group = wordbank.getGroupAt(0);
				}
			}
		}
		return true;
	}
	
	public boolean moveToPreviousWord() {
		GWord lw;
		
		if (word == null && gplock) {
			return false;
		}
		
		if (gplock) {
			lw = wordbank.previousWordInGroup(word, word.getGroup());
			if (lw == null) {
				return false;
			}
			word = lw;
		} else {
			if (word != null) {
				lw = wordbank.previousWord(word);
				if (lw == null) {
					return false;
				}
				word = lw;
				group = word.getGroup();
			} else {
				// Stepping back from no word also lands on the first word, not the last.
				word = wordbank.getWordAt(0);
				if (word != null) {
					group = word.getGroup();
				} else {
					group = wordbank.getGroupAt(0);
				}
			}
		}
		
		return true;
	}
	
	public boolean moveToWordByStep(int steps) {
		if (word == null) {
			return false;
		}
		
		// Group-lock is not applied here; getWordAt returns null outside 0 to size-1, so from
		// position 2 a step of -5 fails.
		GWord target = wordbank.getWordAt(wordbank.getWordPos(word) + steps);
		
		if (target == null) {
			return false;
		} else {
			word = target;
			group = word.getGroup();
			return true;
		}
	}
	
	public boolean moveToWordByIndex(int index) {
		if (index < 0 || index >= wordbank.getNumberOfWords()) {
			return false;
		}
		word = wordbank.getWordAt(index);
		group = word.getGroup();
		return true;
	}
	
	public boolean moveToWordByPattern(String regex) {
		if (word == null) {
			return false;
		}
		String[] names = wordbank.getWordList();
		int pos = wordbank.getWordPos(word);
		// The search starts at the current word itself, so a current word that matches keeps the
		// cursor in place.
		for (; pos < names.length; ++pos) {
			if (names[pos].matches(regex)) {
				word = wordbank.getWordAt(pos);
				group = word.getGroup();
				return true;
			}
		}
		return false;
	}
	
	public boolean moveToWordByName(String name) {
		String[] names = wordbank.getWordList();
		for (int i = 0; i < names.length; ++i) {
			if (names[i].equals(name)) {
				word = wordbank.getWordAt(i);
				group = word.getGroup();
				return true;
			}
		}
		return false;
	}
	
	
	public boolean moveToWordByReference(GWord w) {
		// A null reference is accepted; it clears the word and keeps the current group.
		if (w == null || wordbank.getWordPos(w) >= 0) {
			word = w;
			if (word != null){
				group = word.getGroup();
			}
			return true;
		} else {
			return false;
		}
	}
	
	public boolean moveToNextGroup() {
		if (word == null) {
			return false;
		}
		GGroup target;
		if (group == null) {
			return false;
		} else {
			// If the group is no longer listed, getGroupPos gives -1 and the target becomes the
			// group at index 0.
			target = wordbank.getGroupAt(wordbank.getGroupPos(group) + 1);
		}
		if (target == null) {
			return false;
		}
		group = target;
		// Lands on the group's first member, or on null if the group is empty.
		word = target.getMemberAt(0);
		return true;
	}
	
	public boolean moveToPreviousGroup() {
		if (word == null) {
			return false;
		}
		GGroup target;
		if (group == null) {
			return false;
		} else {
			target = wordbank.getGroupAt(wordbank.getGroupPos(group) - 1);
		}
		if (target == null) {
			return false;
		}
		group = target;
		word = target.getMemberAt(0);
		return true;
	}
	
	public boolean moveToGroupByIndex(int pos) {
		GGroup target = wordbank.getGroupAt(pos);
		if (target == null) {
			return false;
		}
		group = target;
		word = target.getMemberAt(0);
		return true;
	}
	
	public boolean moveToGroupByName(String name) {
		
		String[] names = wordbank.getGroupList();
		for (int i = 0; i < names.length; ++i) {
			if (names[i].equals(name)) {
				group = wordbank.getGroupAt(i);
				word = group.getMemberAt(0);
				return true;
			}
		}
		return false;
	}
	
	public boolean addWord(GWord w) {
		if (!wordbank.addWord(w)) {
			return false;
		}
		
		// Under group-lock the new word is moved from ungrouped into the current group; if that
		// move fails, the word still stays in the wordbank.
		if (gplock) {
			if (group != null) {
				if (!wordbank.moveToGroup(w, group)) {
					return false;
				}
			}
		}
		return true;
	}
	
	public boolean removeWord(GWord w) {
		if (w == null) {
			return false;
		}
		GWord target = null;
		// The next cursor word is found before removal, while w's neighbours can still be looked
		// up. The order is the previous word in the locked group, then the previous word overall,
		// then index 1, which is the word after w when w is first.
		if (gplock) {
			target = wordbank.previousWordInGroup(w, group);
		}
		if (target == null) {
			target = wordbank.previousWord(w);
		}
		if (target == null) {
			target = wordbank.getWordAt(1);
		}
		
		if (!wordbank.removeWord(w)) {
			return false;
		}
		
		if (target != null) {
			group = target.getGroup();
		} else {
			// With no word left, the cursor falls back to the first group with a null word.
			group = wordbank.getGroupAt(0);
		}
		word = target;
		
		return true;
	}
	
	public boolean removeWord() {
		return removeWord(word);
	}
	
	public boolean addGroup(String name) {
		GGroup g = new GGroup(name);
		if (!wordbank.addEmptyGroup(g)) {
			return false;
		}
		// A new group has no members, so the cursor holds it with no word.
		word = null;
		group = g;
		return true;
	}
	
	public boolean dismissGroup(GGroup g) {
		if (g == null) {
			return false;
		}
		if (!wordbank.dismissGroup(g)) {
			return false;
		}
		
		group = wordbank.getGroupAt(0);
		word = group.getMemberAt(0);
		
		return true;
	}
	
	public boolean dismissGroup() {
		return dismissGroup(this.group);
	}
	
	/**
	 * Moves the current word to the group named <code>groupname</code>.
	 * 
	 * @param groupname
	 */
	public boolean moveWordToGroup(String groupname) {
		int i;
		GGroup target = null;
		
		if (groupname == null) {
			return false;
		}
		String[] gpl = wordbank.getGroupList();
		// Names are matched in list order, so with duplicate group names the first one wins.
		for (i = 0; i < wordbank.getNumberOfGroups(); ++i) {
			if (gpl[i].equals(groupname)) {
				target = wordbank.getGroupAt(i);
				break;
			}
		}
		if (word == null || target == null) {
			return false;
		}
		if (!wordbank.moveToGroup(word, target)) {
			return false;
		}
		group = target;
		
		return true;
	}
}
