package com.vallerix.elearning.testprep.mentric.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened from the home screen; its content is not part of this code base.
 */
public class Examscreen extends AppCompatActivity {
}
