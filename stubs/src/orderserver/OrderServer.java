/*
 * Stand-in for the order server the app talks to. It is not the real server: a small working
 * replacement on the JDK's HTTP server that answers every call DalnorioAPI makes, with the keys
 * the parsers in services/parser read. It reads its menu, post codes, stores, versions and image
 * list from the data files in stubs/data, serves the images in stubs/images, and keeps customers,
 * addresses and orders in memory while it runs.
 *
 * Run (see README): main class orderserver.OrderServer, -Dorderserver.port (8080) and
 * -Dorderserver.dir (the stubs folder).
 * The system property orderserver.time (HH:mm) fixes its clock for the off-peak rule.
 */
package orderserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderServer {

    static final double DELIVERY_CHARGE = 3.50;
    static final double MIN_ORDER = 12.00;
    static final LocalTime OFF_PEAK_FROM = LocalTime.of(14, 0), OFF_PEAK_TILL = LocalTime.of(17, 0);

    private final File dir;
    private final JsonObject menu, postCodes, versions;
    private final JsonArray stores, images;
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    /** attribute id -> [product id, option id, value id, price] */
    private final Map<Integer, Object[]> attributes = new LinkedHashMap<>();
    private final List<Map<String, Object>> customers = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private HttpServer http;

    public OrderServer(File dir) throws IOException {
        this.dir = dir;
        menu = read("data/menu.json").getAsJsonObject();
        postCodes = read("data/postcodes.json").getAsJsonObject();
        versions = read("data/versions.json").getAsJsonObject();
        stores = read("data/stores.json").getAsJsonArray();
        images = read("data/images.json").getAsJsonArray();
        // Attribute ids are numbered in file order, so they stay the same from run to run.
        int attributeId = 1000;
        for (JsonElement e : menu.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(p.get("id").getAsInt(), p);
            if (!p.has("options")) continue;
            for (Map.Entry<String, JsonElement> o : p.getAsJsonObject("options").entrySet()) {
                for (JsonElement v : o.getValue().getAsJsonArray()) {
                    JsonArray a = v.getAsJsonArray();
                    attributes.put(attributeId++, new Object[] {p.get("id").getAsInt(), Integer.parseInt(o.getKey()),
                            a.get(0).getAsInt(), a.get(1).getAsString()});
                }
            }
        }
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one). */
    public static OrderServer start(File dir, int port) throws IOException {
        OrderServer server = new OrderServer(dir);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        OrderServer server = start(new File(System.getProperty("orderserver.dir", "stubs")),
                Integer.getInteger("orderserver.port", 8080));
        System.out.println("Order server stand-in at " + server.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.startsWith("/images/iphone_images/")) {
            String name = path.substring("/images/iphone_images/".length());
            File file = new File(dir, "images/" + name);
            if (imageListed(name) && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = new byte[0];
            }
        } else {
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            String answer;
            synchronized (this) {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
            }
            if (answer == null) {
                status = 404;
                answer = "";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private String answer(String call, Map<String, String> f) {
        switch (call) {
            case "check_version.php": return checkVersion(f);
            case "menu_list.php": return menuList();
            case "get_images_webservice.php": return newImages(f);
            case "create_accnt_webservice.php": return register(f);
            case "login_webservice.php": return login(f);
            case "passwordForgottenWebservice.php": return String.valueOf(customerByEmail(f.get("email_address")) != null);
            case "retreivePcWebservice.php": return postCodeLookup(f.get("pc"));
            case "check_postalcode_webservice.php": return deliveryCheck(f.get("deliverypc"));
            case "default_address.php": return addressesOf(f.get("customer_id"));
            case "opdtime.php": return offPeakString();
            case "cart_list.php": return placeOrder(f);
            case "orderstatus_webservice.php": return orderStatus(f.get("customer_id"));
            default: return null;
        }
    }

    private static String json(Object o) {
        return new Gson().toJson(o);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---- versions, menu and images

    private String checkVersion(Map<String, String> f) {
        int db = versions.get("db_version").getAsInt(), image = versions.get("image_version").getAsInt();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("is_db_upgrade", String.valueOf(toInt(f.getOrDefault("db_version", "-1")) < db));
        r.put("is_image_upgrade", String.valueOf(toInt(f.getOrDefault("image_version", "-1")) < image));
        r.put("new_db_version", db);
        r.put("new_image_version", image);
        return json(r);
    }

    private String menuList() {
        JsonObject byCategory = new JsonObject();
        List<Integer> attributeIds = new ArrayList<>(attributes.keySet());
        for (JsonObject p : products.values()) {
            int id = p.get("id").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("products_id", id);
            out.addProperty("products_name", p.get("name").getAsString());
            out.addProperty("products_price", p.get("price").getAsDouble());
            out.addProperty("products_description", p.get("description").getAsString());
            out.addProperty("products_image", p.get("image").getAsString());
            out.addProperty("special_price", 0);
            out.addProperty("tax_rate", 0);
            JsonObject options = new JsonObject();
            for (int attributeId : attributeIds) {
                Object[] a = attributes.get(attributeId);
                if ((int) a[0] != id) continue;
                String optionKey = String.valueOf(a[1]);
                if (!options.has(optionKey)) {
                    JsonObject option = new JsonObject();
                    option.addProperty("id", (int) a[1]);
                    option.addProperty("name", menu.getAsJsonObject("options").get(optionKey).getAsString());
                    option.add("options", new JsonObject());
                    options.add(optionKey, option);
                }
                JsonObject value = new JsonObject();
                value.addProperty("name", valueName((int) a[2]));
                value.addProperty("price", (String) a[3]);
                value.addProperty("option_value_id", (int) a[2]);
                value.addProperty("products_id", id);
                options.getAsJsonObject(optionKey).getAsJsonObject("options").add(String.valueOf(attributeId), value);
            }
            if (options.size() > 0) out.add("options", options);
            String category = p.get("category").getAsString();
            if (!byCategory.has(category)) byCategory.add(category, new JsonArray());
            byCategory.getAsJsonArray(category).add(out);
        }
        JsonArray mainOptions = new JsonArray();
        for (Map.Entry<String, JsonElement> o : menu.getAsJsonObject("options").entrySet()) {
            JsonObject option = new JsonObject();
            option.addProperty("products_options_id", Integer.parseInt(o.getKey()));
            option.addProperty("products_options_name", o.getValue().getAsString());
            mainOptions.add(option);
        }
        JsonArray values = new JsonArray();
        for (Map.Entry<String, JsonElement> v : menu.getAsJsonObject("values").entrySet()) {
            JsonObject value = new JsonObject();
            value.addProperty("products_options_values_id", Integer.parseInt(v.getKey()));
            value.addProperty("products_options_values_name", v.getValue().getAsString());
            values.add(value);
        }
        JsonObject data = new JsonObject();
        data.add("products", byCategory);
        data.add("main_option", mainOptions);
        data.add("options_values", values);
        JsonObject root = new JsonObject();
        root.add("data", data);
        return root.toString();
    }

    private String valueName(int valueId) {
        return menu.getAsJsonObject("values").get(String.valueOf(valueId)).getAsString();
    }

    private String newImages(Map<String, String> f) {
        int since = toInt(f.getOrDefault("version_number", "0"));
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement e : images) {
            if (e.getAsJsonObject().get("version").getAsInt() > since) {
                list.add(Map.of("name", e.getAsJsonObject().get("name").getAsString()));
            }
        }
        return json(Map.of("images", list));
    }

    private boolean imageListed(String name) {
        for (JsonElement e : images) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return true;
        }
        return false;
    }

    // ---- post codes and stores

    /** The store that delivers to a post code: the one the post code names, else by its sector. */
    private JsonObject storeFor(String pc) {
        if (pc == null || !pc.matches("\\d{6}")) return null;
        JsonObject known = postCodes.getAsJsonObject(pc);
        for (JsonElement e : stores) {
            JsonObject s = e.getAsJsonObject();
            if (known != null ? s.get("stores_id").getAsInt() == known.get("store").getAsInt()
                    : s.getAsJsonArray("sectors").contains(new com.google.gson.JsonPrimitive(pc.substring(0, 2)))) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject storeDetails(JsonObject s) {
        JsonObject d = new JsonObject();
        for (String key : new String[] {"stores_id", "store_name", "entry_street_address", "entry_postcode", "entry_phone", "status_text"}) {
            d.add(key, s.get(key));
        }
        d.addProperty("status", "open");
        return d;
    }

    private String postCodeLookup(String pc) {
        JsonObject known = pc == null ? null : postCodes.getAsJsonObject(pc.trim());
        if (known == null) return "false";
        JsonObject r = new JsonObject();
        r.add("houseno", known.get("houseno"));
        r.add("road", known.get("road"));
        JsonObject store = storeFor(pc.trim());
        if (store != null) r.add("store_details", storeDetails(store));
        return r.toString();
    }

    private String deliveryCheck(String pc) {
        JsonObject store = storeFor(pc == null ? null : pc.trim());
        String message = store == null
                ? "Sorry, we do not deliver to " + pc + " yet."
                : "Good news! Our " + store.get("store_name").getAsString() + " store delivers to " + pc
                        + " in about " + store.get("status_text").getAsString() + " minutes.";
        return json(Map.of("message", message));
    }

    // ---- customers

    private Map<String, Object> customerByEmail(String email) {
        for (Map<String, Object> c : customers) {
            if (email != null && c.get("email").equals(email.trim().toLowerCase(Locale.ROOT))) return c;
        }
        return null;
    }

    private Map<String, Object> customerById(String id) {
        int n = toInt(id == null ? "" : id);
        for (Map<String, Object> c : customers) {
            if ((int) c.get("id") == n) return c;
        }
        return null;
    }

    private static Map<String, Object> customerJson(Map<String, Object> c) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("customers_id", c.get("id"));
        r.put("customers_default_address_id", c.get("default_address_id"));
        r.put("customers_firstname", c.get("firstname"));
        r.put("customers_lastname", c.get("lastname"));
        r.put("entry_postcode", toInt((String) c.get("postcode")));
        return r;
    }

    private String register(Map<String, String> f) {
        List<String> errors = new ArrayList<>();
        String[][] required = {{"firstname", "Given name"}, {"lastname", "Surname"}, {"email_address", "Email"},
                {"telephone", "Contact number"}, {"postcode", "Post code"}, {"password", "Password"}};
        for (String[] r : required) {
            if (f.getOrDefault(r[0], "").trim().isEmpty()) errors.add(r[1] + " is required. ");
        }
        if (!f.getOrDefault("postcode", "").trim().isEmpty() && !f.get("postcode").trim().matches("\\d{6}")) {
            errors.add("Post code must have six digits. ");
        }
        if (!f.getOrDefault("password", "").equals(f.getOrDefault("confirmation", ""))) {
            errors.add("Password and confirmation do not match. ");
        }
        if (customerByEmail(f.get("email_address")) != null) {
            errors.add("This email address is already registered. ");
        }
        if (!errors.isEmpty()) {
            return json(Map.of("is_error", "true", "errors", errors));
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", customers.size() + 1);
        c.put("salutation", f.getOrDefault("salutation", ""));
        c.put("firstname", f.get("firstname").trim());
        c.put("lastname", f.get("lastname").trim());
        c.put("email", f.get("email_address").trim().toLowerCase(Locale.ROOT));
        c.put("telephone", f.get("telephone").trim());
        c.put("password", f.get("password"));
        c.put("postcode", f.get("postcode").trim());
        c.put("addresses", new ArrayList<Map<String, Object>>());
        customers.add(c);
        Map<String, Object> address = addAddress(c, f.get("postcode").trim(), f.getOrDefault("street_address", ""), f.getOrDefault("suburb", ""));
        c.put("default_address_id", address.get("address_book_id"));
        return json(Map.of("is_error", "false", "result", customerJson(c)));
    }

    private String login(Map<String, String> f) {
        Map<String, Object> c = customerByEmail(f.get("email_address"));
        if (c == null || !c.get("password").equals(f.get("password"))) {
            return json(Map.of("error", "Invalid email or password"));
        }
        return json(customerJson(c));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> addAddress(Map<String, Object> c, String pc, String street, String suburb) {
        List<Map<String, Object>> list = (List<Map<String, Object>>) c.get("addresses");
        for (Map<String, Object> a : list) {
            if (a.get("postcode").equals(pc) && a.get("suburb").equals(suburb)) return a;
        }
        JsonObject known = postCodes.getAsJsonObject(pc);
        if (street.trim().isEmpty() && known != null) {
            street = known.get("houseno").getAsString() + " " + known.get("road").getAsString();
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("address_book_id", c.get("id") + "" + (list.size() + 1));
        a.put("postcode", pc);
        a.put("street", street.trim());
        a.put("suburb", suburb == null ? "" : suburb.trim());
        list.add(a);
        return a;
    }

    @SuppressWarnings("unchecked")
    private String addressesOf(String customerId) {
        Map<String, Object> c = customerById(customerId);
        JsonArray list = new JsonArray();
        if (c != null) {
            for (Map<String, Object> a : (List<Map<String, Object>>) c.get("addresses")) {
                JsonObject o = new JsonObject();
                o.addProperty("address_book_id", toInt((String) a.get("address_book_id")));
                o.addProperty("firstname", (String) c.get("firstname"));
                o.addProperty("lastname", (String) c.get("lastname"));
                o.addProperty("street_address", (String) a.get("street"));
                o.addProperty("suburb", (String) a.get("suburb"));
                o.addProperty("city", "Singapore");
                o.addProperty("entry_postcode", toInt((String) a.get("postcode")));
                JsonObject store = storeFor((String) a.get("postcode"));
                if (store != null) {
                    o.add("surcharge", store.get("surcharge"));
                    o.add("minimum_order", store.get("minimum_order"));
                    o.add("store_details", storeDetails(store));
                }
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("addresses", list);
        return r.toString();
    }

    // ---- off-peak and orders

    private static LocalTime now() {
        String fixed = System.getProperty("orderserver.time");
        return fixed != null ? LocalTime.parse(fixed) : LocalTime.now();
    }

    private static boolean offPeak(LocalTime t) {
        return !t.isBefore(OFF_PEAK_FROM) && t.isBefore(OFF_PEAK_TILL);
    }

    /** Products that get no off-peak discount: the combos. */
    private List<Integer> notDiscounted() {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (p.get("category").getAsInt() == 34) ids.add(p.get("id").getAsInt());
        }
        return ids;
    }

    /** Character 0 is the off-peak flag, 1 to 7 the time, and from 10 on the ids left out. */
    private String offPeakString() {
        LocalTime t = now();
        StringBuilder ids = new StringBuilder();
        for (int id : notDiscounted()) ids.append(ids.length() > 0 ? "," : "").append(id);
        return (offPeak(t) ? "1" : "0") + t.format(DateTimeFormatter.ofPattern("hh:mma", Locale.ENGLISH)) + "  " + ids;
    }

    private String orderError(String message) {
        return json(Map.of("error", "true", "messages", message));
    }

    @SuppressWarnings("unchecked")
    private String placeOrder(Map<String, String> f) {
        Map<String, Object> c = customerById(f.get("customer_id"));
        if (c == null) return orderError("Please log in again.");
        JsonArray items;
        try {
            items = JsonParser.parseString(f.getOrDefault("cart_items", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return orderError("The cart could not be read.");
        }
        if (items.size() == 0) return orderError("Your cart is empty.");
        if (f.get("new_addresses") != null) {
            for (JsonElement e : JsonParser.parseString(f.get("new_addresses")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                String pc = a.get("entry_postcode").getAsString();
                if (postCodes.has(pc)) {
                    addAddress(c, pc, "", a.has("suburb") && !a.get("suburb").isJsonNull() ? a.get("suburb").getAsString() : "");
                }
            }
        }
        Map<String, Object> address = null;
        for (Map<String, Object> a : (List<Map<String, Object>>) c.get("addresses")) {
            if (a.get("postcode").equals(f.get("selected_address"))) address = a;
        }
        if (address == null) return orderError("The delivery address is not one of yours.");
        JsonObject store = storeFor((String) address.get("postcode"));
        if (store == null) return orderError("Sorry, we do not deliver to " + address.get("postcode") + " yet.");
        LocalTime opens = LocalTime.parse(store.get("opens").getAsString()), closes = LocalTime.parse(store.get("closes").getAsString());
        if (now().isBefore(opens) || !now().isBefore(closes)) {
            return orderError("Sorry, our " + store.get("store_name").getAsString() + " store is closed now. It takes orders from "
                    + opens + " to " + closes + ".");
        }

        double total = 0, discountable = 0;
        List<Integer> notDiscounted = notDiscounted();
        List<Map<String, Object>> lines = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            int productId = toInt(item.get("id").getAsString());
            int qty = toInt(item.get("qty").getAsString());
            JsonObject p = products.get(productId);
            if (p == null) return orderError("Product " + item.get("id").getAsString() + " is not on the menu.");
            if (qty < 1) return orderError("Quantity of " + p.get("name").getAsString() + " must be at least 1.");
            double unit = p.get("price").getAsDouble();
            if (item.has("options")) {
                for (JsonElement o : item.getAsJsonArray("options")) {
                    Object[] a = attributes.get(toInt(o.getAsString()));
                    if (a == null || (int) a[0] != productId) {
                        return orderError("Option " + o.getAsString() + " is not offered with " + p.get("name").getAsString() + ".");
                    }
                    // A combo costs its product price, as the app prices it; other products add their options' prices.
                    if (!notDiscounted.contains(productId)) unit += Double.parseDouble((String) a[3]);
                }
            }
            total += unit * qty;
            if (!notDiscounted.contains(productId)) discountable += unit * qty;
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("products_id", productId);
            line.put("products_name", p.get("name").getAsString());
            line.put("qty", qty);
            line.put("final_price", unit * qty);
            lines.add(line);
        }
        double minimum = Math.max(MIN_ORDER, store.get("minimum_order").getAsDouble());
        double subtotal = Math.max(total, minimum);
        double discount = 0;
        if (offPeak(now())) {
            discount = Math.floor((discountable * 0.15 + 0.02) * 20) / 20.0;
            if (subtotal - discount < minimum) discount = subtotal - minimum;
        }
        double delivery = DELIVERY_CHARGE + store.get("surcharge").getAsDouble();
        int ref = 10001 + orders.size();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("customer_id", c.get("id"));
        order.put("delivery_order_number", ref);
        order.put("time placed", now().format(DateTimeFormatter.ofPattern("HH:mm")));
        order.put("status", "Received");
        order.put("delivery_name", c.get("firstname") + " " + c.get("lastname"));
        order.put("street_address", address.get("street"));
        order.put("suburb", address.get("suburb"));
        order.put("city", "Singapore");
        order.put("postcode", toInt((String) address.get("postcode")));
        order.put("subtotal", String.format(Locale.ROOT, "%.2f", subtotal));
        order.put("delivery_charge", delivery);
        order.put("Grand Total", Math.round((subtotal + delivery - discount) * 100) / 100.0);
        order.put("store_name", store.get("store_name").getAsString());
        order.put("store_phone", store.get("entry_phone").getAsString());
        order.put("comments", f.getOrDefault("comments", ""));
        order.put("products", lines);
        orders.add(order);
        return json(Map.of("error", "false", "order_ref", String.valueOf(ref),
                "messages", "Thank you. Your order " + ref + " will be delivered by our " + store.get("store_name").getAsString() + " store."));
    }

    private String orderStatus(String customerId) {
        Map<String, Object> c = customerById(customerId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (c != null && o.get("customer_id").equals(c.get("id"))) {
                Map<String, Object> copy = new LinkedHashMap<>(o);
                copy.remove("customer_id");
                copy.remove("comments");
                list.add(copy);
            }
        }
        return list.isEmpty() ? "{}" : json(Map.of("order_status", list));
    }
}
