/*
 * Holds one question and its answer state: flags for thinking, answered and finished, an
 * answerType string, and result slots for news items, plain answer text with separate reasoning
 * text, and an activity list with a link for more. No method ties answerType to which slots are
 * filled; callers set and read each field on their own.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class AIHelperAnswerEntity implements Serializable {
    private String question;
    /**
     * Under JavaBeans naming, the accessor pairs isThinking/setThinking, isAnswer/setAnswer and
     * isFinish/setFinish expose properties named thinking, answer and finish, not the field names.
     */
    private boolean isThinking;
    private boolean isAnswer;
    private List<NewItem> newItemList; //新闻资讯列表
    private String answerType;
    private String commonQAResult;  //常规问答
    private String commonQAReasonContent;  //深度思考
    private List<AIHuoDongEntity> huoDongList; //活动列表
    private String huoDongCenterUrl;  //活动列表的更多

    /**
     * Defaults to false, so an answer counts as unfinished until setFinish(true) is called.
     */
    private boolean isFinish; //记录是否输出完成

    public String getAnswerType() {
        return answerType;
    }

    public String getCommonQAReasonContent() {
        return commonQAReasonContent;
    }

    public String getCommonQAResult() {
        return commonQAResult;
    }

    public String getHuoDongCenterUrl() {
        return huoDongCenterUrl;
    }

    public List<AIHuoDongEntity> getHuoDongList() {
        return huoDongList;
    }

    public List<NewItem> getNewItemList() {
        return newItemList;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isThinking() {
        return isThinking;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setCommonQAReasonContent(String commonQAReasonContent) {
        this.commonQAReasonContent = commonQAReasonContent;
    }

    public void setCommonQAResult(String commonQAResult) {
        this.commonQAResult = commonQAResult;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setHuoDongCenterUrl(String huoDongCenterUrl) {
        this.huoDongCenterUrl = huoDongCenterUrl;
    }

    public void setHuoDongList(List<AIHuoDongEntity> huoDongList) {
        this.huoDongList = huoDongList;
    }

    public void setNewItemList(List<NewItem> newItemList) {
        this.newItemList = newItemList;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setThinking(boolean thinking) {
        isThinking = thinking;
    }

}
