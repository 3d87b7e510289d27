/*
 * Reports test mode when the app metadata value stored under TEST_SETTING equals "open". Any
 * exception from the lookup or the comparison is printed and counts as false.
 */
package com.veldevia.base.util;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.lib.util.Utils;

public class ModelUtil {

    public static boolean isTestModel() {
        boolean isOpen = false;
        try {
            isOpen = Utils.getMetaValue(BaseApplication.getContext(), Constants.TEST_SETTING).equals(Constants.OPEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isOpen) {
            return true;
        } else {
            return false;
        }
    }

}
