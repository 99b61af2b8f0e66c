// Stand-in for AndroidX AppCompat's AppCompatActivity, whose AAR resources Debian's aapt cannot
// build: a plain Activity, since Info calls only inherited members.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
