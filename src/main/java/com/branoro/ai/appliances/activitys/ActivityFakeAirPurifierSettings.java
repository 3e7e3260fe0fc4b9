/*
 * Runs an air purifier control screen whose power, mode, anion, timer and wind speed exist only as
 * fields and views in this class. onCreate reads the starting anion, timing and power flags from
 * intent extras and loads the stored notice flag and timer from default SharedPreferences. It then
 * builds the wind-speed gallery and applies the power state. Taps go through onClick. Power moves
 * through on, confirm and off, with a 500 ms spinner before updatePowerState redraws. The
 * countdown is a chain of MESSAGE_TIMING_TICK messages on the inherited mHandler, one a minute,
 * which powers off at zero; onDestroy cancels the chain and saves settings.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.views.MideaAlertDialog;
import com.branoro.ai.appliances.views.MideaTimePickerDialog;

public class ActivityFakeAirPurifierSettings extends ActivityInside
		implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * POWER_OFF_CONFIRM is the middle step: a first tap on the power control from POWER_ON lands
	 * here, and only a second tap powers off.
	 */
	public enum State {
        POWER_ON,
        POWER_OFF_CONFIRM,
        POWER_OFF
    }

	/**
	 * What of the countdown message; every start removes pending copies first, so only one tick
	 * chain runs at a time.
	 */
	private static final int MESSAGE_TIMING_TICK = 205;

	/**
	 * Cleared once the user checks the switch in the anion notice, after which turning anion on
	 * shows no notice.
	 */
	public static final String KEY_IS_SHOW_DIALOG = "exp_is_show_dialog";
	/**
	 * Holds the time left, not the time first chosen, because handleMessage counts these fields
	 * down before they are saved.
	 */
	public static final String KEY_TIMING_OFF_HOUR = "exp_timingoffhour";
	public static final String KEY_TIMING_OFF_MINUTE = "exp_timingoffminute";

	public static final String KEY_POWER_SOCKET_DEVICE = "experience_device_power_socket";
	public static final String KEY_AIR_CONDITIONER_DEVICE = "experience_device_air_conditioner";
	public static final String KEY_AIR_PURIFIER_DEVICE = "experience_device_air_purifier";

    private TopBar topBar = null;
	/**
	 * Toggled by switch_view and forced false on power off; updateModeView shows the mode panel
	 * only while true.
	 */
	private boolean modeExpanded = false;
	/**
	 * 0 is auto, 1 manual, and any other value is treated as sleep by the else branches in
	 * updatePowerState and updateModeView.
	 */
	private int mode = 1;
	private boolean anionOn;
    private boolean unusedFlag;
	boolean timingOn;
	/**
	 * Remaining countdown, decremented each tick; -1 means nothing was stored yet.
	 */
	int timingOffHour = 0;
	int timingOffMinute = 0;
	boolean showAnionDialog = false;
	/**
	 * Set to position + 1 when a bar is selected and to 0 on power off.
	 */
	private int windSpeed = 3;
	private LinearLayout cardContainer;
	private RelativeLayout modeView;
	private LinearLayout switchView;
	FrameLayout powerControl;

	/**
	 * Changed as soon as the power control is tapped, while the matching redraw only follows 500
	 * ms later.
	 */
	State powerState;
	Gallery graduatedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_fake_airpurifier);
		String titleString = getResources().getString(
                R.string.air_purifier);
		setupTopBar(titleString, this);

		// The starting intent must carry extras, since getExtras() is dereferenced directly;
		// missing keys read as false.
		Intent intent = getIntent();
		anionOn = intent.getExtras().getBoolean("anion");
		timingOn = intent.getExtras().getBoolean("timing");
		boolean powerOn = intent.getExtras().getBoolean("power");
		powerState = (powerOn) ? State.POWER_ON : State.POWER_OFF;

		cardContainer = (LinearLayout) findViewById(R.id.card_container_linear);
		modeView = (RelativeLayout) findViewById(R.id.mode_view);
		switchView = (LinearLayout) findViewById(R.id.switch_view);
		powerControl = (FrameLayout) findViewById(R.id.power_control);
		switchView.setOnClickListener(this);
		modeView.findViewById(R.id.mode_img_auto).setOnClickListener(this);
		modeView.findViewById(R.id.mode_img_manual).setOnClickListener(this);
		modeView.findViewById(R.id.mode_img_sleep).setOnClickListener(this);
		findViewById(R.id.func_view_anion).setOnClickListener(this);
		findViewById(R.id.func_view_timing).setOnClickListener(this);
		powerControl.setOnClickListener(this);
		findViewById(R.id.image_toggl_anion).setOnClickListener(this);
		findViewById(R.id.image_toggle_timing).setOnClickListener(this);

		if (anionOn) {
            final ToggleButton anionButton = ((ToggleButton) findViewById(R.id.image_toggl_anion));
            anionButton.setChecked(true);
			findViewById(R.id.summary_state_container2).setVisibility(
					View.VISIBLE);
		}
		// Runs before the timing dialog and the first display, so both use the stored values.
		loadSettings();
		// The dialog only offers the timer; the countdown starts only when it is confirmed.
		if (timingOn) {
			showTimingDialog();
		}

		// Must come before updatePowerState, which calls setSelection on graduatedView and would
		// find it null otherwise.
		initGallery();
		updatePowerState(powerState);
	}

	private void loadSettings() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Defaults: the notice shows, and -1 marks hour and minute as never saved.
		showAnionDialog = preferences.getBoolean(KEY_IS_SHOW_DIALOG, true);
		timingOffHour = preferences.getInt(KEY_TIMING_OFF_HOUR, -1);
		timingOffMinute = preferences.getInt(KEY_TIMING_OFF_MINUTE, -1);
	}

    private void saveSettings() {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		editor.putBoolean(KEY_IS_SHOW_DIALOG, showAnionDialog);
		editor.putInt(KEY_TIMING_OFF_HOUR, timingOffHour);
		editor.putInt(KEY_TIMING_OFF_MINUTE, timingOffMinute);
		// apply() writes in the background, so onDestroy does not wait on storage.
		editor.apply();
	}

	/**
	 * Selection events go to onItemSelected, which recolors the bars and shows the wind
	 * percentage.
	 */
	void initGallery() {
		graduatedView = (Gallery) findViewById(R.id.graduated_view);
		GraduatedAdapter adapter = new GraduatedAdapter();
		graduatedView.setAdapter(adapter);
		graduatedView.setSpacing(dpToPx(this, 10));
		graduatedView.setEnabled(true);
		graduatedView.setSelection(0);
		graduatedView.setUnselectedAlpha(0.4f);
		graduatedView.setCallbackDuringFling(false);
		graduatedView.setOnItemSelectedListener(this);
	}

	/**
	 * Called with POWER_ON or POWER_OFF, either from onCreate or from the delayed runnables after
	 * a tap or the countdown end.
	 */
	private void updatePowerState(State state) {
		// Ends the spin a power change started and puts back the control's image and background.
		findViewById(R.id.power_image).clearAnimation();
		((ImageView) findViewById(R.id.power_image)).setImageDrawable(null);
		powerControl.setBackgroundResource(0);
		if (state == State.POWER_ON) {
			((TextView) findViewById(R.id.power_text)).setText(R.string.power_off);
			findViewById(R.id.key2_state_image).setVisibility(View.VISIBLE);
			updateModeView();

			modeView.setClickable(false);
			switchView.setEnabled(true);

			findViewById(R.id.image_toggl_anion).setEnabled(true);
			if (anionOn) {
				findViewById(R.id.summary_state_container2).setVisibility(View.VISIBLE);
			}
			findViewById(R.id.func_view_anion).setClickable(true);
			findViewById(R.id.func_view_timing).setVisibility(View.VISIBLE);
			((ToggleButton)findViewById(R.id.image_toggl_anion)).setChecked(anionOn);
			((ToggleButton)findViewById(R.id.image_toggle_timing)).setChecked(timingOn);

			updateTimingDisplay();
			// Each mode has a fixed bar: 40, 3 or 10, which onItemSelected would show as 41%, 4%
			// and 11%.
			if (mode == 0) {
				graduatedView.setSelection(40);
			} else if (mode == 1) {
				graduatedView.setSelection(3);
			} else {
				graduatedView.setSelection(10);
			}
		} else if (state == State.POWER_OFF) {
			((TextView) findViewById(R.id.power_text)).setText(R.string.power_on);

			((TextView) findViewById(R.id.key2_state_name))
                    .setText(R.string.already_powered_off);
			findViewById(R.id.key2_state_image).setVisibility(View.GONE);
			// Powering off collapses the mode panel and resets its arrow, so the next power on
			// starts collapsed.
			modeExpanded = false;
			((ImageView) switchView.findViewById(R.id.switch_img))
					.setImageResource(R.drawable.arrow_down);
			modeView.setVisibility(View.GONE);
			switchView.setEnabled(false);

            ((ToggleButton)findViewById(R.id.image_toggl_anion)).setChecked(false);
			((ToggleButton)findViewById(R.id.image_toggl_anion)).setEnabled(false);

			findViewById(R.id.summary_state_container2).setVisibility(View.INVISIBLE);
			findViewById(R.id.summary_state_container3).setVisibility(View.INVISIBLE);
			findViewById(R.id.func_view_anion).setClickable(false);

			findViewById(R.id.func_view_timing).setVisibility(View.INVISIBLE);

			// powerState is already POWER_OFF here, so onItemSelected ignores this selection and
			// leaves the bar colors and wind title unchanged.
			windSpeed = 0;
			graduatedView.setSelection(windSpeed);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Pending ticks are dropped first so none reach the views after the screen is destroyed;
		// the saved timer is the time left at this point.
		mHandler.removeMessages(MESSAGE_TIMING_TICK);
		saveSettings();
		super.onDestroy();
	}

    /**
     * The top bar sends its button clicks to the listener, and onClick finishes the screen for
     * topbar_txt_left.
     */
    private void setupTopBar(String title, View.OnClickListener listener)
    {
        topBar = (TopBar)findViewById(R.id.topbar);
        topBar.setTitle(title + " " + getString(R.string.exp_version));
        topBar.setLeftText(this.getResources().getString(R.string.back));
        topBar.setButtonClickListener(listener);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_txt_left:
			finish();
			break;
		case R.id.switch_view:
			// Only the panel visibility and arrow change here; the chosen mode stays as it is.
			modeExpanded = !modeExpanded;
			((ImageView) switchView.findViewById(R.id.switch_img))
					.setImageResource(modeExpanded ? R.drawable.arrow_up
							: R.drawable.arrow_down);
			updateModeView();
			break;
		// With the panel collapsed, updateModeView only refreshes the summary row for the new
		// mode.
		case R.id.mode_img_auto:
			mode = 0;
			updateModeView();
			break;
		case R.id.mode_img_manual:
			mode = 1;
			updateModeView();
			break;
		case R.id.mode_img_sleep:
			mode = 2;
			updateModeView();
			break;
		// The notice appears only when anion turns on and the user has not opted out.
		case R.id.image_toggl_anion:
			anionOn = !anionOn;
			findViewById(R.id.summary_state_container2).setVisibility(
					anionOn ? View.VISIBLE : View.INVISIBLE);
			if (showAnionDialog && anionOn) {
				showAnionDialog();
			}
			break;
		// This tap never flips timing itself; the dialog buttons decide whether timingOn is true.
		case R.id.image_toggle_timing:
			showTimingDialog();
			break;
		case R.id.power_control:
			ImageView powerImage = (ImageView) findViewById(R.id.power_image);
			if (powerState == State.POWER_ON) {
                powerState = State.POWER_OFF_CONFIRM;
                ((TextView) findViewById(R.id.power_text))
                        .setText(R.string.turning_off_check);
                powerControl
                        .setBackgroundResource(R.drawable.power_turning_off_bg);
			} else if (powerState == State.POWER_OFF_CONFIRM) {
                powerState = State.POWER_OFF;
                powerImage.setImageResource(R.drawable.loading_image);
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.exp_rotate_power);
                powerImage.startAnimation(animation);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        updatePowerState(State.POWER_OFF);
                    }
                }, 500);

			} else {
                powerState = State.POWER_ON;
                powerImage.setImageResource(R.drawable.loading_image);
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.exp_rotate_power);
                powerImage.startAnimation(animation);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        updatePowerState(State.POWER_ON);
                    }
                }, 500);
			}
			break;
		}
	}

	/**
	 * Shows the time left on the toggle, for example 1 h 5 min as "01:05", or blank text when
	 * timing is off.
	 */
	final void updateTimingDisplay() {
		findViewById(R.id.summary_state_container3).setVisibility(
				timingOn ? View.VISIBLE : View.INVISIBLE);
		ToggleButton t = ((ToggleButton) findViewById(R.id.image_toggle_timing));
        if (timingOn) {
			t.setChecked(true);
			((ToggleButton) findViewById(R.id.image_toggle_timing))
					.setText(formatTime(timingOffHour, timingOffMinute));
		} else {
			t.setChecked(false);
			((ToggleButton) findViewById(R.id.image_toggle_timing))
					.setText("");
		}
	}

	@Override
	public int handleMessage(Message msg) {
		// Each tick shows the current time and then counts down one minute. From 0:02 the screen
		// shows 00:02, 00:01 and 00:00, then powers off. From 1:00 the hour rolls to 0:59, so the
		// countdown lasts 60 minutes.
		if (msg.what == MESSAGE_TIMING_TICK) {
			updateTimingDisplay();
			if (timingOffMinute > 0) {
				--timingOffMinute;
				mHandler.sendEmptyMessageDelayed(MESSAGE_TIMING_TICK,
						60 * 1000);
			} else if (timingOffHour > 0) {
				--timingOffHour;
				timingOffMinute = 59;
				mHandler.sendEmptyMessageDelayed(MESSAGE_TIMING_TICK,
						60 * 1000);
			} else {
                powerState = State.POWER_OFF;
                ImageView powerImage = (ImageView) findViewById(R.id.power_image);
                powerImage.setImageResource(R.drawable.loading_image);
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.exp_rotate_power);
                powerImage.startAnimation(animation);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        updatePowerState(State.POWER_OFF);
                    }
                }, 500);
			}

		}
		// Every message, ticks included, still goes on to the superclass.
		return super.handleMessage(msg);
	}

	/**
	 * While the panel is open, all three rings are reset, then only the chosen mode gets a
	 * spinning ring and a disabled icon. The summary row updates whether the panel is open or not.
	 */
	private void updateModeView() {
		modeView.setVisibility(modeExpanded ? View.VISIBLE : View.GONE);

		if (modeExpanded) {
			// Clear previous animations:
			modeView.findViewById(R.id.circle_edge_auto).clearAnimation();
			modeView.findViewById(R.id.circle_edge_auto).setVisibility(
					View.INVISIBLE);
			modeView.findViewById(R.id.mode_img_auto).setEnabled(true);
			modeView.findViewById(R.id.circle_edge_manual).clearAnimation();
			modeView.findViewById(R.id.circle_edge_manual).setVisibility(
					View.INVISIBLE);
			modeView.findViewById(R.id.mode_img_manual).setEnabled(true);
			modeView.findViewById(R.id.circle_edge_sleep).clearAnimation();
			modeView.findViewById(R.id.circle_edge_sleep).setVisibility(
					View.INVISIBLE);
			modeView.findViewById(R.id.mode_img_sleep).setEnabled(true);

			View newIcon = null;
			View newEdge = null;
			if (mode == 0) {
				newIcon = modeView.findViewById(R.id.mode_img_auto);
				newEdge = modeView.findViewById(R.id.circle_edge_auto);
				graduatedView.setSelection(40);
			} else if (mode == 1) {
				newIcon = modeView.findViewById(R.id.mode_img_manual);
				newEdge = modeView.findViewById(R.id.circle_edge_manual);
				graduatedView.setSelection(3);
			} else {
				newIcon = modeView.findViewById(R.id.mode_img_sleep);
				newEdge = modeView.findViewById(R.id.circle_edge_sleep);
				graduatedView.setSelection(10);
			}
			// Disabled views get no clicks, so the current mode cannot be picked again until
			// another mode re-enables it.
			newIcon.setEnabled(false);
			newEdge.setVisibility(View.VISIBLE);
			Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.rotate_mode_circle);
            newEdge.startAnimation(rotateAnimation);
		}

		// The summary row follows the mode even when the panel is collapsed.
		if (mode == 0) {
			findViewById(R.id.key2_state_image).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.key2_state_image))
					.setImageResource(R.drawable.state_ic_auto);
			((TextView) findViewById(R.id.key2_state_name))
					.setText(R.string.auto_mode);
		} else if (mode == 1) {
			findViewById(R.id.key2_state_image).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.key2_state_image))
					.setImageResource(R.drawable.state_ic_manual);
			((TextView) findViewById(R.id.key2_state_name))
					.setText(R.string.manual_mode);
		} else {
			findViewById(R.id.key2_state_image).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.key2_state_image))
					.setImageResource(R.drawable.state_ic_sleeping);
			((TextView) findViewById(R.id.key2_state_name))
					.setText(R.string.sleep_mode);
		}
	}

	private void showAnionDialog() {
		final MideaAlertDialog dialog = new MideaAlertDialog(this);
		dialog.setTitle(R.string.anion_turned_on);
		dialog.setMessage(R.string.anion_message);
		dialog.setToggleVisible(true);
		dialog.setButton1(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // A checked switch turns showAnionDialog off, and onDestroy saves that choice.
                showAnionDialog = !dialog.isSwitchChecked();
            }
        });
		dialog.show();
	}

	private void showTimingDialog() {
		MideaTimePickerDialog dialog = new MideaTimePickerDialog(this);
		dialog.setTitle(R.string.timing_off);
		// A -1 on either field means no stored time, so both wheels start at 0.
		if (timingOffHour == -1 || timingOffMinute == -1) {
			dialog.setHourSelection(0);
			dialog.setMinuteSelection(0);
		} else {
			dialog.setHourSelection(timingOffHour);
			dialog.setMinuteSelection(timingOffMinute);
		}
		// Confirming turns timing on with the hour and minute chosen on the wheels.
		dialog.setButton1(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        timingOn = true;
                        timingOffHour = ((MideaTimePickerDialog) dialog).getHourSelection();
                        timingOffMinute = ((MideaTimePickerDialog) dialog).getMinuteSelection();
                        updateTimingDisplay();
                        mHandler.removeMessages(MESSAGE_TIMING_TICK);
                        mHandler.sendEmptyMessage(MESSAGE_TIMING_TICK);
                    }
                });
		// Stops the countdown but keeps the hour and minute, so the next dialog opens at the time
		// left.
		dialog.setButton0(R.string.turn_off_appointing,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        timingOn = false;
                        mHandler.removeMessages(MESSAGE_TIMING_TICK);
                        updateTimingDisplay();
                    }
                });
		dialog.show();

        // Runs right after show, before any button is pressed, so it reflects the state as it was.
        updateTimingDisplay();
	}

	/**
	 * The highlight uses child indices among the visible views, not adapter positions. If the
	 * selected view is child 5, children 2 to 8 turn the highlight color at full alpha and the
	 * rest turn black at 102. Each child's tag must be its bar ImageView, as getView sets it.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (powerState != State.POWER_OFF) {
			int index = parent.indexOfChild(view);
			for (int i = 0; i < parent.getChildCount(); i++) {
				ImageView child = (ImageView) parent.getChildAt(i).getTag();
				if (Math.abs(i - index) < 4) {
					child.setColorFilter(Color.parseColor("#00A2E8"));
					child.setAlpha(255);
				} else {
					child.setColorFilter(Color.BLACK);
					child.setAlpha(102);
				}
			}
			// Positions 0 to 99 give wind speeds from 1 to 100%.
			windSpeed = position + 1;
			((TextView) findViewById(R.id.wind_title)).setText(getString(
                    R.string.wind_speed) + ":" + String.valueOf(position + 1) + "%");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Supplies 100 bars of growing height. getItem is not needed because each view's tag holds its
	 * bar.
	 */
	protected class GraduatedAdapter extends BaseAdapter {

		public int getCount() {
			return 100;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_finely_graduate, null);
				view = (ImageView) convertView.findViewById(R.id.bar);
				convertView.setTag(view);
			} else {
				view = (ImageView) convertView.getTag();
			}
			// A recycled view is rescaled for its new position, and each bar starts dimmed at
			// alpha 102 until a selection recolors it.
			setBarImage(view, R.drawable.black_bar, position);
			((ImageView) convertView.getTag()).setAlpha(102);
			return convertView;
		}
	}

	private int dpToPx(Context context, int dp) {
		// The cast truncates the result, so at density 1.5, 1 dp becomes 1 px instead of 1.5.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Decodes the resource anew on each call, then scales it to a fifth of its width and a
	 * fraction of 60 dp in height. That fraction is 0.1 + 0.9 × (percent + 1) / 100, so percent 0
	 * gives 0.109 (about 6.5 dp) and percent 99 gives the full 60 dp.
	 */
	public void setBarImage(ImageView view, int resId, int percent) {
		view.setScaleType(ImageView.ScaleType.MATRIX);
		Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), resId);
		Matrix matrix = new Matrix();

		int width = srcBitmap.getWidth();
		int height = srcBitmap.getHeight();
		matrix.postScale(0.2f, (0.1f + (0.9f) * (percent + 1) / 100)
				* dpToPx(this, 60) / height);
		Bitmap thisBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height,
				matrix, true);
		view.setImageBitmap(thisBitmap);
	}

	/**
	 * Pads both parts to two digits, so 5 and 7 give "05:07".
	 */
	public String formatTime(int hour, int minute) {
		return String.format("%02d", hour) + ":" + String.format("%02d", minute);
	}

}
