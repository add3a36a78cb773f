/*
 * Binds Event items to rows of the item_event layout and reuses each row's views through a tagged
 * ViewHolder. Each row shows the portrait image loaded with Picasso, a line with the formatted
 * start time and the location, and the event's name taken from its info.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.model.reseller.Event;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Logger;

public class EventsAdapter extends ArrayAdapter<Event> {

    private final Context context;

    public EventsAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        Event data = getItem(position);
        // Each bind is logged with the event's toString.
        Logger.log("EventsAdapter getView: " + data.toString());

        final ViewHolder viewHolder;
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.item_event, parent, false);
            viewHolder = new ViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        // The image is only handled when the inflated layout actually contains the image view.
        if (viewHolder.item_event_image != null){
            // Blank or whitespace-only URLs load nothing, and a recycled row's image is cleared.
            if (data.getPortraitImage() != null && !data.getPortraitImage().trim().equals("")){
                Picasso.get().load(data.getPortraitImage()).into(viewHolder.item_event_image);
            } else {
                // Cancelling stops a load that is still pending for the previous item from landing
                // on this recycled row.
                Picasso.get().cancelRequest(viewHolder.item_event_image);
                viewHolder.item_event_image.setImageDrawable(null);
            }
        }

        StringBuilder dateLocationBuilder = new StringBuilder();
        // The line reads "<formatted start>, <location>". A null location is appended as the text
        // "null" by StringBuilder.
        String date = DateTimeParser.parseStartTimeyyyyMMddHHmmAMPM(data.getEventStart());
        dateLocationBuilder.append(date).append(", ").append(data.getLocation());

        viewHolder.item_event_date.setText(dateLocationBuilder.toString());

        viewHolder.item_event_title.setText(data.getInfo().getName());


        return contentView;
    }

    /**
     * Looked up once per inflated row. The wrapper is found but not used by getView.
     */
    public static class ViewHolder {
        public LinearLayout item_event_wrapper;
        public TextView item_event_title;
        public TextView item_event_date;
        public ImageView item_event_image;


        public ViewHolder(View contentView) {
            item_event_wrapper = contentView.findViewById(R.id.item_event_wrapper);
            item_event_title =contentView.findViewById(R.id.item_event_title);
            item_event_date =contentView.findViewById(R.id.item_event_date);
            item_event_image = contentView.findViewById(R.id.item_event_image);
        }
    }
}
