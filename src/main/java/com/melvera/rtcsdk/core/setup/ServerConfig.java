/*
 * Chooses which server address list or config file name applies, switching between production and
 * sandbox sets according to YuntxPushCore.isSandbox(). get maps a ServerType to the matching
 * getter, which returns the sandbox array for SANDBOX and the production array otherwise.
 * getServeFromUser and getServeFromResource make the same choice for the user file name and the
 * raw resource name. All address arrays declared here are empty.
 */
package com.melvera.rtcsdk.core.setup;

import com.melvera.rtcsdk.core.ECCoreControlManager;
import com.melvera.rtcsdk.core.network.YuntxPushCore;

public class ServerConfig {
    
    /**
     * 网络服务器地址
     * */
    public static final String[] Connector_Server = {};
    
    /**
     * 会议服务器地址
     * */
    public static final String[] LVS_Server = {};
    
    /**
     * 文件服务器地址
     * */
    public static final String[] FileServer_Server = {};

    //沙盒环境
    public static final String[] SB_Connector_Server = {};
    public static final String[] SB_LVS_Server = {};
    public static final String[] SB_FileServer_Server = {};
    /**
     * 配置文件版本
     */
    public static final String VERSION = "1";
    public enum ServerType{
        CONNECTOR ,LVS , FILE_SERVER
    }
    /**
     * The sandbox flag is read on each call, so the result follows the current environment.
     * Example: with isSandbox() true, get(LVS) returns SB_LVS_Server.
     */
    public static String[] get(ServerType type){
        switch(type){
                case CONNECTOR:return getConnector(getServerType());
                case LVS:return getLVS(getServerType());
                case FILE_SERVER:return getFileServer(getServerType());
        }
        return null;
    }
    /**
     * The getters below test only for SANDBOX, so any other value gets the production arrays.
     */
    private static ECCoreControlManager.ServerType getServerType(){
        return  YuntxPushCore.isSandbox() ? ECCoreControlManager.ServerType.SANDBOX : ECCoreControlManager.ServerType.PRODUCE;
    }
    
    private static String[] getConnector(ECCoreControlManager.ServerType type) {
        if(type == ECCoreControlManager.ServerType.SANDBOX){
            return SB_Connector_Server;
        }
        return Connector_Server;
    }
    
    private static String[] getLVS(ECCoreControlManager.ServerType type) {
        if(type == ECCoreControlManager.ServerType.SANDBOX){
            return SB_LVS_Server;
        }
        return LVS_Server;
    }
    
    private static String[] getFileServer(ECCoreControlManager.ServerType type) {
        if(type == ECCoreControlManager.ServerType.SANDBOX){
            return SB_FileServer_Server;
        }
        return FileServer_Server;
    }
    
    /**
     * File name looked up under the SDK config directory by
     * ServerConfigCreator.readFromUserConfig.
     */
    public static String getServeFromUser() {
        if(YuntxPushCore.isSandbox()){
            return "ServerAddr_Sandbox.xml";
        }
        return "ServerAddr.xml";
    }
    
    /**
     * Raw resource name that ServerConfigCreator.readXMLFolder resolves to an id, so it carries no
     * file extension.
     */
    public static String getServeFromResource() {
        if(YuntxPushCore.isSandbox()){
            return "serveraddr_sandbox";
        }
        return "serveraddr";
    }
}
