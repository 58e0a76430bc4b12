/*
 * Creates one cached instance per role from the given class, using its no-argument constructor.
 * The major and minor instances are separate objects. Each call is synchronized on the creator, so
 * concurrent calls share one instance per role.
 */
package com.baidu.hybrid.servicebridge;

public class DefaultServiceCreator<T> implements MajorServiceCreator, MinorServiceCreator {
    private final Class<T> clazz;
    private MajorService majorService = null;
    private MinorService minorService = null;
    public DefaultServiceCreator(Class<T> clazz) {
        this.clazz = clazz;
    }
    @Override public MajorService createMajorService() {
        synchronized (this) {
            if (majorService != null) return majorService;
            try {
                // The class must implement MajorService, or the cast throws ClassCastException,
                // which is not caught here.
                majorService = (MajorService) clazz.newInstance();
                return majorService;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // When construction fails, the cache stays null, so the next call tries again.
            return null;
        }
    }

    @Override public MinorService createMinorService() {
        synchronized (this) {
            if (minorService != null) return minorService;
            try {
                // This cast likewise needs the class to implement MinorService.
                minorService = (MinorService) clazz.newInstance();
                return minorService;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
