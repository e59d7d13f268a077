// Stand-in for Play Core's review request. With no review service it fails the task with
// error -1.
package r6;

import m6.a_2;
import u6.i_2;

public class f_2 implements Runnable {
    private final i_2<?> source;

    // The service and the second completion source are not needed: the request always fails.
    public f_2(h_2 service, i_2<?> source, i_2<?> target) {
        this.source = source;
    }

    @Override
    public void run() {
        this.source.a.d(new a_2(-1, 1));
    }
}
