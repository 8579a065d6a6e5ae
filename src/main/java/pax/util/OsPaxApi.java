// Stand-in for the PAX terminal RPC native bridge (no PAX terminal or its native library here): open_rpc answers ERROR_DATA_CONNECT.
package pax.util;

/**
 * Link to the PAX terminal's device service. Without a terminal, {@link #open_rpc()} answers the
 * connect error, which {@link RpcClient} turns into its "ERROR_DATA_CONNECT" exception.
 */
public class OsPaxApi {
    /** 成功 */
    public static final int RET_OK = 0;
    /** 已初始化 */
    public static final int ERROR_DATA_INITED = -2147479552;
    /** 连接失败 */
    public static final int ERROR_DATA_CONNECT = -2147418112;

    private static boolean open;

    private OsPaxApi() {
    }

    /**
     * @return {@link #RET_OK}, {@link #ERROR_DATA_INITED} or {@link #ERROR_DATA_CONNECT}
     */
    public static synchronized int open_rpc() {
        if (open) {
            return ERROR_DATA_INITED;
        }
        return ERROR_DATA_CONNECT;
    }

    public static synchronized void close_rpc() {
        open = false;
    }
}
