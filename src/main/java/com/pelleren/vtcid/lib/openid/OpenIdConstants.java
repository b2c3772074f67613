package com.pelleren.vtcid.lib.openid;

import com.pelleren.vtcid.lib.VTCid;

/**
 * Server address for the Facebook login. Copied from VTCid's host and port when this class is
 * first used.
 */
public final class OpenIdConstants {

    public static String HOST = VTCid.host;
    public static int PORT = VTCid.port;
}
