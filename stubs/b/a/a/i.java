// Stand-in for the dice animation library's load result holder (b.a.a.i).
package b.a.a;

public class i {

    /**
     * The loaded composition, a {@link d}.
     */
    public Object a;
}
