/*
 * Registers a routing data source bean when DataSourceCondition matches. Its default target comes
 * from DataSourceCreator and its tenant map starts empty, so every lookup uses the default until
 * tenant sources are installed later.
 */
package leisure.springboot.datasource;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;

@Configuration
@Conditional(DataSourceCondition.class)
public class DataSourceConfig {


    @Bean
    public DataSourceDynamic dataSource() {

        DataSource ds = new DataSourceCreator().create();
        DataSourceDynamic dataSourceDynamic = new DataSourceDynamic();

        Map<Object, Object> datasources = new HashMap<>();
        dataSourceDynamic.setDefaultTargetDataSource(ds);
        dataSourceDynamic.setTargetDataSources(datasources);
        dataSourceDynamic.afterPropertiesSet();

        return dataSourceDynamic;
    }

}
