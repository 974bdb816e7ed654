/*
 * Groups a list of Chapterbookmark entries under one key; the constructor stores the given list
 * itself.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import java.util.ArrayList;
import java.util.List;

public class NewBookmarkData {
    public String key;
    public List<Chapterbookmark> value = new ArrayList<Chapterbookmark>();

    public NewBookmarkData(String key, List<Chapterbookmark>value) {
        this.key = key;
        this.value=value;
    }
}
