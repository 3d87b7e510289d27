/*
 * Serializable data for a numbered day: completion and signing flags, an optional task type and
 * task id, a tip text, seven per-day values in SignatureRules, a message and a Picture. Only
 * module code can assign the message and the picture.
 */
package com.veldevia.app.beans

import java.io.Serializable

class DaySignBean : Serializable {
    var is_completed: Boolean = false
    var has_signatured: Boolean = false
    var day_number: Int = 0
    var task_type: Int? = null
    var uncomplated_task_id: Int? = null

    /**
     * {"signature_tip":"连签六天",
     * "signature_rules":{"day1":5,"day2":5,"day3":10,"day4":5,"day5":5,"day6":5,"day7":20},
     * "is_completed":1,"day_number":6}
     */
    var signature_tip: String = "连签一天"
    var signature_rules: SignatureRules? = null
    var loginperday_msg: String = ""
        internal set

    var custom_pic: String? = null

    /**
     * Seven per-day values. Left at these defaults they total 55, with day 3 at 10 and day 7 at
     * 20.
     */
    class SignatureRules : Serializable{
        var day1: Int = 5
        var day2: Int = 5
        var day3: Int = 10
        var day4: Int = 5
        var day5: Int = 5
        var day6: Int = 5
        var day7: Int = 20
    }

    /**
     * Starts as an empty Picture, so it is never null.
     */
    var picture = Picture()
        internal set

    class Picture : Serializable {
        var picture_text: String? = null
        var picture_url: String? = null
            internal set
    }
}
