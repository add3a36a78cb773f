/*
 * Suggestion adapter over a ListCursor of past queries. The constructor copies the queries out of
 * the given cursor, and the filter builds a new ListCursor from that copy for each typed text.
 * Each row shows a query, takes the top bar colour when one is set, and reports taps to the
 * interactor.
 */
package com.garrilin.streannott.search;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.misc.ListCursor;
import com.garrilin.streannott.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history suggestions, one row per query, narrowed to the queries that contain the
 * typed text.
 */
class SearchViewCursorAdapter extends CursorAdapter {

    /**
     * Null or empty leaves the row's own colours.
     */
    private final String topBarColor;
    private final SearchViewCursorInteractor interactor;

    /**
     * The cursor must be at its start; a new ListCursor is before the first row, so the loop reads
     * every query.
     */
    SearchViewCursorAdapter(Context context, ListCursor cursor, boolean autoRequery, String topBarColor,
                            SearchViewCursorInteractor interactor) {
        super(context, cursor, autoRequery);
        this.topBarColor = topBarColor;
        this.interactor = interactor;
        // Read once: a filtered cursor replaces this one, and the adapter closes the old one.
        List<String> queries = new ArrayList<>();
        while (cursor.moveToNext()) {
            queries.add(cursor.getString(cursor.getColumnIndexOrThrow(ListCursor.COLUMN_QUERY)));
        }
        // Matching ignores case; typing "ca" keeps "Cats" and "Scar" and drops "Dogs".
        setFilterQueryProvider(constraint -> {
            List<String> matching = new ArrayList<>();
            for (String query : queries) {
                // A null constraint keeps every query.
                if (constraint == null || query.toLowerCase().contains(constraint.toString().toLowerCase())) {
                    matching.add(query);
                }
            }
            // A new cursor each time, taken from the saved copy rather than from the cursor that
            // is showing.
            return new ListCursor(matching);
        });
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_search_suggestion, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView textView = (TextView) view;
        String query = cursor.getString(cursor.getColumnIndexOrThrow(ListCursor.COLUMN_QUERY));
        textView.setText(query);
        if (!android.text.TextUtils.isEmpty(topBarColor)) {
            // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
            // anything it cannot parse.
            int color = Color.parseColor(topBarColor);
            textView.setBackgroundColor(color);
            // Text colour picked to stand out against that background.
            textView.setTextColor(TextUtils.getContrastColor(color));
        }
        // Set on every bind because views are reused; the lambda captures this row's query.
        textView.setOnClickListener(v -> interactor.onSuggestionClick(query));
    }
}
