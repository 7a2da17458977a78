/*
 * register indexes the seeded products by id in insertion order and publishes that map in the
 * shared state as "liveshop.products". Carts, addresses and orders are copy-on-write lists in each
 * user's data. addresses() copies a seeded user's addresses and orders into those lists once, and
 * the order, status-count and order-list handlers call it first so that seeded orders exist before
 * they are read. Stock lives on the seeded SKU objects: createOrders subtracts the bought
 * quantities and a cancel adds them back. addToCart, editCart, saveAddress, createOrders, pay and
 * changeStatus are synchronized on this instance. Cart lines, addresses, orders and trade numbers
 * all draw from one counter, and its first id is 5001.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * The live shop's calls: banners, categories, products with their SKUs and stock, search with sort
 * orders, and per user the cart, delivery addresses and orders with their states (0 unpaid, 100
 * paid, 200 shipped, 300 received, 500 closed, 600 removed) and their shipments. Seeded from
 * stubs/data/liveshop.json; the region names of an address come from the app's own
 * assets/city_data.json. Payment is a service that isn't here: a trade is opened, but no payment
 * is ever confirmed, so orders stay unpaid until the user cancels them.
 */
public final class LiveShopEndpoints implements Endpoints {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private final JSONObject seed = ShopState.seed("liveshop.json");
    private final Map<Integer, JSONObject> products = new java.util.LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(5000);
    private JSONArray regions;

    @Override
    public void register(ShopApi api) {
        for (Object o : seed.getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            products.put(p.getInteger("id"), p);
        }
        api.state.data.put("liveshop.products", products);
        api.route("GET", "/api/LiveShop/GetCategories", this::categories);
        api.route("GET", "/api/LiveShop/GetKeywords", c -> c.ok(seed.getJSONArray("keywords")));
        api.route("POST", "/api/LiveShopV1/SearchProducts", this::search);
        api.route("GET", "/api/LiveShop/GetProductDetails", this::details);
        api.route("GET", "/api/LiveShopV1/GetProductSkus", this::skus);
        api.route("POST", "/api/LiveUserApp/AddShopcart", this::addToCart);
        api.route("GET", "/api/LiveUserApp/GetShopcartList", this::cartList);
        api.route("POST", "/api/LiveUserApp/EditShopcart", this::editCart);
        api.route("GET", "/api/LiveUserApp/DelShopcarts", this::deleteFromCart);
        api.route("GET", "/api/LiveUserApp/GetShippingCount", c -> c.ok(cart(c.user()).size()));
        api.route("GET", "/api/LiveUserApp/GetUserAddresses", c -> c.ok(addresses(c.user())));
        api.route("GET", "/api/LiveUserApp/GetUserDefaultAddress", this::defaultAddress);
        api.route("POST", "/api/LiveUserApp/AddUserAddress", this::saveAddress);
        api.route("POST", "/api/LiveUserApp/EditUserAddress", this::saveAddress);
        api.route("GET", "/api/LiveUserApp/DelUserAddress", this::deleteAddress);
        api.route("POST", "/api/LiveOrder/CreatePreOrderDetilsByOtherByApp", c -> preOrder(c, buyNowLines(c)));
        api.route("POST", "/api/LiveOrder/CreatePreOrderDetilsByCartByApp", c -> preOrder(c, cartLines(c)));
        api.route("POST", "/api/LiveOrder/CreateOrderByOtherApp", c -> createOrders(c, buyNowLines(c)));
        api.route("POST", "/api/LiveOrder/CreateOrderByCartApp", c -> createOrders(c, cartLines(c)));
        api.route("POST", "/api/LiveOrder/PayOrderApp", this::pay);
        api.route("POST", "/api/LiveOrder/OrderPayCallbackApp", this::payCallback);
        api.route("GET", "/api/LiveOrder/GetUserOrderStatusCountApp", this::statusCounts);
        api.route("GET", "/api/LiveOrder/GetUserOrderListApp", this::orderList);
        api.route("POST", "/api/LiveOrder/ModifyOrderStatusByHandsCancelApp", c -> changeStatus(c, 0, 500, "取消成功"));
        api.route("POST", "/api/LiveOrder/ModifyOrderStatusByHandsDoneApp", c -> changeStatus(c, 200, 300, "确认收货成功"));
        api.route("POST", "/api/LiveOrder/ModifyOrderStatusRemoveApp", c -> changeStatus(c, -1, 600, "删除成功"));
        api.route("GET", "/api/LiveOrder/GetOrderLogisticsInfoApp", this::logistics);
        api.route("GET", "/api/LiveChat/UserInfo", this::userInfo);
    }

    // ---- catalogue

    private Object categories(ShopApi.Call c) {
        int parent = c.ex.intParam("categoryId", 0);
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("categories")) {
            JSONObject cat = (JSONObject) o;
            if (cat.getIntValue("parentId") == parent) {
                JSONObject item = new JSONObject(true);
                item.put("id", cat.get("id"));
                item.put("name", cat.get("name"));
                item.put("icon", "https://img.shop.example/category/" + cat.get("id") + ".png");
                out.add(item);
            }
        }
        return c.ok(out);
    }

    private boolean inCategory(JSONObject product, int category) {
        for (int id = product.getIntValue("categoryId"); id != 0; id = parentOf(id)) {
            if (id == category) {
                return true;
            }
        }
        return false;
    }

    private int parentOf(int category) {
        for (Object o : seed.getJSONArray("categories")) {
            if (((JSONObject) o).getIntValue("id") == category) {
                return ((JSONObject) o).getIntValue("parentId");
            }
        }
        return 0;
    }

    /** Products by label, category or keywords, sorted by orderBy (2/3 price up/down, 5/4 sales, 9/8 commission). */
    private Object search(ShopApi.Call c) {
        JSONObject q = c.ex.json();
        String keywords = q.getString("keywords");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : products.values()) {
            if ((q.get("labelID") == null || p.getJSONArray("labels").contains(q.getInteger("labelID")))
                    && (q.get("categoryID") == null || inCategory(p, q.getIntValue("categoryID")))
                    && (keywords == null || keywords.isEmpty() || p.getString("title").contains(keywords))) {
                found.add(p);
            }
        }
        Comparator<JSONObject> price = Comparator.comparingDouble(LiveShopEndpoints::lowerPrice);
        Comparator<JSONObject> sales = Comparator.comparingInt(p -> p.getIntValue("sales"));
        Comparator<JSONObject> commission = Comparator.comparingInt(p -> p.getIntValue("commissionRate"));
        switch (q.getIntValue("orderBy")) {
            case 2: found.sort(price); break;
            case 3: found.sort(price.reversed()); break;
            case 5: found.sort(sales); break;
            case 4: found.sort(sales.reversed()); break;
            case 9: found.sort(commission); break;
            case 8: found.sort(commission.reversed()); break;
            default: break;
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject p : found) {
            JSONObject merchant = merchant(p.getIntValue("merchantId"));
            JSONObject item = new JSONObject(true);
            item.put("id", p.get("id"));
            item.put("title", p.get("title"));
            item.put("thumbImageUrl", picture(p, 0));
            item.put("lowerPrice", money(lowerPrice(p)));
            item.put("marketPrice", p.get("marketPrice"));
            item.put("commissionRate", p.get("commissionRate"));
            item.put("shopName", merchant.get("name"));
            item.put("shopLogo", merchant.get("logo"));
            item.put("isFavorited", AnchorEndpoints.collected(c.state, c.userOrNull(), 0, p.getString("id")));
            items.add(item);
        }
        return c.page(items, q.getIntValue("pageIndex"), q.getIntValue("pageSize"));
    }

    private Object details(ShopApi.Call c) {
        JSONObject p = products.get(c.ex.intParam("productId", -1));
        if (p == null || stock(p) == 0) {
            return c.fail("商品已售罄");
        }
        JSONObject product = new JSONObject(true);
        product.put("id", p.get("id"));
        product.put("merchantID", p.get("merchantId"));
        product.put("title", p.get("title"));
        product.put("details", p.get("details"));
        product.put("thumbImageUrl", picture(p, 0));
        product.put("lowerPrice", money(lowerPrice(p)));
        product.put("marketPrice", p.get("marketPrice"));
        product.put("numbers", stock(p));
        JSONObject data = new JSONObject(true);
        data.put("product", product);
        data.put("majorImageUrls", new String[]{picture(p, 0), picture(p, 1)});
        data.put("productDetailImageUrls", new String[]{picture(p, 2)});
        return c.ok(data);
    }

    /** The properties the product's SKUs use, with their values, and each SKU's value ids in ascending order. */
    private Object skus(ShopApi.Call c) {
        JSONObject p = products.get(c.ex.intParam("productId", -1));
        if (p == null) {
            return c.fail("商品不存在");
        }
        JSONObject properties = seed.getJSONObject("properties");
        JSONArray mapping = new JSONArray();
        for (String propertyId : new java.util.TreeSet<>(properties.keySet())) {
            JSONObject property = properties.getJSONObject(propertyId);
            JSONArray values = new JSONArray();
            for (String valueId : new java.util.TreeSet<>(property.getJSONObject("values").keySet())) {
                if (usesValue(p, Integer.parseInt(valueId))) {
                    JSONObject value = new JSONObject(true);
                    value.put("valueID", Integer.parseInt(valueId));
                    value.put("value", property.getJSONObject("values").get(valueId));
                    values.add(value);
                }
            }
            if (!values.isEmpty()) {
                JSONObject m = new JSONObject(true);
                m.put("propertyID", Integer.parseInt(propertyId));
                m.put("name", property.get("name"));
                m.put("values", values);
                mapping.add(m);
            }
        }
        JSONArray stocks = new JSONArray();
        for (Object o : p.getJSONArray("skus")) {
            JSONObject sku = (JSONObject) o;
            List<Integer> valueIds = sku.getJSONArray("values").toJavaList(Integer.class);
            valueIds.sort(null);
            JSONObject s = new JSONObject(true);
            s.put("id", sku.get("id"));
            s.put("skuValueIDs", valueIds);
            s.put("price", sku.get("price"));
            s.put("number", sku.get("stock"));
            s.put("skuImageUrl", picture(p, 0));
            stocks.add(s);
        }
        JSONObject data = new JSONObject(true);
        data.put("title", p.get("title"));
        data.put("merchantID", p.get("merchantId"));
        data.put("mapping", mapping);
        data.put("stocks", stocks);
        return c.ok(data);
    }

    private static boolean usesValue(JSONObject p, int valueId) {
        for (Object o : p.getJSONArray("skus")) {
            if (((JSONObject) o).getJSONArray("values").contains(valueId)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject merchant(int id) {
        for (Object o : seed.getJSONArray("merchants")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
    }

    static String picture(JSONObject p, int n) {
        return "https://img.shop.example/product/" + p.get("id") + "_" + n + ".png";
    }

    static double lowerPrice(JSONObject p) {
        double min = Double.MAX_VALUE;
        for (Object o : p.getJSONArray("skus")) {
            min = Math.min(min, ((JSONObject) o).getDoubleValue("price"));
        }
        return min;
    }

    static int stock(JSONObject p) {
        int n = 0;
        for (Object o : p.getJSONArray("skus")) {
            n += ((JSONObject) o).getIntValue("stock");
        }
        return n;
    }

    private static JSONObject sku(JSONObject p, int skuId) {
        for (Object o : p.getJSONArray("skus")) {
            if (((JSONObject) o).getIntValue("id") == skuId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The names of a SKU's values, e.g. "红色 大号". */
    private String skuDetails(JSONObject sku) {
        StringBuilder out = new StringBuilder();
        for (Object valueId : sku.getJSONArray("values")) {
            for (Object property : seed.getJSONObject("properties").values()) {
                String name = ((JSONObject) property).getJSONObject("values").getString(String.valueOf(valueId));
                if (name != null) {
                    out.append(out.length() == 0 ? "" : " ").append(name);
                }
            }
        }
        return out.toString();
    }

    static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    // ---- cart

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(ShopState.User user, String name) {
        return (List<JSONObject>) user.data.computeIfAbsent(name, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private static List<JSONObject> cart(ShopState.User user) {
        return list(user, "liveshop.cart");
    }

    private synchronized Object addToCart(ShopApi.Call c) {
        JSONObject q = c.ex.json();
        JSONObject p = products.get(q.getIntValue("productId"));
        JSONObject sku = p == null ? null : sku(p, q.getIntValue("skuId"));
        int quantity = q.getIntValue("quantity");
        if (sku == null || quantity < 1) {
            return c.fail("请选择商品规格");
        }
        List<JSONObject> cart = cart(c.user());
        JSONObject line = null;
        for (JSONObject l : cart) {
            if (l.getIntValue("skuId") == sku.getIntValue("id")) {
                line = l;
            }
        }
        int wanted = quantity + (line == null ? 0 : line.getIntValue("quantity"));
        if (wanted > sku.getIntValue("stock")) {
            return c.fail("库存不足");
        }
        if (line == null) {
            line = new JSONObject(true);
            line.put("id", ids.incrementAndGet());
            line.put("productId", p.get("id"));
            line.put("skuId", sku.get("id"));
            cart.add(line);
        }
        line.put("quantity", wanted);
        JSONObject data = new JSONObject();
        data.put("result", true);
        return c.ok(data);
    }

    /** The cart by shop, in the order lines were added. */
    private Object cartList(ShopApi.Call c) {
        Map<Integer, JSONObject> shops = new java.util.LinkedHashMap<>();
        for (JSONObject line : cart(c.user())) {
            JSONObject p = products.get(line.getIntValue("productId"));
            JSONObject sku = sku(p, line.getIntValue("skuId"));
            JSONObject merchant = merchant(p.getIntValue("merchantId"));
            JSONObject shop = shops.computeIfAbsent(merchant.getIntValue("id"), id -> {
                JSONObject s = new JSONObject(true);
                s.put("shopBranchId", id);
                s.put("shopName", merchant.get("name"));
                s.put("shopImgUrl", merchant.get("logo"));
                s.put("productlist", new JSONArray());
                return s;
            });
            JSONObject item = new JSONObject(true);
            item.put("id", line.get("id"));
            item.put("productId", p.get("id"));
            item.put("skuId", sku.get("id"));
            item.put("shortTitle", p.get("title"));
            item.put("skuDetails", skuDetails(sku));
            item.put("thumbImageUrl", picture(p, 0));
            item.put("price", sku.get("price"));
            item.put("marketPrice", p.get("marketPrice"));
            item.put("quantity", line.get("quantity"));
            item.put("number", sku.get("stock"));
            item.put("productStatus", sku.getIntValue("stock") > 0 ? 1 : 0);
            item.put("operateState", "管理商品");
            shop.getJSONArray("productlist").add(item);
        }
        return c.ok(new ArrayList<>(shops.values()));
    }

    private synchronized Object editCart(ShopApi.Call c) {
        JSONObject q = c.ex.json();
        for (JSONObject line : cart(c.user())) {
            if (line.getIntValue("productId") == q.getIntValue("productId") && line.getIntValue("skuId") == q.getIntValue("skuId")) {
                JSONObject sku = sku(products.get(q.getIntValue("productId")), q.getIntValue("skuId"));
                if (q.getIntValue("quantity") < 1 || q.getIntValue("quantity") > sku.getIntValue("stock")) {
                    return c.fail("库存不足");
                }
                line.put("quantity", q.getIntValue("quantity"));
                return c.ok(true);
            }
        }
        return c.fail("购物车里没有这件商品");
    }

    private Object deleteFromCart(ShopApi.Call c) {
        List<String> ids = java.util.Arrays.asList(String.valueOf(c.ex.param("Ids")).split(","));
        cart(c.user()).removeIf(line -> ids.contains(line.getString("id")));
        return c.ok(true);
    }

    // ---- addresses

    private List<JSONObject> addresses(ShopState.User user) {
        List<JSONObject> list = list(user, "liveshop.addresses");
        JSONObject seeded = seededUser(user);
        if (seeded != null && user.data.putIfAbsent("liveshop.seeded", true) == null) {
            for (Object o : seeded.getJSONArray("addresses")) {
                JSONObject a = new JSONObject(true);
                a.putAll((JSONObject) o);
                a.put("id", ids.incrementAndGet());
                fillAddress(a);
                list.add(a);
            }
            for (Object o : seeded.getJSONArray("orders")) {
                seedOrder(user, (JSONObject) o, list.get(0));
            }
        }
        return list;
    }

    private JSONObject seededUser(ShopState.User user) {
        return seed.getJSONObject("users").getJSONObject(user.phone);
    }

    private JSONObject address(ShopState.User user, int id) {
        for (JSONObject a : addresses(user)) {
            if (a.getIntValue("id") == id) {
                return a;
            }
        }
        return null;
    }

    private Object defaultAddress(ShopApi.Call c) {
        for (JSONObject a : addresses(c.user())) {
            if (a.getIntValue("isDefault") == 1) {
                JSONObject out = new JSONObject(true);
                out.putAll(a);
                out.put("userId", c.user().id);
                return c.ok(out);
            }
        }
        return c.ok(null);
    }

    /** Adds an address, or with an Id edits it; a default address makes the others plain. */
    private synchronized Object saveAddress(ShopApi.Call c) {
        JSONObject q = c.ex.json();
        String region = regionName(q.getIntValue("regionId"));
        if (q.getString("shipTo") == null || q.getString("shipTo").isEmpty()) {
            return c.fail("请输入收货人姓名");
        }
        if (q.getString("phone") == null || !PHONE.matcher(q.getString("phone")).matches()) {
            return c.fail("请输入正确的手机号");
        }
        if (region == null) {
            return c.fail("请选择所在区域");
        }
        List<JSONObject> list = addresses(c.user());
        JSONObject a = q.containsKey("Id") ? address(c.user(), q.getIntValue("Id")) : new JSONObject(true);
        if (a == null) {
            return c.fail("地址不存在");
        }
        for (String key : new String[]{"shipTo", "phone", "regionId", "address", "isDefault"}) {
            a.put(key, q.get(key));
        }
        fillAddress(a);
        if (!a.containsKey("id")) {
            a.put("id", ids.incrementAndGet());
            list.add(a);
        }
        if (a.getIntValue("isDefault") == 1) {
            for (JSONObject other : list) {
                if (other != a) {
                    other.put("isDefault", 0);
                }
            }
        }
        return c.ok(a);
    }

    private void fillAddress(JSONObject a) {
        a.put("addressDetail", regionName(a.getIntValue("regionId")) + " " + a.getString("address"));
    }

    private Object deleteAddress(ShopApi.Call c) {
        int id = c.ex.intParam("id", -1);
        return addresses(c.user()).removeIf(a -> a.getIntValue("id") == id) ? c.ok(true) : c.fail("地址不存在");
    }

    /** "province city district" of a district code, from the app's city_data.json; null when unknown. */
    private synchronized String regionName(int code) {
        if (regions == null) {
            try {
                regions = JSON.parseArray(new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.data", "stubs/data"))
                        .resolve("../../src/main/assets/city_data.json")), StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Object province : regions) {
            for (Object city : ((JSONObject) province).getJSONArray("citys")) {
                for (Object county : ((JSONObject) city).getJSONArray("countys")) {
                    if (((JSONObject) county).getIntValue("codeid") == code) {
                        return ((JSONObject) province).getJSONObject("info").getString("cityName") + " "
                                + ((JSONObject) city).getJSONObject("info").getString("cityName") + " "
                                + ((JSONObject) county).getString("cityName");
                    }
                }
            }
        }
        return null;
    }

    // ---- orders

    private static List<JSONObject> orders(ShopState.User user) {
        return list(user, "liveshop.orders");
    }

    /** One line to buy now: {sku, product, num}, or the reason there is none. */
    private List<JSONObject> buyNowLines(ShopApi.Call c) {
        JSONObject q = c.ex.json();
        JSONObject p = products.get(q.getIntValue("productID"));
        JSONObject sku = p == null ? null : sku(p, q.getIntValue("stockID"));
        List<JSONObject> lines = new ArrayList<>();
        if (sku != null) {
            lines.add(line(p, sku, q.getIntValue("num"), null));
        }
        return lines;
    }

    private List<JSONObject> cartLines(ShopApi.Call c) {
        List<String> ids = java.util.Arrays.asList(String.valueOf(c.ex.json().getString("cartIds")).split(","));
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject l : cart(c.user())) {
            if (ids.contains(l.getString("id"))) {
                JSONObject p = products.get(l.getIntValue("productId"));
                lines.add(line(p, sku(p, l.getIntValue("skuId")), l.getIntValue("quantity"), l));
            }
        }
        return lines;
    }

    private static JSONObject line(JSONObject p, JSONObject sku, int num, JSONObject cartLine) {
        JSONObject line = new JSONObject();
        line.put("product", p);
        line.put("sku", sku);
        line.put("num", num);
        line.put("cartLine", cartLine);
        return line;
    }

    private static String problem(List<JSONObject> lines) {
        if (lines.isEmpty()) {
            return "请选择商品";
        }
        for (JSONObject line : lines) {
            if (line.getIntValue("num") < 1 || line.getIntValue("num") > line.getJSONObject("sku").getIntValue("stock")) {
                return line.getJSONObject("product").getString("title") + " 库存不足";
            }
        }
        return null;
    }

    /** The lines by shop, with each shop's courier fee, as a pre-order shows them. */
    private Object preOrder(ShopApi.Call c, List<JSONObject> lines) {
        String problem = problem(lines);
        if (problem != null) {
            return c.fail(problem);
        }
        Map<Integer, JSONObject> shops = new java.util.LinkedHashMap<>();
        double total = 0;
        for (JSONObject line : lines) {
            JSONObject p = line.getJSONObject("product");
            JSONObject sku = line.getJSONObject("sku");
            JSONObject merchant = merchant(p.getIntValue("merchantId"));
            if (!shops.containsKey(merchant.getIntValue("id"))) {
                JSONObject shop = new JSONObject(true);
                shop.put("shopName", merchant.get("name"));
                shop.put("shopLogo", merchant.get("logo"));
                shop.put("courierFee", merchant.get("courierFee"));
                shop.put("items", new JSONArray());
                shops.put(merchant.getIntValue("id"), shop);
                total += merchant.getDoubleValue("courierFee");
            }
            JSONObject item = new JSONObject(true);
            item.put("goodsName", p.get("title"));
            item.put("goodsPic", picture(p, 0));
            item.put("skuDetails", skuDetails(sku));
            item.put("goodsPrice", sku.get("price"));
            item.put("goodsOldPrice", p.get("marketPrice"));
            item.put("goodsNum", line.get("num"));
            shops.get(merchant.getIntValue("id")).getJSONArray("items").add(item);
            total += sku.getDoubleValue("price") * line.getIntValue("num");
        }
        JSONObject data = new JSONObject(true);
        data.put("list", new ArrayList<>(shops.values()));
        data.put("totalMoney", money(total));
        return c.ok(data);
    }

    /** One unpaid order per shop; the stock is held for them and the cart lines bought leave the cart. */
    private synchronized Object createOrders(ShopApi.Call c, List<JSONObject> lines) {
        ShopState.User user = c.user();
        JSONObject address = address(user, c.ex.json().getIntValue("userAddressID"));
        String problem = address == null ? "请先选择收货地址" : problem(lines);
        if (problem != null) {
            return c.fail(problem);
        }
        Map<Integer, JSONObject> byShop = new java.util.LinkedHashMap<>();
        for (JSONObject line : lines) {
            JSONObject p = line.getJSONObject("product");
            JSONObject order = byShop.computeIfAbsent(p.getIntValue("merchantId"), m -> newOrder(user, m, address, now()));
            addLine(order, p, line.getJSONObject("sku"), line.getIntValue("num"));
            line.getJSONObject("sku").put("stock", line.getJSONObject("sku").getIntValue("stock") - line.getIntValue("num"));
            if (line.get("cartLine") != null) {
                cart(user).remove(line.getJSONObject("cartLine"));
            }
        }
        StringBuilder orderIds = new StringBuilder();
        for (JSONObject order : byShop.values()) {
            orders(user).add(0, order);
            orderIds.append(orderIds.length() == 0 ? "" : ",").append(order.getString("orderId"));
        }
        return c.ok(orderIds.toString());
    }

    private JSONObject newOrder(ShopState.User user, int merchantId, JSONObject address, String createTime) {
        JSONObject merchant = merchant(merchantId);
        int id = ids.incrementAndGet();
        JSONObject order = new JSONObject(true);
        order.put("orderId", String.valueOf(id));
        order.put("orderNo", "LS" + user.id + id);
        order.put("orderStatus", 0);
        order.put("createTime", createTime);
        order.put("merchantShopName", merchant.get("name"));
        order.put("merchantShopLogo", merchant.get("logo"));
        order.put("userName", address.get("shipTo"));
        order.put("userPhone", address.get("phone"));
        order.put("userAddress", address.get("addressDetail"));
        order.put("postFee", merchant.get("courierFee"));
        order.put("totalFee", "0.00");
        order.put("totalShouldFee", merchant.get("courierFee"));
        order.put("list", new JSONArray());
        return order;
    }

    private void addLine(JSONObject order, JSONObject p, JSONObject sku, int num) {
        JSONObject item = new JSONObject(true);
        item.put("productId", p.get("id"));
        item.put("skuId", sku.get("id"));
        item.put("productsTitle", p.get("title"));
        item.put("productsPic", picture(p, 0));
        item.put("skuDetails", skuDetails(sku));
        item.put("storePrice", sku.get("price"));
        item.put("storeOldPrice", p.get("marketPrice"));
        item.put("productsNum", num);
        order.getJSONArray("list").add(item);
        double goods = order.getDoubleValue("totalFee") + sku.getDoubleValue("price") * num;
        order.put("totalFee", money(goods));
        order.put("totalShouldFee", money(goods + order.getDoubleValue("postFee")));
    }

    /** A seeded order of a seeded user (paid, shipped…), with its times and shipment. */
    private void seedOrder(ShopState.User user, JSONObject s, JSONObject address) {
        JSONObject p = products.get(s.getIntValue("productId"));
        JSONObject order = newOrder(user, p.getIntValue("merchantId"), address, s.getString("createTime"));
        addLine(order, p, sku(p, s.getIntValue("skuId")), s.getIntValue("num"));
        order.put("orderStatus", s.get("status"));
        order.put("payTime", s.get("payTime"));
        order.put("sendTime", s.get("sendTime"));
        order.put("merchantPostNo", s.get("postNo"));
        order.put("merchantCarrierCode", s.get("carrier"));
        order.put("merchantChannel", s.get("carrier"));
        orders(user).add(order);
    }

    private JSONObject order(ShopState.User user, String orderId) {
        addresses(user);
        for (JSONObject o : orders(user)) {
            if (o.getString("orderId").equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Opens a trade for unpaid orders and gives its number: Alipay gets an order string, WeChat the
     * prepay fields. The trade is never confirmed here (no payment service), so the orders stay unpaid.
     */
    private synchronized Object pay(ShopApi.Call c) {
        ShopState.User user = c.user();
        JSONObject q = c.ex.json();
        double total = 0;
        for (String orderId : String.valueOf(q.getString("orderIds")).split(",")) {
            JSONObject order = order(user, orderId);
            if (order == null || order.getIntValue("orderStatus") != 0) {
                return c.fail("订单不能支付");
            }
            total += order.getDoubleValue("totalShouldFee");
        }
        String tradeNo = "T" + ids.incrementAndGet();
        JSONObject trade = new JSONObject(true);
        trade.put("orderIds", q.getString("orderIds"));
        trade.put("payType", q.getIntValue("payType"));
        trade.put("paid", false);
        user.data.put("liveshop.trade." + tradeNo, trade);
        JSONObject data = new JSONObject(true);
        data.put("outTradeNo", tradeNo);
        if (q.getIntValue("payType") == 3) {
            data.put("parameter", ShopApi.wechatPayRequest(tradeNo));
        } else {
            data.put("parameter", "out_trade_no=" + tradeNo + "&total_amount=" + money(total) + "&subject=live_shop");
        }
        return c.ok(data);
    }

    /**
     * The app says a trade was paid (the trade notes it was reported); it counts only once the
     * payment service has confirmed it, which never happens here.
     */
    private Object payCallback(ShopApi.Call c) {
        JSONObject trade = (JSONObject) c.user().data.get("liveshop.trade." + c.ex.json().getString("outTradeNo"));
        if (trade != null) {
            trade.put("reported", true);
        }
        if (trade == null || !trade.getBooleanValue("paid")) {
            return c.fail("未支付");
        }
        return c.ok(true);
    }

    private static final int[] COUNTED = {0, 100, 200, 300, 500};

    private Object statusCounts(ShopApi.Call c) {
        ShopState.User user = c.user();
        addresses(user);
        JSONArray data = new JSONArray();
        for (int status : COUNTED) {
            int n = 0;
            for (JSONObject o : orders(user)) {
                n += o.getIntValue("orderStatus") == status ? 1 : 0;
            }
            JSONObject count = new JSONObject();
            count.put("num", n);
            data.add(count);
        }
        return c.ok(data);
    }

    /** The user's orders of one status (-1: all but removed ones), newest first. */
    private Object orderList(ShopApi.Call c) {
        ShopState.User user = c.user();
        addresses(user);
        int status = c.ex.intParam("Status", -1);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : orders(user)) {
            int s = o.getIntValue("orderStatus");
            if (status == -1 ? s != 600 : s == status) {
                out.add(o);
            }
        }
        return c.page(out, c.ex.intParam("PageIndex", 1), c.ex.intParam("PageSize", 10));
    }

    /** Moves an order from one status (-1: any that has ended) to another; a cancelled order's stock comes back. */
    private synchronized Object changeStatus(ShopApi.Call c, int from, int to, String done) {
        JSONObject order = order(c.user(), c.ex.json().getString("orderId"));
        int status = order == null ? -2 : order.getIntValue("orderStatus");
        if (from == -1 ? status != 300 && status != 400 && status != 500 : status != from) {
            return c.fail("订单状态已改变");
        }
        order.put("orderStatus", to);
        if (to == 300) {
            order.put("doneTime", now());
        }
        if (to == 500) {
            for (Object o : order.getJSONArray("list")) {
                JSONObject item = (JSONObject) o;
                JSONObject sku = sku(products.get(item.getIntValue("productId")), item.getIntValue("skuId"));
                sku.put("stock", sku.getIntValue("stock") + item.getIntValue("productsNum"));
            }
        }
        JSONObject answer = c.ok(true);
        answer.put("msg", done);
        return answer;
    }

    private Object logistics(ShopApi.Call c) {
        JSONArray trace = seed.getJSONObject("shipments").getJSONArray(c.ex.param("postNo"));
        JSONObject carrier = seed.getJSONObject("carriers").getJSONObject(c.ex.param("cCode"));
        if (trace == null || carrier == null) {
            return c.fail("暂无物流信息");
        }
        JSONObject data = new JSONObject(true);
        data.putAll(carrier);
        data.put("list", trace);
        return c.ok(data);
    }

    /** The user as the live side knows them: a viewer until they become an anchor (user data "liveshop.anchor"). */
    private Object userInfo(ShopApi.Call c) {
        ShopState.User user = c.user();
        boolean anchor = user.data.containsKey("liveshop.anchor");
        JSONObject data = new JSONObject(true);
        data.put("userId", String.valueOf(user.id));
        data.put("accId", "u" + user.id);
        data.put("nickName", user.nickName);
        data.put("phone", user.phone);
        data.put("userPic", user.headUrl);
        data.put("isPlay", anchor ? 1 : 0);
        data.put("liverId", anchor ? user.id : 0);
        data.put("roomId", anchor ? "room" + user.id : "");
        data.put("fans", "0");
        data.put("support", "0");
        data.put("status", "1");
        data.put("token", "");
        return c.ok(data);
    }
}
