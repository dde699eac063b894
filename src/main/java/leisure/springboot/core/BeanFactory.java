package leisure.springboot.core;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.stereotype.Component;

/**
 * Static access to the application's beans, filled before Spring creates any ordinary bean.
 */
@Component
public class BeanFactory implements BeanFactoryPostProcessor {

    private static ConfigurableListableBeanFactory beanFactory;

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory factory) {
        beanFactory = factory;
    }

    /**
     * The application's bean of the given type, or null where it has none.
     */
    public static <T> T getBeanByType(Class<T> type) {
        return beanFactory.getBeanProvider(type).getIfAvailable();
    }
}
