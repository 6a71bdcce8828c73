// Stand-in for the particle emitter's alpha modifier (Leonids' AlphaModifier), called under its
// shortened name; the stand-in emitter draws nothing, so it only carries its arguments.
package d.d.a.f;

public class a_2 implements ParticleModifier {

    public a_2(int initialValue, int finalValue, long startMillis, long endMillis) {
    }
}
