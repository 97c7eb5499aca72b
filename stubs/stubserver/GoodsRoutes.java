/* Part of the stand-in shop server (ShopServer): the menu (shopgood) and the offers (activitymanager). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

final class GoodsRoutes {
    private static final String[] GOOD_FIELDS = {"goodName", "goodNamejp", "goodprice", "gooddetail", "gooddetailjp"};

    private GoodsRoutes() {
    }

    static void register(ShopServer server) {
        server.route("shopgood", call -> goods(server, call));
        server.route("activitymanager", call -> offers(server, call));
    }

    private static String goods(ShopServer server, ShopServer.Call call) {
        String type = call.get("type");
        if ("GETALL".equals(type)) {
            JSONArray list = ShopServer.ofShop(server.goods, call.get("shopcode"));
            list.sort(Comparator.comparingInt(good -> ((JSONObject) good).getIntValue("shunxu")));
            return list.toJSONString();
        }
        if ("ADDGOOD".equals(type)) {
            String shopcode = call.get("shopcode");
            if (server.shopByCode(shopcode) == null) {
                return "0";
            }
            int last = -1;
            for (JSONObject good : server.goods) {
                if (shopcode.equals(good.getString("shopcode"))) {
                    last = Math.max(last, good.getIntValue("shunxu"));
                }
            }
            JSONObject good = new JSONObject();
            JSONObject info = JSON.parseObject(call.get("goodinfo"));
            for (String field : GOOD_FIELDS) {
                good.put(field, info.get(field));
            }
            good.put("goodcode", server.newId());
            good.put("shopcode", shopcode);
            good.put("shunxu", last + 1);
            server.goods.add(good);
            return "1," + good.getString("goodcode");
        }
        if ("EDITGOOD".equals(type)) {
            JSONObject info = JSON.parseObject(call.get("goodinfo"));
            JSONObject good = ShopServer.find(server.goods, "goodcode", info.getString("goodcode"));
            if (good == null) {
                return "0";
            }
            for (String field : GOOD_FIELDS) {
                good.put(field, info.get(field));
            }
            return "1";
        }
        if ("DELGOOD".equals(type)) {
            return server.goods.remove(ShopServer.find(server.goods, "goodcode", call.get("goodcode"))) ? "1" : "0";
        }
        if ("PAIXU".equals(type)) {
            JSONArray paixu = JSON.parseArray(call.get("paixu"));
            for (int i = 0; i < paixu.size(); i++) {
                JSONObject good = ShopServer.find(server.goods, "goodcode", paixu.getJSONObject(i).getString("goodcode"));
                if (good != null) {
                    good.put("shunxu", paixu.getJSONObject(i).getIntValue("shunxu"));
                }
            }
            return "1";
        }
        return "0";
    }

    private static String offers(ShopServer server, ShopServer.Call call) {
        String type = call.get("type");
        if ("GETALL".equals(type)) {
            return ShopServer.ofShop(server.offers, call.get("shopcode")).toJSONString();
        }
        if ("ADD".equals(type)) {
            JSONObject shop = server.shopByCode(call.get("shopcode"));
            if (shop == null) {
                return "0";
            }
            JSONObject offer = new JSONObject();
            offer.put("id", server.newId());
            offer.put("shopcode", shop.getString("shopcode"));
            offer.put("shopname", shop.getString("shopname"));
            offer.put("content", call.get("activityinfo"));
            offer.put("contentjp", call.get("activityinfojp"));
            if (!call.get("photo").isEmpty()) {
                offer.put("picpath", server.store("offer", call.get("photo")));
            }
            server.offers.add(offer);
            return "1";
        }
        if ("EDIT".equals(type)) {
            JSONObject offer = ShopServer.find(server.offers, "id", call.get("id"));
            if (offer == null) {
                return "0";
            }
            offer.put("content", call.get("activityinfo"));
            offer.put("contentjp", call.get("activityinfojp"));
            if (!call.get("photo").isEmpty()) {
                offer.put("picpath", server.store("offer", call.get("photo")));
            }
            return "1";
        }
        if ("DEL".equals(type)) {
            return server.offers.remove(ShopServer.find(server.offers, "id", call.get("id"))) ? "1" : "0";
        }
        return "0";
    }
}
