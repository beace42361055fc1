// Stand-in for the app-compat activity base class (a.b.k.h) that the activities extend.
package a.b.k;

/**
 * Adds nothing to {@link android.app.Activity}.
 */
public class h extends android.app.Activity {
}
