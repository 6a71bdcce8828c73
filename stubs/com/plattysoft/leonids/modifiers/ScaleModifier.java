// Stand-in for Leonids' scale modifier, ScaleModifier; the stand-in emitter draws nothing, so it
// only carries its arguments.
package com.plattysoft.leonids.modifiers;

public class ScaleModifier implements ParticleModifier {

    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
    }
}
