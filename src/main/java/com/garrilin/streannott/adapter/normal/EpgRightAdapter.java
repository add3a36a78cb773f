/*
 * Builds the rows of a programme guide list from TvProgram items. Items with a null id are day
 * headers that show only the date. Other items show the start time, the title and play, reminder
 * or record buttons, depending on the time and on canRecord. Row and text colours come from
 * position parity, from whether the programme is on air now, and from the stored reseller.
 * Reminder and record taps store their programme and call RetrofitTasks; a receiver registered in
 * the constructor repeats the last call when a token-refreshed broadcast arrives, so the owner
 * must call unregisterReceiver when it is finished with the adapter.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.TvProgram;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.LocaleHelper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.Date;

public class EpgRightAdapter extends ArrayAdapter<TvProgram> {

	/**
	 * Receives taps on the play button of programmes that have already ended.
	 */
	private final OnItemClickListener mCallback;
	private final Context context;
	/**
	 * When false, the record button is hidden and a record tap only shows an alert.
	 */
	private final boolean canRecord;
	/**
	 * Last programme whose reminder button was tapped; the receiver repeats the reminder request
	 * with it.
	 */
	private TvProgram paramReminderProgram;
	/**
	 * Kept so the token refresh receiver can retry the recording for the program last tapped.
	 */
	private TvProgram paramRecordingProgram;
	/**
	 * One receiver per adapter; this same instance is what unregisterReceiver removes.
	 */
	private final TokenRefreshBroadcastReceiver tokenRefreshReceiver = new TokenRefreshBroadcastReceiver();

	public EpgRightAdapter(final Context context, boolean canRecord, OnItemClickListener callback) {
        super(context, 0);
        this.context = context;
        this.canRecord = canRecord;
        mCallback = callback;
        // From here on the context holds a registration for this adapter until unregisterReceiver
        // is called.
        context.registerReceiver(tokenRefreshReceiver, new IntentFilter(RetrofitTasks.ACTION_TOKEN_REFRESHED));
    }

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		final TvProgram data = getItem(position);

		final ViewHolder viewHolder;
		// Inflates and tags a ViewHolder only for new rows. Recycled rows keep the visibility,
		// colours and listeners of the item they showed before, so each branch below resets what
		// it uses.
		if (contentView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.item_programs_listview, parent, false);
			viewHolder = new ViewHolder(contentView);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}


		// The stripe colour set here is overwritten further down, by the header colour or by the
		// same stripe for a program.
		if (position % 2 == 0) {
			viewHolder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
		} else {
			viewHolder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
		}

		// A recycled row may still show the play button from a past programme, so it is hidden
		// before either branch runs.
		viewHolder.programs_additional_play.setVisibility(View.GONE);

		// A null id marks a date header: it shows the full day name of its start time and a gray
		// background, and hides the extra buttons and the arrow.
		if (data.getId() == null){
			viewHolder.programs_title.setText(DateTimeParser.parseStartTimeEEEEMMMMdd(data.getStartDateTime()));
			viewHolder.programs_title.setTextColor(context.getResources().getColor(R.color.color_black));
			viewHolder.programs_time.setText("");
            viewHolder.programs_additional_wrapper.setVisibility(View.GONE);
            viewHolder.programs_title_more.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the divider keeps its space in headers.
            viewHolder.programs_divider.setVisibility(View.INVISIBLE);
			viewHolder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
		}else{
			// Program rows are striped by position parity.
			if (position % 2 != 0){
				viewHolder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
			}else{
				viewHolder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
			}

			viewHolder.programs_additional_wrapper.setVisibility(View.GONE);
			viewHolder.programs_title_more.setVisibility(View.VISIBLE);
            viewHolder.programs_divider.setVisibility(View.VISIBLE);
			viewHolder.programs_title.setTextColor(context.getResources().getColor(R.color.color_white));
			viewHolder.programs_time.setText(DateTimeParser.parseStartTimeHHmm(data.getStartDateTime()));
			viewHolder.programs_title.setText(data.getTitle());
			viewHolder.programs_additional_reminder.setVisibility(View.GONE);
			viewHolder.programs_additional_play.setVisibility(View.GONE);
			//Past programs can be played, future ones can get a reminder
			if (data.getEndDateTime() < System.currentTimeMillis()){
				viewHolder.programs_additional_play.setVisibility(View.VISIBLE);
				// The play callback passes only the programme and its position; the other
				// arguments are null and false.
				viewHolder.programs_additional_play.setOnClickListener(v -> mCallback.onItemClick(data, position, null, null, null, false));
			} else if (data.getStartDateTime() > System.currentTimeMillis()){
				viewHolder.programs_additional_reminder.setVisibility(View.VISIBLE);
			}
			if (!canRecord){
				viewHolder.programs_additional_record.setVisibility(View.GONE);
			}

			// The reseller is read again on every bind.
			ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
			//Check if the current time is between the program start and end time
			if (data.getStartDateTime() < new Date().getTime() && data.getEndDateTime() > new Date().getTime()){
				if (reseller != null && isColor(reseller.getEpgActiveFontColor())){
					// A reseller colour that Color.parseColor can't read falls back to the
					// default colours.
					viewHolder.programs_time.setTextColor(Color.parseColor(reseller.getEpgActiveFontColor()));
					viewHolder.programs_title.setTextColor(Color.parseColor(reseller.getEpgActiveFontColor()));
				}else{
					viewHolder.programs_time.setTextColor(context.getResources().getColor(R.color.default_theme_color));
					viewHolder.programs_title.setTextColor(context.getResources().getColor(R.color.default_theme_color));
				}

			}else{
				if (reseller != null && isColor(reseller.getEpgInactiveFontColor())){
					viewHolder.programs_time.setTextColor(Color.parseColor(reseller.getEpgInactiveFontColor()));
					viewHolder.programs_title.setTextColor(Color.parseColor(reseller.getEpgInactiveFontColor()));
				}else{
					// Default inactive look: gray time and white title.
					viewHolder.programs_time.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.programs_title.setTextColor(context.getResources().getColor(R.color.color_white));
				}
			}

			// Listeners are replaced on every bind, so a recycled view acts on the programme it
			// currently shows.
			viewHolder.programs_additional_reminder.setOnClickListener(v -> {
				// Stored before the request so that the token refresh receiver can repeat it.
				paramReminderProgram = data;
				RetrofitTasks.addProgramToReminder(data, v.getContext());

			});

			viewHolder.programs_additional_record.setOnClickListener(v -> {
				if (!canRecord){
					// Title, text and button label are looked up in the language stored in shared
					// preferences, not the device locale.
					String title = LocaleHelper.getStringWithLocaleById(R.string.cannot_record_title, SharedPreferencesHelper.getSelectedLanguage(), context);
					String message = LocaleHelper.getStringWithLocaleById(R.string.cannot_record_text, SharedPreferencesHelper.getSelectedLanguage(), context);
					String button1String = LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), context);

					Helper.showAlert(context, title, message, button1String);
				}else{
					paramRecordingProgram = data;
					RetrofitTasks.scheduleProgramForRecording(data, v.getContext());
				}
			});
		}
		return contentView;
	}

	/**
	 * Holds the row's child views, looked up once per inflated row and reused through the view
	 * tag.
	 */
	public static class ViewHolder {

		private final LinearLayout programs_wrapper;
		private final TextView programs_time;
		private final LinearLayout programs_additional_wrapper;
		private final TextView programs_title;
		private final ImageView programs_additional_reminder;
		private final ImageView programs_additional_record;
		private final ImageView programs_additional_play;
		private final View programs_divider;
		private final ImageView programs_title_more;

		public ViewHolder(View v){
			programs_wrapper = v.findViewById(R.id.programs_wrapper);
			programs_time = v.findViewById(R.id.programs_time);
			programs_additional_wrapper = v.findViewById(R.id.programs_additional_wrapper);
			programs_title = v.findViewById(R.id.programs_title);
			programs_additional_reminder = v.findViewById(R.id.programs_additional_reminder);
			programs_additional_record = v.findViewById(R.id.programs_additional_record);
			programs_additional_play = v.findViewById(R.id.programs_additional_play);
			programs_divider = v.findViewById(R.id.programs_divider);
			programs_title_more = v.findViewById(R.id.programs_title_more);

		}
	}

	/**
	 * True when Color.parseColor accepts the string, for example "#FF0000" or a colour name it
	 * knows. Any RuntimeException, including one from a null string, gives false.
	 */
	private static boolean isColor(String color) {
		try {
			Color.parseColor(color);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * The owner calls this once when it is done with the adapter; Context.unregisterReceiver
	 * throws IllegalArgumentException for a receiver that is not registered.
	 */
	public void unregisterReceiver() {
		context.unregisterReceiver(tokenRefreshReceiver);
	}

	/**
	 * Inner, not static, so that it can read the adapter's stored reminder and recording
	 * programmes.
	 */
	public class TokenRefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log("TokenRefreshBroadcastReceiver onReceive " + intent.getStringExtra("tokenBroadcastInfo"));
			// Only an extra of "addReminder" or "recordProgram" triggers a retry; any other value
			// or a missing extra is ignored.
			if (intent != null && intent.getExtras() != null && intent.hasExtra("tokenBroadcastInfo")){
				String tokenBroadcastInfo = intent.getStringExtra("tokenBroadcastInfo");
				if (tokenBroadcastInfo.equals("addReminder")){
					RetrofitTasks.addProgramToReminder(paramReminderProgram, context);
				}else if (tokenBroadcastInfo.equals("recordProgram")){
					RetrofitTasks.scheduleProgramForRecording(paramRecordingProgram, getContext());
				}
			}
		}
	}
}
