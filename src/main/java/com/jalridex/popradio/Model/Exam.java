package com.jalridex.popradio.Model;

import java.util.List;

/**
 * One stage of an exam, read by Gson from the exam of an exam response: its time limit in seconds
 * and its questions, each with its answer options.
 */
public class Exam {

    public String stage;
    public String limit_time;
    public List<Question> question;

    /**
     * A question; _question is its idx as the answer call sends it.
     */
    public static class Question {

        public String _question;
        public String title;
        public List<Option> option;
    }

    /**
     * An answer option of a question.
     */
    public static class Option {

        public String idx;
        public String content;
    }
}
