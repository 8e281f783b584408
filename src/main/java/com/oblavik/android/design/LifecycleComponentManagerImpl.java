/*
 * Keeps a list of lifecycle components that can be found, removed or cancelled by tag, and cancels
 * every registered one in cancelAll. Tag lookups compare references, so a tag matches only the
 * exact object a component returned from getTag, not an equal copy. Disposing both cancels and
 * removes a component. Unregistering removes it without cancelling it. cancelAll cancels
 * components but leaves them in the list. registerComponent also remembers the last component
 * whose add grew the list.
 */
package com.oblavik.android.design;

import com.quabevik.core.util.Logger;
import com.quabevik.java.visitor.Visitor;
import com.quabevik.java.visitor.Matcher;
import com.quabevik.java.visitor.collection.VisitableList;
import com.quabevik.java.visitor.collection.VisitableLists;

/**
 * the impl of {@link LifecycleComponentManager}
 */
public final class LifecycleComponentManagerImpl implements LifecycleComponentManager {

    private static final String TAG = "LifecycleComponentManagerImpl";

    /**
     * tag matcher. identity match
     */
    private static final Matcher<LifecycleComponent> tagMatcher = new Matcher() {
        @Override
        public Object evaluate(Object child, Object param) {
            return hasTag((LifecycleComponent) child, param);
        }

        @Override
        public Boolean matches(Object child, Object param) {
            return hasTag((LifecycleComponent) child, param);
        }

        public Boolean hasTag(LifecycleComponent child, Object param) {
            return child.getTag() == param;
        }
    };

    private final VisitableList<LifecycleComponent> components = VisitableLists.newList();
    private LifecycleComponent lastRegistered;

    @Override
    public void unregisterComponentByTag(Object tag) {
        if(tag == null){
            Logger.warn(TAG,"unregisterComponentBy","tag = null");
        }else {
            components.query().where(tag,tagMatcher).select().remove();
        }
    }
    @Override
    public void disposeComponentByTag(Object tag) {
        disposeComponent(components.find(tag, tagMatcher));
    }

    @Override
    public void disposeComponent(LifecycleComponent component) {
        if(component != null) {
            component.cancel();
            components.remove(component);
        }
    }

    @Override
    public LifecycleComponent findComponent(Object tag) {
        return components.find(tag, tagMatcher);
    }

    @Override
    public void registerComponent(LifecycleComponent component) {
        // lastRegistered is replaced only when size() grows across add(component); otherwise the
        // previous one stays.
        final int size = components.size();
        components.add(component);
        if(components.size() > size){
            //registered succeed.
            lastRegistered = component;
        }
    }

    @Override
    public void unregisterComponent(LifecycleComponent component) {
        components.remove(component);
    }

    /**
     * cancel all lifecycle components which are registered.
     */
    public void cancelAll() {
        // Each component is cancelled and logged, and none is removed, so they stay findable after
        // cancelAll.
        components.visit(new Visitor<LifecycleComponent>() {
            @Override
            public Boolean visit(LifecycleComponent newInst, Object param) {
                newInst.cancel();
                Logger.debug(TAG, "visit", "LifecycleComponent(" + newInst + ") is cancelled.");
                return null;
            }
        }).run();
    }
}
