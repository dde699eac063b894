/*
 * Checks tenant routing against live contexts: the switch, the fallback to the default pool,
 * inheritance by child threads, loader lists and per-tenant filters. run starts a small context
 * whose ListedLoader returns the static listed field, so a test sets listed before calling run.
 */
package leisure.springboot.datasource;

import static leisure.example.ExampleApplication.ARGS;
import static leisure.example.ExampleApplication.info;
import static leisure.example.ExampleApplication.reach;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ComponentScan;

import com.alibaba.druid.pool.DruidDataSource;

import leisure.example.ExampleApplication;
import leisure.springboot.datasource.util.DataSourceInfo;

@EnableAutoConfiguration
@ComponentScan("leisure.springboot")
class DataSourceTest {

    /**
     * Built once when the class loads and never closed, so every test shares these pools.
     */
    static final DataSourceDynamic example = SpringApplication.run(ExampleApplication.class, ARGS).getBean(DataSourceDynamic.class);
    static List<DataSourceInfo> listed;

    static class ListedLoader extends DataSourceLoader {

        @Override
        protected List<DataSourceInfo> loadDataSourceInfo() {
            return listed;
        }
    }

    /**
     * Closes the context before returning its DataSource bean. Without the switch, Spring Boot's
     * auto-configured pool is what comes back.
     */
    static DataSource run(String... args) {
        try (ConfigurableApplicationContext context = SpringApplication.run(new Class<?>[] {DataSourceTest.class, ListedLoader.class}, args)) {
            return context.getBean(DataSource.class);
        }
    }

    @Test
    void switchIsOnlyTrueInAnyCase() {
        // Only a value equal to true, ignoring case, turns the switch on. Blank, false and yes do
        // not.
        for (String value : new String[] {"true", "TRUE", "", " ", "false", "yes"}) {
            assertEquals(value.equalsIgnoreCase("true"), run("--leisure.datasource.enable=" + value) instanceof DataSourceDynamic);
        }
        // With no argument at all, Spring Boot's own Hikari pool is used.
        assertTrue(run() instanceof com.zaxxer.hikari.HikariDataSource);
    }

    @Test
    void defaultBlankAndUnknownTenantsReachTheDefaultPool() throws Exception {
        for (String tenant : new String[] {null, " ", "default", "unknown"}) {
            assertEquals("jdbc:h2:mem:main", reach(example, tenant));
        }
    }

    @Test
    void threadInheritsTenant() throws Exception {
        DataSourceTenantHolder.setCurrentTenant("tenant2");
        // The executor starts a fresh thread, so the tenant seen there must come from the thread
        // that set it.
        assertEquals("tenant2", CompletableFuture.supplyAsync(DataSourceTenantHolder::getCurrentTenant, r -> new Thread(r).start()).get());
    }

    @Test
    void loaderRoutesEachTenantToItsOwnDatabase() throws Exception {
        assertEquals("jdbc:h2:mem:tenant1", reach(example, "tenant1"));
        assertEquals("jdbc:h2:mem:tenant2", reach(example, "tenant2"));
        // Tenant a is listed twice, and the later entry wins. No callback bean exists here, so the
        // pool has no filters.
        listed = List.of(info("a", "jdbc:h2:mem:first"), info("a", "jdbc:h2:mem:last"));
        DataSourceDynamic twice = (DataSourceDynamic) run(ARGS);
        assertEquals("jdbc:h2:mem:last", reach(twice, "a"));
        assertTrue(((DruidDataSource) twice.determineTargetDataSource()).getProxyFilters().isEmpty());
        // An empty or null list both leave only the default pool, so tenant a falls back to
        // jdbc:h2:mem:main.
        for (List<DataSourceInfo> none : new List[] {List.of(), null}) {
            listed = none;
            assertEquals("jdbc:h2:mem:main", reach(run(ARGS), "a"));
        }
    }

    @Test
    void eachPoolHasTheCallbackFiltersOfItsTenant() {
        assertEquals("[StatFilter of default]", ((DruidDataSource) example.getResolvedDefaultDataSource()).getProxyFilters().toString());
        example.getResolvedDataSources().forEach((tenant, pool) -> assertEquals("[StatFilter of " + tenant + "]", ((DruidDataSource) pool).getProxyFilters().toString()));
    }
}
