// PLACEHOLDER: owned by issue 6, replaced when it lands
package com.cydetia.view.feed.ui;

import android.app.Activity;

public class NewActivity extends Activity {
}
