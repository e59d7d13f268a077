// Stand-in for Play Core's review service. There is no Play Store, so the service binder is
// always null and every review request fails.
package r6;

import android.content.Context;

import c4.x_2;

public class h_2 {
    public static final x_2 c = new x_2("ReviewService");

    public final ReviewServiceBinder a;
    public final String b;

    public h_2(Context context) {
        this.a = null;
        this.b = context.getPackageName();
    }
}
