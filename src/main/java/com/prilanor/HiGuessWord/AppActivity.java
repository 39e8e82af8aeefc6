/*
 * Starts the Cocos2d-x game activity, hands it to the app manager, the ad helper and the Facebook
 * helper, and passes every activity result on to the Facebook helper.
 */
package com.prilanor.HiGuessWord;

import android.content.Intent;
import android.os.Bundle;

import com.prilanor.utils.ADHelper;
import com.prilanor.utils.FBUtils;
import com.prilanor.utils.PSApplicationManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PSApplicationManager.init(this);
        ADHelper.init(this);
        FBUtils.setActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Facebook login screen started for result reports back here, so dropping this call
        // leaves logins unfinished.
        FBUtils.onActivityResultCall(this, requestCode, resultCode, data);
    }
}
