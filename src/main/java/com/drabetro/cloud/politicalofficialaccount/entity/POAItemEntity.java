/*
 * Serializable question item with a numeric faqid, a hasAnswer flag, a member avatar, a nickname,
 * the question text and its creation time as text.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

public class POAItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive fields default to 0 and false when never set, so an unset faqid cannot be told
     * apart from id 0.
     */
    private int faqid;
    private boolean hasAnswer;
    private String memberAvatar;
    private String nickname;
    private String question;
    private String createdStr;

    public int getFaqid() {
        return faqid;
    }

    public void setFaqid(int faqid) {
        this.faqid = faqid;
    }

    /**
     * The is-prefix form for a boolean named hasAnswer, which bean-style introspection maps back
     * to the property hasAnswer.
     */
    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }
}
