/*
 * Stand-in for the cross-dock back end (its auth and API servers) used by runs and tests on this
 * machine: one HTTP server on loopback that answers the auth and API calls the app makes, from the
 * users and shipments in backend-data.json, keeping in memory what the app changes while it runs.
 * Run: java -cp <test class path> crossdockbackend.CrossDockBackend [port] [data file]
 */
package crossdockbackend;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;

public final class CrossDockBackend {
    public static final String DEFAULT_DATA_FILE = "stubs/backend/crossdockbackend/backend-data.json";
    private static final List<String> STAGES = Arrays.asList("INBOUND", "SORTING", "RECONSOLIDATION", "OUTBOUND", "DISPATCHED");
    private static final String CD = "/cross-dock-service/cross-dock/";
    private static final String ADMIN = "/cross-dock-service/admin/cross-dock/shipment";
    private static final ObjectMapper JSON = new ObjectMapper();

    /** One recorded scan of a cross-dock child shipment; summary and instruction as after its request. */
    public static final class Scan {
        public final int id, crossDockShipmentId, childId, userId;
        public final String shipmentId, type, scanTime;
        public final boolean manual;
        public String instruction;
        public int scanned, pending;

        Scan(int id, int crossDockShipmentId, int childId, String shipmentId, String type, String scanTime, int userId, boolean manual) {
            this.id = id;
            this.crossDockShipmentId = crossDockShipmentId;
            this.childId = childId;
            this.shipmentId = shipmentId;
            this.type = type;
            this.scanTime = scanTime;
            this.userId = userId;
            this.manual = manual;
        }
    }

    /** Ends a request with an error status and body. */
    private static final class Reply extends RuntimeException {
        final int status;
        final ObjectNode body;

        Reply(int status, String error, String description, String code) {
            super(description, null, false, false);
            this.status = status;
            body = JSON.createObjectNode().put("error", error).put("error_description", description);
            if (code != null) body.put("code", code).put("message", description);
        }
    }

    private final HttpServer server;
    private final JsonNode data;
    private final Map<Integer, ObjectNode> users = new LinkedHashMap<>();
    private final Map<String, ObjectNode> shipments = new LinkedHashMap<>();
    private final Map<Integer, ObjectNode> crossDocks = new LinkedHashMap<>();
    private final Map<Integer, Integer> childParent = new LinkedHashMap<>();
    private final Map<Integer, String> childShipment = new LinkedHashMap<>();
    private final List<Scan> scans = new ArrayList<>();
    private final Map<String, Integer> accessTokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private Map<String, String> lastPasswordReset;
    private int networkChecks;

    public CrossDockBackend(int port, String dataFile) throws IOException {
        data = JSON.readTree(new File(dataFile));
        for (JsonNode u : data.get("users")) users.put(u.get("id").asInt(), (ObjectNode) u);
        for (JsonNode s : data.get("shipments")) shipments.put(s.get("id").asText(), (ObjectNode) s);
        for (JsonNode cd : data.get("crossDockShipments")) {
            crossDocks.put(cd.get("id").asInt(), (ObjectNode) cd);
            for (JsonNode c : cd.get("children")) {
                childParent.put(c.get("id").asInt(), cd.get("id").asInt());
                childShipment.put(c.get("id").asInt(), c.get("shipmentId").asText());
            }
        }
        List<Scan> loaded = new ArrayList<>();
        for (JsonNode s : data.path("scans")) {
            loaded.add(record(s.get("childId").asInt(), s.get("type").asText(), s.get("scanTime").asText(), s.get("userId").asInt(), false));
        }
        settle(loaded);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public static CrossDockBackend start(int port) {
        return start(port, DEFAULT_DATA_FILE);
    }

    public static CrossDockBackend start(int port, String dataFile) {
        try {
            CrossDockBackend backend = new CrossDockBackend(port, dataFile);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        CrossDockBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        System.out.println(backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // Read accessors for tests

    public synchronized List<Scan> scans() {
        return new ArrayList<>(scans);
    }

    public synchronized boolean isWithheld(String shipmentId) {
        return findShipment(shipmentId).path("withheld").asBoolean();
    }

    public synchronized String scanAssignment(String email) {
        return userByEmail(email).path("scanAssignment").asText(null);
    }

    /** How many network checks (generate_204) were answered. */
    public synchronized int networkChecks() {
        return networkChecks;
    }

    /** Query parameters of the last password reset request, or null. */
    public synchronized Map<String, String> lastPasswordReset() {
        return lastPasswordReset == null ? null : new LinkedHashMap<>(lastPasswordReset);
    }

    /** Issues tokens as a password grant would: keys access_token and refresh_token. */
    public synchronized Map<String, String> issueTokens(String email) {
        ObjectNode t = tokens(userByEmail(email));
        Map<String, String> out = new LinkedHashMap<>();
        out.put("access_token", t.get("access_token").asText());
        out.put("refresh_token", t.get("refresh_token").asText());
        return out;
    }

    /** Makes every issued access token unknown, so the next API call answers invalid_token. */
    public synchronized void revokeAccessTokens() {
        accessTokens.clear();
    }

    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonNode body;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/generate_204")) {
                synchronized (this) {
                    networkChecks++;
                }
                ex.getResponseHeaders().set("Content-Length", "0");
                ex.sendResponseHeaders(204, -1);
                ex.close();
                return;
            }
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                body = route(ex.getRequestMethod(), path.replaceAll("/+$", ""), query, raw, ex.getRequestHeaders());
            }
        } catch (Reply r) {
            status = r.status;
            body = r.body;
        } catch (JsonProcessingException e) {
            status = 400;
            body = new Reply(400, "Bad Request", "Malformed JSON body: " + e.getOriginalMessage(), "Invalid Request").body;
        } catch (RuntimeException e) {
            status = 500;
            body = new Reply(500, "Internal Server Error", String.valueOf(e), "500").body;
        }
        byte[] out = body == null ? new byte[0] : JSON.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonNode route(String method, String path, Map<String, String> q, byte[] raw, Headers headers) throws IOException {
        String call = method + " " + path;
        if (call.equals("POST /oauth/token")) return token(q, raw, headers);
        ObjectNode user = bearerUser(headers);
        String[] part = path.split("/");
        String last = part[part.length - 1];
        switch (call) {
            case "GET /auth/user": return userJson(user);
            case "PUT /auth/user": return updateUser(user, body(raw));
            case "POST /auth/password/reset": return resetPassword(q);
            case "POST /carrier/decodedShipmentDetail": return decode(body(raw));
            case "POST " + CD + "shipment/scan-confirmation": return confirm(user, Collections.singletonList(body(raw)), false);
            case "POST " + CD + "shipment/manual-scan-confirmation": return confirm(user, list(body(raw)), true);
            case "GET " + ADMIN:
            case "GET " + ADMIN + "/search": return page(find(q), q);
            case "POST " + CD + "label/image": return label(q, body(raw), true);
            case "POST /shipment/shipment/imageLabel": return label(q, body(raw), false);
            case "PUT /shipment/shipment/withhold": return withhold(body(raw));
            default:
        }
        if (method.equals("GET") && path.matches(ADMIN + "/[^/]+")) return crossDockJson(findCrossDock(last));
        if (method.equals("GET") && path.matches(ADMIN + "/[^/]+/children")) {
            ObjectNode cd = findCrossDock(part[part.length - 2]);
            ArrayNode out = JSON.createArrayNode();
            for (JsonNode c : cd.get("children")) out.add(childJson(cd, c.get("id").asInt()));
            return out;
        }
        if (method.equals("GET") && path.matches(CD + "tracking/[^/]+")) return tracking(last);
        if (method.equals("GET") && path.matches("/shipment/shipment/[^/]+")) return shipmentPublic(findShipment(last));
        if (method.equals("PUT") && path.matches("/shipment/shipment/[^/]+")) return updateShipment(findShipment(last), body(raw));
        throw notFound("No route for " + call);
    }

    // Auth server

    private JsonNode token(Map<String, String> q, byte[] raw, Headers headers) {
        if (String.valueOf(headers.getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            params(new String(raw, StandardCharsets.UTF_8)).forEach(q::putIfAbsent);
        }
        String client = data.at("/client/id").asText() + ":" + data.at("/client/secret").asText();
        String basic = "Basic " + Base64.getEncoder().encodeToString(client.getBytes(StandardCharsets.UTF_8));
        if (!headers.getOrDefault("Authorization", Collections.emptyList()).contains(basic)) {
            throw new Reply(401, "invalid_client", "Bad client credentials", null);
        }
        String grant = q.getOrDefault("grant_type", "");
        ObjectNode user;
        if (grant.equals("password")) {
            user = users.values().stream()
                    .filter(u -> u.get("email").asText().equalsIgnoreCase(q.getOrDefault("username", ""))
                            && u.get("password").asText().equals(q.get("password")))
                    .findFirst().orElseThrow(() -> new Reply(400, "invalid_grant", "Bad credentials", null));
        } else if (grant.equals("refresh_token")) {
            Integer id = refreshTokens.get(q.getOrDefault("refresh_token", ""));
            if (id == null) throw new Reply(400, "invalid_grant", "Invalid refresh token: " + q.get("refresh_token"), null);
            user = users.get(id);
        } else {
            throw new Reply(400, "unsupported_grant_type", "Unsupported grant type: " + grant, null);
        }
        String reseller = q.get("reseller_id");
        if (reseller != null && !reseller.isEmpty() && !reseller.equals(user.path("resellerId").asText())) {
            throw new Reply(400, "invalid_grant", "Bad credentials", null);
        }
        refreshTokens.remove(q.getOrDefault("refresh_token", ""));
        return tokens(user);
    }

    private ObjectNode tokens(ObjectNode user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user.get("id").asInt());
        refreshTokens.put(refresh, user.get("id").asInt());
        return JSON.createObjectNode().put("access_token", access).put("token_type", "bearer")
                .put("refresh_token", refresh).put("expires_in", data.path("tokenValiditySeconds").asInt(43199))
                .put("scope", "write").put("user_id", user.get("id").asText());
    }

    private ObjectNode bearerUser(Headers headers) {
        List<String> values = headers.getOrDefault("Authorization", Collections.emptyList());
        for (String v : values) {
            Integer id = v.startsWith("Bearer ") ? accessTokens.get(v.substring(7).trim()) : null;
            if (id != null) return users.get(id);
        }
        throw new Reply(401, "invalid_token", values.isEmpty()
                ? "Full authentication is required to access this resource" : "Invalid access token", null);
    }

    private ObjectNode userByEmail(String email) {
        return users.values().stream().filter(u -> u.get("email").asText().equalsIgnoreCase(email)).findFirst()
                .orElseThrow(() -> notFound("No user with e-mail " + email));
    }

    private ObjectNode userJson(ObjectNode user) {
        ObjectNode n = user.deepCopy();
        n.remove(Arrays.asList("password", "resellerId"));
        return n;
    }

    private ObjectNode userDetails(ObjectNode user) {
        return copy(user, JSON.createObjectNode().put("id", user.get("id").asText()),
                "firstName", "lastName", "email", "phone1", "active", "scanAssignment");
    }

    private ObjectNode updateUser(ObjectNode user, JsonNode body) {
        String assignment = text(body, "scanAssignment");
        if (assignment != null) {
            assignment = assignment.trim().toUpperCase(Locale.ROOT);
            if (!scanStage(assignment)) throw badRequest("Unknown scan assignment: " + text(body, "scanAssignment"));
            user.put("scanAssignment", assignment);
        }
        for (String f : Arrays.asList("firstName", "lastName", "phone1", "phone2")) {
            if (text(body, f) != null) user.put(f, text(body, f));
        }
        return userJson(user);
    }

    private JsonNode resetPassword(Map<String, String> q) {
        lastPasswordReset = new LinkedHashMap<>(q);
        String reseller = q.get("reseller_id");
        ObjectNode user = userByEmail(q.getOrDefault("email", ""));
        if (reseller != null && !reseller.isEmpty() && !reseller.equals(user.path("resellerId").asText())) {
            throw notFound("No user with e-mail " + q.get("email"));
        }
        return null;
    }

    // Carrier and cross-dock scans

    private JsonNode decode(JsonNode body) {
        List<String> texts = new ArrayList<>();
        body.path("decodedTexts").forEach(t -> texts.add(t.asText().trim()));
        for (String t : texts) {
            for (ObjectNode s : shipments.values()) {
                for (JsonNode label : s.path("labels")) {
                    if (label.asText().equalsIgnoreCase(t)) {
                        return JSON.createObjectNode().put("bbaReferenceNumber", s.get("bbaReferenceNumber").asText())
                                .put("consignmentNumber", s.get("consignmentId").asText())
                                .put("trackingNumber", s.path("trackingNumber").asText(null)).put("scanTime", now());
                    }
                }
            }
        }
        throw notFound("No shipment found for barcode " + String.join(", ", texts));
    }

    private ArrayNode confirm(ObjectNode user, List<JsonNode> payloads, boolean manual) {
        List<Object[]> pending = new ArrayList<>();
        for (JsonNode p : payloads) {
            String bba = text(p, "bbaReferenceNumber");
            String cn = text(p, "consignmentId");
            ObjectNode cd = null;
            List<Integer> kids = new ArrayList<>();
            for (Map.Entry<Integer, String> c : childShipment.entrySet()) {
                if (matches(shipments.get(c.getValue()), "bbaReferenceNumber", bba, cn)) {
                    cd = crossDocks.get(childParent.get(c.getKey()));
                    kids.add(c.getKey());
                    break;
                }
            }
            for (ObjectNode x : crossDocks.values()) {
                if (cd == null && matches(x, "bbaRefNo", bba, cn)) {
                    cd = x;
                    x.get("children").forEach(c -> kids.add(c.get("id").asInt()));
                }
            }
            String ref = bba != null ? bba : cn;
            if (cd == null) throw notFound("Shipment " + ref + " is not a cross-dock shipment");
            String type = text(p, "type") == null ? "" : text(p, "type").trim().toUpperCase(Locale.ROOT);
            if (!scanStage(type)) throw badRequest(type.isEmpty() ? "A scan type is required" : "Unknown scan type: " + type);
            String status = status(cd);
            String cdRef = cd.get("bbaRefNo").asText();
            if (status.equals("DISPATCHED")) throw refuse("Cross-dock shipment " + cdRef + " has already been dispatched");
            if (STAGES.indexOf(type) < STAGES.indexOf(status)) {
                throw refuse("Cross-dock shipment " + cdRef + " is at " + status + ": a " + type + " scan is not accepted");
            }
            if (type.equals("RECONSOLIDATION") && !cd.path("reconsolidate").asBoolean()) {
                throw refuse("Cross-dock shipment " + cdRef + " is not marked for reconsolidation");
            }
            if (kids.isEmpty()) throw refuse("Cross-dock shipment " + cdRef + " has no packages to scan");
            for (int kid : kids) {
                ObjectNode s = shipments.get(childShipment.get(kid));
                if (s.path("withheld").asBoolean()) throw refuse("Shipment " + s.get("bbaReferenceNumber").asText() + " is withheld");
            }
            String time = text(p, "scanTime") != null ? text(p, "scanTime") : now();
            for (int kid : kids) pending.add(new Object[] {kid, type, time});
        }
        List<Scan> added = new ArrayList<>();
        for (Object[] x : pending) added.add(record((Integer) x[0], (String) x[1], (String) x[2], user.get("id").asInt(), manual));
        settle(added);
        ArrayNode out = JSON.createArrayNode();
        for (Scan s : added) out.add(scanProjection(s));
        return out;
    }

    private Scan record(int childId, String type, String time, int userId, boolean manual) {
        Scan s = new Scan(scans.size() + 1, childParent.get(childId), childId, childShipment.get(childId), type, time, userId, manual);
        scans.add(s);
        return s;
    }

    private void settle(List<Scan> added) {
        for (Scan s : added) {
            ObjectNode sum = summary(crossDocks.get(s.crossDockShipmentId), s.type);
            s.scanned = sum.get("scanned").asInt();
            s.pending = sum.get("pending").asInt();
            s.instruction = instruction(crossDocks.get(s.crossDockShipmentId), s.type);
        }
    }

    private static boolean scanStage(String type) {
        return STAGES.indexOf(type) >= 0 && !type.equals("DISPATCHED");
    }

    private String status(ObjectNode cd) {
        int rank = Math.max(0, STAGES.indexOf(cd.path("trackingStatus").asText("INBOUND").toUpperCase(Locale.ROOT)));
        for (Scan s : scans) {
            if (s.crossDockShipmentId == cd.get("id").asInt()) rank = Math.max(rank, STAGES.indexOf(s.type));
        }
        return STAGES.get(rank);
    }

    private Scan lastScan(int childId, String type) {
        for (int i = scans.size() - 1; i >= 0; i--) {
            Scan s = scans.get(i);
            if (s.childId == childId && (type == null || s.type.equals(type))) return s;
        }
        return null;
    }

    private ObjectNode summary(ObjectNode cd, String stage) {
        int scanned = 0;
        for (JsonNode c : cd.get("children")) if (lastScan(c.get("id").asInt(), stage) != null) scanned++;
        return JSON.createObjectNode().put("scanned", scanned).put("pending", cd.get("children").size() - scanned);
    }

    private String instruction(ObjectNode cd, String stage) {
        int pending = summary(cd, stage).get("pending").asInt();
        if (pending > 0) return "Hold at " + stage.toLowerCase(Locale.ROOT) + ": " + pending + " package(s) pending";
        switch (stage) {
            case "INBOUND": return "Move to sorting";
            case "SORTING": return cd.path("reconsolidate").asBoolean() ? "Move to reconsolidation" : "Move to outbound";
            case "RECONSOLIDATION": return "Move to outbound";
            default: return "Load for dispatch to " + office(cd, "nextDestination").path("name").asText();
        }
    }

    // Projections

    private ObjectNode scanProjection(Scan s) {
        ObjectNode cd = crossDocks.get(s.crossDockShipmentId);
        ObjectNode ship = shipments.get(s.shipmentId);
        ObjectNode n = JSON.createObjectNode().put("id", s.id).put("instruction", s.instruction);
        n.putObject("scanSummary").put("scanned", s.scanned).put("pending", s.pending);
        n.put("scanTime", s.scanTime).put("type", s.type);
        n.set("user", userDetails(users.get(s.userId)));
        n.putObject("shipment").put("id", s.childId)
                .put("bbaReferenceNumber", ship.get("bbaReferenceNumber").asText())
                .put("consignmentId", ship.get("consignmentId").asText())
                .put("scanned", true).put("delivered", false).put("shelved", false);
        n.set("crossDockShipment", copy(cd, JSON.createObjectNode().put("trackingStatus", status(cd)),
                "id", "bbaRefNo", "consignmentId").put("bookinStatus", cd.path("bookingStatus").asText(null)));
        return n;
    }

    private ObjectNode scanConfirmation(Scan s) {
        ObjectNode n = JSON.createObjectNode().put("id", s.id).put("instruction", s.instruction).put("parentId", s.crossDockShipmentId);
        n.putObject("scanSummary").put("scanned", s.scanned).put("pending", s.pending);
        return n.put("scanTime", s.scanTime).put("type", s.type).put("userId", String.valueOf(s.userId));
    }

    private ObjectNode crossDockJson(ObjectNode cd) {
        String status = status(cd);
        ObjectNode n = copy(cd, JSON.createObjectNode(), "id", "bbaRefNo", "consignmentId", "bookingStatus", "shipmentType",
                "manifestTime", "reconsolidate");
        n.put("trackingStatus", status);
        if (cd.hasNonNull("manifestNumber")) n.put("manifestSummary", cd.get("manifestNumber").asText());
        for (Scan s : scans) {
            if (s.crossDockShipmentId == cd.get("id").asInt() && s.type.equals("INBOUND")) {
                n.put("inboundScan", s.scanTime);
                break;
            }
        }
        n.set("inboundScanSummary", summary(cd, "INBOUND"));
        n.set("sortingScanSummary", summary(cd, "SORTING"));
        n.set("reconsolidationScanSummary", summary(cd, "RECONSOLIDATION"));
        n.set("outboundScanSummary", summary(cd, "OUTBOUND"));
        for (String f : Arrays.asList("nextDestination", "previousDispatchLoc")) {
            if (office(cd, f).isObject()) n.set(f, office(cd, f).deepCopy());
        }
        ArrayNode kids = n.putArray("shipments");
        for (JsonNode c : cd.get("children")) kids.add(childJson(cd, c.get("id").asInt()));
        return n;
    }

    private ObjectNode childJson(ObjectNode cd, int childId) {
        ObjectNode s = shipments.get(childShipment.get(childId));
        String status = status(cd);
        Scan last = lastScan(childId, null);
        ObjectNode n = JSON.createObjectNode().put("id", childId)
                .put("bbaReferenceNumber", s.get("bbaReferenceNumber").asText())
                .put("consignmentId", s.get("consignmentId").asText())
                .put("delivered", false).put("shelved", false)
                .put("scanned", status.equals("DISPATCHED") || lastScan(childId, status) != null)
                .put("shipmentType", cd.path("shipmentType").asText(null));
        if (last != null) {
            n.put("trackingStatus", last.type);
            n.set("scanConfirmation", scanConfirmation(last));
        }
        n.set("shipment", copy(s, JSON.createObjectNode(), "id", "consignmentId", "bookingStatus", "description",
                "trackingNumber", "specialInstructions", "reasonForShipping", "withheld", "sourceAddress", "destinationAddress"));
        return n;
    }

    private ObjectNode shipmentPublic(ObjectNode s) {
        ObjectNode n = copy(s, JSON.createObjectNode(), "id", "bbaReferenceNumber", "consignmentId", "bookingStatus",
                "createdDate", "description", "trackingNumber", "specialInstructions", "reasonForShipping", "withheld",
                "sourceAddress", "destinationAddress");
        for (Map.Entry<Integer, String> c : childShipment.entrySet()) {
            if (!c.getValue().equals(s.get("id").asText())) continue;
            ObjectNode cd = crossDocks.get(childParent.get(c.getKey()));
            Scan last = lastScan(c.getKey(), null);
            n.put("trackingStatus", last != null ? last.type : status(cd));
            if (cd.path("manifestNumber").asText().matches("\\d+")) n.put("manifestNo", cd.get("manifestNumber").asInt());
        }
        return n;
    }

    private ObjectNode tracking(String id) {
        Integer childId = childParent.containsKey(parseId(id)) ? parseId(id) : null;
        ObjectNode cd = childId != null ? crossDocks.get(childParent.get(childId)) : findCrossDock(id);
        ObjectNode ref = childId != null ? shipments.get(childShipment.get(childId)) : null;
        String status = status(cd);
        String stage = status.equals("DISPATCHED") ? "OUTBOUND" : status;
        ObjectNode n = JSON.createObjectNode()
                .put("bbaReferenceNumber", ref != null ? ref.get("bbaReferenceNumber").asText() : cd.get("bbaRefNo").asText())
                .put("consignmentId", cd.get("consignmentId").asText());
        if (ref != null) n.put("consignmentId", ref.get("consignmentId").asText());
        if (office(cd, "currentCrossDock").isObject()) n.set("currentCrossDock", office(cd, "currentCrossDock").deepCopy());
        n.set("currentScanSummary", summary(cd, stage));
        ArrayNode milestones = n.putArray("milestones");
        boolean stageScanned = false;
        for (Scan s : scans) {
            if (childId != null ? s.childId == childId : s.crossDockShipmentId == cd.get("id").asInt()) {
                milestones.add(scanProjection(s));
                stageScanned |= s.type.equals(status);
            }
        }
        if (stageScanned) n.put("instruction", instruction(cd, status));
        Scan last = childId != null ? lastScan(childId, null) : null;
        return n.put("trackingStatus", last != null && !status.equals("DISPATCHED") ? last.type : status);
    }

    // Searches, labels, shipments

    private List<ObjectNode> find(Map<String, String> q) {
        String manifest = q.get("manifestNumber");
        boolean known = manifest == null;
        for (JsonNode m : data.path("manifests")) known |= m.asText().equals(manifest);
        if (!known) throw notFound("Manifest " + manifest + " not found");
        String bba = q.containsKey("bbaRefNo") ? q.get("bbaRefNo") : q.get("bbaReferenceNumber");
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode cd : crossDocks.values()) {
            if (manifest != null && !manifest.equals(cd.path("manifestNumber").asText(null))) continue;
            if (!contains(cd, "bbaRefNo", "bbaReferenceNumber", bba) || !contains(cd, "consignmentId", "consignmentId", q.get("consignmentId"))) continue;
            boolean scanned = scans.stream().anyMatch(s -> s.crossDockShipmentId == cd.get("id").asInt());
            if (q.containsKey("scanned") && Boolean.parseBoolean(q.get("scanned")) != scanned) continue;
            out.add(cd);
        }
        return out;
    }

    private boolean contains(ObjectNode cd, String field, String childField, String value) {
        if (value == null || value.isEmpty()) return true;
        String v = value.toUpperCase(Locale.ROOT);
        if (cd.path(field).asText().toUpperCase(Locale.ROOT).contains(v)) return true;
        for (JsonNode c : cd.get("children")) {
            if (shipments.get(c.get("shipmentId").asText()).path(childField).asText().toUpperCase(Locale.ROOT).contains(v)) return true;
        }
        return false;
    }

    private ObjectNode page(List<ObjectNode> found, Map<String, String> q) {
        String[] sort = q.getOrDefault("sort", "id,asc").split(",");
        Function<ObjectNode, JsonNode> key = cd -> {
            if (!sort[0].equals("lastScan")) return crossDockJson(cd).get(sort[0]);
            String t = null;
            for (Scan s : scans) if (s.crossDockShipmentId == cd.get("id").asInt() && (t == null || s.scanTime.compareTo(t) > 0)) t = s.scanTime;
            return t == null ? null : TextNode.valueOf(t);
        };
        Comparator<JsonNode> byValue = (a, b) -> a.isNumber() && b.isNumber()
                ? Double.compare(a.asDouble(), b.asDouble()) : a.asText().compareTo(b.asText());
        Comparator<ObjectNode> order = Comparator.comparing(key, Comparator.nullsFirst(byValue));
        List<ObjectNode> sorted = new ArrayList<>(found);
        sorted.sort(sort.length > 1 && sort[1].equalsIgnoreCase("desc") ? order.reversed() : order);
        int size = intParam(q, "size", data.path("pageSize").asInt(10));
        int page = intParam(q, "page", 0);
        if (size <= 0 || page < 0) throw badRequest("Invalid page or size");
        int pages = (sorted.size() + size - 1) / size;
        ObjectNode n = JSON.createObjectNode();
        ArrayNode content = n.putArray("content");
        for (int i = page * size; i < Math.min(sorted.size(), (page + 1) * size); i++) content.add(crossDockJson(sorted.get(i)));
        return n.put("first", page == 0).put("last", page >= pages - 1).put("number", page)
                .put("numberOfElements", content.size()).put("size", size)
                .put("totalElements", sorted.size()).put("totalPages", pages);
    }

    private ObjectNode label(Map<String, String> q, JsonNode ids, boolean crossDock) {
        if (!ids.isArray() || ids.size() == 0) throw badRequest("No shipment ids given");
        int page = intParam(q, "page", 0);
        if (page < 0 || page >= ids.size()) throw badRequest("Page " + page + " is out of range");
        String id = ids.get(page).asText();
        ObjectNode item = crossDock ? findCrossDock(id) : findShipment(id);
        String unit = q.getOrDefault("measureUnit", "MM").toUpperCase(Locale.ROOT);
        if (!Arrays.asList("MM", "CM", "IN", "M", "FT").contains(unit)) throw badRequest("Unknown measure unit: " + unit);
        int width = intParam(q, "imgWidth", 0);
        int height = intParam(q, "imgHeight", 0);
        if (width <= 0 || height <= 0) {
            unit = "MM";
            width = 100;
            height = 150;
        }
        byte[] image = LabelImage.draw(LabelImage.dots(width, unit), LabelImage.dots(height, unit),
                item.path(crossDock ? "bbaRefNo" : "bbaReferenceNumber").asText(), item.path("consignmentId").asText());
        return JSON.createObjectNode().put("height", height).put("image", image).put("measureUnit", unit)
                .put("page", page).put("totalPage", ids.size()).put("width", width);
    }

    private ArrayNode withhold(JsonNode body) {
        if (!body.path("shipmentIds").isArray() || body.path("shipmentIds").size() == 0 || !body.path("withhold").isBoolean()) {
            throw badRequest("shipmentIds and withhold are required");
        }
        List<ObjectNode> found = new ArrayList<>();
        body.get("shipmentIds").forEach(id -> found.add(findShipment(id.asText())));
        ArrayNode out = JSON.createArrayNode();
        for (ObjectNode s : found) out.add(shipmentPublic(s.put("withheld", body.get("withhold").asBoolean())));
        return out;
    }

    private ObjectNode updateShipment(ObjectNode s, JsonNode body) {
        for (String f : Arrays.asList("description", "specialInstructions", "trackingNumber", "reasonForShipping")) {
            if (text(body, f) != null) s.put(f, text(body, f));
        }
        for (String f : Arrays.asList("sourceAddress", "destinationAddress")) {
            JsonNode a = body.path(f);
            if (!a.isObject()) continue;
            ObjectNode to = s.with(f);
            if (text(a, "email") != null) to.put("email", text(a, "email"));
            if (text(a, "phone") != null) to.put("phone", text(a, "phone"));
            if (text(a, "addressLine1") != null) {
                List<String> parts = new ArrayList<>();
                for (JsonNode v : Arrays.asList(a.path("addressLine1"), a.path("addressLine2"), a.at("/location/name"),
                        a.at("/location/code"), a.at("/location/country/name"))) {
                    if (v.isTextual() && !v.asText().isEmpty()) parts.add(v.asText());
                }
                to.put("completeAddress", String.join(", ", parts));
            }
        }
        ObjectNode n = shipmentPublic(s);
        n.retain("id", "consignmentId", "bookingStatus", "description", "trackingNumber", "specialInstructions",
                "reasonForShipping", "withheld", "sourceAddress", "destinationAddress");
        return n;
    }

    // Helpers

    private ObjectNode findCrossDock(String id) {
        ObjectNode cd = crossDocks.get(parseId(id));
        if (cd == null) throw notFound("Cross-dock shipment " + id + " not found");
        return cd;
    }

    private ObjectNode findShipment(String id) {
        ObjectNode s = shipments.get(id);
        if (s == null) throw notFound("Shipment " + id + " not found");
        return s;
    }

    private JsonNode office(ObjectNode cd, String field) {
        return data.path("offices").path(cd.path(field).asText());
    }

    private static boolean matches(ObjectNode node, String bbaField, String bba, String cn) {
        return bba != null ? bba.equalsIgnoreCase(node.path(bbaField).asText())
                : cn != null && cn.equalsIgnoreCase(node.path("consignmentId").asText());
    }

    private static ObjectNode copy(JsonNode from, ObjectNode to, String... fields) {
        for (String f : fields) if (from.hasNonNull(f)) to.set(f, from.get(f).deepCopy());
        return to;
    }

    private static String text(JsonNode node, String field) {
        JsonNode v = node.path(field);
        return v.isNull() || v.isMissingNode() || v.asText().isEmpty() ? null : v.asText();
    }

    private static JsonNode body(byte[] raw) throws IOException {
        JsonNode n = raw.length == 0 ? null : JSON.readTree(raw);
        return n == null ? JSON.createObjectNode() : n;
    }

    private static List<JsonNode> list(JsonNode body) {
        if (!body.isArray()) throw badRequest("A list of payloads is required");
        List<JsonNode> out = new ArrayList<>();
        body.forEach(out::add);
        return out;
    }

    private static Integer parseId(String id) {
        return id.matches("\\d{1,9}") ? Integer.valueOf(id) : null;
    }

    private static int intParam(Map<String, String> q, String name, int fallback) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) return fallback;
        if (!v.matches("-?\\d{1,9}")) throw badRequest("Invalid " + name + ": " + v);
        return Integer.parseInt(v);
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            out.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return out;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static Reply notFound(String description) {
        return new Reply(404, "Not Found", description, "404");
    }

    private static Reply badRequest(String description) {
        return new Reply(400, "Bad Request", description, "Invalid Request");
    }

    private static Reply refuse(String description) {
        return new Reply(412, "Precondition Failed", description, "412");
    }
}
