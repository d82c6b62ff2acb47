/*
 * Serializable entry for one question: its faqid, the asking member's id, avatar and nickname, the
 * question text, a creation-time string and two flags.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

public class PlatformQAEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * faqid is separate from memberId, which belongs to the asker, so two entries from one member
     * share memberId but not faqid.
     */
    private String faqid;
    private String memberId;
    private String memberAvatar;
    private String nickname;
    private String question;
    /**
     * Kept as text, not a numeric time.
     */
    private String createdStr;
    /**
     * Both flags default to false, so a freshly built entry counts as unanswered and without
     * question thumbs until it is set.
     */
    private boolean hasAnswer;
    private boolean hasQuestionThumbs;

    public String getFaqid() {
        return faqid;
    }

    public void setFaqid(String faqid) {
        this.faqid = faqid;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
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

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public boolean isHasQuestionThumbs() {
        return hasQuestionThumbs;
    }

    public void setHasQuestionThumbs(boolean hasQuestionThumbs) {
        this.hasQuestionThumbs = hasQuestionThumbs;
    }
}
