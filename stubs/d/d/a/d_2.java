// Stand-in for the particle emitter (Leonids' ParticleSystem), called under its shortened name.
// The chained settings are accepted and m(view, count), the one-shot burst, shows nothing: the
// screen runs on without the coin sparkle.
package d.d.a;

import android.app.Activity;
import android.view.View;

import d.d.a.f.ParticleModifier;

public class d_2 {

    public d_2(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
    }

    // speed range by components: x from..to, y from..to
    public d_2 u(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        return this;
    }

    // acceleration and its angle
    public d_2 o(float acceleration, int angle) {
        return this;
    }

    // initial rotation range
    public d_2 r(int minAngle, int maxAngle) {
        return this;
    }

    // rotation speed
    public d_2 t(float rotationSpeed) {
        return this;
    }

    // fade-out time
    public d_2 p(long millis) {
        return this;
    }

    public d_2 f(ParticleModifier modifier) {
        return this;
    }

    public void m(View emitter, int particleCount) {
    }
}
