// Stand-in for the file service's com.calnera.fcs.common.ImageRequestData (not available here).
package com.calnera.fcs.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Builds the URLs under which the image service hands out image files checked into objects.
 * A URL is the service address, then the object id, format and file name, then the request
 * settings (thumbnail, density, ...) as query parameters in name order.
 */
public final class ImageRequestData {

    /** The request setting that gives the image service's address. */
    public static final String SERVICE_URL = "ServiceURL";
    /** The address used when the request does not give one. */
    public static final String DEFAULT_SERVICE_URL = "/servlet/fcs/image";

    private ImageRequestData() {
    }

    /** One URL for each file proxy, in the order of the list. */
    public static String[] getImageURLS(Context context, List<?> fileProxies, Map<?, ?> request)
            throws MatrixException {
        Map<String, String> settings = new TreeMap<String, String>();
        String service = DEFAULT_SERVICE_URL;
        if (request != null) {
            for (Map.Entry<?, ?> entry : request.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                String key = entry.getKey().toString();
                if (SERVICE_URL.equals(key)) {
                    service = entry.getValue().toString();
                } else {
                    settings.put(key, entry.getValue().toString());
                }
            }
        }
        String[] urls = new String[fileProxies.size()];
        for (int i = 0; i < urls.length; i++) {
            Object item = fileProxies.get(i);
            if (!(item instanceof BusinessObjectProxy)) {
                throw new MatrixException("an image request needs BusinessObjectProxy items, not "
                        + (item == null ? "null" : item.getClass().getName()));
            }
            BusinessObjectProxy proxy = (BusinessObjectProxy) item;
            StringBuilder url = new StringBuilder(service);
            url.append(service.indexOf('?') < 0 ? '?' : '&');
            url.append("oid=").append(encode(proxy.getOID()));
            url.append("&format=").append(encode(proxy.getFormat()));
            url.append("&file=").append(encode(proxy.getFileName()));
            for (Map.Entry<String, String> setting : settings.entrySet()) {
                url.append('&').append(encode(setting.getKey())).append('=').append(encode(setting.getValue()));
            }
            urls[i] = url.toString();
        }
        return urls;
    }

    private static String encode(String text) throws MatrixException {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new MatrixException(e);
        }
    }
}
