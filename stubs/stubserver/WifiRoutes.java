/* Part of the stand-in shop server (ShopServer): nearby customers and the shop's Wi-Fi routers (wifilocation). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

final class WifiRoutes {
    private WifiRoutes() {
    }

    static void register(ShopServer server) {
        server.route("wifilocation", call -> answer(server, call));
    }

    private static String answer(ShopServer server, ShopServer.Call call) {
        String shopcode = call.get("SHOPCODE");
        String type = call.get("TYPE");
        if ("NEARME".equals(type) || "WIFILIST".equals(type)) {
            return ShopServer.ofShop("NEARME".equals(type) ? server.nearby : server.routers, shopcode).toJSONString();
        }
        if ("WIFIDEL".equals(type)) {
            return server.routers.removeIf(r -> shopcode.equals(r.getString("shopcode"))
                    && call.get("WIFIID").equals(r.getString("id"))) ? "1" : "0";
        }
        JSONObject info = JSON.parseObject(call.get("WIFIINFO"));
        JSONObject same = null;
        JSONObject edited = null;
        for (JSONObject router : server.routers) {
            if (shopcode.equals(router.getString("shopcode"))) {
                if (info.getString("routermac").equalsIgnoreCase(router.getString("routermac"))) {
                    same = router;
                }
                if (router.getString("id").equals(info.getString("id"))) {
                    edited = router;
                }
            }
        }
        if ("WIFIADD".equals(type)) {
            if (same != null) {
                return "2";
            }
            info.put("id", server.newId());
            info.put("shopcode", shopcode);
            server.routers.add(info);
            return "1";
        }
        if ("WIFIEDIT".equals(type) && edited != null) {
            if (same != null && same != edited) {
                return "2";
            }
            edited.putAll(info);
            edited.put("shopcode", shopcode);
            return "1";
        }
        return "0";
    }
}
