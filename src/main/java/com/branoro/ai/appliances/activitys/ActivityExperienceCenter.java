/*
 * Builds the experience center screen from cards chosen by flags in the default shared
 * preferences. Each onResume calls refreshCards, which empties the card container and adds the
 * cards again, so changed flags show on return. Only the air purifier flag, which defaults to
 * true, adds a card in this code. The left top-bar button closes the screen.
 */
package com.branoro.ai.appliances.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.block.CardBase;
import com.branoro.ai.appliances.block.CardFakeAirPurifier;

/**
 * activity 体验中心
 *
 */
public class ActivityExperienceCenter extends ActivityInside implements
        View.OnClickListener {
    /**
     * Public keys, so other classes can read or write the same preference flags.
     */
    public static final String POWER_SOCKET_KEY = "experience_device_power_socket";
    public static final String AIR_CONDITIONER_KEY = "experience_device_air_conditioner";
    public static final String AIR_PURIFIER_KEY = "experience_device_air_purifier";

    private boolean powerSocketEnabled;
    private boolean airConditionerEnabled;
    private boolean airPurifierEnabled;


    private LinearLayout cardContainer;


    private TopBar topBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exp_center);

        cardContainer = (LinearLayout) findViewById(R.id.card_container_linear);

        setupTopBar(getResources().getString(R.string.exp_center), this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshCards();
    }


    private void setupTopBar(String strTitle,
                             View.OnClickListener btnlistener) {
        topBar = (TopBar) findViewById(R.id.topBar_index);
        topBar.setTitle(strTitle);
        // The left slot shows the help text, but a click on it, handled in onClick, closes the
        // screen.
        topBar.setLeftText(getResources().getString(R.string.help));
        topBar.setButtonClickListener(btnlistener);
        topBar.setTextColor(getResources().getColor(R.color.all_default));
    }

    private void refreshCards() {
        // Clearing first keeps repeated resumes from stacking duplicate cards.
        cardContainer.removeAllViews();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        powerSocketEnabled = sp.getBoolean(POWER_SOCKET_KEY, false);
        airConditionerEnabled = sp.getBoolean(AIR_CONDITIONER_KEY, false);
        // The purifier is on unless its flag was stored as false; the other two flags default to
        // off.
        airPurifierEnabled = sp.getBoolean(AIR_PURIFIER_KEY, true);

        if (powerSocketEnabled) {
        }

        if (airPurifierEnabled) {
            // The card is built with the activity's handler from getHandler and supplies its own
            // view for the container.
            CardBase cardFakeAirPurify = new CardFakeAirPurifier(this, getResources()
                    .getString(R.string.midea_purifier),
                    (byte) 16,
                    getHandler());
            cardContainer.addView(cardFakeAirPurify.getView());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBar_btn_left_1:
                finish();
                break;
        }
    }
}
