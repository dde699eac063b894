/*
 * Spring condition that turns on the dynamic data source setup only when the environment property
 * leisure.datasource.enable reads as true.
 */
package leisure.springboot.datasource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class DataSourceCondition implements Condition {


    /**
     * 判断配置文件是否用动态数据源
     */
    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        Environment environment = context.getEnvironment();

        String isDataSourceEnable = environment == null?null:environment.getProperty("leisure.datasource.enable");

        // Boolean.parseBoolean ignores case, so "TRUE" matches, while a null environment, a
        // missing or blank property, or text such as "yes" or "1" gives false.
        if (!StringUtils.isBlank(isDataSourceEnable) && Boolean.parseBoolean(isDataSourceEnable)) {
            return true;
        } else {
            return false;
        }

    }
}
