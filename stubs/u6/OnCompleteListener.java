// Stand-in for Play Core's task completion listener.
package u6;

public interface OnCompleteListener<T> {
    void onComplete(l_2<T> task);
}
