/*
 * Screen with a back button and two links. btn_ysxy opens UserDealActivity, btn_yhzc opens
 * PrivacyStatementActivity, and btn_back finishes the screen.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.kslb.BabyMakeMilkTea.R;

public class YhxyActivity extends Activity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhys);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_ysxy).setOnClickListener(this);
        findViewById(R.id.btn_yhzc).setOnClickListener(this);
    }

    /**
     * One listener serves all three buttons and dispatches on the view id; any other id does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ysxy:
                Log.d("YhxyActivity", "onClick:1 ");
                startActivity(new Intent(YhxyActivity.this, UserDealActivity.class));
                break;
            case R.id.btn_yhzc:
                Log.d("YhxyActivity", "onClick: 2");
                startActivity(new Intent(YhxyActivity.this, PrivacyStatementActivity.class));
                break;
        }
    }
}
