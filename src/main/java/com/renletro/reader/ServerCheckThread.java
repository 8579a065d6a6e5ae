/*
 * Times one send of a type-6 packet, stamped with the current time, to the selector's preferred
 * server and stores the elapsed milliseconds as that server's priority, or Integer.MAX_VALUE when
 * the send throws; it does nothing without a selector or preferred server.
 */
package com.renletro.reader;

import com.renletro.bb.Packet;
import java.util.Date;

/**
 * 服务器检测
 */
class ServerCheckThread extends Thread {

    private final ReaderManagerService service;

    ServerCheckThread(ReaderManagerService m) {
        service = m;
    }

    @Override
    public void run() {
        if (service.serverSelector == null)
            return;
        ReaderServerInfo info = service.serverSelector.preferServer();
        if (info == null)
            return;

        Packet b1 = new Packet();
        b1.put("SEND_TIME", Long.valueOf(new Date().getTime()));
        b1.setType((byte) 6);

        try {
            long start = System.currentTimeMillis();
            Logger.info(ReaderManagerService.TAG, "正在进行预设服务器检测： " + info.host() + ":" + info.mport());
            service.send(b1, info.host(), info.mport());
            // Elapsed time covers only the send call, so a 120 ms send sets priority 120.
            int k = (int) (System.currentTimeMillis() - start);
            info.priority(k);
            Logger.info(ReaderManagerService.TAG, "检查成功:" + k);
        } catch (Exception e) {
            // Any exception gives the server the largest int value instead of a measured time.
            info.priority(Integer.MAX_VALUE);
            Logger.info(ReaderManagerService.TAG, "检查失败");
            Logger.info(ReaderManagerService.TAG, "检查失败", e);
        }
    }
}
