// Replacement for the support library's ActionBarActivity, which no registry here serves. The app
// calls only what android.app.Activity already has, and the framework's own action bar shows the
// options menu, so it adds nothing.
package android.support.v7.app;

import android.app.Activity;

/**
 * Has none of the support library's own methods, such as getSupportActionBar.
 */
public class ActionBarActivity extends Activity {
}
