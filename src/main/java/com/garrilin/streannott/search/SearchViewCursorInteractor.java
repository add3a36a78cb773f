/*
 * Receives the query text of a tapped suggestion row from SearchViewCursorAdapter.
 */
package com.garrilin.streannott.search;

public interface SearchViewCursorInteractor {

    void onSuggestionClick(String query);
}
