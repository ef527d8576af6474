/*
 * Screen that only shows the privacy statement layout, opened from the consent dialog and
 * YhxyActivity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.kslb.BabyMakeMilkTea.R;

public class PrivacyStatementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_statement);
    }
}
