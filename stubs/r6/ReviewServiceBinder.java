// Stand-in for Play Core's connection to the review service. No instance is ever made, as there
// is no Play Store; the type exists for the caller's connected branch.
package r6;

import u6.i_2;

public class ReviewServiceBinder {
    public void b(Runnable request, i_2<?> source) {
        request.run();
    }
}
