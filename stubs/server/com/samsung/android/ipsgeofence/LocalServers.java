/*
 * Stand-ins for the app's servers, on this machine (the JDK's HTTP server). The app reaches them
 * through its one setting, the system property "ips.server.local"; the header "X-Original-Host"
 * names the server that a request was meant for, the path tells the servers apart.
 * - Availability server (`clientapi/v1/?type=N`): a small working replacement. It answers 2000 to
 *   an account token that the account service did not issue (type 10 carries none), serves the
 *   countries of SUPPORTED_MCC (else 3000), keeps each user's first registration date and data
 *   clear requests, and answers 1000 with the check period.
 * - MCS, a promotion and sign-in service, as a plain stand-in: sign-in with a valid account token
 *   issues a JWT that the other calls must carry; the geofencing download makes one promotion per
 *   package with one POI at the centre of the requested box, and the push list, banners, nearby
 *   offers and claimed coupons answer from the promotions made so far.
 * - Consent server: one privacy notice (id 1) for the app key asked for (else the calling app's
 *   id), required until agreed, withdrawn on delete (404 when none was agreed).
 * - Event logging and log pings: accepted and recorded in RECEIVED.
 * - App-store update check: compares the request's version code with LATEST_VERSION (2: update,
 *   1: latest); a call without a country is blocked (-1).
 * - Retail Wi-Fi collect server (`api/collect/v1`): records each report that has a device type, a
 *   store and scan results (else 400) and answers with the collection schedule that it holds,
 *   COLLECT_PERIOD_DAYS and COLLECT_DAILY_FREQUENCY.
 * - Wi-Fi scan-collect server (the geopush server's `?type=1`): records the footprints of an
 *   upload that carries an access id (else 401).
 * - Emergency alert server (`emergencyapi/v2/?type=N`, header access_id): a small working
 *   replacement holding the countries of EMERGENCY_COUNTRIES (each with its MCCs and emergency
 *   information). Type 2 answers the countries of the request's MCC and of the MCCs whose
 *   emergencies the device has cached, with the update period and active duration that it holds;
 *   type 3 answers whether the emergency (by id and contents id) is known and unexpired and the
 *   detection type is one it knows (1 location, 3 Wi-Fi).
 * DOWN makes every server answer 503, as servers out of reach.
 */
package com.samsung.android.ipsgeofence;

import com.fasterxml.jackson.databind.JsonNode;
import com.msc.sa.service.RequestService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One handler on a loopback port chosen by the system serves every path; start binds it once per
 * process and sets the property, so it must run before the app reads that setting. handle checks
 * DOWN first, then matches paths in a fixed order, so a path fitting two branches goes to the
 * earlier one; a RuntimeException, such as a missing query value, becomes 400 with its text. State
 * is static and outlives each test: promotions from the geofencing download feed the banners, push
 * list and coupon claims, and sign-in JWTs gate the calls after the banner branch.
 */
public final class LocalServers {
    public static final Set<String> SUPPORTED_MCC = Set.of("310", "311", "312", "313", "314", "315", "316");
    public static volatile long LATEST_VERSION = 411803100L;
    /** Each request that a server recorded: its path, then its body. */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();
    public static volatile boolean DOWN;
    public static volatile int COLLECT_PERIOD_DAYS = 56;
    public static volatile int COLLECT_DAILY_FREQUENCY = 4;
    /** The emergency server's countries: {countryCode, mccList, emergencyInformation}. */
    public static final List<JsonNode> EMERGENCY_COUNTRIES = new CopyOnWriteArrayList<>();
    public static volatile int EMERGENCY_UPDATE_PERIOD_DAYS = 7;
    public static volatile int EMERGENCY_ACTIVE_MINUTES = 180;
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Map<String, String> REGISTRATION_DATES = new ConcurrentHashMap<>();
    public static final Map<String, String> DATA_CLEAR_REQUESTS = new ConcurrentHashMap<>();
    private static final Set<String> JWTS = ConcurrentHashMap.newKeySet();
    /** Promotion id → its POI: package, latitude, longitude. */
    private static final Map<String, String[]> PROMOTIONS = new ConcurrentHashMap<>();
    private static final Set<Integer> AGREED_CONSENT_IDS = ConcurrentHashMap.newKeySet();
    private static HttpServer server;
    private static String base;

    private LocalServers() {
    }

    /** Starts the servers once per process and points the app's setting at them. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", LocalServers::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("ips.server.local", base);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (DOWN) {
                reply(exchange, 503, "{}");
            } else if (path.endsWith("/clientapi/v1/")) {
                availability(exchange, query.get("type"), JSON.readTree(body));
            } else if (path.contains("/contents/") || path.contains("/prmt/")) {
                mcs(exchange, path, body);
            } else if (path.contains("/consent")) {
                consent(exchange, path, query, body);
            } else if (path.endsWith("stubUpdateCheck.as")) {
                int result = query.getOrDefault("cc", "").isEmpty() ? -1
                        : Long.parseLong(query.get("versionCode")) < LATEST_VERSION ? 2 : 1;
                reply(exchange, 200, "<result><resultCode>" + result + "</resultCode></result>");
            } else if (path.endsWith("/logging/promo-event") || path.endsWith("/logging/app-event") || path.contains("/log/")) {
                RECEIVED.add(path + " " + new String(body, StandardCharsets.UTF_8));
                reply(exchange, 200, "{}");
            } else if (path.endsWith("/emergencyapi/v2/")) {
                if (exchange.getRequestHeaders().getFirst("access_id") == null) {
                    reply(exchange, 401, "{}");
                } else {
                    emergency(exchange, query.get("type"), JSON.readTree(body));
                }
            } else if (path.endsWith("/api/collect/v1")) {
                JsonNode report = JSON.readTree(body);
                if (report.path("deviceType").asText().isEmpty() || report.path("s_storeId").asText().isEmpty()
                        || report.path("scanResults").isEmpty()) {
                    reply(exchange, 400, "{\"resultCode\":400,\"message\":\"incomplete report\"}");
                } else {
                    RECEIVED.add(path + " " + report);
                    reply(exchange, 200, JSON.createObjectNode().put("resultCode", 200).put("message", "OK")
                            .put("dailyFrequency", COLLECT_DAILY_FREQUENCY).put("period", COLLECT_PERIOD_DAYS).toString());
                }
            } else if (path.equals("/") && "1".equals(query.get("type"))) {
                if (exchange.getRequestHeaders().getFirst("access_id") == null) {
                    reply(exchange, 401, "{}");
                } else {
                    RECEIVED.add("?type=1 " + JSON.readTree(body));
                    reply(exchange, 200, "{}");
                }
            } else {
                reply(exchange, 404, "{\"resultCode\":\"404\",\"resultMessage\":\"no stand-in for "
                        + exchange.getRequestHeaders().getFirst("X-Original-Host") + path + "\"}");
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "{\"resultCode\":\"400\",\"resultMessage\":\"" + e + "\"}");
        }
    }

    private static void availability(HttpExchange exchange, String type, JsonNode request) throws IOException {
        String guid = request.path("guid").asText();
        ObjectNode answer = JSON.createObjectNode().put("resultCode", 1000);
        if (!"10".equals(type) && !RequestService.VALID_TOKENS.contains(request.path("accessToken").asText())) {
            answer.put("resultCode", 2000);
        } else if ("11".equals(type)) {
            REGISTRATION_DATES.putIfAbsent(guid, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            if (!SUPPORTED_MCC.contains(request.path("mcc").asText())) {
                answer.put("resultCode", 3000);
            }
            answer.put("optInCase", 1).put("isMcsOpen", true).put("ageLimit", 0);
        } else if ("10".equals(type)) {
            answer.put("checkPeriod", 604800);
        } else if ("9".equals(type)) {
            answer.put("registrationDate", REGISTRATION_DATES.getOrDefault(guid, "000000000000000"));
        } else if ("13".equals(type)) {
            DATA_CLEAR_REQUESTS.put(guid, request.path("requestType").asText());
        }
        reply(exchange, 200, answer.toString());
    }

    private static void mcs(HttpExchange exchange, String path, byte[] body) throws IOException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (path.endsWith("/cmn/location/geofencing")) {
            geofencing(exchange, JSON.readTree(body));
        } else if (path.endsWith("/users/signin")) {
            Map<String, String> form = query(new String(body, StandardCharsets.UTF_8));
            if (!RequestService.VALID_TOKENS.contains(form.getOrDefault("saAccessToken", ""))) {
                reply(exchange, 401, "{\"resultCode\":\"CMN2N2001\"}");
                return;
            }
            Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
            String jwt = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + encoder.encodeToString(("{\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(StandardCharsets.UTF_8))
                    + "." + UUID.randomUUID();
            JWTS.add(jwt);
            reply(exchange, 200, JSON.createObjectNode().put("resultCode", "0").put("masterId", "m-" + form.get("saGuId"))
                    .put("deviceMasterId", "dm-" + form.get("deviceId")).put("accessToken", jwt)
                    .put("saRemainExpireTimeSec", "3600").toString());
        } else if (path.endsWith("/sch/banners")) {
            ObjectNode answer = JSON.createObjectNode().put("resultCode", "0").put("resultMessage", "ok");
            ObjectNode inventory = answer.putObject("page").putArray("inventories").addObject()
                    .put("domainName", JSON.readTree(body).path("domainNames").asText()).put("totalCount", PROMOTIONS.size());
            ArrayNode banners = inventory.putArray("banners");
            PROMOTIONS.keySet().forEach(id -> banners.addObject().put("order", banners.size() + 1).put("id", id)
                    .put("startDate", 0).put("endDate", 0).put("displayStartDate", 0).put("displayEndDate", 0).put("imgUrl", base + "img/" + id));
            reply(exchange, 200, answer.toString());
        } else if (!authorization.startsWith("Bearer ") || !JWTS.contains(authorization.substring(7))) {
            reply(exchange, 401, "{\"resultCode\":\"CSIF1N1017\"}");
        } else if (path.endsWith("/cmn/location/banners")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            double latitude = Double.parseDouble(query.get("latitude"));
            double longitude = Double.parseDouble(query.get("longitude"));
            ObjectNode answer = JSON.createObjectNode().put("resultCode", 0).put("resultMessage", "");
            ObjectNode result = answer.putArray("resultList").addObject().put("domainName", query.get("domainNames"))
                    .put("inventoryId", 1).put("sortingOption", query.get("sortingOption"));
            ArrayNode banners = result.putArray("banners");
            long now = System.currentTimeMillis();
            PROMOTIONS.forEach((id, poi) -> {
                double meters = Math.hypot(Double.parseDouble(poi[1]) - latitude,
                        (Double.parseDouble(poi[2]) - longitude) * Math.cos(Math.toRadians(latitude))) * 111_320;
                ObjectNode banner = banners.addObject().put("id", id).put("promotionId", id).put("branchID", "b-" + id)
                        .put("branchName", "Store " + id).put("benefitName", "Offer " + id).put("distance", String.format("%.1f", meters))
                        .put("startDate", String.valueOf(now - 86_400_000L)).put("endDate", String.valueOf(now + 30 * 86_400_000L))
                        .put("latitude", poi[1]).put("longitude", poi[2]).put("link", base + "offer/" + id)
                        .put("clickLog", base + "log/click/" + id).put("impressionLog", base + "log/impression/" + id);
                banner.putArray("tags");
                banner.putArray("ximage").addObject().put("value", base + "img/" + id);
            });
            result.put("totalCount", banners.size());
            reply(exchange, 200, answer.toString());
        } else if (path.endsWith("/cmn/location/pushlist")) {
            JsonNode request = JSON.readTree(body);
            ObjectNode answer = JSON.createObjectNode().put("resultCode", "0").put("resultMessage", "");
            ObjectNode result = answer.putArray("resultList").addObject().put("domainName", request.path("domainNames").asText())
                    .put("inventoryId", 1);
            ArrayNode messages = result.putArray("pushMsgList");
            for (JsonNode branch : request.path("branches")) {
                String id = branch.path("promotionID").asText();
                if (PROMOTIONS.containsKey(id)) {
                    String expiry = String.valueOf(System.currentTimeMillis() + 86_400_000L);
                    messages.addObject().put("promotionId", id).put("branchID", branch.path("branchID").asText())
                            .put("locationID", branch.path("locationID").asText()).put("depth", branch.path("depth").asInt())
                            .put("title", "Offer " + id).put("message", "An offer near you").put("mainImageUrl", base + "img/" + id)
                            .put("subImageUrl", base + "img/" + id).put("link", base + "offer/" + id)
                            .put("clickLog", base + "log/click/" + id).put("impressionLog", base + "log/impression/" + id)
                            .put("actionLog", base + "log/action/" + id).put("expireDate", expiry).put("bExpireDate", expiry)
                            .put("additionalDistance", 0);
                }
            }
            result.put("totalCount", messages.size());
            reply(exchange, 200, answer.toString());
        } else if (path.endsWith("/fulfillment/claim-lbs")) {
            ObjectNode answer = JSON.createObjectNode().put("resultCode", "0").put("resultMessage", "");
            ArrayNode rewards = answer.putArray("rewards");
            for (JsonNode reward : JSON.readTree(body).path("rewards")) {
                String id = reward.path("promotionId").asText();
                ArrayNode branches = rewards.addObject().put("promotionId", id).putArray("branches");
                if (PROMOTIONS.containsKey(id)) {
                    long now = System.currentTimeMillis();
                    branches.addObject().put("id", "branch-" + id).put("itemId", "item-" + id).put("itemDetailId", "detail-" + id)
                            .put("itemTitle", "Coupon " + id).put("issuedDate", now).put("expiryDate", now + 7 * 86_400_000L)
                            .put("issued", true).put("used", false).put("itemType", "COUPON").put("serial", id.hashCode() & 0xffff);
                }
            }
            reply(exchange, 200, answer.toString());
        } else {
            reply(exchange, 404, "{\"resultCode\":\"404\"}");
        }
    }

    /** Each package named gets one promotion, with one POI of 100 m at the centre of the box. */
    private static void geofencing(HttpExchange exchange, JsonNode request) throws IOException {
        String[] box = request.path("boxPoints").asText().split(",");
        double longitude = (Double.parseDouble(box[0]) + Double.parseDouble(box[2])) / 2;
        double latitude = (Double.parseDouble(box[1]) + Double.parseDouble(box[3])) / 2;
        long now = System.currentTimeMillis() / 1000;
        ObjectNode response = JSON.createObjectNode().put("resultCode", 0).put("resultMessage", "").put("boundaryLevel", 1);
        ArrayNode packages = response.putArray("packageList");
        for (String packageName : request.path("packages").asText().split(",")) {
            String id = "p" + Integer.toHexString((packageName + box[0] + box[1]).hashCode());
            PROMOTIONS.put(id, new String[] {packageName, String.valueOf(latitude), String.valueOf(longitude)});
            ObjectNode promotion = packages.addObject().put("packageName", packageName).put("dbUpdatePeriod", 24)
                    .put("minimumBroadcastInterval", 0).putArray("promotionList").addObject()
                    .put("promotionID", id).put("updateDate", String.valueOf(now)).put("geoType", 3).put("frequencyCapping", "d|5")
                    .put("dailyStartTime", "00:00:00").put("dailyEndTime", "23:59:59")
                    .put("geofencingStartDate", String.valueOf(now - 3600)).put("expirationDate", String.valueOf(now + 30 * 86400));
            promotion.putArray("dailyActiveTimeList").addObject().put("start", "000000").put("end", "235959");
            promotion.putArray("poiList").addObject().put("branchID", "b-" + id).put("locationID", "l-" + id).put("storeID", "s-" + id)
                    .put("depth", 1).put("storeName", "Store " + id).put("latitude", String.valueOf(latitude))
                    .put("longitude", String.valueOf(longitude)).put("poiResiters", "1").put("accuracy", "100")
                    .put("interEnterInterval", 0).put("interExitInterval", 0).put("maxEnterNotiCnt", 5).put("maxExitNotiCnt", 5)
                    .putArray("wifiAps");
        }
        reply(exchange, 200, JSON.writeValueAsString(response));
    }

    private static void consent(HttpExchange exchange, String path, Map<String, String> query, byte[] body) throws IOException {
        String method = exchange.getRequestMethod();
        boolean agreed = AGREED_CONSENT_IDS.contains(1);
        if ("POST".equals(method) && path.endsWith("/consent/agree")) {
            JSON.readTree(body).path("consentIdList").forEach(id -> AGREED_CONSENT_IDS.add(id.asInt()));
            reply(exchange, 200, "{}");
        } else if ("DELETE".equals(method)) {
            reply(exchange, agreed ? 200 : 404, "{}");
            AGREED_CONSENT_IDS.clear();
        } else if (path.contains("/consent/config/")) {
            reply(exchange, 200, "{\"checkPeriod\":86400}");
        } else if (path.endsWith("/consent/agreed")) {
            reply(exchange, agreed ? 200 : 204, agreed ? "[{\"id\":\"1\",\"consentId\":1,\"type\":\"PN\",\"status\":\"A\",\"created\":"
                    + System.currentTimeMillis() + "}]" : "");
        } else if (path.endsWith("/consent/required") && agreed) {
            reply(exchange, 204, "");
        } else {
            long now = System.currentTimeMillis();
            String appKey = query.getOrDefault("appKey", "");
            if (appKey.isEmpty()) {
                appKey = String.valueOf(exchange.getRequestHeaders().getFirst("x-app-id"));
            }
            ObjectNode notice = JSON.createObjectNode().put("id", 1).put("parentId", 0).put("type", query.getOrDefault("type", "PN"))
                    .put("mandatory", true).put("status", "A").put("version", "1.0").put("root", true).put("created", now - 86_400_000L)
                    .put("publish", now / 1000 - 86400).put("complete", now / 1000 + 365 * 86400).put("updated", now - 86_400_000L)
                    .put("title", "Privacy notice").put("defaultLanguage", "en").put("region", query.getOrDefault("region", "US"))
                    .put("language", "en").put("appKey", appKey).put("uri", base + "consent-docs/" + appKey + "/pn.html");
            reply(exchange, 200, JSON.createArrayNode().add(notice).toString());
        }
    }

    private static void emergency(HttpExchange exchange, String type, JsonNode request) throws IOException {
        RECEIVED.add("emergency type=" + type + " " + request);
        if ("2".equals(type)) {
            Set<Integer> mccs = new java.util.HashSet<>();
            mccs.add(request.path("mcc").asInt());
            request.path("perCountry").forEach(cached -> mccs.add(cached.path("mcc").asInt()));
            ObjectNode answer = JSON.createObjectNode().put("updatePeriod", EMERGENCY_UPDATE_PERIOD_DAYS)
                    .put("activeDuration", EMERGENCY_ACTIVE_MINUTES);
            answer.putArray("blockedMccMncList");
            ArrayNode perCountry = answer.putArray("perCountry");
            for (JsonNode country : EMERGENCY_COUNTRIES) {
                for (JsonNode mcc : country.path("mccList")) {
                    if (mccs.contains(mcc.asInt())) {
                        perCountry.add(country);
                        break;
                    }
                }
            }
            reply(exchange, 200, answer.toString());
        } else if ("3".equals(type)) {
            boolean result = false;
            int detectionType = request.path("detectionType").asInt();
            for (JsonNode country : EMERGENCY_COUNTRIES) {
                for (JsonNode emergency : country.path("emergencyInformation")) {
                    result |= emergency.path("emergencyId").asText().equals(request.path("emergencyId").asText())
                            && emergency.path("contentsId").asText().equals(request.path("contentsId").asText())
                            && emergency.path("expirationDate").asLong() > System.currentTimeMillis() / 1000
                            && (detectionType == 1 || detectionType == 3);
                }
            }
            reply(exchange, 200, JSON.createObjectNode().put("result", result).put("image", "").toString());
        } else {
            reply(exchange, 400, "{}");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                values.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/xml" : "application/json");
        exchange.sendResponseHeaders(code, code == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (code != 204) {
                out.write(bytes);
            }
        }
    }
}
