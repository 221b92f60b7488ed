/*
 * Reacts to a date change in the admin date picker by signing a request for that day and handing
 * it to a DayQueryTask on a new thread, whose reply reaches the activity's handler as message 1.
 */
package com.mivodex.echo.activity;

import android.widget.DatePicker;

import com.mivodex.echo.SignHelper;

import java.util.Calendar;
import java.util.Date;

class AdminDateListener implements DatePicker.OnDateChangedListener {
    final AdminActivity activity;

    AdminDateListener(AdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The timestamp and its signature are computed here on the UI thread and passed to the
        // task; any exception drops the query without feedback.
        try {
            String ts = String.valueOf(new Date().getTime());
            String sign = String.valueOf(SignHelper.sign("SIGN_SALT" + ts));
            Calendar cal = Calendar.getInstance();
            // The date is read from the view, not the parameters, and hour, minute and second keep
            // the current clock, so the query time is now's time of day on the picked day.
            cal.set(Calendar.YEAR, view.getYear());
            cal.set(Calendar.MONTH, view.getMonth());
            cal.set(Calendar.DAY_OF_MONTH, view.getDayOfMonth());
            long time = cal.getTime().getTime();
            new Thread(new DayQueryTask(this, time, ts, sign)).start();
        } catch (Exception e) {
        }
    }
}
