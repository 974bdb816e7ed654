package com.vallerix.elearning.testprep.mentric.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Where the user signs in; its content is not part of this code base.
 */
public class Loginscreen extends AppCompatActivity {
    // The signed-in user's name, sent with a purchase.
    public static String Name;
}
