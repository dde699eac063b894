/*
 * Keeps the current tenant per thread, and child threads created afterwards inherit it. Reports
 * "default" when no tenant or a blank one is set.
 */
package leisure.springboot.datasource;

import org.apache.commons.lang3.StringUtils;

/**
 * 获取当前数据
 *
 */
public class DataSourceTenantHolder {
    public static final String Default_TENANT = "default";

    private static final InheritableThreadLocal<String> DATASOURCE_HOLDER = new InheritableThreadLocal<String>();


    public static String getCurrentTenant() {
        String tenant = DATASOURCE_HOLDER.get();
        if (StringUtils.isNotBlank(tenant)) {
            return tenant;

        }
        return Default_TENANT;
    }

    public static void setCurrentTenant(String tenant) {
        // Setting null or a blank string makes later reads return "default".
        DATASOURCE_HOLDER.set(tenant);
    }
}
