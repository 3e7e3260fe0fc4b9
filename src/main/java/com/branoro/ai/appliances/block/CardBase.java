package com.branoro.ai.appliances.block;

import android.os.Message;
import android.view.View;

import com.branoro.ai.appliances.common.IMessage;
import com.branoro.ai.appliances.common.INotice;
import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataUpdateVersion;

/**
 * Contract for every card CardContainer swaps in. Cards also receive messages and notices
 * forwarded by the container.
 */
public abstract class CardBase implements IMessage, INotice, IResult {

    /**
     * Gets the view for this card.
     *
     * @return The card view.
     */
    public abstract View getView();

    /**
     * Release resources for this card.
     */
    public abstract void release();

    /**
     * Updates data for this card.
     *
     * @param data Device data to update.
     */
    public abstract int updateDevice(DataDevice data);

    /**
     * Sets update version info for this card.
     *
     * @param data Update version info for this card
     */
    public abstract void setUpdateVersion(DataUpdateVersion data);

    public abstract DataUpdateVersion getUpdateVersion();

    public abstract void setOnLongClickListener(OnLongClickListener onLongClickListener);

    /**
     * Receives the container handler's messages that the container does not handle itself.
     */
    public abstract int onMessage(Message message);

    /**
     * In CardContainer.handleCardNotice, a non-zero result from the current card stops the
     * container from handling that notice any further.
     */
    public abstract int dispatchNotice(Notice notice);

    public interface OnLongClickListener {

        boolean onLongClick(View v);
    }
}
