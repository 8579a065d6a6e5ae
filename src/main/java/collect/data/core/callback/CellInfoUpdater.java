/*
 * Turns one collected cell snapshot into the helper's stored serving-cell record, neighbour list
 * and location, then reports it. updateCellInfo holds a lock on the CollectDataHelper class while
 * it replaces all of these, so they change together. The serving record is built first because its
 * operator is copied to each neighbour and read back for the upload. The upload and listener call
 * happen only when the helper has a listener.
 */
package collect.data.core.callback;

import com.baidu.location.BDLocation;
import com.cytenix.collectdatalib.bean.CellDataInfo;
import com.cytenix.collectdatalib.bean.CellInfo;
import com.cytenix.collectdatalib.helper.CollectDataHelper;

import java.util.List;
import java.util.Map;

import collect.data.core.cell.CellInfoCollector.CellCollectCallback;
import collect.data.core.helper.CellUpdateCallback;
import sdk.collect.core.util.NetworkInfoUploader;

public class CellInfoUpdater extends CellUpdateCallback implements CellCollectCallback {

    /**
     * The same helper handed to the superclass; each static CollectDataHelper accessor below takes
     * it to pick whose state is read or written.
     */
    public final CollectDataHelper helper;

    public CellInfoUpdater(CollectDataHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    public void updateCellInfo(CellInfo cellInfo, BDLocation loc) {
        // A missing location becomes an empty BDLocation, so the stored location and the one given
        // to the listener are never null.
        if (loc == null) loc = new BDLocation();
        if (cellInfo == null)
            return;
        // Locking the class rather than the helper serialises updates across every helper
        // instance.
        synchronized (CollectDataHelper.class) {
            String networkOperator = cellInfo.getSimCardInfo().getCarrierName();//运营商
            int indexId = cellInfo.getSimCardInfo().getIndexId();//卡槽索引
            boolean isMainCard = cellInfo.getSimCardInfo().isMainCard();//是否主卡
            // The serving record is a new object each call, so the operator has to be set on it
            // afterwards.
            CollectDataHelper.setCellDataInfo(helper, CollectDataHelper.buildCellDataInfoFor(helper, cellInfo.getRegisteredCellInfo(), isMainCard, indexId));
            CollectDataHelper.getCellDataInfo(helper).setOperator(networkOperator);//运营商
            CollectDataHelper.setBDLocation(helper,loc);

            List<Map<String, Object>> neighborCellInfo = cellInfo.getNeighborCellInfo();
            // Cleared even when no neighbours arrive, so a null or empty list leaves no neighbours
            // rather than the previous ones.
            CollectDataHelper.getNeighborList(helper).clear();
            if (neighborCellInfo != null && !neighborCellInfo.isEmpty()) {
                for (Map<String, Object> item : neighborCellInfo) {
                    // Each neighbour takes the serving SIM's main-card flag, slot index and
                    // operator.
                    CellDataInfo nInfo = CollectDataHelper.buildCellDataInfoFor(helper,item, isMainCard, indexId);
                    nInfo.setOperator(networkOperator);
                    CollectDataHelper.getNeighborList(helper).add(nInfo);
                }
            }
            if (CollectDataHelper.listenerOf(helper) != null) {
                // Every value is read back from the record and location stored above, so the
                // upload reflects this call's data.
                NetworkInfoUploader.upload(CollectDataHelper.getCellDataInfo(helper).getOperator(), CollectDataHelper.getCellDataInfo(helper).getNetworkType(), CollectDataHelper.getCellDataInfo(helper).getNetworkQuality(), CollectDataHelper.getCellDataInfo(helper).getSnr(), CollectDataHelper.getCellDataInfo(helper).getCgi(), CollectDataHelper.bdLocationOf(helper).getLongitude(), CollectDataHelper.bdLocationOf(helper).getLatitude());
                CollectDataHelper.listenerOf(helper).onCellInfoChanged(cellInfo, loc);
            }
        }
    }
}
