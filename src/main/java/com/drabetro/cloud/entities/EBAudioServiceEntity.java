/*
 * Carries an AudioPlayerType command plus at most one argument, an item or a seek position.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

import java.io.Serializable;

public class EBAudioServiceEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public AudioPlayerType cmdType;
    public EBAudioItemEntity item;
    public int seekTo;

    /**
     * Each constructor sets cmdType and at most one of item or seekTo; for example new
     * EBAudioServiceEntity(type, 3000) leaves item null, and the item form leaves seekTo at 0.
     */
    public EBAudioServiceEntity(AudioPlayerType cmdType) {
        this.cmdType = cmdType;
    }

    public EBAudioServiceEntity(AudioPlayerType cmdType, EBAudioItemEntity item) {
        this.cmdType = cmdType;
        this.item = item;
    }

    public EBAudioServiceEntity(AudioPlayerType cmdType, int seekTo) {
        this.cmdType = cmdType;
        this.seekTo = seekTo;
    }
}
