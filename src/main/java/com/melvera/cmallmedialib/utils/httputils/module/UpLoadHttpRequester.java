/*
 * Uploads the body's files as one multipart/form-data POST on a background thread and reports
 * progress and results as numbered messages to the inherited mHandler. request() runs
 * uploadAllFiles(). For each file it writes a boundary line and part headers, then the file bytes
 * and a CRLF, and after the last file a closing boundary. After every chunk read it posts message
 * 1009 with a percentage in a Bundle. A 200 response is read in full and posted as 1007, other
 * codes post 1002, a null or empty file list posts 1008, and URL or I/O failures post 1003 or
 * 1004. uploadFirstFileChunked() sends only the first file in the same layout, using chunked
 * streaming and 1 KiB reads.
 */
package com.melvera.cmallmedialib.utils.httputils.module;

import android.os.Bundle;
import android.os.Message;

import com.melvera.cmallmedialib.utils.httputils.HttpBody;
import com.melvera.cmallmedialib.utils.httputils.callback.ICommCallback;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * 文件上传的实现Post请求方式
 */
public class UpLoadHttpRequester extends HttpRequester {

    /**
     * Stores the body and callback in the inherited fields; the upload methods read the URL,
     * timeouts and file list from mHttpBody.
     */
    public UpLoadHttpRequester(HttpBody  mHttpBody , ICommCallback callback) {
        this.mHttpBody = mHttpBody;
        this.callback = callback ;
    }

    /** 获取文件大小*/
    private long getFileSize(File f) throws IOException {
        // Returns 0 for a null or missing file; otherwise it opens the file and takes available()
        // as its size, and the finally block closes the stream even if available() throws.
        long size = 0;
        if (f == null) {
            return 0;
        }else {
            if (f.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(f);
                try {
                    size = fis.available();
                } finally {
                    fis.close();
                }
            }
        }
        return size;
    }


    private void uploadAllFiles() {
        // The same random value goes into the Content-Type header and into every delimiter line,
        // so the server can split the parts; being random makes it unlikely to occur inside the
        // file bytes.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        // Delimiter lines are "--" + boundary and the last one is "--" + boundary + "--", each
        // ending in CRLF as the multipart format requires.
        String PREFIX = "--" , LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        HttpURLConnection conn = null;
        try {
            URL url = new URL(mHttpBody.getUploadUrl());
            mHttpBody.getParams();
            conn = (HttpURLConnection) url.openConnection();
            // Both timeouts come from the body and are in milliseconds.
            conn.setReadTimeout(mHttpBody.getReadTimeOut());
            conn.setConnectTimeout(mHttpBody.getConnTimeOut());
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", "utf-8"); // 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            // The boundary named here must match the delimiters written below, or the server
            // cannot find the parts.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            OutputStream out = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(out);


            // With a null or empty list nothing is written, and 1008 is posted; the opened
            // connection is still released in the finally block.
            if (mHttpBody.getFiles()!= null && mHttpBody.getFiles().size() > 0) {
                for (File f : mHttpBody.getFiles()) {
                    long size = 0;
                    try {
                        // If reading the size fails, the error is printed and size stays 0.
                        size = getFileSize(f);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    StringBuffer sb = new StringBuffer();
                    // For a file named a.jpg the header reads "--<boundary>", CRLF, then
                    // Content-Disposition with name "file" and filename "a.jpg", then the
                    // Content-Type line and a blank line; every part uses the field name "file".
                    sb.append(PREFIX).
                            append(BOUNDARY).append(LINE_END).
                            append("Content-Disposition: form-data; name=\"file\"; filename=\"" + f.getName() + "\"" + LINE_END);
                    sb.append("Content-Type: application/octet-stream; charset=utf-8"  +  LINE_END);
                    sb.append(LINE_END);

                    // 写入缓冲区
                    dos.write(sb.toString().getBytes());

                    FileInputStream fis = new FileInputStream(f);
                    // The buffer is 1 MiB, but read may return fewer bytes, so only len bytes are
                    // written each time.
                    byte[] byteArr = new byte[1024*1024];
                    //已写入的长度
                    int len = 0;
                    int curLen = 0;
                    try {
                    while ((len = fis.read(byteArr)) != -1) {
                        dos.write(byteArr, 0, len);
                        curLen += len;

                        // Progress is per file, since curLen restarts at 0 for each one. For a
                        // 4,000,000-byte file, the first full read gives 1048576 * 100 / 4000000 =
                        // 26. The 100L keeps the product in long, so files over about 21 MB do not
                        // overflow int.
                        int curProgress = (int)(curLen * 100L / size);
                        //传递给主线程当前的进度
                        Message progressMsg = mHandler.obtainMessage();
                        progressMsg.what = 1009;
                        Bundle data = new Bundle();
                        data.putInt("curProgress", curProgress);
                        // The Bundle travels in obj rather than through setData, so the receiver
                        // must read it from obj.
                        progressMsg.obj = data;
                        mHandler.sendMessage(progressMsg);
                    }
                    } finally {
                        // Closes the file even if writing to the connection throws.
                        fis.close();
                    }

                    // 每上传完一个文件换行一次
                    dos.write(LINE_END.getBytes());

                }
                // 在最后一个文件上传完后上传内容的结束分界线
                StringBuilder sb = new StringBuilder();
                // Closing delimiter "--<boundary>--" followed by CRLF, which tells the server no
                // more parts follow.
                sb.append(PREFIX).append(BOUNDARY).append(PREFIX).append(LINE_END);
                dos.write(sb.toString().getBytes());
                dos.flush();
                // Closing the data stream also closes the connection's output, which completes the
                // request body before getResponseCode waits for the reply.
                dos.close();

                sb = new StringBuilder();
                // Only exactly 200 is treated as success; every other status posts 1002.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    byte[] tempbytes = new byte[1024*1024];
                    InputStream input = conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int byteRead = 0;
                    while ((byteRead = input.read(tempbytes)) != -1) {
                        bos.write(tempbytes, 0, byteRead);
                    }
                    input.close();
                    sb.append(bos.toString());
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1007;
                    msg.obj = sb.toString();
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(1002);
                }

            }else {
                mHandler.sendEmptyMessage(1008);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1003);
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
        } finally {
            // conn is still null if the URL could not be parsed, so disconnect is skipped then.
            if (conn != null) {
                conn.disconnect();
            }
        }

    }


    /**
     * 以分块传输方式上传第一个文件
     */
    private void uploadFirstFileChunked() {
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--" , LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        // Precondition: the file list is non-null and holds at least one file, because get(0)
        // throws on an empty list.
        File f = (File) mHttpBody.getFiles().get(0);
        InputStream in = null;

        long size = 0;
        try {
            size = getFileSize(f);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // A size of 0 covers a null, missing or empty file and a failed size read; 1008 is posted
        // before any connection is opened.
        if (size == 0) {
            mHandler.sendEmptyMessage(1008);
            return;
        }

        try {
            URL mUrl = new URL(mHttpBody.getUploadUrl());
            HttpURLConnection httpURLConnection = (HttpURLConnection) mUrl
                    .openConnection();
            httpURLConnection.setReadTimeout(
                    mHttpBody.getReadTimeOut());
            httpURLConnection.setConnectTimeout(
                    mHttpBody.getConnTimeOut());
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setAllowUserInteraction(false);
            // Chunk length 0 selects the default chunk size, so the body streams without a
            // Content-Length header.
            httpURLConnection.setChunkedStreamingMode(0);



            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("connection", "keep-alive");
            httpURLConnection.setRequestProperty("Charsert", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type",
                    CONTENT_TYPE + ";boundary=" + BOUNDARY);

            // 获取输出流对象，用来写入文件的数据。
            DataOutputStream writeStream = new DataOutputStream(
                    httpURLConnection.getOutputStream());

            StringBuilder stringBuilder = new StringBuilder();
            int len = 0;
            byte[] datamsg = {};
            if (f != null) {

                // This part uses the field name "uploadfile", not the "file" name used in
                // uploadAllFiles.
                stringBuilder.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
                        + f.getName() + "\"" + LINE_END);
                stringBuilder.append("Content-Type: application/octet-stream; charset=UTF-8" + LINE_END + LINE_END);
                // Inserting at index 0 puts the delimiter line before the part headers, giving the
                // same layout as uploadAllFiles.
                stringBuilder.insert(0, PREFIX + BOUNDARY + LINE_END);
                // 将准备好的数据流写入到DataOutputStream中（写入头数据）。
                writeStream.write(stringBuilder.toString().getBytes());

                in = new FileInputStream(f);
                byte[] bufferout = new byte[1024];
                //已写入的长度
                int curLen = 0;
                // With 1 KiB reads, a 10,240-byte file sends ten progress messages: 10, 20, and so
                // on up to 100.
                while ((len = in.read(bufferout)) != -1) {
                    writeStream.write(bufferout, 0, len);
                    curLen += len;

                    // This is the same percentage as in uploadAllFiles(), but with 1 KiB reads it sends far
                    // more 1009 messages per file.
                    int curProgress = (int)(curLen * 100L / size);
                    //传递给主线程当前的进度
                    Message progressMsg = mHandler.obtainMessage();
                    progressMsg.what = 1009;
                    Bundle data = new Bundle();
                    data.putInt("curProgress", curProgress);
                    progressMsg.obj = data;
                    mHandler.sendMessage(progressMsg);
                }
                in.close();
                writeStream.write(LINE_END.getBytes());
            }
            // Closing delimiter that ends the multipart body after the single part.
            datamsg = ("--" + BOUNDARY + "--" + LINE_END).getBytes();
            writeStream.write(datamsg);
            writeStream.flush();
            // Waits for the server's status once the whole body has been sent.
            int responseCode = httpURLConnection.getResponseCode();

            InputStream is = httpURLConnection.getInputStream();

            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            // Response bytes are collected one at a time and decoded together as UTF-8.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                int ch;
                // Reads the response one byte at a time until end of stream.
                while ((ch = is.read()) != -1) {
                    sb.write(ch);
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 1007;
                msg.obj = sb.toString("UTF-8");
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(1002);
            }
            writeStream.close();
            httpURLConnection.disconnect();

        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
        }
    }


    @Override
    public void request() {
        // Each call starts a new thread that runs only uploadAllFiles; all results return through
        // mHandler messages.
        new Thread() {
            @Override
            public void run() {
                uploadAllFiles();
            }

        }.start();

    }
}
