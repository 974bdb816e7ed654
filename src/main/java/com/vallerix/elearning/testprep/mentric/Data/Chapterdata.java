package com.vallerix.elearning.testprep.mentric.Data;

import java.util.List;

/**
 * One row of the home list: a chapter, video chapter, flashcard set or test of the course.
 */
public class Chapterdata {
    public String name;
    public String type;
    public String fileName;
    public String reviewFileName;
    public String descname;
    public int totalQuestions;
    public int progressvalue;
    public int minQuestions;
    public int maxQuestions;
    public boolean locked;
    public boolean testAvailable;
    public Boolean reviewAvailable = false;
    public List<String> videos;

    public List<String> getVideos() {
        return videos;
    }
}
