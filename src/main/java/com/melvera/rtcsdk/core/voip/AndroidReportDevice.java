/*
 * Reports phone facts for diagnostics: build strings, CPU count and architecture, network kind,
 * storage and memory sizes, and a short-window CPU load figure. Most results come back as text,
 * either plain or JSON, ready to log or upload. getNetType and getTotalMemory take the application
 * context from YuntxPushCore instead of a parameter. The class keeps no instance state, so the
 * methods can be called in any order. getNetType reaches the system through getNetworkInfo and
 * getConnectivityManager, while getCPURateDesc reads /proc/stat directly.
 */
package com.melvera.rtcsdk.core.voip;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;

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


public class AndroidReportDevice {
	
	/**
	 * Log tag for the debug lines written by getNetType.
	 */
	private final static String TAG = ECLogger.getLogger(AndroidReportDevice.class);

    /**
     * Version text that getDeviceInfo embeds in its summary string.
     */
    public static final String SDK_VERSION = "5.4.10";
    public static final int TBACKGROUND_NOT_LIMITED = 0;
    public static final int TBACKGROUND_PROCESS_LIMITED = 1;
    public static final int TBACKGROUND_DATA_LIMITED = 2;
    public static final int TBACKGROUND_WIFI_LIMITED = 3;
    public static final int POLICY_NONE = 0;
    public static final int POLICY_REJECT_METERED_BACKGROUND = 1;

    /**
     * Results of getNetType: NON_NETWORK and DEVICEINFO_UNKNOWN both hold -1, WIFI is 0 and the
     * mobile sub-kinds run from 1 to 10.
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
    	// Build.CPU_ABI names the primary ABI, so "arm64-v8a" gives true and "armeabi-v7a" gives
    	// false.
    	return android.os.Build.CPU_ABI.contains("arm64");
    };
    
    /**
     * This method returns the system properties that identify the Android OS
     * version, VoIP SDK version and device information.
     *
     * @return The system properties as a plain text string.
     */
    public String getDeviceInfo(){
        // Builds one line such as "Android Rom Version 13, SDK Version 5.4.10, Model <model>,
        // Brand <brand>".
        final StringBuilder result = new StringBuilder();
        result.append("Android Rom Version ");
        result.append(Build.VERSION.RELEASE);
        result.append(", SDK Version ");
        result.append(SDK_VERSION);
        result.append(", Model ");
        result.append(Build.MODEL);
        result.append(", Brand ");
        result.append(Build.BRAND);
        
        return result.toString();
    }

    /**
     * This method returns the number of CPU cores.
     *
     * @return The number of CPU cores
     */
    public int getCPUCoreNum() {
        // Counts the processors the runtime currently makes available, which can be lower than the
        // physical core count while cores are offline.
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
     * Yields null when no network is active, which getNetType maps to NON_NETWORK.
     */
    NetworkInfo getNetworkInfo(Context context){
        return getConnectivityManager(context).getActiveNetworkInfo();
    }

    /**
     * This method returns the network type.
     *
     * @return The network type.
     */
    public int getNetType(){
        NetworkInfo activeNetInfo =  getNetworkInfo(YuntxPushCore.getContext());
        if(activeNetInfo == null){
            return NON_NETWORK;
        }
        if (activeNetInfo.getType()==ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        } else {
        	// Logs the raw extra info and type, so an unexpected string that falls through to
        	// MOBILE can be seen.
        	ECLogger.d(TAG, "activeNetInfo.getExtraInfo()  " + activeNetInfo.getExtraInfo());
        	ECLogger.d(TAG, "activeNetInfo.getType()  " + activeNetInfo.getType());
            // Extra info is matched by exact, case-sensitive equals, so "cmnet" gives CMNET but
            // "CMNET" gives MOBILE, and "LTE" is the only name matched in upper case.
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
                // A non-Wi-Fi network that carries no extra info is reported as plain MOBILE.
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
        // Both entries stay 0 when external storage isn't mounted, so the JSON then reports zero
        // for both keys.
        float[] sdCardInfo=new float[2];
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long bSize = sf.getBlockSize();
            long bCount = sf.getBlockCount();
            long availBlocks = sf.getAvailableBlocks();

            // The division runs in long arithmetic before the float store, so sizes are cut to
            // whole GB: 32,000,000,000 bytes gives 29 rather than 29.8.
            sdCardInfo[0] = bCount * bSize / 1024 / 1024 / 1024;//总大小
            sdCardInfo[1] = bSize * availBlocks / 1024 / 1024 / 1024;//可用大小
        }
        final JSONObject root = new JSONObject();
        try {
            // A JSONException is swallowed, and the string is then built from whatever keys were
            // already set.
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
     * @return The ratio formatted as "cpu:%.2f", or -1 if it can't be computed.
     */
    public String getCPURateDesc(){	
    	
    	// Takes two snapshots of /proc/stat. Each snapshot adds every number on every line
    	// starting with "cpu", the aggregate line and the per-core lines alike, into a total. It
    	// also adds the fourth number of each such line into an idle figure.
    	long lastTotalCpuTime = 0L, lastTotalCpuIdleTime = 0L;
    	long[] cpuTotalTime = new long[2];
		long[] cpuIdleTime = new long[2];
		// The pattern is a space followed by digits, so the digit in a label such as "cpu0" has no
		// leading space and only the time fields match.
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
				// On the second pass, the read loop stops once it has summed as many cpu lines as
				// the first pass counted, so both snapshots cover the same lines.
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
								// Column 3 is the fourth time field of the line, which /proc/stat
								// defines as idle time.
								if (column == 3) {
									cpuIdleTime[i] += cpuLong;
								}
								column++;
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
					// During the first pass the thread sleeps 50 ms after every line read, cpu or
					// not, so the gap between snapshots grows with the file's length. lastCpuLines
					// ends up as the number of cpu lines seen.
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
				// A read failure leaves that snapshot's totals at 0, which the guard below turns
				// into the -1 result.
				e.printStackTrace();
			} finally {
				if (localBufferedReader != null) {
					try {
						localBufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		//只有总的时间都是正数、并且两个时间不能相同
		if (cpuTotalTime[0] > 0 && cpuTotalTime[1] > 0 && cpuTotalTime[0] != cpuTotalTime[1]) {
			// Reached only when both totals are positive and differ, which keeps the divisor below
			// from being zero.
			lastTotalCpuIdleTime = cpuIdleTime[1]; // 结束时cpu空闲时间
			lastTotalCpuTime = cpuTotalTime[1]; // 结束时cpu总时间
			// Usage is busy time over elapsed time between the snapshots: totals 1000 to 1200 and
			// idle 600 to 750 give (200 - 150) / 200 = 0.25.
			duration = ((lastTotalCpuTime - cpuTotalTime[0]) - (lastTotalCpuIdleTime - cpuIdleTime[0])) * 1.0 / (lastTotalCpuTime-cpuTotalTime[0]);// 1.两个cpu时间相除之后再减去空闲时间的cpu使用率
		}
		// Formats with the default locale, giving "cpu:0.25", or "cpu:-1.00" when no ratio was
		// computed; some locales print a comma instead of the dot.
		return String.format("cpu:%.2f", duration);
    }
    /**
     * This method returns the total and available memory of the system.
     *
     * @return The memory sizes in MB, as a JSON string.
     */
    public String getTotalMemory(){
        final JSONObject root = new JSONObject();
        float[] totalMemory=new float[2];

        // The context comes from YuntxPushCore rather than from a parameter.
        Context context = YuntxPushCore.getContext();
        ActivityManager activityManager =
                (ActivityManager)context.getSystemService(
                Context.ACTIVITY_SERVICE );

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo( memoryInfo );

        // Long division cuts the values to whole MB before the float store; for example,
        // 4,000,000,000 bytes gives 3814.
        totalMemory[0]=memoryInfo.totalMem / 1024 / 1024;
        totalMemory[1]=memoryInfo.availMem / 1024 / 1024;

        try {
            root.put("totalMem", totalMemory[0]);
            root.put("availMem", totalMemory[1]);
        } catch (JSONException e) {
        }

        return root.toString();
    }

    /**
     * Reads at most 1024 bytes in a single read, then looks for the keyword at the start of any
     * line within them. On a match it returns the first digit run after the keyword through
     * extractValue: "MemTotal" on the line "MemTotal:  3800000 kB" gives 3800000. It returns -1
     * when the keyword isn't found, the read fails or the number overflows int.
     */
    private static int parseFileForValue(String keyword, FileInputStream fileStream) {
        byte[] buffer= new byte[1024];
        try {
            int len = fileStream.read(buffer);
            int i=0;

            for (; i < len; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    // Steps past the newline so the comparison starts at the first byte of the
                    // next line.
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
     * Starts at the last byte of the matched keyword and scans up to the newline or the buffer's
     * end for the first digit run, returning -1 if there is none.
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
                // The byte-wise String constructor with a zero high byte turns each ASCII digit
                // byte into the matching char.
                String str = new String(buffer, 0, start, index - start);
                return Integer.parseInt(str);
            }
            index++;
        }
        return -1;
    }

}
