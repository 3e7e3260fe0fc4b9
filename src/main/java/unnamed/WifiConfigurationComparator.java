/*
 * Orders WifiConfiguration objects by ascending priority. compare returns left minus right, so
 * priorities 3 and 7 give -4 and the priority-3 entry sorts first.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;

import com.branoro.msmartsdk.common.configure.WifiConnectivity;

import java.util.Comparator;

public final class WifiConfigurationComparator implements Comparator {

    final WifiConnectivity connectivity;

    public WifiConfigurationComparator(WifiConnectivity connectivity)
    {
        this.connectivity = connectivity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        WifiConfiguration left = (WifiConfiguration)lhs;
        WifiConfiguration right = (WifiConfiguration)rhs;
        return left.priority - right.priority;
    }
}
