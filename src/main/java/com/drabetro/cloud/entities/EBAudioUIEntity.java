/*
 * Has no constructor, so all four public fields start null or 0 and are assigned directly.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

import java.io.Serializable;

public class EBAudioUIEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public AudioPlayerType cmdType;
    public String audioPath;
    public int duration;
    public int seekToPosition;
}
