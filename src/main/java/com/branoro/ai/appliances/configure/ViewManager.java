/*
 * Holds the state and view logic shared by access-point selection screens: an adapter of
 * DataAccessPoint entries, a password field, and status views around one action button. A subclass
 * binds the view fields in initView, and calculateListSizes should then run before setAccessPoints
 * so the list height cap is known. The show*State methods switch which views are visible, and
 * getSsid, getSecurity and getPassword read back the user's choice.
 */
package com.branoro.ai.appliances.configure;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utilitys.AccessPointAdapter;
import com.branoro.ai.appliances.utilitys.DataAccessPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewManager {
    public static final String DEFAULT_PASSWORD = "12345678";
    public Context context;
    protected View emptyView;
    protected EditText passwordInput;
    protected ImageButton imageButton;
    protected AccessPointAdapter adapter;
    protected ListView listView;

    protected TextView statusText;
    protected TextView hintText;
    protected Button actionButton;
    protected ProgressBar progressBar;
    private int listMaxHeight;
    private int itemHeight;

    private final String TAG = "ViewManager";

    public ViewManager(Context context) {
        this.context = context;
        adapter = new AccessPointAdapter(this.context, new ArrayList<DataAccessPoint>());
    }

    /**
     * The context must be an Activity, since the screen height comes from its window manager; any
     * other Context fails the cast.
     */
    public void calculateListSizes() {
        // Specify the height of the list.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.common_list_item_height);
        // Height left for the list after the margins, three item heights and a fixed 150 px, for
        // example 1920 - 40 - 16 - 3*120 - 24 - 150 = 1330 px.
        listMaxHeight = metrics.heightPixels -
                context.getResources().getDimensionPixelSize(R.dimen.common_list_margin_t) -
                context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin) -
                itemHeight * 3 - context.getResources().getDimensionPixelSize(R.dimen.appliance_configure_password_margin_b) - 150;
    }

    /**
     * With itemHeight 120 and listMaxHeight 1330, 12 items need 1440 px and pin the list at 1330
     * so it scrolls, while 11 items (1320) leave its height alone; before calculateListSizes runs
     * both sizes are 0 and nothing is pinned.
     */
    public void setAccessPoints(List<DataAccessPoint> datas) {
        if (adapter == null)
            return;
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
        // If the list is too long for the list view, specify its height.
        if (itemHeight * adapter.getCount() > listMaxHeight)
            listView.getLayoutParams().height = listMaxHeight;
    }

    /**
     * Refreshes the list and shows the view only when there are access points.
     */
    public void updateEmptyState() {
        if (adapter == null)
            return;
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Null here, like -1 from getSecurity, means no access point is selected.
     */
    public String getSsid() {
        return (adapter == null || adapter.getSelectedAccessPoint() == null) ? null : adapter.getSelectedAccessPoint().ssid;
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    public int getSecurity() {
        return (adapter == null || adapter.getSelectedAccessPoint() == null) ? -1 : adapter.getSelectedAccessPoint().security;
    }

    public abstract void initView(View rootView);

    public void showRetryState() {
        listView.setEnabled(true);
        statusText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        // Show Retry button.
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.retry);
    }

    /**
     * Reuses the retry layout and changes only the label, so edits to showRetryState apply here
     * too.
     */
    protected void showNextState() {
        showRetryState();
        // Show Next button.
        actionButton.setText(R.string.next);
    }

    /**
     * The button's label is not set here, so it keeps the text of the previous state.
     */
    protected void showInputState() {
        // The password field is shown here and the status views are hidden.
        passwordInput.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        // Show Start button.
        actionButton.setVisibility(View.VISIBLE);
    }


    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the password field holds focus.
        if (passwordInput.isFocused()) {
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
        }
    }
}
