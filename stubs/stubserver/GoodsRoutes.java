/* Part of the stand-in shop server (ShopServer): the menu (shopgood) and the offers (activitymanager). */
package stubserver;

final class GoodsRoutes {
    private GoodsRoutes() {
    }

    static void register(ShopServer server) {
    }
}
