/* Part of the stand-in shop server (ShopServer): the statistics (statis, orderstatis). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StatisRoutes {
    private StatisRoutes() {
    }

    static void register(ShopServer server) {
        server.route("statis", call -> signins(server, call));
        server.route("orderstatis", call -> ranking(server, call));
    }

    /** Sign-ins per day of a month (date=YYYY-MM) or per month of a year (date=YYYY). */
    private static String signins(ShopServer server, ShopServer.Call call) {
        String date = call.get("date");
        boolean month = "month".equals(call.get("type"));
        int[] count = new int[month ? YearMonth.parse(date).lengthOfMonth() : 12];
        for (JSONObject signin : server.signins) {
            String day = signin.getString("date");
            if (call.get("shopcode").equals(signin.getString("shopcode")) && day.startsWith(date + "-")) {
                count[Integer.parseInt(day.substring(month ? 8 : 5, month ? 10 : 7)) - 1]++;
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("count", count);
        return reply.toJSONString();
    }

    /** Customers (GETUSER, remark = phone) or goods (GETGOOD) by the number of orders, most first. */
    private static String ranking(ShopServer server, ShopServer.Call call) {
        boolean users = "GETUSER".equals(call.get("type"));
        Map<String, JSONObject> rows = new LinkedHashMap<String, JSONObject>();
        for (JSONObject order : server.orders) {
            if (!call.get("shopcode").equals(order.getString("shopcode"))) {
                continue;
            }
            List<String> names = new ArrayList<String>();
            if (users) {
                names.add(order.getString("contacts"));
            } else {
                for (int i = 0; i < order.getJSONArray("good").size(); i++) {
                    String name = order.getJSONArray("good").getJSONObject(i).getString("goodName");
                    if (!names.contains(name)) {
                        names.add(name);
                    }
                }
            }
            for (String name : names) {
                JSONObject row = rows.computeIfAbsent(name, n -> {
                    JSONObject r = new JSONObject(true);
                    r.put("name", n);
                    r.put("count", 0);
                    r.put("remark", users ? order.getString("contact_information") : "");
                    return r;
                });
                row.put("count", row.getIntValue("count") + 1);
            }
        }
        JSONArray list = new JSONArray(new ArrayList<Object>(rows.values()));
        list.sort((a, b) -> ((JSONObject) b).getIntValue("count") - ((JSONObject) a).getIntValue("count"));
        return list.toJSONString();
    }
}
