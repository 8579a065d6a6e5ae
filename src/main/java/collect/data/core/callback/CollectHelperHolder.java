/*
 * Holds a CollectDataHelper and acts as a permission callback; it declares no methods of its own.
 */
package collect.data.core.callback;

import com.cytenix.collectdatalib.helper.CollectDataHelper;
import com.cytenix.collectdatalib.permission.PermissionUtils;

public class CollectHelperHolder implements PermissionUtils.PermissionCallback {

    public final CollectDataHelper helper;

    public CollectHelperHolder(CollectDataHelper helper) {
        this.helper = helper;
    }

}
