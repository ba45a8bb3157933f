package com.ibm.bluestack.utils;

import java.io.File;
import java.io.FilenameFilter;

/*
 * Used to filter the folder for files with a specific name
 */
public class ScriptFilter implements FilenameFilter {
    protected String pattern;

    public ScriptFilter(String patt) {
    	System.out.println("ScriptFilter = " + patt);
        pattern = patt;
    }
   
    /**
     * This is a case-insensitive suffix match. With pattern ".sh", "Run.SH" is accepted and
     * "run.sh.bak" is not.
     */
    public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(pattern.toLowerCase());
    }
}
