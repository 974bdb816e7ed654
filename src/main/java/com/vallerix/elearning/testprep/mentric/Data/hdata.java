/*
 * Plain holder with the same shape as Chapterbookmark: a map of string pairs, a key, a file name,
 * a mode and a file mode, all set by the constructor.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import java.util.HashMap;
import java.util.Map;

public class hdata {
    public Map<String,String> value = new HashMap<String,String>();
    public String key1;
    public String fileName;
    public String mode;
    public String fileMode;

    /**
     * The map argument replaces the initializer's empty HashMap, so passing null leaves value
     * null.
     */
    public hdata(Map<String, String> value, String key1, String fileName, String mode,String fileMode) {
        this.value = value;
        this.key1 = key1;
        this.fileName = fileName;
        this.mode = mode;
        this.fileMode = fileMode;
    }
}
