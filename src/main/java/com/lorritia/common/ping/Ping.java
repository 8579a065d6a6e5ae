package com.lorritia.common.ping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.obmemex.shared.helper.RestConstants;

import timber.log.Timber;

/**
 * Pings a host a number of times on a background thread. Each echo goes through the system
 * "ping" command; where that is not available, {@link InetAddress#isReachable(int)} is timed
 * instead. Results reach the listener on that background thread.
 *
 * <pre>Ping.onAddress(host).setTimeOutMillis(1000).setTimes(5).doPing(listener);</pre>
 */
public class Ping {

    public interface PingListener {
        void onResult(PingResult pingResult);

        void onFinished(PingStats pingStats);
    }

    private static final Pattern TIME = Pattern.compile("time[=<]\\s*([0-9.]+)\\s*ms");

    private final InetAddress address;
    private int timeOutMillis = 1000;
    private int delayBetweenScansMillis = 0;
    private int times = 1;
    private volatile boolean cancelled;

    private Ping(InetAddress address) {
        this.address = address;
    }

    /**
     * Resolves the host name (or literal address) now.
     */
    public static Ping onAddress(String address) throws UnknownHostException {
        // the host the code names goes through the host setting (dzg.host) like every other host
        String host = java.net.URI.create(RestConstants.localUrl("http://" + address + "/")).getHost();
        return new Ping(InetAddress.getByName(host == null ? address : host));
    }

    public static Ping onAddress(InetAddress address) {
        return new Ping(address);
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        if (timeOutMillis < 0) throw new IllegalArgumentException("Times cannot be less than 0");
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    public Ping setDelayMillis(int delayBetweenScansMillis) {
        if (delayBetweenScansMillis < 0) throw new IllegalArgumentException("Delay cannot be less than 0");
        this.delayBetweenScansMillis = delayBetweenScansMillis;
        return this;
    }

    /**
     * How many echoes to send; 0 keeps going until {@link #cancel()}.
     */
    public Ping setTimes(int times) {
        if (times < 0) throw new IllegalArgumentException("Times cannot be less than 0");
        this.times = times;
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Sends one echo on the calling thread.
     */
    public PingResult doPing() {
        cancelled = false;
        return pingOnce();
    }

    /**
     * Sends the echoes on a new thread and reports each one, then the summary.
     */
    public Ping doPing(final PingListener listener) {
        cancelled = false;
        Thread thread = new Thread(() -> {
            long sent = 0;
            long lost = 0;
            float total = 0f;
            float min = Float.MAX_VALUE;
            float max = 0f;
            int left = times;
            while (!cancelled && (times == 0 || left > 0)) {
                PingResult result = pingOnce();
                sent++;
                if (result.isReachable()) {
                    float t = result.getTimeTaken();
                    total += t;
                    min = Math.min(min, t);
                    max = Math.max(max, t);
                } else {
                    lost++;
                }
                if (listener != null) listener.onResult(result);
                left--;
                if (delayBetweenScansMillis > 0 && (times == 0 || left > 0)) {
                    try {
                        Thread.sleep(delayBetweenScansMillis);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            if (listener != null) {
                listener.onFinished(new PingStats(address, sent, lost, total, min, max));
            }
        }, "ping-" + address.getHostAddress());
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    private PingResult pingOnce() {
        PingResult result = new PingResult(address);
        try {
            Float time = pingByCommand();
            if (time != null) {
                result.setReachable(true);
                result.setTimeTaken(time);
                return result;
            }
        } catch (IOException e) {
            // No usable ping command here: time the Java reachability check instead.
            try {
                long start = System.nanoTime();
                boolean reachable = address.isReachable(timeOutMillis);
                result.setReachable(reachable);
                if (reachable) {
                    result.setTimeTaken((System.nanoTime() - start) / 1_000_000f);
                }
            } catch (IOException e2) {
                result.setError(e2.getMessage());
            }
            return result;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            result.setError("interrupted");
            return result;
        }
        result.setReachable(false);
        return result;
    }

    /**
     * Runs one system ping; the time in ms, or null if no answer came.
     */
    private Float pingByCommand() throws IOException, InterruptedException {
        int timeoutSeconds = Math.max(1, (int) Math.ceil(timeOutMillis / 1000.0));
        String ping = address.getAddress().length > 4 ? "ping6" : "ping";
        Process process = new ProcessBuilder(ping, "-c", "1", "-W", String.valueOf(timeoutSeconds),
                address.getHostAddress()).redirectErrorStream(true).start();
        Float time = null;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = TIME.matcher(line);
                if (time == null && m.find()) {
                    time = Float.parseFloat(m.group(1));
                }
            }
        }
        // The output ends when ping exits (-W bounds the wait), so this returns at once.
        process.waitFor();
        Timber.v("ping %s: %s ms", address.getHostAddress(), time);
        return time;
    }
}
