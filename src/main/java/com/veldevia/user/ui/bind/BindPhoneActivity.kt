/*
 * Hosts a React Native page by placing a MyReactFragment in R.id.container, with start launching
 * the activity for a result under the caller's request code.
 */
package com.veldevia.user.ui.bind

import android.content.Context
import android.os.Bundle

import com.veldevia.base.util.intent.ActivityBuilder
import com.veldevia.lib.react.BaseReactActivity
import com.veldevia.lib.react.MyReactFragment
import com.veldevia.user.R

class BindPhoneActivity : BaseReactActivity() {

    internal var requestCode: Int = -1

    companion object {
        fun start(context: Context, requestCode: Int) {
            ActivityBuilder(context, BindPhoneActivity::class.java).extra("requestCode", requestCode).startForResult(requestCode)
        }
    }

    override fun init() {
        super.init()
        // requestCode stays -1 when the extra is absent; the fragment bundle below carries the
        // fixed string "10001" rather than this field.
        if (intent != null && intent.hasExtra("requestCode")) {
            requestCode = intent.getIntExtra("requestCode", -1)
        }
        val mBundle = Bundle()
        mBundle.putString("page", "bindphone")
        mBundle.putString("title", "绑定手机号")
        mBundle.putString("requestCode", "10001")
        val reactFragment = MyReactFragment()
        reactFragment.arguments = mBundle
        // commitAllowingStateLoss commits even after state has been saved, where commit would
        // throw IllegalStateException.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, reactFragment)
                .commitAllowingStateLoss()
    }
}
