// Stand-in for Leonids' alpha modifier, AlphaModifier; the stand-in emitter draws nothing, so it
// only carries its arguments.
package com.plattysoft.leonids.modifiers;

public class AlphaModifier implements ParticleModifier {

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
    }
}
