package com.oblavik.android.design;

/**
 * the manager used to manage lifecycle-component.
 */
public interface LifecycleComponentManager {

    /**
     * find lifecycle-component by tag.
     * @param tag the tag of component.
     * @return the {@link LifecycleComponent} in the cache which has the tag.
     */
    LifecycleComponent findComponent(Object tag);

    /**
     * register a LifecycleComponent to cache.
     * @param component the LifecycleComponent.
     */
    void registerComponent(LifecycleComponent component);

    /**
     * unregister the component form cache
     * @param component the component to unregister.
     */
    void unregisterComponent(LifecycleComponent component);

    /**
     * dispose the component which has the tag.
     * @param tag the tag of component.
     */
    void disposeComponentByTag(Object tag);

    /**
     * dispose the component from cache
     * @param component the component.
     */
    void disposeComponent(LifecycleComponent component);
    /**
     * unregister the component from cache by tag
     * @param tag the tag of component.
     */
    void unregisterComponentByTag(Object tag);

     /**
      * the light lifecycle component interface.
      */
     interface LifecycleComponent {
         /**
           * get the tag of lifecycle
           * @return the tag of lifecycle.
           */
        Object getTag();

        /**
          * cancel this component.
          */
        void cancel();
    }
}
