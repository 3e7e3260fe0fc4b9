package com.branoro.ai.appliances.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utilitys.HttpDownLoader;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The software update list: a newer remote version gives a row, and download broadcasts move its button. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySoftwareUpdateTest {

    private static ArrayList<DataUpdateVersion> listOf(DataUpdateVersion version) {
        ArrayList<DataUpdateVersion> list = new ArrayList<DataUpdateVersion>();
        list.add(version);
        return list;
    }

    @Test
    public void newerVersionIsListedAndFollowsItsDownload() {
        MideaApplication.setVersionInfoLocal(listOf(new DataUpdateVersion(3, "0xAC")));
        MideaApplication.setVersionInfoRemote(listOf(new DataUpdateVersion(4, "0xAC")));
        // nothing in the program opens this screen (the "me" tab's update row opens the card list)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySoftwareUpdate.class);
        ActivitySoftwareUpdate screen = Robolectric.buildActivity(ActivitySoftwareUpdate.class, intent).setup().get();

        LinearLayout container = (LinearLayout) screen.findViewById(R.id.container);
        TextView button = (TextView) container.getChildAt(0).findViewById(R.id.update_immediately);
        assertEquals(2, container.getChildCount()); // the row and its spacer
        assertEquals(screen.getString(R.string.update_immediately), button.getText().toString());

        DataUpdateVersion progress = new DataUpdateVersion(4, "0xAC");
        progress.mTotalLength = 100;
        progress.mCompleteLength = 40;
        HttpDownLoader.sendBoradCast(screen, HttpDownLoader.DOWNLOAD_PROGRESS, progress);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HttpDownLoader.convertToProgress(40, 100), button.getText().toString());

        // complete, but the file is gone: the install fails and the row starts over
        progress.mCompleteLength = 100;
        progress.mFileName = "/nonexistent/update.apk";
        HttpDownLoader.sendBoradCast(screen, HttpDownLoader.DOWNLOAD_COMPLETE, progress);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.update_immediately), button.getText().toString());
    }
}
