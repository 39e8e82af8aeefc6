/*
 * Checks whether another app is installed, launches an app, and hands a photo to one specific app
 * through a send intent. All three go through the activity stored by init, which must be called
 * first.
 */
package com.prilanor.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PSApplicationManager {
    
    static Cocos2dxActivity mContext = null;
    
    static public void init(Cocos2dxActivity context) {
        mContext = context;
    }
    /**
     * appID 是应用在 Play 商店中的包名，例如 com.google.android.gm
     */
    public static boolean isAppExsit(String appID) {
        boolean isExist = false;
        // Null or empty ids give false without a lookup. Otherwise a successful lookup means
        // present, and the GET_UNINSTALLED_PACKAGES flag also counts packages uninstalled with
        // their data kept.
        if (appID != null && !"".equals(appID)) {
            try {
                mContext.getPackageManager()
                        .getApplicationInfo(appID, PackageManager.GET_UNINSTALLED_PACKAGES);
                isExist = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return isExist;
    }

    public static void openApp(String appID)
    {
        // Asks the package manager for the package's launch intent and starts it.
        Intent intent = mContext.getPackageManager().
            getLaunchIntentForPackage(appID);
        mContext.startActivity(intent);
    }
    
    public static void sharePhotoToInstagram(final HashMap<String, String> params)
    {
    	if(mContext == null)
    	{
    		return ;
    	}
        
    	String sharePath;
    	
    	// With a non-empty SD card path the photo is copied to the fixed HiGuessWord/share.png
    	// first, otherwise the original photoPath is sent as is.
    	if(PSFileManager.getInternalSDCardPath() != "")
    	{
    		sharePath = PSFileManager.getInternalSDCardPath() + "/HiGuessWord/share.png";
    		PSFileManager.copyFile(params.get("photoPath"), sharePath);
    	}
    	else
    		sharePath = params.get("photoPath");
    	
        // Create the new Intent using the 'Send' action.
        Uri imageUri = Uri.parse("file://" + sharePath);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        
        // Start the Intent.
        // Ensure that Instagram will handle it
        share.setPackage("com.instagram.android");
        // Because setPackage names a single app, no chooser appears, and startActivity throws
        // ActivityNotFoundException if that app cannot handle the intent.
        mContext.startActivity(share);
    }
}
