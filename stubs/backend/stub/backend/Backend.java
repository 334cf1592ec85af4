/*
 * Stand-in for the backend of the Android app com.lorvatro.suadalhomaizi; NOT the real server. An in-memory
 * REST server (NanoHTTPD + Gson) written from the app's Retrofit interface and models: /api/v1/lang={ar|en}/...
 * answers HTTP 200 JSON {status, msg, data} (status 1 ok, 0 failure + localised msg). Each new Backend() starts
 * from the classpath resource stub/backend/seed.json; uploads are copied to a storage folder ("uploads/...").
 */
package stub.backend;

import com.google.gson.*;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.function.*;
import java.util.regex.*;

public class Backend {
  private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
  private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);
  private static final Pattern PATH = Pattern.compile("^/api/v1/lang=(ar|en)/(.+?)/?$");
  private static final Set<String> POSTS = Set.of("login", "profile", "payments", "receipts", "request_service",
      "evacute", "contact", "evacuation_request");
  private static final Set<String> UPLOADS = Set.of("image", "file", "postData");
  /** Seed-only keys that copy() leaves out of answers. */
  private static final Set<String> HIDE = Set.of("password", "api_token", "tenant", "m", "start_m", "paid", "discount", "read",
      "accessories", "state");

  private final JsonObject db;
  private final Path storage;
  private NanoHTTPD server;
  private String lang = "en"; // per-request state, used only inside synchronized (this)
  private Map<String, String> p = Map.of(), files = Map.of();

  /** A failure, answered as {status:0, msg: text(key) + detail}. */
  @SuppressWarnings("serial")
  private static final class Fail extends RuntimeException {
    final String key, detail;
    Fail(String key, String detail) { super(key); this.key = key; this.detail = detail; }
  }

  /** Fresh state from the seed; uploads go to storageDir (a new temporary folder when null). */
  public Backend() { this(null); }

  public Backend(Path storageDir) {
    try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
      if (in == null) throw new IllegalStateException("resource stub/backend/seed.json not on the classpath");
      db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
      storage = storageDir != null ? storageDir : Files.createTempDirectory("stub-backend-files");
    } catch (IOException e) { throw new UncheckedIOException(e); }
    // Seed months ("m" of rents/expenses, "start_m" of contracts) are offsets from the current month, so due
    // rents and this month's analytics exist whenever the stub runs; they become dates here.
    YearMonth now = YearMonth.now();
    for (JsonObject c : list("contracts")) {
      LocalDate start = now.plusMonths(c.get("start_m").getAsInt()).atDay(1);
      put(c, "start_date", start.toString(), "end_date", start.plusMonths(c.get("months").getAsInt()).minusDays(1).toString(),
          "property_id", num(need("units", c.getAsJsonArray("units").get(0).getAsLong()), "property_id"));
    }
    for (JsonObject r : list("rents")) r.addProperty("rent_date", now.plusMonths(r.get("m").getAsInt()).atDay(1).toString());
    for (JsonObject e : list("expenses")) e.addProperty("month", now.plusMonths(e.get("m").getAsInt()).toString());
  }

  /** Listens on 127.0.0.1 on a free port and returns it. */
  public int start() { return start(0); }

  public synchronized int start(int port) {
    server = new NanoHTTPD("127.0.0.1", port) { @Override public Response serve(IHTTPSession s) { return handle(s); } };
    try { server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true); } catch (IOException e) { throw new UncheckedIOException(e); }
    return server.getListeningPort();
  }

  public String baseUrl() { return "http://127.0.0.1:" + server.getListeningPort() + "/api/v1/"; }

  public Path storageDir() { return storage; }

  public void stop() { if (server != null) server.stop(); }

  public static void main(String[] args) throws InterruptedException {
    Backend b = new Backend();
    b.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println(b.baseUrl());
    Thread.currentThread().join();
  }

  // ---- HTTP

  private Response handle(IHTTPSession s) {
    Map<String, String> up = new HashMap<>();
    NanoHTTPD.Method method = s.getMethod();
    try {
      if (method == NanoHTTPD.Method.POST) {
        // NanoHTTPD decodes with the request charset (ASCII if none): make it UTF-8
        String ct = s.getHeaders().get("content-type");
        if (ct != null && !ct.toLowerCase().contains("charset")) s.getHeaders().put("content-type", ct + "; charset=UTF-8");
        s.parseBody(up);
      }
    } catch (IOException | NanoHTTPD.ResponseException e) { return reply(true, envelope(0, "bad request: " + e, null)); }
    Matcher m = PATH.matcher(s.getUri());
    synchronized (this) {
      lang = m.matches() ? m.group(1) : "en";
      files = up;
      try {
        p = params(s, up);
        if (!m.matches()) throw new Fail("not_found", s.getUri());
        String[] seg = m.group(2).split("/");
        if (POSTS.contains(seg[0]) != (method == NanoHTTPD.Method.POST)) throw new Fail("invalid", method + " " + seg[0]);
        return reply(true, loc(dispatch(seg)).getAsJsonObject());
      } catch (Fail f) {
        return reply(true, envelope(0, t(f.key) + (f.detail == null ? "" : f.detail), null));
      } catch (RuntimeException e) { return reply(false, envelope(0, "stub error: " + e, null)); }
    }
  }

  /** NanoHTTPD 2.3.1 saves every multipart part with a Content-Type (Retrofit's text parts too) as a temp file
   *  and a null value: read those back as text. Only "image" and "file" are uploads (value = file name). */
  @SuppressWarnings("deprecation")
  private static Map<String, String> params(IHTTPSession s, Map<String, String> up) {
    Map<String, String> out = new HashMap<>(s.getParms());
    for (Map.Entry<String, String> f : up.entrySet()) {
      if (UPLOADS.contains(f.getKey())) continue;
      // an empty part is saved as no file at all (path "")
      try { out.put(f.getKey(), f.getValue().isEmpty() ? "" : Files.readString(Paths.get(f.getValue()), StandardCharsets.UTF_8)); }
      catch (IOException e) { throw new UncheckedIOException(e); }
    }
    return out;
  }

  private static Response reply(boolean ok, JsonObject body) {
    return NanoHTTPD.newFixedLengthResponse(ok ? Response.Status.OK : Response.Status.INTERNAL_ERROR,
        "application/json; charset=utf-8", GSON.toJson(body));
  }

  private static JsonObject envelope(int status, String msg, JsonElement data) {
    JsonObject r = put(new JsonObject(), "status", status, "msg", msg);
    if (data != null) r.add("data", data);
    return r;
  }

  private JsonObject ok(JsonElement data) { return ok(data, "ok"); }

  private JsonObject ok(JsonElement data, String msgKey) { return envelope(1, t(msgKey), data); }

  // ---- endpoints

  private JsonObject dispatch(String[] seg) {
    String id = seg.length > 1 ? seg[1] : null;
    switch (seg[0] + "/" + seg.length) {
      case "login/1": return login();
      case "count_messages/1": return put(ok(null), "counter", unread(auth()));
      case "nationalities/1": return ok(arr(list("nationalities"), Backend::copy));
      case "services/1": return ok(arr(list("services"), Backend::copy));
      case "setting/1": return ok(copy(db.getAsJsonObject("settings")));
      case "profile/1": return profile();
      case "properties/1": return ok(arr(list("properties"), this::propOut));
      case "property/3": {
        if (!seg[2].equals("units")) break;
        long pid = num(need("properties", parse(id, "propertyId")), "id");
        return ok(arr(where("units", u -> num(u, "property_id") == pid), this::unitOut));
      }
      case "unit/2": return ok(unitDetails(need("units", parse(id, "unitId"))));
      case "analytics/1": return analytics();
      case "contracts/1": return ok(arr(mine("contracts"), this::contractOut));
      case "payments/1": return rents(false);
      case "receipts/1": return rents(true);
      case "deposits/1": return ok(arr(mine("deposits"), this::depositOut));
      case "evacuation_requests/1": return ok(arr(newestFirst(mine("evacuation_requests")), this::evacOut));
      case "user_property/1": {
        Set<Long> pids = new HashSet<>();
        for (JsonObject u : userUnits(auth())) pids.add(num(u, "property_id"));
        return ok(arr(where("properties", pr -> pids.contains(num(pr, "id"))), this::propOut));
      }
      case "user_property_units/1": {
        long pid = lp("property_id");
        return ok(arr(userUnits(auth()).stream().filter(u -> num(u, "property_id") == pid).toList(), this::unitOut));
      }
      case "unit_active_contract/1": {
        long unit = lp("unit_id");
        return ok(contractOut(openContracts(auth()).stream().filter(c -> hasId(c.getAsJsonArray("units"), unit)).findFirst()
            .orElseThrow(() -> new Fail("not_found", "unit_id " + unit))));
      }
      case "evacuation_request/1": return addEvacuation(false);
      case "evacute/1": return addEvacuation(true);
      case "user_units/1": return ok(arr(userUnits(auth()), this::unitOut));
      case "request_service/1": return requestService();
      case "service_requests/1": return ok(arr(newestFirst(mine("service_requests")), this::requestOut));
      case "service_request/2": {
        long rid = parse(id, "id");
        return ok(arr(mine("service_requests").stream().filter(r -> num(r, "id") == rid).findFirst()
            .map(List::of).orElseThrow(() -> new Fail("not_found", "service_request " + rid)), this::requestOut));
      }
      case "channels/1": {
        long uid = uid(auth());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("channels", c -> num(c, "user_from") == uid && !msgs(num(c, "id")).isEmpty())) out.add(channelOut(c, true));
        out.sort(Comparator.comparing((JsonObject c) -> str(c, "updated_at")).reversed());
        return ok(arr(out, x -> x));
      }
      case "chat/1": { // no api_token: statuses and read-marking are from the channel owner's side
        JsonObject ch = need("channels", lp("channel_id")), out = channelOut(ch, false);
        for (JsonObject m : msgs(num(ch, "id"))) if (num(m, "from") != num(ch, "user_from")) m.addProperty("read", 1);
        return ok(out);
      }
      case "contact/1": return contact();
      default: break;
    }
    throw new Fail("not_found", String.join("/", seg));
  }

  private JsonObject login() {
    String nid = req("national_id"), pw = req("password"), kind = req("civil_passport");
    String field = switch (kind) {
      case "civil_id" -> "national_id";
      case "passport" -> "passport_number";
      default -> throw new Fail("invalid", "civil_passport");
    };
    for (JsonObject u : list("users")) {
      JsonObject t = obj(u, "tenant");
      if (t != null && nid.equals(str(t, field)) && pw.equals(str(u, "password"))) return ok(userOut(u, true), "login_ok");
    }
    throw new Fail("login_failed", null);
  }

  /** One path, three calls: multipart edit (has name), password change (has password), or a plain read. */
  private JsonObject profile() {
    JsonObject u = auth();
    if (p.containsKey("name")) {
      String email = req("email");
      if (!email.contains("@")) throw new Fail("invalid", "email");
      put(u, "name", req("name"), "email", email, "mobile", req("mobile"));
      JsonObject t = obj(u, "tenant");
      if (t == null) u.add("tenant", t = put(new JsonObject(), "id", uid(u)));
      for (String k : List.of("national_id", "passport_number", "work_number", "work_email", "work_address",
          "emergency_contact_name", "emergency_contact_email", "emergency_contact_phone"))
        if (p.containsKey(k)) t.addProperty(k, p.get(k).trim());
      String nat = p.getOrDefault("nationality", "null").trim(); // empty when none is picked
      if (!nat.isEmpty() && !nat.equals("null")) {
        if (find("nationalities", parse(nat, "nationality")) == null) throw new Fail("invalid", "nationality");
        t.addProperty("nationality", parse(nat, "nationality"));
      }
      String img = store("image", "users");
      if (img != null) u.addProperty("photo", img);
    } else if (p.containsKey("password")) {
      if (p.get("password").length() < 6) throw new Fail("invalid", "password");
      u.addProperty("password", p.get("password"));
    } else return ok(userOut(u, true));
    u.addProperty("updated_at", now());
    return ok(userOut(u, true), "saved");
  }

  /** payments: the contract with its unpaid rents; receipts: with its paid rents; oldest first. */
  private JsonObject rents(boolean paid) {
    long cid = lp("contract_id");
    JsonObject c = mine("contracts").stream().filter(x -> num(x, "id") == cid).findFirst()
        .orElseThrow(() -> new Fail("not_found", "contract " + cid));
    List<JsonObject> rs = where("rents", r -> num(r, "contract_id") == cid && (num(r, "paid") == 1) == paid);
    rs.sort(Comparator.comparing(r -> str(r, "rent_date")));
    if (!paid && rs.isEmpty()) throw new Fail("no_due", null);
    return ok(put(contractOut(c), "tenant_id", c.get("user_id"), "rents", arr(rs, this::rentOut)));
  }

  /** Owner (type 6) figures for one of their properties or all, for a yyyy-MM month (default: now). */
  private JsonObject analytics() {
    JsonObject u = auth();
    if (num(u, "type") != 6) throw new Fail("owner_only", null);
    List<JsonObject> props = where("properties", pr -> num(pr, "user_id") == uid(u));
    String pidText = p.get("property_id"), d = p.get("date");
    boolean one = pidText != null && !pidText.isBlank();
    if (one) {
      long pid = parse(pidText, "property_id");
      props.removeIf(pr -> num(pr, "id") != pid);
      if (props.isEmpty()) throw new Fail("not_found", "property " + pid);
    }
    String ym;
    try { ym = (d == null || d.isBlank() ? YearMonth.now() : YearMonth.parse(d.trim(), DateTimeFormatter.ofPattern("uuuu-M"))).toString(); }
    catch (DateTimeParseException e) { throw new Fail("invalid", "date"); }
    Set<Long> pids = new HashSet<>();
    for (JsonObject pr : props) pids.add(num(pr, "id"));
    long coll = 0, unc = 0, exp = 0;
    for (JsonObject r : list("rents"))
      if (pids.contains(num(need("contracts", num(r, "contract_id")), "property_id")) && str(r, "rent_date").startsWith(ym)) {
        if (num(r, "paid") == 1) coll += num(r, "amount"); else unc += num(r, "amount");
      }
    for (JsonObject e : list("expenses"))
      if (pids.contains(num(e, "property_id")) && ym.equals(str(e, "month"))) exp += num(e, "amount");
    List<JsonObject> units = where("units", x -> pids.contains(num(x, "property_id")));
    long busy = units.stream().filter(this::busy).count();
    return ok(put(new JsonObject(), "total_collection", fig("total_collection", fmt(coll)),
        "total_un_collection", fig("total_un_collection", fmt(unc)), "total_rent", fig("total_rent", fmt(coll + unc)),
        "total_expenses", fig("total_expenses", fmt(exp)),
        "occupancy_ratio", fig("occupancy_ratio", fmt(units.isEmpty() ? 0 : busy * 100.0 / units.size())),
        "property", fig("property", one ? loc(props.get(0).get("name")).getAsString() : t("all"))));
  }

  /** evacuation_request: multipart, date dd-MM-yyyy, optional file; evacute: form, date = today + notice months. */
  private JsonObject addEvacuation(boolean quick) {
    JsonObject u = auth();
    long unit = lp("unit_id"), cid = lp("contract_id");
    JsonObject c = openContracts(u).stream().filter(x -> num(x, "id") == cid).findFirst()
        .orElseThrow(() -> new Fail("invalid", "contract_id"));
    if (!hasId(c.getAsJsonArray("units"), unit)) throw new Fail("invalid", "unit_id");
    LocalDate date;
    if (quick) date = LocalDate.now().plusMonths(num(c, "termination_period"));
    else {
      try { date = LocalDate.parse(req("date"), DMY); } catch (DateTimeParseException e) { throw new Fail("invalid", "date"); }
      if (date.isBefore(LocalDate.now())) throw new Fail("invalid", "date");
    }
    add("evacuation_requests", put(new JsonObject(), "id", nextId("evacuation_requests"), "user_id", uid(u), "contract_id", cid,
        "unit_id", unit, "date", DMY.format(date), "status", "pending", "file", quick ? null : store("file", "evacuations"),
        "created_at", now()));
    return ok(null, "sent");
  }

  private JsonObject requestService() {
    JsonObject u = auth();
    long unit = lp("unit_id"), service = lp("service_id"), authorized = lp("authorized");
    if (userUnits(u).stream().noneMatch(x -> num(x, "id") == unit)) throw new Fail("invalid", "unit_id");
    if (find("services", service) == null) throw new Fail("invalid", "service_id");
    if (authorized != 0 && authorized != 1) throw new Fail("invalid", "authorized");
    add("service_requests", put(new JsonObject(), "id", nextId("service_requests"), "user_id", uid(u), "unit_id", unit,
        "service_id", service, "availabilty_time", req("availabilty_time"), "details", p.getOrDefault("details", "").trim(),
        "status", "pending", "authorized", authorized, "photo", store("image", "services"), "created_at", now()));
    return ok(null, "sent");
  }

  /** Appends a sent message to the user's channel; a missing or 0 channel_id opens a channel with support. */
  private JsonObject contact() {
    JsonObject u = auth();
    String details = req("details"), title = p.getOrDefault("title", "").trim(), chText = p.get("channel_id");
    long chId = chText == null || chText.isBlank() ? 0 : lp("channel_id");
    if (chId <= 0)
      add("channels", put(new JsonObject(), "id", chId = nextId("channels"), "user_from", uid(u), "user_to", db.get("support_user"),
          "created_at", now()));
    else if (num(need("channels", chId), "user_from") != uid(u)) throw new Fail("not_found", "channel " + chId);
    add("messages", put(new JsonObject(), "id", nextId("messages"), "channel_id", chId, "from", uid(u),
        "title", title.isEmpty() ? details : title, "details", details, "read", 0, "created_at", now()));
    return ok(put(new JsonObject(), "channel_id", chId), "msg_sent");
  }

  // ---- output shapes (the app's models)

  private JsonObject userOut(JsonObject u, boolean self) {
    JsonObject o = copy(u);
    if (!self) return o;
    JsonObject t = obj(u, "tenant");
    return put(o, "api_token", u.get("api_token"), "token", null, "tenant", t == null ? null : put(t.deepCopy(), "user_id", uid(u)));
  }

  private JsonObject propOut(JsonObject pr) {
    JsonArray ph = pr.getAsJsonArray("photos");
    return put(copy(pr), "number_of_units", where("units", u -> num(u, "property_id") == num(pr, "id")).size(),
        "photo", ph != null && ph.size() > 0 ? ph.get(0) : null);
  }

  private JsonObject unitOut(JsonObject u) {
    int busy = busy(u) ? 1 : 0;
    return put(copy(u), "status", busy, "status_text", t("unit" + busy), "furnished_text", t("furnished" + num(u, "furnished")),
        "floors", put(new JsonObject(), "id", u.get("floor"), "name", t("floor") + num(u, "floor")),
        "property", propOut(need("properties", num(u, "property_id"))));
  }

  private JsonObject unitDetails(JsonObject u) {
    Integer number;
    try { number = Integer.valueOf(str(u, "number")); } catch (NumberFormatException e) { number = null; } // Int in this model
    JsonArray photos = new JsonArray(), acc = new JsonArray();
    if (str(u, "image") != null) photos.add(put(new JsonObject(), "id", u.get("id"), "url", u.get("image")));
    for (JsonElement a : u.getAsJsonArray("accessories"))
      acc.add(put(copy(need("accessories", a.getAsLong())), "type", "unit",
          "pivot", put(new JsonObject(), "id", num(u, "id") * 100 + a.getAsLong(), "accessory_id", a, "unit_id", u.get("id"))));
    return put(unitOut(u), "number", number, "setting_phone", db.getAsJsonObject("settings").get("phone"),
        "photos", photos, "accessories", acc);
  }

  private JsonObject contractOut(JsonObject c) {
    JsonArray units = new JsonArray();
    for (JsonElement id : c.getAsJsonArray("units")) units.add(unitOut(need("units", id.getAsLong())));
    List<JsonObject> ev = where("evacuation_requests", e -> num(e, "contract_id") == num(c, "id"));
    return put(copy(c), "unit_id", c.getAsJsonArray("units").get(0), "units", units, "unit", units.get(0),
        "property", propOut(need("properties", num(c, "property_id"))), "total_rent", num(c, "rent") * num(c, "months"),
        "period", "monthly", "period_rent", 1, "number_payments", c.get("months"),
        "status_text", t("contract" + num(c, "status")), "title", t("contract") + str(c, "serial_number"),
        "create_date", c.get("start_date"), "evacuation_requests", ev.isEmpty() ? null : evacOut(ev.get(ev.size() - 1)));
  }

  private JsonObject rentOut(JsonObject r) {
    JsonObject c = need("contracts", num(r, "contract_id"));
    boolean paid = num(r, "paid") == 1;
    return put(copy(r), "property_id", c.get("property_id"),
        "unit_id", c.getAsJsonArray("units").get(0), "tenant_id", c.get("user_id"), "status_id", paid ? 1 : 0,
        "title", t("rent") + str(r, "rent_date").substring(0, 7), "payment_method", paid ? "knet" : null,
        "last_discount", r.has("discount") ? put(new JsonObject(), "id", r.get("id"), "discount_rent", r.get("discount")) : null);
  }

  private JsonObject depositOut(JsonObject d) {
    String type = t("dep_type" + num(d, "type"));
    return put(copy(d), "contract", contractOut(need("contracts", num(d, "contract_id"))), "type_text", type,
        "type_text_tenant", type, "last_history", put(new JsonObject(), "to_text", t("dep_" + str(d, "state"))));
  }

  private JsonObject evacOut(JsonObject e) {
    JsonObject unit = need("units", num(e, "unit_id"));
    return put(copy(e), "status_text", t("evac_" + str(e, "status")), "apartment_no", unit.get("number"),
        "property_name", need("properties", num(unit, "property_id")).get("name"));
  }

  private JsonObject requestOut(JsonObject r) {
    return put(copy(r), "authorized", String.valueOf(num(r, "authorized")), "authorized_text", t("auth" + num(r, "authorized")),
        "unit", unitOut(need("units", num(r, "unit_id"))), "user", userOut(need("users", num(r, "user_id")), false),
        "service", copy(need("services", num(r, "service_id"))));
  }

  /** Statuses from the channel owner's (user_from) side: own messages "sent", others "received". */
  private JsonObject channelOut(JsonObject ch, boolean newestFirst) {
    long me = num(ch, "user_from");
    List<JsonObject> ms = msgs(num(ch, "id")), chat = new ArrayList<>();
    int unread = 0;
    for (JsonObject m : ms) {
      boolean received = num(m, "from") != me;
      if (received && num(m, "read") == 0) unread++;
      chat.add(put(copy(m), "updated_at", m.get("created_at"), "type", "text", "status", received ? "received" : "sent"));
    }
    if (newestFirst) Collections.reverse(chat);
    JsonObject last = ms.isEmpty() ? null : ms.get(ms.size() - 1);
    return put(copy(ch), "updated_at", (last == null ? ch : last).get("created_at"), "details", last == null ? null : last.get("details"),
        "from_user", userOut(need("users", me), false), "to_user", userOut(need("users", num(ch, "user_to")), false),
        "is_read", unread == 0 ? 1 : 0, "chat_unread_count", unread, "chat", arr(chat, x -> x));
  }

  private JsonObject fig(String key, String value) { return put(new JsonObject(), "title", t(key), "value", value); }

  // ---- domain helpers

  private JsonObject auth() {
    String tok = p.get("api_token");
    for (JsonObject u : list("users")) if (tok != null && tok.equals(str(u, "api_token"))) return u;
    throw new Fail("unauthorized", null);
  }

  private List<JsonObject> mine(String kind) {
    long uid = uid(auth());
    return where(kind, o -> num(o, "user_id") == uid);
  }

  private List<JsonObject> openContracts(JsonObject u) {
    return where("contracts", c -> num(c, "user_id") == uid(u) && num(c, "status") == 0);
  }

  /** Units of the user's open contracts. */
  private List<JsonObject> userUnits(JsonObject u) {
    List<JsonObject> cs = openContracts(u);
    return where("units", x -> cs.stream().anyMatch(c -> hasId(c.getAsJsonArray("units"), num(x, "id"))));
  }

  /** A unit is busy (status 1) while an open contract holds it. */
  private boolean busy(JsonObject u) {
    return list("contracts").stream().anyMatch(c -> num(c, "status") == 0 && hasId(c.getAsJsonArray("units"), num(u, "id")));
  }

  private List<JsonObject> msgs(long channel) { return where("messages", m -> num(m, "channel_id") == channel); }

  private int unread(JsonObject u) {
    int n = 0;
    for (JsonObject ch : where("channels", c -> num(c, "user_from") == uid(u)))
      for (JsonObject m : msgs(num(ch, "id"))) if (num(m, "from") != uid(u) && num(m, "read") == 0) n++;
    return n;
  }

  /** Copies an uploaded part to storage/uploads/{folder}/ and returns that relative path, or null. */
  private String store(String field, String folder) {
    String tmp = files.get(field), orig = p.getOrDefault(field, "");
    if (tmp == null) return null;
    String ext = orig != null && orig.lastIndexOf('.') >= 0 ? orig.substring(orig.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
    String rel = "uploads/" + folder + "/" + UUID.randomUUID().toString().substring(0, 8) + ext;
    try {
      Path dst = storage.resolve(rel);
      Files.createDirectories(dst.getParent());
      Files.copy(Paths.get(tmp), dst, StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) { throw new UncheckedIOException(e); }
    return rel;
  }

  // ---- JSON / parameter helpers

  private List<JsonObject> list(String kind) { return where(kind, o -> true); }

  private List<JsonObject> where(String kind, Predicate<JsonObject> test) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : db.getAsJsonArray(kind)) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
    return out;
  }

  private void add(String kind, JsonObject o) { db.getAsJsonArray(kind).add(o); }

  private static List<JsonObject> newestFirst(List<JsonObject> l) {
    l.sort(Comparator.comparingLong((JsonObject o) -> num(o, "id")).reversed());
    return l;
  }

  private JsonObject find(String kind, long id) { return where(kind, o -> num(o, "id") == id).stream().findFirst().orElse(null); }

  private JsonObject need(String kind, long id) {
    JsonObject o = find(kind, id);
    if (o == null) throw new Fail("not_found", kind + " " + id);
    return o;
  }

  private long nextId(String kind) { return list(kind).stream().mapToLong(o -> num(o, "id")).max().orElse(0) + 1; }

  private static boolean hasId(JsonArray ids, long id) { for (JsonElement e : ids) if (e.getAsLong() == id) return true; return false; }

  private static long uid(JsonObject u) { return num(u, "id"); }

  private static long num(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : -1; }

  private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

  private static JsonObject obj(JsonObject o, String k) { return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null; }

  /** Sets key/value pairs (JsonElement, Number, String or null). */
  private static JsonObject put(JsonObject o, Object... kv) {
    for (int i = 0; i < kv.length; i += 2) {
      Object v = kv[i + 1];
      o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement j ? j
          : v instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(v.toString()));
    }
    return o;
  }

  private static JsonObject copy(JsonObject src) {
    JsonObject o = new JsonObject();
    for (Map.Entry<String, JsonElement> e : src.entrySet()) if (!HIDE.contains(e.getKey())) o.add(e.getKey(), e.getValue());
    return o;
  }

  private static <T> JsonArray arr(List<T> items, Function<T, JsonElement> f) {
    JsonArray a = new JsonArray();
    for (T t : items) a.add(f.apply(t));
    return a;
  }

  /** Deep copy in which every {"en":..,"ar":..} object becomes the string for the request's language. */
  private JsonElement loc(JsonElement e) {
    if (e.isJsonArray()) { JsonArray a = new JsonArray(); for (JsonElement x : e.getAsJsonArray()) a.add(loc(x)); return a; }
    if (!e.isJsonObject()) return e;
    JsonObject o = e.getAsJsonObject(), c = new JsonObject();
    if (o.size() == 2 && o.has("en") && o.has("ar")) return o.get(lang);
    for (Map.Entry<String, JsonElement> x : o.entrySet()) c.add(x.getKey(), loc(x.getValue()));
    return c;
  }

  private String t(String key) {
    JsonElement e = db.getAsJsonObject("text").get(key);
    return e == null ? key : loc(e).getAsString();
  }

  private static String fmt(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.2f", v); }

  private static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

  /** A required, non-blank parameter. */
  private String req(String k) {
    String v = p.get(k);
    if (v == null || v.isBlank()) throw new Fail("invalid", k);
    return v.trim();
  }

  private long lp(String k) { return parse(req(k), k); }

  private static long parse(String v, String what) {
    try { return Long.parseLong(v.replace("\"", "").trim()); } catch (RuntimeException e) { throw new Fail("invalid", what); }
  }
}
