/*
 * Checks and requests runtime permissions, then starts the media pickers. checkPermissions
 * collects the permissions not yet granted and filters them by askAlways and by what this process
 * has already asked for. It requests the rest with code 100 and returns false, so the caller waits
 * for the result. selectPicture calls it only when needCheck is set. The video path checks and
 * requests through a Fragment, so the result reaches that fragment; openVideoPickerAfterPermission
 * opens the picker once the permissions are settled. needCheck, cameraFileName and
 * askedPermissions are static and shared by every caller in the process.
 */
package app.misc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.VideoEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.MediaUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限，以及要权限的取图、拍照、选视频。
 * 申请用 {@link BaseActivity} 的请求码 100，结果经页面的 PermissionCallback 回来。
 */
public class PermissionHelper {
    /** BaseActivity / BaseFragment 处理权限结果的请求码 */
    private static final int ASK_FOR_PERMISSION = 100;
    /** 拍照结果的请求码，照片在 FileUtlis.IMAGE_FLODER_PATH + cameraFileName */
    private static final int REQUEST_CAMERA = 103;
    /** 相册选图结果的请求码，结果为 "selectPhotos"（路径列表） */
    private static final int REQUEST_GALLERY = 104;
    /** 选视频结果的请求码，结果为 "list"（VideoEntity 列表） */
    private static final int REQUEST_VIDEO = 101;
    /**
     * Camera plus read and write storage; used when checkPermissions gets null, and by
     * selectPicture.
     */
    private static final String[] MEDIA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** 为 true 时，拍照、取图前先检查相机和存储权限 */
    public static boolean needCheck;
    /** 最近一次拍照的文件名 */
    public static String cameraFileName;
    /** 本进程内经 checkPermissions 申请过的权限 */
    private static final Set<String> askedPermissions = new HashSet<>();

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Before API 23 permissions are granted at install time, so nothing is checked. An empty
        // array also returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 全部已授权时返回 true，否则申请并返回 false。
     */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        return checkPermissions(activity, permissions, true, null);
    }

    /**
     * @param permissions  为 null 时为相机和存储
     * @param askAlways    false 时用户选过“不再询问”的权限（存储除外）不再申请
     * @param callback     权限结果的回调（页面是 BaseActivity 时），可为 null
     * @return 要申请的权限都已授权时为 true
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, boolean askAlways,
                                           BaseActivity.PermissionCallback callback) {
        // A null argument is replaced by MEDIA_PERMISSIONS, so null means camera plus storage.
        if (permissions == null) {
            permissions = MEDIA_PERMISSIONS;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // With askAlways true, every missing permission is requested. With askAlways false, a
            // missing permission is skipped only if it is not write-storage, was already asked for
            // in this process, and the rationale check returns false. For example, CAMERA asked
            // for once and then refused with "don't ask again" is left out. If every missing
            // permission is skipped, denied stays empty and the method returns true.
            if (askAlways || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    || !askedPermissions.contains(permission)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                denied.add(permission);
            }
        }
        // Before API 23 no request is made and the method reports success.
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // The callback is attached only when the activity is a BaseActivity; for any other
        // activity it is ignored.
        if (callback != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).setPermissionCallback(callback);
        }
        // The permissions are recorded before the request, so a later call with askAlways false
        // can treat them as already asked.
        askedPermissions.addAll(denied);
        // The request code 100 is what lets BaseActivity and BaseFragment pick up the result.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), ASK_FOR_PERMISSION);
        return false;
    }

    /**
     * 拍照（结果请求码 103）或从相册选 max 张（结果请求码 104，"selectPhotos"）。
     */
    public static void selectPicture(Activity activity, int max, boolean camera) {
        // When needCheck is false, the camera or gallery opens without any permission check.
        if (needCheck && !checkPermissions(activity, MEDIA_PERMISSIONS)) {
            return;
        }
        if (camera) {
            // The millisecond timestamp gives each photo its own name. It is kept in the static
            // field so the code handling request 103 can find the file, and each new call
            // overwrites it.
            cameraFileName = System.currentTimeMillis() + ".jpg";
            MediaUtils.startCamera(activity, REQUEST_CAMERA, cameraFileName);
        } else {
            Intent intent = new Intent(activity, PicUploadActivity.class);
            intent.putExtra("isCamera", false);
            intent.putExtra("max", max);
            activity.startActivityForResult(intent, REQUEST_GALLERY);
            AnimationUtil.setActivityAnimation(activity, 0);
        }
    }

    /**
     * 先检查相机、录音和存储权限，再打开选视频页（结果请求码 101，"list"）。
     *
     * @param original 是否上传原视频（不压缩）
     * @param multiple 是否可多选
     */
    public static void openVideoPicker(Fragment fragment, ArrayList<VideoEntity> selected,
                                       ArrayList<BrokeMediaIndex> mediaIndexes, boolean original, boolean multiple) {
        Activity activity = fragment.requireActivity();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // hasPermissions is used here, not checkPermissions, so askedPermissions and the rationale
        // check play no part. If any one of the four permissions is missing, all four are
        // requested again.
        if (!hasPermissions(activity, permissions)) {
            // The request goes through the fragment, so the result arrives in the fragment's
            // onRequestPermissionsResult. The picker does not open on this path until
            // openVideoPickerAfterPermission is called.
            fragment.requestPermissions(permissions, ASK_FOR_PERMISSION);
            return;
        }
        openVideoPickerAfterPermission(fragment, selected, mediaIndexes, original, multiple);
    }

    /** 权限已经处理过时直接打开选视频页 */
    public static void openVideoPickerAfterPermission(Fragment fragment, ArrayList<VideoEntity> selected,
                                                      ArrayList<BrokeMediaIndex> mediaIndexes, boolean original,
                                                      boolean multiple) {
        // The extras pass the current selection and its media indexes, so the picker can show
        // them. Starting the picker from the fragment sends result 101 back to that fragment.
        Intent intent = new Intent(fragment.requireContext(), VideoUploadActivity.class);
        intent.putExtra("isRecord", false);
        intent.putExtra("list", selected);
        intent.putExtra("mediaIndexes", mediaIndexes);
        intent.putExtra("isOriginal", original);
        intent.putExtra("isMultiple", multiple);
        fragment.startActivityForResult(intent, REQUEST_VIDEO);
        AnimationUtil.setActivityAnimation(fragment.requireActivity(), 0);
    }
}
