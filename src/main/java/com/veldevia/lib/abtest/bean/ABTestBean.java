/*
 * Describes one A/B test as returned by the configuration endpoint. It is Serializable, so ABTest
 * can store the whole list as one cached object. isInvalid checks the current wall-clock time
 * against the rules' daily periods. AppliedApi holds the URL paths that APIInterceptor matches.
 * The enums map each test type and plan to its string value.
 */
package com.veldevia.lib.abtest.bean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class ABTestBean implements Serializable {
    private static final long serialVersionUID = 1L;
    String id;
    String unique_id;
    String name;
    boolean enable;
    Map<String, Object> extension;
    String group;
    AppliedApi[] applied_apis;
    int[] applied_build_version;
    String analyse_event;
    Map<String, String> analyse_event_data;
    Rules rules;

    // 当前时间落在任一生效时段 (HH:mm-HH:mm) 内时返回 true
    public boolean isInvalid() {
        // A test without rules, or with no periods, is never treated as in its window.
        if (rules == null || rules.getEffective_period() == null || rules.getEffective_period().length == 0) return false;
        try {
            // The locale does not change the time zone, so the device's default zone sets which
            // hour counts as now.
            Calendar curTime = Calendar.getInstance(Locale.CHINA);
            boolean isInvalid = false;
            for (int i = 0; i < rules.getEffective_period().length; i++) {
                String[] s = rules.getEffective_period()[i].split("-");
                // c1 and c2 keep today's date and only change hour and minute. For "09:00-18:00"
                // at 12:30, the window is today 09:00 to today 18:00, so the result is true. A
                // period that crosses midnight, such as "22:00-02:00", gives an end before its
                // start and never matches.
                Calendar c1 = Calendar.getInstance(Locale.CHINA);
                String[] f1 = s[0].trim().split(":");
                c1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(f1[0]));
                c1.set(Calendar.MINUTE, Integer.parseInt(f1[1]));
                Calendar c2 = Calendar.getInstance(Locale.CHINA);
                String[] f2 = s[1].trim().split(":");
                c2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(f2[0]));
                c2.set(Calendar.MINUTE, Integer.parseInt(f2[1]));
                // Both bounds are strict, and the seconds of c1 and c2 come from the moment each
                // was created.
                if (curTime.after(c1) && curTime.before(c2)) {
                    isInvalid = true;
                    break;
                }
            }
            return isInvalid;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getGroup() {
        return group;
    }

    public AppliedApi[] getApplied_apis() {
        return applied_apis;
    }

    public int[] getApplied_build_version() {
        return applied_build_version;
    }

    public String getAnalyse_event() {
        return analyse_event;
    }

    public Map<String, String> getAnalyse_event_data() {
        return analyse_event_data;
    }

    public Rules getRules() {
        return rules;
    }

    /**
     * The path is matched by APIInterceptor as a plain substring of the full request URL.
     */
    public static class AppliedApi implements Serializable {
        String cluster;
        String path;

        public String getCluster() {
            return cluster;
        }

        public String getPath() {
            return path;
        }
    }

    public static class Rules implements Serializable {
        String[] effective_period;
        long end_ts;

        public String[] getEffective_period() {
            return effective_period;
        }

        public long getEnd_ts() {
            return end_ts;
        }
    }

    /**
     * get() returns the lowercase string used for each constant.
     */
    public enum TestType {
        STYLE("style"), DATA("data");

        String value;

        TestType(String value) {
            this.value = value;
        }

        public String get() {
            return value;
        }
    }

    public enum TestStylePlan {
        IMAGE_RIGHT("image_right"),
        NO_TAGS("no_tags"),
        NO_DESCRIBE("no_describe");

        String value;

        TestStylePlan(String value) {
            this.value = value;
        }

        public String get() {
            return value;
        }
    }

    public enum TestDataPlan {
        TOP_FIVE("top_five"),
        TOP_TEN("top_ten"),
        ALL_RECOMMEND("all_recommend");

        String value;

        TestDataPlan(String value) {
            this.value = value;
        }

        public String get() {
            return value;
        }
    }
}
