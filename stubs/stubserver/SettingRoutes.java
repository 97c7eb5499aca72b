/* Part of the stand-in shop server (ShopServer): the settings' calls (shopchangepas, unlockshop, updateshop). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class SettingRoutes {
    private SettingRoutes() {
    }

    static void register(ShopServer server) {
        server.route("shopchangepas", call -> {
            JSONObject shop = server.shopByCode(call.get("shopcode"));
            if (shop == null || call.get("newpassword").isEmpty()) {
                return "error";
            }
            if (!shop.getString("password").equals(call.get("oldpassword"))) {
                return "false";
            }
            shop.put("password", call.get("newpassword"));
            return "true";
        });
        // An unlock code is checked against the licence server, which can't be had: always refused.
        server.route("unlockshop", call -> "0");
        // ADD reports a download; the app only logs the reply.
        server.route("updateshop", call -> "ADD".equals(call.get("update")) ? "1" : server.release.toJSONString());
    }
}
