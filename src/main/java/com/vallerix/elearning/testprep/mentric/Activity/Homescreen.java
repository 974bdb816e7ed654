/*
 * Builds the home screen from saved state alone. The chapter list and the purchased-course list
 * are read from SharedPreferences through SaveSharedPreference and handed to their list adapters,
 * and a Reference fragment is added to its container.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallerix.elearning.testprep.mentric.Adapter.Homeadapter;
import com.vallerix.elearning.testprep.mentric.Adapter.ProfileCourseadapter;
import com.vallerix.elearning.testprep.mentric.Data.Chapterdata;
import com.vallerix.elearning.testprep.mentric.Data.CourseObjectList;
import com.vallerix.elearning.testprep.mentric.Fragment.Reference;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.List;

/**
 * The screen the launch and purchase flows end on: the course's chapters, the purchased courses
 * to switch between, and the references.
 */
public class Homescreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookups below return null.
        setContentView(R.layout.activity_homescreen);

        List<Chapterdata> chapters = SaveSharedPreference.getChapterdatas(this);
        ((ListView) findViewById(R.id.home_list)).setAdapter(new Homeadapter(this, chapters));
        // The key is the string the purchased list was saved under. An unset key gives an empty
        // list, so the list shows no rows rather than failing.
        List<CourseObjectList> courses = SaveSharedPreference.getCourseData(this, "purchasedbjectdata");
        ((ListView) findViewById(R.id.profile_course_list)).setAdapter(new ProfileCourseadapter(this, courses));
        getSupportFragmentManager().beginTransaction().add(R.id.reference_container, new Reference()).commit();
    }
}
