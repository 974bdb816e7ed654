package com.vallerix.elearning.testprep.mentric.Data;

/**
 * One course of the catalog or of the user's purchases, as the backend lists it.
 */
public class CourseObjectList {
    public String courseId;
    public String courseName;
    public String description;
    public String oldBundleId;
    public String icon;
    public String price;

    public CourseObjectList(String courseId, String courseName, String description, String oldBundleId, String icon, String price) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.description = description;
        this.oldBundleId = oldBundleId;
        this.icon = icon;
        this.price = price;
    }
}
