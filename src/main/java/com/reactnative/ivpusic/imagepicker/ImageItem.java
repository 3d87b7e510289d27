/*
 * Holds one image's path and its pick state; two items are equal when their paths match ignoring
 * case, and hashCode lowercases the path so that equal items hash alike.
 */
package com.reactnative.ivpusic.imagepicker;

import java.io.Serializable;

/**
 * 图片数据
 */
public class ImageItem implements Serializable {
    public String path;                             //图片的路径
    public boolean isPick;                          //是否已选中

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            return path != null && path.equalsIgnoreCase(((ImageItem) o).path);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
