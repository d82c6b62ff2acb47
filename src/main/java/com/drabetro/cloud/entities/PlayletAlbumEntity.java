/*
 * Records one playback entry as album id, number, recordtime and member id. Annotations name the
 * table playletPlayHistory, mark all four fields as columns and make albumid the primary key.
 */
package com.drabetro.cloud.entities;

import e.d.a.b.Column;
import e.d.a.b.PrimaryKey;
import e.d.a.b.Table;

import java.io.Serializable;

@Table("playletPlayHistory")
public class PlayletAlbumEntity implements Serializable {
    /**
     * Fixed at 1L, so adding a field keeps older serialized copies readable, with the new field
     * taking its default value.
     */
    private static final long serialVersionUID = 1L;
    @PrimaryKey(insertable = true)
    @Column
    private String albumid;//专辑id
    @Column
    private int number;//播放到第几集
    @Column
    private int recordtime;//播放时间
    @Column
    private String memberid;//用户id

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getRecordtime() {
        return recordtime;
    }

    public void setRecordtime(int recordtime) {
        this.recordtime = recordtime;
    }


    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }


    @Override
    public String toString() {
        // Quotes the two String fields and leaves the ints bare, so a null albumid prints as
        // albumid='null'.
        return "PlayletAlbumEntity{" +
                "albumid='" + albumid + '\'' +
                ", number=" + number +
                ", recordtime=" + recordtime +
                ", memberid='" + memberid + '\'' +
                '}';
    }
}
