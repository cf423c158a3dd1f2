package zalrozo;

/**
 * One piece of a parsed definition, as IOManager.parseWordDef gives it.
 */
public class ParseUnit {
	/** 1 for plain text, 2 for a remark, 3 for a keyword. */
	public int type;
	/** The text of the piece, without its '^' or '#' marker. */
	public String content;
}
