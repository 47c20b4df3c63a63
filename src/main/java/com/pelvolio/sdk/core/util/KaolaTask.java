package com.pelvolio.sdk.core.util;

import android.os.AsyncTask;

/**
 * 后台任务：doInBackground 在后台线程执行，onPostExecute 在主线程收到其结果
 */
public abstract class KaolaTask extends AsyncTask<Object, Object, Object> {
}
