/*
 * Pairs an int state with a JsContentInput object that carries one text string. data stays null
 * and state reads 0 until their setters run, and text is null until set.
 */
package com.drabetro.cloud.entities;

public class JsSdkContentInputEntity {

    private JsContentInput data;
    private int state;

    public JsContentInput getData() {
        return data;
    }

    public void setData(JsContentInput data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class JsContentInput {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
