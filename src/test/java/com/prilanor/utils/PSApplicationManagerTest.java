/*
 * Checks PSApplicationManager's package lookup, app launch and Instagram sharing against
 * Robolectric's package-manager and environment shadows, after a started AppActivity has handed it
 * its activity. The setup installs a second app with a launcher activity, so there is something to
 * find and open. Sharing is checked both with the card mounted and with it removed.
 */
package com.prilanor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.prilanor.HiGuessWord.AppActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PSApplicationManagerTest {
    private static final ComponentName GAME_MAIN = new ComponentName("com.example.game", "com.example.game.Main");
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G'};

    private AppActivity activity;

    @Before
    public void startWithAnotherGameInstalled() throws Exception {
        activity = Robolectric.setupActivity(AppActivity.class);
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // The activity plus a MAIN/LAUNCHER filter makes the package both known and launchable, so
        // openApp resolves its launch activity to GAME_MAIN.
        packageManager.addActivityIfNotPresent(GAME_MAIN);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(GAME_MAIN, launcher);
    }

    @Test
    public void isAppExsitFindsInstalledPackagesOnly() {
        assertTrue(PSApplicationManager.isAppExsit("com.example.game"));
        assertFalse(PSApplicationManager.isAppExsit("com.example.missing"));
        // Null and empty names must give false rather than throw.
        assertFalse(PSApplicationManager.isAppExsit(null));
        assertFalse(PSApplicationManager.isAppExsit(""));
    }

    @Test
    public void openAppStartsTheLaunchActivity() {
        PSApplicationManager.openApp("com.example.game");

        assertEquals(GAME_MAIN, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void sharePhotoToInstagramSendsACopyMadeInANewFolderOnTheCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File share = new File(Environment.getExternalStorageDirectory(), "HiGuessWord/share.png");
        // The folder is absent at first, so the test also proves that the copy creates it.
        assertFalse(share.getParentFile().exists());

        PSApplicationManager.sharePhotoToInstagram(photoParams());

        assertArrayEquals(PHOTO, Files.readAllBytes(share.toPath()));
        assertSentToInstagram(share);
    }

    @Test
    public void sharePhotoToInstagramSendsThePhotoItselfWithoutACard() throws Exception {
        // With the card removed no copy is made, and the Uri points at the original photo's path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        HashMap<String, String> params = photoParams();

        PSApplicationManager.sharePhotoToInstagram(params);

        assertSentToInstagram(new File(params.get("photoPath")));
    }

    /**
     * Writes the sample bytes into the app's cache folder and passes the absolute path under
     * photoPath, the key that sharePhotoToInstagram reads.
     */
    private HashMap<String, String> photoParams() throws Exception {
        File photo = new File(activity.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), PHOTO);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("photoPath", photo.getAbsolutePath());
        return params;
    }

    private void assertSentToInstagram(File file) {
        // Reads the next started intent, so each call checks a single send.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Uri.parse("file://" + file.getAbsolutePath()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
