package com.veldevia.poly.live.util;

import com.veldevia.lib.polyv.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat's faces: each face's name, as written in a message, and its picture.
 */
public class PolyvFaceManager {
    private static final PolyvFaceManager mInstance = new PolyvFaceManager();

    private final Map<String, Integer> mFaceMap = new LinkedHashMap<>();

    private PolyvFaceManager() {
        mFaceMap.put("[微笑]", R.drawable.polyv_1);
        mFaceMap.put("[大笑]", R.drawable.polyv_2);
        mFaceMap.put("[鼓掌]", R.drawable.polyv_3);
        mFaceMap.put("[疑问]", R.drawable.polyv_4);
        mFaceMap.put("[再见]", R.drawable.polyv_33);
        mFaceMap.put("[点赞]", R.drawable.polyv_71);
    }

    public static PolyvFaceManager getInstance() {
        return mInstance;
    }

    public List<String> getFaceNames() {
        return new ArrayList<>(mFaceMap.keySet());
    }

    /** The face's drawable, or 0 for a name that is no face. */
    public int getFaceId(String faceName) {
        Integer id = mFaceMap.get(faceName);
        return id == null ? 0 : id;
    }
}
