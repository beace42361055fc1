// Stand-in for the dice animation library's composition (b.a.a.d): the sizes and timing read
// from a dice asset, and the face name.
package b.a.a;

public class d {

    /**
     * The dice face, "1" to "6".
     */
    public final String name;
    public final int width;
    public final int height;
    public final float frameRate;
    public final float inFrame;
    public final float outFrame;

    public d(String name, int width, int height, float frameRate, float inFrame, float outFrame) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.inFrame = inFrame;
        this.outFrame = outFrame;
    }

    /**
     * Length at speed 1 in ms. For example, frames 0 to 30 at 30 fps give 1000.
     */
    public float duration() {
        return (outFrame - inFrame) / frameRate * 1000f;
    }
}
