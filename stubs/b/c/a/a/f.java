// Stand-in for the confetti library's source line (b.c.a.a.f): confetti start at random points
// on it.
package b.c.a.a;

public class f {

    public final int x0;
    public final int y0;
    public final int x1;
    public final int y1;

    public f(int x0, int y0, int x1, int y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }
}
