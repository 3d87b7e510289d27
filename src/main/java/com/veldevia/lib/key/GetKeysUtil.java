package com.veldevia.lib.key;

import android.content.Context;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.lib.util.Utils;

/**
 * Hands the app's SDK keys, read from the manifest's meta-data (POLYV_CODE, POLYV_PRIVATE_KEY,
 * POLYV_IV) like the other SDK keys, to the callback.
 */
public class GetKeysUtil {

    private static final GetKeysUtil mInstance = new GetKeysUtil();

    public static GetKeysUtil getInstance() {
        return mInstance;
    }

    public interface IGetKeysCallBack {
        void success(Keys keys);
    }

    public void get(IGetKeysCallBack callBack) {
        Context context = BaseApplication.getContext();
        Keys keys = new Keys();
        keys.polyv = new Keys.Polyv();
        keys.polyv.code = Utils.getMetaValue(context, "POLYV_CODE");
        keys.polyv.private_key = Utils.getMetaValue(context, "POLYV_PRIVATE_KEY");
        keys.polyv.iv = Utils.getMetaValue(context, "POLYV_IV");
        callBack.success(keys);
    }
}
