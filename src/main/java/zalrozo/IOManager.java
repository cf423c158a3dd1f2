/*
 * Reads and writes wordbanks. A file is handled as XML when its name ends in ".xml" in any case,
 * and otherwise in the wordbank's own format; wordbanks can also be written as plain text or HTML.
 * XML export walks the wordbank, then each group, then each word, and writes a document with an
 * internal DTD. Import parses that document with a validating DOM parser and rebuilds groups and
 * words from the position of each child node. HTML export first writes the XML to a temporary file
 * and then runs an XSLT stylesheet over it. Word definitions carry inline marks, '#' before a
 * keyword and '^' before a remark, which parseWordDef splits into units and the exports can strip.
 */
package zalrozo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class IOManager {

	/**
	 * Picks the reader by file name only: "words.XML" and "words.xml" both go to importFromXML,
	 * while any other name, such as "words.e31", goes to GWordbank.read.
	 */
	public static GWordbank loadWordbank(File file) throws Exception{
		if (file.getName().toUpperCase().endsWith(".XML")) {
			return importFromXML(file);
		} else {
			return GWordbank.read(file);
		}
	}
	
	public static void saveWordbank(GWordbank wordbank, File file) throws FileNotFoundException, IOException {
		if (file.getName().toUpperCase().endsWith(".XML")) {
			// Marks are kept (false), so a saved XML file loads back with its '#' and '^' marks
			// intact.
			exportToXML(file, wordbank, false);
		} else{
			wordbank.save(file);
		}
		
	}
	
	/**
	 * Character.isSpaceChar covers Unicode space, line and paragraph separators but not control
	 * characters, so '\n' and '\t' need their own cases below.
	 */
	public static boolean isSeparator(char c) {

		if (Character.isSpaceChar(c))
			return true;

		switch (c) {
		case '\n':
		case '\t':
		case ',':
		case '\'':
		case '"':
		case '?':
		case ':':
		case ';':
		case '.':
		case '!':
		case '-':
			return true;
		}

		return false;
	}

	/**
	 * Splits the definition into ParseUnits in order, choosing the parser by the character at the
	 * cursor; each helper returns the index where the next unit starts. Example: "go #fast
	 * ^note\nend" gives plain "go ", keyword "fast", plain " ", remark "note\n" and plain "end".
	 * Each branch moves the cursor forward by at least one character, so the loop ends, and an
	 * empty definition yields an empty list.
	 */
	public static ArrayList parseWordDef(GWord word){
		
		String def      = word.getDef();
		int defLength   = def.length();
		int defPt       = 0;
		ArrayList units = new ArrayList();

		while (defPt < defLength) {
			if (def.charAt(defPt) == '^') {
				ParseUnit pu = new ParseUnit();
				// The mark is skipped with defPt + 1, so it is not part of the unit's content; the
				// keyword branch below does the same.
				defPt = parseRemark(def, defPt + 1, pu);
				units.add(pu);
			} else if (def.charAt(defPt) == '#') {
				ParseUnit pu = new ParseUnit();
				defPt = parseKeyword(def, defPt + 1, pu);
				units.add(pu);
			} else {
				ParseUnit pu = new ParseUnit();
				defPt = parsePlain(def, defPt, pu);
				units.add(pu);
			}

		}
		
		return units;
	}
	
	/**Called only by - this.parseWordDef() */
	protected static int parseRemark(String def, int i, ParseUnit outPu) {

		int istart = i;
		int defLength = def.length();

		// The remark runs to the end of its line, and the newline is consumed and kept in the
		// content; with no newline it runs to the end of the string.
		while (i < defLength) {
			if (def.charAt(i) == '\n') {
				i++;
				break;
			}
			i++;
		}

		outPu.type = 2; // remark
		outPu.content = def.substring(istart, i);

		return i;
	}

	/**Called only by - this.parseWordDef() */
	protected static int parseKeyword(String def, int i, ParseUnit pu) {

		int istart = i;
		int defLength = def.length();
		boolean breaked = false;

		// Stops before the first separator, which is left for the following plain unit; '^' and
		// '#' do not stop it, so "#a#b" gives the keyword "a#b", and a '#' followed directly by a
		// separator gives an empty keyword.
		while (i < defLength) {
			switch (def.charAt(i)) {
			case ',':
			case '\'':
			case '"':
			case '?':
			case ':':
			case ';':
			case '.':
			case '!':
			case '-':
			case '\t':
			case '\n':
			case ' ':
				breaked = true;
			}
			if (breaked)
				break;
			i++;
		}

		pu.type = 3; // keyword
		pu.content = def.substring(istart, i);

		return i;
	}

	/**Called only by - this.parseWordDef() */
	protected static int parsePlain(String def, int i, ParseUnit pu) {

		int istart = i;
		int defLength = def.length();
		boolean breaked = false;

		// Plain text stops before the next '^' or '#' so parseWordDef can dispatch on that mark;
		// the caller enters here only on some other character, so at least one character is taken.
		while (i < defLength) {
			switch (def.charAt(i)) {
			case '^':
			case '#':
				breaked = true;
			}
			if (breaked)
				break;
			i++;
		}

		pu.type = 1; // plain text
		pu.content = def.substring(istart, i);

		return i;
	}
	
	public static void exportToText(File file, GWordbank wordbank) throws IOException {
		
		FileWriter fw = new FileWriter(file);
		BufferedWriter bw = new BufferedWriter(fw);
		
		fw.write("Wordbank -- "+wordbank.getName()+IOManager.newline+IOManager.newline);
		int ng = wordbank.getNumberOfGroups();
		//for each group
		for(int i = 0; i < ng; i++){
			GGroup grp = wordbank.getGroupAt(i);
			fw.write(IOManager.newline+"Group ["+grp.getName()+"]"+IOManager.newline+IOManager.newline);
			
			//for each word
			int nw = grp.getNumberOfMembers();
			for(int j = 0; j < nw; j++){
				GWord wrd = grp.getMemberAt(j);
				fw.write("Word <"+wrd.getName()+'>'+IOManager.newline);
				
				// Definitions store '\n' line breaks; these become the platform separator before
				// both marks are stripped.
				String def = wrd.getDef().replaceAll("\n", IOManager.newline);
				
				def = removeEnMasterSymbols(def); //convert text into original form
				
				fw.write(def+IOManager.newline+IOManager.newline);
			}
		}
		
		bw.flush();
		fw.close();
	}

	
	/**Export a wordbank into XML form
	 * @param removeMarks removes the EnMaster marks of definitions in the export XML file
	 * */
	public static void exportToXML(File outputXMLFile, GWordbank wordbank, boolean removeMarks) throws IOException{

		Writer fw = new OutputStreamWriter(new FileOutputStream(outputXMLFile), "UTF-8");
		BufferedWriter bw = new BufferedWriter(fw);

		//output header, in the encoding the writer uses
		bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		// The internal DTD gives the parser the content model importFromXML depends on, so
		// whitespace between elements can be dropped and children found by position.
		bw.write("<!DOCTYPE wordbank[\n");
		bw.write("<!ELEMENT wordbank (name, group*)>\n");
		bw.write("<!ELEMENT group (name, word*)>\n");
		bw.write("<!ELEMENT word (name, def, important?)>\n");
		bw.write("\n<!ELEMENT name (#PCDATA)>\n");
		bw.write("<!ELEMENT def (#PCDATA)>\n");
		bw.write("<!ELEMENT important EMPTY>\n");
		bw.write("]>\n\n");
		
		bw.write("<wordbank>\n");
		bw.write("<name>");
		bw.write(escapeXMLSymbols(wordbank.getName()));
		bw.write("</name>\n");

		//output groups
		int ng = wordbank.getNumberOfGroups();
		for (int i = 0; i < ng; i++) {
			exportToXML( bw, wordbank.getGroupAt(i), removeMarks );
		}

		//output tailer
		bw.write("</wordbank>\n");

		// Flushing must come first, because closing the underlying writer does not empty the
		// BufferedWriter's buffer.
		bw.flush();
		fw.close();
	}

	private static void exportToXML(Writer bw, GGroup group, boolean removeMarks) throws IOException{

		bw.write("<group>\n");

		//group's name
		bw.write("<name>" + escapeXMLSymbols(group.getName()) + "</name>\n");
		
		//export words
		int nwrd = group.getNumberOfMembers();
		for(int i = 0; i < nwrd; i++){
			exportToXML(bw, group.getMemberAt(i), removeMarks);
		}
		bw.write("</group>\n");
	}
	
	private static void exportToXML(Writer bw, GWord wrd, boolean removeMarks) throws IOException{
		
		bw.write("<word>\n");
		bw.write("<name>"+escapeXMLSymbols(wrd.getName())+"</name>\n");
		// The newline after <def> becomes leading whitespace in the element's text, which the trim
		// in getWord removes on import.
		bw.write("<def>\n");
		
		String def = wrd.getDef();
		
		//convert text into original form
		def = removeMarks? removeEnMasterSymbols(def) : def; 
		
		//escape XML meta symbols
		def = escapeXMLSymbols(def);
		bw.write(def+"</def>\n");
		
		if(wrd.isImportant())
			bw.write("<important />");
		
		bw.write("</word>\n");
	}
	
	private static String escapeXMLSymbols(String str) {
		// '&' goes first, so the entities made for '<' and '>' are not escaped again.
		return str.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}

	private static String unescapeXMLSymbols(String str) {
		return str.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
	}

	/**convert text into original form */
	private static String removeEnMasterSymbols(String str) {
		// Deletes every '#' and '^' but keeps the text after them, so "#fast ^note" becomes "fast
		// note".
		return str.replaceAll("[#^]", "");
	}
	

	public static GWordbank importFromXML(File xml) throws IOException,
			ParserConfigurationException, ParserConfigurationException,
			SAXException {
		
		// Validation is on so the DTD's content model lets the parser drop whitespace between
		// elements; item(0) is then the name element and each later sibling is a group.
		Node wbNode = getDOMTree(xml, true).getDocumentElement();
		NodeList levelTwoNL = wbNode.getChildNodes();
		
		String wbName;
		try{
			// An empty name element has no child text node, so getFirstChild returns null and the
			// caught NullPointerException leaves an empty name; getGroup and getWord use the same
			// fallback.
			wbName = unescapeXMLSymbols(levelTwoNL.item(0).getFirstChild().getNodeValue().trim());
		}catch(NullPointerException e){
			wbName = "";
		}
		GWordbank wordbank = new GWordbank(wbName);

		//parse all groups
		if (levelTwoNL.getLength() >= 2) {
			Node groupNode = levelTwoNL.item(1);
			do {

				GGroup group = getGroup(groupNode);
				// A group read under the name "ungrouped" becomes the wordbank's ungrouped group
				// instead of being added to its group list.
				if(group.getName().equals("ungrouped"))
					wordbank.setUngrouped(group);
				else
					wordbank.addGroup( group );

				groupNode = groupNode.getNextSibling();
				
			} while (groupNode != null);
		}
		
		wordbank.sortWords();
		
		return wordbank;
	}

	private static Document getDOMTree(File xml, boolean strictParsing)
			throws IOException, FactoryConfigurationError,
			ParserConfigurationException, SAXException {
		
		Document doc;
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(strictParsing);
		// Comments are dropped, and when validating against the DTD element-content whitespace is
		// dropped too, so no extra nodes shift the child positions the readers rely on.
		factory.setIgnoringComments(true);
		factory.setIgnoringElementContentWhitespace(true);
		// the internal DTD is still used; external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		DocumentBuilder builder = factory.newDocumentBuilder();
		doc = builder.parse(xml);
		
		return doc;
	}
	
	private static GGroup getGroup(Node groupNode) {

		NodeList groupChildren = groupNode.getChildNodes();
		
		String groupName;
		try{
			groupName = unescapeXMLSymbols(groupChildren.item(0).getFirstChild().getNodeValue().trim());
		}catch(NullPointerException e){
			groupName = "";
		}
		
		GGroup group = new GGroup(groupName);
		
		if(groupChildren.getLength() >= 2){
			Node wordNode = groupChildren.item(1);
			do{
				GWord word = getWord( wordNode );
				group.addMember( word );
				// Each word is linked back to the group it was just added to.
				word.setGroup( group );
				
				wordNode = wordNode.getNextSibling();
			}while(wordNode != null);
		}
		
		return group;
	}

	private static GWord getWord(Node wordNode) {
		
		NodeList wordChildren = wordNode.getChildNodes();
		
		//word's name
		String wordName;
		try{
			wordName = unescapeXMLSymbols( wordChildren.item(0).getFirstChild().getNodeValue().trim());
		}catch(NullPointerException e){
			wordName = "";
		}
		
		//word's def
		String wordDef;
		try{
			// item(1) is the def element; trim strips the newline the exporter writes after <def>.
			wordDef = unescapeXMLSymbols( wordChildren.item(1).getFirstChild().getNodeValue().trim());
		}catch(NullPointerException e){
			wordDef = "";
		}	
		
		GWord word = new GWord(wordName, wordDef, false);
		
		//word's importance
		if(wordChildren.getLength() >= 3 
		   && wordChildren.item(2).getNodeName().equals("important")){
			// Only a third child named important sets importance; without one the word keeps the
			// value passed to its constructor.
			word.setImportance(true);
		}
		
		return word;
	}
	
	/**
	 * Platform line separator, used by the plain-text export.
	 */
	public final static String newline = System.getProperty("line.separator");
	public final static String separators = " \n\t,'\"?:;.!-";
	public final static String separators_regx = "[ \n\t,\\'\\\"?:;,!\\-]+";
	
	/* XSLT */
	
	/** Export <code>wordbank</code> to <code>outHtml</code>, use a temp file for intermediate usage */
	public static void exportToHTML(GWordbank wordbank, InputStream xsl, File outHtml, boolean removeMarks) 
	throws IOException, FactoryConfigurationError, ParserConfigurationException, SAXException, TransformerConfigurationException, TransformerException{
		// The intermediate XML goes to a temporary file with prefix E31 and the default suffix,
		// which is removed when the JVM exits.
		File tempF = File.createTempFile("E31", null);
		tempF.deleteOnExit();

		exportToXML(tempF, wordbank, removeMarks);
		exportToHTML(wordbank, tempF, xsl, outHtml);
	}
	
	/** Export <code>wordbank</code> to <code>outHtml</code>, use a temp file for intermediate usage 
	 * @param removeMarks removes the EnMaster marks(such as #,^) of definitions in the export html file
	 * */
	public static void exportToHTML(GWordbank wordbank, File xsl, File outHtml, boolean removeMarks) 
	throws IOException, FactoryConfigurationError, ParserConfigurationException, SAXException, TransformerConfigurationException, TransformerException{
		File tempF = File.createTempFile("E31", null);
		tempF.deleteOnExit();

		exportToXML(tempF, wordbank, removeMarks);
		exportToHTML(wordbank, tempF, xsl, outHtml);
	}
	
	/** Exports <code>xml</code> to <code>outHtml</code> using stylesheet <code>xsl</code>
	 */
	public static void exportToHTML(GWordbank wordbank, File xml, File xsl, File outHtml)
			throws IOException, FactoryConfigurationError, ParserConfigurationException, SAXException, TransformerConfigurationException, TransformerException {
		
		// Parsed without validation, so whitespace text nodes stay in the tree the stylesheet
		// receives.
		Document doc = getDOMTree(xml, false);
		
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer(new StreamSource(xsl));
		FileOutputStream out = new FileOutputStream(outHtml);
		// The output stream is closed in finally even when the transformation throws.
		try {
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} finally {
			out.close();
		}
	}
	
	/** Exports <code>xml</code> to <code>outHtml</code> using stylesheet <code>xsl</code> 
	 */
	public static void exportToHTML(GWordbank wordBank, File xml, InputStream xsl, File outHtml)
			throws IOException, FactoryConfigurationError, ParserConfigurationException, SAXException, TransformerConfigurationException, TransformerException {
		
		Document doc = getDOMTree(xml, false);
		
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer(new StreamSource(xsl));
		FileOutputStream out = new FileOutputStream(outHtml);
		try {
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} finally {
			out.close();
		}
	}

}
