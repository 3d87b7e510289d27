/*
 * Opens a React Native page from the launching intent's URI. The map from Utils.getUriParams is
 * copied into a Bundle, given to a new MyReactFragment and swapped into R.id.container. An intent
 * without data finishes the activity at once.
 */
package com.veldevia.lib.react

import android.os.Bundle

import com.imagepicker.permissions.OnImagePickerPermissionsCallback
import com.veldevia.lib.base.interfaces.media.IMediaGlobalController
import com.veldevia.lib.util.Utils

open class MyReactActivity:BaseReactActivity(),
        OnImagePickerPermissionsCallback, IMediaGlobalController {
    override fun bottomMargin(): Int {
        return 120
    }

    override fun init() {
        super.init()
        if(intent.data != null){
            val uriParams = Utils.getUriParams(intent.data)
            val isReact = intent.data?.host.equals("react")
            // A host other than react with no page or an empty page uses the host as the page;
            // e.g. host profile with no page gives page=profile.
            if(!isReact && (uriParams["page"] == null || uriParams["page"]?.length == 0)){//没有page参数时使用host
                uriParams["page"] = intent.data?.host
            }
            if(uriParams != null){
                var args = Bundle();
                uriParams.keys.forEach {
                    args.putString(it,uriParams[it]);
                }
                var fragment = MyReactFragment();
                fragment.arguments = args;
                supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
            }
        }else{
            finish()
        }
    }
}
