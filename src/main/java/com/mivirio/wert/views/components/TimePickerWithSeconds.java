/*
 * Compound view of three NumberPickers for hour, minute and second. Every constructor inflates
 * them from a layout and presets them to the current time, and callers read the chosen time
 * through the three getters.
 */
package com.mivirio.wert.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.mivirio.wert.R;

import java.util.Calendar;

import org.joda.time.DateTime;

public class TimePickerWithSeconds extends FrameLayout {

    private NumberPicker hourPicker, minutePicker, secondPicker;

    public TimePickerWithSeconds(Context context) {
        super(context);
        initView();
    }

    public TimePickerWithSeconds(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimePickerWithSeconds(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Context context = this.getContext();
        inflate(context, R.layout.time_number_picker, this);
        // One snapshot feeds all three pickers, so they never mix parts of two different seconds.
        final DateTime dateNow = new DateTime(Calendar.getInstance().getTime());

        this.hourPicker =  this.findViewById(R.id.numpicker_hours);
        this.minutePicker =  this.findViewById(R.id.numpicker_minutes);
        this.secondPicker =  this.findViewById(R.id.numpicker_seconds);

        // The range is set before the value because NumberPicker keeps setValue inside its current
        // range, and a fresh picker's range is only 0 to 0.
        this.hourPicker.setMinValue(0);
        this.hourPicker.setMaxValue(23);
        this.hourPicker.setValue(dateNow.getHourOfDay());

        this.minutePicker.setMinValue(0);
        this.minutePicker.setMaxValue(59);
        this.minutePicker.setValue(dateNow.getMinuteOfHour());

        this.secondPicker.setMinValue(0);
        this.secondPicker.setMaxValue(59);
        this.secondPicker.setValue(dateNow.getSecondOfMinute());
    }

    /**
     * Hours run 0 to 23, and no day or time zone is attached to any of the values.
     */
    public int getHour() {
        return this.hourPicker.getValue();
    }

    public int getMinute() {
        return this.minutePicker.getValue();
    }

    public int getSecond() {
        return this.secondPicker.getValue();
    }
}
