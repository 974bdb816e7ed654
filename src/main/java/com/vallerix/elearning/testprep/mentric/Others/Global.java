package com.vallerix.elearning.testprep.mentric.Others;

import com.vallerix.elearning.testprep.mentric.Data.AboutData;
import com.vallerix.elearning.testprep.mentric.Data.CourseObjectList;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state shared by the screens; lists are never null and strings never null.
 */
public class Global {
    public static boolean courseapi_call = false;
    public static String nav_to = "";
    public static String emailaddress = "";
    public static String bundleId = "";
    // The backend; content-service.example is the one service behind it (see README).
    public static String app_url = "http://content-service.example";
    public static List<CourseObjectList> purchasedbjectdata = new ArrayList<>();
    public static List<CourseObjectList> courseobjectdata = new ArrayList<>();
    public static List<AboutData> Referencedata = new ArrayList<>();
}
