// Stand-in for SwitchDateTimePicker 2.1 (com.kunzisoft:switchdatetime, not served): an androidx
// DialogFragment with a date picker and a time picker, a button to switch between them, and
// positive/negative buttons that hand the chosen Date to the listener.
package com.kunzisoft.switchdatetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds its dialog from the platform DatePicker and TimePicker inside a framework AlertDialog
 * rather than the library's own calendar and clock views; both pickers write one shared Calendar,
 * only one shows at a time behind a switch button labelled with the other picker's value, and a
 * minimum date later than the default is lowered to the default.
 */
public class SwitchDateTimeDialogFragment extends DialogFragment {
    public interface OnButtonClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }

    private static final String TAG_LABEL = "LABEL";
    private static final String TAG_POSITIVE_BUTTON = "POSITIVE_BUTTON";
    private static final String TAG_NEGATIVE_BUTTON = "NEGATIVE_BUTTON";

    private final Calendar dateTime = Calendar.getInstance();
    private Date minimumDateTime;
    private boolean is24HoursMode;
    private boolean startAtCalendarView;
    private OnButtonClickListener listener;

    public static SwitchDateTimeDialogFragment newInstance(String label, String positiveButton, String negativeButton) {
        SwitchDateTimeDialogFragment fragment = new SwitchDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putString(TAG_LABEL, label);
        args.putString(TAG_POSITIVE_BUTTON, positiveButton);
        args.putString(TAG_NEGATIVE_BUTTON, negativeButton);
        fragment.setArguments(args);
        return fragment;
    }

    public void set24HoursMode(boolean is24HoursMode) {
        this.is24HoursMode = is24HoursMode;
    }

    public void startAtCalendarView() {
        startAtCalendarView = true;
    }

    public void setDefaultDateTime(Date date) {
        dateTime.setTime(date);
    }

    public void setMinimumDateTime(Date date) {
        minimumDateTime = date;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        DatePicker datePicker = new DatePicker(requireContext());
        if (minimumDateTime != null) datePicker.setMinDate(Math.min(minimumDateTime.getTime(), dateTime.getTimeInMillis()));
        datePicker.init(dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> dateTime.set(year, month, day));
        TimePicker timePicker = new TimePicker(requireContext());
        timePicker.setIs24HourView(is24HoursMode);
        timePicker.setHour(dateTime.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(dateTime.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener((view, hour, minute) -> {
            dateTime.set(Calendar.HOUR_OF_DAY, hour);
            dateTime.set(Calendar.MINUTE, minute);
        });
        FrameLayout pages = new FrameLayout(requireContext());
        pages.addView(datePicker);
        pages.addView(timePicker);
        Button switchButton = new Button(requireContext());
        Runnable showDate = () -> {
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            switchButton.setText(String.format("%02d:%02d", dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE)));
        };
        Runnable showTime = () -> {
            datePicker.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);
            switchButton.setText(android.text.format.DateFormat.getDateFormat(requireContext()).format(dateTime.getTime()));
        };
        switchButton.setOnClickListener(v -> {
            if (datePicker.getVisibility() == View.VISIBLE) showTime.run();
            else showDate.run();
        });
        if (startAtCalendarView) showDate.run();
        else showTime.run();
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(switchButton);
        content.addView(pages);
        dateTime.set(Calendar.SECOND, 0);
        dateTime.set(Calendar.MILLISECOND, 0);
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TAG_LABEL))
                .setView(content)
                .setPositiveButton(args.getString(TAG_POSITIVE_BUTTON), (dialog, which) -> {
                    if (listener != null) listener.onPositiveButtonClick(dateTime.getTime());
                })
                .setNegativeButton(args.getString(TAG_NEGATIVE_BUTTON), (dialog, which) -> {
                    if (listener != null) listener.onNegativeButtonClick(dateTime.getTime());
                })
                .create();
    }
}
