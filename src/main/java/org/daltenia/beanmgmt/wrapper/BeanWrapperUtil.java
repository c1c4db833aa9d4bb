/*
 * Finds the Spring bean that wraps a given object and initializes it, falling back to a generic
 * wrapper.
 */
package org.daltenia.beanmgmt.wrapper;

import org.springframework.context.ApplicationContext;

public class BeanWrapperUtil {

    /**
     * Example: a.b.Order$Line becomes a.b.Order_Line, then Order_LineWrapper; a name without a
     * package keeps its whole name.
     */
    public static String buildSpringId(Class c) {
        String result = c.getName();

        result = result.replace('$', '_');

        int index = result.lastIndexOf('.');
        if (index < 0) {
            return result + "Wrapper";
        }
        return result.substring(index + 1) + "Wrapper";
    }

    public static BeanWrapper createBeanWrapper(ApplicationContext springContext, Object owner, Object bean, boolean createNotAvailableBeans) {
        BeanWrapper result = null;
        String springId = buildSpringId(bean.getClass());
        try {
            result = (BeanWrapper) springContext.getBean(springId);
        } catch (Throwable t) {
            // Used on any lookup failure, including a bean that is no BeanWrapper.
            result = (BeanWrapper) springContext.getBean("GenericWrapper");
        }
        result.init(springContext, owner, bean, createNotAvailableBeans);
        return result;
    }

}
