/* Stand-in for the Android support library's Pair: the platform android.util.Pair (public
 * first and second, equals and hashCode by both) under the support name. */
package android.support.v4.util;

public class Pair<F, S> extends android.util.Pair<F, S> {

    public Pair(F first, S second) {
        super(first, second);
    }
}
