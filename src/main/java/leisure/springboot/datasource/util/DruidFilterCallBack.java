/*
 * Contract for supplying the Druid filters to use for a given tenant id.
 */
package leisure.springboot.datasource.util;

import com.alibaba.druid.filter.Filter;

import java.util.List;

public interface DruidFilterCallBack {

    List<Filter> getFilters(String tenantId);
}
