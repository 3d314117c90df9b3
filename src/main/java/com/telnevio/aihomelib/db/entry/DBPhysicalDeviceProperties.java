/*
 * An entity mapped by DBPhysicalDevicePropertiesDao. It pairs a productId with that product's
 * property JSON. The row key id is null until an insert gives it the new row id.
 */
package com.telnevio.aihomelib.db.entry;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A product's property definitions (JSON), stored once per productId.
 */
@Entity
public class DBPhysicalDeviceProperties implements DBData {
    /**
     * The row key, separate from productId. The table has no unique constraint on productId, so
     * keeping one row per product depends on the callers.
     */
    @Id(autoincrement = true)
    private Long id;
    private String productId;
    private String properties;

    /**
     * Used by the DAO's readEntity; the argument order is id, productId, properties, matching the
     * column order.
     */
    public DBPhysicalDeviceProperties(Long id, String productId, String properties) {
        this.id = id;
        this.productId = productId;
        this.properties = properties;
    }

    public DBPhysicalDeviceProperties() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProperties() {
        return this.properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }
}
