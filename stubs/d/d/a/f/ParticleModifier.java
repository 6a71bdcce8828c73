// Stand-in for the particle emitter's particle modifier (Leonids' ParticleModifier), the common
// type of a_2 and c_2 that d_2.f(...) takes; its real shortened name is never written in the code.
package d.d.a.f;

public interface ParticleModifier {
}
