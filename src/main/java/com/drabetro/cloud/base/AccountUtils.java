/*
 * Stores the logged-in account as one JSON string and the member's unit as a separate string, both
 * through XmlUtils. Each getter reads and parses the stored value again on every call; nothing is
 * cached. Login state comes from the member id, so a missing, empty or unparseable record all
 * count as logged out. Passing null to setAccountEntity and calling clearAccount both remove the
 * two keys together.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;

import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.AccountEntity;

/**
 * 登录账号的保存与读取：账号信息以 json 存在 XmlUtils 中，有会员 id 即为已登录
 */
public class AccountUtils {
    private static final String KEY_ACCOUNT = "account_entity";
    private static final String KEY_ACCOUNT_UNIT = "account_unit";

    public static AccountEntity getAccountEntity(Context context) {
        String json = XmlUtils.getInstance(context).getKeyStringValue(KEY_ACCOUNT, "");
        // An absent key returns the "" default, which is treated as no account.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return FastJsonTools.createJsonBean(json, AccountEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setAccountEntity(Context context, AccountEntity account) {
        // A null account logs out, which also removes the stored unit.
        if (account == null) {
            clearAccount(context);
            return;
        }
        try {
            XmlUtils.getInstance(context).saveKey(KEY_ACCOUNT, FastJsonTools.createJsonString(account));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录：清除账号信息与所属单位
     */
    public static void clearAccount(Context context) {
        XmlUtils xmlUtils = XmlUtils.getInstance(context);
        xmlUtils.removeKey(KEY_ACCOUNT);
        xmlUtils.removeKey(KEY_ACCOUNT_UNIT);
    }

    /**
     * 当前会员 id，未登录时为空串
     */
    public static String getMemberId(Context context) {
        AccountEntity account = getAccountEntity(context);
        // Covers both cases where the parse gives null and where the account has no member id;
        // both return "".
        if (account == null || TextUtils.isEmpty(account.getMemberid())) {
            return "";
        }
        return account.getMemberid();
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getMemberId(context));
    }

    public static String getAccountThumb(Context context) {
        AccountEntity account = getAccountEntity(context);
        return account == null ? "" : account.getThumb();
    }

    /**
     * 会员所属单位
     */
    public static String getAccountUnit(Context context) {
        return XmlUtils.getInstance(context).getKeyStringValue(KEY_ACCOUNT_UNIT, "");
    }

    public static void setAccountUnit(Context context, String unit) {
        // A null unit is stored as "", so reading it back looks the same as a unit that was never
        // set.
        XmlUtils.getInstance(context).saveKey(KEY_ACCOUNT_UNIT, unit == null ? "" : unit);
    }
}
