/* Part of the stand-in shop server (ShopServer): the reservation orders (showorder). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(ShopServer server) {
        server.route("showorder", call -> answer(server, call));
    }

    /** UNCONFORMED: status "0"; CONFORMED: status "1"; HISTORY: all; 20 from the offset in limit. */
    private static String answer(ShopServer server, ShopServer.Call call) {
        String type = call.get("type");
        if ("CONFORM".equals(type) || "DEL".equals(type)) {
            JSONObject order = ShopServer.find(server.orders, "id", call.get("id"));
            if (order == null) {
                return "0";
            }
            if ("DEL".equals(type)) {
                server.orders.remove(order);
            } else {
                order.put("status", "1");
            }
            return "1";
        }
        String status = "UNCONFORMED".equals(type) ? "0" : "CONFORMED".equals(type) ? "1" : null;
        if (status == null && !"HISTORY".equals(type)) {
            return null;
        }
        int offset = call.get("limit").isEmpty() ? 0 : Integer.parseInt(call.get("limit"));
        JSONArray list = new JSONArray();
        int index = 0;
        for (JSONObject order : server.orders) {
            if (call.get("shopcode").equals(order.getString("shopcode"))
                    && (status == null || status.equals(order.getString("status")))) {
                if (index >= offset && list.size() < 20) {
                    list.add(order);
                }
                index++;
            }
        }
        return list.toJSONString();
    }
}
