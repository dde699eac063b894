/*
 * Turns connection settings into Druid pools. The no-argument form reads the default tenant's url,
 * username and password from the Spring environment and hands them to the other form, which builds
 * the pool and adds that tenant's filters.
 */
package leisure.springboot.datasource;

import javax.sql.DataSource;

import org.springframework.core.env.Environment;

import com.alibaba.druid.pool.DruidDataSource;

import leisure.springboot.core.BeanFactory;
import leisure.springboot.datasource.util.DataSourceInfo;
import leisure.springboot.datasource.util.DruidFilterCallBack;

/**
 * Builds the Druid pools, with the application's DruidFilterCallBack filters where it has one.
 */
public class DataSourceCreator {


    public DataSource create() {
        // This goes through the static BeanFactory, so it works only after Spring has passed the
        // bean factory to it.
        Environment environment = BeanFactory.getBeanByType(Environment.class);
        DataSourceInfo dataSourceInfo = new DataSourceInfo();
        dataSourceInfo.setTenant(DataSourceTenantHolder.Default_TENANT);
        // Environment returns null for an unset key, so the pool gets whatever is missing as null.
        dataSourceInfo.setUrl(environment.getProperty("spring.datasource.url"));
        dataSourceInfo.setUsername(environment.getProperty("spring.datasource.username"));
        dataSourceInfo.setPassword(environment.getProperty("spring.datasource.password"));
        return create(dataSourceInfo);
    }

    public DataSource create(DataSourceInfo dataSourceInfo) {
        DruidDataSource ds = new DruidDataSource();
        ds.setUrl(dataSourceInfo.getUrl());
        ds.setUsername(dataSourceInfo.getUsername());
        ds.setPassword(dataSourceInfo.getPassword());
        // The callback is looked up again on each call. With no such bean, as in DataSourceTest's
        // own contexts, the pool is left with no proxy filters.
        DruidFilterCallBack druidFilterCallBack = BeanFactory.getBeanByType(DruidFilterCallBack.class);
        if (druidFilterCallBack != null) {
            ds.setProxyFilters(druidFilterCallBack.getFilters(dataSourceInfo.getTenant()));
        }
        return ds;
    }
}
