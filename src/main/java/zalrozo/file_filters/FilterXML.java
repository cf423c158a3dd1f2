package zalrozo.file_filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FilterXML extends FileFilter {
	
	@Override
	public boolean accept(File f) {
		// Directories are accepted so the chooser can still be navigated. The extension test
		// ignores case, as IOManager.loadWordbank does.
		return f.isDirectory() || f.getName().toUpperCase().endsWith(".XML");
	}

	@Override
	public String getDescription() {
		return "(*.xml) XML Wordbank file";
	}

}
