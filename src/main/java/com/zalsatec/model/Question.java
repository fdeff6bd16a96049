/*
 * Holds one question as the constructor sets it. Only the pick and the show-solution flag have
 * setters, so they are the only parts that change after it is built.
 */
package com.zalsatec.model;

/**
 * One quiz question; user_answer holds the letter picked ("" for none) and is_show_answer tells
 * Quize to show the solution on the next Next.
 */
public class Question {

    private String question_id;
    private String question;
    private String question_type;
    private String question_answer;
    private String additional_info;
    private String A, B, C, D;
    private String user_answer;
    private boolean is_show_answer;

    /**
     * Takes eleven positional arguments, ten of them Strings; a swapped pair still compiles, so
     * every call must follow this order exactly.
     */
    public Question(String question_id, String question, String question_type,
                    String question_answer, String additional_info, String A, String B,
                    String C, String D, String user_answer, boolean is_show_answer) {
        this.question_id = question_id;
        this.question = question;
        this.question_type = question_type;
        this.question_answer = question_answer;
        this.additional_info = additional_info;
        this.A = A;
        this.B = B;
        this.C = C;
        this.D = D;
        this.user_answer = user_answer;
        this.is_show_answer = is_show_answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_answer() {
        return question_answer;
    }

    public String getAdditional_info() {
        return additional_info;
    }

    public String getA() {
        return A;
    }

    public String getB() {
        return B;
    }

    public String getC() {
        return C;
    }

    public String getD() {
        return D;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public boolean Is_show_answer() {
        return is_show_answer;
    }

    public void setIs_show_answer(boolean is_show_answer) {
        this.is_show_answer = is_show_answer;
    }
}
