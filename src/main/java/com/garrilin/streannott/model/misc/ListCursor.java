package com.garrilin.streannott.model.misc;

import android.database.MatrixCursor;

import java.util.List;

/**
 * A Cursor over a list of strings, with the _id and query columns that the suggestions read.
 */
public class ListCursor extends MatrixCursor {

    public static final String COLUMN_QUERY = "query";

    public ListCursor(List<String> queries) {
        // CursorAdapter requires the _id column. Each row's id is its list index, counting from 0.
        super(new String[]{"_id", COLUMN_QUERY});
        for (int i = 0; i < queries.size(); i++) {
            addRow(new Object[]{i, queries.get(i)});
        }
    }
}
