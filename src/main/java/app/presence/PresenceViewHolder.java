/*
 * Backs one selectable presence entry in a list, acting as the layout's view model for a
 * UserActivity. attachActivity must run before the getters, since they read the user stored in the
 * binding. Choosing an entry sends a presence-update intent through PersonalPresenceManager,
 * either untimed or ending at a date and time picked in two dialogs, and then finishes the host
 * activity.
 */
package app.presence;

import app.binding.UserActivityDataBinding;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.PersonalPresenceManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.cloudberry.R;

import logging.Logger2;

import java.util.Calendar;

public class PresenceViewHolder extends RecyclerView.ViewHolder {

  /**
   * Created in showTimePicker and shown only after a date is picked. The calendar collects the
   * date from the date dialog and the time from this one.
   */
  private TimePickerDialog timePicker;
  private Calendar calendar;
  private UserActivityDataBinding binding;
  private AppCompatActivity activity;

  public PresenceViewHolder(UserActivityDataBinding binding, AppCompatActivity activity) {
    super(binding.getRoot());
    this.binding = binding;
    this.activity = activity;
  }

  public void attachActivity(UserActivity activity) {
    binding.setUser(activity);
    binding.setViewModel(this);
  }

  public Drawable getPresenceIcon() {
    Drawable drawable;
    // Green icon for an active user, red otherwise.
    if (binding.getUser().isActive()) {
      drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_presence_green);
    } else {
      drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_presence_red);
    }
    return drawable;
  }

  public String getStatusMessage() {
    return "";
  }

  public boolean hasStatusMessage() {
    return !TextUtils.isEmpty(binding.getUser().getName());
  }

  public void applyPresence() {
    Intent intent = new Intent(PersonalPresenceManager.UPDATE_PRESENCE_INTENT);
    intent.putExtra("set_act", binding.getUser().getAddress());
    // Always sends 'never' as the timed value, unlike the picker path, which sends an ISO UTC
    // time.
    intent.putExtra("set_timed", "never");
    intent.putExtra("set_availability", binding.getUser().isActive());

    intent.setPackage("com.example.app");
    PersonalPresenceManager.getInstance().submitPresenceIntent(intent);
    finishAfterDelay();
  }

  public void showTimePicker() {
    Logger2.log("click", "timed");
    calendar = Calendar.getInstance();
    Calendar mcurrentTime = Calendar.getInstance();
    // The time dialog opens at now plus 30 minutes and wraps past midnight: at 23:50 it shows
    // 00:20.
    mcurrentTime.add(Calendar.MINUTE, 30);
    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
    int minute = mcurrentTime.get(Calendar.MINUTE);
    timePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
      @Override
      public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
        calendar.set(Calendar.SECOND, 0);
        Intent intent = new Intent(PersonalPresenceManager.UPDATE_PRESENCE_INTENT);
        intent.putExtra("set_act", binding.getUser().getAddress());
        // A picked moment that is not in the future sends no set_timed extra at all, for example
        // today at a time already past.
        if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
          intent.putExtra("set_timed", AppUtils.formatIsoUtc(calendar.getTime()));
        }
        intent.putExtra("set_availability", binding.getUser().isActive());

        intent.setPackage("com.example.app");
        PersonalPresenceManager.getInstance().submitPresenceIntent(intent);
        finishAfterDelay();

      }
    }, hour, minute, DateFormat.is24HourFormat(activity));

    DatePickerDialog datePickerDialog = new DatePickerDialog(activity);
    datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The month is zero-based as DatePicker reports it, which matches Calendar's own month
        // numbering.
        calendar.set(year, month, dayOfMonth);
        timePicker.show();
      }
    });
    // The date dialog comes first and its listener opens the time dialog, so cancelling it sends
    // nothing.
    datePickerDialog.show();
  }

  private void finishAfterDelay() {
    // With power save on, finish is posted to the main thread after 700 ms; otherwise the activity
    // finishes at once.
    if (AppUtils.isPowerSaveOn()) {
      EvrizoApplication.runOnMainThreadDelayed(() -> finishActivity(), 700);
    } else {
      activity.finish();
    }
  }

  private void finishActivity() {
    activity.finish();
  }

}
