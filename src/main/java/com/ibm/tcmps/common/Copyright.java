package com.ibm.tcmps.common;

// Common copyright information.
public class Copyright
{
	public final static String COPYRIGHT_2000 
		= "\n\n" +
		  "5648-D85 (C) Copyright Example Corp. 2000, 2001.\n\n";

	public final static String COPYRIGHT 
		= "\n\n" +
		  "5648-D85 (C) Copyright Example Corp. 2000, 2001.\n\n";

	public final static String LONG_COPYRIGHT_2000 
		= "\n\n" +
		  "Licensed Materials - Property of Example\n" +
		  "Example NetVista Thin Client Manager Operations Utility\n" +
		  "5648-D85 (C) Copyright Example Corp. 2000, 2001.  All rights reserved.\n" +
		  "\n" +
		  "US Government Users Restricted Rights - Use, duplication, or\n" +
		  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
		  "\n";

	/**
	 * Same text as LONG_COPYRIGHT_2000.
	 */
	public final static String LONG_COPYRIGHT 
		= "\n\n" +
		  "Licensed Materials - Property of Example\n" +
		  "Example NetVista Thin Client Manager Operations Utility\n" +
		  "5648-D85 (C) Copyright Example Corp. 2000, 2001.  All rights reserved.\n" +
		  "\n" +
		  "US Government Users Restricted Rights - Use, duplication, or\n" +
		  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
		  "\n";
}
