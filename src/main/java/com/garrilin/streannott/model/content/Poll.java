package com.garrilin.streannott.model.content;

import java.io.Serializable;
import java.util.List;

/**
 * An inside poll: a question and its answer options.
 */
public class Poll implements Serializable {

    private String question;
    /**
     * PollView iterates this without a null check, so a poll needs a list.
     */
    private List<String> options;

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }
}
