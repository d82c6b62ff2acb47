/*
 * Follows a signed-in reader's report from the reports tab through sending it, and confirms it
 * appears under "my reports". Each screen is built from the intent the previous one recorded, and
 * each result is delivered with receiveResult. Location comes from a last-known fix given to the
 * shadow LocationManager, and the picture is a real PNG written to the path MediaStore assigns.
 * The second test registers a camera app, checks that the capture intent hands it a FileProvider
 * uri, and checks that the file written there comes back as the selected photo.
 */
package com.drabetro.cloud.broken;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.broken.activities.BrokeEditActivity;
import com.drabetro.cloud.broken.activities.BrokeMineActivity;
import com.drabetro.cloud.contribute.ContributeActivity;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.views.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the reports tab a reader writes a report with the device's place and a picture and sends it; the tab
 *  reloads, and the report is under "my reports". */
@RunWith(RobolectricTestRunner.class)
public class BrokeReportFlowTest {

    @Test
    public void reportWithPlaceAndPictureIsSentAndShownUnderMyReports() throws Exception {
        // The server supplies the tab's rows, its editor setting and the submit and "mine"
        // replies. The sign-in is needed because the tab and the editor act for reader 7001.
        Launcher.startServer();
        Launcher.signIn(org.robolectric.RuntimeEnvironment.getApplication(), "7001", "读者7001");

        // the reports tab (as the contribution screen holds it): its "publish" opens the editor
        final Activity tab = Robolectric.buildActivity(ContributeActivity.class).setup().get();
        // The tab is ready once a row from the server is shown.
        Launcher.waitFor(() -> Launcher.screen(tab).contains("赤马港路口路灯不亮已有一周"));
        Launcher.tap(tab.findViewById(R.id.broke_publish_btn)); // the server's setting asks for the plain editor
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(BrokeEditActivity.class.getName(), intent.getComponent().getClassName());
        final BrokeEditActivity editor = Robolectric.buildActivity(BrokeEditActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.newsbrokeedit_title)).setText("路口积水无人管");
        ((EditText) editor.findViewById(R.id.newsbrokeedit_content)).setText("下雨后积水没过脚踝。");

        // add the place: without a location permission there is no fix; with it, the device's last known one
        final TextView place = editor.findViewById(R.id.newsbrokeedit_location);
        // The first tap has no location permission, so the only result is the 获取位置失败 toast.
        place.performClick();
        Launcher.waitFor(() -> "获取位置失败".equals(ShadowToast.getTextOfLatestToast()));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.7166);
        fix.setLongitude(113.8833);
        fix.setTime(System.currentTimeMillis());
        // The fix is set before the permission is granted, so the next tap finds it waiting.
        shadowOf((LocationManager) editor.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        place.performClick();
        // The label leaves 添加位置 once a place has been set.
        Launcher.waitFor(() -> !"添加位置".contentEquals(place.getText()));
        // The editor keeps the coordinates as strings with no getter, so they are read by
        // reflection. They equal the fix's values exactly.
        assertEquals("113.8833", ReflectionHelpers.getField(editor, "longitude"));
        assertEquals("29.7166", ReflectionHelpers.getField(editor, "latitude"));

        // add a picture: the picker's choice "from the gallery", then the gallery's answer
        editor.findViewById(R.id.newsbrokeedit_add_image).performClick();
        // Item 1 of the picker dialog is "from the gallery", which starts PicUploadActivity for a
        // result, with up to 6 pictures.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PicUploadActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(6, picker.intent.getIntExtra("max", 0));
        // a photo in the device's gallery
        Uri stored = editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        File photo;
        try (Cursor row = editor.getContentResolver().query(stored, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            photo = new File(row.getString(0));
        }
        // The folder of the assigned path may not exist yet.
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            // A real 40×30 PNG is written so the gallery has an image file it can decode and list.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the gallery's photo is picked by a tap on its mark, and handed back by "done"
        PicUploadActivity gallery = Robolectric.buildActivity(PicUploadActivity.class, picker.intent).setup().get();
        Launcher.settle(gallery);
        // Only the select mark picks the photo; the done label then reads count/max, here 1/6.
        Launcher.tap(((GridView) gallery.findViewById(R.id.picture_list_grid)).getChildAt(0).findViewById(R.id.item_picturelist_select));
        assertEquals("完成(1/6)", ((TextView) gallery.findViewById(R.id.pic_upload_done)).getText().toString());
        Launcher.tap(gallery.findViewById(R.id.pic_upload_done));
        // The gallery's result intent is passed back to the editor, as the system would do.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        RecyclerView media = editor.findViewById(R.id.newsbrokeedit_resource_layout);
        // Two cells: the chosen picture and the "add" cell.
        assertEquals(2, media.getAdapter().getItemCount()); // the picture and the "add" cell

        // the tab's list is put back to "loading": only a reload of the tab shows its rows again
        final LoadingView tabLoading = tab.findViewById(R.id.broke_media_loading);
        // The tab is set back to loading on purpose, so that its spinner going away after submit
        // shows the tab reloaded.
        tabLoading.startLoading();
        editor.findViewById(R.id.newsbrokeedit_submit).performClick();
        // The editor finishes only once the send has succeeded.
        Launcher.waitFor(editor::isFinishing);
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        Launcher.waitFor(() -> tabLoading.getVisibility() == View.GONE);

        Intent mine = new Intent();
        // Entry 0 of the test menu is "my reports".
        mine.putExtra("menuItem", BrokeTestSupport.menu().getList().get(0));
        final BrokeMineActivity mineActivity = Robolectric.buildActivity(BrokeMineActivity.class, mine).setup().get();
        final PullToRefreshRecyclerView list = mineActivity.findViewById(R.id.broke_media_list);
        Launcher.waitFor(() -> list.getRefreshableView().getAdapter() != null
                && list.getRefreshableView().getAdapter().getItemCount() > 0);
        Launcher.idle();
        // The whole window is printed so a failed assertion shows what was on screen.
        String screen = com.drabetro.cloud.start.ScreenPrinter.describe(mineActivity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("路口积水无人管"));
        assertTrue(screen, screen.contains("待审核"));
    }

    @Test
    public void theCameraIsHandedAFileItMayWriteAndThePhotoComesBack() throws Exception {
        // A resolvable camera activity is registered so the capture intent has somewhere to go.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);

        Launcher.usePhotoFolderStorage();
        Intent intent = new Intent().putExtra("isCamera", true).putExtra("max", 1);
        // With isCamera set, the upload screen goes straight to the camera; max 1 allows a single
        // photo.
        PicUploadActivity upload = Robolectric.buildActivity(PicUploadActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri uses the app's FileProvider authority, so the camera app can write to it.
        assertEquals("com.cj.yun.chibi.fileprovider", output.getAuthority());

        // The camera's file is recreated in the image folder under the uri's last segment.
        File shot = new File(FileUtlis.IMAGE_FLODER_PATH, output.getLastPathSegment()); // what the camera app writes
        try (OutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result intent is enough, because the output location was fixed in the capture
        // intent.
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertTrue(upload.isFinishing());
        // The screen finishes with the photo's path as the first entry of "selectPhotos".
        assertEquals(shot.getPath(), shadowOf(upload).getResultIntent().getStringArrayListExtra("selectPhotos").get(0));
    }
}
