// Stand-in for the vendor SDK's servers (sign-in, pay, pay configuration, bulletin, plug-in
// update...; outside services, not in this build). They are not rebuilt: a request to them is
// refused (no address) unless a test points the SDK at a server of its own on this machine with
// setServer ("http://127.0.0.1:port"); the request's path and query then go to that server.
package com.qihoo.gamecenter.sdk.common.net;

import android.net.Uri;
import android.text.TextUtils;

public class SdkServers {

    private static String server;

    /** Where the SDK's requests go; null refuses them all. */
    public static void setServer(String base) {
        server = base;
    }

    /** The address a request to url goes to, or null when it is refused. */
    public static String address(String url) {
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        return server + path + (query == null ? "" : "?" + query);
    }
}
