package collect.data.core.config;

import collectlib.lte.config.util.DeviceRule;

/**
 * A device on which the cell listeners are set up again every few seconds, from the stored
 * "timinglistenphonelist".
 */
public class TimingListenPhone extends DeviceRule {
}
