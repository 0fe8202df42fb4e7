/* Stand-in for the Android support library's SparseArrayCompat: the platform
 * android.util.SparseArray under the support name. */
package android.support.v4.util;

public class SparseArrayCompat<E> extends android.util.SparseArray<E> {
}
