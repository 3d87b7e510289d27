/*
 * Hosts React Native screens. It turns off swipe-back and hands the back key, the menu key and
 * activity results to the MyReactInstanceManager singleton. It also keeps the permission listener
 * the image picker registers, so permission results reach that listener. When the react_source
 * property is 0, it forces the menu key on through reflection and overlays a draggable button that
 * opens the developer options dialog. onKeyUp opens that dialog for the menu key whatever the
 * property says.
 */
package com.veldevia.lib.react

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout

import com.facebook.react.modules.core.PermissionListener
import com.imagepicker.permissions.OnImagePickerPermissionsCallback
import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.util.UrlUtil
import com.veldevia.base.util.image.ImageUtil
import com.veldevia.lib.util.LogUtil

import java.lang.reflect.InvocationTargetException

/**
 * RN界面基类
 */
abstract class BaseReactActivity:BaseActivity(), OnImagePickerPermissionsCallback {

    override fun init() {
        setSwipeBackEnable(false)
        // Any value other than 0 skips both the menu-key setup and the debug button.
        if (UrlUtil.getPropertiesValue("react_source").toInt() == 0) {//根据配置文件打开调试项
            showMenuKeyIfNecessaryOnAndroid5OrHigher()
            var button = DragButton(this)
            button.setText("RN调试")
            var layout = findViewById<RelativeLayout>(R.id.root_view)
            var lp = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            lp.topMargin = ImageUtil.dip2px(mContext, 300f)
            button.setLayoutParams(lp)
            // root_view must be a RelativeLayout in activity_react_layout; the !! throws if the
            // lookup returns null.
            layout!!.addView(button)

            button.setClickListener(View.OnClickListener {
                MyReactInstanceManager.getInstance().showDevOptionsDialog()
            });
        }
    }

    // Walks the window's class hierarchy looking for the hidden setNeedsMenuKey method
    private fun showMenuKeyIfNecessaryOnAndroid5OrHigher() {
        val window = window
        var windowClass: Class<in Any>? = window.javaClass as Class<in Any>?
        while (windowClass != null) {
            try {
                // getDeclaredMethod only sees methods declared on that exact class, so the loop
                // climbs superclasses. A missing method lands in the outer catch and the walk
                // moves on.
                val setNeedsMenuKey = windowClass.getDeclaredMethod(
                        "setNeedsMenuKey", Int::class.javaPrimitiveType)
                setNeedsMenuKey.isAccessible = true
                try {
                    setNeedsMenuKey.invoke(window, 1)
                    // Stop at the first class whose call succeeds; a failed invoke is only logged
                    // and the search continues upward.
                    break
                } catch (e: IllegalAccessException) {
                    LogUtil.d("IllegalAccessException on window.setNeedsMenuKey")
                } catch (e: InvocationTargetException) {
                    LogUtil.d("InvocationTargetException on window.setNeedsMenuKey")
                }
            } catch (ignored: Exception) {
            }

            windowClass = windowClass.superclass
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_react_layout
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyBack() {
        // Back presses go to the React instance manager instead of the default activity behavior.
        MyReactInstanceManager.getInstance().onBackPressed();
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            MyReactInstanceManager.getInstance().showDevOptionsDialog()
            return true
        }

        return super.onKeyUp(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first, then the result is passed to the React instance manager for this
        // activity, so native modules that started an activity for a result receive it.
        MyReactInstanceManager.getInstance().getReactInstanceManager(this)
                .onActivityResult(this, requestCode, resultCode, data)
    }

    private var listener: PermissionListener? = null
    /**
     * Called by the image picker module to register its callback; the listener is kept until
     * replaced and is never cleared here.
     */
    override fun setPermissionListener(listener: PermissionListener) {
        this.listener = listener
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The stored listener sees the result before the base class does.
        if(listener != null){
            listener?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }



}
