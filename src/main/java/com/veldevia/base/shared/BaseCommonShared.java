/*
 * A lazily created singleton over SharedDataUtil that stores longitude, latitude and a token as
 * strings under the key constants. Each setter puts one value and commits it immediately. Each
 * getter returns "" when the key was never set.
 */
package com.veldevia.base.shared;

import android.content.Context;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.sharedpreferences.SharedDataUtil;

public class BaseCommonShared {

    /**
     * These key names are public, so other code can read the same entries directly.
     */
    public static final String longitude = "longitude";
    public static final String latitude = "latitude";
    public static final String getui_token = "getui_token";

    private static BaseCommonShared mInstance;

    protected SharedDataUtil sp;
    protected SharedDataUtil.SharedDataEditor editor;

    /**
     * Synchronized so that concurrent first calls create only one instance; the instance is built
     * from the application context.
     */
    public synchronized static BaseCommonShared getInstance() {
        if(mInstance == null) {
            mInstance = new BaseCommonShared(BaseApplication.getContext());
        }
        return mInstance;
    }

    public BaseCommonShared(Context mContext) {
        sp = SharedDataUtil.getInstance(mContext);
        editor = sp.getSharedDataEditor();
    }

    public void setLongitude(String text){
        editor.putString(longitude,text);
        // Committing after every put makes each value available to later reads without a separate
        // save step.
        editor.commit();
    }

    public String getLongitude(){
        return sp.getString(longitude,"");
    }

    public void setLatitude(String text){
        editor.putString(latitude,text);
        editor.commit();
    }

    public String getLatitude(){
        return sp.getString(latitude,"");
    }

    public void setGetuiToken(String token){
        editor.putString(getui_token,token);
        editor.commit();
    }
    public String getGetuiToken(){
        return sp.getString(getui_token,"");
    }
}
