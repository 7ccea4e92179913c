package androidx.core.app;

/**
 * A JobIntentService whose work items ignore the SecurityException and IllegalArgumentException
 * that completing a job's work can throw once the platform has already dropped that job.
 */
public abstract class SafeJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            GenericWorkItem workItem = super.dequeueWork();
            return workItem == null ? null : new SafeWorkItem(workItem);
        } catch (SecurityException e) {
            return null;
        }
    }

    static final class SafeWorkItem implements GenericWorkItem {
        private final GenericWorkItem workItem;

        SafeWorkItem(GenericWorkItem workItem) {
            this.workItem = workItem;
        }

        @Override
        public android.content.Intent getIntent() {
            return workItem.getIntent();
        }

        @Override
        public void complete() {
            try {
                workItem.complete();
            } catch (SecurityException | IllegalArgumentException ignored) {
                // The job was already finished or cancelled by the platform.
            }
        }
    }
}
