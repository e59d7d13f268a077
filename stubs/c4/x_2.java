// Stand-in for Play Core's logger: formats the message and writes it to Logcat under one tag.
package c4;

import android.util.Log;

public class x_2 {
    private final String tag;

    public x_2(String tag) {
        this.tag = tag;
    }

    public void e(String fmt, Object... args) {
        Log.i(this.tag, String.format(fmt, args));
    }

    public void c(String fmt, Object... args) {
        Log.e(this.tag, String.format(fmt, args));
    }
}
