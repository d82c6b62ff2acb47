/*
 * Starts a camera or gallery pick through PermissionHelper and keeps static state for the auth
 * form: the last camera file name and the list of uploaded files.
 */
package app.common.core.misc;

import android.app.Activity;

import com.drabetro.cloud.entities.FileEntity;

import java.util.ArrayList;
import java.util.List;

import app.misc.PermissionHelper;

/**
 * 认证表单的取图：拍照或从相册选，以及已上传文件的结果列表。
 */
public class MediaPickHelper {
    /** 最近一次拍照的文件名（在 FileUtlis.IMAGE_FLODER_PATH 下） */
    public static String imageFileName;
    /** 依次上传完成的文件 */
    public static List<FileEntity> uploadedFiles = new ArrayList<>();

    /**
     * 拍照（结果请求码 103）或从相册选 max 张（结果请求码 104，"selectPhotos"）。
     */
    public static void openPicker(Activity activity, int max, boolean camera) {
        PermissionHelper.selectPicture(activity, max, camera);
        // The name is copied only for camera picks, after selectPicture returns; a gallery pick
        // leaves the previous name in place.
        if (camera) {
            imageFileName = PermissionHelper.cameraFileName;
        }
    }
}
