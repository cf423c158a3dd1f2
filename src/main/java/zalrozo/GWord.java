package zalrozo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

/**
 * 
 * <p>The class for a word in a maintained wordbank. A <i>word</i> is the 
 * smallest element in EnMaster-Core that can be studied. A word can optionally
 * be added to a <i>group</i>. Groups of words can be studied by
 * word navigators (<code>GWordbankNavigator</code>).</p>
 *
 */
public class GWord implements Serializable {
	/** The minimum recordable difficulty. */
	public static final int MIN_DIFFICULTY = 3;
	/** The middle recordable difficulty. */
	public static final int MID_DIFFICULTY = 15;
	/** The high recordable difficulty. */
	public static final int HIGH_DIFFICULTY = 30;
	/** The maximum recordable difficulty. */
	public static final int MAX_DIFFICULTY = 50;
	/** The default recordable difficulty. */
	public static final int DEF_DIFFICULTY = 18;
	
	/** A comparator for GWord object. */
	public static GWordComparator comparator = new GWordComparator();
	
	private String name;
	private String def;
	private int difficulty;
	private boolean importance = false;
	private GGroup group;
	
	/**
	 * Constructs a <code>GWord</code> object with a name, a definition and an
	 * importance mark. The word belongs to no group yet.
	 * 
	 * @param gname A <code>String</code> value stands for the word name
	 * @param gdef A <code>String</code> value stands for the definition
	 * @param imp A <code>boolean</code> value indicates whether the word is 
	 * important
	 */
	public GWord(String gname, String gdef, boolean imp) {
		name = gname;
		def = gdef;
		importance = imp;
		// Every new word starts at DEF_DIFFICULTY (18). GWordbank.read restores a saved value
		// through gainDifficulty.
		difficulty = DEF_DIFFICULTY;
		group = null;
	}
	
	/**
	 * Returns a <code>String</code> value of the object.
	 * 
	 * @return A <code>String</code> value
	 */
	public String toString() {
		return name + ":\n" + def + "\n";
	}
	
	/**
	 * Formats a word as an HTML fragment, anchored by its group name and
	 * word name. Line breaks are turned into <code>&lt;BR&gt;</code>.
	 * 
	 * @param word A GWord object.
	 * @return A String to makeup HTML.
	 */
	public static String toHTML(GWord word) {
		if (word == null) {
			return "";
		}
		GGroup g = word.getGroup();
		String gn = "";
		if (g != null) {
			gn = g.getName();
		}
		// A word without a group gets an anchor starting with "_", e.g. "_apple".
		String s = "<A NAME=\"" + gn + "_" + word.name + "\">"
				+ "<FONT SIZE=\"5\"><B><P>" + word.name + "</P></B></FONT>"
				+ "<FONT SIZE=\"3\"><P>" + word.getDef() + "</P></FONT>";
		s += "</A>\n";
		// The regex "\n" matches every newline, including the one after the closing tag, so "a\nb"
		// becomes "a<BR>b".
		s = s.replaceAll("\n", "<BR>");
		return s;
	}
	
	public void saveToText(BufferedWriter writer) throws IOException {
		// Importance and difficulty are not written, so readFromText yields a word that is not
		// important and has the default difficulty.
		String s = "<**\n" + name + ":\n" + def + "\n" + "**>\n";
		writer.write(s);
	}
	
	public static GWord readFromText(BufferedReader reader) throws IOException {
		String line, name, def;
		
		GWord word = null;
		line = reader.readLine();
		// Lines before the next "<**" marker are skipped.
		while (line != null) {
			if (line.equals("<**")) {
				line = reader.readLine();
				break;
			}
			line = reader.readLine();
		}
		// Reaching the end of the stream before a marker or before a name line gives null.
		if (line == null) {
			return null;
		}
		// Drops the last character, the colon written by saveToText: "apple:" becomes "apple".
		name = line.substring(0, line.length() - 1);
		// The lines after the name up to the "**>" marker are the definition, joined by '\n'.
		def = reader.readLine();
		if (def == null) {
			return null;
		}
		for (line = reader.readLine(); line != null && !line.equals("**>"); line = reader.readLine()) {
			def += "\n" + line;
		}
		return new GWord(name, def, false);
	}
	
	/**
	 * Returns a <code>String</code> value of the word's name.
	 * 
	 * @return A <code>String</code> value of the word's name
	 */
	public String getName() {
		return new String(name);
	}

	/**
	 * Returns a <code>String</code> value of the word's definition.
	 * 
	 * @return A <code>String</code> value of the word's definition
	 */
	public String getDef() {
		return new String(def);
	}
	
	/**
	 * Returns a reference of the <code>GGroup</code> that holds the word.
	 * 
	 * @return A reference of the <code>GGroup</code> that holds the word
	 */
	public GGroup getGroup() {
		return group;
	}
	
	/**
	 * Returns the word's difficulty, from <code>MIN_DIFFICULTY</code> for the
	 * easiest to <code>MAX_DIFFICULTY</code> for the most difficult word.
	 * 
	 * @return the word's difficulty
	 */
	public int getDifficulty() {
		return difficulty;
	}

	/**
	 * Return <code>true</code> if the word is marked important; <code>false</code>
	 * otherwise.
	 * 
	 * @return <code>true</code> if the word is marked important; <code>false</code>
	 * otherwise
	 */
	public boolean isImportant() {
		return importance;
	}
	
	/**
	 * Sets the importance of the word.
	 * 
	 * @param imp A <code>boolean</code> value to save the importance mark
	 */
	public void setImportance(boolean imp) {
		importance = imp;
	}
	
	/**
	 * Increases the word's difficulty by <code>d</code>, keeping it between
	 * <code>MIN_DIFFICULTY</code> and <code>MAX_DIFFICULTY</code>.
	 * 
	 * @param d A <code>int</code> to indicate the amount of the change to
	 * difficulty.
	 */
	public void gainDifficulty(int d) {
		// Clamped into 3..50: difficulty 48 with d = 5 gives 50, and 10 with d = -9 gives 3.
		difficulty += d;
		if (difficulty < MIN_DIFFICULTY) {
			difficulty = MIN_DIFFICULTY;
		} else if (difficulty > MAX_DIFFICULTY) {
			difficulty = MAX_DIFFICULTY;
		}
	}
	
	/**
	 * Changes the definition of the word.
	 * 
	 * @param str A <code>String</code> value stands for the new definition
	 */
	public synchronized void setDef(String str) {
		// A null definition is ignored and the old one is kept.
		if (str != null) {
			def = str;
		}
	}
	
	/**
	 * Sets the group that holds this word.
	 * 
	 * @param g Reference to the <code>GGroup</code> object
	 */
	protected synchronized void setGroup(GGroup g) {
		group = g;
	}
	
	protected void finalize() {
		name = null;
		def = null;
		group = null;
	}
}
