/*
 * Builds a vertical view from the view_poll layout and fills it from a Poll: the question goes
 * into one TextView, and each option becomes a new TextView in the options container. loadPoll can
 * be called again for another poll on the same view.
 */
package com.garrilin.streannott.campaign.inside_poll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.content.Poll;

/**
 * Shows an inside poll: its question and its options.
 */
public class PollView extends LinearLayout {

    public PollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attachToRoot true, the layout's children are added straight into this LinearLayout,
        // so the findViewById calls in loadPoll find them.
        LayoutInflater.from(context).inflate(R.layout.view_poll, this, true);
    }

    public void loadPoll(Poll poll) {
        ((TextView) findViewById(R.id.poll_question)).setText(poll.getQuestion());
        LinearLayout options = findViewById(R.id.poll_options);
        // Clears the options from an earlier call so that reloading does not stack two polls'
        // options; getOptions() must not be null or the loop throws.
        options.removeAllViews();
        for (String option : poll.getOptions()) {
            TextView optionView = new TextView(getContext());
            optionView.setText(option);
            options.addView(optionView);
        }
    }
}
