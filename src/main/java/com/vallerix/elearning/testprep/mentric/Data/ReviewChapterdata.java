/*
 * Plain holder for one review chapter entry: its id, format, title, file name and a list of
 * supporting file names, all set by the constructor.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import java.util.ArrayList;
import java.util.List;

public class ReviewChapterdata {
    public String id;
    public String format;
    public String title;
    public String fileName;
    public List<String> supportingFiles = new ArrayList<String>();

    /**
     * The list argument replaces the empty ArrayList from the field initializer, so the caller's
     * list is shared and a null argument leaves the field null.
     */
    public ReviewChapterdata(String id, String format, String title, String fileName, List<String> supportingFiles) {
        this.id = id;
        this.format = format;
        this.title = title;
        this.fileName = fileName;
        this.supportingFiles = supportingFiles;
    }
}
