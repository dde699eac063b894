/*
 * Starts a context with the tenant switch on and the default pool on an in-memory H2 database. It
 * lists two tenants, each on its own H2 database, and gives every pool a StatFilter labelled with
 * its tenant. main then sets a null, two listed and one unlisted tenant in turn and connects
 * through the routing source. For each one it prints the URL reached and the chosen pool's
 * filters.
 */
package leisure.example;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

import com.alibaba.druid.filter.stat.StatFilter;
import com.alibaba.druid.pool.DruidDataSource;

import leisure.springboot.datasource.DataSourceDynamic;
import leisure.springboot.datasource.DataSourceLoader;
import leisure.springboot.datasource.DataSourceTenantHolder;
import leisure.springboot.datasource.util.DataSourceInfo;
import leisure.springboot.datasource.util.DruidFilterCallBack;

/**
 * Example application: the switch on, a default and two tenants on H2 in-memory databases.
 */
@SpringBootApplication(scanBasePackages = {"leisure.example", "leisure.springboot"})
public class ExampleApplication {

    // DataSourceTest shares these arguments. Only the url is given, so the default pool has no
    // username or password.
    public static final String[] ARGS = {"--leisure.datasource.enable=true", "--spring.datasource.url=jdbc:h2:mem:main"};

    @Component
    public static class TenantLoader extends DataSourceLoader {

        @Override
        protected List<DataSourceInfo> loadDataSourceInfo() {
            return List.of(info("tenant1", "jdbc:h2:mem:tenant1"), info("tenant2", "jdbc:h2:mem:tenant2"));
        }
    }

    @Bean
    public DruidFilterCallBack druidFilterCallBack() {
        // This is called with each pool's tenant. Overriding toString lets the printout and the
        // tests tell which tenant's filter a pool holds.
        return tenant -> List.of(new StatFilter() {
            @Override
            public String toString() {
                return "StatFilter of " + tenant;
            }
        });
    }

    public static DataSourceInfo info(String tenant, String url) {
        DataSourceInfo dataSourceInfo = new DataSourceInfo();
        dataSourceInfo.setTenant(tenant);
        dataSourceInfo.setUrl(url);
        return dataSourceInfo;
    }

    // Sets the current tenant before opening the connection, so the routing source picks that
    // tenant's pool, and leaves it set afterwards. It returns the URL actually reached, e.g.
    // jdbc:h2:mem:tenant1 for tenant1.
    public static String reach(DataSource dataSource, String tenant) throws SQLException {
        DataSourceTenantHolder.setCurrentTenant(tenant);
        try (Connection connection = dataSource.getConnection()) {
            return connection.getMetaData().getURL();
        }
    }

    public static void main(String[] args) throws SQLException {
        try (ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, ARGS)) {
            DataSourceDynamic dataSource = context.getBean(DataSourceDynamic.class);
            // Both null and unknown end on the default pool, jdbc:h2:mem:main.
            for (String tenant : new String[] {null, "tenant1", "tenant2", "unknown"}) {
                String url = reach(dataSource, tenant);
                System.out.println(tenant + " -> " + url + " " + ((DruidDataSource) dataSource.determineTargetDataSource()).getProxyFilters());
            }
        }
    }
}
