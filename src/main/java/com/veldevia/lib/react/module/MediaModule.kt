/*
 * Exposes the "Media" module to JS and drives the music plugin from PluginsManager.
 * getPlayingMedia returns the current item as JSON, or rejects with an empty code and message.
 * playMedia either caches the list and opens the media list screen, or starts, pauses or resumes
 * playback. The choice depends on whether the item now playing appears in the list sent from JS
 * and on its state. getMediaBeanByPlaying finds that item by id.
 */
package com.veldevia.lib.react.module

import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.microsoft.codepush.react.CodePushUtils
import com.veldevia.lib.base.bean.MediaBean
import com.veldevia.lib.third.common.media.IMediaBean
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.ACache
import com.veldevia.lib.util.GsonUtil
import org.json.JSONException

class MediaModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "Media"
    }

    @ReactMethod
    fun getPlayingMedia(promise: Promise){
        if (PluginsManager.getMusic()!=null){
            // The promise is rejected when there is no plugin or when nothing is playing.
            val playing = PluginsManager.getMusic().getPlaying(currentActivity)
            if (playing!=null){
                promise.resolve(GsonUtil.ObjectToJson(playing))
                return
            }
        }
        promise.reject("","")
    }

    @Throws(JSONException::class)
    @ReactMethod
    fun playMedia(map: ReadableMap){
        if (PluginsManager.getMusic() == null){
            return
        }
        val obj = CodePushUtils.convertReadableToJsonObject(map)
        val index = obj.getInt("index")
        val needJump = obj.getBoolean("needJump")
        val mediaBeans =
            GsonUtil.jsonToList(obj.getJSONArray("list").toString(), MediaBean::class.java)
        val playingNow = PluginsManager.getMusic().getPlaying(currentActivity)
        // This is non-null only when the current item's id appears in the new list.
        val playing = getMediaBeanByPlaying(mediaBeans, playingNow)
        if (needJump){
            try {
                // The screen gets only the index, so the list is stored in ACache under
                // "MediaPlayerActivityCache" before the screen starts.
                ACache.get(currentActivity)
                    .put(
                        "MediaPlayerActivityCache",
                        obj.getJSONArray("list")
                    )
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://mediaList"))
                intent.putExtra("index", index)
                currentActivity!!.startActivity(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }else{
            // The checks compare against the item now playing, not the item at index. For example,
            // with list [A, B], A playing and index 1, A is found, so playback pauses instead of
            // starting B.
            if (playing == null) {
                PluginsManager.getMusic().startPlay(
                    currentActivity,
                    GsonUtil.ObjectToJson(mediaBeans),
                    index,
                )
            }else if (playingNow!=null && playingNow.isPlayingOrLoadingOrWillStart){
                PluginsManager.getMusic().pausePlay(currentActivity)
            }else if (playingNow!=null && playingNow.playState == 2) {
                PluginsManager.getMusic().resumePlay(currentActivity)
            } else {
                PluginsManager.getMusic().startPlay(
                    currentActivity,
                    GsonUtil.ObjectToJson(mediaBeans),
                    index,
                )
            }
        }
    }

    fun getMediaBeanByPlaying(
        playlist: List<MediaBean>,
        media: IMediaBean?
    ): MediaBean? {
        // Returns null for a null media and for an empty list.
        var obj: MediaBean? = null
        if (media == null) return obj
        try {
            val arr = ArrayList<Int>()
            for (i in playlist.indices) {
                if (media.id == playlist[i].id) {
                    arr.add(i)
                }
            }
            // All matching indices are collected, but only the last one is kept, so with duplicate
            // ids the last match is returned.
            for (i in arr) {
                obj = playlist[i]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return obj
    }
}
