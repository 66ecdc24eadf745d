/*
 * Runs the system ping command once per host, one host after another on the calling thread, and
 * reports each run to a listener. For each host the listener gets the start, then the raw output,
 * then the mean round-trip time parsed from that output. After the last host it gets a final done
 * call; an empty list gives only the done call.
 */
package smwl.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 依次 ping 每个域名（在调用线程同步执行，请在后台线程调用）
 */
public class PingTester {
    /**
     * Passed to ping as its -c count.
     */
    private static final int PING_COUNT = 4;
    /** "rtt min/avg/max/mdev = 1.0/2.0/3.0/0.5 ms" */
    private static final Pattern RTT = Pattern.compile("= *[\\d.]+/([\\d.]+)/");

    public interface PingListener {
        void onPingStart(String host);

        void onPingResult(String result);

        /** 平均往返时间（毫秒），没有结果时为 -1 */
        void onPingFinished(int meanRtt);

        void onAllPingsDone();
    }

    public PingTester() {
    }

    public void ping(List hosts, PingListener l) {
        for (Object host : hosts) {
            // Elements go through String.valueOf, so a null element is pinged as "null".
            String h = String.valueOf(host);
            l.onPingStart(h);
            String output = runPing(h);
            l.onPingResult(output);
            l.onPingFinished(parseMeanRtt(output));
        }
        l.onAllPingsDone();
    }

    private String runPing(String host) {
        StringBuilder sb = new StringBuilder();
        Process process = null;
        try {
            // The arguments are passed as an array, so the host is not split or interpreted by a
            // shell.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(PING_COUNT), host});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            // On failure the exception text becomes the output; it has no rtt line, so the mean is
            // -1.
            sb.append(e.toString());
        } finally {
            if (process != null) {
                // Destroying the process in finally ends it even when reading fails.
                process.destroy();
            }
        }
        return sb.toString();
    }

    private int parseMeanRtt(String output) {
        for (String line : output.split("\n")) {
            if (line.contains("min/avg/max")) {
                Matcher m = RTT.matcher(line);
                if (m.find()) {
                    // For example, "= 1.0/12.6/20.0/0.5 ms" captures 12.6, which rounds to 13.
                    return Math.round(Float.parseFloat(m.group(1)));
                }
            }
        }
        return -1;
    }
}
