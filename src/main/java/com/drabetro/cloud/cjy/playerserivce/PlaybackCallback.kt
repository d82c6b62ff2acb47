/*
 * Callback interface with a single hook for when playback ends.
 */
package com.drabetro.cloud.cjy.playerserivce

interface PlaybackCallback {
    fun onPlaybackEnded()
}
