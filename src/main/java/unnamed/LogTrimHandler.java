/*
 * Handler for a Looper that flushes the LogUtils cache on message what == 1, and any other what is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.msmartsdk.common.utils.LogUtils;

public final class LogTrimHandler extends Handler
{

    public LogTrimHandler(Looper looper)
    {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 1:
            // A full batch is flushed first: with 25 cached entries, flushLogs(20) is called and
            // the flush-all branch is not reached on this message.
            if (LogUtils.getLogCache().size() >= 20)
            {
                LogUtils.flushLogs(20);
                return;
            }
            // Below 20 entries a flush happens only when LogUtils asks for a full flush, and an
            // empty cache is never flushed.
            if (LogUtils.shouldFlushAll() && !LogUtils.getLogCache().isEmpty())
            {
                LogUtils.flushLogs(LogUtils.getLogCache().size());
                return;
            }
            break;
        }
    }
}
