/*
 * Places each device's fragment into a fixed container of a host layout through a fragment
 * manager. It also edits a shared device list and reports each change to a ViewCallback as a
 * ModelData. Container ids come from adding the position to R.id.group_item0, so notifyData fills
 * every container and notifyData(int) refills one. addFragment, addHeaderFragment and
 * removeFragment(int) change only the list; their fragments reach the layout when a notifyData
 * method runs. Transactions are committed with state loss allowed and are not executed at once.
 */
package com.branoro.ai.appliances.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragments.card.bean.ExDataDevice;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ViewCallback;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.util.List;

public class DeviceAdapter extends DeviceBaseAdapter {
	private FragmentManager fm;
	private List<ExDataDevice> DeviceList;
    private ViewCallback mCallback;

    private View.OnClickListener mListener;

	public DeviceAdapter(FragmentManager fm, List<ExDataDevice> DeviceList) {
		super();
		this.fm = fm;
		this.DeviceList=DeviceList;
	}


    public void setOnClickListener(View.OnClickListener aListener) {
        this.mListener = aListener;
    }

    private void initFragment() {

        int count = getCount();
        for(int position =0; position< count; position++ ) {
            LogUtil.d("info", "initFragment--- " + position);
            ExDataDevice DataDevice = DeviceList.get(position);
            // Example: position 2 uses the container with id R.id.group_item0 + 2, so those ids
            // must run one after another in the layout.
            int layoutId =R.id.group_item0+position;
            setFragment(layoutId, DataDevice.fragment);
        }
    }
    public void setCallback(ViewCallback callback) {
        this.mCallback = callback;
    }


	public void setFragment(int id, Fragment fragment) {
        try {
            FragmentTransaction transacction = fm.beginTransaction();
            // replace drops whatever fragment the container held before adding this one.
            transacction.replace(id, fragment);
            transacction.commitAllowingStateLoss();
            LogUtil.d("DeviceAdapter", "commitAllowingStateLoss====>");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }
	public void removeFragment(Fragment fragment) {
        try {
            FragmentTransaction transacction = fm.beginTransaction();
            transacction.remove(fragment);
            transacction.commitAllowingStateLoss();
            LogUtil.d("DeviceAdapter", "commitAllowingStateLoss====>");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }
    /**
     * The entry is removed only when a callback is set and the position is in range. The callback,
     * when set, is told with code 5 in every case.
     */
    public void removeFragment(int position) {
        if(mCallback != null && getCount() > position) {
            DeviceList.remove(position);


        }
        if(mCallback != null) {
            mCallback.callBack(new ModelData(Integer.valueOf(position), 5));
        }
    }
    public void removeAllFragment() {

        // Fragments leave the manager only when a callback is set, but the list is cleared either
        // way and the callback is then told position 0 with code 5.
        if(mCallback != null) {
            for (ExDataDevice DataDevice : DeviceList) {
                if(DataDevice.fragment != null) {
                    removeFragment(DataDevice.fragment);
                }
            }
        }
        DeviceList.clear();
        if(mCallback != null) {
            mCallback.callBack(new ModelData(Integer.valueOf(0), 5));
        }
    }

	public void addFragment(ExDataDevice fragment) {
        LogUtil.d("info", "addFragment  "+getCount());

        // Inserts before the last entry so that entry stays last: with 3 entries the new one goes
        // to index 2 and the old last moves to 3. On an empty list position is -1 and add throws.
        int position = getCount() - 1;
        DeviceList.add(position,fragment);
		if(mCallback != null) {
            mCallback.callBack(new ModelData(2));

        }
    }

    /**
     * 添加固定布局
     */
    public void addHeaderFragment(ExDataDevice fragment) {
        // Appends at the very end, unlike addFragment, and reports code 4.
        DeviceList.add(fragment);
        if(mCallback != null) {
            mCallback.callBack(new ModelData(4));

        }
    }

	public void notifyData() {
        initFragment();
	}

    public void notifyData(int aPos) {
        int layoutId =R.id.group_item0+aPos;
        setFragment(layoutId, DeviceList.get(aPos).fragment);
    }
    public void notifyFooterData() {
        // The last entry's fragment goes into a container of its own rather than one derived from
        // group_item0.
        int layoutId =R.id.mobile_modify_password_tips;
        int position =getCount()-1;
        setFragment(layoutId, DeviceList.get(position).fragment);
    }

    public Object getItem(int position) {
        return DeviceList.get(position);
    }


    @Override
    public void getView(int position, boolean isRecycle, View convertView) {
    }

    public int getCount() {
        return DeviceList == null? 0: DeviceList.size();
    }
}
