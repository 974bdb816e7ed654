package com.vallerix.elearning.testprep.mentric.Data;

/**
 * A reference shown in the grid: its name and the full path of its file.
 */
public class ReferenceData {
    public String name;
    public String path;

    public ReferenceData(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
