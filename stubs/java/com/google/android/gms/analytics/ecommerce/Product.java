/* Stand-in for Google Play Services' com.google.android.gms.analytics.ecommerce.Product: a
 * product attached to an analytics hit. */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {

    private final Map<String, String> fields = new HashMap<String, String>();

    public Product setId(String id) {
        put("id", id);
        return this;
    }

    public Product setName(String name) {
        put("nm", name);
        return this;
    }

    private void put(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    /** The hit parameters of this product, each key starting with prefix (e.g. "&pr1"). */
    public Map<String, String> build(String prefix) {
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            params.put(prefix + field.getKey(), field.getValue());
        }
        return params;
    }

    @Override
    public String toString() {
        return "Product" + fields;
    }
}
