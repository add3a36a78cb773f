package com.garrilin.streannott.model.content;

/**
 * One EPG row. A null id marks a day header; the times are epoch ms.
 */
public class TvProgram {

    private String id;
    private String title;
    private long startDateTime;
    private long endDateTime;

    /**
     * A row built with a null id is a day header. No other field marks it.
     */
    public TvProgram(String id, String title, long startDateTime, long endDateTime) {
        this.id = id;
        this.title = title;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public long getEndDateTime() {
        return endDateTime;
    }
}
