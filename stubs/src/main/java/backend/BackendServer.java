/*
 * Stand-in for the app's own backend (the sign-in server on sso.example and the mobile services
 * under it), which is not here. It keeps users, organisations, employees with their VoIP
 * accounts, mobile and web applications and each user's web accounts in a JSON data file
 * (stubs/backend-data.json), and answers the app's form POSTs from them. The app reaches it
 * through https.proxyHost/https.proxyPort: a CONNECT tunnel ends here in TLS as sso.example, with
 * the key and certificate of stubs/backend-tls.p12 (which the app's JVM takes as its trust store),
 * so requests arrive with their original address.
 *
 * Start: BackendServer [port] [data file]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class BackendServer {
    public static final String HOST = "https://sso.example";
    private static final char[] KEY_STORE_PASSWORD = "backend".toCharArray();
    public static final String QR_LOGIN_PATH = "/YumEAI/rdLogin!login.action";

    private final JsonObject data;
    private final HttpServer server;
    /** The proxy port that the app is pointed at; each connection is passed on to server. */
    private final ServerSocket proxy;
    private final SSLContext tls;
    /** Each request the backend keeps: devices, message sessions, tokens. */
    public final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> messageSessions = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> tokens = Collections.synchronizedMap(new LinkedHashMap<>());
    /** QR web-login sessions: session id to the user who signed it in ("" until then). */
    public final Map<String, String> qrSessions = Collections.synchronizedMap(new LinkedHashMap<>());

    public BackendServer(int port, Reader dataFile) throws IOException {
        data = new Gson().fromJson(dataFile, JsonObject.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        try (InputStream in = new FileInputStream("stubs/backend-tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_STORE_PASSWORD);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            // Sets up the TLS classes now, before an app started under Robolectric in this JVM
            // adds its own security provider, whose EC parameters they can't read.
            tls.createSSLEngine();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void start() {
        server.start();
        Thread accept = new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> pass(client)).start();
                } catch (IOException e) {
                    // stop() closed the port
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException e) {
            // already closed
        }
        server.stop(0);
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    /** Passes one CONNECT tunnel to server, in TLS as sso.example; other requests are closed. */
    private void pass(Socket client) {
        try (Socket backend = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            if (!readLine(client.getInputStream()).startsWith("CONNECT ")) {
                return;
            }
            while (!readLine(client.getInputStream()).isEmpty()) {
                // the tunnel's headers
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket app = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
            app.setUseClientMode(false);
            Thread answers = new Thread(() -> copy(backend, app));
            answers.start();
            copy(app, backend);
            answers.join();
        } catch (IOException | InterruptedException e) {
            // the app or the server closed the connection
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Copies until either side closes, then closes the receiving side. */
    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // the other direction closed the connection
        } finally {
            try {
                to.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n';) {
            if (c == -1) {
                throw new IOException("connection closed");
            }
            line.append((char) c);
        }
        return line.toString().replace("\r", "");
    }

    /** A new QR web-login session: the address a web page shows as its QR code. */
    public String newQrSession() {
        String id = UUID.randomUUID().toString();
        qrSessions.put(id, "");
        return HOST + QR_LOGIN_PATH + "?session=" + id;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String file = args.length > 1 ? args[1] : "stubs/backend-data.json";
        BackendServer backend = new BackendServer(port, new FileReader(file, StandardCharsets.UTF_8));
        backend.start();
        System.out.println("backend stand-in on 127.0.0.1:" + backend.getPort()
                + "; run the app with -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + backend.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            Map<String, String> form = parse(uri.getRawQuery());
            form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String path = uri.getPath();
            if (path.startsWith("/YumEAI/image/userPhoto/")) {
                send(exchange, 200, "image/png", photo(path.substring(path.lastIndexOf('/') + 1)));
            } else if (path.equals("/YumEAI/mobile!download.action")) {
                byte[] apk = apk(form.get("id"));
                send(exchange, apk == null ? 404 : 200, "application/vnd.android.package-archive", apk == null ? new byte[0] : apk);
            } else {
                String[] answer = answer(path, form);
                send(exchange, Integer.parseInt(answer[0]), "text/plain; charset=UTF-8", answer[1].getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The status and body for a form request. */
    private String[] answer(String path, Map<String, String> form) {
        String uid = form.get("uid");
        String pwd = form.get("pwd");
        if (path.equals("/SelfCare/password!mobileUpdatePassword.action")) {
            return ok(changePassword(uid, form.get("oldPwd"), form.get("newPwd"), form.get("confirmPwd")));
        }
        if (path.equals(QR_LOGIN_PATH)) {
            String session = form.get("session");
            if (session == null || !qrSessions.containsKey(session) || !qrSessions.get(session).isEmpty()) {
                return new String[] {"404", "M000002"};
            }
            if (!signIn(uid, pwd)) {
                return ok("M000001");
            }
            qrSessions.put(session, uid);
            return ok("M000000");
        }
        if (uid == null || pwd == null) {
            return ok("M000002");
        }
        if (!signIn(uid, pwd)) {
            return path.equals("/YumEAI/mobileLogin!mobileLogin.action") ? ok("M000001") : new String[] {"401", "M000001"};
        }
        switch (path) {
            case "/YumEAI/mobileLogin!mobileLogin.action":
                JsonObject signedIn = employee(uid).deepCopy();
                signedIn.remove("voipAccount");
                return ok("M000000;" + signedIn);
            case "/YumEAI/mobile!employees.action":
                return ok(employees().toString());
            case "/YumEAI/mobile!organizations.action":
                return ok(data.get("organizations").toString());
            case "/YumEAI/mobile!applications.action":
                return ok(data.get("mobileApplications").toString());
            case "/YumEAI/mobile!webApplications.action":
                return ok(data.get("webApplications").toString());
            case "/YumEAI/mobile!webApplicationAccounts.action":
                return ok(webAccounts(uid).toString());
            case "/YumEAI/mobile!userVoIP.action":
                JsonElement voip = employee(uid).get("voipAccount");
                return voip == null ? new String[] {"404", "M000002"} : ok(voip.toString());
            case "/YumEAI/mobile!register.action":
                devices.add(form);
                return ok("true");
            case "/YumEAI/mobile!messageSession.action":
                messageSessions.add(form);
                return ok("true");
            case "/YumEAI/mobile!accessToken.action":
                String token = UUID.randomUUID().toString();
                tokens.put(token, uid);
                return ok(token);
            default:
                return new String[] {"404", "M000002"};
        }
    }

    private static String[] ok(String body) {
        return new String[] {"200", body};
    }

    private JsonObject user(String uid) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean signIn(String uid, String pwd) {
        JsonObject user = user(uid);
        return user != null && user.get("pwd").getAsString().equals(pwd);
    }

    private synchronized String changePassword(String uid, String oldPwd, String newPwd, String confirmPwd) {
        if (newPwd == null || confirmPwd == null) {
            return "M000015:update password error";
        }
        if (!signIn(uid, oldPwd)) {
            return "M000010:old password error";
        }
        if (!newPwd.equals(confirmPwd)) {
            return "M000011:passwords not match";
        }
        if (!newPwd.equals(newPwd.toLowerCase()) && !newPwd.equals(newPwd.toUpperCase())) {
            return "M000012:password can't contain both upper and lower letters";
        }
        if (newPwd.equals(oldPwd)) {
            return "M000013:new password can't be the same as second password";
        }
        user(uid).addProperty("pwd", newPwd);
        return "M000000:success";
    }

    private JsonObject employee(String uid) {
        for (JsonElement employee : data.getAsJsonArray("employees")) {
            if (employee.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return employee.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The employees without their VoIP secrets. */
    private JsonArray employees() {
        JsonArray list = new JsonArray();
        for (JsonElement employee : data.getAsJsonArray("employees")) {
            JsonObject copy = employee.getAsJsonObject().deepCopy();
            copy.remove("voipAccount");
            list.add(copy);
        }
        return list;
    }

    private JsonArray webAccounts(String uid) {
        JsonArray list = new JsonArray();
        for (JsonElement account : data.getAsJsonArray("webApplicationAccounts")) {
            if (account.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                list.add(account);
            }
        }
        return list;
    }

    /** A native application's package: an archive naming the application's package. */
    private byte[] apk(String resId) throws IOException {
        for (JsonElement app : data.getAsJsonArray("mobileApplications")) {
            JsonObject object = app.getAsJsonObject();
            if (object.has("packageName") && object.get("resId").getAsString().equals(resId)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    zip.write(("<manifest package=\"" + object.get("packageName").getAsString() + "\"/>").getBytes(StandardCharsets.UTF_8));
                }
                return bytes.toByteArray();
            }
        }
        return null;
    }

    /** A user's photo: a square in a colour of its own. */
    private static byte[] photo(String id) throws IOException {
        BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 60; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
