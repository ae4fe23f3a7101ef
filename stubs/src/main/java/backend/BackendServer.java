/**
 * Stand-in for the bike back-end (the htw.* API the plug-in sends through HttpManager) and for the
 * second service's REST API (com.didi.ofo.business.net: the ofo API and the pay gateway's ofo
 * calls); not part of the plug-in. One plain HTTP server on the loopback address; every reply is
 * computed from the request and the server's own state (users, bikes, orders, regions, ...), which
 * tests may also seed through the plain methods below. The billing stand-in
 * (com.didi.unifiedPay.UnifiedPaySystem) comes at the address in its system property
 * "unifiedpay.billing.url" ({@link #billingUrl()}): GET .../bill?out_trade_id=.. answers the trade's
 * amount in yuan (ofo reply, body {"totalFee":..}); GET .../paid?out_trade_id=.. is its report that
 * the trade has been paid.
 *
 * How the plug-in reaches it, through settings it already has:
 * - htw: the environment's HostProvider. Each provider reads its address from the system property
 *   "htw.host.&lt;env name&gt;", so e.g. -Dhtw.host.Test=&lt;{@link #htwUrl()}&gt; with the env "Test"
 *   chosen (EnvService.setCurrentEnv / HttpManager.setHostProvider).
 * - ofo: the offline base URLs of OfoRequestService (OfoRequestService.ONLINE = false, i.e.
 *   LoginAPI.isTestNow()) are plain http; this server also answers requests in proxy form
 *   ("POST http://host/v1/order/unlock"), so the JVM's http proxy setting
 *   (http.proxyHost / http.proxyPort = this server, see {@link #useAsHttpProxy()}) sends them here.
 * - operation config: the host's request client (CarRequest) reads the address from the system
 *   property "mis.config.url" = {@link #misConfigUrl()}.
 *
 * Wire formats:
 * - htw: POST &lt;path&gt;?api=&lt;api&gt;&amp;apiVersion=..&amp;timestamp=&lt;ms&gt;, JSON body of the request's
 *   fields, header "token" (the signed-in user; needed by the APIs about the user's own rides and
 *   certification, not by opRegion / cityConfig / nearbyVehicles) and
 *   "appKey". Reply {"errno":0,"errmsg":"ok","data":{..}}; errno != 0 on error.
 * - ofo: POST .../&lt;@Path&gt;, body JSON or form, parameters also from the query; the user's ofo token
 *   in "Authorization: Bearer &lt;token&gt;" or the parameter "token" / "ofo_token". Reply
 *   {"code":200,"message":"ok","body":{..}}; the pay gateway's calls (/ofo/finishOrder,
 *   /ofo/getOrderDetail) reply {"errno":0,"errmsg":"ok","data":{..}}.
 * - the host's operation config server (CarRequest, at {@link #misConfigUrl()}): POST .../mis/config,
 *   JSON body with "city_id"; reply a MisBannerResponse: {"errorCode":0,"bannerData":{"dataList":[..]}}
 *   with the city's items (an empty list for a city with none).
 * All replies are HTTP 200 with a JSON body, except an unknown path (404).
 */
package backend;

import com.didi.onecar.component.misoperation.model.MisBannerItemModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    // ---- htw error numbers (the codes the plug-in's callers check, and a few of this server's)
    public static final int HTW_OK = 0;
    public static final int HTW_TOKEN_EXPIRED = 100201;          // ErrorHandlerImpl
    public static final int HTW_SERVER_TIME = 999308;            // ErrorHandlerImpl; errmsg = server time ms
    public static final int HTW_UNFINISHED_ORDER = 800007;       // NewBikeUnlockHandler
    public static final int HTW_NOT_QUALIFIED = 800008;          // NewBikeUnlockHandler
    public static final int HTW_CERT_RETRY = 100421;             // AuthPresenter
    public static final int HTW_CERT_ACCOUNT_MISMATCH = 100431;  // AuthPresenter
    public static final int HTW_CERT_NAME_MISMATCH = 100441;     // AuthPresenter
    public static final int HTW_CERT_ID_MISMATCH = 100451;       // AuthPresenter
    public static final int HTW_BAD_REQUEST = 800000;
    public static final int HTW_VEHICLE_NOT_FOUND = 800001;
    public static final int HTW_VEHICLE_UNAVAILABLE = 800002;
    public static final int HTW_ORDER_NOT_FOUND = 800010;
    public static final int HTW_ORDER_STATE = 800011;
    public static final int HTW_ORDER_HAS_CANCELED = 110202;     // BikeOnServiceOperationPanelPresenter
    public static final int HTW_UNKNOWN_API = 800404;

    // ---- htw order codes (OrderState / PayState / CompleteType of the plug-in)
    public static final int ORDER_NEW = 0;
    public static final int ORDER_BEGIN = 4;
    public static final int ORDER_FINISH = 5;
    public static final int ORDER_CANCEL = 6;
    public static final int PAY_NONE = -1;
    public static final int PAY_UNPAID = 0;
    public static final int PAY_PAID = 1;
    public static final int COMPLETE_UNLOCK_TIMEOUT = 1;

    // ---- htw lock models (UnlockConfirm / BlueTooth)
    public static final int LOCK_MODEL_BT = 1;
    public static final int LOCK_MODEL_BT_SHORT = 3;
    public static final int LOCK_MODEL_LONG_CONNECTION = 4;

    // ---- ofo codes (OfoNetConstant, OfoUnlockHandler, OfoOnServiceCarSlidingPresenter)
    public static final int OFO_OK = 200;
    public static final int OFO_LOGIN_INVALID = 10003;
    public static final int OFO_QUALIFY_REQUIRED = 10004;
    public static final int OFO_ID_INVALID = 10005;
    public static final int OFO_BIKE_NOT_FOUND = 30004;
    public static final int OFO_UNFINISHED_ORDER = 30005;
    public static final int OFO_ORDER_NOT_FOUND = 30006;
    public static final int OFO_DEPOSIT_REQUIRED = 91001;
    public static final int OFO_BAD_REQUEST = 40000;

    // ---- ofo order status (OfoOrderRecoveryController: 10 wait, 11 riding, 40/50 to pay, 41/100 done)
    public static final int OFO_STATUS_UNLOCKED = 10;
    public static final int OFO_STATUS_RIDING = 11;
    public static final int OFO_STATUS_TO_PAY = 40;
    public static final int OFO_STATUS_CANCELED = 41;
    public static final int OFO_STATUS_PAID = 100;
    /** Lock type of a GSM lock that also opens over Bluetooth (OfoUnlockHandler: type 5). */
    public static final int OFO_LOCK_GSM_BT = 5;
    public static final int OFO_LOCK_MECHANICAL = 1;

    /** Accepted difference between the client's timestamp and this server's clock. */
    public static final long MAX_CLOCK_SKEW_MS = 5 * 60 * 1000L;

    // ------------------------------------------------------------------ settings (plain fields)
    /** Time from unlockVehicle to Riding for a long-connection lock (the server opens it). */
    public long unlockDelayMs = 2000;
    /** htw fee: fen per started half hour of riding. */
    public long feePerHalfHourFen = 100;
    /** ofo fee: yuan per started hour. */
    public double ofoPricePerHour = 1.0;
    /** ofo: seconds the password stays the way to open the bike before the ride counts as started. */
    public int ofoRepairTimeSeconds = 120;
    /** nearby APIs: radius in metres when the request has none. */
    public double nearbyRadiusMetres = 500;
    /** htw city config values (seconds) handed out by htw.fa.cityConfig. */
    public int ridingInfoRefreshInterval = 30;
    public int ridingOrderCheckInterval = 10;
    public int unlockWaitingTime = 60;
    /** ofo home notice (htw banner text etc.). */
    public String ofoNoticeContent = "";
    public String ofoNoticeAction = "";
    public String ofoNoticeBlueBar = "";

    // ------------------------------------------------------------------ state
    private HttpServer server;
    private ExecutorService executor;
    private long clockOffsetMs;
    private long nextId = 1;

    private final Map<String, HtwUser> htwUsers = new LinkedHashMap<>();
    private final Map<String, Vehicle> vehiclesByLockId = new LinkedHashMap<>();
    private final Map<Long, HtwOrder> htwOrders = new LinkedHashMap<>();
    private final Map<Long, Certify> certifies = new HashMap<>();
    private final Map<Integer, CityRegions> regions = new HashMap<>();
    private final Map<Integer, Boolean> citySupport = new HashMap<>();

    private final Map<String, OfoUser> ofoUsersByOtt = new LinkedHashMap<>();
    private final Map<String, OfoUser> ofoUsersByToken = new HashMap<>();
    private final Map<String, OfoBike> ofoBikes = new LinkedHashMap<>();
    private final Map<String, OfoOrder> ofoOrders = new LinkedHashMap<>();

    private final Map<Integer, List<MisBannerItemModel>> misConfigs = new HashMap<>();

    private final List<String> requestLog = new ArrayList<>();

    // ------------------------------------------------------------------ model
    public static class HtwUser {
        public final String token;
        /** CertInfo.certStatus: 0 none, 1 real name, 2 sesame done. */
        public int certStatus;
        public String realName;
        public String cardId;
        public int takeoverUser;
        public boolean tokenExpired;

        HtwUser(String token) {
            this.token = token;
        }
    }

    public static class Vehicle {
        public final long vehicleId;
        public final String lockId;
        public double lat;
        public double lng;
        public int cityId;
        public int batteryLevel = 90;
        public int lockModel = LOCK_MODEL_LONG_CONNECTION;
        public int vehicleType = 1;
        public int lockType = 1;
        public int bikeSupplier;
        /** UnlockConfirm.status: 0 available, 1 reported but available, 2 reported unavailable. */
        public int status;
        public long inUseBy;
        public final String bluetoothSn;
        /** Base64 of the 16-byte lock key / 6-byte open password. */
        public final String bluetoothKey;
        public final String bluetoothPassword;

        Vehicle(long vehicleId, String lockId) {
            this.vehicleId = vehicleId;
            this.lockId = lockId;
            byte[] digest = md5(("vehicle-" + vehicleId + "-" + lockId).getBytes(StandardCharsets.UTF_8));
            StringBuilder mac = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                if (i > 0) {
                    mac.append(':');
                }
                mac.append(String.format("%02X", digest[i]));
            }
            bluetoothSn = mac.toString();
            bluetoothKey = Base64.getEncoder().encodeToString(digest);
            byte[] pwd = new byte[6];
            for (int i = 0; i < 6; i++) {
                pwd[i] = (byte) ((digest[10 + i] & 0xff) % 10);
            }
            bluetoothPassword = Base64.getEncoder().encodeToString(pwd);
        }
    }

    public static class HtwOrder {
        public final long orderId;
        public final String userToken;
        public final Vehicle vehicle;
        public int orderStatus = ORDER_NEW;
        public int payStatus = PAY_NONE;
        public int completeType;
        public final long createdAt;
        public long unlockedAt;
        public long finishedAt;
        public double startLat;
        public double startLng;
        public double endLat;
        public double endLng;
        public double distance;
        public final List<double[]> track = new ArrayList<>();
        public long cost;
        public String outTradeId;
        public String startName;

        HtwOrder(long orderId, String userToken, Vehicle vehicle, long createdAt) {
            this.orderId = orderId;
            this.userToken = userToken;
            this.vehicle = vehicle;
            this.createdAt = createdAt;
        }
    }

    static class Certify {
        final long certifyId;
        final String token;
        final String realName;
        final String cardId;
        final String callBack;

        Certify(long certifyId, String token, String realName, String cardId, String callBack) {
            this.certifyId = certifyId;
            this.token = token;
            this.realName = realName;
            this.cardId = cardId;
            this.callBack = callBack;
        }
    }

    static class CityRegions {
        long version;
        final Map<String, double[][]> regions = new LinkedHashMap<>();
    }

    public static class OfoUser {
        public final String ott;
        public String token;
        public boolean idAuthed;
        public boolean depositPaid;
        public String realName;
        public String idCard;
        public int freePledgeTimes;

        OfoUser(String ott) {
            this.ott = ott;
        }
    }

    public static class OfoBike {
        public final String bicycleNo;
        public double lat;
        public double lng;
        public int lockType = OFO_LOCK_MECHANICAL;
        /** Lock's Bluetooth address and token (lock type 5). */
        public String btAddress = "";
        public String btToken = "";
        public final String password;
        public String inUseBy;

        OfoBike(String bicycleNo) {
            this.bicycleNo = bicycleNo;
            byte[] d = md5(("ofo-" + bicycleNo).getBytes(StandardCharsets.UTF_8));
            password = String.format("%04d", ((d[0] & 0xff) << 8 | (d[1] & 0xff)) % 10000);
        }
    }

    public static class OfoOrder {
        public final String orderNo;
        public final OfoUser user;
        public final OfoBike bike;
        public int status = OFO_STATUS_UNLOCKED;
        public final long createdAt;
        public long endedAt;
        public final int repairTime;
        public double startLat;
        public double startLng;
        public double endLat;
        public double endLng;
        public double money;
        public int distance;
        public String outTradeId = "";
        public final List<double[]> path = new ArrayList<>();

        OfoOrder(String orderNo, OfoUser user, OfoBike bike, long createdAt, int repairTime) {
            this.orderNo = orderNo;
            this.user = user;
            this.bike = bike;
            this.createdAt = createdAt;
            this.repairTime = repairTime;
        }
    }

    static class Reply {
        final int httpStatus;
        final String body;
        String location;

        Reply(int httpStatus, String body) {
            this.httpStatus = httpStatus;
            this.body = body;
        }
    }

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ------------------------------------------------------------------ life cycle

    /**
     * Starts on 127.0.0.1; port 0 takes a free port. Returns the base address "http://127.0.0.1:port".
     */
    public synchronized String start(int port) throws IOException {
        if (server != null) {
            return baseUrl();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port" */
    public synchronized String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    /** The htw address for the property "htw.host.&lt;env&gt;" (any path works; this one is "/htw"). */
    public String htwUrl() {
        return baseUrl() + "/htw";
    }

    /** The operation config server's address, for the system property CarRequest.URL_PROPERTY. */
    public String misConfigUrl() {
        return baseUrl() + "/mis/config";
    }

    /**
     * Points the JVM's plain-http proxy at this server, so the ofo API's offline base URLs
     * (OfoRequestService.ONLINE = false) come here. Loopback addresses stay direct (the JDK's
     * default http.nonProxyHosts).
     */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public static void clearHttpProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The billing address for the property "unifiedpay.billing.url". */
    public String billingUrl() {
        return baseUrl() + "/billing";
    }

    /**
     * Starts the server and prints its address and the settings that point the plug-in at it.
     * Argument: the port (default 0 = a free port).
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer backend = new BackendServer();
        String url = backend.start(port);
        System.out.println("Back-end stand-in listening on " + url);
        System.out.println("  htw API:  -Dhtw.host.Test=" + backend.htwUrl() + "  (environment \"Test\")");
        System.out.println("  ofo API:  -Dhttp.proxyHost=" + backend.server.getAddress().getAddress().getHostAddress()
                + " -Dhttp.proxyPort=" + backend.getPort() + "  (OfoRequestService.ONLINE = false)");
        System.out.println("  operation config:  -Dmis.config.url=" + backend.misConfigUrl());
        System.out.println("Ctrl-C stops it.");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ clock and seeding

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    /** Moves the server's business clock (ride time, fees, order progress) forward. */
    public synchronized void advanceClock(long ms) {
        clockOffsetMs += ms;
    }

    /** Adds (or moves) an htw bike; its lock id is the number a scan delivers (null: the vehicle id). */
    public synchronized Vehicle addBike(String lockId, int cityId, double lat, double lng) {
        Vehicle v = lockId == null ? null : vehiclesByLockId.get(lockId);
        if (v == null) {
            long id = nextId();
            v = new Vehicle(id, lockId == null ? String.valueOf(id) : lockId);
            vehiclesByLockId.put(v.lockId, v);
        }
        v.cityId = cityId;
        v.lat = lat;
        v.lng = lng;
        return v;
    }

    public synchronized Vehicle getBike(String lockId) {
        return vehiclesByLockId.get(lockId);
    }

    public synchronized List<Vehicle> getBikes() {
        return new ArrayList<>(vehiclesByLockId.values());
    }

    /** Moves a bike (e.g. during a ride); the ride's track and distance follow. */
    public synchronized void moveBike(String lockId, double lat, double lng) {
        Vehicle v = vehiclesByLockId.get(lockId);
        HtwOrder order = v.inUseBy == 0 ? null : htwOrders.get(v.inUseBy);
        if (order != null && order.orderStatus == ORDER_BEGIN) {
            order.distance += distanceMetres(v.lat, v.lng, lat, lng);
            order.track.add(new double[]{lat, lng});
        }
        v.lat = lat;
        v.lng = lng;
    }

    /** The htw user behind a token (created on first use: every signed-in token is a user). */
    public synchronized HtwUser htwUser(String token) {
        HtwUser user = htwUsers.get(token);
        if (user == null) {
            user = new HtwUser(token);
            htwUsers.put(token, user);
        }
        return user;
    }

    /** Marks the user's real-name + sesame certification done, as htw.u.getSesameCertResult does. */
    public synchronized void certify(String token, String realName, String cardId) {
        HtwUser user = htwUser(token);
        user.certStatus = 2;
        user.realName = realName;
        user.cardId = cardId;
    }

    public synchronized HtwOrder getOrder(long orderId) {
        HtwOrder order = htwOrders.get(orderId);
        if (order != null) {
            refresh(order);
        }
        return order;
    }

    /** The user's order that is not over yet (Unlocking, Riding, or finished and unpaid), or null. */
    public synchronized HtwOrder openOrder(String token) {
        for (HtwOrder order : htwOrders.values()) {
            refresh(order);
            if (order.userToken.equals(token) && isOpen(order)) {
                return order;
            }
        }
        return null;
    }

    /** The bike's lock reports itself open (as the lock's own link would): Unlocking becomes Riding. */
    public synchronized void reportLockOpened(long orderId) {
        HtwOrder order = htwOrders.get(orderId);
        refresh(order);
        if (order.orderStatus == ORDER_NEW) {
            startRide(order, now());
        }
    }

    /**
     * The back office cancels a ride under way (e.g. completeType 4: the lock was locked): the order
     * is closed free of charge and gets its trade id; a later finishOrder is answered 110202.
     */
    public synchronized void cancelRide(long orderId, int completeType) {
        HtwOrder order = htwOrders.get(orderId);
        refresh(order);
        if (order.orderStatus == ORDER_BEGIN) {
            order.orderStatus = ORDER_CANCEL;
            order.completeType = completeType;
            order.finishedAt = now();
            order.cost = 0;
            order.vehicle.inUseBy = 0;
            order.outTradeId = "T" + order.orderId + "-" + order.finishedAt;
        }
    }

    /** Payment done for a finished order: only a test's own call (or UnifiedPaySystem.completePayment) does this. */
    public synchronized void markPaid(long orderId) {
        HtwOrder order = htwOrders.get(orderId);
        if (order.orderStatus == ORDER_FINISH) {
            order.payStatus = PAY_PAID;
        }
    }

    /** Replaces (or adds) an operating region of a city; the city's region version goes up. */
    public synchronized void setRegion(int cityId, String regionId, double[][] latLngs) {
        CityRegions city = regions.computeIfAbsent(cityId, k -> new CityRegions());
        city.regions.put(regionId, latLngs);
        city.version++;
    }

    public synchronized OfoBike addOfoBike(String bicycleNo, double lat, double lng) {
        OfoBike bike = ofoBikes.get(bicycleNo);
        if (bike == null) {
            bike = new OfoBike(bicycleNo);
            ofoBikes.put(bicycleNo, bike);
        }
        bike.lat = lat;
        bike.lng = lng;
        return bike;
    }

    public synchronized OfoBike getOfoBike(String bicycleNo) {
        return ofoBikes.get(bicycleNo);
    }

    /** The ofo user that logs in with this ott (the host sign-in's one-time ticket); made on first use. */
    public synchronized OfoUser ofoUser(String ott) {
        OfoUser user = ofoUsersByOtt.get(ott);
        if (user == null) {
            user = new OfoUser(ott);
            ofoUsersByOtt.put(ott, user);
        }
        return user;
    }

    /** Deposit paid: only a test's own call does this. */
    public synchronized void payOfoDeposit(String ott) {
        ofoUser(ott).depositPaid = true;
    }

    public synchronized OfoOrder getOfoOrder(String orderNo) {
        OfoOrder order = ofoOrders.get(orderNo);
        if (order != null) {
            refresh(order);
        }
        return order;
    }

    /** Payment done for an ended ofo order: only a test's own call (or UnifiedPaySystem.completePayment) does this. */
    public synchronized void markOfoPaid(String orderNo) {
        OfoOrder order = ofoOrders.get(orderNo);
        if (order.status == OFO_STATUS_TO_PAY) {
            order.status = OFO_STATUS_PAID;
        }
    }

    /** Replaces a city's operation config items (none: the city's config is an empty list). */
    public synchronized void setMisConfig(int cityId, MisBannerItemModel... items) {
        misConfigs.put(cityId, new ArrayList<>(Arrays.asList(items)));
    }

    /** "METHOD path?query" of every request so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8);
            synchronized (this) {
                requestLog.add(exchange.getRequestMethod() + " " + path
                        + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            }
            if (path.endsWith("/mis/config")) {
                reply = misConfig(text);
            } else if (params.containsKey("api")) {
                reply = handleHtw(exchange, params.get("api"), params, text);
            } else {
                Map<String, String> all = new LinkedHashMap<>(params);
                readParams(text, exchange.getRequestHeaders().getFirst("Content-Type"), all);
                reply = handleOfo(exchange, path, all);
            }
        } catch (Throwable t) {
            JsonObject o = new JsonObject();
            o.addProperty("errno", HTW_BAD_REQUEST);
            o.addProperty("errmsg", "server error: " + t);
            reply = new Reply(500, o.toString());
        }
        byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        exchange.sendResponseHeaders(reply.httpStatus, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException e) {
                into.put(k, v);
            }
        }
    }

    /** JSON object body, or a form body; JSON is taken when the body starts with '{'. */
    private static void readParams(String body, String contentType, Map<String, String> into) {
        String trimmed = body.trim();
        if (trimmed.isEmpty()) {
            return;
        }
        if (trimmed.startsWith("{") || (contentType != null && contentType.contains("json"))) {
            JsonObject o = new JsonParser().parse(trimmed).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                into.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parseForm(trimmed, into);
        }
    }

    // ------------------------------------------------------------------ htw API

    private Reply handleHtw(HttpExchange exchange, String api, Map<String, String> query, String body) {
        JsonObject req = body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
        String token = exchange.getRequestHeaders().getFirst("token");
        try {
            // The client's clock must agree with this one; the reply tells it the server's time.
            String ts = query.get("timestamp");
            if (ts != null) {
                long real = System.currentTimeMillis();
                if (Math.abs(Long.parseLong(ts) - real) > MAX_CLOCK_SKEW_MS) {
                    throw new ApiError(HTW_SERVER_TIME, String.valueOf(real));
                }
            }
            JsonObject data;
            synchronized (this) {
                data = htwApi(api, req, token);
            }
            JsonObject o = new JsonObject();
            o.addProperty("errno", HTW_OK);
            o.addProperty("errmsg", "ok");
            o.add("data", data);
            return new Reply(200, o.toString());
        } catch (ApiError e) {
            JsonObject o = new JsonObject();
            o.addProperty("errno", e.code);
            o.addProperty("errmsg", e.getMessage());
            return new Reply(200, o.toString());
        }
    }

    private HtwUser requireUser(String token) throws ApiError {
        if (token == null || token.isEmpty()) {
            throw new ApiError(HTW_TOKEN_EXPIRED, "Please sign in first");
        }
        HtwUser user = htwUser(token);
        if (user.tokenExpired) {
            throw new ApiError(HTW_TOKEN_EXPIRED, "Your sign-in has expired");
        }
        return user;
    }

    private JsonObject htwApi(String api, JsonObject req, String token) throws ApiError {
        switch (api) {
            case "htw.l.opRegion":
                return opRegion(req);
            case "htw.fa.cityConfig":
                return cityConfig(req);
            case "htw.l.nearbyVehicles":
                return nearbyVehicles(req);
            case "htw.v.unlockConfirm":
                return unlockConfirm(requireUser(token), req);
            case "htw.o.unlockVehicle":
                return unlockVehicle(requireUser(token), req);
            case "htw.o.assistUnlockReport":
                return assistUnlockReport(requireUser(token), req);
            case "htw.o.getOrderStatus":
                return orderStatus(userOrder(requireUser(token), req));
            case "htw.o.getOrderDetail":
                return orderDetail(userOrder(requireUser(token), req));
            case "htw.o.getOrderRecover":
                return orderRecover(requireUser(token));
            case "htw.o.queryRidingFeeInfo":
                return ridingFeeInfo(userOrder(requireUser(token), req));
            case "htw.t.b.finishOrder":
                return finishOrder(requireUser(token), req);
            case "htw.t.b.getOutTradeId":
                return outTradeId(userOrder(requireUser(token), req));
            case "queryPayStatus":
                return payStatus(userOrder(requireUser(token), req));
            case "htw.u.getUserCertInfo":
                return certInfo(requireUser(token));
            case "htw.u.getSesameCertifyUrl":
                return sesameCertifyUrl(requireUser(token), req);
            case "htw.u.getSesameCertResult":
                return sesameCertResult(requireUser(token), req);
            default:
                throw new ApiError(HTW_UNKNOWN_API, "Unknown api " + api);
        }
    }

    private static int optInt(JsonObject o, String k, int def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : def;
    }

    private static long optLong(JsonObject o, String k, long def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : def;
    }

    private static double optDouble(JsonObject o, String k, double def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : def;
    }

    private static String optString(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private JsonObject opRegion(JsonObject req) {
        CityRegions city = regions.get(optInt(req, "cityId", 0));
        if (city == null) {
            // A city without regions set (setRegion) has none.
            city = new CityRegions();
        }
        JsonObject data = new JsonObject();
        data.addProperty("regionVersion", city.version);
        // The list goes only to a client whose copy is of another version.
        if (optLong(req, "clientRegionVersion", -1) != city.version) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, double[][]> e : city.regions.entrySet()) {
                JsonObject r = new JsonObject();
                r.addProperty("regionId", e.getKey());
                JsonArray coords = new JsonArray();
                for (double[] p : e.getValue()) {
                    coords.add(latLng("lat", "lng", p[0], p[1]));
                }
                r.add("coordinates", coords);
                list.add(r);
            }
            data.add("opRegionList", list);
        }
        return data;
    }

    private JsonObject cityConfig(JsonObject req) {
        int cityId = optInt(req, "cityId", 0);
        boolean supported = citySupport.containsKey(cityId) ? citySupport.get(cityId) : cityId > 0;
        JsonObject data = new JsonObject();
        data.addProperty("isCitySupport", supported ? 1 : 0);
        data.addProperty("ridingInfoRefreshInterval", ridingInfoRefreshInterval);
        data.addProperty("ridingOrderCheckInterval", ridingOrderCheckInterval);
        data.addProperty("unlockWaitingTime", unlockWaitingTime);
        int free = 0;
        for (Vehicle v : vehiclesByLockId.values()) {
            if (v.cityId == cityId && v.inUseBy == 0 && v.status != 2) {
                free++;
            }
        }
        data.addProperty("unlockingOperMsg", "Unlocking, " + free + " bikes free in this city");
        data.addProperty("unlockScdOperMsg", "Unlocked: the ride is charged " + feePerHalfHourFen + " fen per half hour");
        return data;
    }

    private JsonObject nearbyVehicles(JsonObject req) {
        double lat = optDouble(req, "pinLat", 0);
        double lng = optDouble(req, "pinLng", 0);
        List<Vehicle> near = nearbyHtw(lat, lng);
        JsonArray list = new JsonArray();
        for (Vehicle v : near) {
            JsonObject b = new JsonObject();
            b.addProperty("lat", v.lat);
            b.addProperty("lng", v.lng);
            b.addProperty("vehicleId", String.valueOf(v.vehicleId));
            b.addProperty("batteryLevel", v.batteryLevel);
            b.addProperty("canRing", v.lockModel == LOCK_MODEL_LONG_CONNECTION ? 1 : 0);
            // Range in metres: about 300 m per battery percent point.
            b.addProperty("endurance", v.batteryLevel * 300L);
            list.add(b);
        }
        JsonObject data = new JsonObject();
        data.add("vehiclePosInfoList", list);
        return data;
    }

    private List<Vehicle> nearbyHtw(double lat, double lng) {
        List<Vehicle> near = new ArrayList<>();
        for (Vehicle v : vehiclesByLockId.values()) {
            if (v.inUseBy == 0 && v.status != 2 && distanceMetres(lat, lng, v.lat, v.lng) <= nearbyRadiusMetres) {
                near.add(v);
            }
        }
        return near;
    }

    private Vehicle requireVehicle(String lockId) throws ApiError {
        Vehicle v = vehiclesByLockId.get(lockId);
        if (v == null) {
            throw new ApiError(HTW_VEHICLE_NOT_FOUND, "No bike has the number " + lockId);
        }
        return v;
    }

    /** The checks unlockConfirm and unlockVehicle share: no open order, certified. */
    private void checkCanRide(HtwUser user) throws ApiError {
        HtwOrder open = openOrder(user.token);
        if (open != null) {
            throw new ApiError(HTW_UNFINISHED_ORDER, "You have an unfinished ride (order " + open.orderId + ")");
        }
        if (user.certStatus != 2) {
            throw new ApiError(HTW_NOT_QUALIFIED, "Please complete identity certification first");
        }
    }

    private JsonObject unlockConfirm(HtwUser user, JsonObject req) throws ApiError {
        checkCanRide(user);
        Vehicle v = requireVehicle(optString(req, "lockId"));
        if (v.inUseBy != 0) {
            throw new ApiError(HTW_VEHICLE_UNAVAILABLE, "This bike is in use");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", v.status);
        data.addProperty("lockModel", v.lockModel);
        data.addProperty("content", v.status == 0 ? "" : "This bike was reported as faulty");
        return data;
    }

    private JsonObject unlockVehicle(HtwUser user, JsonObject req) throws ApiError {
        checkCanRide(user);
        Vehicle v = requireVehicle(optString(req, "lockId"));
        if (v.inUseBy != 0 || v.status == 2) {
            throw new ApiError(HTW_VEHICLE_UNAVAILABLE, "This bike cannot be unlocked now");
        }
        HtwOrder order = new HtwOrder(nextId(), user.token, v, now());
        order.startLat = v.lat;
        order.startLng = v.lng;
        order.startName = optString(req, "startName");
        order.track.add(new double[]{v.lat, v.lng});
        htwOrders.put(order.orderId, order);
        v.inUseBy = order.orderId;

        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.orderId);
        data.addProperty("vehicleId", v.vehicleId);
        data.addProperty("vehicleType", v.vehicleType);
        data.addProperty("lockType", v.lockType);
        data.addProperty("lockMac", v.bluetoothSn);
        data.addProperty("lockKey", v.bluetoothKey);
        data.add("bluetooth", bluetooth(v));
        data.addProperty("waitTime", unlockWaitingTime);
        return data;
    }

    private static JsonObject bluetooth(Vehicle v) {
        JsonObject bt = new JsonObject();
        bt.addProperty("bluetoothKey", v.bluetoothKey);
        bt.addProperty("bluetoothPassword", v.bluetoothPassword);
        bt.addProperty("bluetoothSn", v.bluetoothSn);
        bt.addProperty("bluetoothSnType", 1);
        bt.addProperty("bluetoothVersion", "1.0");
        bt.addProperty("lockModel", v.lockModel);
        return bt;
    }

    private JsonObject assistUnlockReport(HtwUser user, JsonObject req) throws ApiError {
        HtwOrder order = userOrder(user, req);
        if (!String.valueOf(order.vehicle.vehicleId).equals(optString(req, "vehicleId"))) {
            throw new ApiError(HTW_BAD_REQUEST, "The bike is not the order's bike");
        }
        if (order.orderStatus == ORDER_NEW) {
            startRide(order, now());
        }
        return new JsonObject();
    }

    private HtwOrder userOrder(HtwUser user, JsonObject req) throws ApiError {
        HtwOrder order = htwOrders.get(optLong(req, "orderId", 0));
        if (order == null || !order.userToken.equals(user.token)) {
            throw new ApiError(HTW_ORDER_NOT_FOUND, "Order not found");
        }
        refresh(order);
        return order;
    }

    /** Moves an order on with the clock: a long-connection lock opens after unlockDelayMs; an
     *  order still unlocking after the unlock wait time is cancelled. */
    private void refresh(HtwOrder order) {
        long now = now();
        if (order.orderStatus == ORDER_NEW) {
            if (order.vehicle.lockModel == LOCK_MODEL_LONG_CONNECTION && now - order.createdAt >= unlockDelayMs) {
                startRide(order, order.createdAt + unlockDelayMs);
            } else if (now - order.createdAt > unlockWaitingTime * 1000L) {
                order.orderStatus = ORDER_CANCEL;
                order.completeType = COMPLETE_UNLOCK_TIMEOUT;
                order.finishedAt = order.createdAt + unlockWaitingTime * 1000L;
                order.vehicle.inUseBy = 0;
            }
        }
        if (order.orderStatus == ORDER_BEGIN) {
            order.cost = fee(now - order.unlockedAt);
        }
    }

    private void startRide(HtwOrder order, long at) {
        order.orderStatus = ORDER_BEGIN;
        order.unlockedAt = at;
    }

    private long fee(long rideMs) {
        long halfHours = Math.max(1, (rideMs + 30 * 60 * 1000L - 1) / (30 * 60 * 1000L));
        return halfHours * feePerHalfHourFen;
    }

    private static boolean isOpen(HtwOrder order) {
        return order.orderStatus == ORDER_NEW || order.orderStatus == ORDER_BEGIN
                || (order.orderStatus == ORDER_FINISH && order.payStatus != PAY_PAID);
    }

    private long ridingSeconds(HtwOrder order) {
        if (order.unlockedAt == 0) {
            return 0;
        }
        long end = order.orderStatus == ORDER_BEGIN ? now() : order.finishedAt;
        return Math.max(0, (end - order.unlockedAt) / 1000);
    }

    private JsonObject orderStatus(HtwOrder order) {
        JsonObject data = new JsonObject();
        data.addProperty("orderStatus", order.orderStatus);
        data.addProperty("payStatus", order.payStatus);
        data.addProperty("completeType", order.completeType);
        return data;
    }

    private JsonObject orderDetail(HtwOrder order) {
        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.orderId);
        data.addProperty("vehicleId", String.valueOf(order.vehicle.vehicleId));
        data.addProperty("startTime", order.createdAt);
        data.addProperty("ridingTime", ridingSeconds(order));
        data.addProperty("cost", order.cost);
        data.addProperty("orderStatus", order.orderStatus);
        data.addProperty("payStatus", order.payStatus);
        data.addProperty("completeType", order.completeType);
        data.addProperty("feeTime", ridingSeconds(order));
        if (order.outTradeId != null) {
            data.addProperty("outTradeId", order.outTradeId);
        }
        data.addProperty("distance", order.distance);
        data.addProperty("startLat", order.startLat);
        data.addProperty("startLng", order.startLng);
        data.addProperty("endLat", order.endLat);
        data.addProperty("endLng", order.endLng);
        JsonArray coords = new JsonArray();
        for (double[] p : order.track) {
            coords.add(latLng("lat", "lng", p[0], p[1]));
        }
        data.add("coordinates", coords);
        long remain = order.orderStatus == ORDER_NEW
                ? Math.max(0, unlockWaitingTime - (now() - order.createdAt) / 1000) : 0;
        data.addProperty("remainTime", remain);
        data.addProperty("vehicleLat", order.vehicle.lat);
        data.addProperty("vehicleLng", order.vehicle.lng);
        data.add("bluetooth", bluetooth(order.vehicle));
        return data;
    }

    private JsonObject orderRecover(HtwUser user) {
        HtwOrder open = openOrder(user.token);
        JsonObject data = new JsonObject();
        if (open != null) {
            data.addProperty("orderId", open.orderId);
            data.addProperty("orderStatus", open.orderStatus);
            data.addProperty("payStatus", open.payStatus);
        }
        return data;
    }

    private JsonObject ridingFeeInfo(HtwOrder order) {
        JsonObject data = new JsonObject();
        data.addProperty("ridingTime", ridingSeconds(order));
        data.addProperty("distance", order.distance);
        data.addProperty("cost", order.cost);
        data.addProperty("lat", order.vehicle.lat);
        data.addProperty("lng", order.vehicle.lng);
        data.addProperty("inOpRegion", inRegion(order.vehicle.cityId, order.vehicle.lat, order.vehicle.lng) ? 1 : 0);
        return data;
    }

    private JsonObject finishOrder(HtwUser user, JsonObject req) throws ApiError {
        HtwOrder order = userOrder(user, req);
        if (order.orderStatus != ORDER_BEGIN) {
            if (order.orderStatus == ORDER_FINISH) {
                JsonObject data = new JsonObject();
                data.addProperty("outTradeId", order.outTradeId);
                return data;
            }
            if (order.orderStatus == ORDER_CANCEL) {
                throw new ApiError(HTW_ORDER_HAS_CANCELED, "The order has been cancelled");
            }
            throw new ApiError(HTW_ORDER_STATE, "The ride has not started");
        }
        long now = now();
        order.cost = fee(now - order.unlockedAt);
        order.finishedAt = now;
        order.endLat = optDouble(req, "endLat", order.vehicle.lat);
        order.endLng = optDouble(req, "endLng", order.vehicle.lng);
        if (order.endLat != order.vehicle.lat || order.endLng != order.vehicle.lng) {
            order.distance += distanceMetres(order.vehicle.lat, order.vehicle.lng, order.endLat, order.endLng);
            order.track.add(new double[]{order.endLat, order.endLng});
        }
        order.vehicle.lat = order.endLat;
        order.vehicle.lng = order.endLng;
        order.vehicle.inUseBy = 0;
        order.orderStatus = ORDER_FINISH;
        order.payStatus = PAY_UNPAID;
        order.outTradeId = "T" + order.orderId + "-" + now;
        JsonObject data = new JsonObject();
        data.addProperty("outTradeId", order.outTradeId);
        return data;
    }

    private JsonObject outTradeId(HtwOrder order) throws ApiError {
        if (order.outTradeId == null) {
            throw new ApiError(HTW_ORDER_STATE, "The ride has not ended");
        }
        JsonObject data = new JsonObject();
        data.addProperty("outTradeId", order.outTradeId);
        return data;
    }

    private JsonObject payStatus(HtwOrder order) {
        JsonObject data = new JsonObject();
        data.addProperty("payStatus", order.payStatus);
        return data;
    }

    private JsonObject certInfo(HtwUser user) {
        JsonObject data = new JsonObject();
        data.addProperty("takeoverUser", user.takeoverUser);
        data.addProperty("certStatus", user.certStatus);
        if (user.realName != null) {
            data.addProperty("realName", user.realName);
            data.addProperty("cardId", maskCardId(user.cardId));
            data.addProperty("certSign", certSign(user.cardId, user.realName));
        }
        return data;
    }

    /**
     * The signed id info the plug-in hands on to the ofo id auth (OfoUnlockHandler.unsign): Base64 of
     * "cardId:name" with a filler character after every character.
     */
    public static String certSign(String cardId, String realName) {
        String b64 = Base64.getEncoder().encodeToString((cardId + ":" + realName).getBytes(StandardCharsets.UTF_8));
        String filler = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b64.length(); i++) {
            sb.append(b64.charAt(i)).append(filler.charAt((i * 7 + b64.charAt(i)) % filler.length()));
        }
        return sb.toString();
    }

    private static String maskCardId(String cardId) {
        if (cardId == null || cardId.length() < 8) {
            return cardId;
        }
        StringBuilder sb = new StringBuilder(cardId.substring(0, 3));
        for (int i = 3; i < cardId.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(cardId.substring(cardId.length() - 4)).toString();
    }

    private JsonObject sesameCertifyUrl(HtwUser user, JsonObject req) throws ApiError {
        String name = optString(req, "realName");
        String cardId = optString(req, "cardId");
        if (name.isEmpty() || !validIdCard(signedCardId(user, cardId, optString(req, "certSign")))) {
            throw new ApiError(HTW_CERT_ID_MISMATCH, "Please check the name and id card number");
        }
        long id = nextId();
        String callBack = baseUrl() + "/sesame/callback";
        certifies.put(id, new Certify(id, user.token, name, cardId, callBack));
        JsonObject data = new JsonObject();
        String authPage = baseUrl() + "/sesame/authorize?certifyId=" + id;
        // The native flow is an alipays:// link that carries the same page.
        data.addProperty("authUrl", optInt(req, "alipayNativeSupport", 0) == 1
                ? "alipays://platformapi/startapp?appId=20000067&url=" + urlEncode(authPage) : authPage);
        data.addProperty("callBack", callBack);
        return data;
    }

    /** The signed result the certification page hands back for certify request id. */
    public String sesameResultParams(long certifyId) {
        return "{\"certifyId\":" + certifyId + ",\"passed\":true}";
    }

    public static String sesameSign(String params) {
        return hex(md5(("sesame-stand-in:" + params).getBytes(StandardCharsets.UTF_8)));
    }

    private JsonObject sesameCertResult(HtwUser user, JsonObject req) throws ApiError {
        String raw = optString(req, "certResult");
        JsonObject result;
        long certifyId;
        try {
            result = new JsonParser().parse(urlDecode(raw)).getAsJsonObject();
            String params = optString(result, "params");
            if (!sesameSign(params).equals(optString(result, "sign"))) {
                throw new ApiError(HTW_CERT_RETRY, "The certification result could not be verified, please retry");
            }
            certifyId = new JsonParser().parse(params).getAsJsonObject().get("certifyId").getAsLong();
        } catch (ApiError e) {
            throw e;
        } catch (RuntimeException e) {
            throw new ApiError(HTW_CERT_RETRY, "The certification result could not be read, please retry");
        }
        Certify certify = certifies.get(certifyId);
        if (certify == null) {
            throw new ApiError(HTW_CERT_RETRY, "Certification not found, please retry");
        }
        if (!certify.token.equals(user.token)) {
            throw new ApiError(HTW_CERT_ACCOUNT_MISMATCH, "The certification belongs to another account");
        }
        if (!certify.realName.equals(optString(req, "realName"))) {
            throw new ApiError(HTW_CERT_NAME_MISMATCH, "The name does not match the certification");
        }
        if (!certify.cardId.equals(optString(req, "cardId"))) {
            throw new ApiError(HTW_CERT_ID_MISMATCH, "The id card number does not match the certification");
        }
        certifies.remove(certifyId);
        certify(user.token, certify.realName, signedCardId(user, certify.cardId, optString(req, "certSign")));
        JsonObject data = new JsonObject();
        data.addProperty("passType", 0);
        return data;
    }

    /**
     * The id number a request means: a masked one (as certInfo hands it out, prefilled by the
     * plug-in) stands for the user's own when it comes with the user's certSign.
     */
    private static String signedCardId(HtwUser user, String cardId, String certSign) {
        boolean own = user.cardId != null && cardId.equals(maskCardId(user.cardId))
                && certSign.equals(certSign(user.cardId, user.realName));
        return own ? user.cardId : cardId;
    }

    /** 18 characters, the last a digit or X, with the national id checksum. */
    static boolean validIdCard(String id) {
        if (id == null || id.length() != 18) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = id.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * w[i];
        }
        return Character.toUpperCase(id.charAt(17)) == check.charAt(sum % 11);
    }

    private boolean inRegion(int cityId, double lat, double lng) {
        CityRegions city = regions.get(cityId);
        if (city == null) {
            return false;
        }
        for (double[][] polygon : city.regions.values()) {
            boolean inside = false;
            for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
                if ((polygon[i][1] > lng) != (polygon[j][1] > lng)
                        && lat < (polygon[j][0] - polygon[i][0]) * (lng - polygon[i][1]) / (polygon[j][1] - polygon[i][1]) + polygon[i][0]) {
                    inside = !inside;
                }
            }
            if (inside) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ operation config

    private synchronized Reply misConfig(String body) {
        int cityId = optInt(new JsonParser().parse(body).getAsJsonObject(), "city_id", 0);
        List<MisBannerItemModel> items = misConfigs.containsKey(cityId) ? misConfigs.get(cityId)
                : new ArrayList<MisBannerItemModel>();
        JsonObject bannerData = new JsonObject();
        bannerData.add("dataList", new Gson().toJsonTree(items));
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 0);
        o.add("bannerData", bannerData);
        return new Reply(200, o.toString());
    }

    // ------------------------------------------------------------------ ofo REST API

    private Reply handleOfo(HttpExchange exchange, String path, Map<String, String> params) {
        if (path.endsWith("/sesame/authorize")) {
            return sesamePage(params);
        }
        if (path.endsWith("/sesame/callback")) {
            return new Reply(200, "{}");
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        if (token.isEmpty()) {
            token = params.containsKey("ofo_token") ? params.get("ofo_token") : nonNull(params.get("token"));
        }
        boolean gateway = path.endsWith("/ofo/finishOrder") || path.endsWith("/ofo/getOrderDetail");
        try {
            JsonObject body;
            synchronized (this) {
                body = ofoApi(path, params, token);
            }
            if (body == null) {
                return new Reply(404, ofoEnvelope(404, "Not found: " + path, null));
            }
            return new Reply(200, gateway ? didiEnvelope(0, "ok", body) : ofoEnvelope(OFO_OK, "ok", body));
        } catch (ApiError e) {
            return new Reply(200, gateway ? didiEnvelope(e.code, e.getMessage(), null)
                    : ofoEnvelope(e.code, e.getMessage(), e instanceof OfoUnfinished ? ((OfoUnfinished) e).body : null));
        }
    }

    /** An error reply that still carries the open order. */
    static class OfoUnfinished extends ApiError {
        final JsonObject body;

        OfoUnfinished(String message, JsonObject body) {
            super(OFO_UNFINISHED_ORDER, message);
            this.body = body;
        }
    }

    private static String ofoEnvelope(int code, String message, JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (body != null) {
            o.add("body", body);
        }
        return o.toString();
    }

    private static String didiEnvelope(int errno, String errmsg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", errmsg);
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }

    private JsonObject ofoApi(String path, Map<String, String> p, String token) throws ApiError {
        if (path.endsWith("/oauth/login")) {
            return ofoLogin(p);
        } else if (path.endsWith("/near/bicycle") || path.endsWith("/near/bicycleAndRedPacket")) {
            return ofoNearby(p);
        } else if (path.endsWith("/profile/notice")) {
            return ofoNotice(ofoUserOrNull(token));
        } else if (path.endsWith("/oauth/idcard")) {
            return ofoIdAuth(requireOfoUser(token), p);
        } else if (path.endsWith("/order/unlock")) {
            return ofoUnlock(requireOfoUser(token), p);
        } else if (path.endsWith("/order/unlocktime")) {
            return ofoUnlockTime(ofoUserOrder(requireOfoUser(token), p.get("orderNo")));
        } else if (path.endsWith("/order/unfinished")) {
            return ofoUnfinished(requireOfoUser(token));
        } else if (path.endsWith("/order/currentPriceAndDistance")) {
            return ofoRideInfo(ofoUserOrder(requireOfoUser(token), p.get("orderNo")));
        } else if (path.endsWith("/order/cancel")) {
            return ofoCancel(ofoUserOrder(requireOfoUser(token), p.get("orderNo")));
        } else if (path.endsWith("/path/location")) {
            return ofoLocation(ofoUserOrder(requireOfoUser(token), p.get("orderNo")), p.get("points"));
        } else if (path.endsWith("/ofo/finishOrder")) {
            return ofoFinish(ofoUserOrder(requireOfoUser(token), p.get("order_id")), p);
        } else if (path.endsWith("/ofo/getOrderDetail")) {
            return ofoDetail(ofoUserOrder(requireOfoUser(token), p.get("order_id")));
        } else if (path.endsWith("/billing/bill") || path.endsWith("/billing/paid")) {
            return billing(nonNull(p.get("out_trade_id")), path.endsWith("/paid"));
        }
        return null;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private OfoUser ofoUserOrNull(String token) {
        return token == null ? null : ofoUsersByToken.get(token);
    }

    private OfoUser requireOfoUser(String token) throws ApiError {
        OfoUser user = ofoUserOrNull(token);
        if (user == null || tokenExpiry(token) * 1000 < System.currentTimeMillis()) {
            throw new ApiError(OFO_LOGIN_INVALID, "Please sign in again");
        }
        return user;
    }

    private JsonObject ofoLogin(Map<String, String> p) throws ApiError {
        String ott = nonNull(p.get("ott"));
        if (ott.isEmpty()) {
            throw new ApiError(OFO_LOGIN_INVALID, "Sign-in ticket missing");
        }
        OfoUser user = ofoUser(ott);
        if (user.token != null) {
            ofoUsersByToken.remove(user.token);
        }
        // header.payload.signature, payload {"sub":..,"exp":seconds} (OfoLoginFacade.isOfoTokenValid reads exp)
        long exp = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
        Base64.Encoder enc = Base64.getEncoder();
        String header = enc.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = enc.encodeToString(("{\"sub\":\"" + nextId() + "\",\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8));
        String sig = hex(md5((header + "." + payload).getBytes(StandardCharsets.UTF_8)));
        user.token = header + "." + payload + "." + sig;
        ofoUsersByToken.put(user.token, user);
        JsonObject body = new JsonObject();
        body.addProperty("token", user.token);
        body.addProperty("oauthStatus", user.idAuthed ? 1 : 0);
        body.addProperty("bondStatus", user.depositPaid ? 1 : 0);
        return body;
    }

    private static long tokenExpiry(String token) {
        try {
            String payload = token.split("\\.")[1];
            JsonObject o = new JsonParser().parse(new String(Base64.getDecoder().decode(payload), StandardCharsets.UTF_8)).getAsJsonObject();
            return o.get("exp").getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JsonObject ofoNearby(Map<String, String> p) {
        double lat = parseDouble(p.get("latitude"));
        double lng = parseDouble(p.get("longitude"));
        double radius = parseDouble(p.get("radius"));
        if (radius <= 0) {
            radius = nearbyRadiusMetres;
        }
        int number = (int) parseDouble(p.get("number"));
        List<OfoBike> near = nearbyOfo(lat, lng, radius);
        JsonArray list = new JsonArray();
        for (OfoBike b : near) {
            if (number > 0 && list.size() >= number) {
                break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("bicycleNo", b.bicycleNo);
            o.addProperty("latitude", b.lat);
            o.addProperty("longitude", b.lng);
            list.add(o);
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", near.size());
        body.add("bicycles", list);
        body.add("redPacketAreas", new JsonArray());
        body.add("redPacketInfo", new JsonArray());
        body.addProperty("redPacketTips", "");
        return body;
    }

    private List<OfoBike> nearbyOfo(double lat, double lng, double radius) {
        List<OfoBike> near = new ArrayList<>();
        for (OfoBike b : ofoBikes.values()) {
            if (b.inUseBy == null && distanceMetres(lat, lng, b.lat, b.lng) <= radius) {
                near.add(b);
            }
        }
        return near;
    }

    private JsonObject ofoNotice(OfoUser user) {
        JsonObject body = new JsonObject();
        body.addProperty("content", ofoNoticeContent);
        body.addProperty("action", ofoNoticeAction);
        body.addProperty("hasTimes", user == null ? 0 : user.freePledgeTimes);
        body.addProperty("blueBar", ofoNoticeBlueBar);
        return body;
    }

    private JsonObject ofoIdAuth(OfoUser user, Map<String, String> p) throws ApiError {
        String name = nonNull(p.get("realName"));
        String idCard = nonNull(p.get("idCard"));
        if (name.isEmpty() || !validIdCard(idCard)) {
            throw new ApiError(OFO_ID_INVALID, "The name or id card number is not valid");
        }
        user.idAuthed = true;
        user.realName = name;
        user.idCard = idCard;
        JsonObject body = new JsonObject();
        body.addProperty("oauthStatus", 1);
        return body;
    }

    private OfoOrder openOfoOrder(OfoUser user) {
        for (OfoOrder o : ofoOrders.values()) {
            refresh(o);
            if (o.user == user && o.status < OFO_STATUS_TO_PAY) {
                return o;
            }
        }
        return null;
    }

    private JsonObject ofoUnlock(OfoUser user, Map<String, String> p) throws ApiError {
        OfoOrder open = openOfoOrder(user);
        if (open != null) {
            throw new OfoUnfinished("You have an unfinished ride", unfinishedBody(open));
        }
        if (!user.idAuthed) {
            throw new ApiError(OFO_QUALIFY_REQUIRED, "Please verify your identity first");
        }
        if (!user.depositPaid && user.freePledgeTimes <= 0) {
            throw new ApiError(OFO_DEPOSIT_REQUIRED, "A deposit is needed before riding");
        }
        String no = nonNull(p.get("bicycleNo")).trim();
        OfoBike bike = ofoBikes.get(no);
        if (bike == null) {
            throw new ApiError(OFO_BIKE_NOT_FOUND, "Bike " + no + " does not exist");
        }
        if (bike.inUseBy != null) {
            throw new ApiError(OFO_BIKE_NOT_FOUND, "Bike " + no + " is in use");
        }
        if (!user.depositPaid) {
            user.freePledgeTimes--;
        }
        OfoOrder order = new OfoOrder(String.valueOf(nextId()), user, bike, now(), ofoRepairTimeSeconds);
        order.startLat = bike.lat;
        order.startLng = bike.lng;
        ofoOrders.put(order.orderNo, order);
        bike.inUseBy = order.orderNo;
        return unlockBody(order);
    }

    private JsonObject unlockBody(OfoOrder order) {
        JsonObject body = new JsonObject();
        body.addProperty("orderNo", order.orderNo);
        body.addProperty("bicycleNo", order.bike.bicycleNo);
        body.addProperty("password", order.bike.password);
        body.addProperty("repairTime", order.repairTime);
        body.addProperty("unlockTime", elapsedSeconds(order));
        body.addProperty("payment", String.valueOf(ofoPricePerHour));
        body.addProperty("isGsmLock", order.bike.lockType == OFO_LOCK_GSM_BT ? 1 : 0);
        body.addProperty("isRedPacketArea", 0);
        body.addProperty("redPacketNotice", "");
        body.addProperty("isLast", !order.user.depositPaid && order.user.freePledgeTimes == 0 ? 1 : 0);
        JsonObject lock = new JsonObject();
        lock.addProperty("type", order.bike.lockType);
        lock.addProperty("mac", order.bike.btAddress);
        lock.addProperty("token", order.bike.btToken);
        body.add("lock", lock);
        return body;
    }

    private OfoOrder ofoUserOrder(OfoUser user, String orderNo) throws ApiError {
        OfoOrder order = orderNo == null ? null : ofoOrders.get(orderNo);
        if (order == null || order.user != user) {
            throw new ApiError(OFO_ORDER_NOT_FOUND, "Order not found");
        }
        refresh(order);
        return order;
    }

    /** The ride counts as started once the password time is over (as OfoOrderDetail reads it). */
    private void refresh(OfoOrder order) {
        if (order.status == OFO_STATUS_UNLOCKED && elapsedSeconds(order) >= order.repairTime) {
            order.status = OFO_STATUS_RIDING;
        }
        if (order.status < OFO_STATUS_TO_PAY) {
            order.money = ofoPrice(elapsedSeconds(order));
        }
    }

    private long elapsedSeconds(OfoOrder order) {
        long end = order.endedAt != 0 ? order.endedAt : now();
        return Math.max(0, (end - order.createdAt) / 1000);
    }

    private double ofoPrice(long seconds) {
        long hours = Math.max(1, (seconds + 3599) / 3600);
        return hours * ofoPricePerHour;
    }

    private JsonObject ofoUnlockTime(OfoOrder order) {
        JsonObject body = new JsonObject();
        body.addProperty("gaptime", order.repairTime);
        return body;
    }

    private JsonObject unfinishedBody(OfoOrder order) {
        JsonObject body = new JsonObject();
        body.addProperty("orderNo", order.orderNo);
        body.addProperty("bicycleNo", order.bike.bicycleNo);
        body.addProperty("password", order.bike.password);
        body.addProperty("repairTime", order.repairTime);
        body.addProperty("orderStatus", order.status);
        body.addProperty("packetId", 0);
        body.addProperty("totalTime", elapsedSeconds(order));
        body.addProperty("totalMoney", order.money);
        body.addProperty("refreshTime", 10);
        return body;
    }

    /** An open order answers with the unfinished-order code and the order; none answers 200 and {}. */
    private JsonObject ofoUnfinished(OfoUser user) throws ApiError {
        OfoOrder open = openOfoOrder(user);
        if (open != null) {
            throw new OfoUnfinished("You have an unfinished ride", unfinishedBody(open));
        }
        return new JsonObject();
    }

    private JsonObject ofoRideInfo(OfoOrder order) {
        JsonObject body = new JsonObject();
        body.addProperty("price", order.money);
        body.addProperty("time", elapsedSeconds(order));
        body.addProperty("distance", order.distance);
        return body;
    }

    private JsonObject ofoCancel(OfoOrder order) throws ApiError {
        if (order.status != OFO_STATUS_UNLOCKED) {
            throw new ApiError(OFO_BAD_REQUEST, "The ride has started and can no longer be cancelled");
        }
        order.status = OFO_STATUS_CANCELED;
        order.endedAt = now();
        order.money = 0;
        order.bike.inUseBy = null;
        return new JsonObject();
    }

    private JsonObject ofoLocation(OfoOrder order, String points) throws ApiError {
        try {
            JsonArray arr = new JsonParser().parse(nonNull(points)).getAsJsonArray();
            for (JsonElement e : arr) {
                JsonObject pt = e.getAsJsonObject();
                double lat = optDouble(pt, "latitude", 0);
                double lng = optDouble(pt, "longitude", 0);
                if (!order.path.isEmpty()) {
                    double[] last = order.path.get(order.path.size() - 1);
                    order.distance += (int) Math.round(distanceMetres(last[0], last[1], lat, lng));
                }
                order.path.add(new double[]{lat, lng});
            }
        } catch (RuntimeException e) {
            throw new ApiError(OFO_BAD_REQUEST, "points is not a list of points");
        }
        return new JsonObject();
    }

    private JsonObject ofoFinish(OfoOrder order, Map<String, String> p) {
        if (order.status < OFO_STATUS_TO_PAY) {
            order.endedAt = now();
            order.money = ofoPrice(elapsedSeconds(order));
            order.status = OFO_STATUS_TO_PAY;
            double lat = parseDouble(p.get("lat"));
            double lng = parseDouble(p.get("lng"));
            if (lat != 0 || lng != 0) {
                order.endLat = lat;
                order.endLng = lng;
                order.bike.lat = lat;
                order.bike.lng = lng;
            } else {
                order.endLat = order.bike.lat;
                order.endLng = order.bike.lng;
            }
            order.bike.inUseBy = null;
            order.outTradeId = "OFO" + order.orderNo + "-" + order.endedAt;
        }
        JsonObject data = new JsonObject();
        data.addProperty("out_trade_id", order.outTradeId);
        data.addProperty("needPay", order.status == OFO_STATUS_TO_PAY && order.money > 0 ? 1 : 0);
        data.addProperty("distance", order.distance);
        data.addProperty("time", elapsedSeconds(order));
        data.addProperty("is_repair_order", 0);
        return data;
    }

    private JsonObject ofoDetail(OfoOrder order) {
        JsonObject data = new JsonObject();
        data.addProperty("out_trade_id", order.outTradeId);
        data.addProperty("status", order.status);
        data.addProperty("packetId", 0);
        data.addProperty("classify", 0);
        data.addProperty("money", order.money);
        data.addProperty("distance", order.distance);
        data.addProperty("bicycleNo", order.bike.bicycleNo);
        data.addProperty("password", order.bike.password);
        data.addProperty("repairTime", order.repairTime);
        data.addProperty("unlockTime", elapsedSeconds(order));
        data.addProperty("startLat", order.startLat);
        data.addProperty("startLng", order.startLng);
        data.addProperty("endLat", order.endLat);
        data.addProperty("endLng", order.endLng);
        data.addProperty("payment", String.valueOf(ofoPricePerHour));
        data.addProperty("isGsmLock", order.bike.lockType == OFO_LOCK_GSM_BT ? 1 : 0);
        JsonObject lock = new JsonObject();
        lock.addProperty("type", order.bike.lockType);
        data.add("lock", lock);
        JsonArray path = new JsonArray();
        for (double[] pt : order.path) {
            path.add(latLng("latitude", "longitude", pt[0], pt[1]));
        }
        data.add("path", path);
        return data;
    }

    /** The billing stand-in asks for the trade's amount (a bike order's cost, an ofo order's money) or reports it paid. */
    private JsonObject billing(String outTradeId, boolean paid) throws ApiError {
        JsonObject body = new JsonObject();
        for (HtwOrder order : htwOrders.values()) {
            if (outTradeId.equals(order.outTradeId)) {
                if (paid) {
                    markPaid(order.orderId);
                }
                body.addProperty("totalFee", order.cost / 100.0);
                return body;
            }
        }
        for (OfoOrder order : ofoOrders.values()) {
            if (!outTradeId.isEmpty() && outTradeId.equals(order.outTradeId)) {
                if (paid) {
                    markOfoPaid(order.orderNo);
                }
                body.addProperty("totalFee", order.money);
                return body;
            }
        }
        throw new ApiError(OFO_ORDER_NOT_FOUND, "No order has the trade id " + outTradeId);
    }

    /** The certification page (GET authUrl): redirects to the callBack with the signed result. */
    private Reply sesamePage(Map<String, String> p) {
        long id;
        Certify certify;
        synchronized (this) {
            id = (long) parseDouble(p.get("certifyId"));
            certify = certifies.get(id);
        }
        if (certify == null) {
            return new Reply(404, "{\"error\":\"no such certification\"}");
        }
        String params = sesameResultParams(id);
        String target = certify.callBack + "?params=" + urlEncode(params) + "&sign=" + sesameSign(params);
        Reply reply = new Reply(302, "{}");
        reply.location = target;
        return reply;
    }

    // ------------------------------------------------------------------ helpers

    private synchronized long nextId() {
        return nextId++;
    }

    private static JsonObject latLng(String latKey, String lngKey, double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty(latKey, lat);
        o.addProperty(lngKey, lng);
        return o;
    }

    private static double parseDouble(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    public static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static byte[] md5(byte[] in) {
        try {
            return MessageDigest.getInstance("MD5").digest(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
