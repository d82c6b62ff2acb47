/*
 * Audio playback strip for a live room: a play icon, a seek bar and a time label driven by
 * EBAudioUIEntity events on the default EventBus. The view subscribes updateAudioState while
 * attached to a window and unsubscribes on detach. User drags on the seek bar go back out as
 * SERVICE_SEEK_TO requests, and state events update the icon, progress and time.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.entity.MediaEntity
import com.drabetro.cloud.entities.EBAudioServiceEntity
import com.drabetro.cloud.entities.EBAudioUIEntity
import com.drabetro.cloud.listener.AudioPlayerType
import com.cj.yun.chibi.R

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.live_shopping_live_room_audio_view.view.*

class LiveRoomAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener {

    private var currentMedia: MediaEntity? = null
    private var audioPath: String? = null

    // Each part is two digits plus the ″ mark; hours appear only when nonzero, minutes when
    // nonzero or when hours appear. For example 3605 gives 01″00″05″, 65 gives 01″05″ and 5 gives
    // 05″.
    private fun formatTime(seconds: Int): String {
        val hour = seconds / 3600
        val minute = seconds / 60 % 60
        val second = seconds % 60
        val hourString = if (seconds / 3600 > 0) String.format("%02d″", hour) else ""
        var minuteString = if (minute > 0) String.format("%02d″", minute) else ""
        val secondString = String.format("%02d″", second)
        if (hour > 0) {
            minuteString = String.format("%02d″", minute)
        }
        return hourString + minuteString + secondString
    }

    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This register overload binds the method named updateAudioState for EBAudioUIEntity
        // events, so that name and its @Keep annotation must stay in step.
        EventBus.getDefault().register(this, "updateAudioState", EBAudioUIEntity::class.java)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterEventBus()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags post a seek request; progress set in updateAudioState arrives with
        // fromUser false and is not echoed back.
        if (fromUser) {
            EventBus.getDefault().post(EBAudioServiceEntity(AudioPlayerType.SERVICE_SEEK_TO, progress))
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    @Keep
    fun updateAudioState(entity: EBAudioUIEntity) {
        when (entity.cmdType) {
            AudioPlayerType.SERVICE_PREPARING -> {
                val nowPath = entity.audioPath
                audioPath = nowPath
                // A null path never matches, and a path equal to currentMedia's media_url returns
                // before the icon changes.
                if (nowPath != null && nowPath == currentMedia?.media_url) {
                    return
                }
                audioPlayIconView.setImageResource(R.drawable.video_pause)
            }
            AudioPlayerType.SERVICE_UPDATE_NAME -> {
                seekBar.max = entity.duration
                seekBar.progress = entity.seekToPosition
                audioTimeView.text = formatTime(entity.seekToPosition)
            }
            AudioPlayerType.SERVICE_AUDIO_OVER -> {
                audioPath = null
                audioPlayIconView.setImageResource(R.drawable.video_pause)
                seekBar.progress = 0
            }
            else -> {}
        }
    }


    init {
        // Inflated into this layout first, since audioLayout and seekBar below are views from that
        // layout.
        LayoutInflater.from(context).inflate(
            R.layout.live_shopping_live_room_audio_view,
            this
        )
        audioLayout.background =
            ShapeUtils.createRectangleGradientDrawable(
            resources.getDimension(com.zt.player.R.dimen.DIMEN_17DP),
            ContextCompat.getColor(context, R.color.color_DF1819)
        )
        seekBar.setOnSeekBarChangeListener(this)
    }
}
