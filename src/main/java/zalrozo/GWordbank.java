package zalrozo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <p>GWordbank class is the major component in EnMaster-Core package. It
 * manages words and the groups they belong to. A wordbank can be
 * saved to binary serialized file and read out whenever requested.</p>
 * 
 * <p>The class maintains two <code>java.util.ArrayList</code>s: one contains
 * all words in order, the other contains all groups. Every word is a member
 * of one of these groups.</p>
 *
 */
public class GWordbank {
	/** An <code>ArrayList</code> to store all words. */
	private ArrayList words = new ArrayList();
	/** An <code>ArrayList</code> to store all groups. */
	private ArrayList groups = new ArrayList();
	/** A <code>String</code> to store the name of the wordbank */
	private String name;
	/** An integer to store the number of words for save. */
	private int n_words;
	/** An integer to store the number of groups for save. */
	private int n_groups;
	/** The space where words ungrouped can be stored. */
	private GGroup ungrouped;
	
	/**
	 * Constructs a wordbank object with a designated name. The name will be
	 * written during save.
	 * 
	 * @param name the wordbank name; <code>null</code> stands for an empty name
	 */
	public GWordbank(String name) {
		// Create a special group "ungrouped"
		ungrouped = new GGroup("ungrouped");
		groups.add(ungrouped);
		n_words = 0;
		n_groups = 1;
		
		this.name = name == null ? "" : name;
	}
	
	/**
	 * Constructs a special wordbank for reading from serialized file.
	 */
	private GWordbank() {
		// ungrouped stays null unless read finds a group named "ungrouped" in the file.
		ungrouped = null;
		name = "";
		n_groups = 0;
		n_words = 0;
	}
	
	public String getName() {
		return new String(this.name);
	}

	/**
	 * Adds a new word to the wordbank.
	 * 
	 * @param word A <code>GWord</code> object to be added
	 * @return <code>false</code> for failure when the word is a duplicate.
	 */
	protected boolean addWord(GWord word) {
		Iterator it = words.iterator();
		GWord existing;
		String name = word.getName();
		
		while (it.hasNext()) {
			existing = (GWord)it.next();
			// Duplicates are detected by identity or by equal name. word must not be null.
			if (existing == word || existing.getName().equals(name)) {
				return false;
			}
		}
		words.add(word);
		// Every new word starts in ungrouped, and addMember also sets the word's group.
		ungrouped.addMember(word);
		// Keeps words in comparator order, which the navigator's index-based moves depend on.
		Collections.sort(words, GWord.comparator);
		
		++n_words;
		
		return true;
	}
	
	protected boolean removeWord(GWord word) {
		if (words.indexOf(word) == -1) {
			return false;
		}
		// The word's group must be non-null. The word leaves that group before it leaves the
		// bank's list.
		word.getGroup().removeMember(word);
		words.remove(word);
		--n_words;
		return true;
	}
	
	protected boolean addEmptyGroup(GGroup group) {
		// GGroup does not override equals, so this rejects only the same object. Two groups with
		// equal names can both be added.
		if (groups.indexOf(group) != -1) {
			return false;
		}
		groups.add(group);
		// Clears the list only; words previously in it still point at this group.
		group.clearMembers();
		Collections.sort(groups, GGroup.comparator);
		
		++n_groups;
		
		return true;
	}
	
	protected boolean addGroup(GGroup group) {
		if (groups.indexOf(group) != -1) {
			return false;
		}
		groups.add(group);
		Collections.sort(groups, GGroup.comparator);
		
		++n_groups;
		
		// If there are words in group that are not yet in wordbank, add them
		// into the wordbank.
		Object[] gs = group.getMembers();
		
		if (gs != null) {
			for (int i = 0; i < gs.length; ++i) {
				if (words.indexOf(gs[i]) < 0) {
					words.add((GWord)gs[i]);
					++n_words;
				}
			}
		}
		return true;
	}
	
	protected boolean dismissGroup(GGroup group) {
		// The ungrouped group can never be dismissed.
		if (group == ungrouped) {
			return false;
		}
		
		int pos = groups.indexOf(group);
		
		if (pos < 0) {
			return false;
		}
		
		// Adding to ungrouped does not change this group's list, so indexes up to k stay valid
		// while each member's group is reset.
		int k = group.getNumberOfMembers();
		
		for (int i = 0; i < k; ++i) {
			ungrouped.addMember(group.getMemberAt(i));
		}
		group.clearMembers();
		groups.remove(group);
		--n_groups;
		return true;
	}

	protected boolean moveToGroup(GWord word, GGroup group) {
		if (words.indexOf(word) == -1) {
			return false;
		}
		if (groups.indexOf(group) == -1) {
			return false;
		}
		GGroup other = word.getGroup();
		if (other != null) {
			other.removeMember(word);
		}
		group.addMember(word);
		return true;
	}
		
	protected void moveOutOfGroup(GWord word) {
		GGroup oldg = word.getGroup();
		if (oldg != null && oldg != ungrouped) {
			oldg.removeMember(word);
		}
		ungrouped.addMember(word);
	}
	
	protected void setUngrouped(GGroup ug) {
		// Replacement happens only while the current ungrouped is empty and the new group has
		// exactly that name.
		if (ug != null && ungrouped.getNumberOfMembers() <= 0 && ug.getName().equals("ungrouped")) {
			groups.remove(ungrouped);
			--n_groups;
			ungrouped = null;
			// addGroup increments n_groups again, so the count is unchanged overall. Members of ug
			// not yet in the bank are appended to words.
			this.addGroup(ug);
			ungrouped = ug;
		}
	}
		
	protected GWord nextWord(GWord word) {
		int pos = words.indexOf(word);
		
		if (pos == -1 || pos == words.size() - 1) {
			return null;
		}
		
		return (GWord)words.get(pos + 1);
	}
	
	protected GWord nextWordInGroup(GWord word, GGroup group) {
		int pos = groups.indexOf(group);
		
		if (pos == -1) {
			return null;
		}
		pos = group.getMemberPos(word);
		if (pos == -1 || pos == group.getNumberOfMembers() - 1) {
			return null;
		}
		return group.getMemberAt(pos + 1);
	}
	
	protected GWord previousWord(GWord word) {
		int pos = words.indexOf(word);
		
		if (pos <= 0) {
			return null;
		}
		
		return (GWord)words.get(pos - 1);
	}
	
	protected GWord previousWordInGroup(GWord word, GGroup group) {
		int pos = groups.indexOf(group);
		
		if (pos == -1) {
			return null;
		}
		pos = group.getMemberPos(word);
		if (pos <= 0) {
			return null;
		}
		return group.getMemberAt(pos - 1);
	}
	
	public int getWordPos(GWord word) {
		return words.indexOf(word);
	}
	
	protected GWord getWordAt(int pos) {
		if (pos >= 0 && pos < words.size()) {
			return (GWord)words.get(pos);
		} else {
			return null;
		}
	}
	
	protected int getGroupPos(GGroup group) {
		return groups.indexOf(group);
	}
	
	protected GGroup getGroupAt(int pos) {
		if (pos >= 0 && pos < groups.size()) {
			return (GGroup)groups.get(pos);
		} else {
			return null;
		}
	}
	
	public String[] getWordList() {
		String[] names = new String[words.size()];
		for (int i = 0; i < names.length; ++i) {
			names[i] = ((GWord)words.get(i)).getName();
		}
		return names;
	}
	
	public String[] getGroupList() {
		String[] names = new String[groups.size()];
		for (int i = 0; i < names.length; ++i) {
			names[i] = ((GGroup)groups.get(i)).getName();
		}
		return names;
	}
	
	public int getNumberOfWords() {
		return words.size();
	}
	
	public int getNumberOfGroups() {
		return groups.size();
	}
	
	protected GWord getFirstWordMatches(String regex, int from) {
		GWord word;
		int len = words.size();
		for (int i = from; i < len; ++i) {
			word = (GWord)words.get(i);
			// String.matches needs the whole name to match: "app" does not match "apple", but
			// "app.*" does.
			if (word.getName().matches(regex)) {
				return word;
			}
		}
		return null;
	}
	
	public List getImportantWords() {
		ArrayList important = new ArrayList();
		GWord word;
		
		Iterator it = words.iterator();

		while(it.hasNext()) {
			word = (GWord)it.next();
			if (word.isImportant()) {
				important.add(word);
			}
		}
		return important;
	}
	
	public List getDifficultWords() {
		ArrayList difficult = new ArrayList();
		GWord word;
		
		Iterator it = words.iterator();
		while(it.hasNext()) {
			word = (GWord)it.next();
			// The threshold is MID_DIFFICULTY (15), so a new word at the default 18 already counts
			// as difficult.
			if (word.getDifficulty() >= GWord.MID_DIFFICULTY) {
				difficult.add(word);
			}
		}
		return difficult;
	}
	
	public List getAllWords() {
		return Collections.unmodifiableList(this.words);
	}
	
	public GWordbankNavigator getWordbankNavigator() {
		return new GWordbankNavigator(this);
	}
	
	public void save(File f) throws IOException {
		FileOutputStream fo = new FileOutputStream(f);
		try {
			ObjectOutputStream s = new ObjectOutputStream(fo);
			// Format: name, group count, word count, group names, then for each word its group index,
			// name, importance, difficulty and definition. read depends on this exact order.
			String[] gl = this.getGroupList();
			s.writeObject(this.name);
			s.writeObject(new Integer(n_groups)); // Save #groups
			s.writeObject(new Integer(n_words)); // Save #words
		
			// Save group names
			for (int i = 0; i < n_groups; ++i) {
				s.writeObject(gl[i]);
			}
			Iterator it = words.iterator();
			GWord w;
			int j;
			while (it.hasNext()) {
				w = (GWord)it.next();
				// Takes the word's own group, so words of two groups with the same name keep
				// their group.
				for (j = 0; j < n_groups; ++j) {
					if (groups.get(j) == w.getGroup()) {
						break;
					}
				}
				s.writeObject(new Integer(j)); // Save group indexes
				s.writeObject(w.getName()); // Save word names
				s.writeObject(new Boolean(w.isImportant())); // Save word importance
				s.writeObject(new Integer(w.getDifficulty())); // Save word difficulty
				s.writeObject(w.getDef()); // Save word definitions
			}
			// Pushes the object stream's buffered bytes into the file before the underlying stream
			// is closed.
			s.flush();
		} finally {
			fo.close();
		}
	}
	
	// Reads a wordbank in the format written by save.
	public static GWordbank read(File f) throws Exception {
		GWordbank wb = new GWordbank();
		FileInputStream si = new FileInputStream(f);
		try {
			ObjectInputStream s = new ObjectInputStream(si) {
				protected Class resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					String cn = desc.getName();
					// Only String, Integer, its superclass Number, and Boolean may be resolved. Any
					// other class in the stream makes readObject throw InvalidClassException.
					if (!cn.equals("java.lang.String")
							&& !cn.equals("java.lang.Integer")
							&& !cn.equals("java.lang.Number")
							&& !cn.equals("java.lang.Boolean")) {
						throw new InvalidClassException(cn, "Unexpected class in wordbank file");
					}
					return super.resolveClass(desc);
				}
			
				protected Class resolveProxyClass(String[] interfaces)
						throws IOException, ClassNotFoundException {
					throw new InvalidClassException("Unexpected proxy class in wordbank file");
				}
			};
			String gn, wn, def; // group name, word name, word definition
			boolean imp;
			int diff, pos;
			wb.name = (String)s.readObject();
			wb.n_groups = ((Integer)s.readObject()).intValue(); // Read #groups
			wb.n_words = ((Integer)s.readObject()).intValue(); // Read #words
			// Create groups
			for (int i = 0; i < wb.n_groups; ++i) {
				gn = (String)s.readObject();
				GGroup g = new GGroup(gn);
				// Groups are kept in file order without sorting, which matches the indexes stored with
				// each word.
				wb.groups.add(g);
				if (gn.equals("ungrouped")) {
					wb.ungrouped = g;
				}
			}
			// Read words
			for (int i = 0; i < wb.n_words; ++i) {
				pos = ((Integer)s.readObject()).intValue();
				GGroup g = (GGroup)(wb.groups.get(pos));
				wn = (String)s.readObject();
				imp = ((Boolean)s.readObject()).booleanValue();
				diff = ((Integer)s.readObject()).intValue();
				def = (String)s.readObject();
				GWord w = new GWord(wn, def, imp);
				wb.words.add(w);
				// Applies the stored difficulty as a delta from the default, clamped to 3..50: stored
				// 40 gives +22 and ends at 40, while stored 60 ends at 50.
				w.gainDifficulty(diff - w.getDifficulty());
				g.addMember(w);
			}
			return wb;
		} finally {
			si.close();
		}
	}
	
	protected void sortWords() {
		Collections.sort(words, GWord.comparator);
	}
}
