/*
 * Accepts file names ending in "zip" in any letter case, as a FilenameFilter for directory
 * listings.
 */
package com.ibm.tcmps.profileservlet;

import java.io.File;
import java.io.FilenameFilter;

public class TCMZipFilenameFilter implements FilenameFilter{
	

	private static final String copyright 
		= "\n\n" +
		  "5648-D85 (C) Copyright Example Corp. 2000, 2001.\n\n";

	
	String  ext;

	public TCMZipFilenameFilter() { 
		ext = new String("zip");
	}


	// Accepts files whose name ends with the extension, ignoring case.
	public boolean accept(File dir, String name) 
	{ 
		boolean  ok = false;
    
		// Only the name is lowercased, so ext must stay lowercase; no dot is needed, so "Azip"
		// also matches.
		if (name.toLowerCase().endsWith(ext)) {
			ok = true;
		}

	return ok;
    }

}
