/*
 * Plain holder for one searchable question: its option and answer lists, explanation, the file and
 * module it comes from, identifiers, the question text, a search key, a type, and names of the
 * images, video and additional text tied to it. Every field is public and set only by the
 * constructor.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import java.util.ArrayList;
import java.util.List;

public class SearchData {
    public List<String> options = new ArrayList<String>();
    public List<String> answers;
    public String explanation;
    public String fileName;
    public String format;
    public String id;
    public String key;
    public String module;
    public String questionStr;
    public String searchKey;
    public String type;
    public String questionImage;
    public String videoName;
    public String rationaleImage;
    public String additionalTextName;
    public String additionalTextFile;

    /**
     * Arguments are assigned directly, so options and answers are the caller's own lists, and a
     * null options argument replaces the empty ArrayList from the initializer.
     */
    public SearchData(List<String> options, List<String> answers, String explanation, String fileName, String format, String id, String key, String module, String questionStr, String searchKey, String type, String questionImage, String videoName, String rationaleImage, String additionalTextName, String additionalTextFile) {
        this.options = options;
        this.answers = answers;
        this.explanation = explanation;
        this.fileName = fileName;
        this.format = format;
        this.id = id;
        this.key = key;
        this.module = module;
        this.questionStr = questionStr;
        this.searchKey = searchKey;
        this.type = type;
        this.questionImage = questionImage;
        this.videoName = videoName;
        this.rationaleImage = rationaleImage;
        this.additionalTextName = additionalTextName;
        this.additionalTextFile = additionalTextFile;
    }
}
