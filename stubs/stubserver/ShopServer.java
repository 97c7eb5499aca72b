/*
 * Stand-in for the shop backend, which can't be had (see ../shared/server-contract.md): a small
 * HTTP server on loopback that keeps what the app sends and answers each call from that data.
 * Orders, sign-ins and nearby customers come from other programs, so they are loaded from
 * stubs/seed.json. Paths under /ShopService/ are the calls; any other path is a stored file.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

    /** One call: its path name under /ShopService/ and its parameters, query and form alike. */
    public static class Call {
        public final String name;
        public final Map<String, String> params = new HashMap<String, String>();

        Call(String name) {
            this.name = name;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    /** Answers a call with a String (text or JSON) or a byte[] (a file); calls come one at a time. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    public final List<JSONObject> shops = new ArrayList<JSONObject>();
    public final List<JSONObject> goods = new ArrayList<JSONObject>();
    public final List<JSONObject> offers = new ArrayList<JSONObject>();
    public final List<JSONObject> routers = new ArrayList<JSONObject>();
    public final List<JSONObject> orders = new ArrayList<JSONObject>();
    public final List<JSONObject> signins = new ArrayList<JSONObject>();
    public final List<JSONObject> nearby = new ArrayList<JSONObject>();
    /** The newest release of the app (version, url under ATTR, description), as its publisher left it. */
    public final JSONObject release;
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private int nextId = 1000;
    private ServerSocket socket;

    public ShopServer(String seedJson) {
        JSONObject seed = JSON.parseObject(seedJson);
        addAll(shops, seed.getJSONArray("shops"));
        addAll(orders, seed.getJSONArray("orders"));
        addAll(signins, seed.getJSONArray("signins"));
        addAll(nearby, seed.getJSONArray("nearby"));
        release = seed.getJSONObject("release");
        route("shoploginandregister", this::loginAndRegister);
        route("uploadfile", this::uploadFile);
        WifiRoutes.register(this);
        GoodsRoutes.register(this);
        ShopDetailRoutes.register(this);
        OrderRoutes.register(this);
        StatisRoutes.register(this);
        SettingRoutes.register(this);
    }

    /** Starts a server with stubs/seed.json and the pictures in stubs/upload on a free loopback port. */
    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer(new String(Files.readAllBytes(new File("stubs/seed.json").toPath()),
                StandardCharsets.UTF_8));
        for (File picture : new File("stubs/upload").listFiles()) {
            server.files.put("upload/" + picture.getName(), Files.readAllBytes(picture.toPath()));
        }
        server.listen(0);
        return server;
    }

    public void route(String name, Route route) {
        routes.put(name, route);
    }

    /** The address that stands for ShopClientApplication.ATTR; HTTPSTR is this + "ShopService/". */
    public String attr() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized JSONObject shopByCode(String shopcode) {
        return find(shops, "shopcode", shopcode);
    }

    /** The first item whose key holds that value, or null. */
    static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject item : items) {
            if (value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    /** The items of one shop, in stored order. */
    static JSONArray ofShop(List<JSONObject> items, String shopcode) {
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            if (shopcode.equals(item.getString("shopcode"))) {
                list.add(item);
            }
        }
        return list;
    }

    private Object loginAndRegister(Call call) {
        String type = call.get("type");
        JSONObject shop = find(shops, "username", call.get("username"));
        if ("login".equals(type)) {
            return shop != null && shop.getString("password").equals(call.get("password")) ? shop.toJSONString() : "";
        }
        if ("register".equals(type)) {
            if (shop != null) {
                return "userExist";
            }
            shop = new JSONObject();
            shop.put("shopcode", newId());
            shop.put("username", call.get("username"));
            shop.put("password", call.get("password"));
            shop.put("shopemail", call.get("email"));
            shops.add(shop);
            return "success";
        }
        if ("FINDPSWBACK".equals(type)) {
            if (shop == null) {
                return "nouser";
            }
            if (shop.getString("shopemail") == null || shop.getString("shopemail").isEmpty()) {
                return "noemail";
            }
            return "success," + (100000 + (int) (Math.random() * 900000));
        }
        if ("RESETPSW".equals(type) && shop != null) {
            shop.put("password", call.get("password"));
            return shop.toJSONString();
        }
        return "";
    }

    /** Stores a Base64 picture as a file and returns its path under ATTR. */
    public synchronized String store(String kind, String base64) {
        String path = "upload/" + kind + newId() + ".png";
        files.put(path, Base64.getMimeDecoder().decode(base64));
        return path;
    }

    /** The picture of a shop (type=shop) or of one of its goods (type=good). */
    private Object uploadFile(Call call) {
        if ("shop".equals(call.get("type"))) {
            JSONObject shop = shopByCode(call.get("shopcode"));
            if (shop != null) {
                shop.put("picpathfirst", store("shop", call.get("photo")));
                return "1";
            }
        }
        JSONObject good = find(goods, "goodcode", call.get("goodcode"));
        if ("good".equals(call.get("type")) && good != null) {
            good.put("picurl", store("good", call.get("photo")));
            return "1";
        }
        return "0";
    }

    public void listen(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "shop-server");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            int contentLength = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    contentLength = Integer.parseInt(header.substring(15).trim());
                }
            }
            byte[] body = new byte[contentLength];
            for (int read = 0; read < contentLength; ) {
                int n = in.read(body, read, contentLength - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(' '));
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            Object reply;
            int status = 200;
            if (path.startsWith("/ShopService/")) {
                Call call = new Call(path.substring("/ShopService/".length()));
                if (target.contains("?")) {
                    // Values come unencoded or percent-encoded in the query; a '+' there is a plus.
                    decode(call.params, target.substring(target.indexOf('?') + 1).replace("+", "%2B"));
                }
                decode(call.params, new String(body, StandardCharsets.UTF_8));
                Route route = routes.get(call.name);
                // One call at a time: the routes read and change the shared data.
                synchronized (this) {
                    reply = route == null ? null : route.answer(call);
                }
            } else {
                synchronized (this) {
                    reply = files.get(path.substring(1));
                }
            }
            if (reply == null) {
                status = 404;
                reply = "";
            }
            byte[] data = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
            String type = reply instanceof byte[] ? "application/octet-stream" : "text/plain; charset=UTF-8";
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + data.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void decode(Map<String, String> params, String form) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void addAll(List<JSONObject> list, JSONArray items) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                list.add(items.getJSONObject(i));
            }
        }
    }
}
