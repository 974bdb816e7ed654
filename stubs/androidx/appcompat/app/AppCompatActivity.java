// Stand-in for AndroidX appcompat's AppCompatActivity (an AAR Maven cannot put on a class path): a FragmentActivity.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
