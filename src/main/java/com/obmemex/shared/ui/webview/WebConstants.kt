/*
 * Holds the JavaScript snippets a WebView runs to read and tag file inputs, plus Kotlin logic that
 * turns a file chooser's accepted MIME types into a PickerMode and picks one input's attributes.
 * The injected onclick hands each input's id and mode to setPickerMode on window.client.
 * WEB_PICKER_MODE and WEB_PICKER_ID are shared mutable state that the two filter methods compare
 * against entries of the array returned by inputFileByTag. Those fields must be set before
 * filtering, or an emptiness check makes every lookup return an empty object.
 */
package com.obmemex.shared.ui.webview

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.isEmpty
import com.obmemex.shared.helper.ext.toJsonString
import com.obmemex.shared.provider.image.picker.PickerMode
import timber.log.Timber

object WebConstants {

    /**
     * The injected onclick calls window.client, so the native bridge object has to be exposed
     * under this exact name for clicks to reach it.
     */
    const val JS_METHOD = "client"

    private const val ACCEPT_IMAGE = "image/"

    private const val ACCEPT_VIDEO = "video/"

    /**
     * An empty value means no mode is chosen, and filterPickItemByMode then matches nothing.
     */
    var WEB_PICKER_MODE = ""

    /**
     * Compared with the id attribute that inputFileByTag reads; inputs without an id only get one
     * after injectInputFileByTag has run, so injection must happen before reading attributes.
     */
    var WEB_PICKER_ID = ""

    // Returns the intrinsic size of the first <video> element on the page
    @JvmStatic
    val videoByTag = """
function getVideoRect() {
    let tags = document.getElementsByTagName('video');
    if (tags.length > 0) {
        let video = tags[0];
        return {
            'width': video.videoWidth,
            'height': video.videoHeight
        };
    }
    return {};
}
getVideoRect();
    """

    // Collects the picker attributes of every file <input> on the page
    @JvmStatic
    val inputFileByTag = """
function getFileAttrs() {
    let tags = document.getElementsByTagName('input');
    const arr = []
    for (var i = 0; i < tags.length; i++) {
        var id = tags[i].getAttribute('id');
        var type = tags[i].getAttribute('type');
        var fileMode = tags[i].getAttribute('data-file-mode');
        var maxImage = tags[i].getAttribute('data-max-image');
        var maxVideo = tags[i].getAttribute('data-max-video');
        var maxMedia = tags[i].getAttribute('data-max-file');
        var imageCrop = tags[i].getAttribute('data-image-crop');
        //console.log("type:" + type + " id:" + id);
        if (type == "file") {
            arr.push({
                'id': id,
                'fileMode': fileMode,
                'maxImage': maxImage,
                'maxVideo': maxVideo,
                'maxMedia': maxMedia,
                'imageCrop': imageCrop
            })
        }
    }
    return arr
}

getFileAttrs();
    """

    // Gives every file <input> an id and an onclick that reports its id and mode to the native client
    @JvmStatic
    val injectInputFileByTag = """
function injectFileAttrs() {
    let tags = document.getElementsByTagName('input');
    for (var i = 0; i < tags.length; i++) {
        var id = tags[i].getAttribute('id');
        var type = tags[i].getAttribute('type');
        var fileMode = tags[i].getAttribute('data-file-mode');
        if (type == "file") {
            tags[i].href = 'javascript:;';
            if(!id) {
                let randomId = 'P' + Math.floor(Math.random() * Math.pow(10, 8));
                tags[i].setAttribute('id', randomId);
                tags[i].setAttribute('onclick', 'window.client.setPickerMode(\"'+randomId+'\",\"'+fileMode+'\");');
            } else {
                tags[i].setAttribute('onclick', 'window.client.setPickerMode(\"'+id+'\",\"'+fileMode+'\");');
            }
        }
    }
}

injectFileAttrs();
    """

    // Maps the accepted MIME types to a picker mode; in drx mode a type only counts when its max count is positive
    fun filterAcceptTypes(
        imageMax: Int, videoMax: Int, acceptTypes: Array<String>?, drxMode: Boolean,
    ): PickerMode? {
        Timber.tag("WebView2")
            .d("filterAcceptTypes:${acceptTypes.toJsonString()} imageMaxCount:$imageMax videoMaxCount:$videoMax drxMode:$drxMode")
        // A null or empty accept list gives ALL without checking either max, even in drx mode.
        if (acceptTypes.isNullOrEmpty())
            return PickerMode.ALL
        // With several types, image and video hits are counted, e.g. ["image/png","video/mp4"]
        // with drxMode, imageMax 0 and videoMax 3 gives imageCount 0 and videoCount 1, so VIDEO.
        if (acceptTypes.size > 1) {
            var imageCount = 0
            var videoCount = 0
            acceptTypes.forEach {
                if (drxMode) {
                    if (it.startsWith(ACCEPT_IMAGE) && imageMax > 0)
                        imageCount++
                    if (it.startsWith(ACCEPT_VIDEO) && videoMax > 0)
                        videoCount++
                } else {
                    if (it.startsWith(ACCEPT_IMAGE))
                        imageCount++
                    if (it.startsWith(ACCEPT_VIDEO))
                        videoCount++
                }
            }
            // Null when no type counts, e.g. ["application/pdf","text/plain"], or only image types
            // in drx mode with imageMax 0.
            return if (imageCount > 0 && videoCount > 0) PickerMode.ALL
            else if (imageCount > 0) PickerMode.IMAGE
            else if (videoCount > 0) PickerMode.VIDEO
            else null
        } else {
            // Single type: "image/jpeg" gives IMAGE, but in drx mode with imageMax 0 it gives
            // null.
            return if (drxMode) {
                if (acceptTypes[0].startsWith(ACCEPT_IMAGE) && imageMax > 0)
                    PickerMode.IMAGE
                else if (acceptTypes[0].startsWith(ACCEPT_VIDEO) && videoMax > 0)
                    PickerMode.VIDEO
                else
                    null
            } else {
                if (acceptTypes[0].startsWith(ACCEPT_IMAGE))
                    PickerMode.IMAGE
                else if (acceptTypes[0].startsWith(ACCEPT_VIDEO))
                    PickerMode.VIDEO
                else
                    null
            }
        }
    }

    fun filterPickItemByMode(array: JsonArray): JsonObject {
        // Starting from an empty object means no match returns an empty JsonObject rather than
        // null.
        var item = JsonObject()
        for (it in array) {
            // A null element is replaced by an empty object, which never matches.
            val curItem = it?.asJsonObject ?: JsonObject()
            // The first entry whose fileMode equals the stored mode wins; later duplicates are
            // ignored.
            if (!WEB_PICKER_MODE.isEmpty() && WEB_PICKER_MODE == curItem.getString("fileMode")) {
                item = curItem
                break
            }
        }
        return item
    }

    fun filterPickItemById(array: JsonArray): JsonObject {
        var item = JsonObject()
        for (it in array) {
            val curItem = it?.asJsonObject ?: JsonObject()
            // Same first-match rule as filterPickItemByMode, keyed on the id attribute instead of
            // fileMode.
            if (!WEB_PICKER_ID.isEmpty() && WEB_PICKER_ID == curItem.getString("id")) {
                item = curItem
                break
            }
        }
        return item
    }
}
