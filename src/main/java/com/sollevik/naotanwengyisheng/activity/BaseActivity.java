/*
 * Base class that DetailActivity and HomeActivity extend; it adds nothing to Activity.
 */
package com.sollevik.naotanwengyisheng.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
