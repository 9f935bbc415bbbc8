// Stand-in for the kernel client API's matrix.util.LicenseUtil (the kernel server can't be had here).
package matrix.util;

import java.util.ArrayList;
import java.util.HashMap;

import matrix.db.Context;

/**
 * Licence usage of products. This stand-in grants no licence to anyone, so no licence is ever
 * in use and none can be released: every request for one is refused.
 */
public final class LicenseUtil {

    private LicenseUtil() {
    }

    /**
     * The licences of a product now in use, one map per use with the key "username". As the
     * stand-in grants none, the list is always empty.
     */
    public static java.util.List<HashMap<String, String>> getLicenseUsage(Context context, String product,
            String licenseType) throws MatrixException {
        if (product == null || product.trim().length() == 0) {
            throw new MatrixException("no product given for the licence usage");
        }
        return new ArrayList<HashMap<String, String>>();
    }

    /** Releases a person's licences of the products: always refused, as none was granted. */
    public static void releaseLicenses(Context context, String person, String[] products, String licenseType)
            throws MatrixException {
        StringBuilder names = new StringBuilder();
        for (int i = 0; products != null && i < products.length; i++) {
            names.append(i == 0 ? "" : ", ").append(products[i]);
        }
        throw new MatrixException("licence of product '" + names + "' for person '" + person
                + "' is not releasable: the licence stand-in grants no licence");
    }
}
