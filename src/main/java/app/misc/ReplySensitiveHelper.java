/*
 * Turns reply-submission errors into user messages. A CmsException's info JSON is parsed into
 * ReplySensitiveInfo, and an error of "sensitive" shows a dialog listing the quoted words. Other
 * parsed errors, and exceptions of any other type, are shown as a toast. If parsing or building
 * the dialog throws, the wrapped throwable's message is toasted instead. Two helpers also check
 * whether a list of FileEntity already holds a given path or URL.
 */
package app.misc;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.ReplySensitiveInfo;
import com.drabetro.ctmediacloud.base.CmsException;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.vivo.push.R;

import java.util.List;

public class ReplySensitiveHelper {
    /**
     * Throws on an empty word string, so that handleReplyError falls back to its toast. Otherwise
     * it shows a dismiss-only dialog with the words formatted into the notice string.
     */
    public static void showSensitiveDialog(Context context, String sensitiveInfo) throws Exception {
        if (TextUtils.isEmpty(sensitiveInfo)) {
            throw new Exception();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setMessage(String.format(context.getResources().getString(com.cj.yun.chibi.R.string.commit_reply_success_but_sensitive_words_notice), sensitiveInfo));
        builder.setPositiveButton(context.getResources().getString(com.cj.yun.chibi.R.string.i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    // 处理并组装敏感词汇字符串（要加引号哦）
    public static String buildSensitiveWords(ReplySensitiveInfo replySensitiveInfo) throws Exception {
        String words = null;
        // Throws NullPointerException if replySensitiveInfo is null.
        List<String> sensitiveWord = replySensitiveInfo.getInfo();
        if (sensitiveWord != null && sensitiveWord.size() > 0) {
            // The first word is quoted even when empty; later empty words are skipped.
            // ["a","","b"] becomes "a"、"b" with each word in quotes. A null or empty list returns
            // null.
            words = "\"" + sensitiveWord.get(0) + "\"";
            for (int i = 1; i < sensitiveWord.size(); i++) {
                if (!TextUtils.isEmpty(sensitiveWord.get(i))) {
                    words += "、\"" + sensitiveWord.get(i) + "\"";
                }
            }
        }
        return words;
    }

    /**
     * 判断是否已选中图片
     */
    public static boolean containsUrl(List<FileEntity> fileEntities, String url) {
        // Compares against each entity's local path, because urlCompare is passed as false.
        return containsFile(fileEntities, url, false);
    }


    /**
     * An empty file string counts as present and returns true. A null or empty list returns false.
     * Otherwise the result is true on the first entity whose non-empty path, or URL when
     * urlCompare is set, equals file.
     */
    public static boolean containsFile(List<FileEntity> fileEntities, String file, boolean urlCompare) {
        if (TextUtils.isEmpty(file))
            return true;
        if (fileEntities == null || fileEntities.size() == 0) {
            return false;
        }
        for (int i = 0; i < fileEntities.size(); i++) {
            String filePath = null;
            if (urlCompare) {
                filePath = fileEntities.get(i).getUrl();
            } else {
                filePath = fileEntities.get(i).getPath();
            }
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(file) && filePath.equals(file)) {
                return true;
            }
        }
        return false;
    }

    // 处理回复错误
    public static void handleReplyError(Context context, Throwable t) {
        if (t instanceof CmsException) {
            try {
                ReplySensitiveInfo replySensitiveInfo = FastJsonTools.createJsonBean(((CmsException) t).getInfo(),
                        ReplySensitiveInfo.class);
                // A null parse result shows nothing at all.
                if (replySensitiveInfo != null) {
                    String error = replySensitiveInfo.getError();
                    if (error != null && error.equals("sensitive")) {
                        String sensitiveWords = buildSensitiveWords(replySensitiveInfo);
                        showSensitiveDialog(context, sensitiveWords);
                    } else {
                        // When the response has no error text, an empty toast is shown.
                        ToastUtils.show(context, error == null ? "" : error);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Covers parse failures and the exception showSensitiveDialog throws for an empty
                // word string.
                ToastUtils.show(context, ((CmsException) t).getThrowable().getMessage());
            }
        } else {
            ToastUtils.show(context, t.getMessage());
        }
    }
}
