/* Part of the stand-in shop server (ShopServer): the shop's details (shopmanager). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

final class ShopDetailRoutes {
    /** Made by the customers' side (comments, orders, visits), not by the shop's edit: kept as stored. */
    private static final List<String> NOT_EDITED = Arrays.asList("grade", "grade_taste", "grade_serve",
            "grade_atmosphere", "grade_cp", "grade_drinks", "priceAve", "browscount", "collectecount",
            "ordercount", "commentcount", "iscolbyuser");

    private ShopDetailRoutes() {
    }

    static void register(ShopServer server) {
        // The edited shop, found by its shopcode: the fields it carries replace the stored ones,
        // the fields it lacks (the picture, the login) stay.
        server.route("shopmanager", call -> {
            JSONObject edit = JSON.parseObject(call.get("shopinfo"));
            JSONObject shop = edit == null ? null : server.shopByCode(edit.getString("shopcode") + "");
            if (shop == null) {
                return "0";
            }
            for (String key : edit.keySet()) {
                if (!NOT_EDITED.contains(key)) {
                    shop.put(key, edit.get(key));
                }
            }
            return "1";
        });
    }
}
