/*
 * Turns the raw search history into suggestion rows: newest first, one row per query. Queries are
 * trimmed and deduplicated ignoring case.
 */
package com.garrilin.streannott.search;

import com.garrilin.streannott.model.content.SearchedItemDTO;
import com.garrilin.streannott.model.misc.ListCursor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SearchHistoryUtil {

    /**
     * One entry per query, ignoring case and surrounding spaces, newest first.
     */
    static ListCursor distinctOrderAndConvertToListCursor(List<SearchedItemDTO> history) {
        // Sorting a copy leaves the caller's list in its order.
        List<SearchedItemDTO> sorted = new ArrayList<>(history);
        sorted.sort(Comparator.comparingLong(SearchedItemDTO::getSearchedAt).reversed());
        Set<String> seen = new HashSet<>();
        List<String> queries = new ArrayList<>();
        for (SearchedItemDTO item : sorted) {
            String query = item.getQuery().trim();
            // The first (newest) spelling wins, e.g. " Cats" at 200 and "cats" at 100 give one row
            // "Cats". A null query throws here.
            if (seen.add(query.toLowerCase())) {
                queries.add(query);
            }
        }
        return new ListCursor(queries);
    }
}
