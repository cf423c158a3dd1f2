package zalrozo.file_filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FilterWordbank31 extends FileFilter {
	
	@Override
	public boolean accept(File f) {
		// Directories are accepted so the chooser can still be navigated.
		return f.isDirectory() || (getVersion(f.getName()) != -1);
	}

	/*
	 * If filename ends with a certain extension, return the version number
	 */
	public static int getVersion(String filename) {
		// The match is case-sensitive, so ".E31" is rejected.
		if (filename.endsWith(".e31")) {
			return 31;
		} else {
			return -1;
		}
	}

	@Override
	public String getDescription() {
		return "(*.e31) Native Wordbank file";
	}



}
