/*
 * Exposes openPicker to JavaScript and bridges it to an activity result. openPicker sets the pick
 * limit on the shared ImagePicker, stores the promise and starts the folder screen with
 * PICKER_REQUEST. The listener registered in the constructor takes that result, clears the stored
 * promise, and then resolves it from ImagePicker's list or rejects it.
 */
package com.reactnative.ivpusic.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NativeModules.ImageCropPicker: openPicker({multiple, maxFiles}) opens the album screens
 * (PhotoFloderActivity, then PhotoActivity) and resolves with the picked images as JSON,
 * [{"path":"file://…"}], in the order they were picked.
 */
public class PickerModule extends ReactContextBaseJavaModule {

    private static final int PICKER_REQUEST = 61110;

    /**
     * At most one request is pending; a newer openPicker rejects the older one as cancelled.
     */
    private Promise mPickerPromise;

    public PickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode != PICKER_REQUEST || mPickerPromise == null) {
                    return;
                }
                Promise promise = mPickerPromise;
                // Cleared before settling, so a repeated result for the same code finds no promise
                // and is ignored.
                mPickerPromise = null;
                if (resultCode != Activity.RESULT_OK) {
                    promise.reject("E_PICKER_CANCELLED", "User cancelled image selection");
                    return;
                }
                try {
                    JSONArray images = new JSONArray();
                    for (ImageItem item : ImagePicker.getInstance().list) {
                        images.put(new JSONObject().put("path", "file://" + item.path));
                    }
                    promise.resolve(images.toString());
                } catch (Exception e) {
                    // A JSON failure rejects the promise rather than leaving it unsettled.
                    promise.reject("E_PICKER_ERROR", e.getMessage());
                }
            }
        });
    }

    @Override
    public String getName() {
        return "ImageCropPicker";
    }

    @ReactMethod
    public void openPicker(ReadableMap options, Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("E_ACTIVITY_DOES_NOT_EXIST", "Activity doesn't exist");
            return;
        }
        boolean multiple = options.hasKey("multiple") && options.getBoolean("multiple");
        // Single mode allows 1; multiple with maxFiles 9 allows 9; multiple without maxFiles
        // allows 5.
        ImagePicker.getInstance().setPickMax(!multiple ? 1 : options.hasKey("maxFiles") ? options.getInt("maxFiles") : 5);
        if (mPickerPromise != null) {
            mPickerPromise.reject("E_PICKER_CANCELLED", "User cancelled image selection");
        }
        mPickerPromise = promise;
        PhotoFloderActivity.startActivityForResult(activity, PICKER_REQUEST);
    }
}
