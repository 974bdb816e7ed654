/*
 * Plain holder for one bookmark: a key, a map of string pairs, a second key, a file name and a
 * mode, all public and all set by the constructor.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import java.util.HashMap;
import java.util.Map;

public class BookmarkData {
    public String key;
    public Map<String,String> value = new HashMap<String,String>();
    public String key1;
    public String fileName;
    public String mode;

    /**
     * The map argument replaces the empty HashMap from the field initializer, so passing null
     * leaves value null.
     */
    public BookmarkData(String key, Map<String, String> value, String key1, String fileName,String mode) {
        this.key = key;
        this.value = value;
        this.key1 = key1;
        this.fileName = fileName;
        this.mode = mode;
    }
}
