/*
 * Collection server that routes collected cell and wifi data to a callback, which both handlers
 * cast to CellUpdateCallback. Cell info goes to updateCellInfo together with the inherited
 * lastLocation. Wifi info is stored on the callback's helper and then pushed to its wifi listener
 * when one is set.
 */
package collect.data.core.server;

import android.content.Context;

import com.cytenix.collectdatalib.bean.CellInfo;
import com.cytenix.collectdatalib.helper.CollectDataHelper;
import com.cytenix.collectdatalib.server.basecollect.MTNRBaseCellCollectServer;

import collect.data.core.helper.CellUpdateCallback;
import collect.data.core.scan.WifiDataInfo;

public class CellCollectServer extends MTNRBaseCellCollectServer {

    public CellCollectCallback callback;

    public CellCollectServer(Context context, CellCollectCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onCellInfoCollected(CellInfo cellInfo) {
        ((CellUpdateCallback) callback).updateCellInfo(cellInfo, lastLocation);
    }

    /**
     * The listener receives the value read back from the helper after it is stored, not the
     * argument itself.
     */
    @Override
    public void onWifiInfoCollected(WifiDataInfo wifiDataInfo) {
        CellUpdateCallback updateCallback = (CellUpdateCallback) this.callback;
        CollectDataHelper.setWifiDataInfo(updateCallback.helper, wifiDataInfo);
        if (CollectDataHelper.getWifiInfoListener(updateCallback.helper) != null) {
            CollectDataHelper.getWifiInfoListener(updateCallback.helper).onWifiInfoChanged(CollectDataHelper.getWifiDataInfo(updateCallback.helper));
        }
    }

    @Override
    public String getCollectName() {
        return "覆盖测试";
    }

    /**
     * Marker interface with no methods; the instance passed in must also be a CellUpdateCallback,
     * or the casts above throw ClassCastException.
     */
    public interface CellCollectCallback {
    }
}
