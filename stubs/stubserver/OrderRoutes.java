/* Part of the stand-in shop server (ShopServer): the reservation orders (showorder). */
package stubserver;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(ShopServer server) {
    }
}
