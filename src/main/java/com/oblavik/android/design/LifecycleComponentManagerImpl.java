package com.oblavik.android.design;

import com.quabevik.core.util.Logger;
import com.quabevik.java.visitor.a_2;
import com.quabevik.java.visitor.f;
import com.quabevik.java.visitor.collection.g;
import com.quabevik.java.visitor.collection.k;

/**
 * the impl of {@link LifecycleComponentManager}
 */
public final class LifecycleComponentManagerImpl implements LifecycleComponentManager {

    private static final String TAG = "LifecycleComponentManagerImpl";

    /**
     * tag matcher. identity match
     */
    private static final f<LifecycleComponent> tagMatcher = new f() {
        @Override
        public Object a(Object child, Object param) {
            return a((LifecycleComponent) child, param);
        }

        @Override
        public Boolean b(Object child, Object param) {
            return a((LifecycleComponent) child, param);
        }

        public Boolean a(LifecycleComponent child, Object param) {
            // Tags match by identity (==), not equals, so an equal but distinct tag object finds
            // nothing.
            return child.getTag() == param;
        }
    };

    private final g<LifecycleComponent> components = k.a();
    private LifecycleComponent lastRegistered;

    @Override
    public void unregisterComponentByTag(Object tag) {
        if(tag == null){
            // A null tag is rejected here instead of being matched.
            Logger.warn(TAG,"unregisterComponentBy","tag = null");
        }else {
            components.b().a(tag,tagMatcher).a().a();
        }
    }
    @Override
    public void disposeComponentByTag(Object tag) {
        disposeComponent(components.a(tag, tagMatcher));
    }

    @Override
    public void disposeComponent(LifecycleComponent component) {
        if(component != null) {
            // Cancel runs before removal; a null component is ignored.
            component.cancel();
            components.c(component);
        }
    }

    @Override
    public LifecycleComponent findComponent(Object tag) {
        return components.a(tag, tagMatcher);
    }

    @Override
    public void registerComponent(LifecycleComponent component) {
        // lastRegistered is replaced only when c() grows across b(component); otherwise the
        // previous one stays.
        final int size = components.c();
        components.b(component);
        if(components.c() > size){
            //registered succeed.
            lastRegistered = component;
        }
    }

    @Override
    public void unregisterComponent(LifecycleComponent component) {
        components.c(component);
    }

    /**
     * cancel all lifecycle components which are registered.
     */
    public void cancelAll() {
        // Cancels every registered component in turn.
        components.a(new a_2<LifecycleComponent>() {
            @Override
            public Boolean a(LifecycleComponent newInst, Object param) {
                newInst.cancel();
                Logger.debug(TAG, "visit", "LifecycleComponent(" + newInst + ") is cancelled.");
                return null;
            }
        }).f();
    }
}
