/* Part of the stand-in shop server (ShopServer): the statistics (statis, orderstatis). */
package stubserver;

final class StatisRoutes {
    private StatisRoutes() {
    }

    static void register(ShopServer server) {
    }
}
