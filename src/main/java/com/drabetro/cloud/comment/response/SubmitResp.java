/*
 * Adds the returned comment reply id to the inherited error fields.
 */
package com.drabetro.cloud.comment.response;

public class SubmitResp extends BaseResp {
    public long id;//评论回复 Id
}
