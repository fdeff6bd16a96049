/*
 * Holds the one address that every request URL starts from.
 */
package com.zalsatec.share;

public class Urls {

    /** The quiz server; callers append the query, such as "action=level_list". */
    public static final String BASE_URL = "http://quizhost.example/quize/api/?";
}
