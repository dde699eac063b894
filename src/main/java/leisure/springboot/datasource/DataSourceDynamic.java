/*
 * Routing data source that picks its target on each call from the tenant stored in
 * DataSourceTenantHolder for the current thread.
 */
package leisure.springboot.datasource;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 动态数据源
 *
 */
public class DataSourceDynamic extends AbstractRoutingDataSource {


    @Override
    public DataSource determineTargetDataSource() {
        return super.determineTargetDataSource();
    }

    @Override
    protected Object determineCurrentLookupKey() {

        // Never null, because an unset tenant becomes "default". Under the parent's default
        // lenient fallback, keys missing from the target map go to the default target.
        return DataSourceTenantHolder.getCurrentTenant();
    }

    @Override
    public void afterPropertiesSet() {
        super.afterPropertiesSet();
    }
}
