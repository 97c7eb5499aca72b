/* Part of the stand-in shop server (ShopServer): the shop's details (shopmanager). */
package stubserver;

final class ShopDetailRoutes {
    private ShopDetailRoutes() {
    }

    static void register(ShopServer server) {
    }
}
