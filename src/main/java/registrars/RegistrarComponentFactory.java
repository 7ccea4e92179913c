/*
 * Produces one of nine registrar components from a container, picked by an index fixed in the
 * constructor, so one class backs many factory registrations; create only forwards the container
 * to the matching static helper and returns its result.
 */
package registrars;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class RegistrarComponentFactory implements ComponentFactory {
    public final int caseIndex;

    public RegistrarComponentFactory(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Indexes 0 to 2 go to the transport helpers and 3 to 6 to the executor helpers; 7 goes to
        // installations, and 8 or any other unmatched value, even a negative, falls through to the
        // user-agent publisher.
        switch (caseIndex) {
            case 0:
                return TransportRegistrar.c(container);
            case 1:
                return TransportRegistrar.b(container);
            case 2:
                return TransportRegistrar.a(container);
            case 3:
                return ExecutorsRegistrar.g(container);
            case 4:
                return ExecutorsRegistrar.e(container);
            case 5:
                return ExecutorsRegistrar.a(container);
            case 6:
                return ExecutorsRegistrar.d(container);
            case 7:
                return FirebaseInstallationsRegistrar.a(container);
            default:
                return DefaultUserAgentPublisher.a(container);
        }
    }
}
