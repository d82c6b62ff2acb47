package com.drabetro.cloud.comment.entity;

import java.io.Serializable;

/**
 * 附件
 */
public class Attachment implements Serializable {

    private static final long serialVersionUID = -3962597227163732000L;
    public String description;//否 描述
    /**
     * A Java int starts at 0, so type is 0 until set; the listed values are 1 image, 2 voice and 3
     * video.
     */
    public int type; //否 类型，默认为1， 图片:1,语音:2,视频:3
    public String url;//否 URL
}
