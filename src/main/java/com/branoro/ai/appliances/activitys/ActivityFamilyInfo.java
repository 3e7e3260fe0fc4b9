/*
 * Shows one home group, with its creator in a header row and the other members in a list, and
 * offers invite, remove, quit, rename and delete actions. Every action is carried out by posting a
 * Notice and reacting to the reply in handleNotice. onCreate reads the home id, user id, password,
 * name and creator flag from the launching Intent and builds the views. Each onResume posts the
 * member-list (73802) and home-record (73313) requests. The member reply fills members, sets the
 * role and binds the buttons. Mutating actions share one progress dialog, which the matching reply
 * case dismisses.
 */
package com.branoro.ai.appliances.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.views.RoundImageView;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.datas.DataMemberQuit;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberDelete;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataResetHomeIdForDeleteHome;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.datas.MemberInfo;
import com.branoro.ai.appliances.utility.CMDialog;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utilitys.CheckBoxDialog;
import com.branoro.ai.appliances.utilitys.IconTextButton;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.view.ViewBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives its own view clicks: the top bar buttons and the invite footer row both route here
 * through onClick.
 */
public class ActivityFamilyInfo extends ActivityInside implements
		OnClickListener {
	private Context context;
	private TopBar topBar;
	private RoundImageView creatorAvatar;
	private TextView creatorName;
	private ListView memberListView;

	private MemberAdapter memberAdapter;
	/**
	 * Built with String.valueOf, so a missing "homeId" extra becomes the text "null". The 73313
	 * reply overwrites it with the server's id through updateHome.
	 */
	String homeId;

	/**
	 * Holds the member whose removal request is pending, so the 73305 success reply knows which
	 * entry to drop from members.
	 */
	private MemberInfo selectedMember;
	private String userId;
	/**
	 * Sent with the delete-home request in deleteHome; it comes from the "userPsw" Intent extra.
	 */
	private String password;
	private String memberCountText;
	private View inviteFooterView;

	static String TAG = ActivityFamilyInfo.class.getSimpleName();
	private IconTextButton manageButton = null;
	private IconTextButton quitButton = null;
	private String homeDescription;
	/**
	 * Taken from the Intent, never from the server. It decides whether the invite footer,
	 * long-press removal and the edit/dismiss menu entries exist, and how the quit button behaves.
	 */
	boolean isCreator;
	public static final int REQUEST_EDIT_NAME = 1;
	/**
	 * Latest 73802 reply; index 0 is treated as the creator.
	 */
	private ArrayList<DataUser> homeUsers = null;
	/**
	 * Backing list of MemberAdapter; it holds every member except the creator, so list positions
	 * map straight to indexes here.
	 */
	ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();
	CheckBoxDialog addMemberDialog;
	private ProgressDialog progressDialog;
	String homeName;
	/**
	 * Last home record from a 73313 reply; it stays null until that reply arrives, and
	 * bindButtons' handlers read its member list and name.
	 */
	DataHome home = null;
	ConfirmDialog confirmQuitDialog;
	ConfirmDialog confirmDeleteDialog;
	ConfirmDialog confirmDismissDialog;
	/**
	 * Position of the most recently long-pressed member row.
	 */
	int memberIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.activity_family_info_1);
		homeId = String.valueOf(getIntent().getStringExtra("homeId"));
		userId = String.valueOf(getIntent().getStringExtra("userId"));
		password = getIntent().getStringExtra("userPsw");
		homeName = getIntent().getStringExtra("homeName");
		isCreator = getIntent().getBooleanExtra("isCreator", false);
		initViews();
		mLevel = 2;
	}

	/**
	 * Posts both refresh requests together. The replies arrive separately in the 73802 case
	 * (members and role) and the 73313 case (home record), so either may land first.
	 */
	private void requestHomeData(String homeId) {

		Notice n = new Notice(2, 3, 73802, (short) 104, homeId);
		postNotice(n);

		Notice n1 = new Notice(2, 3, 73313, (short) 100, homeId);
		postNotice(n1);
	}

	/**
	 * Run after every member-list reply, so listeners are re-created on each refresh. Each buttons
	 * is wired only when it is non-null.
	 */
	private void bindButtons() {
		if (manageButton != null) {
			manageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The currently selected home cannot be dismissed; the user gets a toast and
					// no dialog.
					if (homeId.equals(MainApplication.getSelectedHomeId())) {
						Toast.makeText(ActivityFamilyInfo.this,
								R.string.default_home, Toast.LENGTH_SHORT)
								.show();
					} else {
						confirmDismissDialog = new ConfirmDialog(
								ActivityFamilyInfo.this);
						confirmDismissDialog
								.setOnConfirmListener(new OnClickListener() {
									@Override
									public void onClick(View confirm) {
										confirmDismissDialog.dismiss();
										// mMemberList counts the creator too, so any entry beyond
										// the first blocks deletion. For example, size 1 gives 0
										// and proceeds to deleteHome, while size 2 gives 1 and
										// shows the toast.
										if (home.mMemberList.size() - 1 > 0) {
											Toast.makeText(
													ActivityFamilyInfo.this,
													R.string.home_contain_member_cannot_delete,
													Toast.LENGTH_SHORT).show();
										} else {

											deleteHome();

										}
									}
								});
						confirmDismissDialog.setFormattedMessage(
								ActivityFamilyInfo.this
										.getString(R.string.text_ensure_dismiss_home),
								home.mHomeName);

					}
				}
			});
		}

		// Non-creators get the quit label; creators keep the button's default text.
		if (!isCreator && quitButton != null) {
			quitButton.setText(R.string.quit_home_group);
		}
		if (quitButton != null) {
			quitButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The creator's path checks the member count first, then the selected-home
					// rule, and only then asks for confirmation.
					if (isCreator) {
						if (home.mMemberList.size() - 1 > 0) {
							Toast.makeText(ActivityFamilyInfo.this,
									R.string.home_contain_member_cannot_delete,
									Toast.LENGTH_SHORT).show();
						} else {
							// Even an empty home cannot be deleted when its id equals
							// MainApplication.getSelectedHomeId().
							if (homeId.equals(MainApplication.getSelectedHomeId())) {
								Toast.makeText(ActivityFamilyInfo.this,
										R.string.default_home,
										Toast.LENGTH_SHORT).show();
							} else {
								confirmDeleteDialog = new ConfirmDialog(context);
								confirmDeleteDialog
										.setOnConfirmListener(new OnClickListener() {
											@Override
											public void onClick(View confirm) {
												confirmDeleteDialog.dismiss();
												deleteHome();

											}
										});
								confirmDeleteDialog.setFormattedMessage(
										ActivityFamilyInfo.this
												.getString(R.string.text_ensure_delete_homegroup),
										home.mHomeName);
							}
						}
					} else {

						// Non-creators confirm a quit; the message is formatted with the current
						// user's name rather than the home name.
						confirmQuitDialog = new ConfirmDialog(context);
						confirmQuitDialog
								.setOnConfirmListener(new OnClickListener() {
									@Override
									public void onClick(View confirm) {
										confirmQuitDialog.dismiss();
										quitHome();
									}
								});
						confirmQuitDialog
								.setFormattedMessage(getString(R.string.text_ensure_quit_member),
										MainApplication
												.getCurrentUser().mUserName);

					}

				}
			});
		}

	}

	/**
	 * Parses homeId as an int, so a non-numeric id throws NumberFormatException before anything is
	 * posted. The outcome arrives in the 73805 case.
	 */
	final void quitHome() {

		DataHomeUser data = new DataHomeUser(
				Integer.valueOf(homeId).intValue(),
				MainApplication.getUserId(),
				MainApplication.getSessionId());
		Notice msg = new Notice(2, 3, 73805, (short) 104, data);
		postNotice(msg, 15000L);
		showProgress(getResources().getString(R.string.doing));

	}

	/**
	 * The reply is handled in the 73307 case, which on success chains 73312 to pick a replacement
	 * home.
	 */
	final void deleteHome() {
		DataHome data = new DataHome(homeId, password);
		Notice msg = new Notice(2, 3, 73307, (short) 100, data);
		postNotice(msg, 15000L);
		showProgress(getResources().getString(R.string.home_deleting));

	}

	/**
	 * Sends the whole fetched home record. The 73310 reply then stores this screen's homeId as the
	 * default.
	 */
	final void setDefaultHome() {

		Notice msg = new Notice(2, 3, 73310, (short) 100, home);
		postNotice(msg, 15000L);
		showProgress(getResources().getString(R.string.home_setting));
	}

	/**
	 * Looks up the header views and the list. For creators only, it appends an invite row built
	 * from the same item layout as member rows and enables long-press removal.
	 */
	private void initViews() {
		this.initTopBar(homeName, this);
		creatorAvatar = (RoundImageView) findViewById(R.id.member_actor);
		findViewById(R.id.family_creator).setBackgroundResource(
				R.drawable.common_white_bg);
		creatorName = (TextView) findViewById(R.id.member_name);
		memberListView = (ListView) findViewById(R.id.family_info_list);

		if (isCreator) {

			inviteFooterView = View.inflate(context,
					R.layout.family_list_item_1, null);
			// The inner item, not the footer itself, gets the click listener, so taps reach
			// onClick under R.id.family_info_item.
			inviteFooterView.findViewById(R.id.family_info_item)
					.setOnClickListener(this);
			((TextView) inviteFooterView.findViewById(R.id.member_name))
					.setText(R.string.invite_new_member);
			((ImageView) inviteFooterView.findViewById(R.id.member_actor))
					.setImageResource(R.drawable.invite_new_memeber);
			inviteFooterView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.listview_item_selector));
			memberListView.addFooterView(inviteFooterView);
			memberListView
					.setOnItemLongClickListener(new OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The footer sits at position members.size(), so this guard skips it.
							// With 3 members, positions 0 to 2 are members and position 3 is the
							// invite row.
							if (position < members.size()) {

								MemberInfo m = members.get(position);

								memberIndex = position;

								// Removal is posted right away on long press, with no confirmation
								// dialog.
								removeMember(m);
							}
							return true;
						}
					});
		}

	}

	/**
	 * Both ids are parsed with Integer.parseInt, so a non-numeric home or member id throws before
	 * posting. The 73305 reply uses selectedMember to update the list.
	 */
	private void removeMember(final MemberInfo info) {
		selectedMember = info;
		DataHomeUser data = new DataHomeUser(
				Integer.parseInt(homeId),
				Integer.parseInt(info.getmMemberId()),
				MainApplication.getUserPassword());
		Notice msg = new Notice(2, 3, 73305, (short) 104, data);
		postNotice(msg, 15000L);
		showProgress(String.valueOf(context.getResources().getText(
				R.string.doing)));
	}

	/**
	 * Copies display fields from a fetched home and ignores null. memberCountText formats
	 * person_count with the full list size; a list of 3 entries, creator included, gives "3".
	 */
	private void updateHome(DataHome home) {

		if (home != null) {
			homeId = String.valueOf(home.mHomeId);
			homeName = String.valueOf(home.mHomeName);
			homeDescription = home.mHomeDescription;
			memberCountText = getString(R.string.person_count,
					String.valueOf(home.mMemberList.size()));
		}

	}

	/**
	 * setChainViaDataPush runs for every result before the request code is examined.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setChainViaDataPush(resultCode, data);
		switch (requestCode) {
		case REQUEST_EDIT_NAME: {
			if (data != null) {
				// Only the returned name is applied here; it updates both the field and the
				// visible title.
				homeName = data.getStringExtra("name");
				data.getStringExtra("desc");
				topBar.setTitle(homeName);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * The top bar is looked up only once. Menu rows are maps whose "img" and "txt" keys
	 * SimpleAdapter binds to iv_icon and tv_txt, in list order.
	 */
	@SuppressWarnings("deprecation")
	private void initTopBar(String title,
			android.view.View.OnClickListener onClickListener) {
		if (topBar == null) {
			topBar = (TopBar) findViewById(R.id.top_bar);
		}
		topBar.setTitle(title);
		topBar.setTextColor(getResources().getColor(R.color.all_yellow));
		topBar.setButtonClickListener(onClickListener);
		topBar.setBackButtonVisibility(View.VISIBLE);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		// Creators get two rows (index 0 edit name, index 1 dismiss home); everyone else gets a
		// single quit row at index 0.
		if (isCreator) {
			map.put("img", R.drawable.pop_family_edit_selector);
			map.put("txt", getResources().getString(R.string.modify_family_name));
			list.add(map);

			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("img", R.drawable.pop_family_out_selector);
			map1.put("txt", getResources().getString(R.string.dismiss_family));
			list.add(map1);
		} else {
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("img", R.drawable.pop_family_out_selector);
			map1.put("txt", getResources().getString(R.string.out_family_menu));
			list.add(map1);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.pop_menu_item_type2, new String[] { "img", "txt" },
				new int[] { R.id.iv_icon, R.id.tv_txt });
		topBar.setRightIconVisible(R.drawable.topbar_right_menu_selector, true, adapter,
				new com.branoro.ai.appliances.activitys.views.MRListPopupWindow.OnPopupWindowClickListener() {
					@Override
					public void onPopupWindowItemClick(int arg2) {
						if (isCreator) {
							switch (arg2) {
							case 0:
								Intent edit = new Intent(ActivityFamilyInfo.this, ActivityEditInfo.class);
								edit.putExtra("homeId", homeId);
								// Falls back to a record built from the Intent fields when the
								// 73313 reply has not arrived yet.
								edit.putExtra("dataHome", home != null ? home : new DataHome(homeId, homeName, homeDescription));
								startActivityForResult(edit, REQUEST_EDIT_NAME);
								break;

							// This path goes from confirmation straight to deleteHome, without the
							// member-count or selected-home checks the bottom button applies.
							case 1:
								confirmDismissDialog = new ConfirmDialog(
										ActivityFamilyInfo.this);
								confirmDismissDialog
										.setOnConfirmListener(new OnClickListener() {

											@Override
											public void onClick(View confirm) {
												confirmDismissDialog.dismiss();
												deleteHome();
											}
										});
								confirmDismissDialog
										.setFormattedMessage(getString(R.string.text_ensure_dismiss_home),
												homeName);
								break;

							default:
								break;
							}
						} else {

							// A non-creator's menu has only the quit row, so any index leads here.
							confirmQuitDialog = new ConfirmDialog(context);
							confirmQuitDialog
									.setOnConfirmListener(new OnClickListener() {
										@Override
										public void onClick(View confirm) {
											confirmQuitDialog.dismiss();
											quitHome();
										}
									});
							confirmQuitDialog
									.setFormattedMessage(getString(R.string.text_ensure_quit_member),
											MainApplication.getCurrentUser().mUserName);
						}
					}
				});
	}

	/**
	 * Returns 0 for cases it consumes; handled starts at 2, and unknown ids take whatever
	 * super.handleNotice returns. Only notices with mStatus 3, or 1000000003 for pushes, are acted
	 * on. Result -1 carries an error message in mData, while 5/94, 40 and 42 map to fixed string
	 * resources.
	 */
	@Override
	protected int handleNotice(Notice notice) {
		int handled = 2;
		HelperLog.d(TAG, "doDisposeNotice:" + notice);
		switch (notice.mId) {
		case 73305: {
			if (notice.mStatus == 3) {
				dismissProgress();
				if (notice.mResult == 0) {
					if (selectedMember != null) {
						// Drops the entry taken from members at long-press time, then refreshes
						// the list.
						members.remove(selectedMember);
					}
					if (memberAdapter != null) {
						memberAdapter.notifyDataSetChanged();
					}
					Toast.makeText(getApplicationContext(),
							R.string.delete_member_success, Toast.LENGTH_SHORT)
							.show();
				} else if (notice.mResult == -1) {
					if (notice.mData != null) {
						DataHomeUser home = (DataHomeUser) notice.mData;
						Toast.makeText(this, home.mErrorMsg, Toast.LENGTH_SHORT)
								.show();
					}
				} else if (notice.mResult == 5
						|| notice.mResult == 94) {
					Toast.makeText(getApplicationContext(),
							2131493451,
							Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == 40) {
					Toast.makeText(
							getApplicationContext(),
							2131493449,
							Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == 42) {
					Toast.makeText(
							getApplicationContext(),
							2131493450,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
			// Runs for every 73305 notice, whatever its status, after the block above.
			dismissProgress();
			handled = 0;
			break;
		case 73307: {
			if (notice.mStatus == 3) {
				dismissProgress();
				if (notice.mResult == 0) {

					Toast.makeText(getApplicationContext(),
							R.string.delete_home_success, Toast.LENGTH_SHORT)
							.show();

					// Asks for the remaining homes for this user, sending the deleted id; the
					// 73312 case uses them to move the selected and default home.
					if (notice.mData != null && notice.mData instanceof DataHome) {
						DataHome dataHome = (DataHome) notice.mData;
						DataResetHomeIdForDeleteHome resetDataHome = new DataResetHomeIdForDeleteHome(
								String.valueOf(dataHome.mHomeId), userId);
						Notice msgUpdate = new Notice(2, 3, 73312,
								(short) 100, resetDataHome);
						postNotice(msgUpdate);

					}

				} else if (notice.mResult == 40) {
					Toast.makeText(
							getApplicationContext(),
							2131493449,
							Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == 5
						|| notice.mResult == 94) {
					Toast.makeText(getApplicationContext(),
							2131493451,
							Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == -1) {
					if (notice.mData != null) {
						DataHome home = (DataHome) notice.mData;
						Toast.makeText(this, home.mErrorMsg, Toast.LENGTH_SHORT)
								.show();
						// For this error code, the user is returned to the family list, and
						// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above it, including this
						// one.
						if (home.mErrorCode == 3108) {
							Intent i = new Intent(this, ActivityFamilyList.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
					}
				} else if (notice.mResult == 80 && notice.mData != null) {
					// For result 80, mData's text is shown as the message.
					Toast.makeText(this, String.valueOf(notice.mData), Toast.LENGTH_SHORT)
							.show();
				}
				// handled becomes 0 only for status-3 replies; other 73307 notices return 2.
				handled = 0;
			}
		}

			break;

		case 73310: {

			if (notice.mStatus == 3) {
				dismissProgress();

				// Only replies of type 100 are examined.
				if (notice.mType == 100) {
					if (notice.mResult == 0) {
						Toast.makeText(getApplicationContext(),
								R.string.set_default_home_success,
								Toast.LENGTH_SHORT).show();
						HelperLog.d("setHomeId", "ID_SET_DEFAULT_HOME,homeid="
								+ homeId);
						// On success, this screen's homeId becomes the stored default home.
						MainApplication.setDefaultHomeId(homeId);
					} else if (notice.mResult == 40) {
						Toast.makeText(getApplicationContext(),
								2131493449,
								Toast.LENGTH_SHORT).show();
					} else if (notice.mResult == -1) {
						if (notice.mData != null) {
							DataHome home = (DataHome) notice.mData;
							Toast.makeText(
									getApplicationContext(),
									home.mErrorMsg,
									Toast.LENGTH_SHORT).show();
						}
					} else if (notice.mResult == 42) {
						Toast.makeText(getApplicationContext(),
								2131493450,
								Toast.LENGTH_SHORT).show();
					} else if (notice.mResult == 5
							|| notice.mResult == 94) {
						Toast.makeText(
								getApplicationContext(),
								2131493451,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
			handled = 0;
			break;
		case 73311: {
			if (notice.mStatus == 3 && notice.mType == 100
					&& notice.mData != null) {
				DataHome resultHome = (DataHome) notice.mData;
			}
		}
			break;

		// When homes remain, a selected or default id equal to the deleted id moves to the first
		// remaining home. For example, selected "12", deleted "12", remaining [15, 20] gives
		// selected "15". The screen then returns to the family list.
		case 73312: {
			if (notice.mStatus == 3
					&& notice.mResult == 0) {
				if (notice.mType == 100
						&& notice.mData != null
						&& notice.mData instanceof DataResetHomeIdForDeleteHome) {
					DataResetHomeIdForDeleteHome homeUpdate = (DataResetHomeIdForDeleteHome) notice.mData;
					ArrayList<DataHome> homeDbList = homeUpdate.mArrHomeList;
					if (homeDbList != null && homeDbList.size() != 0) {
						
						if (MainApplication.getSelectedHomeId().equals(homeUpdate.mHomeId)) {//删除的家庭组是当前家庭组
							HelperLog.d("setHomeId",
									"ID_GET_HOME_LIST,homeid="
											+ String.valueOf(homeDbList.get(0).mHomeId));
							MainApplication.setSelectedHomeId(String.valueOf(homeDbList
									.get(0).mHomeId));
							MainApplication.setHomeName(homeDbList
									.get(0).mHomeName);
						}

						if (MainApplication.getDefaultHomeId().equals(homeUpdate.mHomeId)) {//删除的家庭组是默认家庭组
							HelperLog.d("setDefaultHomeId",
									"ID_GET_HOME_LIST,homeid="
											+ String.valueOf(homeDbList.get(0).mHomeId));
							MainApplication.setDefaultHomeId(String.valueOf(homeDbList
									.get(0).mHomeId));
						}

						Intent i = new Intent(this, ActivityFamilyList.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						this.setResult(Activity.RESULT_OK, null);
						this.finish();
					} else {
						// With no homes left, the selected, default and name values are all
						// cleared to empty strings.
						HelperLog.d("setHomeId", "删除家庭组后本地无家庭组，homeid=空");
						MainApplication.setSelectedHomeId("");
						MainApplication.setHomeName("");
						MainApplication.setDefaultHomeId("");

						HelperLog.d(
								"ActivityAddOrCreateHome",
								TAG + "ID_GET_HOME_LIST,创建 或加入家庭组");
						if (mActivityList != null) {
							// Finishes each tracked activity whose lowercased class name ends in
							// neither activitymain nor activityaddorcreatehome, then finishes this
							// one.
							for (int i = 0; i < mActivityList.size(); i++) {
								ActivityBase ac = mActivityList.get(i);
								if (ac != null
										&& !ac.getClass().getName().toLowerCase()
												.endsWith("activitymain")
										&& !ac.getClass().getName().toLowerCase()
												.endsWith("activityaddorcreatehome")) {
									HelperLog.d(TAG, ac.getClass().getName()
											+ ".finish");
									ac.finish();
								}
							}
						}
						this.finish();
					}
				}

			}
		}
			handled = 0;
			break;
		// Stores the reply as home and stamps it with this user's id, so later menu and button
		// actions see the fresh member list.
		case 73313: {
			if (notice.mStatus == 3
					&& notice.mResult == 0) {
				if (notice.mType == 100
						&& notice.mData != null) {
					DataHome resultHome = (DataHome) notice.mData;
					this.home = resultHome;
					home.mUserId = userId;
					updateHome(home);
				}
			}
		}
			break;
		case 73802: {

			if (notice.mStatus == 3
					&& notice.mType == 104
					&& notice.mData != null && notice.mData instanceof ArrayList) {
				// The first user in the reply is treated as the creator here and in showMembers;
				// the role becomes PARENT only when it matches both MainApplication.getParentRoleId() and
				// MainApplication.getUserId().
				homeUsers = (ArrayList<DataUser>) notice.mData;
				if (homeUsers != null && homeUsers.size() > 0) {
					showMembers(homeUsers);
					// The role is reset on every member reply, so a change of creator is picked up
					// on the next refresh.
					DataUser user = homeUsers.get(0);
					if (user.mRoleId.equals(MainApplication.getParentRoleId())
							&& user.mUserId.equals(String.valueOf(MainApplication
									.getUserId()))) {
						MainApplication.setRole(MideaApplication.Roles.PARENT);
					} else {
						MainApplication.setRole(MideaApplication.Roles.MEMBER);
					}
					// Buttons are bound only after a non-empty member list arrives.
					bindButtons();
				}

			}
		}
			break;
		// A successful 73804 reply triggers a fresh 73313 request so the home record reflects the
		// change.
		case 73804: {
			if (notice.mStatus == 3
					&& notice.mType == 104
					&& notice.mResult == 0) {
				postNotice(new Notice(2, 3, 73313, (short) 100, homeId));
			}
		}
			handled = 0;
			break;
		case 73805: {
			if (notice.mStatus == 3) {
				dismissProgress();

				if (notice.mResult == 0) {
					Toast.makeText(getApplicationContext(),
							R.string.quit_home_success, Toast.LENGTH_SHORT)
							.show();
					// On a successful quit, the user is returned to the family list; CLEAR_TOP
					// removes this screen if the list sits below it.
					Intent i = new Intent(this, ActivityFamilyList.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else if (notice.mResult == -1) {
					if (notice.mData != null) {
						DataHomeUser home = (DataHomeUser) notice.mData;
						Toast.makeText(this, home.mErrorMsg, Toast.LENGTH_SHORT)
								.show();
					}
				} 
				else if (notice.mResult == 5
						|| notice.mResult == 94) {
					Toast.makeText(getApplicationContext(),
							2131493451,
							Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == 40) {
					Toast.makeText(
							getApplicationContext(),
							2131493449,
							Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == 42) {
					Toast.makeText(
							getApplicationContext(),
							2131493450,
							Toast.LENGTH_SHORT).show();
				}

			}
		}
			handled = 0;
			break;
		case 73806:
			if (notice.mStatus == 3 && notice.mData != null
					&& notice.mData instanceof DataMemberQuit) {
				DataMemberQuit quit = (DataMemberQuit)notice.mData ;

				// If the quitting account equals MainApplication.getCurrentAccount() this screen leaves for the
				// family list; any other quit just reloads the home with 73313.
				if (quit.mAcount.equals(MainApplication.getCurrentAccount())) {
					Intent i = new Intent(this, ActivityFamilyList.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else {
					postNotice(new Notice(2, 3, 73313, (short) 100, homeId));
				}
			}
			// Every 73806 notice is reported as handled, including ones that fail the checks.
			handled = 0;
			break;
		// Successful pushes with this status go to handleForOther, which may finish the screen.
		case 74608: {
			if (notice.mStatus == 1000000003
					&& notice.mResult == 0) {
				handleForOther((DataPushDatabaseMsg) notice.mData);
			}
		}
			handled = 0;
			break;
		case 74610: {
			// Push notices use status 1000000003 rather than 3; other statuses are ignored but
			// still returned as handled.
			if (notice.mStatus == 1000000003) {
				HelperLog.d(TAG, "receive notice for member response!" + notice);
				if (notice.mResult == 0) {
					DataPushDatabaseMsg dataPushDatabaseMsg = (DataPushDatabaseMsg) notice.mData;
					// Add-response and quit pushes reload the home before passing on; a delete
					// push for the account MainApplication.getCurrentAccount() goes to handleForOther(DataPushDatabaseMsg)
					// instead of super.handleNotice, and other deletes reload and pass on.
					if (!dataPushDatabaseMsg.mId.equals("homegroup/member/add/response")
							&& !dataPushDatabaseMsg.mId.equals("homegroup/member/quit")) {
						if (dataPushDatabaseMsg.mId.equals("homegroup/member/delete")) {
							DataPushDatabaseHomegroupMemberDelete data = (DataPushDatabaseHomegroupMemberDelete) dataPushDatabaseMsg;
							if (MainApplication.getCurrentAccount().equals(data.mMemberAccount)) {
								handleForOther(dataPushDatabaseMsg);
							} else {
								postNotice(new Notice(2, 3, 73313, (short) 100, homeId));
								super.handleNotice(notice);
							}
						} else {
							super.handleNotice(notice);
						}
					} else {
						postNotice(new Notice(2, 3, 73313, (short) 100, homeId));
						super.handleNotice(notice);
					}
				}
			}
		}
			handled = 0;
			break;
		default:
			handled = super.handleNotice(notice);
			break;
		}
		return handled;

	}

	/**
	 * The header shows member_me when the creator's id equals the signed-in user id, otherwise the
	 * creator's name. The only caller passes a non-empty list, which the size check below relies
	 * on.
	 */
	private void showMembers(ArrayList<DataUser> homeMembers) {
		if (homeMembers != null && homeMembers.size() > 0) {
			DataUser creator = homeMembers.get(0);
			String creatorId = String.valueOf(creator.mUserId);
			String creatorName2 = String.valueOf(creator.mName);
			if (creatorId != null
					&& Integer.parseInt(creatorId) == MainApplication.getUserId()) {
				creatorName.setText(R.string.member_me);
			} else {
				creatorName.setText(creatorName2);
			}
		}

		// Entry 0 is the creator, shown in the header above, so the list starts at index 1; a home
		// with only its creator leaves the members list empty.
		this.members.clear();
		if (homeMembers.size() > 1) {
			for (int i = 1; i < homeMembers.size(); i++) {
				DataUser member = homeMembers.get(i);
				if (member != null) {
					String memberId = String.valueOf(member.mUserId);
					String memberName = String.valueOf(member.mName);
					// Null entries are skipped, so list positions follow the filtered members list
					// rather than the reply's indexes.
					MemberInfo m = new MemberInfo(homeId, memberId, memberName);
					members.add(m);
				}
			}
		}
		// A fresh adapter replaces the old one on each reply; the 73305 case notifies whichever
		// adapter is current.
		memberAdapter = new MemberAdapter(this);
		memberListView.setAdapter(memberAdapter);
	}

	/**
	 * Caches a row's views through setTag so recycled rows skip findViewById.
	 */
	class MemberViewHolder {
		RoundImageView avatar;
		TextView nameText;
	}

	@Override
	protected ViewBase newViewBase() {
		return super.newViewBase();
	}

	/**
	 * Reads the outer members list live rather than a copy, so changes show after
	 * notifyDataSetChanged. getItem returns null, so the long-press handler uses members.get
	 * directly.
	 */
	private class MemberAdapter extends BaseAdapter {
		private Context context;

		public MemberAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates only when there is no recycled row. Every row shows the same placeholder avatar
		 * and the member's name.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			MemberViewHolder holder;
			if (convertView == null) {
				holder = new MemberViewHolder();
				convertView = inflater.inflate(R.layout.family_list_item_1,
						parent, false);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.member_name);
				holder.avatar = (RoundImageView) convertView
						.findViewById(R.id.member_actor);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}

			holder.nameText.setText(members.get(position).getmMemberName());
			holder.avatar.setImageResource(R.drawable.user_photo_demo);
			setDividerVisibility(convertView, position);
			return convertView;
		}
	}

	/**
	 * Creators always see the top divider, since the invite row follows the last member. For
	 * non-creators the last row hides it: with 3 members, rows 0 and 1 show it and row 2 does not.
	 * The bottom divider is always hidden.
	 */
	private void setDividerVisibility(View convertView, int position) {
		View divider = convertView.findViewById(R.id.divider);
		View dividerBottom = convertView.findViewById(R.id.divider_bottom);
		if (members.size() > 0) {
			if (isCreator) {
				divider.setVisibility(View.VISIBLE);
				dividerBottom.setVisibility(View.GONE);
			} else {
				if (position == members.size() - 1) {
					divider.setVisibility(View.GONE);
					dividerBottom.setVisibility(View.GONE);
				} else {
					divider.setVisibility(View.VISIBLE);
					dividerBottom.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * initTopBar passes this activity as the top bar's listener, so the menu and back buttons
	 * arrive here alongside the invite row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_menu_category:
			if (topBar != null) {
				topBar.toggleRightPop();
			}
			break;
		case R.id.family_info_item:
			// A stored value of "true" skips the explanation dialog and goes straight to the
			// invite screen.
			if (PropertyManager.getConfig(
					"donot_show_add_memeber") != null
					&& PropertyManager
							.getConfig("donot_show_add_memeber")
							.equals("true")) {
				startInviteMember();
			} else {
				// The dialog is built once and reused; a ticked box stores the preference when the
				// invite is confirmed.
				if (addMemberDialog == null) {
					addMemberDialog = new CheckBoxDialog(this);
					addMemberDialog.setPositiveButton(new CMDialog.ButtonOnClickListener() {
						@Override
						public void buttonOnClickListener(View arg0) {
							if (addMemberDialog.getCheckView().isSelected()) {
								PropertyManager.setConfig(
										"donot_show_add_memeber",
										"true");
							}
							addMemberDialog.dismiss();
							startInviteMember();
						}
					});
				}
				if (!addMemberDialog.isShowing()) {
					addMemberDialog.show();
				}
			}
			break;

		case R.id.top_bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the invite screen without awaiting a result; the onResume refresh picks up any new
	 * members on return.
	 */
	final void startInviteMember() {
		Intent intent = new Intent(this, ActivityInviteMember.class);
		intent.putExtra("homeId", homeId);
		startActivity(intent);
	}

	/**
	 * Converts density-independent pixels to pixels, truncating. At density 2.0, 8 dp gives 16 px.
	 */
	@SuppressWarnings("unused")
	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, displayMetrics);
		return px;
	}

	/**
	 * Clearing the field makes the next showProgress build a new dialog; errors during dismissal
	 * are printed and swallowed.
	 */
	private void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses a dialog that is still open and only swaps its message. It is cancelable, so the user
	 * can back out before the reply case dismisses it.
	 */
	private void showProgress(String message) {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage(message);
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before the window goes away keeps the dialog from outliving the activity.
		dismissProgress();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every return to the screen, including after editing the name or inviting
		// members.
		requestHomeData(homeId);
	}

	/**
	 * Base handling always runs first. Only home-deletion and member-deletion pushes then call
	 * finishViaDataPush with this screen's home id.
	 */
	@Override
	protected void handleForOther(DataPushDatabaseMsg dataPushDatabaseMsg) {
		super.handleForOther(dataPushDatabaseMsg);
		if (dataPushDatabaseMsg.mId.equals("homegroup/delete")) {
			finishViaDataPush(this.homeId, dataPushDatabaseMsg);
		} else if (dataPushDatabaseMsg.mId
				.equals("homegroup/member/delete")) {
			finishViaDataPush(this.homeId, dataPushDatabaseMsg);
		}
	}
}
