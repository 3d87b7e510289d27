/*
 * Hosts one React Native root view inside a fragment and keeps the shared MyReactInstanceManager
 * informed of its lifecycle. In test mode, init first demands the draw-over-other-apps permission
 * on API 23 and above. It loops through the system settings screen and a retry dialog until the
 * permission is granted or the user cancels; otherwise the root view is built at once. onResume
 * and onPause emit onNativeStateChange to JavaScript with the page argument, and onDestroy
 * unmounts the root view and passes it to the manager's destroy.
 */
package com.veldevia.lib.react

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.veldevia.base.ui.BaseFragment
import com.veldevia.base.util.ModelUtil
import com.veldevia.base.util.ToastUtil
import com.veldevia.lib.base.utils.DialogUtil
import com.veldevia.lib.base.widget.CustomDialog

import org.json.JSONObject

class MyReactFragment : BaseFragment(), DefaultHardwareBackBtnHandler{
    companion object {
        /**
         * Request code for the overlay settings screen; onActivityResult matches it to re-check
         * the permission.
         */
        public val OVERLAY_PERMISSION_REQ_CODE = 1235
    }
    override fun needDefaultToolBar(): Boolean {
        return false
    }

    fun checkPerms(isResult:Boolean){
        // SDK_INT > 22 means API 23 or higher, where canDrawOverlays exists; older versions build
        // the view without a check.
        if (Build.VERSION.SDK_INT > 22 && !Settings.canDrawOverlays(mActivity)) {
            // True when returning from settings still without the permission: ask through a dialog
            // instead of reopening settings directly.
            if (isResult) { // 检测赋值返回
                showCheckPersDialog()
            } else {
                var msg = "请[允许可出现在其他应用上]"
                ToastUtil.getInstance().showToast(msg)
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mActivity!!.packageName))
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE)
            }
        } else {
            initView()
        }
    }

    private fun showCheckPersDialog() {
        // The positive button reopens settings through checkPerms(false); the negative one
        // finishes the host activity, so the page never loads without the permission.
        DialogUtil.show(mContext,"软件需要获得系统权限才可以继续使用","去设置","取消",CustomDialog.OnClickListener{ dialog, i ->
            checkPerms(false)
        },CustomDialog.OnClickListener{dialog, i ->
            mActivity!!.finish()
        })
    }

    /**
     * Set in onAttach; every later use goes through !!, so calls before attach throw.
     */
    private var mActivity:Activity? = null
    private var mReactRootView:ReactRootView? = null

    private fun initView(){
        var args = getArguments();
        var root = getRootView() as ViewGroup
        // The arguments bundle, holding the URI params copied by MyReactActivity, is handed to the
        // manager to build the root view.
        mReactRootView = MyReactInstanceManager.getInstance().getRootView(mActivity!!,args)
        root.addView(mReactRootView,RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT))
    }


    override fun layoutRes(): Int {
        return R.layout.fragment_react_layout
    }

    override fun init() {
        if (ModelUtil.isTestModel()) {
            checkPerms(false)
        }else{
            initView()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context is not an Activity.
        mActivity = context as Activity;
    }

    override fun onPause() {
        super.onPause()
        MyReactInstanceManager.getInstance().onHostPause(mActivity!!)

        // Emits only once a React context exists; before that the state change is dropped. Example
        // payload: {"state":"onPause","page":"home"}. With no page argument, org.json drops the
        // null value and only state is sent.
        if (MyReactInstanceManager.getInstance().getReactInstanceManager(mActivity!!).currentReactContext != null) {
            var args = getArguments();
            var jsonObject = JSONObject()
            jsonObject.put("state","onPause")
            jsonObject.put("page",args?.getString("page"))
            MyReactInstanceManager.getInstance().getReactInstanceManager(mActivity!!).getCurrentReactContext()!!
                    .getJSModule<DeviceEventManagerModule.RCTDeviceEventEmitter>(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit("onNativeStateChange",jsonObject.toString());
        }
    }

    override fun onResume() {
        super.onResume()
        // Registers this fragment as the back button handler, so invokeDefaultOnBackPressed is the
        // fallback when JavaScript does not consume back.
        MyReactInstanceManager.getInstance().onHostResume(mActivity!!, this)
        if (MyReactInstanceManager.getInstance().getReactInstanceManager(mActivity!!).currentReactContext != null) {
            var args = getArguments();
            var jsonObject = JSONObject()
            jsonObject.put("state","onResume")
            jsonObject.put("page",args?.getString("page"))
            MyReactInstanceManager.getInstance().getReactInstanceManager(mActivity!!).getCurrentReactContext()!!
                    .getJSModule<DeviceEventManagerModule.RCTDeviceEventEmitter>(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit("onNativeStateChange",jsonObject.toString());
        }
    }

    override fun invokeDefaultOnBackPressed() {
        try {
            getActivity()?.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mReactRootView?.let {
            // Unmount comes before the manager's destroy call for this view; nothing runs if
            // initView never created it, e.g. when the user cancelled the permission dialog.
            it.unmountReactApplication()
            MyReactInstanceManager.getInstance().destroy(it);
        };
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the overlay settings request triggers a re-check; other request codes are ignored
        // here.
        if(requestCode == OVERLAY_PERMISSION_REQ_CODE){
            checkPerms(true)
        }
    }

}
