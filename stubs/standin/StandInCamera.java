/*
 * Stand-in for the dash camera device; it is not part of the app. A small HTTP server on 127.0.0.1 that answers
 * /cgi-bin/Config.cgi in the forms the app's parsers read, keeps the camera's state, lists, serves (with Range),
 * thumbnails and deletes the files of the SD-card folder it is given, serves /TempCameraSetting.xml, takes the
 * firmware at /action/upload, and sends the UDP status pushes (key=value lines ending in CHKSUM=<sum of the chars
 * before it>). RTSP video is not served.
 * Files: camera path /SD/<rel> is <folder>/<rel>; lists read <folder>/<Normal|Event|Photo|Share|...>/<F|M|R> for
 * dir|middir|reardir (dir falls back to the folder itself, e.g. /SD/Picture/).
 * Run: java -cp target/classes standin.StandInCamera <folder> [port] [udpPort]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Serves every request through handle, which logs it and then routes Config.cgi queries through
 * params and command to get, set, list or a delete, and other paths to settingXml, upload, a
 * thumbnail or sendFile. The menu map is seeded from DEFAULTS and looked up through menuKey's
 * case-blind match. It holds the settings that get reports and set changes. recording, mode,
 * sdCard and the upload fields sit beside it, all guarded by the instance lock that the public
 * accessors also take. set and setSdCardPresent announce their changes through push. start must
 * run before getPort, address or stop, which use the server it creates.
 */
public class StandInCamera {

    static final String OK = "0\nOK\n";
    /** A refused command: a body without "OK" anywhere, which is how the app's callbacks tell failure. */
    static final String FAIL = "1\nERROR\n";
    /** The camera's "no list" page (AppConfig.HTML_404_PAGE), sent with status 200 for an empty folder. */
    static final String NOT_FOUND = "<html><body><h1>404 Not Found</h1></body></html>";
    /** Menu keys offered by /TempCameraSetting.xml, each with its title (an app string name) and its values;
     *  Volume's two values are the seek-bar bounds. */
    static final String[][] XML_MENU = {{"VideoRes", "label_video_resolution", "1080P30fps", "720P30fps"},
            {"VideoClipTime", "label_loop_recording_length", "1MIN", "3MIN", "5MIN"},
            {"GSensor", "label_collision_sensitivity", "OFF", "LEVEL0", "LEVEL2", "LEVEL4"},
            {"SoundRecord", "label_record_sound", "ON", "OFF"}, {"Volume", "label_volume", "0", "10"}};
    static final String[] DEFAULTS = {"UIMode=VIDEO", "PreViewMode=FRONT", "PlayBackMode=FR", "RearStarus=FR",
            "DeviceType=DVR-STANDIN", "product=standin", "PWD=12345678", "FWversion=V1.0.0$110000000000100000000",
            "VideoRes=1080P30fps", "VideoClipTime=1MIN", "ImageRes=5MP", "GSensor=LEVEL2", "ParkingGuard=OFF",
            "SoundRecord=ON", "WarnSound=ON", "SnapSound=ON", "RecStamp=DATE", "Timelapse=OFF", "TimelapsePowerOff=OFF",
            "GesturePhoto=OFF", "SpeedUint=km/h", "SpeedLimitAlert=OFF", "SpeedCamAlert=OFF", "TimeZone=GMT00",
            "SyncTime=ON", "Flicker=50HZ", "VideoSOS=OFF", "MirrorFlip=00", "Volume=5", "EV=EV0", "Edog=OFF",
            "SpeechRecognition=OFF", "FormatRegularly=OFF", "DeviceID=STD:standin:1:2:V1.0.0"};

    private final File sd;
    private final int udpPort;
    private final Map<String, String> menu = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private boolean recording, sdCard = true, upgradeStarted, refuseUpload;
    private String mode = "preview", otaAnnounce;
    private int failStatus;
    private File uploaded;

    /** sdFolder is the SD card; pushes go to 127.0.0.1:udpPort (the app listens on 49142). */
    public StandInCamera(File sdFolder, int udpPort) {
        this.sd = sdFolder.getAbsoluteFile();
        this.udpPort = udpPort;
        putDefaults();
    }

    public StandInCamera(File sdFolder) {
        this(sdFolder, 49142);
    }

    /** Port 0 takes any free port. */
    public StandInCamera start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor = daemonPool());
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the wifi_info/wifi_gateway setting (or CameraCommand.cachedGatewayIp). */
    public String address() {
        return "127.0.0.1:" + getPort();
    }

    public synchronized boolean isRecording() { return recording; }
    /** "preview", "playback" or "setting". */
    public synchronized String getMode() { return mode; }
    /** "front", "mid" or "rear". */
    public synchronized String getCameraId() { return menu.get("PreViewMode").toLowerCase(); }
    /** The last OTAUpdate announce ("VER:size" or "v10000:size"). */
    public synchronized String getOtaAnnounce() { return otaAnnounce; }
    /** The file taken by /action/upload, or null. */
    public synchronized File getUploadedFile() { return uploaded; }
    /** True once OTAUpdate=1 came after an upload. */
    public synchronized boolean isUpgradeStarted() { return upgradeStarted; }
    /** Every request so far, as path?decoded-query. */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }
    /** 0 answers normally; 200 answers Config.cgi with a body without "OK"; any other status is sent as is. */
    public synchronized void setFailStatus(int status) { failStatus = status; }
    public synchronized void setRefuseUpload(boolean refuse) { refuseUpload = refuse; }

    /** A Camera.Menu key, in any spelling the app sends (Videores, Camera.menu.FWVersion...). */
    public synchronized String getSetting(String key) {
        return menu.get(menuKey(key));
    }

    /** null removes the key (e.g. VideoRes, to make TempCameraSetting.xml offer the older settings screen). */
    public synchronized void setSetting(String key, String value) {
        if (value == null) menu.remove(menuKey(key)); else menu.put(menuKey(key), value);
    }

    public synchronized void setSdCardPresent(boolean present) {
        sdCard = present;
        push("action=sd_status\nstatus=" + (present ? 1 : 0) + "\n");
    }

    /** Sends text followed by CHKSUM=<sum of its chars> to the app's UDP port. */
    public void push(String text) {
        int sum = 0;
        for (char c : text.toCharArray()) sum += c;
        byte[] data = (text + "CHKSUM=" + sum).getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), udpPort));
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
            synchronized (this) {
                requests.add(path + (query == null ? "" : "?" + URLDecoder.decode(query, StandardCharsets.UTF_8)));
            }
            File file = path.startsWith("/thumb/") ? resolve("/SD" + path.substring(6)) : resolve(path);
            if (path.equals("/cgi-bin/Config.cgi")) {
                int status;
                String body;
                synchronized (this) {
                    status = failStatus == 0 ? 200 : failStatus;
                    body = failStatus == 0 ? command(params(query)) : FAIL;
                }
                reply(ex, status, "text/plain", body.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/TempCameraSetting.xml")) {
                reply(ex, 200, "text/xml", settingXml().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/action/upload")) {
                upload(ex);
            } else if (file == null || !file.isFile()) {
                reply(ex, 404, "text/html", NOT_FOUND.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/thumb/")) {
                reply(ex, 200, "image/jpeg", jpeg());
            } else {
                sendFile(ex, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private String command(Map<String, List<String>> q) throws IOException {
        List<String> props = q.getOrDefault("property", List.of()), values = q.getOrDefault("value", List.of());
        switch (first(q, "action")) {
            case "get":
                return get(props);
            case "set":
            case "setcamid":
                for (int i = 0; i < props.size(); i++) {
                    if (!set(props.get(i), i < values.size() ? values.get(i) : "")) return FAIL;
                }
                return OK;
            case "del":
                File file = props.isEmpty() ? null : resolve(props.get(0).replace('$', '/'));
                return file != null && file.isFile() && file.delete() ? OK : FAIL;
            case "dir":
                return list(first(q, "property"), "F", q);
            case "middir":
                return list(first(q, "property"), "M", q);
            case "reardir":
                return list(first(q, "property"), "R", q);
            default:
                return FAIL;
        }
    }

    private String get(List<String> props) {
        StringBuilder sb = new StringBuilder(OK);
        for (String p : props) {
            String k = p.toLowerCase();
            if (k.equals("camera.menu.*")) {
                for (String key : menu.keySet()) {
                    if (!key.equals("DeviceID")) sb.append(menuLine(key));
                }
                // DeviceID goes last: some readers keep everything after it and count its ':' fields.
                sb.append(menuLine("SDInfo")).append(menuLine("DeviceID"));
            } else if (k.startsWith("camera.preview.mjpeg.status")) {
                sb.append("Camera.Preview.MJPEG.status.record=").append(recording ? "Recording" : "Standby").append('\n');
                sb.append("Camera.Preview.MJPEG.status.mode=").append(mode.equals("playback") ? "Idlemode"
                        : mode.equals("setting") ? "Settingmode" : "Videomode").append('\n');
            } else if (k.equals("camera.preview.source.1.camid")) {
                sb.append(p).append('=').append(getCameraId()).append('\n');
            } else if (k.startsWith("camera.menu.")) {
                sb.append(menuLine(menuKey(p)));
            }
        }
        return sb.toString();
    }

    private void putDefaults() {
        for (String s : DEFAULTS) menu.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
    }

    private String menuLine(String key) {
        String value = key.equals("SDInfo") ? (sdCard ? "ON" : "OFF") : menu.get(key);
        return value == null ? "" : "Camera.Menu." + key + "=" + value + "\n";
    }

    /** Drops a Camera.Menu. prefix and takes the stored key's spelling when one matches but for case. */
    private String menuKey(String key) {
        if (key.toLowerCase().startsWith("camera.menu.")) key = key.substring(12);
        for (String k : menu.keySet()) {
            if (k.equalsIgnoreCase(key)) return k;
        }
        return key;
    }

    private boolean set(String key, String value) throws IOException {
        switch (key) {
            case "Video":
                if (!sdCard) return false;
                if (value.startsWith("record")) {
                    boolean on = value.equals("record") ? !recording : value.replace("_", "").equals("recordon");
                    if (on != recording) push("action=record\nstatus=" + ((recording = on) ? 1 : 0) + "\n");
                } else if (value.equals("capture") || value.equals("rec_short")) {
                    boolean photo = value.equals("capture");
                    File file = new File(sd, (photo ? "Photo/F/FILE" : "Share/F/FILE")
                            + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + (photo ? "F.JPG" : "F.MOV"));
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), photo ? jpeg() : new byte[1024]);
                    push("action=" + (photo ? "capture_pic" : "capture_video") + "\npath=" + cameraPath(file) + "\n");
                }
                return true;
            case "Playback":
            case "Setting":
                if (value.equals("enter")) mode = key.toLowerCase();
                else if (value.equals("exit")) mode = "preview";
                return true;
            case "SD0":
                if (!sdCard) return false;
                try (Stream<Path> files = Files.walk(sd.toPath())) {
                    files.filter(Files::isRegularFile).forEach(f -> f.toFile().delete());
                }
                push("action=sd_format\nstatus=0\n");
                return true;
            case "FactoryReset":
                Map<String, String> kept = new HashMap<>(menu);
                menu.clear();
                putDefaults();
                for (String k : new String[]{"FWversion", "DeviceType", "DeviceID", "product"}) menu.put(k, kept.get(k));
                return true;
            case "OTAUpdate":
                if (value.equals("1")) upgradeStarted = uploaded != null;
                else otaAnnounce = value;
                return true;
            case "Net.WIFI_AP.CryptoKey":
                menu.put("PWD", value);
                return true;
            case "Camera.Preview.Source.1.Camid":
                menu.put("PreViewMode", value.toUpperCase());
                return true;
            case "Net":
            case "TimeSettings":
            case "Camera.Preview.H264.bitrate":
            case "Camera.Menu.APPConnection":
                return true;
            default:
                menu.put(menuKey(key), value);
                return true;
        }
    }

    /** The XML file list (as FileBrowserParser reads it), newest name first, count entries from index from. */
    private String list(String folder, String channel, Map<String, List<String>> q) {
        File dir = new File(sd, folder + "/" + channel);
        if (!dir.isDirectory() && channel.equals("F")) dir = new File(sd, folder);
        boolean jpeg = first(q, "format").equals("jpeg");
        File[] files = dir.listFiles(f -> f.isFile() && !f.getName().toUpperCase().endsWith(".NMEA")
                && (!jpeg || f.getName().toUpperCase().matches(".*\\.JPE?G")));
        if (files == null || files.length == 0) return NOT_FOUND;
        Arrays.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
        int from = Integer.parseInt(first(q, "from").isEmpty() ? "0" : first(q, "from"));
        int count = first(q, "count").isEmpty() ? files.length : Integer.parseInt(first(q, "count"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n");
        for (int i = from; i < Math.min(files.length, from + count); i++) {
            String ext = files[i].getName().substring(files[i].getName().lastIndexOf('.') + 1).toUpperCase();
            sb.append("<file>\n<name>").append(cameraPath(files[i])).append("</name>\n<format>")
                    .append(ext.startsWith("JP") ? "jpeg" : ext).append("</format>\n<size>").append(files[i].length())
                    .append("</size>\n<attr>RW</attr>\n<time>")
                    .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(files[i].lastModified())))
                    .append("</time>\n</file>\n");
        }
        return sb.append("<amount>").append(files.length).append("</amount>\n</DCIM>\n").toString();
    }

    /** The settings menu as MenuXmlParser reads it: one menu per XML_MENU key still in the menu, each value an option. */
    private synchronized String settingXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<menus>\n");
        for (String[] item : XML_MENU) {
            if (!menu.containsKey(item[0])) continue;
            sb.append("<menu key=\"").append(item[0]).append("\" title=\"").append(item[1]).append("\">\n");
            for (int i = 2; i < item.length; i++) {
                sb.append("<option value=\"").append(item[i]).append("\">").append(item[i]).append("</option>\n");
            }
            sb.append("</menu>\n");
        }
        return sb.append("</menus>\n").toString();
    }

    /** Takes the multipart part (FileUploader: name "fileupload", filename "image.tar") into the SD folder. */
    private void upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int head = text.indexOf("\r\n\r\n");
        int end = text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), head);
        synchronized (this) {
            if (refuseUpload || !type.contains("boundary=") || head < 0 || end < 0) {
                reply(ex, 500, "text/plain", FAIL.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Matcher name = Pattern.compile("filename=\"([^\"/]+)\"").matcher(text.substring(0, head));
            uploaded = new File(sd, name.find() ? name.group(1) : "upload.bin");
            Files.write(uploaded.toPath(), Arrays.copyOfRange(body, head + 4, end));
        }
        reply(ex, 200, "text/plain", OK.getBytes(StandardCharsets.UTF_8));
    }

    /** The file at a camera path /SD/..., or null outside the SD folder. */
    private File resolve(String cameraPath) throws IOException {
        if (!cameraPath.startsWith("/SD/")) return null;
        File file = new File(sd, cameraPath.substring(4));
        return file.getCanonicalPath().startsWith(sd.getCanonicalPath()) ? file : null;
    }

    private String cameraPath(File file) {
        return "/SD/" + sd.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    private static String first(Map<String, List<String>> q, String key) {
        return q.getOrDefault(key, List.of("")).get(0);
    }

    private static Map<String, List<String>> params(String query) {
        Map<String, List<String>> q = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int i = pair.indexOf('=');
            q.computeIfAbsent(i < 0 ? pair : pair.substring(0, i), k -> new ArrayList<>())
                    .add(i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** A small black JPEG made with javax.imageio: the thumbnail of any file, and the content of a snapshot. */
    static byte[] jpeg() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Sends the file, or the part a "Range: bytes=from-[to]" header asks for with 206 (416 past its end). */
    static void sendFile(HttpExchange ex, File file) throws IOException {
        long start = 0, end = file.length() - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        boolean partial = m.find();
        if (partial) {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length());
                reply(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length());
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(partial ? 206 : 200, end - start + 1 > 0 ? end - start + 1 : -1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[64 * 1024];
            for (long left = end - start + 1; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) break;
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    static ExecutorService daemonPool() {
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
    }

    public static void main(String[] args) throws IOException {
        StandInCamera camera = new StandInCamera(new File(args.length > 0 ? args[0] : "."),
                args.length > 2 ? Integer.parseInt(args[2]) : 49142).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Stand-in camera on " + camera.address() + " (set wifi_info/wifi_gateway to it), SD folder " + camera.sd);
    }
}
