// Stand-in for Leonids' particle modifier, ParticleModifier, the common type of AlphaModifier and
// ScaleModifier that ParticleSystem.addModifier(...) takes.
package com.plattysoft.leonids.modifiers;

public interface ParticleModifier {
}
