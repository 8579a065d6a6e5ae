/*
 * Abstract base giving each scanner a public result callback field.
 */
package collect.data.core.wifi;

import collect.data.core.scan.callback.ResultCallback;

public abstract class ScannerBase {

	public ResultCallback resultCallback;

}
