/*
 * Plain data holder for one reply: an integer answer type, an integer match type and the reply
 * text, each with a getter and setter that do no checks, so unset fields stay 0 or null.
 */
package com.quavator.ximengnews.robot.bean;

public class Answer {
    private int answer_type;
    private int match_type;
    private String answer_str;

    public String getAnswer_str() {
        return answer_str;
    }

    public int getAnswer_type() {
        return answer_type;
    }

    public int getMatch_type() {
        return match_type;
    }

    public void setAnswer_str(String answer_str) {
        this.answer_str = answer_str;
    }

    public void setAnswer_type(int answer_type) {
        this.answer_type = answer_type;
    }

    public void setMatch_type(int match_type) {
        this.match_type = match_type;
    }
}
