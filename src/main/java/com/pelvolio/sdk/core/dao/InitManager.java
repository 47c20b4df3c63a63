/*
 * Holds the openid for the whole process: a lazily created singleton keeps it in memory and
 * mirrors it in a private SharedPreferences file so it outlives the process. saveOpenId writes the
 * preference and then updates the cache. getOpenId serves the cache and reloads from storage when
 * the cache is null or empty. Both methods take their Context from KlSdkVehicle, which must
 * already hold one.
 */
package com.pelvolio.sdk.core.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.pelvolio.sdk.vehicle.KlSdkVehicle;

public class InitManager {

    private static final String OPENID_XML_NAME = "o_id_xml";

    private static final String OPENID_VALUE = "o_id";

    private String mOpenId;

    private InitManager() {
    }

    /**
     * The JVM creates the instance only when getInstance first touches this holder, and class
     * initialization makes that creation thread-safe without locking.
     */
    static class INIT_MANAGER_CLASS {

        private INIT_MANAGER_CLASS() {
        }

        private static InitManager INIT_MANAGER_INSTANCE = new InitManager();
    }

    public static InitManager getInstance() {
        return INIT_MANAGER_CLASS.INIT_MANAGER_INSTANCE;
    }


    public void saveOpenId(String openId) {
        Context context = KlSdkVehicle.getInstance().getContext();
        // 1.通过Context获取或者创建一个SharedPreferences
        SharedPreferences sharedPreference = context.getSharedPreferences(
                OPENID_XML_NAME, Context.MODE_PRIVATE);
        // 2.获取编辑器
        SharedPreferences.Editor editor = sharedPreference.edit();
        // 3.存入键值对
        editor.putString(OPENID_VALUE, openId);
        // 4.提交：API 9及以上用apply()异步写入，否则用commit()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // apply() writes to disk asynchronously and commit() writes synchronously. mOpenId is
            // set right after either call, so reads through getOpenId see the new value at once.
            editor.apply();
        } else {
            editor.commit();
        }
        mOpenId = openId;
    }

    public String getOpenId() {
        // An empty cached value also triggers a reload; if nothing was ever saved, the stored
        // lookup returns null and so does this method.
        if (mOpenId == null || mOpenId.length() == 0) {

            Context context = KlSdkVehicle.getInstance().getContext();
            // 内存中没有时从SharedPreferences读取
            SharedPreferences sharedPreference = context.getSharedPreferences(
                    OPENID_XML_NAME, Context.MODE_PRIVATE);
            mOpenId = sharedPreference.getString(OPENID_VALUE, null);
        }
        return mOpenId;
    }
}
