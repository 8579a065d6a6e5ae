/*
 * Gathers device measures as plain numbers: CPU architecture and count, network kind, storage
 * size, memory in MB and a CPU load ratio. Callers pass the Context into getNetType and
 * getMemoryUsage. Results come back as int, double or int arrays, except getSDCardMemory, which
 * still returns JSON text. The class holds no instance state. getNetType goes through
 * getNetworkInfo and getConnectivityManager, and getCPURateDesc blocks while it samples /proc/stat
 * twice.
 */
package com.melvera.rtcsdk.core.voip;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class tracks hardware/software capabilities of the phone as well as current
 * CPU load and network type.
 */


public class AndroidResourceUsageCollector {
    public static final String SDK_VERSION = "5.4.10";
    public static final int TBACKGROUND_NOT_LIMITED = 0;
    public static final int TBACKGROUND_PROCESS_LIMITED = 1;
    public static final int TBACKGROUND_DATA_LIMITED = 2;
    public static final int TBACKGROUND_WIFI_LIMITED = 3;
    public static final int POLICY_NONE = 0;
    public static final int POLICY_REJECT_METERED_BACKGROUND = 1;

    /**
     * Results of getNetType: NON_NETWORK and DEVICEINFO_UNKNOWN both hold -1, WIFI is 0 and the
     * mobile kinds run from 1 to 10.
     */
    public static final int DEVICEINFO_UNKNOWN = -1;
    public static final int NON_NETWORK = -1;
    public static final int WIFI = 0;
    public static final int UNINET = 1;
    public static final int UNIWAP = 2;
    public static final int WAP_3G = 3;
    public static final int NET_3G = 4;
    public static final int CMWAP = 5;
    public static final int CMNET = 6;
    public static final int CTWAP = 7;
    public static final int CTNET = 8;
    public static final int MOBILE = 9;
    public static final int LTE = 10;

    /**
     * This method returns true if the CPU ABI is arm64.
     *
     * @return True if Build.CPU_ABI contains "arm64".
     */
    public boolean isCpu64() {
    	// Compares against the primary ABI only: "arm64-v8a" gives true and "armeabi-v7a" gives
    	// false.
    	return android.os.Build.CPU_ABI.contains("arm64");
    };

    /**
     * This method returns the number of CPU cores.
     *
     * @return The number of CPU cores
     */
    public int getCPUCoreNum() {
        // Counts processors the runtime currently offers, which can be fewer than the physical
        // cores while some are offline.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * This method returns the system connectivity manager.
     *
     * @return The connectivity manager.
     */
    ConnectivityManager getConnectivityManager(Context context){
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Yields null when there is no active network, which getNetType reports as NON_NETWORK.
     */
    NetworkInfo getNetworkInfo(Context context){
        return getConnectivityManager(context).getActiveNetworkInfo();
    }

    /**
     * This method returns the network type.
     *
     * @return The network type.
     */
    public int getNetType(Context context){
        NetworkInfo activeNetInfo =  getNetworkInfo(context);
        if(activeNetInfo == null){
            return NON_NETWORK;
        }
        if (activeNetInfo.getType()==ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        } else {
            // Extra info is compared exactly and case-sensitively, so "ctnet" gives CTNET but
            // "CTNET" falls to MOBILE, and only "LTE" is matched in upper case.
            if(activeNetInfo.getExtraInfo()!=null)
            {
                if(activeNetInfo.getExtraInfo().equals("uninet"))
                    return UNINET;
                else if(activeNetInfo.getExtraInfo().equals("uniwap"))
                    return UNIWAP;
                else if(activeNetInfo.getExtraInfo().equals("3gwap"))
                    return WAP_3G;
                else if(activeNetInfo.getExtraInfo().equals("3gnet"))
                    return NET_3G;
                else if(activeNetInfo.getExtraInfo().equals("cmwap"))
                    return CMWAP;
                else if(activeNetInfo.getExtraInfo().equals("cmnet"))
                    return CMNET;
                else if(activeNetInfo.getExtraInfo().equals("ctwap"))
                    return CTWAP;
                else if(activeNetInfo.getExtraInfo().equals("ctnet"))
                    return CTNET;
                else if(activeNetInfo.getExtraInfo().equals("LTE"))
                    return LTE;
                else
                    return MOBILE;
            }
            else{
                // A non-Wi-Fi network that carries no extra info counts as plain MOBILE.
                return MOBILE;
            }
        }
    }

    /**
     * This method returns the size of sd card.
     *
     * @return the size of sd card in GB, as a JSON string.
     */
    public String getSDCardMemory()
    {
        // Both sizes remain 0 when external storage isn't mounted.
        float[] sdCardInfo=new float[2];
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long bSize = sf.getBlockSize();
            long bCount = sf.getBlockCount();
            long availBlocks = sf.getAvailableBlocks();

            // Long division truncates to whole GB before the float store: 64,000,000,000 bytes
            // gives 59, not 59.6.
            sdCardInfo[0] = bCount * bSize / 1024 / 1024 / 1024;//总大小
            sdCardInfo[1] = bSize * availBlocks / 1024 / 1024 / 1024;//可用大小
        }
        final JSONObject root = new JSONObject();
        try {
            // A JSONException is ignored, and whatever keys were set are returned.
            root.put("allSdCard", sdCardInfo[0]);
            root.put("availSdCard", sdCardInfo[1]);
        } catch (JSONException e) {
        }
        return root.toString();
    }

    /**
     * This method samples /proc/stat twice and computes the CPU ratio from
     * the total and idle CPU times.
     *
     * @return The ratio, -1 if it can't be computed, or 0 if /proc/stat can't be read.
     */

    public double getCPURateDesc(){

        // Samples /proc/stat twice. Each sample adds every number on each line beginning with
        // "cpu" into a total, and the fourth number of each such line into an idle sum.
        long lastTotalCpuTime = 0L, lastTotalCpuIdleTime = 0L;
        long[] cpuTotalTime = new long[2];
        long[] cpuIdleTime = new long[2];
        // A space then digits, so label digits such as the "1" in "cpu1" are not counted.
        Pattern cpuPat = Pattern.compile(" [0-9]+"); 	// 正则表达式，到数字结束
        BufferedReader localBufferedReader = null;
        String localString = null;
        double duration = -1;
        int lastCpuLines = 0;

        for (int i = 0; i < 2; i++) {
            cpuTotalTime[i] = 0L;
            cpuIdleTime[i] = 0L;
            try {
                int scanLineCount = 0;
                FileReader CpuFileReader = new FileReader("/proc/stat");
                // The second pass reads only until it has summed as many cpu lines as the first
                // pass found, keeping both samples over the same lines.
                localBufferedReader = new BufferedReader(CpuFileReader, 8192);
                // 第二次只读取第一次统计到的 cpu 行数
                while ( ((localString = localBufferedReader.readLine()) != null) && (i == 0 ? true : scanLineCount < lastCpuLines) ) {
                    if (localString.toLowerCase().startsWith("cpu")) {
                        scanLineCount ++;
                        Matcher localMatcher = cpuPat.matcher(localString);
                        int column = 0;
                        while (localMatcher.find()) {
                            String cpuItem = localMatcher.group(0).trim();
                            try {
                                long cpuLong = Long.parseLong(cpuItem);
                                cpuTotalTime[i] += cpuLong;
                                // The fourth field of a /proc/stat cpu line is idle time.
                                if (column == 3) {
                                    cpuIdleTime[i] += cpuLong;
                                }
                                column++;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The first pass sleeps 50 ms after every line, cpu or not, so the sampling
                    // gap scales with the number of lines. lastCpuLines finishes as the count of
                    // cpu lines.
                    if (i==0) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        lastCpuLines = scanLineCount;
                    }
                }

            } catch (IOException e) {
                // The call returns 0.0 right away once the finally block has closed the reader, so
                // 0.0 means /proc/stat was unreadable while -1 means the samples gave no usable
                // difference.
                return 0.0;
            } finally {
                if (localBufferedReader != null) {
                    try {
                        localBufferedReader.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        //只有总的时间都是正数、并且两个时间不能相同
        if (cpuTotalTime[0] > 0 && cpuTotalTime[1] > 0 && cpuTotalTime[0] != cpuTotalTime[1]) {
            lastTotalCpuIdleTime = cpuIdleTime[1]; // 结束时cpu空闲时间
            lastTotalCpuTime = cpuTotalTime[1]; // 结束时cpu总时间
            // Busy share of the interval: totals 5000 to 5400 with idle 3000 to 3100 give (400 -
            // 100) / 400 = 0.75.
            duration = ((lastTotalCpuTime - cpuTotalTime[0]) - (lastTotalCpuIdleTime - cpuIdleTime[0])) * 1.0 / (lastTotalCpuTime-cpuTotalTime[0]);// 1.两个cpu时间相除之后再减去空闲时间的cpu使用率
        } 
        // Returned unformatted, unlike a "cpu:%.2f" text form.
        return duration;
    }

    /**
     * Returns {total, available} system memory in MB, at indexes 0 and 1, from ActivityManager.
     */
    public int[] getMemoryUsage(Context context) {
        int[] totalMemory=new int[2];

        ActivityManager activityManager =
                (ActivityManager)context.getSystemService(
                        Context.ACTIVITY_SERVICE );

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo( memoryInfo );
        // Bytes are divided down to whole MB before the int cast; for example, 6,000,000,000 bytes
        // gives 5722.
        totalMemory[0] = (int) (memoryInfo.totalMem / 1024 / 1024);
        totalMemory[1] = (int) (memoryInfo.availMem / 1024 / 1024);
        return totalMemory;
    }

    /**
     * Reads one block of up to 1024 bytes and scans line starts for the keyword. A match hands off
     * to extractValue: "MemFree" on "MemFree:  250000 kB" gives 250000. It returns -1 on no match,
     * a failed read, or digits too large for int.
     */
    private static int parseFileForValue(String keyword, FileInputStream fileStream) {
        byte[] buffer= new byte[1024];
        try {
            int len = fileStream.read(buffer);
            int i=0;

            for (; i < len; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    // Moves past the newline so matching begins at the next line's first byte.
                    if (buffer[i] == '\n') i++;
                    for (int j=i; j<len; j++) {
                        if (buffer[j] != keyword.charAt(j-i)) break;
                        if (j - i == keyword.length() - 1) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }

        } catch (IOException e) {} 
        catch (NumberFormatException e) {}

        return -1;
    }

    /**
     * Begins at the keyword's last byte and returns the first digit run before the newline or
     * buffer end, or -1 if none is found.
     */
    private static int extractValue(byte[] buffer, int index) {
        while (index < buffer.length && buffer[index] != '\n') {
            if (buffer[index] >= '0' && buffer[index] <= '9') {
                int start = index;
                index++;
                while (index < buffer.length && buffer[index] >= '0'
                        && buffer[index] <= '9') {
                    index++;
                }
                // The zero high byte maps each ASCII digit byte to the same char.
                String str = new String(buffer, 0, start, index - start);
                return Integer.parseInt(str);
            }
            index++;
        }
        return -1;
    }
}
