/*
 * Process-wide selection state for an image picker. One lazily created instance holds the chosen
 * items up to a limit, flags when that limit is reached, and reports the limit and count to a
 * single listener after each change. setPickMax must come first, since it also clears any earlier
 * selection.
 */
package com.reactnative.ivpusic.imagepicker;

import java.util.ArrayList;

public class ImagePicker {

    public ArrayList<ImageItem> list = new ArrayList<>();
    public Boolean isMax = false;
    private int pickMax;
    private DataChangeListener dataChange;

    private ImagePicker() {
    }

    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and class loading
     * makes that happen once.
     */
    private static class Instance {
        private static ImagePicker ImagePicker = new ImagePicker();
    }

    public static ImagePicker getInstance() {
        return Instance.ImagePicker;
    }

    public void setPickMax(int pickMax) {
        this.pickMax = pickMax;
        list.clear();
        isMax = false;
    }

    public boolean addItem(ImageItem imageItem) {
        // Adds past pickMax are refused with false and no listener call; with pickMax 0, every add
        // fails.
        if (list.size() < pickMax) {
            list.add(imageItem);
            if (pickMax == list.size()) isMax = true;
            if (dataChange != null) dataChange.onDataChange(pickMax, list.size());
            return true;
        }
        return false;
    }

    public void removeItem(ImageItem imageItem) {
        list.remove(imageItem);
        // isMax resets even when the item was not in the list.
        isMax = false;
        if (dataChange != null) dataChange.onDataChange(pickMax, list.size());
    }

    public String findIndex(ImageItem imageItem) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            ImageItem item = list.get(i);
            if (imageItem.equals(item)) {
                // Positions are 1-based so that 0 can mean not found, which becomes an empty
                // string; the second selected item gives "2".
                index = i + 1;
                break;
            }
        }
        return index == 0 ? "" : index + "";
    }

    public void addDataChangeListener(DataChangeListener dataChange) {
        this.dataChange = dataChange;
        // The new listener is called at once so it can show the current count; a null argument
        // throws here.
        dataChange.onDataChange(pickMax, list.size());
    }

    public void removeDataChangeListener() {
        dataChange = null;
    }

    interface DataChangeListener {
        void onDataChange(int pickMax, int size);
    }
}
