package collect.data.core.cell;

import com.baidu.location.BDLocation;
import com.cytenix.collectdatalib.bean.CellInfo;

/**
 * Where collected cell readings go.
 */
public final class CellInfoCollector {

    private CellInfoCollector() {
    }

    /**
     * Receives each reading of a SIM card's cells with the last known position (never null).
     */
    public interface CellCollectCallback {
        void updateCellInfo(CellInfo cellInfo, BDLocation loc);
    }
}
