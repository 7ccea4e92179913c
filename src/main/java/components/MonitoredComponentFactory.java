/*
 * Builds a component from the container by passing it, with the stored name and target, to one of
 * two library helpers chosen by an index fixed at construction.
 */
package components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class MonitoredComponentFactory implements ComponentFactory {
    public final int caseIndex;
    public final String name;
    public final Object target;

    public MonitoredComponentFactory(Object target, int caseIndex, String name) {
        this.caseIndex = caseIndex;
        this.name = name;
        this.target = target;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Only 0 takes the monitor path; every other index, negatives too, takes the version path,
        // and a target of the wrong type throws ClassCastException at the cast.
        switch (caseIndex) {
            case 0:
                return ComponentMonitor.a(name, (Component) target, container);
            default:
                return LibraryVersionComponent.a(name, (LibraryVersionComponent.VersionExtractor) target, container);
        }
    }
}
