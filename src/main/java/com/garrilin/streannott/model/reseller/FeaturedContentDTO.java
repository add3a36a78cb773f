/*
 * One item shown in a category grid, with display data, counters and optional trailer and progress
 * values. Its type string drives behaviour elsewhere: SearchResultsFragment tests for "trailer",
 * and SharedPreferencesHelper uses it as part of a preference key.
 */
package com.garrilin.streannott.model.reseller;

import com.garrilin.streannott.model.content.Poll;

import java.io.Serializable;

/**
 * One item of a category: a channel, a video, a trailer, a poll or a category to open.
 */
public class FeaturedContentDTO implements Serializable {

    private String id;
    /**
     * Compared as an exact string, so "Trailer" does not count as "trailer".
     */
    private String type;
    private String name;
    private String image;
    private String detailScreenImage;
    /**
     * Null unless the item carries a poll; PollView needs a non-null one with non-null options.
     */
    private Poll poll;
    private int activeUsers;
    private int likes;
    private boolean likedByUser;
    private boolean showPlayerIcon;
    /**
     * Boxed so a missing date stays null, which isTrailerPublished treats as published.
     */
    private Long publishStartDateTrailer;
    /**
     * Boxed so "never watched" can be null rather than 0.
     */
    private Long lastWatchedIndex;
    private int duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDetailScreenImage(String detailScreenImage) {
        this.detailScreenImage = detailScreenImage;
    }

    public Poll getPoll() {
        return poll;
    }

    public int getActiveUsers() {
        return activeUsers;
    }

    public int getLikes() {
        return likes;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }

    public boolean isShowPlayerIcon() {
        return showPlayerIcon;
    }

    public Long getPublishStartDateTrailer() {
        return publishStartDateTrailer;
    }

    /**
     * Published when there is no start date or it has passed.
     */
    public boolean isTrailerPublished() {
        // The null check runs first so unboxing never sees null. With now at 2000, a date of 1000
        // gives true and 3000 gives false.
        return publishStartDateTrailer == null || publishStartDateTrailer <= System.currentTimeMillis();
    }

    public Long getLastWatchedIndex() {
        return lastWatchedIndex;
    }

    public int getDuration() {
        return duration;
    }
}
