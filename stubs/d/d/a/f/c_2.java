// Stand-in for the particle emitter's scale modifier (Leonids' ScaleModifier), called under its
// shortened name; the stand-in emitter draws nothing, so it only carries its arguments.
package d.d.a.f;

public class c_2 implements ParticleModifier {

    public c_2(float initialValue, float finalValue, long startMillis, long endMillis) {
    }
}
