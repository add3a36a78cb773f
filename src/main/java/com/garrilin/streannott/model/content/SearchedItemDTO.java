package com.garrilin.streannott.model.content;

/**
 * One entry of the search history: the query and when it was searched (epoch ms).
 */
public class SearchedItemDTO {

    private String query;
    /**
     * Sort key for the history, newest first. Equal times keep their input order.
     */
    private long searchedAt;

    public SearchedItemDTO(String query, long searchedAt) {
        this.query = query;
        this.searchedAt = searchedAt;
    }

    public String getQuery() {
        return query;
    }

    public long getSearchedAt() {
        return searchedAt;
    }
}
