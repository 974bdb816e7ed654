/*
 * Plain holder for one chapter bookmark: a map of string pairs, a key, a file name, a mode and a
 * file mode, all public and set by the constructor.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import java.util.HashMap;
import java.util.Map;

public class Chapterbookmark {
    public Map<String,String> value = new HashMap<String,String>();
    public String key1;
    public String fileName;
    public String mode;
    public String fileMode;

    /**
     * The map argument replaces the empty HashMap from the field initializer, so passing null
     * leaves value null.
     */
    public Chapterbookmark(Map<String, String> value, String key1, String fileName, String mode,String fileMode) {
        this.value = value;
        this.key1 = key1;
        this.fileName = fileName;
        this.mode = mode;
        this.fileMode = fileMode;
    }
}
