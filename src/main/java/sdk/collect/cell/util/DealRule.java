package sdk.collect.cell.util;

import collectlib.lte.config.util.DeviceRule;

/**
 * A device whose radio readings need special handling (for example an LTE SINR that is not
 * scaled by ten), from the stored "huaweiltesnrdontbytenlist".
 */
public class DealRule extends DeviceRule {
}
