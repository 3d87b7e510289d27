/*
 * Holds one image folder's name, path, cover image and image list, and is serializable so it can
 * be passed as a whole. Two folders count as equal when both path and name match, ignoring case.
 */
package com.reactnative.ivpusic.imagepicker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文件夹数据
 */
public class ImageFolder implements Serializable {
    public String name;                             //当前文件夹的名字
    public String path;                             //当前文件夹的路径
    public ImageItem cover;                         //当前文件夹需要显示的缩略图
    public ArrayList<ImageItem> images;             //当前文件夹下所有图片的集合

    @Override
    public boolean equals(Object o) {
        try {
            // A non-ImageFolder argument throws ClassCastException here, which is logged, and
            // Object identity then decides.
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
