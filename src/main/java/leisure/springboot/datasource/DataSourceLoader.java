/*
 * Base class that runs once after construction. It asks a subclass for tenant data source
 * descriptions, builds a data source for each one, and installs the tenant-keyed map on the shared
 * routing data source. The base loadDataSourceInfo returns null, so nothing changes unless a
 * subclass overrides it.
 */
package leisure.springboot.datasource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import leisure.springboot.core.BeanFactory;
import leisure.springboot.datasource.util.DataSourceInfo;

public abstract class DataSourceLoader {


    private Map<Object, Object> datasourceMap = new HashMap<>();
    private List<DataSourceInfo> dataSourceInfos = new ArrayList<DataSourceInfo>();


    protected List<DataSourceInfo> loadDataSourceInfo() {
        return null;
    }


    @PostConstruct
    private void fillDynamicDataSource() {
        dataSourceInfos = loadDataSourceInfo();
        if (dataSourceInfos != null && dataSourceInfos.size() > 0) {

            for (DataSourceInfo dataSourceInfo : dataSourceInfos) {
                // When two entries share a tenant, the data source built last replaces the earlier
                // one in the map.
                datasourceMap.put(dataSourceInfo.getTenant(), buildDataSource(dataSourceInfo));
            }
            DataSourceDynamic dataSourceDynamic = BeanFactory.getBeanByType(DataSourceDynamic.class);
            // Replaces the map set in DataSourceConfig. afterPropertiesSet must follow so that the
            // router resolves the new entries.
            dataSourceDynamic.setTargetDataSources(datasourceMap);
            dataSourceDynamic.afterPropertiesSet();
        }
    }

    private DataSource buildDataSource(DataSourceInfo dataSourceInfo) {

        return new DataSourceCreator().create(dataSourceInfo);
    }

}
