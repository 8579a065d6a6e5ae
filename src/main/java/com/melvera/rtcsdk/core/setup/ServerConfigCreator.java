/*
 * Produces the local server configuration copy that later connections read, trying three sources
 * in order: an encoded file the user placed in the SDK config directory, then a raw resource
 * packaged with the app, then the defaults from ServerConfig. The first two validate the text,
 * compare its MD5 with the digest kept in ConfigFileStorage key 22, and rewrite the local copy
 * only when the digest differs or the copy is missing. Key 22 is shared state: needUpdate stores
 * digests there, and updateDefault stores the joined default address lists there.
 */
package com.melvera.rtcsdk.core.setup;

import android.content.Context;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CCPSDKCore;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.Cryptos;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.platformtools.MD5;
import com.melvera.rtcsdk.core.platformtools.ResourceReflex;
import com.melvera.rtcsdk.core.storage.ConfigFileStorage;
import com.melvera.rtcsdk.core.storage.ConstantsStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * serverConfig 的读取类
 * 首次启动后复制serverConfig的xml文件
 * 以供后续读取连接服务器
 * */
public class ServerConfigCreator {

    private static final String TAG = ECLogger.getLogger(ServerConfigCreator.class);

    /**
     * 创建服务器配置信息
     * */
    public static boolean createServerConfigXML() {

        // Target copy named sdk_server_config inside the account storage directory; both readers
        // overwrite it when needUpdate says so.
        File local = new File(CCPSDKCore.getAccountStorage().getECSDKDir(), "sdk_server_config");
        
        
        //1. 读取用户的配置文件……
        if(readFromUserConfig(local)){
            // The init flag is set only on the user-file and resource paths; the default path
            // marks the public connection instead.
            SDKServerInitHelper.setServerInitFlag(YuntxPushCore.getContext() , true);
            return true ;
        }
        
        //2. 读取app资源文件中的配置信息……
        if(readXMLFolder(local)){
            SDKServerInitHelper.setServerInitFlag(YuntxPushCore.getContext() , true);
            return true;
        }
        
        // createDefault returns true even if writing the defaults throws, so the default path
        // always reports success.
        return createDefault(local);
    }

    /**
     * 创建默认配置信息
     * */
    private static boolean createDefault(File path) {
        
        try {
            updateDefault();
            SDKServerInitHelper.markConnectPublic(YuntxPushCore.getContext() , true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * 将默认服务器地址写入配置存储
     * */
    private static void updateDefault() {
        // Format is the connectors, then " ," then the LVS list, then " ," then the file servers,
        // each list joined by commas; it goes under the key needUpdate uses, so a later needUpdate
        // compares its digest against this string rather than against an earlier digest.
        String md5String =
                ECSDKUtils.arrayToString(ServerConfig.get(ServerConfig.ServerType.CONNECTOR), ",")
                        + " ,"
                        + ECSDKUtils.arrayToString(ServerConfig.get(ServerConfig.ServerType.LVS), ",")
                        + " ,"
                        + ECSDKUtils.arrayToString(ServerConfig.get(ServerConfig.ServerType.FILE_SERVER), ",");

        ConfigFileStorage.getConfigFileStorage().set(22, md5String);

    }

    /**
     * 构建服务器请求体
     * */
    private static void buildServerBody(Document document, Element root) throws IOException {
        Element Connector = document.createElement("Connector");
        buildServerTag(document, Connector, ServerConfig.get(ServerConfig.ServerType.CONNECTOR));
        root.appendChild(Connector);

        Element LVS = document.createElement("LVS");
        buildServerTag(document, LVS, ServerConfig.get(ServerConfig.ServerType.LVS));
        root.appendChild(LVS);

        Element FileServer = document.createElement("FileServer");
        buildServerTag(document, FileServer, ServerConfig.get(ServerConfig.ServerType.FILE_SERVER));
        root.appendChild(FileServer);

    }
    /** 
     * 构建每个服务器地址
     * */
    private static void buildServerTag(Document document, Element root, String... servers) throws IOException {
        if(servers == null || servers.length ==0) return;
        
        for(String ser : servers){
            String[] as = ser.split(":");
            if(as.length != 2) continue;
            
            Element server = document.createElement("server");
            Element host = document.createElement("host");
            host.setTextContent(as[0]);
            server.appendChild(host);
            
            Element port = document.createElement("port");
            port.setTextContent(as[1]);
            server.appendChild(port);
            
            root.appendChild(server);
        }
    }
    /***
     * 验证服务器请求体
     * */
    private static boolean validate(String serverBody) {
        // Only substring checks: text that merely contains the words Connector, LVS and FileServer
        // passes, without being parsed as XML.
        if(!ECSDKUtils.isNullOrNil(serverBody) 
            && serverBody.contains("Connector")
            && serverBody.contains("LVS")
            && serverBody.contains("FileServer")){
            return true;
        }
        return false;
    }
    
    /**
     * 读取app资源文件文件夹下的xml文件
     * 沙盒环境读取sandbox 类型xml
     * */
    private static boolean readXMLFolder(File local) {
        
        Context context = YuntxPushCore.getContext();
        if(context == null){
            ECLogger.e(TAG , "read server config error context null");
            return false;
        }
        
        // Lookup by resource name; a non-positive id means the resource is absent for the current
        // environment.
        int id = ResourceReflex.getResRawID(ServerConfig.getServeFromResource());
        
        if(id <= 0) {
            ECLogger.v(TAG , "read server for app xml folder fail %d" , id);
            return false ;
        }
        
        try {
            String serverBody = ECSDKUtils.convertStreamToString(context.getResources().openRawResource(id));
            
            // Content that fails validation returns false, so the caller falls back to the
            // defaults. Unchanged content still returns true below and the caller sets the init flag.
            if(!validate(serverBody)) {
                return false;
            }
            // needUpdate has already stored the new digest when the file is written; if the write
            // then throws, the next run finds the local copy missing and writes it again.
            if(needUpdate(serverBody , local)){
                
                // Deleting first makes the append-mode stream start from an empty file, so the
                // copy holds exactly serverBody.
                if(local.exists()){
                    local.delete();
                }
                
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(local, true));
                
                out.write(serverBody.getBytes());
                out.flush();
                out.close();
            }
            
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG , e, "get an Exception ");
            return false;
        }
        
        return true;
    }

	/**
	 * 从用户新配置的文件夹中读取配置信息
	 * */
	private static boolean readFromUserConfig(File local) {

		// Unlike the resource path, no context is needed; the path must be a regular file, and a
		// directory of that name is rejected.
		File file = new File(ConstantsStorage.ECSDK_CONFIG_DIR_ROOT, ServerConfig.getServeFromUser());
		if (!file.exists() || !file.isFile()) {
			return false;
		}

		try {

			// The user file is decoded with Cryptos.toDecodeQES before validation. Any exception
			// while reading or decoding ends in the catch and returns false, as does content that
			// fails validation.
			String md5 = Cryptos.toDecodeQES("SERVER_CONFIG_KEY_PLACEHOLDER", ECSDKUtils.convertStreamToString(new FileInputStream(file)));

			// md5 holds the decoded configuration text itself, not a digest; the digest is
			// computed inside needUpdate.
			if (!validate(md5)) {
				return false;
			}
			if (needUpdate(md5, local)) {

				// Same delete-then-append rewrite as readXMLFolder, so the local copy ends up
				// holding the decoded plain text.
				if (local != null && local.exists()) {
					local.delete();
				}

				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(local, true));

				out.write(md5.getBytes());
				out.flush();
				out.close();
			}

		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get an Exception ");
			return false;
		}

		return true;
	}

    /**
     * 计算配置内容的MD5，与已保存的值比较判断是否需要更新
     * */
    private static boolean needUpdate(String serverBody, File local) {
        // Empty content or an empty digest reports no update and leaves key 22 untouched.
        if(ECSDKUtils.isNullOrNil(serverBody)) return false;
        
        String md5string = MD5.getMessageDigest(serverBody.getBytes());
        
        if(ECSDKUtils.isNullOrNil(md5string)) return false;
        
        String old = (String) ConfigFileStorage.getConfigFileStorage().get(22);
        
        // Skipping the rewrite needs both a matching stored digest and an existing local file.
        // Example: same content but sdk_server_config was deleted, so the digest matches yet
        // control falls through, stores the same digest again and returns true.
        if(!ECSDKUtils.isNullOrNil(old) && md5string.equals(old)){
            
            if(local != null && local.exists()){
                return false;
            }
        }
        
        // The digest is saved here, before the caller writes the file.
        ConfigFileStorage.getConfigFileStorage().set(22, md5string);
        return true;
    }
}
