/*
 * Sends files to an HTTP server as multipart/form-data POST bodies, built by hand over
 * HttpURLConnection. postFile streams one file as a single part and reports the outcome through a
 * listener, with 200 as the only success code. postMultipart writes text fields and then file
 * parts, and returns the response text. Each request gets a random UUID boundary; it must match
 * the Content-Type header, frame every part, and close the body followed by two dashes.
 * UploadThread runs postFile on a background thread against the camera's firmware upload address,
 * passing its listener through the shared static callback field.
 */
package dvr.oneed.com.ait_wifi_lib.util;

import android.util.Log;

import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public  class FileUploader {

    /**
     * 超时时间
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * 设置字符集
     */
    private static final String CHARSET = "utf-8";

    private static final String TAG = "uploadFile";

    /**
     * This listener is shared by all uploads. setCallback and every UploadThread constructor
     * overwrite it, and run passes whichever listener was set last to postFile.
     */
    public static EventListener callback;

    /**
     * 上传文件到服务器，结果通过 eventListener 回调
     *
     * @param file 需要上传的文件
     * @param RequestURL 请求的服务地址
     * @param eventListener 上传结果回调
     * @return 始终返回 null
     */
    public static String postFile(File file, String RequestURL, EventListener eventListener) {
        String result = null;
        String BOUNDARY = UUID.randomUUID().toString();// 边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";// 内容类型

        try {
            URL url = new URL(RequestURL);
            /**
             * 发出HTTP请求，打开一个HttpURLConnection连接：
             */
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setConnectTimeout(TIMEOUT_MS);// 连接超时时间
            conn.setDoInput(true);// 允许输入流
            conn.setDoOutput(true);// 允许输出流
            conn.setUseCaches(false);// 不允许使用缓存
            /**
             * 如果你要自定义请求方法, 你只需要在建立连接之前, 这样做就行:
             */
            conn.setRequestMethod("POST");// 请求方式
            conn.setRequestProperty("Charset", CHARSET);// 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            // The boundary named in this header must equal the one written before each part and in
            // the closing line, or the server cannot split the body.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            // 组拼文件部分的头信息
            StringBuilder sb = new StringBuilder();

            // When file is null, eventListener is never called.
            if (file != null) {
                // getOutputStream connects, so every request header must be set above this point;
                // HttpURLConnection rejects header changes after connecting.
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                // The form field is fileupload, and the filename sent is always image.tar,
                // whatever the local file is called.
                sb.append("Content-Disposition: form-data; name=\"fileupload\";" + "filename=\"" + "image.tar\"" + LINE_END);
                sb.append(("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END));
                sb.append(LINE_END);
                // getBytes() encodes with the platform default charset; the CHARSET constant only
                // appears as header text.
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                // Copies the file in 1024-byte chunks. read returns -1 at end of file and may
                // return fewer bytes on the last chunk, so only len bytes are written each time.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                dos.write(LINE_END.getBytes());
                // The closing delimiter follows the CRLF that ends the file data. For boundary abc
                // the bytes after the file are \r\n--abc--\r\n.
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();
                /**
                 * 获取响应码 200=成功
                 */
                int res = conn.getResponseCode();
                Log.e(TAG, "response code:" + res);
                if (res == 200) {
                    eventListener.onResult(true);
                } else {
                    eventListener.onResult(false);
                    Log.e(TAG, "request error");
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            eventListener.onResult(false);
        } catch (IOException e) {
            e.printStackTrace();
            eventListener.onResult(false);
        }

        return result;
    }

    /**
     * 上传Multipart 资源到指定Url
     *
     * @param urlString
     * @param parameters
     * @param files
     * @return
     * @throws IOException
     */
    public static String postMultipart(String urlString, Map<String, String> parameters, Map<String, File> files)
            throws IOException {
        // Unlike postFile, this method sets only the read timeout and no connect timeout. All
        // failures propagate to the caller as IOException instead of going to a listener.
        String PREFIX = "--", LINE_END = "\r\n";

        //创建边界
        String BOUNDARY = UUID.randomUUID().toString();

        //创建一个URL对象
        URL url = new URL(urlString);

        //创建一个连接，并设置相关属性，包括连接、输入、输出、不适用缓存
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setReadTimeout(TIMEOUT_MS);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        urlConnection.setUseCaches(false);

        //设置请求头
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("connection", "keep-alive");
        urlConnection.setRequestProperty("Charsert", "UTF-8");
        urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

        StringBuilder sb = new StringBuilder();
        // Each text parameter becomes its own part. For example, {"id":"7"} produces --B, a
        // Content-Disposition line with name="id", the type and encoding lines, a blank line, then
        // 7 and CRLF. parameters must not be null, because entrySet is called on it, while files
        // may be null.
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            //添加分割边界
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);

            //添加参数名称
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);

            //添加参数类型
            sb.append("Content-Type: text/plain; charset=" + "UTF-8" + LINE_END);
            sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);

            //添加参数值
            sb.append(LINE_END);
            sb.append(entry.getValue());
            sb.append(LINE_END);
        }
        // All parameter parts go out in one write before any file part. Opening the stream here
        // connects, so the headers are fixed by this point.
        DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
        dos.write(sb.toString().getBytes());

        if (files != null) {
            // Every file part uses the same field name, uploadfile. The map keys are not used;
            // only each File's own name is sent as the filename.
            for (Map.Entry<String, File> file : files.entrySet()) {
                StringBuilder sb1 = new StringBuilder();
                sb1.append(PREFIX);
                sb1.append(BOUNDARY);
                sb1.append(LINE_END);
                /**
                 * filename是文件的名字，包含后缀名的 比如:abc.png
                 */
                sb1.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\"" + file.getValue().getName()
                        + "\"\r\n");
                sb1.append("Content-Type: application/octet-stream; charset=" + "UTF-8" + LINE_END);
                sb1.append(LINE_END);
                dos.write(sb1.toString().getBytes());

                InputStream is = new FileInputStream(file.getValue());
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                dos.write(LINE_END.getBytes());
            }
        }
        // The closing boundary is written even when there are no parameters or files, so the body
        // can consist of only this terminator.
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
        dos.write(end_data);
        dos.flush();

        /**
         * 获取响应码 200=成功 当响应成功，获取响应的流
         */
        int res = urlConnection.getResponseCode();
        // getInputStream throws an IOException for status 400 and above. The 200 check below
        // therefore only turns other non-error codes, such as 201, into an empty string result.
        InputStream is = urlConnection.getInputStream();

        StringBuilder sb1 = new StringBuilder();

        if (res == 200) {
            int ch;
            // Each byte becomes one char with a value from 0 to 255, so the returned text is the
            // same as an ISO-8859-1 decoding of the body.
            while ((ch = is.read()) != -1) {
                sb1.append((char) ch);
            }
        }
        dos.close();
        urlConnection.disconnect();
        return sb1.toString();
    }

    public static void setCallback(EventListener callback) {
        FileUploader.callback = callback;
    }

    /**
     * Callback with a single method; true means the server answered 200, and false means any other
     * code or a failure.
     */
    public interface EventListener{
        void onResult(boolean state);
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing FileUploader instance,
     * for example uploader.new UploadThread(path, listener).
     */
    public class UploadThread extends Thread{
        String fileName;
        public UploadThread(String fileName, EventListener eventListener) {
            // The file path also serves as the thread's name.
            super(fileName);
            callback = eventListener;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            // super.run() does nothing here, because no Runnable was given to the Thread
            // constructor.
            super.run();
            // The target URL is built when the thread runs, so changes to these two CameraCommand
            // values made before start() take effect.
            String url = CameraCommand.baseUrl+CameraCommand.firmwareUploadPath;
            postFile(new File(fileName), url, callback);
        }
    }
}
