/*
 * Lazily created singleton that opens the RPC channel when constructed and tracks which device
 * objects are in use, so the channel can be closed when none are. setDeviceInUse maps an object's
 * type to a slot of deviceInUse and recomputes noDeviceInUse. finalize closes the channel and
 * drops the singleton only when that flag is set and the channel is open. A failed open throws out
 * of getInstance and leaves instance null, so the next call tries again.
 */
package pax.util;

import android.util.Log;

import com.pax.api.PiccManager;
import com.pax.api.c;
import com.pax.api.e;
import com.pax.api.g;
import com.pax.api.i;
import com.pax.api.k;
import com.pax.api.m;
import com.pax.api.o;
import com.pax.api.p;
import com.pax.api.r;

/**
 * RpcClient 能判断是否有设备在使用，如果没有设备在使用，能自动关闭rpc。
 */
public class RpcClient {
    static public enum DeviceType{
        baseSystem,computing,fileOperate,icc,keyboard,magic,modem,ped,picc,port,scanner,printer
    };
    private static RpcClient instance=null;
    private boolean rpcOpen=false;
    private static volatile boolean noDeviceInUse=false;
    /**
     * One flag per DeviceType constant, indexed by ordinal; the enum's twelve values match the
     * array length.
     */
    private static boolean[] deviceInUse=new boolean[12];

    public final Object lock = new Object();


    public static synchronized RpcClient getInstance() throws p {
        if(null == instance) {
            instance = new RpcClient();
        }
        return instance;
    }

    private RpcClient() throws p {
        openRpc();
    }

    //close
    private void closeRpc(){
        if(rpcOpen) {
            System.out.println("RpcClient close rpc");
            rpcOpen = false;
            OsPaxApi.close_rpc();
        }
    }

    /**
     * 设置变量，表示哪些设备正在被使用
     * 对象变量，就是设备实例的引用
     * @param object
     * @param mode true：标记这个设备正在被使用，false：标记这个设备不再被使用
     */
    public static synchronized void setDeviceInUse(Object object,boolean mode){
        // An object whose type is not listed here changes no flag but still triggers the recount
        // below.
        if(object instanceof c){
            deviceInUse[DeviceType.baseSystem.ordinal()] =mode;
        }else if(object instanceof e){
            deviceInUse[DeviceType.computing.ordinal()] =mode;
        }else if(object instanceof g){
            deviceInUse[DeviceType.fileOperate.ordinal()] =mode;
        }else if(object instanceof i){
            deviceInUse[DeviceType.icc.ordinal()] =mode;
        }else if(object instanceof k){
            deviceInUse[DeviceType.magic.ordinal()] =mode;
        }else if(object instanceof m){
            deviceInUse[DeviceType.ped.ordinal()] =mode;
        }else if(object instanceof PiccManager){
            deviceInUse[DeviceType.picc.ordinal()] =mode;
        }else if(object instanceof o){
            deviceInUse[DeviceType.port.ordinal()] =mode;
        }else if(object instanceof r){
            deviceInUse[DeviceType.printer.ordinal()] =mode;
        }
        //判断目前是否有设备在使用
        for (boolean bool:deviceInUse) {
            if(bool){
                noDeviceInUse=false;
                break;
            }
            noDeviceInUse=true;
        }
    }

    private boolean openRpc() throws p {
        System.out.println("RpcClient open rpc");
        int ret=OsPaxApi.open_rpc();
        // Only a return of zero counts as success; every other code logs and throws p, and rpcOpen
        // stays false.
        if( ret==0 ){
            System.out.println("RpcClient open rpc success!");
            rpcOpen=true;
            return true;
        }else if(ret== -2147479552){
            rpcOpen=false;
            Log.e("RpcClient","open rpc failure:ERROR_DATA_INITED,"+ret);
            throw new p("ERROR_DATA_INITED");
        }else{
            rpcOpen=false;
            if(ret== -2147418112){
                Log.e("RpcClient","open rpc failure:ERROR_DATA_CONNECT,"+ret);
                throw new p("ERROR_DATA_CONNECT");
            }else{
                Log.e("RpcClient","open rpc failure:other,"+ret);
                throw new p("ERROR_DATA_CONNECT");
            }
        }
    }

    /**
     * 方法的作用是将资源释放和资源管理相关的清理工作留给垃圾回收器来自动执行
     * 垃圾回收器在回收对象之前会调用对象的finalize()方法来进行最后的清理工作
     * @throws Throwable
     */
    @Override
    public void finalize() throws Throwable {
        // With a device still in use or the channel already closed, nothing happens here,
        // including the superclass call.
        if(noDeviceInUse&&rpcOpen){
            closeRpc();
            instance=null;
            System.out.println("RpcClient finalize()");
            super.finalize();
        }
    }

}
