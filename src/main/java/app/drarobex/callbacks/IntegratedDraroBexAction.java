/*
 * Wraps a CheckIntegratedDraroBex job as an RxJava Action, so a completion callback can call one
 * of the job's two consent prompts, chosen by a fixed kind.
 */
package app.drarobex.callbacks;

import com.samsung.android.ipsgeofence.geopush.init.CheckIntegratedDraroBex;

import io.reactivex.functions.Action;

public final class IntegratedDraroBexAction implements Action {

    public final CheckIntegratedDraroBex job;
    // Selects which job callback run() invokes.
    public final int kind;

    public IntegratedDraroBexAction(CheckIntegratedDraroBex job, int kind) {
        this.kind = kind;
        this.job = job;
    }

    @Override
    public final void run() throws Exception {
        switch (kind) {
            case 0 : job.showPnConsent();      break;
            // Every kind other than 0 lands here, so 1 and -3 both show the LC consent.
            default: job.showLcConsent();     break;
        }
    }

}
