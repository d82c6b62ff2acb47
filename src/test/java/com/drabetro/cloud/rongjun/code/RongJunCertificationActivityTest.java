/*
 * Drives the RongJun certification form the way a member would. openForm starts the server, saves
 * member "7601" and grants camera and storage permissions. It then builds the form from the
 * setting in the server's data file. fillFields sets the text fields, the birthday picker, the
 * kind of person and the district. addPhoto then adds a gallery photo to each of the three places.
 * The first test sends the form, waits for it to finish and opens RongJunCodeActivity to check the
 * member's name and number. The second test checks that the apply button stays disabled until the
 * third photo is added, and that a bad id or phone keeps the form open.
 */
package com.drabetro.cloud.rongjun.code;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.rongjun.code.entity.RongJunSettingEntity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RongJun code: the certification form with its three photos is sent, then the code screen shows the code. */
@RunWith(RobolectricTestRunner.class)
public class RongJunCertificationActivityTest {

    /** The form as RongJunCodeHomeFragment opens it: the setting (districts, kinds of person) as the server sends it. */
    private static RongJunCertificationActivity openForm() throws Exception {
        Launcher.startServer();
        Launcher.signIn(RuntimeEnvironment.getApplication(), "7601", "会员7601");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The path is relative to the working directory, so the tests must run from the project
        // root or the read throws.
        String json = new String(Files.readAllBytes(new File("stubs/cloudserver/data/rongjun_setting.json").toPath()),
                StandardCharsets.UTF_8);
        // The file wraps the setting in a "data" field, so it is parsed twice: first the outer
        // object, then its "data" text into RongJunSettingEntity.
        RongJunSettingEntity setting = JSON.parseObject(JSON.parseObject(json).getString("data"), RongJunSettingEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RongJunCertificationActivity.class);
        intent.putExtra("setting", setting);
        return Robolectric.buildActivity(RongJunCertificationActivity.class, intent).setup().get();
    }

    /**
     * setText puts the text in without key events; any TextWatcher on the field still runs.
     */
    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Fills in everything but the photos: birthday by its picker, the kind of person, the district. */
    private static void fillFields(Activity form) {
        type(form, R.id.nameETView, "张三");
        // This number ends in the check character X; the second test shows that the same digits
        // ending in 1 are refused.
        type(form, R.id.identityNumETView, "11010519491231002X");
        type(form, R.id.telephoneETView, "13800000000");
        type(form, R.id.addressETView, "赤壁市陆水湖路 1 号");

        form.findViewById(R.id.birthdayView).performClick();
        // The birthday picker dialog's content holds one group. Its child 1 is the DatePicker, and
        // its child 0 is a header whose child 1 confirms the date. These indexes follow the
        // dialog's layout.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) picker.getChildAt(1)).updateDate(1990, 4, 1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
        // DatePicker months count from zero, so updateDate(1990, 4, 1) shows as "1990-05-01".
        assertEquals("1990-05-01", ((TextView) form.findViewById(R.id.birthdayTV)).getText().toString());

        // "现役军人家属" needs no enlistment and retirement dates: those fields go
        form.findViewById(R.id.personAttrView).performClick();
        Dialog kinds = ShadowDialog.getLatestDialog();
        RecyclerView list = kinds.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // The kinds dialog's list is laid out at 1000x1000 so that its rows exist; the row at
        // index 1 is then ticked.
        list.layout(0, 0, 1000, 1000);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkBox)).setChecked(true);
        kinds.findViewById(R.id.certainTV).performClick();
        assertEquals("现役军人家属", ((TextView) form.findViewById(R.id.personAttrTV)).getText().toString());
        // The enlistment date field is hidden for this kind of person.
        assertEquals(View.GONE, form.findViewById(R.id.enlistedTimeView).getVisibility());

        form.findViewById(R.id.spinner).performClick();
        // The first district in the spinner's popup is chosen.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
    }

    /** Picks a photo for one of the three places through the gallery, as the chooser's second option does. */
    private static void addPhoto(Activity form, int place) throws Exception {
        // Launcher.tap sends a real press and release at the view's centre. It fails if the view
        // has no size or stays off the screen.
        Launcher.tap(form.findViewById(place));
        // Item 1 of the chooser dialog is the gallery option, which starts PicUploadActivity for a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PicUploadActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A real 40x30 PNG is written to a temp file, so the form receives a path to an image that
        // can be read.
        File photo = File.createTempFile("rongjun", ".png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        // The result is matched to the picker's request by its intent, so it reaches the form's
        // onActivityResult for the place that was tapped.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", photos));
    }

    @Test
    public void theFormWithItsPhotosIsSentAndTheCodeScreenShowsTheCode() throws Exception {
        RongJunCertificationActivity form = openForm();
        fillFields(form);
        addPhoto(form, R.id.idFaceView);
        addPhoto(form, R.id.idNationalView);
        addPhoto(form, R.id.retiredCardView);
        TextView apply = form.findViewById(R.id.applyBtn);
        assertTrue(apply.isEnabled());

        apply.performClick();
        // The form finishes only after the server has accepted the form; waitFor polls for this
        // for up to fifteen seconds.
        Launcher.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The code screen is opened on its own, without extras, and loads the signed-in member's
        // code.
        Activity code = Robolectric.buildActivity(RongJunCodeActivity.class).setup().get();
        TextView name = code.findViewById(R.id.nameView);
        Launcher.waitFor(() -> name.getText().toString().contains("张三"));
        // The number must read "编号：", then two spaces, then "CJ" and one or more digits.
        assertTrue(((TextView) code.findViewById(R.id.numView)).getText().toString().matches("编号：  CJ\\d+"));
    }

    @Test
    public void theFormWaitsForEveryFieldAndRefusesAWrongIdOrPhone() throws Exception {
        RongJunCertificationActivity form = openForm();
        TextView apply = form.findViewById(R.id.applyBtn);
        fillFields(form);
        addPhoto(form, R.id.idFaceView);
        addPhoto(form, R.id.idNationalView);
        assertFalse(apply.isEnabled()); // the retired soldier's card is missing
        addPhoto(form, R.id.retiredCardView);
        assertTrue(apply.isEnabled());

        type(form, R.id.identityNumETView, "110105194912310021"); // wrong check character
        apply.performClick();
        // The id check happens when apply is clicked, even though the button is already enabled.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.identityNumETView, "11010519491231002X");
        type(form, R.id.telephoneETView, "1380000");
        apply.performClick();
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        // Neither refused send closes the form.
        assertFalse(form.isFinishing());
    }
}
