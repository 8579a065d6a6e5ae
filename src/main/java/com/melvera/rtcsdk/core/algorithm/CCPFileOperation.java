/*
 * Resolves and creates the SDK's folders and files under a storage root. The root is the app's
 * external files directory when external storage is mounted, and its internal files directory
 * otherwise. A folder named by YuntxPushCore.getFilePath(), or "CmosRtc" when that is null or
 * empty, sits directly under the root and holds the ECSDK and log folders. Each getter creates
 * whatever is missing, and it returns the path even when creation fails. clearFolder walks a tree
 * and deletes the files in it.
 */
package com.melvera.rtcsdk.core.algorithm;

import android.os.Environment;

import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.storage.ConstantsStorage;

import java.io.File;
import java.io.IOException;

/**
 * File helpers that build and create the SDK's folders under the app's external files directory,
 * or under its internal files directory when external storage is not mounted.
 */
public class CCPFileOperation
{
  /**
   * 
   * @param f       文件或文件夹 路径
   */
  public static void clearFolder(File f)
  {
    // Null or missing paths are ignored, so calling this on a tree that is already cleared does
    // nothing.
    if (f == null || !f.exists())
      return;

    if (f.isFile())
    {
      f.delete();
    }
    else if (f.isDirectory())
    {
      // Only files are deleted; every directory, including f itself, stays in place. listFiles
      // returns null on an I/O error, and that case is skipped.
      File fListFile[] = f.listFiles();
      if (fListFile != null)
      {
        for (File cF : fListFile)
        {
          clearFolder(cF);
        }
      }
    }

  }

  /**
   * @return ConstantsStorage.ECSDK_LOG_DIR_ROOT
   */
  public static File getTraceFolder()
  {
    File traceFile = new File(ConstantsStorage.ECSDK_LOG_DIR_ROOT);
    if (!traceFile.exists())
      traceFile.mkdir();
    return traceFile;
  }

  /**
   * Log该目录生成日志
   * 
   * @return 外部存储目录/CmosRtc/log
   */
  static public File getSDKLogFolder()
  {
    // Example: if getFilePath() returns "demo", the result is <root>/demo/log; if it returns null
    // or empty, the result is <root>/CmosRtc/log.
    String filePath = ECSDKUtils.nullAsNil(YuntxPushCore.getFilePath());
    if(ECSDKUtils.isNullOrNil(filePath))
    {
      filePath = "/CmosRtc";
    }
    else
    {
      filePath = "/" + filePath;
    }

    // mkdir creates one level only, so this folder is made before the ECSDK and log folders inside
    // it.
    File bJFile = new File(getStoreRoot() + filePath);
    if (!bJFile.exists())
      bJFile.mkdir();
    File ECSDK = new File(bJFile, "ECSDK");
    if (!ECSDK.exists())
      ECSDK.mkdir();

    File srcFile = new File(bJFile, "log");
    if (!srcFile.exists())
      srcFile.mkdir();
    return srcFile;
  }

  /**
   * @return 外部存储目录/CmosRtc/ECSDK
   */
  static public String getECSDKPathName()
  {
    String filePath = ECSDKUtils.nullAsNil(YuntxPushCore.getFilePath());
    if(ECSDKUtils.isNullOrNil(filePath))
    {
      filePath = "/CmosRtc";
    }
    else
    {
      filePath = "/" + filePath;
    }
    File bJFile = new File(getStoreRoot() + filePath);
    File ECSDK = new File(bJFile, "ECSDK");
    // mkdirs also creates the parent folder here, so this works even before getSDKLogFolder has
    // run.
    if (!ECSDK.exists())
      ECSDK.mkdirs();
    return ECSDK.getAbsolutePath();

  }

  /**
   * 
   * @return 外部存储目录/CmosRtc/ECSDK/local.txt
   */
  public static File getLocalAccountFile()
  {
    File localAccount = new File(getECSDKPathName(), "local.txt");
    // A failure in createNewFile is only printed, and the File is returned even if it was not
    // created.
    if (!localAccount.exists() || !localAccount.isFile())
      try
      {
        localAccount.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    return localAccount;
  }

  /**
   * 
   * @return 外部存储目录/CmosRtc/log/ECSDK_log.log
   */
  static public String getLogPathName()
  {
    File logPath = new File(getSDKLogFolder(), "ECSDK_log.log");
    if (!logPath.exists() || !logPath.isFile())
      try
      {
        logPath.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    return logPath.getAbsolutePath();
  }

  static public String getExternalStorePath()
  {
    String externalStorePath = null;
    if (isExistExternalStore())
    {
      externalStorePath = YuntxPushCore.getContext().getExternalFilesDir(null).getAbsolutePath();
    }
    return externalStorePath;
  }

  static public boolean isExistExternalStore()
  {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
      return true;
    }
    return false;
  }

  private static String getStoreRoot()
  {
    // A null external path means storage is not mounted, so the internal files directory is used
    // instead.
    String root = getExternalStorePath();
    if (root == null)
    {
      root = YuntxPushCore.getContext().getFilesDir().getAbsolutePath();
    }
    return root;
  }

}
