package com.pelvolio.sdk.core.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 接口数据缓存，每个 key 一个文件，存放在应用的 files/cache 下
 */
public class CacheManager {

    private static CacheManager sInstance;

    private final File mDir;

    private CacheManager(Context context) {
        mDir = new File(context.getFilesDir(), "cache");
        mDir.mkdirs();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CacheManager(context);
        }
        return sInstance;
    }

    /**
     * @return 缓存的内容，没有时为 null
     */
    public synchronized String read(String key) {
        File file = new File(mDir, MD5.getMD5Str(key));
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void write(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(new File(mDir, MD5.getMD5Str(key)))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
