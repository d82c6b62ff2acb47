/*
 * Keeps a stored sketch-module mute flag in step with the device's media volume. When the system
 * reports a volume change on stream type 3, a set flag is cleared once the volume rises above
 * zero, and a clear flag is set when the volume reaches zero. The new state is saved and pushed to
 * whichever of the horizontal and vertical list players exist.
 */
package com.drabetro.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.drabetro.cloud.base.SharePreferenceHelper;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.SketchModuleListVideoView;

public class VolumChangedReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("VolumChangedReceiver", "onReceive: " + action);
		if (action != null && action.equals("android.media.VOLUME_CHANGED_ACTION")) {
			int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
			// Type 3 is AudioManager.STREAM_MUSIC. Changes on other streams are ignored, and so is
			// a missing extra, which defaults to -1.
			if (streamType == 3) {
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				int volume = audioManager.getStreamVolume(streamType);
				boolean isMuted = SharePreferenceHelper.getSketchModuleMute(context);
				Log.d("VolumChangedReceiver", "isMuted: " + isMuted + ";volume = " + volume);
				SketchModuleListVideoView horiVideo = IjkVideoPlayerManager.getInstance().getCurrentSketchModuleHoriListVideo();
				SketchModuleListVideoView vertiVideo = IjkVideoPlayerManager.getInstance().getCurrentSketchModuleListVideo();
				// Only a mismatch changes anything. Muted with volume 0, or unmuted with volume
				// above 0, leaves the flag and the players as they are.
				if (isMuted && volume > 0) {
					SharePreferenceHelper.setSketchModuleMute(context, false);
					if (horiVideo != null) {
						horiVideo.setMute(false);
					}
					if (vertiVideo != null) {
						vertiVideo.setMute(false);
					}
				} else if (!isMuted && volume == 0) {
					SharePreferenceHelper.setSketchModuleMute(context, true);
					if (horiVideo != null) {
						horiVideo.setMute(true);
					}
					if (vertiVideo != null) {
						vertiVideo.setMute(true);
					}
				}
			}
		}
	}

}
