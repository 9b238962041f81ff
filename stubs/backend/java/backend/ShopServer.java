// Stands in for the shop's backend server (the KisanBandi buyer API behind https://*.example),
// which cannot be had here: a small working server that keeps buyers, carts, wishlists, checkouts,
// orders and notifications in memory, seeded from stubs/backend/seed.json (system property
// shop.seed overrides the path). It answers every host and path prefix; the endpoint is the last
// path segment; an image is the file of that name in stubs/backend/images. TLS key:
// ${tls.dir}/server.p12 (password changeit), made by tools/test-env.sh.
//
// All state lives in JDK collections kept in the system properties, so test classes that run in
// different Robolectric sandboxes (each loading this class anew) share one server and one state.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {

    private static final String KEY = "kisanbandi.backend.state";
    private static final String[] TABLES = {"buyers", "addresses", "cart", "wishlist", "checkouts",
            "orders", "payments", "notifications", "buylater"};
    private static final String PENDING = "1", APPROVED = "2";
    private static final String PLACED = "Order Placed", DELIVERED = "Delivered";

    private final Map<String, Object> db;

    private ShopServer(Map<String, Object> db) {
        this.db = db;
    }

    // ---------------------------------------------------------------- API for tests

    /** Starts the server once per JVM (later calls, from any sandbox, return a view of the running one). */
    public static ShopServer start() {
        @SuppressWarnings("unchecked")
        Map<String, Object> db = (Map<String, Object>) System.getProperties().computeIfAbsent(KEY, k -> new LinkedHashMap<String, Object>());
        synchronized (db) {
            if (db.get("server") == null) {
                try {
                    String seed = System.getProperty("shop.seed", "stubs/backend/seed.json");
                    try (Reader r = Files.newBufferedReader(Paths.get(seed), StandardCharsets.UTF_8)) {
                        db.put("seed", copy(new Gson().fromJson(r, Map.class)));
                    }
                    ShopServer shop = new ShopServer(db);
                    shop.reset();
                    char[] pass = "changeit".toCharArray();
                    KeyStore ks = KeyStore.getInstance("PKCS12");
                    try (InputStream in = new FileInputStream(Paths.get(System.getProperty("tls.dir", "target/test-tls"), "server.p12").toFile())) {
                        ks.load(in, pass);
                    }
                    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
                    kmf.init(ks, pass);
                    SSLContext ssl = SSLContext.getInstance("TLS");
                    ssl.init(kmf.getKeyManagers(), null, null);
                    HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
                    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    server.createContext("/", shop::handle);
                    server.start();
                    db.put("server", server);
                } catch (Exception e) {
                    throw new IllegalStateException("backend stand-in did not start", e);
                }
            }
        }
        return new ShopServer(db);
    }

    /** Back to the seed: no buyers, carts, wishlists, checkouts, orders, payments, notifications, buy-later requests. */
    public void reset() {
        synchronized (db) {
            for (String t : TABLES) db.put(t, new ArrayList<Map<String, Object>>());
            db.put("counters", new LinkedHashMap<String, Integer>());
            db.put("faults", new LinkedHashMap<String, Boolean>());
        }
    }

    /** Until reset, the endpoint fails: with drop, the connection closes unanswered (a network failure), else it answers HTTP 500. */
    public void fault(String endpoint, boolean drop) {
        synchronized (db) {
            ShopServer.<Map<String, Boolean>>cast(db.get("faults")).put(endpoint, drop);
        }
    }

    /** Registers a buyer as InsertBuyerRegistration does (home address in Coimbatore, Tamil Nadu); returns the user id. */
    public String addBuyer(String fullName, String mobile, String email, String password) {
        synchronized (db) {
            Map<String, Object> answer = call("InsertBuyerRegistration", m("full_name", fullName, "phonenumber", mobile,
                    "email", email, "password", password, "address", "12, Main Road", "street_name", "Gandhi Street",
                    "building_name", "Lakshmi Nilayam", "landmark", "Near Bus Stand", "state_id", "1", "district_id", "101",
                    "country_id", "1", "pincode", "641001", "delivery_address_type", "0"));
            if (!"success".equals(answer.get("status"))) throw new IllegalArgumentException(s(answer, "msg"));
            return s(find("buyers", "phonenumber", mobile), "user_id");
        }
    }

    /** The seller approves every checkout item of this buyer that awaits approval; returns how many. */
    public int approveCheckout(String userId) {
        synchronized (db) {
            int n = 0;
            for (Map<String, Object> c : openCheckouts(userId)) {
                if (PENDING.equals(c.get("seller_approve_status"))) {
                    approve(c);
                    n++;
                }
            }
            return n;
        }
    }

    /** The seller approves one checkout item. */
    public boolean approveCheckoutItem(String checkoutId) {
        synchronized (db) {
            Map<String, Object> c = find("checkouts", "checkout_id", checkoutId);
            if (c == null || !"".equals(c.get("order_id"))) return false;
            if (PENDING.equals(c.get("seller_approve_status"))) approve(c);
            return true;
        }
    }

    /** The order is delivered: it moves from the current to the past orders. */
    public boolean markDelivered(String orderId) {
        synchronized (db) {
            Map<String, Object> o = find("orders", "order_id", orderId);
            if (o == null) return false;
            o.put("order_delivery_status", DELIVERED);
            return true;
        }
    }

    public List<Map<String, Object>> buyers() { return snapshot("buyers", null, null); }
    public List<Map<String, Object>> addresses(String userId) { return snapshot("addresses", "user_id", userId); }
    public List<Map<String, Object>> cart(String sessionId) { return snapshot("cart", "session_id", sessionId); }
    public List<Map<String, Object>> wishlist(String userId) { return snapshot("wishlist", "user_id", userId); }
    public List<Map<String, Object>> checkouts(String userId) { return snapshot("checkouts", "user_id", userId); }
    public List<Map<String, Object>> orders(String userId) { return snapshot("orders", "user_id", userId); }
    public List<Map<String, Object>> paymentOrders() { return snapshot("payments", null, null); }
    public List<Map<String, Object>> notifications(String userId) { return snapshot("notifications", "user_id", userId); }
    public List<Map<String, Object>> buyLaterRequests(String userId) { return snapshot("buylater", "user_id", userId); }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String lower = path.toLowerCase();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                out = Files.readAllBytes(Paths.get("stubs/backend/images", endpoint));
                type = "image/png";
            } else {
                Boolean drop;
                synchronized (db) {
                    drop = ShopServer.<Map<String, Boolean>>cast(db.get("faults")).get(endpoint);
                }
                if (Boolean.TRUE.equals(drop)) {
                    ex.close();
                    return;
                }
                Map<String, Object> p = form(ex.getRequestURI().getRawQuery());
                if (endpoint.equals("orders")) {
                    Map<?, ?> json = new Gson().fromJson(body, Map.class);
                    if (json != null) json.forEach((k, v) -> p.put(String.valueOf(k), v));
                } else {
                    p.putAll(form(body));
                }
                Map<String, Object> answer;
                synchronized (db) {
                    answer = drop != null ? fail("Internal server error") : call(endpoint, p);
                }
                if (drop != null) {
                    code = 500;
                } else if (answer == null) {
                    code = 404;
                    answer = fail("Unknown endpoint " + endpoint);
                }
                out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = new Gson().toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, Object> form(String raw) {
        Map<String, Object> p = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return p;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    private Map<String, Object> call(String endpoint, Map<String, Object> p) {
        switch (endpoint) {
            case "getcategory": return category();
            case "getproducts": return products(p);
            case "ap_getproduct": return subCategoryProducts(p);
            case "buyerProductDetails": return productDetails(p);
            case "inserttocart": return insertCart(p);
            case "getCartDetails": return cartDetails(p);
            case "cartQuantityUpdate": return updateCartQuantity(p);
            case "deleteCartItems": return deleteCart(p);
            case "checkemailavaliable": return findIgnoreCase("buyers", "email", s(p, "email").trim()) == null
                    ? ok("msg", "Email available") : fail("Email already registered");
            case "checkmobileavaliable": return find("buyers", "phonenumber", s(p, "mobile").trim()) == null
                    ? ok("msg", "Mobile number available") : fail("Mobile number already registered");
            case "getstatedetail": return ok("state", rows(seed("states"), "state_id", "state_name"));
            case "getdistricts": return ok("districts", rows(where(seed("districts"), "state_id", s(p, "state_id")), "district_id", "district_name"));
            case "InsertBuyerRegistration": return register(p);
            case "checklogin": return login(p);
            case "buyerProfileDetails": return profile(p);
            case "addtowishlist": return addWishlist(p);
            case "getwishlistProductList": return wishlistProducts(p);
            case "removeWishlistProduct": return removeWishlist(p);
            case "buyLaterRequest": return buyLater(p);
            case "notificationList": return notificationList(p);
            case "proceedToCheckout": return proceedToCheckout(p);
            case "getCheckoutProducts": return checkoutProducts(p);
            case "removeCheckoutProduct": return removeCheckout(p);
            case "updateOrderAddress": return updateOrderAddress(p);
            case "checkoutInvoiceDetails": return checkoutInvoice(p);
            case "chekoutConfirmedInvoiceDetails": return confirmedCheckout(p);
            case "sellerApproveCheckout": return sellerApprove(p);
            case "orders": return paymentOrder(p);
            case "buyerPlaceOrder": return placeOrder(p);
            case "currentOrderDetails": return orderList(p, false);
            case "pastOrderDetails": return orderList(p, true);
            case "buyerOrderDetails": return orderDetails(p);
            case "buyerInvoiceDetails": return orderInvoice(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- catalogue

    private Map<String, Object> category() {
        List<Map<String, Object>> sub = new ArrayList<>();
        for (Map<String, Object> sc : seed("sub_categories")) {
            sub.add(m("mainc_id", s(sc, "mainc_id"), "mainc_name", s(find(seed("main_categories"), "mainc_id", s(sc, "mainc_id")), "mainc_name"),
                    "subc_id", s(sc, "subc_id"), "subc_name", s(sc, "subc_name"), "img_url", s(sc, "img_url")));
        }
        return ok("Mainmenu", rows(seed("main_categories"), "mainc_id", "mainc_name", "Commision_amount", "img_url"), "Submenu", sub);
    }

    /** The products whose seller is within the seed's radius of lat/lang, nearest first. */
    private Map<String, Object> products(Map<String, Object> p) {
        double radius = Double.parseDouble(s(seedMap(), "radius_km"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> prod : seed("products")) {
            Double km = distance(p, prod);
            if (km != null && km <= radius) list.add(productRow(prod, s(p, "session_id"), km));
        }
        list.sort((a, b) -> Double.compare(Double.parseDouble(s(a, "distance")), Double.parseDouble(s(b, "distance"))));
        return ok("product", list);
    }

    private Map<String, Object> subCategoryProducts(Map<String, Object> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> prod : where(seed("products"), "subc_id", s(p, "subc_id"))) {
            list.add(productRow(prod, "", distance(p, prod)));
        }
        return ok("product", list);
    }

    private Map<String, Object> productDetails(Map<String, Object> p) {
        Map<String, Object> prod = product(s(p, "prod_id"));
        if (prod == null) return fail("Product not found");
        String user = s(p, "user_id");
        Map<String, Object> row = m("prod_id", s(prod, "prod_id"), "prod_code", s(prod, "prod_code"), "prod_name", s(prod, "prod_name"),
                "prod_detail", s(prod, "prod_detail"), "selling_price", s(prod, "selling_price"), "seller_id", s(prod, "seller_id"),
                "prod_imageurl", s(prod, "prod_imageurl"), "grade", s(prod, "grade"), "dispatch_days", s(prod, "dispatch_days"),
                "measurement_name", s(prod, "measurement_name"),
                "wishlist_status", wishlistEntry(user, s(prod, "prod_id")) != null ? "1" : "0",
                "cart_status", cartLine(user, s(prod, "prod_id")) != null ? "1" : "0");
        return ok("product_details", list(row));
    }

    private Map<String, Object> productRow(Map<String, Object> prod, String session, Double km) {
        return m("prod_id", s(prod, "prod_id"), "prod_code", s(prod, "prod_code"), "subc_id", s(prod, "subc_id"),
                "prod_name", s(prod, "prod_name"), "prod_detail", s(prod, "prod_detail"), "selling_price", s(prod, "selling_price"),
                "prod_quantity", s(prod, "prod_quantity"), "measurement_name", s(prod, "measurement_name"), "grade", s(prod, "grade"),
                "prod_imageurl", s(prod, "prod_imageurl"), "seller_id", s(prod, "seller_id"),
                "cart_available", cartLine(session, s(prod, "prod_id")) != null ? "1" : "0",
                "distance", km == null ? "" : String.format(Locale.ROOT, "%.2f", km));
    }

    /** Great-circle km from the request's lat/lang to the product's seller; null when lat/lang are not numbers. */
    private Double distance(Map<String, Object> p, Map<String, Object> prod) {
        Map<String, Object> seller = find(seed("sellers"), "seller_id", s(prod, "seller_id"));
        try {
            double la1 = Math.toRadians(Double.parseDouble(s(p, "lat"))), lo1 = Math.toRadians(Double.parseDouble(s(p, "lang")));
            double la2 = Math.toRadians(Double.parseDouble(s(seller, "lat"))), lo2 = Math.toRadians(Double.parseDouble(s(seller, "lang")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 2 * 6371.0 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- cart (a cart belongs to a session id)

    private Map<String, Object> insertCart(Map<String, Object> p) {
        String session = s(p, "session_id");
        Map<String, Object> prod = product(s(p, "prod_id"));
        int qty = number(s(p, "prod_quantity"));
        if (session.isEmpty() || prod == null) return fail("Product not found");
        if (qty < 1) return fail("Invalid quantity");
        if (cartLine(session, s(prod, "prod_id")) != null) return fail("Product already added to cart");
        table("cart").add(m("cart_id", next("cart"), "session_id", session, "prod_id", s(prod, "prod_id"), "prod_quantity", String.valueOf(qty)));
        return ok("msg", "Product added to cart");
    }

    private Map<String, Object> cartDetails(Map<String, Object> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> line : where(table("cart"), "session_id", s(p, "session_id"))) {
            Map<String, Object> prod = product(s(line, "prod_id"));
            list.add(m("cart_id", s(line, "cart_id"), "prod_id", s(prod, "prod_id"), "prod_code", s(prod, "prod_code"),
                    "prod_name", s(prod, "prod_name"), "mainc_name", mainCategoryName(prod), "selling_price", s(prod, "selling_price"),
                    "prod_quantity", s(line, "prod_quantity"), "measurement_name", s(prod, "measurement_name"),
                    "prod_imageurl", s(prod, "prod_imageurl")));
        }
        return ok("cart_details", list);
    }

    /** Fields as MyCartActivity.updatequantity sends them: user_id = session, prod_id, prod_quantity = new quantity, cart_id. */
    private Map<String, Object> updateCartQuantity(Map<String, Object> p) {
        Map<String, Object> line = find("cart", "cart_id", s(p, "cart_id"));
        int qty = number(s(p, "prod_quantity"));
        if (line == null || !s(line, "session_id").equals(s(p, "user_id")) || !s(line, "prod_id").equals(s(p, "prod_id"))) {
            return fail("Cart item not found");
        }
        if (qty < 1) return fail("Invalid quantity");
        line.put("prod_quantity", String.valueOf(qty));
        return ok("msg", "Quantity updated");
    }

    private Map<String, Object> deleteCart(Map<String, Object> p) {
        Map<String, Object> line = find("cart", "cart_id", s(p, "cart_id"));
        if (line == null) return fail("Cart item not found");
        table("cart").remove(line);
        table("checkouts").removeIf(c -> s(c, "cart_id").equals(s(line, "cart_id")) && "".equals(c.get("order_id")));
        return ok("msg", "Cart item deleted");
    }

    // ---------------------------------------------------------------- buyers

    private Map<String, Object> register(Map<String, Object> p) {
        String name = s(p, "full_name").trim(), email = s(p, "email").trim(), mobile = s(p, "phonenumber").trim();
        if (name.isEmpty() || email.isEmpty() || mobile.isEmpty() || s(p, "password").isEmpty()) return fail("Name, mobile, e-mail and password are required");
        if (findIgnoreCase("buyers", "email", email) != null) return fail("Email already registered");
        if (find("buyers", "phonenumber", mobile) != null) return fail("Mobile number already registered");
        String user = next("buyer");
        table("buyers").add(m("user_id", user, "full_name", name, "email", email, "phonenumber", mobile, "password", s(p, "password"),
                "lat", s(p, "lat"), "lang", s(p, "lang"), "device_id", s(p, "device_id")));
        addAddress(user, p, "", "0");
        if ("1".equals(s(p, "delivery_address_type"))) addAddress(user, p, "delivery_", "1");
        return ok("msg", "Registered successfully");
    }

    private void addAddress(String user, Map<String, Object> p, String prefix, String type) {
        Map<String, Object> state = find(seed("states"), "state_id", s(p, prefix + "state_id"));
        Map<String, Object> district = find(seed("districts"), "district_id", s(p, prefix + "district_id"));
        table("addresses").add(m("buyers_address_id", next("address"), "user_id", user, "address_type", type,
                "address", s(p, prefix + "address"), "street_name", s(p, prefix + "street_name"),
                "building_name", s(p, prefix + "building_name"), "landmark", s(p, prefix + "landmark"),
                "state_id", s(p, prefix + "state_id"), "state_name", s(state, "state_name"),
                "district_id", s(p, prefix + "district_id"), "district_name", s(district, "district_name"),
                "country_id", s(p, prefix + "country_id"), "pincode", s(p, prefix + "pincode")));
    }

    /** Field "email" carries the mobile number (an e-mail address works too); a session_id's guest cart moves to the user. */
    private Map<String, Object> login(Map<String, Object> p) {
        String id = s(p, "email").trim();
        Map<String, Object> buyer = find("buyers", "phonenumber", id);
        if (buyer == null) buyer = findIgnoreCase("buyers", "email", id);
        if (id.isEmpty() || buyer == null || !s(buyer, "password").equals(s(p, "password"))) return fail("Invalid mobile number or password");
        String user = s(buyer, "user_id"), session = s(p, "session_id");
        if (!session.isEmpty() && !session.equals(user)) {
            for (Map<String, Object> line : where(table("cart"), "session_id", session)) {
                Map<String, Object> mine = cartLine(user, s(line, "prod_id"));
                if (mine == null) {
                    line.put("session_id", user);
                } else {
                    mine.put("prod_quantity", String.valueOf(number(s(mine, "prod_quantity")) + number(s(line, "prod_quantity"))));
                    table("cart").remove(line);
                }
            }
        }
        return ok("msg", "Login successfully", "user_id", user);
    }

    private Map<String, Object> profile(Map<String, Object> p) {
        Map<String, Object> buyer = find("buyers", "user_id", s(p, "user_id"));
        if (buyer == null) return fail("Buyer not found");
        List<Map<String, Object>> addresses = new ArrayList<>();
        for (Map<String, Object> a : where(table("addresses"), "user_id", s(buyer, "user_id"))) {
            addresses.add(rows(list(a), "buyers_address_id", "address", "street_name", "building_name", "landmark",
                    "district_name", "state_name", "pincode").get(0));
        }
        return ok("buyer_details", rows(list(buyer), "full_name", "email", "phonenumber"), "address_details", addresses);
    }

    // ---------------------------------------------------------------- wishlist (wishlist ids are the product ids)

    private Map<String, Object> addWishlist(Map<String, Object> p) {
        String user = s(p, "user_id");
        Map<String, Object> prod = product(s(p, "product_id"));
        if (user.isEmpty() || prod == null) return fail("Product not found");
        if (wishlistEntry(user, s(prod, "prod_id")) == null) table("wishlist").add(m("user_id", user, "prod_id", s(prod, "prod_id")));
        return ok("msg", "Added to wishlist");
    }

    private Map<String, Object> wishlistProducts(Map<String, Object> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> w : where(table("wishlist"), "user_id", s(p, "user_id"))) {
            Map<String, Object> prod = product(s(w, "prod_id"));
            list.add(m("wishlist_id", s(prod, "prod_id"), "prod_id", s(prod, "prod_id"), "prod_name", s(prod, "prod_name"),
                    "selling_price", s(prod, "selling_price"), "prod_imageurl", s(prod, "prod_imageurl")));
        }
        return ok("wishlist_details", list);
    }

    private Map<String, Object> removeWishlist(Map<String, Object> p) {
        Map<String, Object> w = wishlistEntry(s(p, "user_id"), s(p, "wishlist_id"));
        if (w == null) return fail("Not in wishlist");
        table("wishlist").remove(w);
        return ok("msg", "Removed from wishlist");
    }

    // ---------------------------------------------------------------- buy later, notifications

    private Map<String, Object> buyLater(Map<String, Object> p) {
        String user = s(p, "user_id"), name = s(p, "product_name").trim(), desc = s(p, "description").trim(), date = s(p, "date").trim();
        if (user.isEmpty() || name.isEmpty() || desc.isEmpty() || date.isEmpty()) return fail("All fields are required");
        table("buylater").add(m("request_id", next("buylater"), "user_id", user, "product_name", name, "description", desc, "date", date));
        return ok("msg", "Request sent");
    }

    private Map<String, Object> notificationList(Map<String, Object> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : where(table("notifications"), "user_id", s(p, "user_id"))) {
            list.add(0, rows(list(n), "title", "content").get(0));
        }
        return ok("notification_details", list);
    }

    private void notify(String user, String title, String content) {
        table("notifications").add(m("notification_id", next("notification"), "user_id", user, "title", title, "content", content, "date", today()));
    }

    // ---------------------------------------------------------------- checkout (items await their seller's approval)

    /** cart_id: comma-separated cart ids; each becomes a checkout item awaiting its seller (status 1). */
    private Map<String, Object> proceedToCheckout(Map<String, Object> p) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (String id : s(p, "cart_id").split(",")) {
            Map<String, Object> line = find("cart", "cart_id", id.trim());
            if (line == null) return fail("Cart item not found");
            lines.add(line);
        }
        for (Map<String, Object> line : lines) {
            Map<String, Object> prod = product(s(line, "prod_id"));
            Map<String, Object> c = null;
            for (Map<String, Object> x : table("checkouts")) {
                if (s(x, "cart_id").equals(s(line, "cart_id")) && "".equals(x.get("order_id"))) c = x;
            }
            if (c == null) {
                c = m("checkout_id", next("checkout"), "cart_id", s(line, "cart_id"), "user_id", s(line, "session_id"),
                        "prod_id", s(prod, "prod_id"), "seller_id", s(prod, "seller_id"), "buyers_address_id", "", "order_id", "");
                table("checkouts").add(c);
            }
            if (!s(line, "prod_quantity").equals(s(c, "cart_quantity"))) {
                c.put("seller_approve_status", PENDING);
                c.put("checkout_status_name", "Waiting for seller confirmation");
            }
            c.put("cart_quantity", s(line, "prod_quantity"));
            c.put("cart_price", s(prod, "selling_price"));
        }
        return ok("msg", "Sent to the sellers for confirmation");
    }

    private List<Map<String, Object>> openCheckouts(String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : where(table("checkouts"), "user_id", user)) {
            if ("".equals(c.get("order_id"))) list.add(c);
        }
        return list;
    }

    private Map<String, Object> checkoutRow(Map<String, Object> c, String... extra) {
        Map<String, Object> prod = product(s(c, "prod_id"));
        Map<String, Object> row = m("checkout_id", s(c, "checkout_id"), "prod_id", s(prod, "prod_id"), "prod_name", s(prod, "prod_name"),
                "prod_imageurl", s(prod, "prod_imageurl"), "cart_quantity", s(c, "cart_quantity"), "cart_price", s(c, "cart_price"));
        for (String k : extra) row.put(k, s(c, k));
        return row;
    }

    private Map<String, Object> checkoutProducts(Map<String, Object> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : openCheckouts(s(p, "session_id"))) list.add(checkoutRow(c, "seller_approve_status", "checkout_status_name"));
        return ok("checkout_prod_details", list);
    }

    private Map<String, Object> removeCheckout(Map<String, Object> p) {
        for (Map<String, Object> c : openCheckouts(s(p, "session_id"))) {
            if (s(c, "checkout_id").equals(s(p, "checkout_id"))) {
                table("checkouts").remove(c);
                return ok("msg", "Removed from checkout");
            }
        }
        return fail("Checkout item not found");
    }

    private Map<String, Object> updateOrderAddress(Map<String, Object> p) {
        String user = s(p, "user_id");
        Map<String, Object> a = find("addresses", "buyers_address_id", s(p, "buyers_address_id"));
        if (a == null || !s(a, "user_id").equals(user)) return fail("Address not found");
        for (Map<String, Object> c : openCheckouts(user)) c.put("buyers_address_id", s(a, "buyers_address_id"));
        return ok("msg", "Delivery address updated");
    }

    private Map<String, Object> confirmedCheckout(Map<String, Object> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : openCheckouts(s(p, "session_id"))) {
            if (APPROVED.equals(c.get("seller_approve_status"))) list.add(checkoutRow(c));
        }
        return ok("checkout_prod_details", list);
    }

    /** Seller side: checkout_id approves that item, user_id every pending item of that buyer. */
    private Map<String, Object> sellerApprove(Map<String, Object> p) {
        if (!s(p, "checkout_id").isEmpty()) {
            return approveCheckoutItem(s(p, "checkout_id")) ? ok("msg", "Approved") : fail("Checkout item not found");
        }
        return ok("msg", approveCheckout(s(p, "user_id")) + " item(s) approved");
    }

    private void approve(Map<String, Object> c) {
        c.put("seller_approve_status", APPROVED);
        c.put("checkout_status_name", "Confirmed by seller");
        notify(s(c, "user_id"), "Product confirmed", "The seller confirmed " + s(product(s(c, "prod_id")), "prod_name")
                + " (quantity " + s(c, "cart_quantity") + ") in your checkout.");
    }

    private Map<String, Object> checkoutInvoice(Map<String, Object> p) {
        String user = s(p, "session_id");
        List<Map<String, Object>> items = new ArrayList<>();
        String addressId = "";
        for (Map<String, Object> c : openCheckouts(user)) {
            Map<String, Object> prod = product(s(c, "prod_id"));
            items.add(item(prod, number(s(c, "cart_quantity")), number(s(c, "cart_price"))));
            if (!s(c, "buyers_address_id").isEmpty()) addressId = s(c, "buyers_address_id");
        }
        Map<String, Object> buyer = find("buyers", "user_id", user);
        if (buyer == null || items.isEmpty()) return fail("Nothing to invoice");
        return invoice(addressRow(buyer, deliveryAddress(user, addressId)), items, "PRO" + user, today(), sum(items));
    }

    // ---------------------------------------------------------------- payment order and orders

    /** JSON body {amount, currency, receipt}: a payment order, status "created" (nothing here marks it paid). */
    private Map<String, Object> paymentOrder(Map<String, Object> p) {
        long amount = Math.round(Double.parseDouble(String.valueOf(p.getOrDefault("amount", "0"))));
        if (amount <= 0) return fail("Invalid amount");
        String n = next("payment");
        String receipt = s(p, "receipt").isEmpty() ? "rcpt_" + n : s(p, "receipt");
        Map<String, Object> order = m("id", "order_KB" + n, "entity", "order", "amount", amount,
                "currency", s(p, "currency").isEmpty() ? "INR" : s(p, "currency"), "receipt", receipt, "status", "created");
        table("payments").add(order);
        return new LinkedHashMap<>(order);
    }

    /** Places the order from the user's seller-approved checkout items (checkout_id: comma-separated, else all approved). */
    private Map<String, Object> placeOrder(Map<String, Object> p) {
        String user = s(p, "user_id");
        Map<String, Object> buyer = find("buyers", "user_id", user);
        if (buyer == null) return fail("Buyer not found");
        List<String> wanted = new ArrayList<>();
        for (String id : s(p, "checkout_id").split(",")) if (!id.trim().isEmpty()) wanted.add(id.trim());
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> c : openCheckouts(user)) {
            if (APPROVED.equals(c.get("seller_approve_status")) && (wanted.isEmpty() || wanted.contains(s(c, "checkout_id")))) chosen.add(c);
        }
        if (chosen.isEmpty()) return fail("No product confirmed by the seller");
        String orderId = next("order"), addressId = "";
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : chosen) {
            items.add(item(product(s(c, "prod_id")), number(s(c, "cart_quantity")), number(s(c, "cart_price"))));
            if (!s(c, "buyers_address_id").isEmpty()) addressId = s(c, "buyers_address_id");
            c.put("order_id", orderId);
            table("cart").removeIf(line -> s(line, "cart_id").equals(s(c, "cart_id")));
        }
        long subtotal = sum(items), shipping = number(s(p, "shipping_amount")), tax = number(s(p, "tax_amount"));
        Map<String, Object> order = m("order_id", orderId, "order_code", "ORD" + orderId, "user_id", user, "order_date", today(),
                "order_delivery_status", PLACED, "payment_mode", s(p, "payment_mode"), "payment_id", s(p, "payment_id"),
                "receipt_id", s(p, "receipt_id"), "payment_status", s(p, "payment_status"), "merchant", s(p, "merchant"),
                "product_subtotal", String.valueOf(subtotal), "shipping_amount", String.valueOf(shipping),
                "tax_amount", String.valueOf(tax), "grand_total", String.valueOf(subtotal + shipping + tax),
                "address", addressRow(buyer, deliveryAddress(user, addressId)), "items", items);
        table("orders").add(order);
        notify(user, "Order placed", "Your order ORD" + orderId + " of Rs. " + (subtotal + shipping + tax) + " is placed.");
        return ok("msg", "Order placed successfully", "order_id", orderId);
    }

    private Map<String, Object> orderList(Map<String, Object> p, boolean delivered) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : where(table("orders"), "user_id", s(p, "user_id"))) {
            if (DELIVERED.equals(o.get("order_delivery_status")) == delivered) {
                list.add(0, m("order_id", s(o, "order_id"), "order_code", s(o, "order_code"), "order_delivery_status", s(o, "order_delivery_status"),
                        "payment_mode", s(o, "payment_mode"), "prod_grand_total", s(o, "grand_total")));
            }
        }
        return ok("order_details", list);
    }

    private Map<String, Object> userOrder(String user, String orderId) {
        Map<String, Object> o = find("orders", "order_id", orderId);
        return o != null && s(o, "user_id").equals(user) ? o : null;
    }

    /** order_product_id carries the order id. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> orderDetails(Map<String, Object> p) {
        Map<String, Object> o = userOrder(s(p, "user_id"), s(p, "order_product_id"));
        if (o == null) return fail("Order not found");
        Map<String, Object> a = (Map<String, Object>) o.get("address");
        return ok("order_details", list(m("order_id", s(o, "order_id"), "order_product_code", s(o, "order_code"),
                "order_delivery_status", s(o, "order_delivery_status"), "product_subtotal", s(o, "product_subtotal"),
                "shipping_amount", s(o, "shipping_amount"), "grand_total", s(o, "grand_total"),
                "address_details", rows(list(a), "full_name", "phonenumber", "address", "landmark", "district_name", "state_name"),
                "product_details", rows((List<Map<String, Object>>) o.get("items"), "prod_name", "product_quantity", "product_subtotal"))));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> orderInvoice(Map<String, Object> p) {
        Map<String, Object> o = userOrder(s(p, "user_id"), s(p, "order_id"));
        if (o == null) return fail("Order not found");
        return invoice((Map<String, Object>) o.get("address"), (List<Map<String, Object>>) o.get("items"),
                "INV" + s(o, "order_id"), s(o, "order_date"), number(s(o, "grand_total")));
    }

    // ---------------------------------------------------------------- invoice data

    private static Map<String, Object> item(Map<String, Object> prod, int qty, int price) {
        return m("prod_id", s(prod, "prod_id"), "prod_name", s(prod, "prod_name"), "product_quantity", String.valueOf(qty),
                "product_actual_price", String.valueOf(price), "product_subtotal", String.valueOf((long) qty * price),
                "seller_id", s(prod, "seller_id"));
    }

    private static long sum(List<Map<String, Object>> items) {
        long total = 0;
        for (Map<String, Object> i : items) total += Long.parseLong(s(i, "product_subtotal"));
        return total;
    }

    /** One checkout entry per product, each carrying the invoice's whole product list (as both invoice builders read it). */
    private static Map<String, Object> invoice(Map<String, Object> address, List<Map<String, Object>> items, String number, String date, long grandTotal) {
        List<Map<String, Object>> products = rows(items, "prod_name", "product_quantity", "product_actual_price", "product_subtotal");
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map<String, Object> i : items) {
            entries.add(m("prod_id", s(i, "prod_id"), "invoice_number", number, "invoice_date", date,
                    "prod_grand_total", String.valueOf(grandTotal), "product_details", products));
        }
        return ok("buyer_address_details", list(address), "checkout_prod_details", entries);
    }

    /** The chosen address, else the buyer's delivery address (type 1), else the first one. */
    private Map<String, Object> deliveryAddress(String user, String addressId) {
        Map<String, Object> chosen = null;
        for (Map<String, Object> a : where(table("addresses"), "user_id", user)) {
            if (s(a, "buyers_address_id").equals(addressId)) return a;
            if (chosen == null || "1".equals(a.get("address_type")) && !"1".equals(chosen.get("address_type"))) chosen = a;
        }
        return chosen;
    }

    private static Map<String, Object> addressRow(Map<String, Object> buyer, Map<String, Object> a) {
        return m("full_name", s(buyer, "full_name"), "phonenumber", s(buyer, "phonenumber"), "email", s(buyer, "email"),
                "buyers_address_id", s(a, "buyers_address_id"), "address", s(a, "address"), "street_name", s(a, "street_name"),
                "building_name", s(a, "building_name"), "landmark", s(a, "landmark"), "district_name", s(a, "district_name"),
                "state_name", s(a, "state_name"), "pincode", s(a, "pincode"));
    }

    // ---------------------------------------------------------------- small helpers

    private Map<String, Object> seedMap() {
        return cast(db.get("seed"));
    }

    private List<Map<String, Object>> seed(String name) {
        return cast(seedMap().get(name));
    }

    private List<Map<String, Object>> table(String name) {
        return cast(db.get(name));
    }

    private Map<String, Object> product(String id) {
        return find(seed("products"), "prod_id", id);
    }

    private String mainCategoryName(Map<String, Object> prod) {
        Map<String, Object> sub = find(seed("sub_categories"), "subc_id", s(prod, "subc_id"));
        return s(find(seed("main_categories"), "mainc_id", s(sub, "mainc_id")), "mainc_name");
    }

    private Map<String, Object> cartLine(String session, String prodId) {
        for (Map<String, Object> line : where(table("cart"), "session_id", session)) {
            if (s(line, "prod_id").equals(prodId)) return line;
        }
        return null;
    }

    private Map<String, Object> wishlistEntry(String user, String prodId) {
        for (Map<String, Object> w : where(table("wishlist"), "user_id", user)) {
            if (s(w, "prod_id").equals(prodId)) return w;
        }
        return null;
    }

    private String next(String counter) {
        Map<String, Integer> counters = cast(db.get("counters"));
        int start = counter.equals("order") ? 1001 : 1;
        int n = counters.getOrDefault(counter, start - 1) + 1;
        counters.put(counter, n);
        return String.valueOf(n);
    }

    private Map<String, Object> find(String table, String key, String value) {
        return find(table(table), key, value);
    }

    private Map<String, Object> findIgnoreCase(String table, String key, String value) {
        for (Map<String, Object> r : table(table)) {
            if (s(r, key).equalsIgnoreCase(value)) return r;
        }
        return null;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> r : list) {
            if (s(r, key).equals(value)) return r;
        }
        return null;
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> list, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : list) {
            if (s(r, key).equals(value)) out.add(r);
        }
        return out;
    }

    private List<Map<String, Object>> snapshot(String table, String key, String value) {
        synchronized (db) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : key == null ? table(table) : where(table(table), key, value)) out.add(copy(r));
            return out;
        }
    }

    private static List<Map<String, Object>> rows(List<Map<String, Object>> list, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : list) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : keys) row.put(k, s(r, k));
            out.add(row);
        }
        return out;
    }

    private static String s(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int number(String s) {
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static List<Map<String, Object>> list(Map<String, Object> row) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(row);
        return out;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> map = m("status", "success");
        map.putAll(m(kv));
        return map;
    }

    private static Map<String, Object> fail(String msg) {
        return m("status", "fail", "msg", msg);
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    /** A deep copy into plain JDK maps and lists (Gson's own map type must not leak into the shared state). */
    @SuppressWarnings("unchecked")
    private static <T> T copy(Object o) {
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            ((Map<Object, Object>) o).forEach((k, v) -> out.put(String.valueOf(k), copy(v)));
            return (T) out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<Object>) o) out.add(copy(v));
            return (T) out;
        }
        return (T) o;
    }
}
