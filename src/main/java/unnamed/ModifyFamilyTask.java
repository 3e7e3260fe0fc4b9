/*
 * Android AsyncTask that modifies a family. On the background thread it makes two blocking posts,
 * first the family list and then the modify request. Each post's handler is bound to this task and
 * shares its family, error and families fields. The returned error then reaches onPostExecute on
 * the UI thread, which reports either the family as a map or the error to the listener.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.util.ArrayList;
import java.util.List;

public final class ModifyFamilyTask extends AsyncTask {
    final MSmartFamilyManagerImpl manager;
    final String name;
    final String description;
    final String icon;
    final MSmartMapListener listener;
    /**
     * Set only from outside the constructor; it stays null unless a handler assigns it, and
     * onPostExecute converts whatever is here.
     */
    DataFamily family;
    /**
     * Null means no failure has been recorded; handlers overwrite it on failure.
     */
    MSmartError error;
    List<DataFamily> families;

    public ModifyFamilyTask(MSmartFamilyManagerImpl manager, String name, String description, String icon, MSmartMapListener listener) {
        this.manager = manager;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.listener = listener;
        this.family = null;
        this.error = null;
        this.families = new ArrayList<>();
    }

    @Override
    protected final Object doInBackground(Object[] unused) {
        // The list request is posted before the modify request, and SyncClient blocks, so the list
        // reply has been handled before the modify is sent.
        SyncClient.post(Urls.command_get_homegroup_list, MSmartFamilyManagerImpl.getFamilyRequestBuilder(this.manager).getFamilyList(), new ModifyFamilyHomeListHandler(this, new ModifyFamilyHomeListType(this).getType()));
        SyncClient.post(Urls.command_modify_homegroup, MSmartFamilyManagerImpl.getFamilyRequestBuilder(this.manager).modifyFamily(this.name, this.description, this.icon), new ModifyFamilyHandler(this, (new ModifyFamilyType(this)).getType()), this.error);
        // The returned error becomes onPostExecute's argument; null selects the success callback.
        return this.error;
    }

    @Override
    protected final void onPostExecute(Object unused) {
        MSmartError error = (MSmartError) unused;
        // Passes the error up so the base class's own onPostExecute still runs before the listener
        // is called.
        super.onPostExecute(error);

        if (error == null) {
            this.listener.onComplete(Util.convertDataFamilyToMap(this.family));
        } else {
            this.listener.onError(error.getErrorCode(), error.getErrorMsg());
        }

    }
}
