// Stand-in for Play Core's TaskCompletionSource: it only holds the task it completes.
package u6;

public class i_2<T> {
    public final l_2<T> a = new l_2<>();

    public i_2() {
    }
}
