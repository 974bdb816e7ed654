package com.vallerix.elearning.testprep.mentric.Data;

/**
 * A reference document of the course: its name and its key in the course folder.
 */
public class AboutData {
    public String about_name;
    public String about_pageS3Key;
}
