package com.dranotix.tickets;

/**
 * The tickets API and account-manager endpoints, filled from the URL settings of the string
 * resources by TicketsSDKSingleton.init.
 */
public class TmxGlobalConstants {

    /**
     * All empty until filled, so URLs joined from them before then have no host or path prefix.
     */
    public static String TMX_BASE_URL = "";
    public static String TMX_URL_CONFIG = "";
    public static String HOST_AM_DOMAIN_COOKIE = "";
    public static String HOST_AM_TICKETMASTER = "";
    private static String sHostAmProdEndpoint = "";

    private TmxGlobalConstants() {
    }

    public static String getHostAmTicketmasterProdEndpoint() {
        return sHostAmProdEndpoint;
    }

    public static void setHostAmTicketmasterProdEndpoint(String endpoint) {
        sHostAmProdEndpoint = endpoint;
    }
}
