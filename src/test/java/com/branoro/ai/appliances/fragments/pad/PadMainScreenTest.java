/*
 * Robolectric tests of the pad main screen's pages against a cloud server started per test with
 * two users. openMain closes any earlier screen and logs a user in through PhoneScreens.padMain,
 * keeping the controller so closeMain can end the lifecycle. Pages that nothing on the pad opens
 * are put in a pane by show, which sets their arguments and calls main.replaceFragment. Results
 * are read from panes, lists, popups and toasts; the toast helper polls the latest toast for up to
 * 5 s. Shared state across tests lives in MainApplication and PropertyManager, which several tests
 * assert on after logout or home changes.
 */
package com.branoro.ai.appliances.fragments.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.pad.ActivityPadMain;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.utilitys.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.CloudServer;

/** The pad main screen's pages against the cloud stand-in: homes, members, appliances, plugins, versions, messages. */
@RunWith(RobolectricTestRunner.class)
public class PadMainScreenTest {
    private CloudServer cloud;
    private long annId;
    private long bobId;
    private ActivityPadMain main;
    /**
     * Kept so closeMain can run the screen's pause, stop and destroy, not just finish it.
     */
    private org.robolectric.android.controller.ActivityController<ActivityPadMain> mainScreen;

    @Before
    public void setUp() throws Exception {
        cloud = PhoneScreens.startCloud();
        // Ids from the cloud, used as home owners, invitation targets and the userId argument of
        // pages.
        annId = cloud.addUser("ann@example.com", "secret1", "Ann");
        bobId = cloud.addUser("bob@example.com", "secret1", "Bob");
    }

    @After
    public void stopCloud() {
        closeMain();
        cloud.stop();
    }

    /** The main screen left, as the pad leaves it: it stops listening for its user's pushes. */
    private void closeMain() {
        if (mainScreen != null) mainScreen.pause().stop().destroy();
    }

    /** Starts the pad from its launcher and logs in, which opens the main screen; it loads the user's homes. */
    private void openMain(String account) throws Exception {
        // A second openMain in one test, such as after a logout, first ends the earlier screen.
        closeMain();
        mainScreen = PhoneScreens.padMain(account, "secret1");
        main = mainScreen.get();
        // Lets the main screen load the user's homes before a test uses it.
        PhoneScreens.idle(2000);
    }

    /** An existing home's page in the left pane, opened by hand: only creating a home opens a home page (PadHomeTest). */
    private Fragment homePage(long homeId, long userId) throws Exception {
        // The page reads both ids as strings, so the long ids are converted first.
        Bundle args = new Bundle();
        args.putString("userId", String.valueOf(userId));
        args.putString("homeId", String.valueOf(homeId));
        return show(R.id.left, new FragmentPadMideaHome(), args);
    }

    private Fragment show(int pane, Fragment page, Bundle args) throws Exception {
        // Arguments are set before replaceFragment adds the page, because a fragment's arguments
        // cannot be set once it is active.
        page.setArguments(args);
        main.replaceFragment(pane, page, "test");
        // Lets the page fetch and show its data from the cloud.
        PhoneScreens.idle(1000);
        return page;
    }

    private boolean toast(final int text) throws Exception {
        return PhoneScreens.until(new Callable<Boolean>() {
            public Boolean call() {
                // Compares the latest toast with the string resource and returns false if it has
                // not matched after 5 s; tests assert on that result.
                return main.getString(text).equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);
    }

    @Test
    public void loggingOutFromTheSettingsReturnsToThePadsMainScreen() throws Exception {
        openMain("ann@example.com");
        main.findViewById(R.id.app_setting).performClick();
        PhoneScreens.idle(500);
        main.getSupportFragmentManager().findFragmentById(R.id.left).getView().findViewById(R.id.tv_quit).performClick();
        // Quitting starts ActivityPadMain again, read from the application's shadow since the quit
        // comes from a fragment.
        assertEquals(ActivityPadMain.class.getName(),
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Besides the login flag, the saved password is cleared to "" and auto login set to
        // "false".
        assertTrue(!MainApplication.isAccountLogined());
        // the saved password is forgotten, so the next start logs in by hand
        assertEquals("", com.branoro.ai.appliances.utility.PropertyManager.getConfig("login_acount_password"));
        assertEquals("false", com.branoro.ai.appliances.utility.PropertyManager.getConfig("auto_login"));
    }

    @Test
    public void theOwnerMakesAHomeTheDefaultAndDeletesAnother() throws Exception {
        long lake = cloud.addHome(annId, "Lake house");
        long boat = cloud.addHome(annId, "Boat");
        openMain("ann@example.com");
        // nothing in the program opens a home's info page: opened by hand
        Bundle args = new Bundle();
        args.putString("homeId", String.valueOf(lake));
        args.putString("userId", String.valueOf(annId));
        Fragment info = show(R.id.left, new FragmentPadFamilyInfo(), args);
        info.getView().findViewById(R.id.set_default_family).performClick();
        // Setting the default home also makes it MainApplication's default home id.
        assertTrue(toast(R.string.set_default_home_success));
        assertEquals(String.valueOf(lake), MainApplication.getDefaultHomeId());

        args.putString("homeId", String.valueOf(boat));
        info = show(R.id.left, new FragmentPadFamilyInfo(), args);
        info.getView().findViewById(R.id.logout_family).performClick();
        // Deleting the boat home leaves lake as the current home once the main screen has
        // reloaded.
        assertTrue(toast(R.string.delete_home_success));
        // the main screen reloads the homes: the deleted one is gone
        PhoneScreens.idle(2000);
        assertEquals(String.valueOf(lake), MainApplication.getHomeId());
    }

    @Test
    public void aUserFindsAHomeByNameAndAsksToJoinIt() throws Exception {
        cloud.addHome(annId, "Lake house");
        openMain("bob@example.com");
        // nothing on the pad opens its home search (the family list's "enter a home" starts the phone's): opened by hand
        Bundle args = new Bundle();
        // An empty list of the user's own homes is passed, so no search result is left out as
        // already joined.
        args.putSerializable("my_home_list", new ArrayList<DataHome>());
        Fragment search = show(R.id.left, new FragmentSearchHome(), args);
        search.getView().findViewById(R.id.btn_search_home).performClick();
        // Searching with an empty name gives the empty-key toast and no request.
        assertTrue(toast(R.string.empty_search_key_error2));
        ((EditText) search.getView().findViewById(R.id.edit_home_name)).setText("Lake house");
        search.getView().findViewById(R.id.btn_search_home).performClick();
        // A search with results replaces the right pane with the result list.
        assertTrue(PhoneScreens.until(new Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentById(R.id.right) instanceof FragmentSearchHomeList;
            }
        }, 5000));
        ListView found = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.right).getView().findViewById(R.id.family_group_list);
        assertEquals(1, found.getAdapter().getCount());
        // The one result is the owner's home, and clicking it sends the join request.
        assertEquals("Lake house", ((DataHome) found.getAdapter().getItem(0)).mHomeName);
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertTrue(toast(R.string.apply_send_success));
    }

    private Fragment right() {
        return main.getSupportFragmentManager().findFragmentById(R.id.right);
    }

    @Test
    public void theOwnerSeesTheMembersAndInvitesAUserFoundByName() throws Exception {
        long lake = cloud.addHome(annId, "Lake house");
        cloud.addUser("cleo@example.com", "secret1", "Cleo");
        openMain("ann@example.com");
        // the home page's title bar opens its members
        homePage(lake, annId).getView().findViewById(R.id.rl_title).performClick();
        PhoneScreens.idle(1000);
        Fragment members = right();
        ListView admins = (ListView) members.getView().findViewById(R.id.admin_list);
        // The owner is the only admin.
        assertEquals(1, admins.getAdapter().getCount());
        members.getView().findViewById(R.id.add_member).performClick();
        PhoneScreens.idle(500);
        Fragment search = right();
        ((EditText) search.getView().findViewById(R.id.edit_user_name)).setText("Cleo");
        search.getView().findViewById(R.id.btn_search_user).performClick();
        assertTrue(PhoneScreens.until(new Callable<Boolean>() {
            public Boolean call() {
                return right() instanceof FragmentPadSearchUserList;
            }
        }, 5000));
        ListView users = (ListView) right().getView().findViewById(R.id.user_list);
        assertEquals(1, users.getAdapter().getCount());
        // The adapter builds the first row directly with no recycled view, so its invite button
        // can be clicked without the list laying out rows.
        users.getAdapter().getView(0, null, users).findViewById(R.id.btn_invite).performClick();
        assertTrue(toast(R.string.invite_send_success));
    }

    @Test
    public void theOwnerRenamesAndDeletesAnApplianceFromItsDetailPage() throws Exception {
        long lake = cloud.addHome(annId, "Lake house");
        long ac = cloud.addAppliance(lake, new standin.ApplianceServer.Appliance(10100, "000000P0000000Q1ACF100000000", (byte) 0xAC), "Bedroom AC");
        openMain("ann@example.com");
        // the home's page (it learns the user's role there): the air conditioner counts in the
        // air group, whose list opens its detail
        ListView groups = (ListView) homePage(lake, annId).getView().findViewById(R.id.devices_group_list);
        // The group's count is a string, "1" for the one air conditioner.
        assertEquals("1", ((com.branoro.ai.appliances.datas.GroupInfo) groups.getAdapter().getItem(0)).getmDeviceNum());
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        PhoneScreens.idle(1000);
        ListView devices = (ListView) right().getView().findViewById(R.id.devices_list);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        PhoneScreens.idle(1000);
        FragmentPadDeviceDetail detail = (FragmentPadDeviceDetail) right();
        final android.widget.TextView name = (android.widget.TextView) detail.getView().findViewById(R.id.name);
        assertEquals("Bedroom AC", name.getText().toString());
        detail.getView().findViewById(R.id.title_text_edit).performClick();
        // The popup menu and the rename dialog are fields of the detail fragment, reached directly
        // once the edit button has created them.
        detail.menuPopup.getContentView().findViewById(R.id.menuitem_rename_device).performClick();
        detail.renameDialog.getEditText().setText("Guest AC");
        detail.renameDialog.findViewById(com.branoro.ai.appliances.utility.EditDialog.ID_CONFIRM_BUTTON).performClick();
        assertTrue(PhoneScreens.until(new Callable<Boolean>() {
            public Boolean call() {
                // The rename shows in the detail's name text once the cloud has accepted it.
                return "Guest AC".equals(name.getText().toString());
            }
        }, 3000));
        assertTrue(toast(R.string.modify_success));
        // Clears the recorded toasts so the delete check below cannot match an earlier one.
        ShadowToast.reset();
        detail.getView().findViewById(R.id.title_text_edit).performClick();
        detail.menuPopup.getContentView().findViewById(R.id.menuitem_delete_device).performClick();
        assertTrue(toast(R.string.delete_success));
    }

    @Test
    public void anApplianceDeletedFromThePhoneLeavesThePadsHomeWhenItsHomesAreListedAgain() throws Exception {
        long lake = cloud.addHome(annId, "Lake house");
        long ac = cloud.addAppliance(lake, new standin.ApplianceServer.Appliance(10100, "000000P0000000Q1ACF100000000", (byte) 0xAC), "Bedroom AC");
        openMain("ann@example.com");
        ListView groups = (ListView) homePage(lake, annId).getView().findViewById(R.id.devices_group_list);
        assertEquals("1", ((com.branoro.ai.appliances.datas.GroupInfo) groups.getAdapter().getItem(0)).getmDeviceNum());
        // deleted from the phone; the family menu lists the homes again, and the pad reloads the home's appliances
        cloud.deleteAppliance(ac);
        main.findViewById(R.id.midea_family).performClick();
        PhoneScreens.idle(2000);
        // A fresh home page is opened, so the group count comes from the reload, now "0".
        groups = (ListView) homePage(lake, annId).getView().findViewById(R.id.devices_group_list);
        assertEquals("0", ((com.branoro.ai.appliances.datas.GroupInfo) groups.getAdapter().getItem(0)).getmDeviceNum());
    }

    @Test
    public void aCardWithoutItsPluginDownloadsAndInstallsIt() throws Exception {
        long lake = cloud.addHome(annId, "Lake house");
        cloud.addAppliance(lake, new standin.ApplianceServer.Appliance(10100, "000000P0000000Q1ACF100000000", (byte) 0xAC), "Bedroom AC");
        // The plugin served for type 0xAC is a four-byte file, and the installer intent's file
        // length is checked against it below.
        cloud.addVersion("0xAC", 3, "3.0", cloud.addFile("T0xAC.apk", new byte[] {'P', 'K', 3, 4}), "air conditioner plugin");
        // the pad on Wi-Fi
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        openMain("ann@example.com");
        // its storage mounted only now (a download the card may start by itself as the version lists come finds none)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the home's one card, its plugin not installed: on the pad it opens the plugin's page, whose button installs it
        main.findViewById(R.id.card_container_linear).findViewById(R.id.bottom_area).performClick();
        PhoneScreens.idle(2000);
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.left);
        assertTrue(page instanceof FragmentVersionDetail);
        assertTrue(PhoneScreens.texts(main).contains(main.getString(R.string.version, "3.0")));
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        page.getView().findViewById(R.id.btn_update).performClick();
        assertTrue(PhoneScreens.until(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so the same intent is then
                // taken and checked.
                Intent install = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity();
                return install != null && Intent.ACTION_VIEW.equals(install.getAction());
            }
        }, 10000));
        Intent install = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file handed to the installer has the four bytes the cloud served.
        assertTrue(new java.io.File(install.getData().getPath()).length() == 4);
    }

    @Test
    public void aNewerPluginVersionIsListedWithItsDetail() throws Exception {
        cloud.addVersion("0xAC", 3, "3.0", cloud.addFile("T0xAC.apk", new byte[] {'P', 'K'}), "faster start");
        // the plugin as installed on this pad: it shares the app's user id and names its type
        android.content.pm.PackageInfo plugin = new android.content.pm.PackageInfo();
        // An installed plugin package with versionCode 2, the app's shared user id and APP_TYPE
        // 0xAC in its metadata; the cloud offers version 3 of that type.
        plugin.packageName = "com.branoro.ai.appliances.plugin.ac";
        plugin.sharedUserId = "com.branoro.ai.appliances";
        plugin.versionCode = 2;
        plugin.applicationInfo = new android.content.pm.ApplicationInfo();
        plugin.applicationInfo.packageName = plugin.packageName;
        plugin.applicationInfo.metaData = new Bundle();
        plugin.applicationInfo.metaData.putInt("APP_TYPE", 0xAC);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin);
        openMain("ann@example.com");
        // nothing opens the software page (showSoftwareUpdate has no caller, the settings' update row takes no
        // click): opened by hand as showSoftwareUpdate would, in the left pane
        Bundle args = new Bundle();
        // The page is told it sits in the left pane.
        args.putBoolean("left", true);
        final Fragment versions = show(R.id.left, new FragmentSoftwareUpdate(), args);
        versions.getView().findViewById(R.id.check).performClick();
        final android.view.ViewGroup rows = (android.view.ViewGroup) versions.getView().findViewById(R.id.container);
        // Waits up to 5 s for at least one row after the check.
        assertTrue(PhoneScreens.until(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() > 0;
            }
        }, 5000));
        rows.getChildAt(0).findViewById(R.id.check_detail).performClick();
        PhoneScreens.idle(1000);
        // The detail replaces the left pane and shows version "3.0".
        Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.left);
        assertTrue(detail instanceof FragmentVersionDetail);
        assertTrue(PhoneScreens.texts(main).toString(), PhoneScreens.texts(main).contains(main.getString(R.string.version, "3.0")));
    }

    @Test
    public void theMessagePaneOpensFromItsHandleShowsTheMessagesAndCloses() throws Exception {
        cloud.invite(cloud.addHome(annId, "Barn"), bobId);
        openMain("bob@example.com");
        // the cloud's invitation, delivered by the push service
        for (String push : cloud.takePushes(bobId)) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                    .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, push));
        }
        PhoneScreens.idle(500);
        main.findViewById(R.id.msg_handle).performClick();
        PhoneScreens.idle(1000);
        Fragment messages = main.getSupportFragmentManager().findFragmentById(R.id.msg_container);
        // The message pane is the information fragment in msg_container, and it shows the
        // invitation text.
        assertTrue(messages instanceof FragmentPadInformation);
        assertTrue(PhoneScreens.texts(main).toString(), PhoneScreens.texts(main).contains("Ann invites you to the home Barn"));
        messages.getView().findViewById(R.id.btn_back).performClick();
        PhoneScreens.idle(500);
        // Back removes the pane, leaving msg_container empty.
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.msg_container));
    }

    @Test
    public void theMessagePanesFlingRunsItsTimeAndThenFinishes() throws Exception {
        openMain("bob@example.com");
        main.findViewById(R.id.msg_handle).performClick();
        PhoneScreens.idle(1000);
        com.branoro.ai.appliances.utilitys.BottomScrollView scroll = (com.branoro.ai.appliances.utilitys.BottomScrollView)
                main.getSupportFragmentManager().findFragmentById(R.id.msg_container).getView().findViewById(R.id.scroll_view);
        // A fling of 4000 must give a positive duration and must not finish at once.
        scroll.fling(4000);
        assertTrue(scroll.getDuration() > 0);
        assertTrue(!scroll.isScrollFinished());
        // Idling for exactly that duration lets the scroll finish.
        PhoneScreens.idle(scroll.getDuration());
        assertTrue(scroll.isScrollFinished());
    }

    @Test
    public void theOwnerOpensAMembersPageAndRemovesThem() throws Exception {
        long lake = cloud.addHome(annId, "Lake house");
        // One member besides the owner.
        cloud.addMember(lake, cloud.addUser("dan@example.com", "secret1", "Dan"));
        openMain("ann@example.com");
        // the home page's title bar opens its members
        homePage(lake, annId).getView().findViewById(R.id.rl_title).performClick();
        PhoneScreens.idle(1000);
        Fragment members = right();
        final ListView others = (ListView) members.getView().findViewById(R.id.member_list);
        // The member list fills asynchronously; the check waits for its one row.
        assertTrue(PhoneScreens.until(new Callable<Boolean>() {
            public Boolean call() {
                return others.getAdapter() != null && others.getAdapter().getCount() == 1;
            }
        }, 5000));
        others.performItemClick(others.getChildAt(0), 0, 0);
        PhoneScreens.idle(500);
        // Clicking the row opens the member's page in the right pane, showing their name.
        assertTrue(PhoneScreens.texts(main).contains("Dan"));
        right().getView().findViewById(R.id.delete).performClick();
        // Removing asks for confirmation; its OK button sends the deletion.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(toast(R.string.delete_member_success));
    }

    @Test
    public void theFamilyMenuListsTheUsersHomes() throws Exception {
        cloud.addHome(annId, "Lake house");
        cloud.addHome(annId, "Boat");
        openMain("ann@example.com");
        main.findViewById(R.id.midea_family).performClick();
        PhoneScreens.idle(1000);
        ListView homes = (ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pad_family_group_list);
        // the two homes (a long name cut to seven letters), then "enter a home" and "create a home"
        assertEquals(4, homes.getAdapter().getCount());
        // "Lake house" has ten characters, so only its first seven, "Lake ho", are shown, followed
        // by "..."; "Boat" has four and stays whole.
        assertEquals("Lake ho...", ((com.branoro.ai.appliances.datas.FamilyInfo) homes.getAdapter().getItem(0)).getmFamilyName());
        assertEquals("Boat", ((com.branoro.ai.appliances.datas.FamilyInfo) homes.getAdapter().getItem(1)).getmFamilyName());
    }

    @Test
    public void onlyTheHomesOwnerGetsTheAddButtonsOnItsPage() throws Exception {
        long lake = cloud.addHome(annId, "Lake house");
        long bob = cloud.addUser("bob2@example.com", "secret1", "Bob");
        cloud.addMember(lake, bob);
        openMain("ann@example.com");
        Fragment home = homePage(lake, annId);
        // The owner's page shows the add button, and MainApplication records the owner role.
        assertEquals(android.view.View.VISIBLE, home.getView().findViewById(R.id.add_btn).getVisibility());
        assertTrue(MainApplication.isParent());

        // the member's role id in the home is not the owner's: the owner logs out, the member starts the pad
        main.findViewById(R.id.app_setting).performClick();
        PhoneScreens.idle(500);
        // The owner quits from settings before the member logs in on the same pad.
        main.getSupportFragmentManager().findFragmentById(R.id.left).getView().findViewById(R.id.tv_quit).performClick();
        openMain("bob2@example.com");
        home = homePage(lake, bob);
        // For the member, the add button is gone and the parent flag is false.
        assertEquals(android.view.View.GONE, home.getView().findViewById(R.id.add_btn).getVisibility());
        assertTrue(!MainApplication.isParent());
    }
}
