package collect.data.core.helper;

import com.baidu.location.BDLocation;
import com.cytenix.collectdatalib.bean.CellInfo;
import com.cytenix.collectdatalib.helper.CollectDataHelper;

import collect.data.core.cell.CellInfoCollector;
import collect.data.core.server.CellCollectServer;

/**
 * The callback a CellCollectServer reports to: cell readings go to
 * {@link #updateCellInfo}, Wi-Fi readings are stored in {@link #helper}.
 */
public abstract class CellUpdateCallback implements CellCollectServer.CellCollectCallback,
        CellInfoCollector.CellCollectCallback {

    public final CollectDataHelper helper;

    protected CellUpdateCallback(CollectDataHelper helper) {
        this.helper = helper;
    }

    @Override
    public abstract void updateCellInfo(CellInfo cellInfo, BDLocation loc);
}
