/* Part of the stand-in shop server (ShopServer): the settings' calls (shopchangepas, unlockshop, updateshop). */
package stubserver;

final class SettingRoutes {
    private SettingRoutes() {
    }

    static void register(ShopServer server) {
    }
}
